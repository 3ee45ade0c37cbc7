/*
 * Declares user-entry calls: checking a user name and codes, requesting a code, loading entry info
 * and submitting it with a token. The check calls return int results, and every call may throw
 * ChannelProgramException.
 */
package com.normetia.live.http;

import com.normetia.live.entities.UserEntryBackCode;
import com.normetia.live.entities.UserEntryInfo;
import com.normetia.live.exception.ChannelProgramException;

public interface UserInfoManage {
	public int valicateUserName(String proId) throws ChannelProgramException;
	public int valicateCode(String proId,String string,String requestTY) throws ChannelProgramException;
	public int getValicateCode(String proId,String string) throws ChannelProgramException;
	/**
	 * This overload of valicateCode also takes a token, and is told apart by its four-argument
	 * list.
	 */
	public int valicateCode(String cellphone,
			String code, String requestTY, String token) throws ChannelProgramException;
	public UserEntryInfo requestUserInfo(String proId) throws ChannelProgramException;
	public UserEntryBackCode requestSubit(String token, UserEntryInfo requestData)throws ChannelProgramException;
}
