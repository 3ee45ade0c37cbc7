/*
 * Provides business operations on the rows that tie a remote (device_id) and a channel
 * (channel_id) to a control value, addressing rows either by integer id or by the device and
 * channel pair; string device ids are quoted through toSqlLiteral, while integer ids are
 * concatenated into the condition directly.
 */
package com.normetia.live.services.business;

import android.content.Context;
import android.database.DatabaseUtils;

import com.normetia.live.dal.SQLiteDALRemoteControlChannel;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.RemoteControlChannel;

import java.util.List;

/**
 * 遥控器频道控制相关业务类
 *
 */
public class BusinessRemoteControlChannel extends BusinessBase{
  // 遥控器频道控制管理
    private SQLiteDALRemoteControlChannel mSqLiteDALRemoteControl;

    public BusinessRemoteControlChannel(Context pContext) {
        super(pContext);

        mSqLiteDALRemoteControl = new SQLiteDALRemoteControlChannel(pContext);
    }

    private static String toSqlLiteral(String pValue) {
        // Escapes and single-quotes the value for SQL; a null value becomes the quoted text
        // "null".
        return DatabaseUtils.sqlEscapeString(String.valueOf(pValue));
    }

    /**
     * 插入遥控器频道控制
     *
     * @param pInfo
     *            遥控器频道控制信息
     * @return true:成功 false:失败
     */
    public boolean insertRemoteControlChannel(RemoteControlChannel pInfo) {

        // 保存遥控器频道控制
        boolean _result = mSqLiteDALRemoteControl.insertRemoteControlChannel(pInfo);

        return _result;
    }

    /**
     * 获取插入后的插入项
     * @param pInfo
     * @param tag 标记（未使用）
     * @return
     */
    public RemoteControlChannel insertRemoteControlChannel(RemoteControlChannel pInfo,String tag) {

        // 保存遥控器频道控制
        RemoteControlChannel _result = mSqLiteDALRemoteControl.insertRemoteControlChannel(pInfo,"");

        return _result;
    }


    /**
     * 删除遥控器频道控制
     * 
     * @param pID
     *            遥控器频道控制
     * @return true:删除成功 false:删除失败
     */
    public boolean deleteRemoteControlChannelByID(int pID) {

        // An int needs no quoting, so it is appended as is.
        String _condition = " AND id = " + pID;

        return mSqLiteDALRemoteControl.deleteRemoteControlChannel(_condition);
    }

    /**
     * 更新遥控器频道控制
     * 
     * @param pRemoteControl
     *            更新数据源
     * @return true:更新成功 false:更新失败
     */
    public boolean updateRemoteControlChannelByID(RemoteControlChannel pRemoteControl) {

        // A bare condition with no leading AND, the form both update methods pass to
        // updateRemoteControlChannel.
        String _condition = " id = " + pRemoteControl.getId();

        boolean _result = mSqLiteDALRemoteControl.updateRemoteControlChannel(_condition, pRemoteControl);

        return _result;
    }

    /**
     * Builds a new RemoteControlChannel from the channel's id and control and writes it over the
     * row for this device and channel; a null channel returns false without touching the database.
     */
    public boolean updateRemoteControlChannelByID(ChannelInfo cInfo,String device_id) {
        if(cInfo == null){
            return false;
        }
        String _condition = " device_id = " + toSqlLiteral(device_id) + " and channel_id = "+cInfo.getId();
        RemoteControlChannel mRemoteControlChannel = new RemoteControlChannel(device_id, cInfo.getId(), cInfo.getControl());
        boolean _result = mSqLiteDALRemoteControl.updateRemoteControlChannel(_condition, mRemoteControlChannel);

        return _result;
    }


    /**
     * 获取遥控器频道控制列表
     * 
     * @param pID
     *            遥控器频道控制
     * @return
     */
    public RemoteControlChannel getRemoteControlChannel(int pID) {

        List<RemoteControlChannel> _List = mSqLiteDALRemoteControl.getListRemoteControlChannel(" and id = " + pID);

        // Exactly one row is required; otherwise null.
        return _List.size() == 1 ? _List.get(0) : null;
    }
    
        
    public RemoteControlChannel getRemoteControlChannel(int cId,String dId) {

        List<RemoteControlChannel> _List = mSqLiteDALRemoteControl.getListRemoteControlChannel(" and device_id = " + toSqlLiteral(dId) + " and channel_id="+cId);

        // Zero rows or duplicate device and channel pairs both give null.
        return _List.size() == 1 ? _List.get(0) : null;
    }




}
