/*
 * Runs one blocking operator request for a fixed area off the main thread and hands the outcome to
 * the caller's Handler.
 */
package com.normetia.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.normetia.live.entities.Operators;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;

import java.util.List;

/**
 * 查询地区的运营商. 结果总是以消息10发回(obj运营商列表, 失败时为null; arg1地区id).
 */
public class ProviderThread extends Thread {
	private static final String TAG = "ProviderThread";
	private Context mContext;
	private Handler mHandler;
	private int areaId;

	public ProviderThread(Context context, Handler handler, int areaId) {
		this.mContext = context;
		this.mHandler = handler;
		this.areaId = areaId;
	}

	@Override
	public void run() {
		List<Operators> mOperators = null;
		try {
			// Only ChannelProgramException is caught. It leaves the list null, so the message
			// still goes out.
			mOperators = new ChannelInfoBusinessManageImpl(mContext).requestChannelInfoByIdOperators(areaId);
		} catch (ChannelProgramException e) {
			Log.e(TAG, e.getMessage());
		}
		// The area id travels in arg1, so a handler with several requests in flight can match each
		// reply to its area.
		Message msg = mHandler.obtainMessage(10, areaId, 0, mOperators);
		mHandler.sendMessage(msg);
	}
}
