/*
 * Asks the remote-control service, on its own thread, for the default set-top box remote of an
 * area and operator, taking both from saved settings unless given. Only the first entry of the
 * reply is posted. An empty reply or any exception sends nothing, so callers must not wait for an
 * answer.
 */
package com.normetia.live.utils;

import android.content.Context;
import android.os.Handler;

import com.normetia.live.entities.RemoteControl;
import com.normetia.live.http.impl.RemoteControlServiceImpl;

import java.util.List;

/**
 * 下载运营商的默认遥控器(机顶盒). 找到时以消息10000发回(obj为服务器的RemoteControl), 否则不发.
 */
public class RemoteControlThread extends Thread {
	private static final String TAG = "RemoteControlThread";
	private Context mContext;
	private Handler mHandler;
	private String provider;
	private String areaId;

	/**
	 * 用已保存的城市与运营商
	 */
	public RemoteControlThread(Context context, Handler handler) {
		// The saved city id is an int, but the service takes it as a string.
		this(context, DataUtils.getProvider(context), String.valueOf(DataUtils.getCityID(context)), handler);
	}

	public RemoteControlThread(Context context, String provider, String areaId, Handler handler) {
		this.mContext = context;
		this.provider = provider;
		this.areaId = areaId;
		this.mHandler = handler;
	}

	@Override
	public void run() {
		try {
			// 类型1(机顶盒), 默认遥控器, 不过滤
			List<RemoteControl> list = new RemoteControlServiceImpl(mContext)
					.getListRemoteControlByAreaIdProviderTypeDefault(areaId, provider, "1", "1", "0");
			// A null first entry is treated like an empty reply.
			if (!Utility.isEmpty(list) && list.get(0) != null) {
				mHandler.sendMessage(mHandler.obtainMessage(10000, list.get(0)));
			}
		} catch (Exception e) {
			// 网络错误或运营商为空时不更新本地遥控器
			Log.e(TAG, e.getMessage());
		}
	}
}
