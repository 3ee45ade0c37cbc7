package com.normetia.live.services.business;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.normetia.live.R;
import com.normetia.live.dal.SQLiteDALAreaChannel;
import com.normetia.live.dal.SQLiteDALChannelData;
import com.normetia.live.dal.SQLiteDALUserCustomChannel;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.AreaChannel;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.ChannleNowPlay;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * @Description 频道详细信息
 *
 */
public class ChannelInfoBusiness extends BusinessBase {

    /**
     * Data access for live_local_channel. Its database handle serves every raw query here and its
     * transaction wraps the bulk writes; it also supplies mBusinessAreaChannel.
     */
    private SQLiteDALChannelData mSQLiteDALChannelData;
    /**
     * Data access for live_user_custom. It handles favourite and recent changes, trimming the
     * history and removing a channel's custom record when the channel is re-added to an area.
     */
    private SQLiteDALUserCustomChannel mSQLiteDALUserCustomChannel;
    private Context mContext;
    /**
     * Taken from the channel-data object in the constructor rather than built here. It is used for
     * area-channel lookups by area and channel, control and sort updates, and inserts.
     */
    private BusinessAreaChannel mBusinessAreaChannel;
    /**
     * Direct handle on live_area_channel. It supplies the current maximum control number and sort
     * per area and provider, deletes by condition, and is used for some inserts.
     */
    private SQLiteDALAreaChannel msSqLiteDALAreaChannel;
    /**
     * Passed to query and querySql to make them also read the live_user_custom "type" column. It
     * is also the type stored on area-channel rows that a single add creates.
     */
    private final int TYPE = 1;
    /**
     * Type stored on area-channel rows created during the bulk sync in updateOrSvae, which sets
     * them apart from rows created by updateOrSave, which get TYPE.
     */
    private final int NOTYPE = -1;
    /**
     * Upper bound on kept history records: deleteNotSave trims to it, and the type-2 listing uses
     * it as the SQL limit, giving "limit 0,20".
     */
    private final int SAVE_SIZE = 20;// 缓存数量

    /**
     * The order matters: mBusinessAreaChannel is read from the channel-data object, so that object
     * must be built first.
     */
    public ChannelInfoBusiness(Context pContext) {
        super(pContext);
        this.mContext = pContext;
        mSQLiteDALChannelData = new SQLiteDALChannelData(pContext);
        mSQLiteDALUserCustomChannel = new SQLiteDALUserCustomChannel(pContext);
        mBusinessAreaChannel = mSQLiteDALChannelData.getBusinessAreaChannel();
        msSqLiteDALAreaChannel = new SQLiteDALAreaChannel(mContext);
    }

    /**
     * Exposes the shared channel-data object, and through it the database and transaction, to
     * callers outside this class.
     */
    public SQLiteDALChannelData getmSQLiteDALChannelData() {
        return mSQLiteDALChannelData;
    }

    /**
     * Turns a value into a single-quoted SQL literal with embedded quotes doubled, e.g. O'Neil
     * becomes 'O''Neil'. String.valueOf turns a null into the text "null", so a null provider is
     * compared against the literal 'null', not SQL NULL.
     */
    private static String quoteSql(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Exposes the user-custom data object for favourite, recent and delete operations done by
     * callers directly.
     */
    public SQLiteDALUserCustomChannel getSQLiteDALUserCustomChannel() {
        return mSQLiteDALUserCustomChannel;
    }

    /**
     * Refreshes a channel's stored current-programme data. When a stored row exists for id and
     * cInfo is given, the row is rewritten only if DateTools.dateDay on the stored and the new
     * current time returns a positive value; zero or negative leaves it untouched. When no stored
     * row is found, cInfo is saved as a new row.
     */
    public void updateOrSavaProgress(int id, ChannelInfo cInfo) {
        ChannelInfo cInfos = findChannelById(id);
        if (cInfos != null && cInfo != null) {
            // The stored time is passed first and the new one second, so the comparison direction
            // depends on that argument order.
            Long day = DateTools.dateDay(cInfos.getCurrTime(), cInfo.getCurrTime());
            if (day > 0) {
                updateCustomChannel(cInfo);
            }
        } else {
            mSQLiteDALChannelData.save(cInfo);
        }
    }

    /**
     * 更新本地频道
     *
     * @param cInfo
     * @return
     */
    public int updateCustomChannel(ChannelInfo cInfo) {
        // Only the columns that contentValueCustomChannel fills are written. update() below writes
        // the fuller set from contentValueUpdate through the same DAL update call.
        ContentValues values = mSQLiteDALChannelData.contentValueCustomChannel(cInfo);
        return mSQLiteDALChannelData.update(cInfo, values);
    }


    /**
     * @param cInfo
     * @Description 在本地频道中删除该频道
     */
    public boolean updateAreaChannel(ChannelInfo cInfo) {
        // Writes the channel's remote-control number into its area link. The AreaChannel carries
        // the current area (0 when no area is set), the channel id, the provider and the control
        // value, and updateControl's boolean result is returned.
        AreaChannel areaChannel = new AreaChannel();
        Area mArea = DataUtils.findArea(mContext);
        int areaId = 0;
        if (mArea != null) {
            areaId = mArea.getId();
        }
        String provider = DataUtils.getProvider(mContext);
        areaChannel.setAreaId(areaId);
        areaChannel.setChannelId(cInfo.getId());
        areaChannel.setProvider(provider);
        areaChannel.setControl(cInfo.getControl());
        return mBusinessAreaChannel.updateControl(areaChannel);
    }

    /**
     * @param cInfo
     * @return
     * @Description 在区域频道中更新
     */
    public boolean updateAreaCustomChannel(ChannelInfo cInfo) {
        // Only the channel id and label are set. The label is the hot value as text, the same form
        // updateOrDeleteCustomChannel stores as a custom channel's label, so the two stay matched.
        AreaChannel areaChannel = new AreaChannel();
        areaChannel.setChannelId(cInfo.getId());
        areaChannel.setLabel(String.valueOf(cInfo.getHot()));
        return mBusinessAreaChannel.updateAreaChannelByID(areaChannel);

    }

    /**
     * @param cInfo
     * @Description 更新全部内容
     */
    public int update(ChannelInfo cInfo) {
        // Rewrites the channel's row with every column that contentValueUpdate fills. The bulk
        // sync uses this for channels already stored.
        ContentValues values = mSQLiteDALChannelData.contentValueUpdate(cInfo);
        return mSQLiteDALChannelData.update(cInfo, values);
    }

    /**
     * @param pCondition
     * @param whereArgs
     */
    public void delete(String pCondition, String[] whereArgs) {
        // Passes the condition and arguments straight through. restoreChannelData calls it with an
        // empty condition and null arguments to clear the table.
        mSQLiteDALChannelData.delete(pCondition, whereArgs);
    }

    /**
     * @param cInfos
     * @Description 保存到数据库中
     */
    public void updateOrSvae(List<ChannelInfo> cInfos) {
        // Bulk sync of a server list into local tables. A current area is required because its id
        // is read without a check. Each channel gets the area id and its list position as sort. A
        // stored channel is rewritten and gets area links if none exist. A new channel is saved as
        // a non-custom row.
        Area mArea = DataUtils.findArea(mContext);
        int areaId = mArea.getId();
        // A null or empty list does nothing, and no transaction is opened.
        if (cInfos != null && !cInfos.isEmpty()) {
            // The whole batch runs in one transaction, so rows written before a failure stay
            // pending until setTransactionSuccessful and endTransaction below commit them.
            mSQLiteDALChannelData.beginTransaction();
            long start = System.currentTimeMillis();
            int size = cInfos.size();
            for (int i = 0; i < size; i++) {
                ChannelInfo channelInfo = cInfos.get(i);
                // Sort equals the channel's position in the list, so the first channel gets 0 and
                // the tenth gets 9. Both fields are set before the lookup so the later update
                // writes them.
                channelInfo.setAreaId(areaId);
                channelInfo.setSort(i);
                // Whether this channel id already has a local row decides between updating it and
                // saving a new one.
                ChannelInfo info = findChannelById(channelInfo.getId());
                // Any exception while handling one channel is caught and ignored, so the loop goes
                // on to the next channel and the transaction is still committed.
                try {
                    if (info != null) {
                        info.setAreaId(areaId);
                        AreaChannel mAreaChannel = mBusinessAreaChannel
                                .getAreaChannelByAreaIdAndChannelId(areaId, info.getId());
                        // No link exists for this area and channel, and the area id is real (above
                        // 0). One AreaChannel row is inserted per comma-separated tag, each with
                        // type NOTYPE. For example, tags "3,7" give two rows labelled "3" and "7"
                        // that share the control and sort.
                        if (mAreaChannel == null && areaId > 0) {
                            String provider = DataUtils.getProvider(mContext);
                            String tags = channelInfo.getTagId();
                            String[] tag = tags.split(",");
                            for (String element : tag) {
                                AreaChannel areaChannel = new AreaChannel(
                                        Integer.valueOf(areaId), Integer.valueOf(channelInfo.getId()), Integer.valueOf(NOTYPE),
                                        element, provider, channelInfo.getControl(), channelInfo.getSort());
                                mBusinessAreaChannel.insertAreaChannel(areaChannel);
                            }
                        } else {
                            // The stored control is replaced only when it is negative and the
                            // incoming one is positive. For example, stored -1 and incoming 12
                            // becomes 12, while stored 5 and incoming 12 stays 5, so an existing
                            // number is never overwritten by the sync.
                            int control = mAreaChannel.getControl();
                            int con = channelInfo.getControl();
                            if (control < 0 && con > 0) {
                                mAreaChannel.setControl(con);
                                mBusinessAreaChannel.updateControl(mAreaChannel);
                            }
                        }
                        // Runs whether or not area links were added, so every stored channel in
                        // the list gets its full content refreshed.
                        update(channelInfo);
                    } else {
                        // New channels from the list are saved as non-custom rows. No area link is
                        // created for them in this pass.
                        channelInfo.setCustomChannel(false);
                        mSQLiteDALChannelData.save(channelInfo);
                    }
                } catch (Exception e) {

                }
            }
            // The elapsed time for the whole loop is logged in milliseconds.
            long end = System.currentTimeMillis();
            Log.d("AAA", "-->end-start:" + (end - start));
            // Marking success before ending commits the batch. Ending without the mark would roll
            // back every write in the loop.
            mSQLiteDALChannelData.setTransactionSuccessful();
            mSQLiteDALChannelData.endTransaction();
        }
    }

    /**
     * @param channelId
     * @param sort
     * @Description
     */
    public void updateAreaSort(int channelId, int sort) {
        // Uses area id 0 when no area is set, then hands the channel and sort value to
        // updateSortAddOne on the area-channel table.
        Area mArea = DataUtils.findArea(mContext);
        int area_id = 0;

        if (mArea != null) {
            area_id = mArea.getId();
        }
        mBusinessAreaChannel.updateSortAddOne(area_id, channelId, sort);
    }

    /**
     * Applies a list of user changes one channel at a time. isExistLocal on each channel picks
     * add-or-refresh (true) or removal from the area (false). Each updateOrSave call sends its own
     * broadcast, so n channels give n broadcasts.
     */
    public void updateChannelData(List<ChannelInfo> channelInfos) {
        if (channelInfos != null) {
            for (ChannelInfo channelInfo : channelInfos) {
                updateOrSave(channelInfo, channelInfo.isExistLocal());
            }
        }
    }

    /**
     * @param channelInfo
     * @Description
     */
    public void updateOrSave(ChannelInfo channelInfo, boolean isAddOrUpdate) {
        // A null channel is ignored with no broadcast. Otherwise a current area is required, since
        // its id is read without a check.
        if (channelInfo != null) {
            Area mArea = DataUtils.findArea(mContext);
            int areaId = mArea.getId();
            String provider = DataUtils.getProvider(mContext);
            channelInfo.setAreaId(mArea.getId());
            // The true branch adds or refreshes the channel for the current area. The false branch
            // only removes its area link and leaves the local row.
            if (isAddOrUpdate) {// 当点击电视频道时如果没有则添加否则更新

                // 频道标签转数组
                String tags = channelInfo.getTagId();
                // Each comma-separated tag id becomes the label of its own area-channel row when
                // links are created below.
                String[] tagIds = tags.split(",");
                // The local row decides the path: if it is stored, check its area link; if not,
                // save it as a new custom channel.
                ChannelInfo cInfo = findChannelById(channelInfo.getId());
                if (cInfo != null) { // 当数据库中存在相应的频道时
                    Log.e("遥控号", "aaaaaaaaa" + channelInfo.getControl());
                    AreaChannel mAreaChannel = mBusinessAreaChannel
                            .getAreaChannelByAreaIdAndChannelId(areaId, channelInfo.getId());
                    // No link for this area yet. One row is inserted per tag, each placed after
                    // the current maximum control number and sort for this area and provider, so
                    // with maxima 40 and 15 the first inserted row gets control 41 and sort 16.
                    if (mAreaChannel == null) {// 不存在则添加
                        Log.i("wave", "mAreaChannel is null");
                        for (String element : tagIds) {
                            Log.e("遥控号", "遥控号" + channelInfo.getControl());
                            // The control passed here is replaced right after by the computed next
                            // free number.
                            AreaChannel areaChannel = new AreaChannel(
                                    Integer.valueOf(mArea.getId()),
                                    Integer.valueOf(channelInfo.getId()),
                                    Integer.valueOf(TYPE),
                                    element, provider, channelInfo.getControl());
                            areaChannel.setControl(
                                    msSqLiteDALAreaChannel.getMaxControl(areaId, provider) + 1);
                            areaChannel.setChannel_sort(
                                    msSqLiteDALAreaChannel.getMaxSort(areaId, provider) + 1);
                            mBusinessAreaChannel.insertAreaChannel(areaChannel);
                        }
                    }// 否则存在更新
                    else {
                        Log.i("wave", "mAreaChannel is not null");
                        // 将指定频道在自定义频道中删除
                        mSQLiteDALUserCustomChannel.updateDeleteChannel(channelInfo.getId(), areaId);
                        mBusinessAreaChannel.updateSortAddOne(areaId, channelInfo.getId(), 0);
                    }
                } else {// 本地不存在该频道
                    // 添加到列表最后
                    channelInfo
                            .setControl(msSqLiteDALAreaChannel.getMaxControl(areaId, provider) + 1);
                    channelInfo.setSort(msSqLiteDALAreaChannel.getMaxSort(areaId, provider) + 1);
                    channelInfo.setCustomChannel(true);
                    mSQLiteDALChannelData.save(channelInfo);
                }
            } else {
                // 从区域频道中删除该频道
                String delSql = " AND area_id=" + areaId
                        + " AND channel_id=" + channelInfo.getId() + " AND provider="
                        + quoteSql(provider);
                msSqLiteDALAreaChannel.deleteAreaChannel(delSql);
            }
            // Sent after both branches so any listening screen reloads its channel list.
            Intent mIntent = new Intent("com.suncam.mChannelUpdate");
            mContext.sendBroadcast(mIntent);
        }
    }

    /**
     * @param id
     * @return
     * @Description 通过ID查找频道
     */
    public ChannelInfo findChannelById(int id) {

        // Looks up by channel id alone, with no area or provider filter. It returns the first
        // matching row, or null when none match.
        List<ChannelInfo> cInfos = mSQLiteDALChannelData.findObject("*",
                " and channel_id = " + id);

        return !Utility.isEmpty(cInfos) ? cInfos.get(0) : null;
    }

    /**
     * @param id
     * @return
     * @Description 通过ID查找频道
     */
    public ChannelInfo findByid(int id) {

        // Joins the local channel with its area link for the current area. The two "?" are bound
        // as channel id, then area id, by queryByChannelId.
        String sql = "select llc.*,lac.channel_num from live_local_channel llc,"
                + "live_area_channel lac where llc.channel_id = lac.channel_id and "
                + "llc.channel_id = ? and lac.area_id = ?";

        ChannelInfo cInfos = queryByChannelId(sql, id);
        return cInfos;
    }

    /**
     * Maps at most one row. The SQL must have exactly two "?" in the order channel id, then area
     * id, and area id 0 is used when no area is set. The result is null when no row matches.
     */
    private ChannelInfo queryByChannelId(String sql, int id) {
        int areaId = 0;
        Area mArea = DataUtils.findArea(mContext);

        if (mArea != null) {
            areaId = mArea.getId();
        }

        Cursor _cursor = mSQLiteDALChannelData.getDataBase().rawQuery(sql,
                new String[]{"" + id, "" + areaId});
        ChannelInfo _channelInfo = null;
        // Only the first row is read. A channel linked several times in the same area, for example
        // once per tag, still yields one object.
        if (_cursor.moveToNext()) {
            _channelInfo = new ChannelInfo();
            _channelInfo.setId(_cursor.getInt(_cursor
                    .getColumnIndex("channel_id")));
            _channelInfo.setName(_cursor.getString(_cursor
                    .getColumnIndex("channel_name")));
            _channelInfo
                    .setIcon(_cursor.getString(_cursor
                            .getColumnIndex("channel_icon")));
            _channelInfo.setHot(_cursor.getInt(_cursor
                    .getColumnIndex("hot")));
            _channelInfo.setProgress(_cursor.getInt(_cursor
                    .getColumnIndex("progress")));
            _channelInfo.setUid(_cursor.getInt(_cursor
                    .getColumnIndex("uid")));
            _channelInfo
                    .setCurrTime(_cursor.getString(_cursor
                            .getColumnIndex("curr_column_time")));
            _channelInfo
                    .setCurrTitle(_cursor.getString(_cursor
                            .getColumnIndex("curr_column_name")));
            _channelInfo
                    .setCurrDuration(_cursor
                            .getInt(_cursor
                                    .getColumnIndex("curr_duration")));
            _channelInfo
                    .setNextTime(_cursor.getString(_cursor
                            .getColumnIndex("next_column_time")));
            _channelInfo
                    .setNextTitle(_cursor.getString(_cursor
                            .getColumnIndex("next_column_name")));
            _channelInfo.setAnd_play_url(_cursor.getString(_cursor
                    .getColumnIndex("and_play_url")));
            _channelInfo.setPid(_cursor.getInt(_cursor
                    .getColumnIndex("pid")));
            // The control number comes from the area table's channel_num, not from the local row,
            // so it reflects the current area.
            _channelInfo.setControl(_cursor.getInt(_cursor
                    .getColumnIndex("channel_num")));
            _channelInfo.setEpgId(_cursor.getInt(_cursor
                    .getColumnIndex("epg_id")));
        }

        // The cursor is closed before returning, whether or not a row was found.
        if (!_cursor.isClosed()) {
            _cursor.close();
        }
        return _channelInfo;
    }

    /**
     * @param isCustom 是否是自定义
     * @param isHide   是否是隐藏
     * @return
     * @Description 通过区域查询频道
     */
    public List<ChannelInfo> findChannelInfosByAreaId(int isCustom, int isHide) {

        // Lists the area's channels for the current provider. isCustom -1 or 1 restricts to rows
        // with that is_custom_channel value; any other value, such as 0, applies no custom filter.
        String sql = "select  llc.*,lac.channel_num,lac.provider from live_local_channel llc,"
                + " live_area_channel lac where llc.channel_id = lac.channel_id "
                + " and lac.area_id=? and lac.provider = ? ";
        if (isCustom == -1 || isCustom == 1) {
            sql = sql + " and lac.is_custom_channel=" + isCustom;
        }

        // Passes -1 so the mapper does not read a "type" column, which this SELECT does not
        // include.
        return query(sql, -1);
    }

    /**
     * Appends the custom filter used by the lookups below. isCustom 1 adds " and
     * lac.is_custom_channel=1", and any value other than -1 or 1 leaves sql unchanged.
     */
    private String commonSql(String sql, int isCustom, int isHide) {
        if (isCustom == -1 || isCustom == 1) {
            sql = sql + " and lac.is_custom_channel=" + isCustom;
        }
        return sql;
    }

    /**
     * 通过频道ID查找频道
     *
     * @param cid
     * @return
     */
    public ChannelInfo findChannelInfoByAreaIdAndCustomTypeByCid(int isCustom,
                                                                 int isHide, int type, int cid) {
        // Finds one channel by id in the current area and provider. For type below 1 it matches a
        // user-custom record: -1 maps to type 1, 0 maps to type 2 and first trims that history to
        // SAVE_SIZE, and other negative values are used as they are. For type 1 or above it
        // matches the area label instead.
        ChannelInfo info = null;
        //关联频道的标签块或者用户的自定义频道
        String sql = "select  llc.*,lac.channel_num,luc.type,lac.provider from live_local_channel llc " +
                " left join live_area_channel lac on llc.channel_id = lac.channel_id " +
                " left join live_user_custom luc on llc.channel_id = luc.channel_id " +
                "where lac.area_id=? " +
                " and lac.provider = ? and llc.channel_id = " + cid;
        if (type < 1) {
            // -1 对应用户自定义类型 1，0 对应类型 2
            if (type == -1) {
                type = 1;
            } else if (type == 0) {
                type = 2;
                // 只保留最近的 SAVE_SIZE 条数据
                mSQLiteDALUserCustomChannel.deleteNotSave(SAVE_SIZE);
            }
            sql = sql + " and luc.type=" + type;
            // Newest custom record first (highest luc.id), so the first row returned is the latest
            // matching record.
            sql = commonSql(sql, isCustom, isHide) + " order by luc.id desc";
            List<ChannelInfo> cInfos = query(sql, TYPE);
            if (!Utility.isEmpty(cInfos)) {
                info = cInfos.get(0);
            }
        } else {
            // 根据标签获取频道
            sql = sql + "  and lac.label like '%" + type + "%'";
            List<ChannelInfo> cInfos = query(commonSql(sql, isCustom, isHide), TYPE);
            if (!Utility.isEmpty(cInfos)) {
                info = cInfos.get(0);
            }
        }

        return info;
    }

    /**
     * 通过频道ID查找遥控号
     *
     * @param channelId
     * @return
     */
    public String getChannelNumberByChannelId(int channelId) {
        // A current area is required. Returns the channel_num for this area, provider and channel
        // as text, or an empty string when no link exists.
        String areaId = "" + DataUtils.findArea(mContext).getId();
        DataUtils.getdeviceId(mContext);
        String provider = DataUtils.getProvider(mContext);

        String sql = "select channel_num from live_area_channel "
                + "where area_id=? "
                + " and provider = ? and channel_id=? ";

        Cursor _cursor = mSQLiteDALChannelData.getDataBase().rawQuery(sql, new String[]{areaId,
                Utility.isEmpty(provider) ? "" : provider, "" + channelId});
        String number = "";
        // The null check and moveToFirst keep the empty-string default when nothing matches.
        if (_cursor != null && _cursor.moveToFirst()) {
            number = _cursor.getString(_cursor
                    .getColumnIndex("channel_num"));
        }
        _cursor.close();
        return number;
    }

    /**
     * @param sql
     * @return
     * @Description 查询频道实体集合
     */
    private List<ChannelInfo> query(String sql, int type) {
        // Binds area id (0 when no area is set) and provider (empty string when empty) to the
        // first two "?", so every SQL passed in must have exactly those two parameters.
        int areaId = 0;
        Area mArea = DataUtils.findArea(mContext);

        if (mArea != null) {
            areaId = mArea.getId();
        }
        String provider = DataUtils.getProvider(mContext);
        List<ChannelInfo> listChannelInfos = new ArrayList<ChannelInfo>();
        Cursor _cursor = mSQLiteDALChannelData.getDataBase().rawQuery(sql,
                new String[]{"" + areaId, Utility.isEmpty(provider) ? "" : provider});
        Log.i("@@@", sql + ";provider:" + provider + ";areaId:" + areaId);
        while (_cursor.moveToNext()) {

            ChannelInfo _channelInfo = new ChannelInfo();
            _channelInfo.setId(_cursor.getInt(_cursor
                    .getColumnIndex("channel_id")));
            _channelInfo.setName(_cursor.getString(_cursor
                    .getColumnIndex("channel_name")));
            _channelInfo
                    .setIcon(_cursor.getString(_cursor
                            .getColumnIndex("channel_icon")));
            _channelInfo.setHot(_cursor.getInt(_cursor
                    .getColumnIndex("hot")));
            _channelInfo.setProgress(_cursor.getInt(_cursor
                    .getColumnIndex("progress")));
            _channelInfo.setUid(_cursor.getInt(_cursor
                    .getColumnIndex("uid")));
            _channelInfo
                    .setCurrTime(_cursor.getString(_cursor
                            .getColumnIndex("curr_column_time")));
            _channelInfo
                    .setCurrTitle(_cursor.getString(_cursor
                            .getColumnIndex("curr_column_name")));
            _channelInfo
                    .setCurrDuration(_cursor
                            .getInt(_cursor
                                    .getColumnIndex("curr_duration")));
            _channelInfo
                    .setNextTime(_cursor.getString(_cursor
                            .getColumnIndex("next_column_time")));
            _channelInfo
                    .setNextTitle(_cursor.getString(_cursor
                            .getColumnIndex("next_column_name")));
            _channelInfo.setAnd_play_url(_cursor.getString(_cursor
                    .getColumnIndex("and_play_url")));
            _channelInfo.setPid(_cursor.getInt(_cursor
                    .getColumnIndex("pid")));
            _channelInfo.setControl(_cursor.getInt(_cursor
                    .getColumnIndex("channel_num")));
            _channelInfo.setProvider(_cursor.getString(_cursor
                    .getColumnIndex("provider")));
            _channelInfo.setEpgId(_cursor.getInt(_cursor
                    .getColumnIndex("epg_id")));

            // The type column is read only when the caller passes TYPE, and the SQL must then
            // select a column named "type".
            if (type == TYPE) {
                _channelInfo.setType(_cursor.getInt(_cursor
                        .getColumnIndex("type")));
            }

            listChannelInfos.add(_channelInfo);
        }
        // The cursor is closed before the list, possibly empty, is returned.
        if (!_cursor.isClosed()) {
            _cursor.close();
        }

        return listChannelInfos;
    }

    /**
     * 通过区域ID查找频道
     *
     * @return
     */
    public Set<ChannelInfo> findAreaChannelByAreaId(int custom) {
        // Returns the area's channels for the current provider in channel_sort order. The
        // LinkedHashSet keeps the cursor order.
        int areaId = 0;
        Area mArea = DataUtils.findArea(mContext);
        if (mArea != null) {
            areaId = mArea.getId();
        }
        Cursor _cursor;
        String sql = "select llc.*,lac.channel_num from live_local_channel "
                + " llc,"
                + "live_area_channel lac where llc.channel_id = lac.channel_id "
                + "and lac.area_id=? and lac.provider = ? ";
        String orderBy = " order by lac.channel_sort asc";

        String provider = DataUtils.getProvider(mContext);

        if (custom == -1 || custom == 1) {
            // For custom -1 or 1 the filter is bound as a third parameter, and the order clause is
            // appended after it so it stays at the end of the statement.
            sql = sql + " and lac.is_custom_channel=?" + orderBy;
            _cursor = mSQLiteDALChannelData.getDataBase().rawQuery(sql,
                    new String[]{"" + areaId, Utility.isEmpty(provider) ? "" : provider, "" + custom});
        } else {
            // Any other custom value lists every linked channel with no custom filter.
            sql = sql + orderBy;
            _cursor = mSQLiteDALChannelData.getDataBase().rawQuery(sql,
                    new String[]{"" + areaId, Utility.isEmpty(provider) ? "" : provider});
        }
        Set<ChannelInfo> set = new LinkedHashSet<ChannelInfo>();

        while (_cursor.moveToNext()) {
            ChannelInfo _channelInfo = new ChannelInfo();
            _channelInfo.setId(_cursor.getInt(_cursor
                    .getColumnIndex("channel_id")));
            _channelInfo.setName(_cursor.getString(_cursor
                    .getColumnIndex("channel_name")));
            _channelInfo
                    .setIcon(_cursor.getString(_cursor
                            .getColumnIndex("channel_icon")));
            _channelInfo.setHot(_cursor.getInt(_cursor
                    .getColumnIndex("hot")));
            _channelInfo.setProgress(_cursor.getInt(_cursor
                    .getColumnIndex("progress")));
            _channelInfo.setUid(_cursor.getInt(_cursor
                    .getColumnIndex("uid")));
            _channelInfo
                    .setCurrTime(_cursor.getString(_cursor
                            .getColumnIndex("curr_column_time")));
            _channelInfo
                    .setCurrTitle(_cursor.getString(_cursor
                            .getColumnIndex("curr_column_name")));
            _channelInfo
                    .setCurrDuration(_cursor
                            .getInt(_cursor
                                    .getColumnIndex("curr_duration")));
            _channelInfo
                    .setNextTime(_cursor.getString(_cursor
                            .getColumnIndex("next_column_time")));
            _channelInfo
                    .setNextTitle(_cursor.getString(_cursor
                            .getColumnIndex("next_column_name")));
            _channelInfo.setAnd_play_url(_cursor.getString(_cursor
                    .getColumnIndex("and_play_url")));
            _channelInfo.setPid(_cursor.getInt(_cursor
                    .getColumnIndex("pid")));
            _channelInfo.setEpgId(_cursor.getInt(_cursor
                    .getColumnIndex("epg_id")));
            // The control number is taken from the area link's channel_num.
            _channelInfo.setControl(_cursor.getInt(_cursor
                    .getColumnIndex("channel_num")));
            set.add(_channelInfo);
        }
        // Unlike the other mappers, this one closes without checking isClosed first.
        _cursor.close();

        return set;
    }

    /**
     * 通过区域ID，AND频道ID精确查找
     *
     * @param cid
     * @return
     */
    public ChannelInfo findByChannelIdOrAreaId(int cid) {
        // Looks up one channel by id in the current area and provider. The user-custom join skips
        // type-2 records, so recent history never supplies the type value. querySql stores that
        // type as the user-delete marker, and the first row or null is returned.
        HashMap<String, Object> hashMap = DataUtils
                .getSuncamOauth(mContext);
        String s = (String) hashMap.get(UserInfo.UID);

        // The WHERE conditions on lac keep only channels that have an area link, despite the left
        // join.
        String sql = "select llc.*,luc.type,lac.channel_num,lac.provider from live_local_channel llc " +
                " left join live_area_channel lac on llc.channel_id = lac.channel_id " +
                " left join (select * from live_user_custom where type <> 2) luc on llc.channel_id = luc.channel_id " +
                " where  llc.channel_id = " + cid + " and lac.area_id = ? and lac.provider = ? ";

        ChannelInfo info = null;
        List<ChannelInfo> cInfos = querySql(sql, TYPE);
        if (!Utility.isEmpty(cInfos)) {
            info = cInfos.get(0);
        }

        return info;
    }


    /**
     * 根据区域取得频道
     *
     * @return
     */
    public List<ChannelInfo> findAreaChaanle() {
        // Lists the area's channels with only local columns. Area id and quoted provider are
        // written into the SQL text rather than bound, because getList takes no parameters.
        String provider = DataUtils.getProvider(mContext);

        int areaId = 0;
        Area mArea = DataUtils.findArea(mContext);
        if (mArea != null) {
            areaId = mArea.getId();
        }
        String sql = "select llc.* from live_local_channel llc,"
                + "live_area_channel lac where llc.channel_id = lac.channel_id" +
                " and lac.area_id=" + areaId + "  and lac.provider = " + quoteSql(provider);

        return mSQLiteDALChannelData.getList(sql);
    }

    /**
     * @param dataTime
     * @return
     * @Description 根据区域取得下一节目时间不晚于指定时间的频道
     */
    public List<ChannelInfo> findAreaChannelDiffTime(String dataTime) {
        // Lists the area's channels whose next programme starts at or before dataTime.
        // strftime('%s') converts both to Unix seconds, and a difference of 0 or more qualifies.
        // An empty next time is replaced by the epoch start, so those channels qualify for any
        // later dataTime. distinct collapses channels linked by several tags.
        String provider = DataUtils.getProvider(mContext);
        int areaId = 0;
        Area mArea = DataUtils.findArea(mContext);
        if (mArea != null) {
            areaId = mArea.getId();
        }

        String sql = "select distinct llc.* from live_local_channel "
                + " llc,"
                + "live_area_channel lac where llc.channel_id = lac.channel_id"
                + " and lac.area_id="
                + areaId
                + "  and lac.provider = "
                + quoteSql(provider)
                + "  AND " +
                "strftime('%s'," + quoteSql(dataTime) + ")-strftime('%s'," +
                "CASE WHEN llc.next_column_time='' THEN '1970-01-01 00:00:00' ELSE llc.next_column_time END ) >= 0";

        return mSQLiteDALChannelData.getList(sql);
    }


    /**
     * @param channelId
     * @param type
     * @return
     * @Description
     */
    public int changeLove(int channelId, boolean type) {
        // Delegates the favourite on/off change for the channel to the user-custom data object and
        // returns its result.
        return mSQLiteDALUserCustomChannel.changeUpdateLove(channelId, type);
    }

    /**
     * @param channelId
     * @Description
     */
    public void changeRecent(int channelId) {
        // Delegates recording the channel as recently watched to the user-custom data object.
        mSQLiteDALUserCustomChannel.changeUpdateRecent(channelId);

    }

    /**
     * Lists the current area's channels whose label contains type, as a substring, in channel_sort
     * order. Channels with any user-custom record of a type outside 0, 1 and 2 are left out.
     */
    public List<ChannelInfo> findHomeChannleByAreaIdAndType(int type) {
        HashMap<String, Object> hashMap = DataUtils
                .getSuncamOauth(mContext);
        String s = (String) hashMap.get(UserInfo.UID);

        String sql = "select llc.*,lac.channel_num,lac.provider from live_local_channel llc " +
                "left join live_area_channel lac on llc.channel_id = lac.channel_id " +
                "where lac.area_id=?  and lac.provider = ? and lac.label like '%" + type + "%' " +
                " and llc.channel_id not in (select channel_id from live_user_custom where type not in (0,1,2) ) " +
                " order by  lac.channel_sort asc ";

        return querySql(sql, -1);
    }

    /**
     * 通过区域ID取得频道信息
     *
     * @return
     */
    public List<ChannelInfo> findHomeChannleByAreaIdAndType() {
        HashMap<String, Object> hashMap = DataUtils
                .getSuncamOauth(mContext);
        String s = (String) hashMap.get(UserInfo.UID);

        // Same as the labelled version but with no label filter: every linked channel for the area
        // and provider, in channel_sort order.
        String sql = "select llc.*,lac.channel_num,lac.provider from  live_local_channel llc left join " +
                "live_area_channel lac on llc.channel_id = lac.channel_id " +
                "where lac.area_id=?  and lac.provider = ?  and llc.channel_id not in " +
                "(select channel_id from live_user_custom where type not in (0,1,2) ) " +
                " order by  lac.channel_sort asc ";

        return querySql(sql, -1);
    }

    /**
     * 通过区域ID取得正在播放节目的频道信息
     *
     * @return
     */
    public List<ChannelInfo> findHomePlay() {
        HashMap<String, Object> hashMap = DataUtils
                .getSuncamOauth(mContext);
        String s = (String) hashMap.get(UserInfo.UID);
        // Lists channels with a non-empty current programme name for the area and provider. If the
        // customize_ids resource is not empty, its text follows "in", so it must be valid there,
        // such as a parenthesised id list.
        String sql = "select distinct llc.*,lac.channel_num,lac.provider from live_local_channel llc "
                + "left join live_area_channel lac on llc.channel_id = lac.channel_id "
                + "where lac.area_id=? "
                + " and lac.provider = ? ";

        String customize_sql = mContext.getResources().getString(R.string.customize_ids);
        if (!Utility.isEmpty(customize_sql)) {
            customize_sql = " and llc.channel_id in " + customize_sql;
            sql = sql + customize_sql;
        }
        // The exclusion and ordering are appended last so they follow the optional id filter.
        sql = sql + " and llc.channel_id not in (select channel_id from live_user_custom where type not in (0,1,2) ) "
                + " and llc.curr_column_name <>''"
                + " order by  lac.channel_sort asc ";
        return querySql(sql, -1);
    }

    /**
     * 通过区域ID,节目分类取得频道信息
     *
     * @return
     */
    public List<ChannelInfo> findHomePlay(int playTag) {
        HashMap<String, Object> hashMap = DataUtils
                .getSuncamOauth(mContext);
        String s = (String) hashMap.get(UserInfo.UID);
        // Same as the previous method but filters on the programme category play_cat_id instead of
        // the id list and the non-empty title.
        String sql = "select distinct llc.*,lac.channel_num,lac.provider from live_local_channel llc "
                + "left join live_area_channel lac on llc.channel_id = lac.channel_id "
                + "where lac.area_id=? "
                + " and lac.provider = ? and llc.play_cat_id =" + playTag
                + " and llc.channel_id not in (select channel_id from live_user_custom where type not in (0,1,2) ) "
                + " order by  lac.channel_sort asc ";
        return querySql(sql, -1);
    }

    /**
     * 通过类型取得我的最爱或者历史收藏频道
     *
     * @return
     */
    public List<ChannelInfo> findHomeChannelByAreaIdAndLoveOr(int type) {
        // Maps -1 to type 1 and 0 to type 2, as the lookup above does. Only channels with a
        // user-custom record of that type are kept. Type 1 is ordered by channel_sort. Type 2 is
        // newest first, capped at SAVE_SIZE rows. Any other type gets no ordering.
        if (type < 1) {
            // -1 对应用户自定义类型 1，0 对应类型 2
            if (type == -1) {
                type = 1;
            } else if (type == 0) {
                type = 2;
            }
        }
        HashMap<String, Object> hashMap = DataUtils
                .getSuncamOauth(mContext);
        String s = (String) hashMap.get(UserInfo.UID);
        // The subquery already filters luc by type, and the WHERE test on luc.type also drops
        // channels with no such record.
        String sql = "select distinct llc.*,lac.channel_num,lac.provider,luc.type from live_local_channel llc "
                + " left join live_area_channel lac on llc.channel_id = lac.channel_id "
                + " left join  (select * from live_user_custom  where type=" + (type + ") luc on llc.channel_id = luc.channel_id ")
                + "where lac.area_id=? "
                + " and lac.provider = ? "
                + "and luc.type=" + type
                + " and llc.channel_id not in (select channel_id from live_user_custom where type not in (0,1,2) ) "
                + " ";
        if (type == 1) {
            sql = sql + " order by lac.channel_sort asc ";
        } else if (type == 2) {
            sql = sql + " order by luc.id desc limit 0," + SAVE_SIZE + " ";
        }
        return querySql(sql, TYPE);
    }

    /***************************
     * 频道编辑
     ***************************/
    /**
     * @param type 为我的标签
     * @return
     * @Description 频道编辑手机区域频道
     */
    public List<ChannelInfo> findEditChannleByAreaIdAndType(int type) {

        HashMap<String, Object> hashMap = DataUtils
                .getSuncamOauth(mContext);
        String s = (String) hashMap.get(UserInfo.UID);

        // Editing list for one label, matched as a substring. Type-2 history records are not
        // joined, channels with custom types 5, 6, 8 or 9 are hidden, and rows are ordered by sort
        // and then by custom type.
        String sql = "select llc.*,lac.channel_num,lac.provider,luc.type from live_local_channel llc "
                + " left join live_area_channel lac on llc.channel_id = lac.channel_id "
                + " left join (select * from live_user_custom where type <> 2 ) luc on llc.channel_id = luc.channel_id "
                + " where lac.area_id=? "
                + " and lac.provider = ? "
                + "and lac.label like '%" + type + "%'"
                + " and llc.channel_id not in (select channel_id from live_user_custom where type  in (5,6,8,9) ) "
                + "order by  lac.channel_sort asc,luc.type asc ";


        return querySql(sql, TYPE);
    }

    /**
     * 获取区域全部频道
     *
     * @return
     */
    public List<ChannelInfo> findEditChannleAll() {
        HashMap<String, Object> hashMap = DataUtils
                .getSuncamOauth(mContext);
        String s = (String) hashMap.get(UserInfo.UID);

        // Editing list of every linked channel in the area with the same exclusions, ordered by
        // remote-control number. distinct removes repeated rows from multiple tag links.
        String sql = "select distinct llc.*,lac.channel_num,lac.provider,luc.type from live_local_channel llc "
                + "left join live_area_channel lac on llc.channel_id = lac.channel_id "
                + " left join (select * from live_user_custom where type <> 2 ) luc on llc.channel_id = luc.channel_id "
                + " where lac.area_id=? "
                + " and lac.provider = ? "
                + " and llc.channel_id not in (select channel_id from live_user_custom where type  in (5,6,8,9) ) "
                + "order by  lac.channel_num asc ";

        return querySql(sql, TYPE);
    }

    /**
     * @param sql
     * @param type
     * @return
     * @Description 根据sql 查询实体类
     */
    private List<ChannelInfo> querySql(String sql, int type) {

        // The fuller mapper used by the home and edit lists. The area id and provider are bound to
        // the first two "?", as in query. The SELECT must also return isHD, play_url, play_tag and
        // play_cat_id, which llc.* provides.
        int areaId = 0;
        Area mArea = DataUtils.findArea(mContext);
        if (mArea != null) {
            areaId = mArea.getId();
        }
        String provider = DataUtils.getProvider(mContext);

        List<ChannelInfo> listChannelInfos = new ArrayList<ChannelInfo>();

        Log.i("@@@", sql + ";provider:" + provider + ";areaId:" + areaId);
        Cursor _cursor = mSQLiteDALChannelData.getDataBase().rawQuery(sql,
                new String[]{"" + areaId, Utility.isEmpty(provider) ? "" : provider});

        while (_cursor.moveToNext()) {

            ChannelInfo _channelInfo = new ChannelInfo();

            int id = _cursor.getInt(_cursor
                    .getColumnIndex("channel_id"));
            _channelInfo.setId(id);
            _channelInfo.setName(_cursor.getString(_cursor
                    .getColumnIndex("channel_name")));
            _channelInfo
                    .setIcon(_cursor.getString(_cursor
                            .getColumnIndex("channel_icon")));
            _channelInfo.setHot(_cursor.getInt(_cursor
                    .getColumnIndex("hot")));
            _channelInfo.setProgress(_cursor.getInt(_cursor
                    .getColumnIndex("progress")));
            _channelInfo
                    .setCurrTime(_cursor.getString(_cursor
                            .getColumnIndex("curr_column_time")));
            _channelInfo
                    .setCurrTitle(_cursor.getString(_cursor
                            .getColumnIndex("curr_column_name")));
            _channelInfo
                    .setCurrDuration(_cursor
                            .getInt(_cursor
                                    .getColumnIndex("curr_duration")));
            _channelInfo
                    .setNextTime(_cursor.getString(_cursor
                            .getColumnIndex("next_column_time")));
            _channelInfo
                    .setNextTitle(_cursor.getString(_cursor
                            .getColumnIndex("next_column_name")));
            _channelInfo.setAnd_play_url(_cursor.getString(_cursor
                    .getColumnIndex("and_play_url")));
            _channelInfo.setPid(_cursor.getInt(_cursor
                    .getColumnIndex("pid")));
            _channelInfo.setControl(_cursor.getInt(_cursor
                    .getColumnIndex("channel_num")));

            // 判断 是否自定义频道内容，是否已用户删除
            if (TYPE == type) {
                _channelInfo.setChannelUserDelete(_cursor.getInt(_cursor
                        .getColumnIndex("type")));
            }

            // 判断是标准还是高清
            _channelInfo.setHd((1 == _cursor.getInt(_cursor.getColumnIndex("isHD"))) ? true
                    : false);
            _channelInfo.setProvider(_cursor.getString(_cursor
                    .getColumnIndex("provider")));
            _channelInfo.setEpgId(_cursor.getInt(_cursor
                    .getColumnIndex("epg_id")));

            // Each channel gets a one-element now-playing list, holding the style image from
            // play_url and the style tag from play_tag.
            ChannleNowPlay mChannleNowPlay = new ChannleNowPlay();
            mChannleNowPlay.setStyleImg(_cursor
                    .getString(_cursor
                            .getColumnIndex("play_url")));
            mChannleNowPlay.setStyleTag(_cursor
                    .getInt(_cursor
                            .getColumnIndex("play_tag")));
            _channelInfo.setCatId(_cursor.getInt(_cursor.getColumnIndex("play_cat_id")));
            List<ChannleNowPlay> list = new ArrayList<ChannleNowPlay>();
            list.add(mChannleNowPlay);
            _channelInfo.setChannleNowPlays(list);

            listChannelInfos.add(_channelInfo);
        }
        if (!_cursor.isClosed()) {
            _cursor.close();
        }

        return listChannelInfos;
    }

    /**
     * @param cInfos
     * @return
     * @Description 恢复本地频道数据
     */
    public boolean restoreChannelData(List<ChannelInfo> cInfos) {
        // Wipes all three tables and rebuilds them from cInfos inside one outer transaction. Any
        // exception returns false, and endTransaction then runs without the success mark, so the
        // rollback covers the whole wipe. True is returned only after success is marked.
        try {
            mSQLiteDALChannelData.beginTransaction();
            // 1. 清空本地频道数据
            mSQLiteDALChannelData.delete("", null);
            // 2.清除区域频道关联表
            msSqLiteDALAreaChannel.deleteAreaChannel("");
            // 3.清除用户自定义频道
            mSQLiteDALUserCustomChannel.deleteAreaChannel("");
            // 4.更新添加频道信息
            updateOrSvae(cInfos);
            // Reached only if all three clears and the bulk sync finished without throwing.
            mSQLiteDALChannelData.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("restoreChannelData", "restoreChannelData:" + e.getMessage());
            return false;
        } finally {
            // Always ends the outer transaction, committing it only when setTransactionSuccessful
            // ran.
            mSQLiteDALChannelData.endTransaction();
        }
        return true;
    }

    /********************************* 自定义频道 start ************************************/
    /**
     * @return
     * @Description 获取所有自定义频道
     */
    public List<ChannelInfo> findAllCustomChannel() {
        // Custom channels are those with negative ids, listed from -1 downward: -1 before -2
        // before -3.
        String sql = " where channel_id<0 order by channel_id desc ";
        return mSQLiteDALChannelData.getListChannelInfo(sql);
    }

    /**
     * @return
     * @Description 获取最小频道id
     */
    public int getMinChannelId() {
        // Returns the smallest stored channel id, for example -3 from ids -3, -1 and 5. It returns
        // 0 when the table is empty or the lookup throws.
        int channelId = 0;
        String pCondition = " ORDER BY channel_id ";
        try {
            List<ChannelInfo> channelInfos = mSQLiteDALChannelData.getListChannelInfo(pCondition);
            if (Utility.isEmpty(channelInfos)) {
                return channelId;
            } else {
                return channelInfos.get(0).getId();
            }
        } catch (Exception e) {
            return channelId;
        }
    }

    /**
     * @param mChannelInfo
     * @return
     */
    public boolean insertChannelInfo(ChannelInfo mChannelInfo) {
        // Inserts the channel row through the DAL and returns its success flag.
        return mSQLiteDALChannelData.insertChannelInfo(mChannelInfo);
    }

    /**
     * @param channelInfo
     * @param isAddOrUpdate
     * @Description 更新或者删除自定义频道数据
     */
    public void updateOrDeleteCustomChannel(ChannelInfo channelInfo, boolean isAddOrUpdate) {
        // Custom-channel counterpart of updateOrSave. It uses the hot value as the single label
        // instead of the tag list, and a new channel gets both a local row and an area link. A
        // null channel is ignored, and a current area is required.
        if (channelInfo != null) {
            Area mArea = DataUtils.findArea(mContext);
            int areaId = mArea.getId();
            String provider = DataUtils.getProvider(mContext);
            channelInfo.setAreaId(mArea.getId());
            if (isAddOrUpdate) {// 当点击电视频道时如果没有则添加否则更新
                // 以热度值作为标签
                String tag = channelInfo.getHot() + "";
                ChannelInfo cInfo = findChannelById(channelInfo.getId());
                if (cInfo != null) { // 当数据库中存在相应的频道时
                    AreaChannel mAreaChannel = mBusinessAreaChannel
                            .getAreaChannelByAreaIdAndChannelId(
                                    areaId, channelInfo.getId());
                    // Stored but not linked for this area: one area-channel row is inserted,
                    // placed after the area's current maximum control number and sort.
                    if (mAreaChannel == null) {// 不存在则添加
                        Log.i("wave", "mAreaChannel is null");
                        AreaChannel areaChannel = new AreaChannel(
                                Integer.valueOf(mArea.getId()),
                                Integer.valueOf(channelInfo.getId()),
                                Integer.valueOf(TYPE),
                                tag, provider, channelInfo.getControl());
                        areaChannel.setControl(
                                msSqLiteDALAreaChannel.getMaxControl(areaId, provider) + 1);
                        areaChannel.setChannel_sort(
                                msSqLiteDALAreaChannel.getMaxSort(areaId, provider) + 1);
                        mBusinessAreaChannel.insertAreaChannel(areaChannel);
                    }// 否则存在更新
                    else {
                        // 将指定频道在自定义频道中删除
                        mSQLiteDALUserCustomChannel.updateDeleteChannel(channelInfo.getId(), areaId);
                        mBusinessAreaChannel.updateSortAddOne(areaId, channelInfo.getId(), 0);
                    }
                } else {// 本地不存在该频道
                    // 添加到列表最后
                    channelInfo
                            .setControl(msSqLiteDALAreaChannel.getMaxControl(areaId, provider) + 1);
                    channelInfo.setSort(msSqLiteDALAreaChannel.getMaxSort(areaId, provider) + 1);
                    channelInfo.setCustomChannel(true);
                    mSQLiteDALChannelData.save(channelInfo);
                    // Built with the tag id, whose label is then replaced by the hot-value tag so
                    // it matches updateAreaCustomChannel.
                    AreaChannel _areAreaChannel = new AreaChannel(
                            Integer.valueOf(mArea.getId()), Integer.valueOf(
                            channelInfo.getId()), Integer.valueOf(TYPE),
                            channelInfo.getTagId(), provider, channelInfo.getControl());
                    _areAreaChannel.setLabel(tag);
                    _areAreaChannel.setChannel_sort(channelInfo.getSort());
                    msSqLiteDALAreaChannel.insertAreaChannel(_areAreaChannel);
                }
            } else {
                // 从区域频道中删除该频道
                String delSql = " AND area_id=" + areaId
                        + " AND channel_id=" + channelInfo.getId() + " AND provider="
                        + quoteSql(provider);
                // Removal drops only the area link for this area, channel and provider, and keeps
                // the local row.
                msSqLiteDALAreaChannel.deleteAreaChannel(delSql);
            }
            // Broadcast after add or removal so listeners reload.
            Intent mIntent = new Intent("com.suncam.mChannelUpdate");
            mContext.sendBroadcast(mIntent);
        }
    }

    /**
     * @param channelInfo
     * @Description 将一条频道彻底删除（从本地自定义频道删除，同时从区域频道中删除）
     */
    public void thoroughDeleteCustomChannel(ChannelInfo channelInfo) {
        // 清除本地自定义频道
        mSQLiteDALChannelData.delete("channel_id=?", new String[]{String.valueOf(channelInfo.getId())});
        // 区域频道中仍存在时，还需要从区域频道中再清除一次
        if (findareachannel(channelInfo.getId())) {
            // Reached only when an area link still exists after the local row is deleted. The
            // broadcast is sent only in this case, and a current area is required.
            Area mArea = DataUtils.findArea(mContext);
            int areaId = mArea.getId();
            String provider = DataUtils.getProvider(mContext);

            String delSql = " AND area_id=" + areaId
                    + " AND channel_id=" + channelInfo.getId() + " AND provider="
                    + quoteSql(provider);
            msSqLiteDALAreaChannel.deleteAreaChannel(delSql);
            Intent mIntent = new Intent("com.suncam.mChannelUpdate");
            mContext.sendBroadcast(mIntent);
        }
    }

    /**
     * @param channelInfo
     * @return
     * @Description
     */
    public boolean updateLocalChannel(ChannelInfo channelInfo) {
        // A DAL result of -1 means failure, and any other value, including 0, is reported as
        // success.
        return mSQLiteDALChannelData.update(channelInfo) == -1 ? false : true;
    }


    /**
     * A current area is required. The result is true when an area-channel link exists for the
     * current area and this channel; the lookup takes no provider.
     */
    public boolean findareachannel(int channelid) {
        Area mArea = DataUtils.findArea(mContext);
        int areaId = mArea.getId();
        AreaChannel mAreaChannel = mBusinessAreaChannel
                .getAreaChannelByAreaIdAndChannelId(areaId, channelid);
        return !Utility.isEmpty(mAreaChannel);
    }

    /********************************* 自定义频道 end ************************************/

}
