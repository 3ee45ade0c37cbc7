/*
 * Serves three playback lookups over HTTP: the program now playing on a channel, the recommended
 * programs for a column, and the channel id for a lanmuId. Each lookup fills the placeholders of a
 * RequestUrl template and calls HttpUtil.getMethod. The first two parse the data into entities
 * only on code 200 and turn other codes or parse failures into ChannelProgramException. The third
 * skips the code check and returns an empty string when the data yields no "cid". The context
 * supplies the app_uid for the recommendation URL and the parse-error text.
 */
package com.normetia.live.http.impl;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.CurrentPlayProgramInfo;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.PlayProgramInfoService;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 播放节目信息接口实现
 */
public class PlayProgramInfoServiceImpl implements PlayProgramInfoService {
    private static final String TAG = "CurrentPlayProgramServiceImpl";
    private Context mContext;

    public PlayProgramInfoServiceImpl(Context pContext) {
        this.mContext = pContext;
    }

    @Override
    public CurrentPlayProgramInfo getCurrentPlayProgramById(String cid)
            throws ChannelProgramException {
        CurrentPlayProgramInfo CurrentPlayProgram = new CurrentPlayProgramInfo();
        HttpBaseData mHttpBaseData;
        Log.e("网址", RequestUrl.CURRENT_PLAY_PROGRAM.replace(
                "{cid}", cid) + "");
        mHttpBaseData = HttpUtil.getMethod(RequestUrl.CURRENT_PLAY_PROGRAM.replace(
                "{cid}", cid));
        if (200 == mHttpBaseData.getCode()) {
            try {
                Log.e("哈哈哈", mHttpBaseData.getCode() + "");
                Type type = new TypeToken<CurrentPlayProgramInfo>() {
                }.getType();
                CurrentPlayProgram = JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
            } catch (Exception e) {
                throw new ChannelProgramException(mContext.getResources()
                        .getString(R.string.error_json_resolving), e);
            }
            return CurrentPlayProgram;

        } else {
            Log.e("mHttpBaseData", mHttpBaseData + "");
            throw new ChannelProgramException(TAG, "playProgramInfo", mHttpBaseData);
        }

    }

    @Override
    public List<RecommendPlayProgramInfo> getListColumnsRecommendById(String cid,
                                                                      String catid, String form) throws ChannelProgramException {
        List<RecommendPlayProgramInfo> PlayProgramInfoList = new ArrayList<>();
        // Four placeholders are filled here. "{appid}" comes from the app_uid string resource
        // rather than from a parameter.
        HttpBaseData mHttpBaseData = HttpUtil.getMethod(RequestUrl.COLUMNS_RECOMMEND.replace(
                "{cid}", cid).replace("{catid}", catid).replace("{form}", form)
                .replace("{appid}", mContext.getResources()
                        .getString(R.string.app_uid)));
        if (mHttpBaseData.getCode() == 200) {
            try {
                Type type = new TypeToken<List<RecommendPlayProgramInfo>>() {
                }.getType();
                PlayProgramInfoList = JsonUtil.parseObjecta(
                        mHttpBaseData.getData(), type);
            } catch (JsonSyntaxException e) {
                throw new ChannelProgramException(mContext.getResources()
                        .getString(R.string.error_json_resolving), e);
            }
        } else {
            // Non-200 codes throw, so the empty list created above is never returned unparsed.
            throw new ChannelProgramException(TAG, "PlayProgramInfoList",
                    mHttpBaseData);
        }
        return PlayProgramInfoList;
    }

    @Override
    public String getListChannelIdByLanmuId(String lanmuId) throws ChannelProgramException {
        // The two uptime readings on either side of the request let its duration in milliseconds
        // be read from the log.
        Log.i("time:", "time1:" + SystemClock.uptimeMillis());
        HttpBaseData mHttpBaseData = HttpUtil.getMethod(RequestUrl.GET_CHANNEL_ID.replace("{lid}", lanmuId));
        Log.i("time:", "time2:" + SystemClock.uptimeMillis());
        // Stays empty when the data is not a JSON object or has no "cid" entry, because the catch
        // below swallows the failure.
        String channelId = "";
        try {
            // The response code is never checked. Whatever data came back is parsed, and anything
            // without a readable "cid" leads to the empty result.
            JSONObject jsonObject = new JSONObject(mHttpBaseData.getData());
            channelId = jsonObject.getString("cid");
        } catch (Exception e) {
            // 解析失败时返回空字符串
        }
        return channelId;
    }
}
