/*
 * Fetches a channel's program list for one date. The channel id and date fill the URL template,
 * and the GET result is parsed from JSON when the code is 200. Code 10001 is not treated as an
 * error and yields null, so callers get either a parsed list or null, while every other code
 * throws ChannelProgramException. The context is needed only for the parse-error message.
 */
package com.normetia.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.ChannelProgram;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelProgramService;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取列表接口实现
 *
 */
public class ChannelProgramServiceImpl implements ChannelProgramService {
    private final static String tag = "ChannelProgramServiceImpl";
    private Context mContext;

    public ChannelProgramServiceImpl() {
    }

    public ChannelProgramServiceImpl(Context pContext) {
        this.mContext = pContext;
    }

    @Override
    public List<ChannelProgram> getListChannelProgramsByDateTime(String channelId, String dateTime) throws ChannelProgramException {
        // Starts as null, so the 10001 branch, which assigns nothing, returns null.
        List<ChannelProgram> ChannelProgram = null;
        // Both placeholders are replaced in turn, and dateTime is inserted exactly as given with
        // no formatting.
        HttpBaseData hb = HttpUtil.getMethod(RequestUrl.CHANNEL_PROGRAM_DATA.replace("{channelid}", channelId).replace("{pdate}", dateTime));
        Log.i(tag, hb.getCode() + "");
        if (hb.getCode() == 200) {
            try {
                Type type = new TypeToken<List<ChannelProgram>>() {
                }.getType();
                ChannelProgram = JsonUtil.parseObjecta(hb.getData(), type);
            } catch (JsonSyntaxException e) {
                throw new ChannelProgramException(mContext.getResources()
                        .getString(R.string.error_json_resolving), e);
            }
        } else if (hb.getCode() == 10001) {
            // 10001 时返回 null
        } else {
            throw new ChannelProgramException(tag, "register", hb);
        }
        return ChannelProgram;
    }
}
