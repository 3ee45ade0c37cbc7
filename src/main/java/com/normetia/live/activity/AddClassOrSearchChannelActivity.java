/*
 * Runs one screen in two modes, chosen by the "tag" extra. In "search" mode it looks up channels
 * by keyword. In "select" mode it searches areas and lets the user pick a GPS city and its
 * provider (operator). Keyword searches run on a ThreadData worker, which posts its result to
 * mHandler, and mHandler swaps the list adapter on the UI thread. Provider lookups run on a
 * ProviderThread that reports to mBtnHandler, and that handler updates the provider title, the
 * city label and the saved area. One shared progress dialog is shown before each background job
 * and dismissed by whichever handler receives the result.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.normetia.live.utils.SuncamBDLocationListener;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.List;

public class AddClassOrSearchChannelActivity extends Activity {
	private ListView mSearchListView;
	private LinearLayout mLinearLayout;
	private Button mDeleteImageView;
	private EditText mEdit;
	private ProgressDialog mDialog;
	private ChannelInfoBusinessManage channelInfoManage;
	private TextView mCityLocal, mGPSCity;
	private ImageView mImageView, mLocalImageView;
	private TextView mProviderTitle;
	/**
	 * Stays false until the first onResume, so the resume right after onCreate does not refresh
	 * the labels a second time; later resumes, such as on returning from another screen, re-read
	 * the stored city and provider.
	 */
	private boolean isStart = false;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_channel);

		SuncamActivityManager.getScreenManager().pushActivity(this);
		Intent intent = getIntent();
		// The order matters: initSearchWidget binds the views and creates mDialog and
		// channelInfoManage, which the listeners set up by the next two calls use when clicked.
		if (intent != null) {
			String tag = intent.getStringExtra("tag");
			initSearchWidget(tag);
			initSearchData(tag);
			binderListener(tag);
		}

	};
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		Intent intent = getIntent();
		// For example, on the first resume isStart is false and only the flag is set; on the
		// second resume in "select" mode localOrGps runs.
		if (isStart && intent != null) {
			String tag = intent.getStringExtra("tag");
			if ("select".equals(tag)) {
				localOrGps();
			}
		}
		isStart = true;
		super.onResume();
	}

	private void initSearchWidget(String tag) {
		mSearchListView = (ListView) findViewById(R.id.search_listView);
		mEdit = (EditText) findViewById(R.id.search_edit);
		mDeleteImageView = (Button) findViewById(R.id.delete_icon);
		mLinearLayout = (LinearLayout) findViewById(R.id.class_city);
		// The GPS city, provider title and icon views are bound only in "select" mode; in "search"
		// mode those fields stay null.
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
	 * Copies the stored GPS city into its label when it is non-empty, then shows either the add
	 * icon with the saved provider name or the delete icon with an empty title, depending on
	 * isProviderName.
	 */
	private void localOrGps() {
		// 当前定位城市
		String localCity = (String) DataUtils.getLocationCity(this).get("city");
		if (mCityLocal != null) {
			mCityLocal.setText(localCity);
		}
		// GPS定位选择的城市
		String city = (String) DataUtils.getServiceGPS(this).get("gps");
		if (mGPSCity != null && !Utility.isEmpty(city)) {
			mGPSCity.setText(city);
			if (isProviderName()) {
				mImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.toggle_add));

				String providerName = DataUtils.getProvider(this);
				mProviderTitle.setText(providerName);

			} else {
				mImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.control_delete));
				mProviderTitle.setText("");
			}
		}
	}

	/**
	 * 判断是否已选择城市闭包
	 * 
	 * @return true 已选择 false 未选择
	 */
	private boolean isProviderName() {
		boolean flag = false;
		String city = (String) DataUtils.getServiceGPS(this).get("gps");
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		if (mArea != null) {

			int ciytId = DataUtils.getCityID(this);
			int areaid = mArea.getId();
			// A stored city ID of -1 counts as a match: stored 5 with area 5 gives true, stored 5
			// with area 7 gives false, and a GPS name with no matching Area gives false.
			if (ciytId == areaid || ciytId == -1) {
				flag = true;
			}

		}
		return flag;
	}

	private void initSearchData(final String tag) {
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Hides the soft keyboard before the search starts so the results list is not
				// covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						AddClassOrSearchChannelActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				String searchTiaojian = mEdit.getText().toString().trim();

				// The text is trimmed first, so input made only of spaces counts as empty and
				// shows a toast instead of starting a request.
				if (Utility.isEmpty(searchTiaojian)) {
					UiUtility.showToast(
							AddClassOrSearchChannelActivity.this,
							R.string.app_search_condition);
				} else {
					// The dialog shown here is dismissed by mHandler in cases 1, 2 and 3.
					mDialog.show();
					// 请求
					new ThreadData(tag, searchTiaojian).start();
				}
			}
		});
	}

	private void binderListener(String tag) {
		if ("select".equals(tag)) {
			// One area service instance is created here and reused by every click on the city
			// icon.
			final AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
			mImageView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					String city = (String) DataUtils.getServiceGPS(
							AddClassOrSearchChannelActivity.this).get(
							"gps");
					// If the stored GPS name matches no Area, the click does nothing and no dialog
					// appears.
					Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
					if (mArea != null) {
						mDialog.setMessage("正在查找运营商...");
						mDialog.show();
						int areaid = mArea.getId();
						new ProviderThread(
								AddClassOrSearchChannelActivity.this,
								mBtnHandler, areaid).start();
					}

				}
			});

			mLocalImageView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					mDialog.setMessage("正在定位...");
					mDialog.show();

					// On a non-null location, the area is saved from that location and a provider
					// lookup starts for its ID while the dialog stays up for mBtnHandler to
					// dismiss; on a null location, a failure toast is shown and the dialog is
					// dismissed here.
					new SuncamBDLocationListener(
							AddClassOrSearchChannelActivity.this,
							new SuncamBDLocationListener.GPSExecutCity() {

								public void reBack(BDLocation location) {
									if (location != null) {
										Area mArea = Utility
												.saveAreaInfoByLocation(
														location,
														AddClassOrSearchChannelActivity.this);

										mDialog.setMessage("正在查找运营商...");
										int areaid = mArea.getId();
										new ProviderThread(
												AddClassOrSearchChannelActivity.this,
												mBtnHandler, areaid).start();
									} else {
										UiUtility
												.showToast(
														AddClassOrSearchChannelActivity.this,
														"定位失败");
										mDialog.dismiss();

									}

								}
							});

				}
			});

		}
	}

	/**
	 * 选择城市或者GPS选择城市
	 */
	private void cityClick() {
		// Redraws the list, saves the stored GPS area as the current location, then updates the
		// city icon to match isProviderName.
		mSearchListView.invalidateViews();
		// GPS
		String city = (String) DataUtils.getServiceGPS(this).get("gps");
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		local(mArea);
		if (isProviderName()) {
			mImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.toggle_add));
		} else {
			mImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.control_delete));
		}
	}

	/**
	 * 把当前定位的城市保存
	 */
	private void local(Area area) {

		// Sets the area-start flag, then stores the area's name, its parent's name, its ID and its
		// parent ID; the parent name is an empty string when no area has the parent ID.
		DataUtils.areaStart(true, this);

		BusinessArea businessArea = new BusinessArea(this);
		Area parentArea = businessArea.getAreaByID(area.getAreaParent() + "");
		DataUtils.locationGPS(area.getAreaName(),
				Utility.isEmpty(parentArea) ? "" : parentArea.getAreaName(),
				area.getId(), area.getAreaParent(), this);

	}

	private class ThreadData extends Thread {
		private final String mTag;
		private final String mKeyWork;

		public ThreadData(String tag, String keyWork) {
			mTag = tag;
			mKeyWork = keyWork;

		};

		public void run() {

			// The what code tells mHandler how to read obj: 2 for a list of areas, 1 for a list of
			// channels, 3 for a ChannelProgramException; any other tag leaves what at 0, which
			// falls to the default case.
			Message msg = mHandler.obtainMessage();
			if ("select".equals(mTag)) {
				BusinessArea mBusinessArea = new BusinessArea(
						AddClassOrSearchChannelActivity.this);
				msg.obj = mBusinessArea.getListAreaByAreaNameSearch(mKeyWork);
				msg.what = 2;
			} else if ("search".equals(mTag)) {
				try {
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

	/**
	 * This handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there, and the worker can hand results to the views through it.
	 */
	private final Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Channel results replace the adapter and hide the city panel, which only "select"
			// mode uses.
			case 1:
				mDialog.dismiss();
				List<ChannelInfo> searchChannels = (List<ChannelInfo>) msg.obj;
				AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(
						AddClassOrSearchChannelActivity.this, searchChannels);
				mSearchListView.setAdapter(mAddChannelAdapter);
				mLinearLayout.setVisibility(View.GONE);
				break;
			case 2:
				mDialog.dismiss();
				List<Area> mAreas = (List<Area>) msg.obj;
				// An empty area result shows a toast and keeps whatever adapter the list already
				// had.
				if (!Utility.isEmpty(mAreas)) {
					UpdateAreaAdapter mUpdateAreaAdapter = new UpdateAreaAdapter(
							AddClassOrSearchChannelActivity.this, mAreas);
					mSearchListView.setAdapter(mUpdateAreaAdapter);
					mLinearLayout.setVisibility(View.VISIBLE);
				} else {
					UiUtility.showToast(AddClassOrSearchChannelActivity.this,
							"没有您要查询的区域");
				}
				break;
			case 3:
				mDialog.dismiss();
				ChannelProgramException e = (ChannelProgramException) msg.obj;
				// A toast appears only when the exception carries HTTP base data; otherwise the
				// dialog just closes.
				if (e != null && e.getHttpbaseData() != null) {
					UiUtility.showToast(AddClassOrSearchChannelActivity.this,
							e.getHttpbaseData().getError());
				}
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Receives operator results from ProviderThread, and is also passed to ProviderDialog; code 10
	 * carries the operator list in obj and the area ID in arg1.
	 */
	private Handler mBtnHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				List<Operators> mOperators = (List<Operators>) msg.obj;

				if (!Utility.isEmpty(mOperators)) {

					int size = mOperators.size();
					int areaId = msg.arg1;
					// With more than one operator, the choice goes to a dialog; with exactly one,
					// its name is saved as the provider, the title and city labels are refreshed,
					// and cityClick stores the area.
					if (size > 1) {
						new ProviderDialog(
								AddClassOrSearchChannelActivity.this.getParent(),
								mOperators, areaId, this).show();
					} else {
						Operators operators = mOperators.get(0);
						String name = operators.getName();

						DataUtils.provider(
								AddClassOrSearchChannelActivity.this, name);
						DataUtils.editToHome(
								1109,
								AddClassOrSearchChannelActivity.this);

						mProviderTitle.setText(name);

						String city = (String) DataUtils.getServiceGPS(
								AddClassOrSearchChannelActivity.this)
								.get("gps");
						mGPSCity.setText(city);

						cityClick();

					}

				}
				mDialog.dismiss();

				break;

			// Resets the icon to the delete image and clears the provider title.
			case 11:

				mImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.control_delete));
				mProviderTitle.setText("");
				mDialog.dismiss();
				break;

			// Reads the provider already saved and repeats the same refresh as the single-operator
			// path.
			case 12:

				String tilte = DataUtils
						.getProvider(AddClassOrSearchChannelActivity.this);

				DataUtils.editToHome(1109,
						AddClassOrSearchChannelActivity.this);

				mProviderTitle.setText(tilte);

				String city = (String) DataUtils.getServiceGPS(
						AddClassOrSearchChannelActivity.this).get("gps");
				mGPSCity.setText(city);
				cityClick();

				mDialog.dismiss();
				break;

			}
		};
	};
}
