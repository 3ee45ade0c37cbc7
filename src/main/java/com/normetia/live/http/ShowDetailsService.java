package com.normetia.live.http;

import com.normetia.live.entities.PgmExts;
import com.normetia.live.entities.ShowDetails;
import com.normetia.live.entities.TvPlayUrl;
import com.normetia.live.exception.ChannelProgramException;

/**
 * 频道透传
 */
public interface ShowDetailsService {

    /**
     * 根据EPGID查询节目详情
     *
     * @param epgid
     * @return
     */
    ShowDetails getShowDetailsByEpgId(String epgid);

    /**
     * 获取请求当前播放地址业务处理
     *
     * @param channelId 频道id 如 000000000000000000000000c35221
     * @param areaId    区id
     * @param userId    用户id 能确定用户身份的唯一标识id
     * @return
     * @throws ChannelProgramException
     */
    TvPlayUrl requestTvPlayUrl(String channelId, int areaId, int userId) throws ChannelProgramException;

    /**
     * 根据参数查询栏目名称
     *
     * @param prores 0:哈尔滨1:大庆
     * @param res    0：测试, 1：总编提供
     * @param proId  频道id 如 000000000000000000000000c35221
     * @param chanel 频道id serialID
     * @return
     * @throws ChannelProgramException
     */
    PgmExts requestOptionDetails(int prores, String res, int proId, int chanel) throws ChannelProgramException;
}
