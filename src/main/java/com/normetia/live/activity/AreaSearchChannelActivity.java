/*
 * Shows a screen that, depending on the "tag" extra, searches channels by keyword ("search") or
 * areas by name ("select"); in select mode it also shows the GPS city and the stored operator
 * name. The search button trims the edit text and runs a ThreadData worker, which posts its result
 * to mHandler; mHandler then swaps the list adapter on the UI thread. In select mode, icon clicks
 * start an operator lookup or a location fix, and their results come back through mBtnHandler,
 * which stores the operator and city and refreshes the header. mDialog is shared: it is shown
 * before background work and dismissed by the handler cases. initSearchWidget must run before
 * initSearchData and binderListener, because they use the views it binds.
 */
package com.normetia.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.adapter.AddChannelAdapter;
import com.normetia.live.adapter.UpdateAreaAdapter;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.Operators;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.AreaInfoServiceImpl;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.services.business.BusinessArea;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.ProviderDialog;
import com.normetia.live.utils.ProviderThread;
import com.normetia.live.utils.RemoteControlThread;
import com.normetia.live.utils.SuncamBDLocationListener;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * 类描述 区域搜索节目
 */
@SuppressLint("HandlerLeak")
public class AreaSearchChannelActivity extends Activity {
	private ListView mSearchListView;
	/**
	 * 搜索编辑框
	 * */
	private EditText mEdit;
	private Button mDeleteImageView;
	/**
	 * False until the first onResume finishes, so the resume that follows onCreate skips
	 * localOrGps, which initSearchWidget has already called.
	 */
	private boolean isStart = false;
	// 定义一个hanlder
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1 to 3 are set by ThreadData.run; each case dismisses the loading dialog
			// first.
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				List<ChannelInfo> searchChannels = (List<ChannelInfo>) msg.obj;
				AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(
						AreaSearchChannelActivity.this, searchChannels);
				mSearchListView.setAdapter(mAddChannelAdapter);
				// Channel results hide the city/operator bar, while area results in case 2 show it
				// again.
				mLinearLayout.setVisibility(View.GONE);
				break;
			case 2:
				mDialog.dismiss();
				List<Area> mAreas = (List<Area>) msg.obj;
				if (!Utility.isEmpty(mAreas)) {
					UpdateAreaAdapter mUpdateAreaAdapter = new UpdateAreaAdapter(
							AreaSearchChannelActivity.this, mAreas);
					mSearchListView.setAdapter(mUpdateAreaAdapter);
					mLinearLayout.setVisibility(View.VISIBLE);
				} else {
					UiUtility.showToast(AreaSearchChannelActivity.this,
							"没有您要查询的区域");
				}
				break;
			case 3:
				mDialog.dismiss();
				ChannelProgramException e = (ChannelProgramException) msg.obj;
				// The toast appears only when the exception carries HTTP data; otherwise the
				// dialog just closes.
				if (e != null && e.getHttpbaseData() != null)
					UiUtility.showToast(AreaSearchChannelActivity.this, e
							.getHttpbaseData().getError());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Built in initSearchWidget and used from the ThreadData worker thread, not the UI thread.
	 */
	private ChannelInfoBusinessManage channelInfoManage;
	/**
	 * 加载进度条
	 * */
	private ProgressDialog mDialog;
	/**
	 * 选择机构区域
	 * */
	private RelativeLayout mLinearLayout;
	/**
	 * 定位区域
	 * */
	private TextView mCityLocal;
	private ImageView mLocalImageView;
	/**
	 * gps定位
	 * */
	private TextView mGPSCity;
	/**
	 * 运营商
	 * */
	private ImageView mImageView;
	private TextView mProviderTitle;
	// 定义一个hanlder
	private Handler mBtnHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int category;
			// This handler is passed to ProviderThread, ProviderDialog and RemoteControlThread, so
			// those are how codes 10 to 12 arrive here.
			switch (msg.what) {
			case 10:
				@SuppressWarnings("unchecked")
				List<Operators> mOperators = (List<Operators>) msg.obj;
				// With a null or empty operator list, nothing is stored and only the dialog is
				// dismissed below.
				if (!Utility.isEmpty(mOperators)) {
					int size = mOperators.size();
					int areaId = msg.arg1;
					// When there are several operators, the user chooses one in a dialog opened on
					// the parent activity. With exactly one, it is stored and applied at once.
					if (size > 1) {
						ProviderDialog mProviderDialog = new ProviderDialog(
								getParent(), mOperators, areaId, this);
						mProviderDialog.show();
					} else {
						Operators operators = mOperators.get(0);
						String name = operators.getName();
						// 记录运营商的名字
						DataUtils.provider(AreaSearchChannelActivity.this,
								name);
						// Case 12 passes the same category to editToHome.
						category = 1109;
						DataUtils.editToHome(category,
								AreaSearchChannelActivity.this);
						mProviderTitle.setText(name);
						String gpsCity = (String) DataUtils.getServiceGPS(
								AreaSearchChannelActivity.this).get("gps");
						mGPSCity.setText(gpsCity);
						cityClick();
						// Inside the handler, "this" is mBtnHandler itself, so the thread reports
						// back here.
						RemoteControlThread thread = new RemoteControlThread(
								AreaSearchChannelActivity.this, this);
						thread.start();
					}
				}
				mDialog.dismiss();
				break;
			case 11:
				// Clearing the title first makes changeImageView hide the operator icon.
				mProviderTitle.setText("");
				changeImageView();
				mDialog.dismiss();
				break;
			case 12:
				// 运营商的名字
				String tilte = DataUtils
						.getProvider(AreaSearchChannelActivity.this);
				category = 1109;
				DataUtils.editToHome(category, AreaSearchChannelActivity.this);
				mProviderTitle.setText(tilte);
				String gpsCity = (String) DataUtils.getServiceGPS(
						AreaSearchChannelActivity.this).get("gps");
				mGPSCity.setText(gpsCity);
				cityClick();
				mDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arear_channel);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		Intent _Intent = getIntent();
		// With no intent, no views are bound and no listeners are set.
		if (_Intent != null) {
			String tag = _Intent.getStringExtra("tag");
			initSearchWidget(tag);
			initSearchData(tag);
			binderListener(tag);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		Intent _Intent = getIntent();
		// 运营商切换从区域添加界面
		if (isStart && _Intent != null) {
			String tag = _Intent.getStringExtra("tag");
			if ("select".equals(tag)) {
				// 判断定位城市
				localOrGps();
			}
		}
		isStart = true;
		super.onResume();
	}

	/**
	 * 初始化根据Tag布局界面
	 * 
	 * @param tag
	 *            取值有两个：ChannelInfoSearch相关,"search"---节目搜索,"select"---区域节目搜索
	 */
	private void initSearchWidget(String tag) {
		mSearchListView = (ListView) findViewById(R.id.search_listView);
		mEdit = (EditText) findViewById(R.id.search_edit);
		mDeleteImageView = (Button) findViewById(R.id.delete_icon);
		mLinearLayout = (RelativeLayout) findViewById(R.id.class_city);
		// The GPS, operator and icon views are bound only in select mode. In search mode they stay
		// null, so the select-only methods below must not run there.
		if ("select".equals(tag)) {
			mLinearLayout.setVisibility(View.VISIBLE);
			mEdit.setHint("请输入区域关键字...");
			mGPSCity = (TextView) findViewById(R.id.gps_city);
			mProviderTitle = (TextView) findViewById(R.id.provider_title);
			mImageView = (ImageView) findViewById(R.id.city_img);
			mLocalImageView = (ImageView) findViewById(R.id.input_location);
			localOrGps();
		}
		channelInfoManage = new ChannelInfoBusinessManageImpl(this);
		mDialog = new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("正在加载...");
	}
	
	/**
	 * 根据能否获取GPS,显示来源
	 * */
	private void localOrGps() {
		// 定位的市名
		String localCity = (String) DataUtils.getLocationCity(this).get("city");
		if (mCityLocal != null) {
			mCityLocal.setText(localCity);
		}
		String gpsCity = (String) DataUtils.getServiceGPS(this).get("gps");
		// Nothing is updated unless the select views exist and a GPS city has been saved.
		if (mGPSCity != null && !Utility.isEmpty(gpsCity)) {
			mGPSCity.setText(gpsCity);
			// The stored operator is shown only if it belongs to the GPS city; otherwise the title
			// is blanked and the icon hidden.
			if (isProviderName()) {
				String providerName = DataUtils.getProvider(this);
				mProviderTitle.setText(providerName);
			} else {
				mProviderTitle.setText("");
			}
			changeImageView();
		}
	}

	/**
	 * 根据运营商名字显示或隐藏图标
	 * */
	public void changeImageView() throws Resources.NotFoundException {
		// The icon is shown only when an operator name is displayed.
		if (Utility.isEmpty(mProviderTitle.getText().toString())) {
			mImageView.setVisibility(View.GONE);
		} else {
			mImageView.setVisibility(View.VISIBLE);
			mImageView
					.setImageDrawable(getResources().getDrawable(
							R.drawable.toggle_add));
		}
	}

	/**
	 * 查询该城市是否存在取存储的运营商的名字
	 * */
	private boolean isProviderName() {
		boolean flag = false;
		String gpsCity = (String) DataUtils.getServiceGPS(this).get("gps");
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(
				AreaSearchChannelActivity.this);
		// An unknown city name gives null, and then the method returns false.
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(gpsCity);
		if (mArea != null) {
			// 已经记录的城市的ID
			int ciytId = DataUtils
					.getCityID(AreaSearchChannelActivity.this);
			// 查询后定位的城市ID
			int areaid = mArea.getId();
			// 判断gps定位的城市是否是记录的城市
			if (ciytId == areaid || ciytId == -1) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 初始化搜索数据
	 */
	private void initSearchData(final String tag) {
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before the search starts.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				String searchTiaojian = mEdit.getText().toString().trim();
				// 验证防止搜索数据空
				if (Utility.isEmpty(searchTiaojian)) {
					UiUtility.showToast(AreaSearchChannelActivity.this,
							R.string.app_search_condition);
				} else {
					// 节目搜索框
					mDialog.show();
					// The tag chooses what ThreadData searches: channels over HTTP or areas by
					// name.
					ThreadData thread = new ThreadData(tag, searchTiaojian);
					thread.start();
				}
			}
		});
	}

	/**
	 * 点击事件
	 */
	private void binderListener(String tag) {
		if ("select".equals(tag)) { // 本地定位城市
			final AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(
					AreaSearchChannelActivity.this);
			mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String gpsCity = (String) DataUtils.getServiceGPS(
							AreaSearchChannelActivity.this).get("gps");
					// If the saved GPS city has no matching area, the click does nothing and no
					// dialog appears.
					Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(gpsCity);
					if (mArea != null) {
						mDialog.setMessage("正在查找运营商...");
						mDialog.show();
						int areaid = mArea.getId();
						// Reports the operators for this area id back to mBtnHandler.
						ProviderThread mProviderThread = new ProviderThread(
								AreaSearchChannelActivity.this, mBtnHandler,
								areaid);
						mProviderThread.start();
					}
				}
			});
			mLocalImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.setMessage("正在定位...");
					mDialog.show();
					new SuncamBDLocationListener(AreaSearchChannelActivity.this,
							new SuncamBDLocationListener.GPSExecutCity() {

						@Override
						public void reBack(BDLocation location) {
							// A null location means the fix failed; the user gets a toast and the
							// dialog is closed here.
							if (location != null) {
								// Turns the fix into an Area. An operator lookup is started only
								// when one is returned, and the dialog stays open for that
								// thread's result.
								Area mArea = Utility.saveAreaInfoByLocation(
										location,
										AreaSearchChannelActivity.this);
								mDialog.setMessage("正在查找运营商...");
								if (!Utility.isEmpty(mArea)) {
									int areaid = mArea.getId();
									ProviderThread mProviderThread = new ProviderThread(
											AreaSearchChannelActivity.this,
											mBtnHandler, areaid);
									mProviderThread.start();
								}
							} else {
								UiUtility.showToast(
										AreaSearchChannelActivity.this, "定位失败");
								mDialog.dismiss();
							}
						}
					});
				}
			});
		}
	}

	// 城市点击
	private void cityClick() {
		// Redraws the visible rows so that they reflect the newly stored city.
		mSearchListView.invalidateViews();
		String gpsCity = (String) DataUtils.getServiceGPS(this).get("gps");
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(
				AreaSearchChannelActivity.this);
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(gpsCity);
		// local dereferences the area, so the GPS city must resolve to a known area here.
		local(mArea);
		changeImageView();
	}

	private void local(Area _cInfo) {
		// 本地地市
		DataUtils.areaStart(true, this);
		// 拿到市名称
		BusinessArea businessArea = new BusinessArea(this);
		// getAreaByID takes a string, so the parent id is turned into one by concatenation.
		Area parentArea = businessArea.getAreaByID(_cInfo.getAreaParent() + "");
		// Saves city name, parent name (empty if the parent is not found), area id and parent id
		// as the current location.
		DataUtils.locationGPS(_cInfo.getAreaName(),
				!Utility.isEmpty(parentArea) ? parentArea.getAreaName() : "",
				_cInfo.getId(), _cInfo.getAreaParent(), this);
	}

	/**
	 * 线程实现搜索节目
	 */
	private class ThreadData extends Thread {
		private final String mTag;
		private final String mKeyWork;

		public ThreadData(String tag, String keyWork) {
			this.mTag = tag;
			this.mKeyWork = keyWork;
		}

		@Override
		public void run() {
			// The message is taken from mHandler, so sendMessage delivers the result back to the
			// UI thread.
			Message msg = mHandler.obtainMessage();
			if ("select".equals(mTag)) {
				BusinessArea mBusinessArea = new BusinessArea(
						AreaSearchChannelActivity.this);
				// Area search is local through BusinessArea and throws no checked exception, so it
				// never reaches case 3.
				msg.obj = mBusinessArea.getListAreaByAreaNameSearch(mKeyWork);
				msg.what = 2;
			} else if ("search".equals(mTag)) {
				try {
					// what is set before the request so that a thrown exception can replace it
					// with 3 and the exception object.
					msg.what = 1;
					msg.obj = channelInfoManage
							.requestByKeywordFindChannel(mKeyWork);
				} catch (ChannelProgramException e) {
					msg.what = 3;
					msg.obj = e;
				}
			}
			mHandler.sendMessage(msg);
			super.run();
		}
	}
}
