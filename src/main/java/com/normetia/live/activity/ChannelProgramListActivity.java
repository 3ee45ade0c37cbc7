/*
 * Shows one week of day tabs and the program list for one channel on the chosen day, and opens a
 * program's details when a row is tapped. onCreate resolves the channel from the intent or
 * ContextData, builds the week header for today, then loads today's list. Each load runs on a
 * CustThread that fetches programs, writes mListProgram, selectId and isPlayingEven, and then
 * posts a message. mhandler reads those fields on the UI thread to switch between the loading view
 * and the list. Day taps reuse the same thread path with UPDATE_LISTVIEW.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.adapter.ProgramItemAdpter;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.ChannelProgram;
import com.normetia.live.entities.Day;
import com.normetia.live.entities.Week;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelProgramService;
import com.normetia.live.http.impl.ChannelProgramServiceImpl;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.NavigationOnClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 显示频道某天节目列表的Activity类
 * 
 */
public class ChannelProgramListActivity extends Activity {
	private static final String TAG = "ChannelProgramListActivity";
	/**
	 * Week holding today's date, built by initWeekDateValue; setWeekListener reads it, so it must
	 * be set before listeners are attached.
	 */
	private Week mWeek;
	private List<ChannelProgram> mListProgram = new ArrayList<ChannelProgram>();
	private LinearLayout mMonday, mTuesday, mWednesday, mThursday, mFriday,
			mSaturday, mSunday;
	private TextView mDateMonday, mDateTuesday, mDateWednesday, mDateThursday,
			mDateFriday, mDateSaturday, mDateSunday;
	private TextView mMonthMonday, mMonthTuesday, mMonthWednesday,
			mMonthThursday, mMonthFriday, mMonthSaturday, mMonthSunday;
	private ChannelProgramService mChannelProgramService;
	private int mChannelId;
	private String mChannelName;
	private String mChannelIcon;
	private TextView programChannelName;
	private ListView mListView;
	/**
	 * Day layout currently drawn with calendar_border; day clicks compare against it to skip
	 * reloading the day already shown.
	 */
	private LinearLayout selectedLinearLayout;
	private LinearLayout mainLayout;
	private LinearLayout mLoading;
	private ProgramItemAdpter mProgramItemAdpter;
	/**
	 * Passed to every new ProgramItemAdpter; set to true by CustThread when the computed selectId
	 * is odd.
	 */
	private boolean isPlayingEven = false;
	/**
	 * Digit width handed to Utility.addZeroInNum for the day-of-month text.
	 */
	private int number = 2;

	// 加载视图
	private final int LOADING_VIEW = 2;
	// 初始化列表
	private final int INIT_LISTVIEW = 3;
	// 更新列表
	private final int UPDATE_LISTVIEW = 4;
	/**
	 * Row index the list scrolls to after a load; it is written on the worker thread and read by
	 * mhandler.
	 */
	private int selectId = 0;

	protected ContextData mContextData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		mContextData = ContextData.instanceContextData(ChannelProgramListActivity.this);
		mChannelId = this.getIntent().getIntExtra("channelId", 0);
		if (mChannelId <= 0) {
			// Falls back to the shared business data when the intent carries no positive id; a
			// missing or unparsable value leaves 0.
			mChannelId = (!Utility.isEmpty(mContextData.getBusinessData("channelId"))) ? Utility.CInt(mContextData.getBusinessData("channelId").toString(), 0) : 0;
		}
		// An empty channelName in ContextData becomes the literal "0".
		mChannelName = (!Utility.isEmpty(mContextData.getBusinessData("channelName"))) ? ("" + mContextData.getBusinessData("channelName")) : "0";
		initChannelIcon(getIntent());
		Log.i(TAG, "channelId:" + mChannelId + " channel Name:" + mChannelName);
		mChannelProgramService = new ChannelProgramServiceImpl(this);
		setContentView(R.layout.channel_program_list);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		initComponent();
		// initData must run before setListener, because setWeekListener dereferences mWeek, which
		// initWeekDateValue creates.
		initData();
		setListener();
	}

	/**
	 * 初始化频道图标
	 * 
	 * @param intent
	 */
	private void initChannelIcon(Intent intent) {
		if (!Utility.isEmpty(intent.getStringExtra("channelIcon"))) {
			mChannelIcon = intent.getStringExtra("channelIcon");
		} else {
			mChannelIcon = (String) mContextData.getBusinessData("channelIcon");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		Utility.onEventBegin(this, "live_detail_epgin");
		// Assumes this activity is embedded in a ChannelProgramDetailsActivity; the scan button is
		// placed on the parent's navigation bar.
		final ChannelProgramDetailsActivity mActivity = (ChannelProgramDetailsActivity) getParent();
		// 添加导航条右侧图片
		mActivity.setNavigationRightImage(R.drawable.barcode, new NavigationOnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(ChannelProgramListActivity.this, CaptureActivity.class);
				openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The parent starts the scanner with request code 8, so the result is delivered to
				// the parent and not to this activity.
				mActivity.startActivityForResult(openCameraIntent, 8);
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
		Utility.onEventEnd(this, "live_detail_epgout");
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		mListView = (ListView) ChannelProgramListActivity.this.findViewById(R.id.list_channel_program);
		mainLayout = (LinearLayout) ChannelProgramListActivity.this.findViewById(R.id.main_layout);
		mLoading = (LinearLayout) ChannelProgramListActivity.this.findViewById(R.id.loading_layout);
		initWeekDateComponent();
	}

	/**
	 * 初始化周，日，月组件
	 */
	private void initWeekDateComponent() {
		mMonday = (LinearLayout) ChannelProgramListActivity.this.findViewById(R.id.program_list_monday);
		mTuesday = (LinearLayout) ChannelProgramListActivity.this.findViewById(R.id.program_list_tuesday);
		mWednesday = (LinearLayout) ChannelProgramListActivity.this.findViewById(R.id.program_list_wednesday);
		mThursday = (LinearLayout) ChannelProgramListActivity.this.findViewById(R.id.program_list_thursday);
		mFriday = (LinearLayout) ChannelProgramListActivity.this.findViewById(R.id.program_list_friday);
		mSaturday = (LinearLayout) ChannelProgramListActivity.this.findViewById(R.id.program_list_saturday);
		mSunday = (LinearLayout) ChannelProgramListActivity.this.findViewById(R.id.program_list_sunday);

		mDateMonday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.day_monday);
		mDateTuesday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.day_tuesday);
		mDateWednesday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.day_wednesday);
		mDateThursday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.day_thursday);
		mDateFriday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.day_friday);
		mDateSaturday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.day_saturday);
		mDateSunday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.day_sunday);

		mMonthMonday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.month_monday);
		mMonthTuesday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.month_tuesday);
		mMonthWednesday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.month_wednesday);
		mMonthThursday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.month_thursday);
		mMonthFriday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.month_friday);
		mMonthSaturday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.month_saturday);
		mMonthSunday = (TextView) ChannelProgramListActivity.this.findViewById(R.id.month_sunday);
	}

	/**
	 * 设置事件监听
	 */
	private void setListener() {
		setWeekListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the row through the adapter, so the tapped ChannelProgram comes from the
				// adapter built for the last load.
				ChannelProgram _cProgram = (ChannelProgram) parent.getItemAtPosition(position);
				Intent _intent = new Intent(ChannelProgramListActivity.this, ChannelProgramDetailsActivity.class);
				_intent.putExtra("channelId", mChannelId);
				_intent.putExtra("channelName", mChannelName);
				_intent.putExtra("channelProgramName", _cProgram.getProgramName());
				_intent.putExtra("channelProgramId", _cProgram.getId());
				_intent.putExtra("channelProgramEPGId", _cProgram.getEpgId());
				_intent.putExtra("channelProgramTime", _cProgram.getProgramPlayTime());
				_intent.putExtra("channelIcon", mChannelIcon);
				Log.i(TAG, "channelId:" + id + " channel Name:" + mChannelName);
				ChannelProgramListActivity.this.startActivity(_intent);
				// Finishes this list so the details screen replaces it instead of stacking on top.
				ChannelProgramListActivity.this.finish();
			}
		});

		// Logs scroll state and positions only; it changes nothing.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.i("wave", "onScrollStateChanged" + scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.i("wave", "firstVisibleItem:" + firstVisibleItem + " visibleItemCount:" + visibleItemCount + " totalItemCount:" + totalItemCount);
			}
		});
	}

	/**
	 * 设置周日期点击监听
	 */
	private void setWeekListener() {
		mMonday.setOnClickListener(new WeekOnClickListener(mMonday, mWeek.getMonday()));
		mTuesday.setOnClickListener(new WeekOnClickListener(mTuesday, mWeek.getTuesday()));
		mWednesday.setOnClickListener(new WeekOnClickListener(mWednesday, mWeek.getWednesday()));
		mThursday.setOnClickListener(new WeekOnClickListener(mThursday, mWeek.getThursday()));
		mFriday.setOnClickListener(new WeekOnClickListener(mFriday, mWeek.getFriday()));
		mSaturday.setOnClickListener(new WeekOnClickListener(mSaturday, mWeek.getSaturday()));
		mSunday.setOnClickListener(new WeekOnClickListener(mSunday, mWeek.getSunday()));
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 发送Message
		mhandler.removeMessages(LOADING_VIEW);
		// Shows the spinner at once; CustThread posts LOADING_VIEW again when it starts.
		mhandler.sendEmptyMessage(LOADING_VIEW);
		initWeekDateValue();
		Day currentDay = new Day(new Date(DateTools.getCurrentTime()));
		// The first load uses the current time and posts INIT_LISTVIEW, which builds the adapter
		// without toggling list visibility.
		new CustThread(currentDay, INIT_LISTVIEW).start();
	}

	/**
	 * 设置列表数据
	 */
	private void setListViewData() {
		if (Utility.isEmpty(mListProgram)) {
			UiUtility.showToast(ChannelProgramListActivity.this, R.string.app_data_empty);
		} else {
			mProgramItemAdpter = new ProgramItemAdpter(this, mListProgram, isPlayingEven);
			mListView.setAdapter(mProgramItemAdpter);
		}
	}

	/**
	 * 更新列表数据
	 */
	private void updateListItemData() {
		// Unlike setListViewData, an empty day also hides the list, and a non-empty one shows it
		// again, so a previous day's rows do not stay on screen.
		if (Utility.isEmpty(mListProgram)) {
			Utility.hideView(mListView);
			UiUtility.showToast(ChannelProgramListActivity.this, R.string.app_data_empty);
		} else if (!Utility.isEmpty(mListProgram)) {
			Utility.showView(mListView);
			mProgramItemAdpter = new ProgramItemAdpter(this, mListProgram, isPlayingEven);
			mListView.setAdapter(mProgramItemAdpter);
		}
	}

	/**
	 * 初始化周日期
	 */
	private void initWeekDateValue() {
		Date date = DateTools.getFormatCurrentTimeToDate();
		mWeek = new Week(date);
		setDayWeekAndMonth();
	}

	/**
	 * 获取历史节目列表数据
	 * 
	 * @param pDay
	 *            日期
	 * @return
	 */
	private List<ChannelProgram> getListProgram(Day pDay) {
		List<ChannelProgram> programs = new ArrayList<ChannelProgram>();
		try {
			// Runs on a CustThread; the channel id is sent as a string and the day as yyyy-MM-dd.
			programs = mChannelProgramService.getListChannelProgramsByDateTime("" + mChannelId, pDay.format("yyyy-MM-dd"));
		} catch (ChannelProgramException cpe) {
			// Prefers the error text from the response data; otherwise uses the exception message.
			// Either way the empty list created above is returned.
			if(!Utility.isEmpty(cpe.getHttpbaseData())){
				UiUtility.showToast(ChannelProgramListActivity.this, cpe.getHttpbaseData().getError());
			}else{
				UiUtility.showToast(ChannelProgramListActivity.this, cpe.getMessage());
			}
		}
		return programs;
	}

	/**
	 * 初始化周和月
	 */
	private void setDayWeekAndMonth() {
		setDayView(mWeek.getMonday(), mMonday, mDateMonday, mMonthMonday);
		setDayView(mWeek.getTuesday(), mTuesday, mDateTuesday, mMonthTuesday);
		setDayView(mWeek.getWednesday(), mWednesday, mDateWednesday, mMonthWednesday);
		setDayView(mWeek.getThursday(), mThursday, mDateThursday, mMonthThursday);
		setDayView(mWeek.getFriday(), mFriday, mDateFriday, mMonthFriday);
		setDayView(mWeek.getSaturday(), mSaturday, mDateSaturday, mMonthSaturday);
		setDayView(mWeek.getSunday(), mSunday, mDateSunday, mMonthSunday);
	}

	/**
	 * 设置日期视图
	 * 
	 * @param pDay
	 *            日期类
	 * @param layoutLinearDay
	 *            日期所在的组件布局
	 * @param pDayOfMonth
	 *            日期数字
	 * @param pDayMonthOfYear
	 *            日期对应的月份
	 */
	private void setDayView(Day pDay, LinearLayout layoutLinearDay, TextView pDayOfMonth, TextView pDayMonthOfYear) {
		pDayOfMonth.setText(Utility.addZeroInNum(pDay.getDayOfMonth(), number));
		pDayMonthOfYear.setText(Utility.getChinaMonthOfYear(ChannelProgramListActivity.this, pDay.getDayMonthOfYear()));
		// Only today's tab gets the border and becomes the selection; the other six keep their
		// layout background.
		if (pDay.isToday()) {
			selectedLinearLayout = layoutLinearDay;
			layoutLinearDay.setBackgroundResource(R.drawable.calendar_border);
		} else {
			selectId = 0;
		}
	}

	/**
	 * 日期点击事件
	 * 
	 */
	class WeekOnClickListener implements View.OnClickListener {
		private LinearLayout mlayoutDay;
		private Day mDay;

		public WeekOnClickListener(LinearLayout pLayout, Day pDay) {
			mlayoutDay = pLayout;
			mDay = pDay;
		}

		@Override
		public void onClick(View v) {
			// Requires selectedLinearLayout to be non-null, which holds once setDayView has found
			// today in mWeek. Clicking the tab already shown does nothing.
			if (selectedLinearLayout.getId() != v.getId()) {
				mlayoutDay.setBackgroundResource(R.drawable.calendar_border);
				// Restores the old tab's plain calendar background before moving the selection to
				// the clicked tab.
				if (!Utility.isEmpty(selectedLinearLayout) && !mlayoutDay.equals(selectedLinearLayout)) {
					selectedLinearLayout.setBackgroundResource(R.drawable.calendar);
				}
				selectedLinearLayout = mlayoutDay;
				// Each click starts its own thread, so a quick second click can overlap an earlier
				// load; whichever thread finishes last sets mListProgram.
				new CustThread(mDay, UPDATE_LISTVIEW).start();
			}
		}
	}

	/**
	 * 显示正常正常视图
	 */
	@SuppressWarnings("deprecation")
	private void normalView() {
		// 隐藏加载动画
		if (!Utility.isEmpty(mLoading)) {
			Utility.goneView(mLoading);
		}
		if (!Utility.isEmpty(mainLayout)) {
			Utility.showView(mainLayout);
		}
	}

	/**
	 * 显示加载动画视图
	 */
	@SuppressWarnings("deprecation")
	private void loadingView() {
		if (!Utility.isEmpty(mLoading)) {
			Utility.showView(mLoading);
		}
		if (!Utility.isEmpty(mainLayout)) {
			Utility.goneView(mainLayout);
		}
	}

	/**
	 * Background loader: fetches one day's programs, picks the row to scroll to, and always posts
	 * messageWhat so the loading view is replaced.
	 */
	private class CustThread extends Thread {
		private Day mDay;
		private int messageWhat;
		public CustThread(Day pDay, int pwhat) {
			mDay = pDay;
			messageWhat = pwhat;
		}

		@Override
		public void run() {
			// 发送Message
			mhandler.removeMessages(LOADING_VIEW);
			mhandler.sendEmptyMessage(LOADING_VIEW);
			try {
				// Reset first, so a day with no playing program leaves 0, which checkSelectId
				// rejects and no scroll happens.
				selectId = 0;
				mListProgram = getListProgram(mDay);
				if (!Utility.isEmpty(mListProgram)) {
					for (int index = 0; index < mListProgram.size(); index++) {
						ChannelProgram _channelProgram = mListProgram.get(index);
						// Stops at the first program marked as playing.
						if (_channelProgram.isPlaying()) {
							selectId = index;
							break;
						}
					}
					if (selectId > 1) {
						// Backs the scroll target up three rows so the playing item appears below
						// the top. For example, a playing index of 10 gives 7, and setSelection(7)
						// puts item 10 in the fourth row. An index of 2 gives -1, which disables
						// scrolling.
						selectId = selectId - 3;
					}
					// 选中下标为奇数时标记正在播放项的奇偶
					if (selectId >= 0) {
						// With index 10, selectId 7 is odd, so the flag is set. An even selectId
						// leaves the flag as it already was.
						if (selectId % 2 == 1) {
							isPlayingEven = true;
						}
					} 
				}
			} catch (ChannelProgramException cpe) {
				UiUtility.showToast(ChannelProgramListActivity.this, cpe.getHttpbaseData().getError());
			} catch (Exception e) {
				Log.i(TAG, "" + e.getMessage());
			} finally {
				mhandler.removeMessages(messageWhat);
				// Sent from finally, so the list and main layout are shown again even after an
				// exception; the earlier message of the same kind is removed first.
				mhandler.sendEmptyMessage(messageWhat);
			}
		}
	}

	/**
	 * 处理消息的handler
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING_VIEW:
				loadingView();
				break;
			case INIT_LISTVIEW:
				setListViewData();
				normalView();
				// Both list cases refresh the adapter, hide the spinner, then scroll only when
				// selectId is a real row past the first.
				if (checkSelectId()) {
					mListView.setSelection(selectId);
				}
				break;
			case UPDATE_LISTVIEW:
				updateListItemData();
				normalView();
				if (checkSelectId()) {
					mListView.setSelection(selectId);
				}
				break;
			default:
				break;
			}
		}
	};
	private boolean checkSelectId() {
		// True only for 0 < selectId < list size; 0, negative or stale indexes from a shorter list
		// are rejected.
		if (selectId > 0 && !Utility.isEmpty(mListProgram) && selectId < mListProgram.size()) {
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
