/*
 * Declares account calls: login, two register variants, a text returned by getUseProtrol, and
 * start-up images. Each call may throw ChannelProgramException.
 */
package com.normetia.live.http;

import com.normetia.live.entities.Image;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.exception.ChannelProgramException;

import java.util.List;

public interface UserService {
	public UserInfo login(String username,String password) throws ChannelProgramException;
	public UserInfo register(String username,String password) throws ChannelProgramException;
	/**
	 * Adds a code argument to the two-argument register call.
	 */
	public UserInfo register(String username,String password, String code) throws ChannelProgramException;
	public String getUseProtrol() throws ChannelProgramException;
	public List<Image> getStartingImages(String prores,String res) throws ChannelProgramException;
}
