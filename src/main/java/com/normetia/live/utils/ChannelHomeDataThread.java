/*
 * Background loader for the home screen's channel list, run once per screen event whose kind comes
 * from startSkip: -1 back from channel editing, 1 app start, 2 refresh, 3 a remote-control change,
 * 4 switching to the home tab. run first checks the network; without it only a toast and message
 * 104 follow. Results reach the UI through mHandler: 103 carries a list of operators to choose
 * from, 106 carries the chosen provider name, and 104 is sent at the end of most loading paths.
 * areaId and editHome are read from stored settings in the constructor, and areaId stays 0 when no
 * area is stored.
 */
package com.normetia.live.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.normetia.live.R;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.Operators;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;

import java.util.List;
import java.util.Set;

public class ChannelHomeDataThread extends Thread implements Runnable {

	private static final String TAG = "ChannelHomeDataThread";

	private Activity mContext;

	private Handler mHandler;

	private int areaId;

	public int startSkip;

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	private int editHome;

	public ChannelHomeDataThread(Activity cxt, Handler handler, int skip) {

		mContext = cxt;

		startSkip = skip;

		mHandler = handler;

		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(cxt);

		// Captured once here, so editBackHome compares this copy and not whatever value is stored
		// when run executes.
		editHome = DataUtils.getEditToHome(mContext);

		Area mArea = DataUtils.findArea(mContext);

		Log.e("startSkip", startSkip + "");

		if (mArea != null) {

			areaId = mArea.getId();
		}
	}

	@Override
	public void run() {

		boolean isNewwork = new DialogUtil(mContext).isNetworkAvailable();

		if (isNewwork) {

			switch (startSkip) {
			// This path and case 2 send no handler message of their own, unlike cases 3 and 4; any
			// other startSkip value does nothing.
			case -1:// 自定义频道回到首页

				editBackHome();

				break;

			case 1: // 启动应用

				startApplication();
				break;

			case 2:// 刷新

				refresh();

				break;

			case 3:

				if (DataUtils.getRemoteControlChange(mContext)) {

					// The flag is cleared before the load runs, so a later visit skips the load
					// whether or not this one succeeded.
					DataUtils.storeRemoteControlChange(mContext, false);

					bluetoothcontrolSkipHome();

				}

				mHandler.sendEmptyMessage(104);

				break;

			case 4:// 切换到首页

				tabToHome();
				
				mHandler.sendEmptyMessage(104);

				break;

			}

		} else {

			notNewwork();
		}

		super.run();
	}

	private void tabToHome() {

		// Data is requested only when isChannelInfosByAreaId(-1) is false, and only results that
		// Utility.isEmpty rejects as non-empty are passed to updateOrSvae.
		boolean flag = mChannelInfoBusinessManage
				.isChannelInfosByAreaId(-1);
		// 判断首页频道信息是否存储
		if (!flag) {

			try {

				// 如果没有首页频道信息则，刷新接口，加载频道数据

				String provider = DataUtils.getProvider(mContext);

				List<ChannelInfo> cInfos = mChannelInfoBusinessManage
						.requestByAreaIdChannelInfo(areaId, "", provider);

				if (!Utility.isEmpty(cInfos)) {

					mChannelInfoBusinessManage.updateOrSvae(cInfos);
				}

			} catch (ChannelProgramException e) {

				Log.e(TAG, e.getMessage());

				UiUtility.showToast(mContext,
						mContext.getResources()
								.getString(R.string.app_data_empty));

			}
		}
	}

	// 程序启动数据加载
	private void startApplication() {

		// When stored channels exist, the stored provider is used for a refresh and 104 follows;
		// otherwise the first load is chosen by Utility.isTianweiVersion.
		boolean flag = mChannelInfoBusinessManage
				.isChannelInfosByAreaId(-1);

		try {
			if (!flag) {
				
				if (Utility.isTianweiVersion(mContext)) {
					
					startTianweiApplication();
					
				} else {
					
					startYaoKanApplication();
					
				}

			} else {

				refresh();

				mHandler.sendEmptyMessage(104);
			}

		} catch (ChannelProgramException e) {

			Log.e(TAG, e.getMessage());

			UiUtility.showToast(mContext,
					mContext.getResources().getString(R.string.app_data_empty));

			mHandler.sendEmptyMessage(104);
		}
	}

	public void startYaoKanApplication() {
		List<Operators> mOperators = mChannelInfoBusinessManage
				.requestChannelInfoByIdOperators(areaId);

		if (!Utility.isEmpty(mOperators)) {

			// With two or more operators only 103 is sent, carrying the whole list; no channels
			// are loaded and 104 is not sent on this path.
			if (mOperators.size() > 1) {// 多个运营商时交由界面选择

				Message msg = mHandler.obtainMessage();

				msg.obj = mOperators;

				msg.what = 103; // 运营商

				mHandler.sendMessage(msg);

			} else {

				// Exactly one operator: its name is handed to DataUtils.provider and then used for
				// the request, then sent in 106; a null entry skips all of that, but 104 still
				// goes out.
				Operators mOperator = mOperators.get(0);

				if (mOperator != null) {

					String name = mOperator.getName();

					DataUtils.provider(mContext, name);

					List<ChannelInfo> cInfos =
							mChannelInfoBusinessManage.requestByAreaIdChannelInfo(areaId, "", name);

					if (!Utility.isEmpty(cInfos)) {

						mChannelInfoBusinessManage.updateOrSvae(cInfos);
					}

					// 更新当前运营商

					Message msg = mHandler.obtainMessage(106);

					msg.obj = name;

					mHandler.sendMessage(msg);
				}

				mHandler.sendEmptyMessage(104);
			}

		} else {

			// No operators at all: the provider is set to an empty string and channels are
			// requested without one.
			DataUtils.provider(mContext, "");

			List<ChannelInfo> cInfos =
					mChannelInfoBusinessManage.requestByAreaIdChannelInfo(areaId, "", "");

			if (!Utility.isEmpty(cInfos)) {

				mChannelInfoBusinessManage.updateOrSvae(cInfos);
			}

			mHandler.sendEmptyMessage(104);
		}
	}

	public void startTianweiApplication() {
		// Skips operator lookup: a fixed provider name and the fixed area id 291 are stored,
		// overriding the area read in the constructor, and then used for the request before 106
		// and 104 are sent.
		String name = "天威视讯";
		areaId = 291;
		DataUtils.storeCityID(mContext, areaId);
		DataUtils.provider(mContext, name);

		List<ChannelInfo> cInfos = mChannelInfoBusinessManage
				.requestByAreaIdChannelInfo(areaId, "", name);
		if (!Utility.isEmpty(cInfos)) {
			mChannelInfoBusinessManage.updateOrSvae(cInfos);
		}

		// 更新当前运营商
		Message message = mHandler.obtainMessage(106);
		message.obj = name;
		mHandler.sendMessage(message);
		mHandler.sendEmptyMessage(104);

	}

	private void refresh() {

		try {

			String provider = DataUtils.getProvider(mContext);

			List<ChannelInfo> cInfos = mChannelInfoBusinessManage
					.requestByAreaIdChannelInfo(areaId, "", provider);

			if (!Utility.isEmpty(cInfos)) {

				mChannelInfoBusinessManage.updateOrSvae(cInfos);
			}

		} catch (ChannelProgramException e) {

			Log.e(TAG, e.getMessage());

			UiUtility.showToast(mContext,
					mContext.getResources().getString(R.string.app_data_empty));
		}
	}

	private void bluetoothcontrolSkipHome() {

		// If isAreaChannelByAreaId(0) is true, the set held under area key 0 is saved through
		// remoteControlChannelSave with no network call; otherwise channels for areaId and the
		// stored provider are requested, and only that branch catches ChannelProgramException.
		boolean flag = mChannelInfoBusinessManage
				.isChannelInfosByAreaId(0);

		if (!flag) {

			boolean isChannel =
					mChannelInfoBusinessManage.isAreaChannelByAreaId(0);

			if (isChannel) {

				Set<ChannelInfo> cInfos =
						mChannelInfoBusinessManage.getAreaChannelByAreaId(0);

				mChannelInfoBusinessManage.remoteControlChannelSave(cInfos);

			} else {

				try {

				String provider = DataUtils.getProvider(mContext);

				List<ChannelInfo> cInfos = mChannelInfoBusinessManage
						.requestByAreaIdChannelInfo(areaId, "", provider);

				if (!Utility.isEmpty(cInfos)) {

					mChannelInfoBusinessManage.updateOrSvae(cInfos);
				}

				} catch (ChannelProgramException e) {

					Log.e(TAG, e.getMessage());

					UiUtility.showToast(mContext,
							mContext.getResources().getString(R.string.app_data_empty));
				}
			}
		}
	}

	// 自定义频道回到首页

	private void editBackHome() {

		// Edit codes 1102 and 1108 trigger getChannelInfosByAreaId(0, 1), whose return value is
		// discarded; the stored edit code is then reset to 0 whatever it was, so a later thread
		// reads 0 and skips this call.
		if (editHome == 1102 || editHome == 1108) {
			mChannelInfoBusinessManage.getChannelInfosByAreaId(0, 1);
		}

		DataUtils.editToHome(0, mContext);
	}

	// 网络异常

	private void notNewwork() {

		UiUtility.showToast(mContext,
				mContext.getResources().getString(R.string.network_except));

		mHandler.sendEmptyMessage(104);
	}

}
