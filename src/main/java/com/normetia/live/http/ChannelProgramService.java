package com.normetia.live.http;

import com.normetia.live.entities.ChannelProgram;
import com.normetia.live.exception.ChannelProgramException;

import java.util.List;

/**
 * areaId is a String here, while ChannelInfoBusinessManage takes area ids as int.
 */
public interface ChannelProgramService {

	/**
	 * 根据区id和学段id确定一个频道在指定时间的集合
	 * @param areaId 区id
	 * @param time 查询时间 默认为当天
	 * @return 返回频道的集合
	 */
	public List<ChannelProgram> getListChannelProgramsByDateTime(String areaId,String time)throws ChannelProgramException;
}
