/*
 * Declares queries and one update for remote-control records, filtered by area, provider, name,
 * type and id. Every method takes its identifiers as strings and may throw
 * ChannelProgramException.
 */
package com.normetia.live.http;

import com.normetia.live.entities.Brandname;
import com.normetia.live.entities.BrandnameRemoteControl;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.exception.ChannelProgramException;

import java.util.List;

public interface RemoteControlService {
	/**
	 * 根据区id查询遥控器列表
	 * @param proId
	 * @return
	 * @throws ChannelProgramException 
	 */
	public List<RemoteControl> getListRemoteControlByAreaId(String proId) throws ChannelProgramException;
	/**
	 * Takes the same single string as the area lookup above but is a separate query.
	 */
	public List<RemoteControl> getListRemoteControl(String proId) throws ChannelProgramException;
	/**
	 * Returns one record for an id instead of a list.
	 */
	public RemoteControl getListRemoteControlById(
			String id) throws ChannelProgramException;
	/**
	 * 根据区id更新遥控版本
	 * @param proId
	 * @return
	 */
	public boolean updateRemoteControl(String proId,RemoteControl remoteControl, String requestURI) throws ChannelProgramException;
	/**
	 * Narrows the area lookup with a provider argument.
	 */
	public List<RemoteControl> getRemoteControlByAreaIdProvider(String areaId,
			String provider) throws ChannelProgramException;
	/**
	 * Filters by area, name, type and pid, and returns a BrandnameRemoteControl instead of a list.
	 */
	public BrandnameRemoteControl getListRemoteControlByAreaIdFnameType(
			String areaId, String pname, String type, String pid)throws ChannelProgramException;
	public Brandname getBrandnameList(String areaId) throws ChannelProgramException;
	/**
	 * Adds a def argument to the area, provider, type and pid filters, and returns a list.
	 */
	public List<RemoteControl> getListRemoteControlByAreaIdProviderTypeDefault(
			String areaId, String provider, String type, String pid, String def)throws ChannelProgramException;
}
