/*
 * Declares a lookup that returns the list of Area entries for an integer id.
 */
package com.normetia.live.http;

import com.normetia.live.entities.Area;

import java.util.List;

public interface AreaInfoService {
	public List<Area> getListAreaById(int id);
}
