/*
 * Declares a query for the remote-control types of service packages, taking no arguments.
 */
package com.normetia.live.http;

import com.normetia.live.entities.RemoteControlType;

import java.util.List;

public interface RemoteControlTypeService {
	/**
	 * 查询套餐遥控器类型
	 * @return
	 */
	public List<RemoteControlType> getRemoteControlType();
}
