/*
 * Fetches programme data: show details for an EPG ID, the stream URL for a video, and paged
 * summaries of next or past episodes. Each method fills a RequestUrl template, issues a GET
 * through HttpUtil and, on a 200 code, parses the payload with a Gson that skips fields lacking
 * @Expose. As a result, only annotated fields of ShowDetails, TvPlayUrl or PgmExts are filled. A
 * non-200 code throws ChannelProgramException, and a parse failure is rethrown as one with the
 * localized error_json_resolving message. The two later methods return null when HttpUtil gives
 * back no response.
 */
package com.normetia.live.http.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.PgmExts;
import com.normetia.live.entities.ShowDetails;
import com.normetia.live.entities.TvPlayUrl;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ShowDetailsService;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.Log;

/**
 * 节目单详情  ： epgID
 */
public class ShowDetailsServiceImpl implements ShowDetailsService {
    private static final String TAG = "ShowDetailsServiceImpl";

    private Context mContext;

    public ShowDetailsServiceImpl(Context pContext) {
        mContext = pContext;
    }

    /**
     * 节目单详情查询
     * 
     * @throws ChannelProgramException
     */
    @Override
    public ShowDetails getShowDetailsByEpgId(String epgId) {
        // Stays null only if Gson returns null, as it does for empty data; otherwise it holds the
        // parsed details.
        ShowDetails mShowDetails = null;

        HttpBaseData mHttpBaseData = HttpUtil.getMethod(RequestUrl.SHOW_DETAILS.replace("{ep_id}",
                epgId));
        Log.e("url",""+RequestUrl.SHOW_DETAILS.replace("{ep_id}", epgId));
        // 服务器状态
        if (200 == mHttpBaseData.getCode()) {
            // This try catches every Exception, not only JsonSyntaxException, so any failure
            // inside it surfaces as the JSON-resolving ChannelProgramException.
            try {
                // 根据Expose注解，不要理会没有exposed到的字段。
                GsonBuilder mGsonBuilder = new GsonBuilder();
                mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
                Gson mGson = mGsonBuilder.create();
                String data = mHttpBaseData.getData();
                mShowDetails = mGson.fromJson(data,
                       ShowDetails.class);

                Log.e("mShowDetails",""+mShowDetails);
            } catch (Exception e) {
                throw new ChannelProgramException(mContext.getResources().getString(
                        R.string.error_json_resolving), e);
            }

        } else {
            throw new ChannelProgramException(TAG, "mShowDetails", mHttpBaseData);
        }
        return mShowDetails;
    }
    
    /**
     * 请求播放的流地址
     * 
     * @throws ChannelProgramException
     */
	@Override
	public TvPlayUrl requestTvPlayUrl(String url, int vid, int type) throws ChannelProgramException {
		// The int arguments become text by concatenation; for example, vid 7 and type 2 fill
		// {vid}=7 and {type}=2. The log and the request build the same URL.
		Log.e("url",RequestUrl.TV_PLAY_URL
				.replace("{url}", url).replace("{vid}", vid +"").replace("{type}", type+""));
		TvPlayUrl tvur = null;
		HttpBaseData mHttpBaseData = HttpUtil.getMethod(RequestUrl.TV_PLAY_URL
				.replace("{url}", url).replace("{vid}", vid +"").replace("{type}", type+""));
		// 网络异常
		if (null == mHttpBaseData) {
			// A null response is treated as a network failure and returns null instead of
			// throwing, so callers must handle null.
			return tvur;
		}
		// 服务器状态
		if (200 == mHttpBaseData.getCode()) {
			try {
				// 根据Expose注解，不要理会没有exposed到的字段。
				GsonBuilder mGsonBuilder = new GsonBuilder();
				mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
				Gson mGson = mGsonBuilder.create();
				tvur = mGson.fromJson(mHttpBaseData.getData(),
						TvPlayUrl.class);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), e);
			}

		} else {
			// The "register" label is passed with TAG and the response into the exception.
			throw new ChannelProgramException(TAG, "register", mHttpBaseData);
		}
		return tvur;
	}
	
	/**
	 * 下期直播或往期简介
	 * @throws ChannelProgramException
	 */
	@Override
	public PgmExts requestOptionDetails(int epgId, String num, int page,
			int pageSize) throws ChannelProgramException {
		PgmExts pes  = null;
		// epgId, page and pageSize are turned into text by concatenation, and num is substituted
		// as given.
		HttpBaseData mHttpBaseData = HttpUtil.getMethod(RequestUrl.OPTION_DETAILS
				.replace("{epgId}", epgId+"")
				.replace("{num}", num+"")
				.replace("{page}", page+"")
				.replace("{pageSize}", pageSize+""));
		// 网络异常
		if (null == mHttpBaseData) {
			// Same null-on-network-failure contract as requestTvPlayUrl.
			return pes;
		}
		// 服务器状态
		if (200 == mHttpBaseData.getCode()) {
			try {
				// 根据Expose注解，不要理会没有exposed到的字段。
				GsonBuilder mGsonBuilder = new GsonBuilder();
				mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
				Gson mGson = mGsonBuilder.create();
				pes = mGson.fromJson(mHttpBaseData.getData(),
						PgmExts.class);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), e);
			}

		} else {
			throw new ChannelProgramException(TAG, "register", mHttpBaseData);
		}
		return pes;
	}
}
