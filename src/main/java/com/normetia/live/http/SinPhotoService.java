/*
 * Returns a single SinPhoto record and takes no parameters to select it.
 */
package com.normetia.live.http;

import com.normetia.live.entities.SinPhoto;

public interface SinPhotoService {
	public SinPhoto getSinPhotoByAppid();
}
