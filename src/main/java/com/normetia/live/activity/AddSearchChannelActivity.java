/*
 * Screen that searches either channels or areas by keyword, chosen by the "tag" intent extra:
 * "search" or "select". A search runs on a ThreadData worker, which posts the result to mHandler
 * on the UI thread, where it becomes the list adapter. In "select" mode the screen also shows the
 * stored GPS city and provider. The provider is refreshed by a ProviderThread or a location
 * callback, whose results go to mBtnHandler. That handler saves the provider and area through
 * DataUtils and then redraws the city row. The ProgressDialog is shared, so whichever handler
 * receives the result closes it.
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

public class AddSearchChannelActivity extends Activity {
	private TextView mCityLocal;
	private TextView mGPSCity;
	private ListView mSearchListView;
	private EditText mEdit;
	private ChannelInfoBusinessManage channelInfoManage;
	private ProgressDialog mDialog;
	private Button mDeleteImageView;
	private LinearLayout mLinearLayout;
	private TextView mProviderTitle;
	private ImageView mImageView;
	private ImageView mLocalImageView;
	/**
	 * False until the first onResume, so the refresh in onResume is skipped right after onCreate,
	 * which has already called localOrGps.
	 */
	private boolean isStart = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_search_channel);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		Intent intent = getIntent();
		if(intent!=null){
			// Without an intent nothing is set up, and later clicks have no listeners. The three
			// init calls must run in this order: binderListener uses mImageView and mDialog, which
			// initSearchWidget creates.
			String tag = intent
					.getStringExtra("tag");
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
		Intent intent = getIntent();
		// Later resumes reload the GPS city and provider, which may have changed while another
		// screen was in front.
		if (isStart) {
			if (intent != null) {
				String tag = intent.getStringExtra("tag");
				if ("select".equals(tag)) {
					localOrGps();
				}
			}
		}
		isStart = true;
		super.onResume();
	}

	private void initSearchWidget(String tag) {
		mSearchListView = (ListView) findViewById(R.id.search_listView);
		mSearchListView.setPadding(20, 0, 20, 0);
		mEdit = (EditText) findViewById(R.id.search_edit);
		mDeleteImageView = (Button) findViewById(R.id.delete_icon);
		mLinearLayout = (LinearLayout) findViewById(R.id.class_city);
		// The city and provider views are looked up only in "select" mode, so they stay null for
		// "search" and must not be touched there.
		if ("select".equals(tag)) {
			mLinearLayout.setVisibility(View.VISIBLE);
			mEdit.setHint("请输入区域关键字...");
			mGPSCity = (TextView) findViewById(R.id.gps_city);
			mProviderTitle = (TextView) findViewById(R.id.provider_title);
			mImageView = (ImageView) findViewById(R.id.city_img);
			mLocalImageView = (ImageView) findViewById(R.id.input_location);
			localOrGps();
		}
		channelInfoManage = new ChannelInfoBusinessManageImpl(
				this);
		mDialog = new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("正在加载...");
	}

	private void localOrGps() {
		// Each call rereads the saved city and GPS values from DataUtils rather than caching them,
		// so this can be called again whenever they change.
		String localCity = (String) DataUtils.getLocationCity(this).get("city");
		if (mCityLocal != null) {
			mCityLocal.setText(localCity);
		}
		String city = (String) DataUtils.getServiceGPS(this).get("gps");
		// An empty GPS city leaves the text and icon unchanged.
		if (mGPSCity !=null && !Utility.isEmpty(city)) {
			mGPSCity.setText(city);
			if (isProviderName()) {
				mImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.toggle_add));
				String providerName = DataUtils.getProvider(this);
				mProviderTitle.setText(providerName);
			}else {
				mImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.control_delete));
				mProviderTitle.setText("");
			}
		}
	}

	/**
	 * True only when the GPS city resolves to a known area and the stored city id matches it or is
	 * -1. For example, stored 5 and area 5 give true, stored 7 gives false, and stored -1 accepts
	 * any resolved area. An unknown city name gives false.
	 */
	private boolean isProviderName() {
		boolean flag = false;
		String city = (String) DataUtils.getServiceGPS(this).get("gps");
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		if(mArea!=null){
			int ciytId = DataUtils.getCityID(this);
			int areaid = mArea.getId();
			if(ciytId==areaid || ciytId==-1){
				flag = true;
			}
		}
		return flag;
	}

	private void initSearchData(final String tag) {
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before searching so the results list is not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						mEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				String searchTiaojian = mEdit.getText()
						.toString().trim();
				// The trimmed text is checked, so input made only of spaces shows the toast and
				// starts no thread.
				if (Utility.isEmpty(searchTiaojian)) {
					UiUtility.showToast(AddSearchChannelActivity.this,
							R.string.app_search_condition);
				} else {
					// The dialog stays up until mHandler receives the worker's message.
					mDialog.show();
					new ThreadData(tag, searchTiaojian).start();
				}
			}
		});
	}

	private void binderListener(String tag) {
		if ("select".equals(tag)) {
			final AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String city = (String) DataUtils.getServiceGPS(AddSearchChannelActivity.this).get("gps");
					Area mArea = null;
					// If the GPS city name matches no area, the click does nothing and no dialog
					// is shown.
					mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
					if(mArea!=null){
						mDialog.setMessage("正在查找运营商...");
						mDialog.show();
						int areaid = mArea.getId();
						// ProviderThread reports back through mBtnHandler, which closes the
						// dialog.
						new ProviderThread(AddSearchChannelActivity.this,
								mBtnHandler, areaid).start();
					}
				}
			});
			mLocalImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.setMessage("正在定位...");
					// The dialog is shown before locating starts and stays up through the provider
					// lookup. It is closed here only when locating fails.
					mDialog.show();
					new SuncamBDLocationListener(AddSearchChannelActivity.this, 
							new SuncamBDLocationListener.GPSExecutCity() {

						@Override
						public void reBack(BDLocation location) {
							if (location != null) {
								// Saves the located area first, then uses its id for the provider
								// lookup.
								Area mArea = Utility.saveAreaInfoByLocation(
										location,
										AddSearchChannelActivity.this);
								mDialog.setMessage("正在查找运营商...");
								int areaid = mArea.getId();
								new ProviderThread(AddSearchChannelActivity.this,
										mBtnHandler, areaid).start();
							} else {
								UiUtility.showToast(
										AddSearchChannelActivity.this,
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
	 * Receives the provider lookup results. Cases 10 and 12 both save the state, update the titles
	 * and call cityClick. Case 11 clears the provider display.
	 */
	private Handler mBtnHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				List<Operators> mOperators = (List<Operators>) msg.obj;
				// An empty or missing operator list skips everything except closing the dialog.
				if (!Utility.isEmpty(mOperators)) {
					int size = mOperators.size();
					int areaId = msg.arg1;
					// With several operators the user picks one in ProviderDialog. That dialog is
					// given this handler so it can send its result back.
					if (size >1) {
						new ProviderDialog(
								AddSearchChannelActivity.this.getParent(),
								mOperators, areaId, this).show();
					}else {
						// With exactly one operator, it is saved as the provider without asking.
						Operators operators = mOperators.get(0);
						String name = operators.getName();
						DataUtils.provider(AddSearchChannelActivity.this, name);
						DataUtils.editToHome(1109,
								AddSearchChannelActivity.this);
						mProviderTitle.setText(name);
						String city = (String) DataUtils.getServiceGPS(
								AddSearchChannelActivity.this).get(
								"gps");
						mGPSCity.setText(city);
						cityClick();
					}
				}
				mDialog.dismiss();
				break;
			case 11:
				mImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.control_delete));
				mProviderTitle.setText("");
				mDialog.dismiss();
				break;
			case 12:
				// Reads the provider back from storage, so it must already have been saved before
				// this message arrives.
				String tilte = DataUtils
						.getProvider(AddSearchChannelActivity.this);
				DataUtils.editToHome(1109,
						AddSearchChannelActivity.this);
				mProviderTitle.setText(tilte);
				String city = (String) DataUtils.getServiceGPS(
						AddSearchChannelActivity.this).get(
						"gps");
				mGPSCity.setText(city);
				cityClick();
				mDialog.dismiss();
				break;
			}
		}
	};

	// 1: channel search result, 2: area search result, 3: channel search error
	private final Handler mHandler = new Handler() {
		// Both handlers are created on the UI thread, so they can update views even though the
		// messages come from worker threads.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				@SuppressWarnings("unchecked")
				List<ChannelInfo> searchChannels = (List<ChannelInfo>) msg.obj;
				// The adapter is rebuilt from each result; an earlier list is not merged in.
				AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(
						AddSearchChannelActivity.this, searchChannels);
				mSearchListView.setAdapter(mAddChannelAdapter);
				break;
			case 2:
				mDialog.dismiss();
				@SuppressWarnings("unchecked")
				List<Area> mAreas = (List<Area>) msg.obj;
				if (!Utility.isEmpty(mAreas)) {
					UpdateAreaAdapter mUpdateAreaAdapter = new UpdateAreaAdapter(
							AddSearchChannelActivity.this, mAreas);
					mSearchListView.setAdapter(mUpdateAreaAdapter);
					// Makes the city row visible again after a successful area search.
					mLinearLayout.setVisibility(View.VISIBLE);
				} else {
					UiUtility.showToast(AddSearchChannelActivity.this,
					"没有您要查询的区域");
				}
				break;
			case 3:
				mDialog.dismiss();
				ChannelProgramException e=(ChannelProgramException)msg.obj;
				// The error toast appears only when the exception carries HTTP data; otherwise the
				// dialog just closes.
				if(e!=null && e.getHttpbaseData()!=null)
				UiUtility.showToast(AddSearchChannelActivity.this, e.getHttpbaseData().getError());
				break;
			}
		};
	};

	/**
	 * invalidateViews redraws the visible rows so they reflect the newly saved area.
	 */
	private void cityClick() {
		mSearchListView.invalidateViews();
		String city = (String) DataUtils.getServiceGPS(this).get("gps");
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		// The area looked up from the GPS city is passed on unchecked, so the city must resolve to
		// a known area before this is called.
		local(mArea);
		if (isProviderName()) {
			mImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.toggle_add));
		}else {
			mImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.control_delete));
		}
	}

	/**
	 * Saves the area as the GPS location. If its parent is not found, an empty parent name is
	 * stored, while the parent id is still stored as is.
	 */
	private void local(Area area) {
		DataUtils.areaStart(true, this);
		BusinessArea businessArea = new BusinessArea(this);
		// getAreaByID takes a string, so the parent id is converted, for example 12 becomes "12".
		Area parentArea = businessArea.getAreaByID(area.getAreaParent() +"");
		DataUtils.locationGPS(area.getAreaName(), Utility.isEmpty(parentArea) ? ""
				: parentArea.getAreaName(), area.getId(),
				area.getAreaParent(), this);
	}

	/**
	 * Runs the keyword search off the UI thread and posts a single message to mHandler.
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
			Message msg = mHandler.obtainMessage();
			// "select" searches areas by name and posts what=2. "search" requests channels and
			// posts what=1.
			if ("select".equals(mTag)) {
				BusinessArea mBusinessArea = new BusinessArea(
						AddSearchChannelActivity.this);
				msg.obj = mBusinessArea.getListAreaByAreaNameSearch(mKeyWork);
				msg.what = 2;
			} else if ("search".equals(mTag)) {
				try {
					// what is set before the request. On success it stays 1, and the catch
					// replaces it with 3 and the exception.
					msg.what = 1;	
					msg.obj = channelInfoManage
							.requestByKeywordFindChannel(mKeyWork);
				} catch (ChannelProgramException e) {
					msg.what=3;
					msg.obj=e;
				}
			}
			mHandler.sendMessage(msg);
			super.run();
		}
	}
	@Override
	public void onBackPressed() {
		// Updates the channel data before the activity finishes, so the screen being returned to
		// sees any changes made here.
		Utility.updateChannelData(AddSearchChannelActivity.this);
		super.onBackPressed();
	}
}
