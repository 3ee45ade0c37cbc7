/*
 * Loads every remote-control type with one GET to RequestUrl.ALL_REMOTE_CONTROL_TYPE and parses
 * the payload into a list of RemoteControlType. A 200 code returns the parsed list, and a
 * JsonSyntaxException becomes a ChannelProgramException with the localized JSON error message. Any
 * other code is logged and rethrown as a ChannelProgramException carrying the response.
 */
package com.normetia.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.RemoteControlType;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.RemoteControlTypeService;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器类型列表服务
 */
public class RemoteControlTypeServiceImpl implements RemoteControlTypeService{
    
    /**
     * Used only to load the error_json_resolving string when parsing fails.
     */
    private Context mContext;
    
    public RemoteControlTypeServiceImpl(Context pContext){
        mContext = pContext;
    }
    
    private static final String TAG ="RemoteControlTypeServiceImpl";
    
    
    
    @Override
    public List<RemoteControlType> getRemoteControlType() throws ChannelProgramException {
        // Replaced by the parsed list on success; the other paths throw.
        List<RemoteControlType> RemoteControlTypes = new ArrayList<RemoteControlType>();
        HttpBaseData mHttpBaseData = HttpUtil.getMethod(RequestUrl.ALL_REMOTE_CONTROL_TYPE);

        // 服务器状态
        if (mHttpBaseData.getCode() == 200) {
            try {
                Type type = new TypeToken<List<RemoteControlType>>() {
                }.getType();
                RemoteControlTypes = JsonUtil.parseObjecta(
                        mHttpBaseData.getData(), type);
            } catch (JsonSyntaxException e) {
                throw new ChannelProgramException(mContext.getResources()
                        .getString(R.string.error_json_resolving), e);
            }

        } else {
            Log.e("mHttpBaseData",""+mHttpBaseData);
            // The "article" label is passed with TAG and the full response into the exception.
            throw new ChannelProgramException(TAG, "article", mHttpBaseData);
        }
        return RemoteControlTypes;
    }

}
