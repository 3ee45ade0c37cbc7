/*
 * Worker thread that loads channels for one area and provider into storage when
 * isChannelInfosByAreaId(-1) reports none stored, logging how long the request and the save take.
 * One constructor takes the area id directly; the other reads it from the stored area and leaves
 * it 0 when none is found. The handler gets 104 at the end whether data was already stored, was
 * loaded, or the request failed with ChannelProgramException.
 */
package com.normetia.live.utils;

import android.content.Context;
import android.os.Handler;

import com.normetia.live.entities.Area;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;

import java.util.List;

public class ChannelInfoThread extends Thread {
	
	private static final String TAG = "ChannelInfoThread";

	private Context mContext;

	private String provider = "";

	private int areaId;

	private Handler mHandler;

	public ChannelInfoThread(Context context, String provider, int areaId,
			Handler handler) {
		super();
		this.mContext = context;
		this.provider = provider;
		this.areaId = areaId;
		mHandler = handler;
	}

	public ChannelInfoThread(Context context, String provider, Handler handler) {
		mHandler = handler;
		mContext = context;

		Area mArea = DataUtils.findArea(mContext);
		if (mArea != null) {
			this.areaId = mArea.getId();
		}
		this.provider = provider;
	}

	@Override
	public void run() {

		try {
			// The manager is created inside run, so its construction happens on the worker thread
			// and not on the caller's.
			ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
					mContext);

			boolean flag = mChannelInfoBusinessManage
					.isChannelInfosByAreaId(-1);

			if (!flag) {

				long start = System.currentTimeMillis();

				final List<ChannelInfo> cInfos = mChannelInfoBusinessManage
						.requestByAreaIdChannelInfo(areaId, "", provider);

				long two = System.currentTimeMillis();

				Log.e(TAG, "request two-start:" + (two - start));

				if (!Utility.isEmpty(cInfos)) {

					mChannelInfoBusinessManage.updateOrSvae(cInfos);

				}

				long three = System.currentTimeMillis();

				Log.e(TAG, "cur three-two:" + (three - two));
			}
		} catch (ChannelProgramException e) {

			Log.e(TAG, e.getMessage());
		}

		mHandler.sendEmptyMessage(104); // 都发消息
	}
}
