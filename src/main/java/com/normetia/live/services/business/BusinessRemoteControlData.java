/*
 * Manages the per-key control data of remotes, with most queries limited to the current device
 * type from Utility.getDeviceType. insertRemoteControlData works as an upsert keyed on device_id,
 * c_key and that type: it looks up an existing row and either inserts or updates. The two
 * initRemoteControlDataByDeviceId methods bind each entry in a list to one device id and upsert
 * them all inside one transaction. Reads, updates and deletes by device id build "and" fragments
 * for the DAL.
 */
package com.normetia.live.services.business;

import android.content.Context;
import android.database.DatabaseUtils;

import com.normetia.live.dal.SQLiteDALRemoteControlData;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.entities.RemoteControlData;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * 遥控器控制相关业务类
 *
 */
public class BusinessRemoteControlData extends BusinessBase {

    // 遥控器管理
    private SQLiteDALRemoteControlData mSqLiteDALRemoteControl;

    public BusinessRemoteControlData(Context pContext) {
        super(pContext);

        mSqLiteDALRemoteControl = new SQLiteDALRemoteControlData(pContext);
    }

    private static String toSqlLiteral(String pValue) {
        // Escapes and single-quotes a value; null becomes the quoted text "null".
        return DatabaseUtils.sqlEscapeString(String.valueOf(pValue));
    }

    /**
     * 插入遥控器控制
     *
     * @param pInfo
     *            遥控器控制信息
     * @return true:成功 false:失败
     */
    public boolean insertRemoteControlData(RemoteControlData pInfo) {

        boolean _result = false;

        // The lookup needs exactly one matching row for this device, key and device type; no row
        // or several rows both take the insert branch.
        RemoteControlData remoteControlData = getRemoteControlDataByDeviceIdAndKey(pInfo.getRcDeviceId(), pInfo.getRcdKey());
        if (Utility.isEmpty(remoteControlData)) {
            // Device type is stamped only on new rows; the update branch keeps whatever type pInfo
            // already holds.
            pInfo.setRcdType(Utility.getDeviceType(mContext));//添加遥控器
            // 保存遥控器控制
            _result = mSqLiteDALRemoteControl.insertRemoteControlData(pInfo);
            return _result;
        }

        // Copying the existing row id makes updateRemoteControlDataByID target that row instead of
        // the id carried by pInfo.
        pInfo.setRcdId(remoteControlData.getRcdId());
        _result = updateRemoteControlDataByID(pInfo);

        return _result;
    }

    /**
     * 初始化遥控器控制数据
     *
     * @param pRemoteControl
     * @param pListControlData
     */
    public void initRemoteControlDataByDeviceId(RemoteControl pRemoteControl, List<RemoteControlData> pListControlData) {
        // A null or empty remote or list skips the whole method without opening a transaction.
        if (!Utility.isEmpty(pRemoteControl)
                && !Utility.isEmpty(pListControlData)
                && pListControlData.size() > 0) {
            try {
                // 开始事务
                mSqLiteDALRemoteControl.beginTransaction();

                // 遍历遥控器控制数据
                for (int i = 0; i < pListControlData.size(); i++) {
                    RemoteControlData _remoteControlData = pListControlData.get(i);
                    // Overwrites the device id on the caller's own entries before each upsert.
                    _remoteControlData.setRcDeviceId(pRemoteControl.getRcId());
                    // 插入遥控器控制
                    insertRemoteControlData(_remoteControlData);
                }

                // 标记事务成功
                mSqLiteDALRemoteControl.setTransactionSuccessful();
            } catch (Exception e) {
                // The error is only logged: the caller gets no result, and the transaction ends
                // without being marked successful.
                Log.i("BusinessRemoteControlData", "" + e.getMessage());
            } finally {
                // 结束事务
                mSqLiteDALRemoteControl.endTransaction();
            }
        }
    }

    /**
     * 初始化遥控器控制数据
     *
     * @param pRemoteControlId
     * @param pListControlData
     */
    public void initRemoteControlDataByDeviceId(String pRemoteControlId, List<RemoteControlData> pListControlData) {
        // Same as the overload above, but the device id is given directly instead of taken from a
        // RemoteControl.
        if (!Utility.isEmpty(pRemoteControlId)
                && !Utility.isEmpty(pListControlData)
                && pListControlData.size() > 0) {
            try {
                // 开始事务
                mSqLiteDALRemoteControl.beginTransaction();

                // 遍历遥控器控制数据
                for (int i = 0; i < pListControlData.size(); i++) {
                    RemoteControlData _remoteControlData = pListControlData.get(i);
                    // Overwrites the device id on the caller's own entries before each upsert.
                    _remoteControlData.setRcDeviceId(pRemoteControlId);
                    // 插入遥控器控制
                    insertRemoteControlData(_remoteControlData);
                }

                // 标记事务成功
                mSqLiteDALRemoteControl.setTransactionSuccessful();
            } catch (Exception e) {
                Log.i("BusinessRemoteControlData", "" + e.getMessage());
            } finally {
                // 结束事务
                mSqLiteDALRemoteControl.endTransaction();
            }
        }
    }

    /**
     * 删除遥控器控制
     *
     * @param pRcID
     *            遥控器ID
     * @return true:删除成功 false:删除失败
     */
    public boolean deleteRemoteControlDataByRcID(int pRcID) {

        // Despite the parameter name, this matches the control-data row id, not the remote id.
        String _condition = " AND id = " + pRcID;

        boolean _result = mSqLiteDALRemoteControl.deleteRemoteControlData(_condition);

        return _result;
    }

    /**
     * 更新遥控器控制
     *
     * @param pRemoteControlData
     *            更新数据源
     * @return true:更新成功 false:更新失败
     */
    public boolean updateRemoteControlDataByID(RemoteControlData pRemoteControlData) {

        // Bare condition on the row id, without the leading "and" the device-id fragments use.
        String _condition = " id = " + pRemoteControlData.getRcdId();

        boolean _result = mSqLiteDALRemoteControl.updateRemoteControlData(_condition, pRemoteControlData);

        return _result;
    }

    /**
     * 获取遥控器控制列表
     *
     * @param pCondition
     * @return
     */
    public List<RemoteControlData> getRemoteControlData(String pCondition) {
        return mSqLiteDALRemoteControl.getRemoteControlData(pCondition);
    }

    /**
     * 获取遥控器控制列表
     *  根据id
     * @param pRcID
     *            遥控器控制ID
     * @return
     */
    public RemoteControlData getRemoteControlDataById(int pRcID) {

        // Exactly one row is required; otherwise null.
        List<RemoteControlData> _List = mSqLiteDALRemoteControl.getRemoteControlData(" and id = " + pRcID);

        return _List.size() == 1 ? _List.get(0) : null;
    }

    /**
     * 获取遥控器控制列表
     *  根据pDeviceId 并且根据ckey升序
     * @param pDeviceId
     *            设备ID
     * @return
     */
    public List<RemoteControlData> getListRemoteControlDataByDeviceId(String pDeviceId) {

        List<RemoteControlData> _List = null;
        if (! Utility.isEmpty(pDeviceId)) {
            // Returns null, not an empty list, when pDeviceId is empty; otherwise this type's rows
            // for the device, sorted by c_key ascending.
            String _condition = " and device_id = " + toSqlLiteral(pDeviceId) + "and type='" + Utility.getDeviceType(mContext) + "' order by c_key asc ";
            _List = mSqLiteDALRemoteControl.getRemoteControlData(_condition);
        }

        return _List;
    }

    /**
     * 更新遥控器控制数据
     * 根据deviceId
     * @param pDeviceId
     *            设备ID
     * @param pRemoteControlData
     *            更新数据源
     * @return true:更新成功 false:更新失败
     */
    public boolean updateRemoteControlDataByDeviceId(String pDeviceId, RemoteControlData pRemoteControlData) {

        // Only rows of the current device type for this device are updated.
        String _condition = " and device_id = " + toSqlLiteral(pDeviceId)+" and type='"+Utility.getDeviceType(mContext)+"'";
        boolean _result = mSqLiteDALRemoteControl.updateRemoteControlData(_condition, pRemoteControlData);
        return _result;
    }

    /**
     * 删除遥控器控制数据
     *
     * @param pDeviceId
     *            设备ID
     * @return true:删除成功 false:删除失败
     */
    public boolean deleteRemoteControlDataByDeviceId(String pDeviceId) {

        // Rows stored for the same device under another device type are left in place.
        String _condition = " and device_id = " + toSqlLiteral(pDeviceId) + " and type='"+Utility.getDeviceType(mContext)+"'";

        boolean _result = mSqLiteDALRemoteControl.deleteRemoteControlData(_condition);

        return _result;
    }

    public RemoteControlData getRemoteControlDataByDeviceIdAndKey(String pDeviceId, String key) {

        String _condition = " and device_id = " + toSqlLiteral(pDeviceId) + " and c_key=" + toSqlLiteral(key) + " and type='"+ Utility.getDeviceType(mContext)+"'";
        List<RemoteControlData> _listControlDatas = mSqLiteDALRemoteControl.getRemoteControlData(_condition);

        // Returns null on no match and also when several rows match, which sends
        // insertRemoteControlData down its insert branch.
        return (!Utility.isEmpty(_listControlDatas) && _listControlDatas.size() == 1) ? _listControlDatas.get(0) : null;
    }
}
