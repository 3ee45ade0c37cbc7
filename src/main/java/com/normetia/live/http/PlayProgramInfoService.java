/*
 * Declares program lookups: the program playing now for an id, a page of recommended programs in a
 * topic column, and a string of channel ids for a column.
 */
package com.normetia.live.http;

import com.normetia.live.entities.CurrentPlayProgramInfo;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.exception.ChannelProgramException;

import java.util.List;

public interface PlayProgramInfoService {
	public CurrentPlayProgramInfo getCurrentPlayProgramById(String id);
	/**
	 * 查询专题栏目 节目ID的集合
	 * @param id
	 * @return
	 * @throws ChannelProgramException 
	 */
	public List<RecommendPlayProgramInfo> getListColumnsRecommendById(String id, String begin, String size) throws ChannelProgramException;
	/**
	 * Returns the channel ids as one String rather than a list.
	 */
	public String getListChannelIdByLanmuId(String lanmuId) throws ChannelProgramException;
}
