/*
 * Requests the SinPhoto record for a fixed app ID by filling {app_id} in RequestUrl.SIN_PHOTO,
 * issuing a GET and parsing the payload through JsonUtil with a TypeToken. Any exception during
 * parsing becomes a ChannelProgramException with the localized JSON error message. Any non-200
 * code is logged and rethrown as one carrying the response.
 */
package com.normetia.live.http.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.SinPhoto;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.SinPhotoService;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;

import java.lang.reflect.Type;

public class SinPhotoServiceImpl implements SinPhotoService {

    /**
     * Holds the fully qualified class name, and is used as the exception source on non-200 codes.
     */
    private String TAG = SinPhotoServiceImpl.class.getName();
    private Context ctx;

    public SinPhotoServiceImpl(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public SinPhoto getSinPhotoByAppid() {

        SinPhoto sinPhoto = new SinPhoto();

        // The app ID is a constant, not a parameter, so every call requests the same record.
        String appid = "gztv";
        String url = RequestUrl.SIN_PHOTO.replace("{app_id}", appid); //请求地址
        Log.e("url","url:"+url);
        HttpBaseData mHttpBaseData = HttpUtil.getMethod(url);

        if (200 == mHttpBaseData.getCode()) {
            try {
                Type type = new TypeToken<SinPhoto>() {
                }.getType();
                // Replaces the empty SinPhoto created above; the error paths throw instead.
                sinPhoto = JsonUtil.parseObjecta(mHttpBaseData.getData(), type);

            } catch (Exception e) {
                throw new ChannelProgramException(ctx.getResources().getString(
                        R.string.error_json_resolving), e);
            }

        } else {
            Log.e("mHttpBaseData",""+mHttpBaseData);
            throw new ChannelProgramException(TAG, "sinPhoto", mHttpBaseData);
        }
        return sinPhoto;
    }

}
