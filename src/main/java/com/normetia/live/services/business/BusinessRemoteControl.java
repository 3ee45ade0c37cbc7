/*
 * Provides the business operations for remote controls on top of the remote-control DAL: insert,
 * update, look up, duplicate-name check and delete. Each string value placed into a SQL condition
 * goes through toSqlLiteral first. Lookups pass condition fragments that start with "and" to the
 * DAL's getRemoteControl. Deleting a remote also deletes its rows in live_control_data inside one
 * transaction. Default remotes come from a caller-supplied list, or from the bundled boxbrands.csv
 * asset when that list is empty, and the id of the first saved remote is stored through
 * DataUtils.stroedeviceId.
 */
package com.normetia.live.services.business;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.DatabaseUtils;

import com.normetia.live.dal.SQLiteDALRemoteControl;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器相关业务类
 *
 */
public class BusinessRemoteControl extends BusinessBase {
    public static final String TAG = "BusinessRemoteControl";

    // 遥控器管理
    private SQLiteDALRemoteControl mSqLiteDALRemoteControl;

    public BusinessRemoteControl(Context pContext) {
        super(pContext);
        mSqLiteDALRemoteControl = new SQLiteDALRemoteControl(pContext);
    }

    /**
     * String.valueOf turns a null argument into the text "null", so a null id is matched as that
     * text and not as SQL NULL; sqlEscapeString wraps the value in single quotes and doubles any
     * quote inside it, so O'Neil becomes 'O''Neil'.
     */
    private static String toSqlLiteral(String pValue) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(pValue));
    }

    /**
     * 插入遥控器
     *
     * @param pInfo 遥控器信息
     * @return true:成功 false:失败
     */
    public boolean insertRemoteControl(RemoteControl pInfo) {
        // 保存遥控器
        boolean _result = mSqLiteDALRemoteControl.insertRemoteControl(pInfo);

        return _result;
    }

    /**
     * 插入遥控器
     * @param pInfo 遥控器信息
     * @param tag 标记（未使用）
     * @param isAutoUUid 是否是自动的uuid
     * @return 保存后的遥控器
     */
    public RemoteControl insertRemoteControl(RemoteControl pInfo,String tag,boolean isAutoUUid) {
        // 保存遥控器
        RemoteControl _result = mSqLiteDALRemoteControl.insertRemoteControl(pInfo,"",isAutoUUid);

        return _result;
    }

    /**
     * 删除遥控器
     *
     * @param pRcID 遥控器ID
     * @return true:删除成功 false:删除失败
     */
    public boolean deleteRemoteControlByRcID(String pRcID) {
        // The same AND fragment feeds both the DAL delete and the raw statement below, so both
        // deletes select rows by the same device_id.
        String _condition = " AND device_id = " + toSqlLiteral(pRcID);
        // WHERE 1=1 lets the fragment, which starts with AND, follow directly.
        String _conditionDelete = " DELETE  FROM live_control_data WHERE 1=1 " + _condition;
        // Both deletes share one transaction: if either throws, setTransactionSuccessful is
        // skipped and endTransaction in the finally block ends the transaction without marking it
        // successful.
        try
        {
            // 开始事务
            mSqLiteDALRemoteControl.beginTransaction();
            // 删除遥控器
            mSqLiteDALRemoteControl.deleteRemoteControl(_condition);
            // 删除遥控器的具体控制数据
            mSqLiteDALRemoteControl.execSql(_conditionDelete, null);

            // 标记事务成功
            mSqLiteDALRemoteControl.setTransactionSuccessful();
        } catch (Exception e)
        {
            // The finally block still runs before this false is returned.
            return false;
        } finally
        {
            // 结束事务
            mSqLiteDALRemoteControl.endTransaction();
        }
        return true;
    }

    /**
     * 更新遥控器
     *
     * @param pRemoteControl
     *            更新数据源
     * @return true:更新成功 false:更新失败
     */
    public boolean updateRemoteControlByID(RemoteControl pRemoteControl) {

        // Unlike the lookup and delete fragments, this update condition has no leading AND.
        String _condition = " device_id = " + toSqlLiteral(pRemoteControl.getRcId());

        boolean _result = mSqLiteDALRemoteControl.updateRemoteControl(_condition, pRemoteControl);

        return _result;
    }

    /**
     * 获取遥控器列表
     *
     * @param pCondition
     * @return
     */
    public List<RemoteControl> getRemoteControlList(String pCondition) {
        return mSqLiteDALRemoteControl.getRemoteControl(pCondition);
    }

    /**
     * When several remotes share the description, only the first row the DAL returns is used; no
     * match gives null.
     */
    public RemoteControl getRemoteByDesc(String pCondition) {
        String sql = " and device_desc="+toSqlLiteral(pCondition);
        List<RemoteControl> list = getRemoteControlList(sql);
        return !Utility.isEmpty(list) ? list.get(0) : null;
    }

    public RemoteControl getRemoteByName(String name) {
        // The extra "device_desc is null" keeps remotes that have a description, which
        // getRemoteByDesc finds, out of name lookups.
        String sql = " and show_name="+toSqlLiteral(name)+" and device_desc is null ";
        List<RemoteControl> list = getRemoteControlList(sql);
        return !Utility.isEmpty(list) ? list.get(0) : null;
    }
    /**
     * 获取遥控器列表
     *
     * @param pRcID
     *            遥控器ID
     * @return
     */
    public RemoteControl getRemoteControl(String pRcID) {

        List<RemoteControl> _List = mSqLiteDALRemoteControl.getRemoteControl(" and device_id = " + toSqlLiteral(pRcID));

        // Exactly one row is required, so both no match and duplicate ids give null.
        return _List.size() == 1 ? _List.get(0) : null;
    }

    /**
     * 根据deviceId返回设备类型
     * @param pRcID
     * @return
     */
    public String getDeviceType(String pRcID){
        String device_type = null;
        // Yields null when getRemoteControl finds no single matching remote.
        if(!Utility.isEmpty(getRemoteControl(pRcID))){
            device_type = getRemoteControl(pRcID).getRcSBType();
        }
        return device_type;
    }

    /**
     * 返回设备名称
     * @param pRcID
     * @return
     */
    public String getDevicName(String pRcID){
        String device_name = null;
        // As in getDeviceType, a missing or duplicated id yields null.
        if(!Utility.isEmpty(getRemoteControl(pRcID))){
            device_name = getRemoteControl(pRcID).getRcName();
        }
        return device_name;
    }

    /**
     * 根据设备名称判断是否存在相同名称的遥控器
     *
     * @param pRcName 设备名称
     * @param pRcId 设备ID
     * @return true:存在 false:不存在
     */
    public boolean isExistRemoteControlByNameDeviceId(String pRcName, String pRcId) {
        // With an empty pRcId any remote with this name counts; otherwise the remote itself is
        // left out, so keeping its own name is not reported as a clash.
        String _condition = " AND show_name = " + toSqlLiteral(pRcName);

        if (!Utility.isEmpty(pRcId))
        {
            _condition += " AND device_id <> " + toSqlLiteral(pRcId);
        }

        List<RemoteControl> _List = mSqLiteDALRemoteControl.getRemoteControl(_condition);

        return _List.size() > 0;
    }

    /**
     * 初始化默认数据
     *
     * @param pRemoteControl
     *            默认遥控器
     * @return RemoteControl
     */
    public RemoteControl initDefaultRemoteControl(RemoteControl pRemoteControl,boolean isAutoUUid) {
        // With no remote given, the first entry parsed from boxbrands.csv is saved instead.
        RemoteControl control = (Utility.isEmpty(pRemoteControl) ? initDefaultDataByFile().get(0) : pRemoteControl);

        // 保存遥控器，并获取保存遥控器数据的UUID.

        RemoteControl mRemoteControl = mSqLiteDALRemoteControl.insertRemoteControl(control,"",isAutoUUid);
        // The id is read from the object the DAL returns, because with isAutoUUid the DAL may
        // assign a new UUID that the input lacks.
        String localInitRemoteControlDefaultId = mRemoteControl.getRcId();
        DataUtils.stroedeviceId(localInitRemoteControlDefaultId, getContext());

        return mRemoteControl;
    }

    /**
     * 初始化默认数据
     *
     * @param pListRemoteControls
     *            默认遥控器列表
     * @param isAutoUUid
     *            设备ID是否自动生成，厂家默认列表使用， 由配置文件里面获取，则GUID不是自动获取
     */
    public List<RemoteControl> initDefaultData(List<RemoteControl> pListRemoteControls,boolean isAutoUUid) {
        // Upserts each remote: an id that getRemoteControl already finds is updated in place, any
        // other is inserted and replaced in the list by the saved copy.
        List<RemoteControl> listRemoteControls = new ArrayList<RemoteControl>();
        String localInitRemoteControlDefaultId = "";
        if(Utility.isEmpty(pListRemoteControls)){
            pListRemoteControls = initDefaultDataByFile();
        }
        try {

            if(pListRemoteControls != null && pListRemoteControls.size() > 0) {

                // 遍历遥控器
                for (int i = 0; i < pListRemoteControls.size(); i++) {
                    RemoteControl _remoteControl = pListRemoteControls.get(i);

                    if (getRemoteControl(_remoteControl.getRcId()) != null) {
                        // 更新遥控器
                        updateRemoteControlByID(_remoteControl);
                    } else {
                        // 保存遥控器，并获取保存遥控器数据的UUID
                        _remoteControl = insertRemoteControl(_remoteControl,"",isAutoUUid);
                    }

                    // 获取本地初始化默认遥控器ID
                    if (i == 0) {
                        // The first entry's id, after any insert, becomes the stored default
                        // device id.
                        localInitRemoteControlDefaultId = _remoteControl.getRcId();
                    }
                    listRemoteControls.add(_remoteControl);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop; remotes handled before it stay saved and stay in the
            // returned list.
            Log.i(TAG,TAG+e.getMessage());
        }finally{
            // Runs even after a failure; if no entry was handled, the stored value is the empty
            // string.
            DataUtils.stroedeviceId(localInitRemoteControlDefaultId, getContext());
        }
        return listRemoteControls;

    }

    /**
     * 根据文件初始化默认数据
     */
    private List<RemoteControl> initDefaultDataByFile() {
        List<RemoteControl> listRemoteControls = new ArrayList<RemoteControl>();
        AssetManager assetManager = getContext().getAssets();
        BufferedReader bf = null;
        InputStream is = null;

        try {
            is = assetManager.open("boxbrands.csv");
            // The reader's buffer size is taken from is.available().
            bf = new BufferedReader(new InputStreamReader(is), is.available());
            String line;

            while ((line = bf.readLine()) != null) {
                // Skips the CSV header row, which starts with "brandid".
                if (line.startsWith("brandid"))
                    continue;
                String[] arr = line.split(",");

                // Rows need more than three columns; column 1 gives the brand name and column 2
                // the model.
                if (arr.length > 3) {
                    RemoteControl _remoteControl = new RemoteControl();
                    String rcName = arr[1].toString();
                    String type = arr[2].toString();
                    // 处理机顶盒型号，有的带双引号
                    if (type.indexOf("\"") == 0) {
                        // Removes a leading quote, then a trailing one if present, so "X100"
                        // quoted becomes X100.
                        type = type.substring(1, type.length());
                        if (type.lastIndexOf("\"") == type.length() - 1) {
                            type = type.substring(0, type.length() - 1);
                        }
                    }

                    // The display name puts brand and model on two lines, while the brand and
                    // model are also kept in their own fields.
                    _remoteControl.setRcName(rcName + "\n" + type);
                    _remoteControl.setRcNameCH(rcName);
                    _remoteControl.setRcSBModel(type);
                    _remoteControl.setRcSBType("1");
                    listRemoteControls.add(_remoteControl);
                }
            }


        } catch (IOException e) {
            Log.e(TAG, ""+e.getMessage());
        } finally {

            try {
                // The reader is closed before the stream it wraps.
                bf.close();
                is.close();
            } catch (IOException e) {
                Log.e(TAG, TAG+e.getMessage());
            }
        }
        return listRemoteControls;
    }
}
