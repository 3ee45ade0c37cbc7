package com.normetia.live.http;

import com.google.gson.JsonSyntaxException;
import com.normetia.live.entities.ChannelCategory;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.Guessing;
import com.normetia.live.entities.Operators;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.entities.SystemInit;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.entities.TvOption;
import com.normetia.live.exception.ChannelProgramException;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Methods named request... declare ChannelProgramException, while the local get, find, update and
 * delete methods declare none. getLocalChannelData instead throws IOException or
 * JsonSyntaxException when the local configuration can't be read or parsed. Several names are
 * overloaded with arguments of similar shape. getChannelInfosByAreaIdAndCustomType takes either an
 * int page or a String programId as its third argument, so passing 3 and "3" reach different
 * methods. getChannelInfosPlay exists both with and without a proId. getAreaChannelByAreaId and
 * remoteControlChannelSave use a Set, so channels that are equal under ChannelInfo's equality
 * collapse to one entry. requestByAreaIdChannelInfo takes begin and size as Strings, with begin
 * defaulting to 0 per its doc.
 */
public interface ChannelInfoBusinessManage {

    /**
     * Unlike the other TV-option requests, this takes no area, page or size, so the whole tag list
     * comes back in one call.
     */
    List<TagInfo> requestTVOptionTag() throws ChannelProgramException;

    /**
     * 搜索节目单list
     *
     * @param keyword
     * @param areaId
     * @param page
     * @param size
     * @return
     */
    List<TvOption> requestTVOptionSearch(
            String keyword,
            int areaId,
            int page,
            int size) throws ChannelProgramException;

    /**
     * tv-option 获取各个区 电视，标签，视频，专辑，电影
     *
     * @param areaId   根据区id查找
     * @param cateId   分类
     * @param tagId    标签 1：电视，2：电影
     * @param dateType 标签根据时间查找，默认最新，1：最新2：最热/上映时间 默认０
     * @param page     页码
     * @param size     每页大小
     * @return
     */
    List<TvOption> requestTVOption(
            int areaId,
            int cateId,
            int tagId,
            int dateType,
            int page,
            int size) throws ChannelProgramException;

    /**
     * 系统初始化
     *
     * @return
     */
    SystemInit requestSystemInit() throws ChannelProgramException;

    /**
     * 安卓系统升级
     *
     * @param version 当前app版本
     * @return
     */
    SystemInit requestSystemAbort(String version) throws ChannelProgramException;

    /**
     * 猜你喜欢
     *
     * @return
     */
    List<Guessing> requestGuessing() throws ChannelProgramException;

    /**
     * 当前在播类型
     *
     * @return
     */
    List<TagInfo> requestNowPlayClass() throws ChannelProgramException;

    /**
     * 获取在播频道
     *
     * @param areaId   xml配置文件中获取
     * @param cateId   根据分类id查找
     * @param page
     * @param prePhone
     * @param prePad
     * @return List<ChannelInfo> 列表
     */
    List<ChannelInfo> requestNowPlayChannle(
            int areaId,
            int cateId,
            int page,
            String prePhone,
            String prePad
    ) throws ChannelProgramException;

    /**
     * 逐集节目  或者  圈播
     *
     * @param id
     * @return
     */
    List<ChannelInfo> requestChannelInfoById(
            String id
    ) throws ChannelProgramException;

    /**
     * 逐集节目  或者  圈播
     *
     * @param id
     * @return
     */
    ChannelInfo channelInfoById(
            String id
    ) throws ChannelProgramException;

    /**
     * 逐集节目  或者  圈播
     *
     * @param id
     * @return
     */
    List<Operators> requestChannelInfoByIdOperators(
            int id
    ) throws ChannelProgramException;

    /**
     * 频道分类
     *
     * @return
     */
    List<ChannelCategory> requestChannelCategory() throws ChannelProgramException;

    /**
     * 键盘移动游标根据那个游标的keyword 根据itme
     *
     * @param keyword
     * @return
     * @throws ChannelProgramException
     */
    List<ChannelInfo> requestByKeywordFindChannel(
            String keyword) throws ChannelProgramException;

    /**
     * 根据分类id 查找节目
     *
     * @param categoryId
     * @param page       页码
     * @return
     * @throws ChannelProgramException
     */
    List<ChannelInfo> requestByCategoryIdFindChannel(
            int categoryId,
            int page) throws ChannelProgramException;

    /**
     * 根据分类id 查找节目
     *
     * @param categoryId
     * @param page       页码
     * @param size       每页大小
     * @return
     * @throws ChannelProgramException
     */
    List<RecommendPlayProgramInfo> requestHotProgram(
            int categoryId,
            int page,
            int size) throws ChannelProgramException;

    /**
     * 根据区id 来获取分类名称列表
     *
     * @return 返回分类名称列表
     */
    Set<ChannelInfo> getAreaChannelByAreaId(
            int areaId
    );

    /**
     * 根据区id是否有已经存储列表
     *
     * @return boolean 根据区id是否有已经存储列表
     */
    boolean isAreaChannelByAreaId(
            int areaId
    );

    /**
     * 根据区id是否有已经存储列表
     *
     * @return boolean 根据区id是否有已经存储列表
     */
    boolean isChannelInfosByAreaId(
            int areaId
    );

    /**
     * 查询是否有不同日期的节目单
     *
     * @param time 需要做比较的时间 如果不是第一次启动应用 有数据需要比较
     * @return
     */
    List<ChannelInfo> getAreaChannelDiffTime(
            String time);

    /**
     * 根据区id和最小分绽放来确定一个频道的集合
     *
     * @return 返回频道的集合
     */
    List<ChannelInfo> getChannelInfosByAreaId(
            int areaId,
            int customType
    );

    /**
     * 根据区id和最小分绽放来确定一个频道的集合
     *
     * @return 返回频道的集合
     */
    List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(
            int areaId,
            int customType
    );

    /**
     * 直播分类删除
     *
     * @param id
     */
    void delete(
            int id
    );

    /**
     * 根据区id和最小分绽放来确定一个频道的集合
     *
     * @return 返回频道的集合
     */
    ChannelInfo getfindChannelInfoByAreaIdAndCustomTypeByCid(
            int areaId,
            int customType,
            int programId,
            int channelId
    );

    /**
     * 根据区id和最小分绽放来确定一个频道的集合
     *
     * @return 返回频道的集合
     */
    List<ChannelInfo> getChannelInfosPlay();

    /**
     * 根据区id和最小分绽放来确定一个频道的集合
     *
     * @param page 页码
     * @return 返回频道的集合
     */
    List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(
            int areaId,
            int customType,
            int page
    );

    /**
     * 根据区id和最小分绽放来确定一个频道的集合
     *
     * @return 返回频道的集合
     */
    List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(
            int areaId,
            int customType,
            String programId
    );

    /**
     * 编辑直播列表
     *
     * @return
     */
    List<ChannelInfo> getEditChannleByAreaIdAndType(
            int areaId);


    /**
     * 编辑直播列表
     *
     * @return
     */
    List<ChannelInfo> findEditChannleAll();


    /**
     * 编辑直播列表
     *
     * @return
     */
    List<ChannelInfo> getAreaChaanle();

    /**
     * Declares no checked exception, so a failed restore can show only through the returned
     * boolean or an unchecked exception.
     */
    boolean restoreChannelData(List<ChannelInfo> channelInfoList);

    /**
     * Saves or updates a single channel under an int category, whereas updateOrSvae below takes a
     * whole list with no category.
     */
    void updateOrSavaProgress(int category, ChannelInfo channelInfo);

    /**
     * 更新或保存频道列表
     *
     * @param channelInfoList
     */
    void updateOrSvae(List<ChannelInfo> channelInfoList);

    /**
     * 隐藏在播到电视
     *
     * @param channelId
     * @param hidenFlag
     * @return
     */
    int hideChannel(
            int channelId,
            int hidenFlag);

    /**
     * 修改收藏状态
     *
     * @param channelId
     * @param nofieted
     * @return
     */
    int changeLove(
            int channelId,
            boolean nofieted);

    /**
     * 记录最近观看
     *
     * @param channelId
     */
    void changeRecent(
            int channelId);


    /**
     * 修改分类顺序
     */
    void updateAreaSort(int categori, int sort);

    /**
     * 截获遥控器的流
     *
     * @param channelIds
     */
    void remoteControlChannelSave(Set<ChannelInfo> channelIds);


    /****************专题节目配置****************/

    /**
     * 修改专题节目列表编辑
     *
     * @param recommendPlayProgramInfos
     */
    void updateColumnRecommend(List<RecommendPlayProgramInfo> recommendPlayProgramInfos);

    /**
     * 获取全部专题节目
     */
    List<RecommendPlayProgramInfo> getAllColRecommend();

    /**
     * 获取专题节目列表
     *
     * @param columnId
     */
    List<RecommendPlayProgramInfo> getColumnRecommend(int columnId);

    /**
     * 获取显示的专题节目列表
     *
     * @param columnId
     */
    List<RecommendPlayProgramInfo> getDisplayColumnRecommend(int columnId);

    /**
     * 删除专题节目
     *
     * @param id
     * @return boolean
     */
    boolean deleteColRecommend(int id);

    /**
     * 按照lanmuid或者cid获取频道集合
     *
     * @param lanmuId
     * @param cateId  子分类id
     * @param page    第几页
     * @param prePhone
     * @return
     */
    List<ChannelInfo> getChannelIfoByids(
            int lanmuId,
            int cateId,
            int page,
            String prePhone);

    /**
     * 获取本地配置文件
     *
     * @return
     * @throws IOException
     * @throws JsonSyntaxException
     */
    List<ChannelInfo> getLocalChannelData() throws IOException, JsonSyntaxException;

    /**
     * 根据区id和最小分绽放来确定一个频道的集合
     *
     * @return 返回频道的集合
     */
    List<ChannelInfo> getChannelInfosPlay(int proId);

    /**
     * 获取ChannelInfo根据栏目ID
     *
     * @return 返回当前频道
     */
    ChannelInfo getByIdChannelInfo(int channelId);

    /**
     * 在播滚动列表headAdverService
     *
     * @param areaId 区id
     * @param begin  查询就开始位置 默认０
     * @param size   每次查询多少
     * @return 频道列表
     */
    List<ChannelInfo> requestByAreaIdChannelInfo(
            int areaId,
            String begin,
            String size)
            throws ChannelProgramException;
}
