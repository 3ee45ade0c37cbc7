/*
 * Shows this week's program list for one channel, one day at a time. The seven day cells are
 * filled in Monday to Sunday order from a Week built on the current date, and today's cell is
 * selected at once. Selecting a day puts a border on its cell and cancels any earlier ProgramTask.
 * It then starts a new task that loads that day's programs and scrolls near the one playing.
 * Tapping a program opens its detail page.
 */
package com.normetia.live.kukan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.ChannelProgramDetailsActivity;
import com.normetia.live.adapter.ProgramItemAdpter;
import com.normetia.live.entities.ChannelProgram;
import com.normetia.live.entities.Day;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.entities.Week;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelProgramService;
import com.normetia.live.http.impl.ChannelProgramServiceImpl;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * 节目单（ChannelProgramActivity 第三页，EPG 按钮进入时直接显示）：本频道本周每天的节目
 * （同 ChannelProgramListActivity，布局 channel_program_list），先显示今天并滚到正在播的节目，
 * 点击节目进入节目详情。
 */
public class ProgramMenuFrament extends Fragment {
	/**
	 * The three arrays run in parallel with the days array, index 0 being Monday through index 6
	 * Sunday.
	 */
	private static final int[] DAY_LAYOUTS = { R.id.program_list_monday, R.id.program_list_tuesday,
			R.id.program_list_wednesday, R.id.program_list_thursday, R.id.program_list_friday,
			R.id.program_list_saturday, R.id.program_list_sunday };
	private static final int[] DAY_TEXTS = { R.id.day_monday, R.id.day_tuesday, R.id.day_wednesday,
			R.id.day_thursday, R.id.day_friday, R.id.day_saturday, R.id.day_sunday };
	private static final int[] MONTH_TEXTS = { R.id.month_monday, R.id.month_tuesday, R.id.month_wednesday,
			R.id.month_thursday, R.id.month_friday, R.id.month_saturday, R.id.month_sunday };

	private Activity mActivity;
	private ChannelProgramService mChannelProgramService;
	private int mChannelId;
	private ListView mListView;
	private View mMainLayout, mLoading, mSelectedDay;
	private ProgramTask mTask;

	public ProgramMenuFrament() {
	}

	// 页名由 ProgramFragmentPagerAdapter 显示
	public ProgramMenuFrament(TagInfo tInfo) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mChannelProgramService = new ChannelProgramServiceImpl(activity);
		// The channel id is resolved once per attach and reused for every day's request and the
		// detail intent.
		mChannelId = ProgramRecommendFrament.getChannelId(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.channel_program_list, null);
		mListView = (ListView) view.findViewById(R.id.list_channel_program);
		mMainLayout = view.findViewById(R.id.main_layout);
		mLoading = view.findViewById(R.id.loading_layout);
		Week week = new Week(DateTools.getFormatCurrentTimeToDate());
		Day[] days = { week.getMonday(), week.getTuesday(), week.getWednesday(), week.getThursday(),
				week.getFriday(), week.getSaturday(), week.getSunday() };
		for (int i = 0; i < days.length; i++) {
			final Day day = days[i];
			View dayLayout = view.findViewById(DAY_LAYOUTS[i]);
			((TextView) view.findViewById(DAY_TEXTS[i])).setText(Utility.addZeroInNum(day.getDayOfMonth(), 2));
			((TextView) view.findViewById(MONTH_TEXTS[i])).setText(Utility.getChinaMonthOfYear(mActivity, day.getDayMonthOfYear()));
			dayLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the cell already selected does nothing, so no duplicate load starts.
					if (v != mSelectedDay) {
						selectDay(v, day);
					}
				}
			});
			// Only today's cell is selected automatically; if no day in the week is today, nothing
			// loads until a day is tapped.
			if (day.isToday()) {
				selectDay(dayLayout, day);
			}
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChannelProgram program = (ChannelProgram) parent.getItemAtPosition(position);
				Intent intent = new Intent(mActivity, ChannelProgramDetailsActivity.class);
				intent.putExtra("channelId", mChannelId);
				// The cast requires the host to be ChannelProgramActivity.
				intent.putExtra("channelName", ((ChannelProgramActivity) mActivity).mChannelName);
				intent.putExtra("channelProgramName", program.getProgramName());
				intent.putExtra("channelProgramId", program.getId());
				intent.putExtra("channelProgramEPGId", program.getEpgId());
				intent.putExtra("channelProgramTime", program.getProgramPlayTime());
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		if (mTask != null) {
			// Cancelled so a running load does not run onPostExecute on views that are gone.
			mTask.cancel(true);
		}
		super.onDestroyView();
	}

	/** 选中的日期加边框，载入这天的节目 */
	private void selectDay(View dayLayout, Day day) {
		if (mSelectedDay != null) {
			// The previous cell goes back to the plain calendar background before the new one gets
			// the border.
			mSelectedDay.setBackgroundResource(R.drawable.calendar);
		}
		dayLayout.setBackgroundResource(R.drawable.calendar_border);
		mSelectedDay = dayLayout;
		if (mTask != null) {
			// Cancelling with true makes AsyncTask skip onPostExecute for the old task, so a slow
			// earlier day cannot replace the newly chosen day's list.
			mTask.cancel(true);
		}
		mTask = new ProgramTask();
		mTask.execute(day);
	}

	private class ProgramTask extends AsyncTask<Day, Void, List<ChannelProgram>> {
		/**
		 * Set on the worker thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground returns.
		 */
		private String error;

		@Override
		protected void onPreExecute() {
			Utility.showView(mLoading);
			Utility.goneView(mMainLayout);
		}

		@Override
		protected List<ChannelProgram> doInBackground(Day... days) {
			try {
				// The date is sent as yyyy-MM-dd, e.g. "2024-03-05" style text for the chosen day.
				return mChannelProgramService.getListChannelProgramsByDateTime("" + mChannelId, days[0].format("yyyy-MM-dd"));
			} catch (ChannelProgramException cpe) {
				// The server's own error text from the response is preferred; the exception
				// message is used only when there is no response data.
				error = cpe.getHttpbaseData() != null ? cpe.getHttpbaseData().getError() : cpe.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<ChannelProgram> programs) {
			Utility.goneView(mLoading);
			Utility.showView(mMainLayout);
			// When no programs came back, the list is cleared and a toast shows either the error
			// or, with no error, the generic empty message.
			if (Utility.isEmpty(programs)) {
				mListView.setAdapter(null);
				if (Utility.isEmpty(error)) {
					UiUtility.showToast(mActivity, R.string.app_data_empty);
				} else {
					UiUtility.showToast(mActivity, error);
				}
				return;
			}
			mListView.setAdapter(new ProgramItemAdpter(mActivity, programs, false));
			// 正在播的节目上面留三行
			for (int i = 0; i < programs.size(); i++) {
				if (programs.get(i).isPlaying()) {
					// Example: the program playing at index 5 gives selection 2, leaving three
					// rows above it; at index 1 the max clamps to 0.
					mListView.setSelection(Math.max(0, i - 3));
					break;
				}
			}
		}
	}
}
