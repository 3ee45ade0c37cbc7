/*
 * Pairs a device type id with its display name. No setters exist, so values come only from the
 * two-argument constructor or from deserialization.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

/**
 * 遥控设备类型，id 见 enums.ALLRemotecontrolType
 */
public class RemoteControlType {
	@Expose
	private int id;
	@Expose
	private String name;

	public RemoteControlType() {
	}

	public RemoteControlType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
