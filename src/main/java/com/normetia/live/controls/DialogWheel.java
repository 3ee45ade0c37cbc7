/*
 * Shows a dialog with a number wheel for choosing a channel's remote-control number. The
 * constructor fixes the range, and onCreate builds the wheel from it and places it on the
 * channel's current number. On OK, onClick reads the wheel back, updates the button, and either
 * hands the number to the listener or saves a changed number through ChannelInfoBusiness. Cancel
 * only closes the dialog.
 */
package com.normetia.live.controls;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.services.business.ChannelInfoBusiness;
import com.normetia.live.utils.Log;

/**
 * Number wheel for a channel's remote-control number. It starts at the channel's number and
 * cannot go below minNum. OK writes the number on the button; with a listener the listener then
 * stores it (and renumbers the rows after it), without one the dialog stores it itself.
 */
public class DialogWheel extends Dialog implements View.OnClickListener {

	private static final String TAG = "DialogWheel";
	/** highest number offered, unless the channel already has a higher one */
	private static final int MAX_NUM = 999;

	private Activity mActivity;
	private Button mNumberBtn;
	private ChannelInfo mInfo;
	private int mPosition;
	private int mMinNum;
	private int mMaxNum;
	private String mTitle;
	private WheelView mWheel;
	private OnWhellDataChangeListener mListener;

	/**
	 * 频道号改变的回调: control 新的频道号, position 列表中的行
	 */
	public interface OnWhellDataChangeListener {
		void onDataChange(int control, int position);
	}

	public DialogWheel(Activity activity, Button numberBtn, ChannelInfo info) {
		// Short form for a single channel: row 0, numbers from 1, channel name as title.
		this(activity, numberBtn, info, 0, 1, info.getName());
	}

	public DialogWheel(Activity activity, Button numberBtn, ChannelInfo info, int position,
			int minNum, String title) {
		super(activity, R.style.dialog_wheel);
		mActivity = activity;
		mNumberBtn = numberBtn;
		mInfo = info;
		mPosition = position;
		// Numbers start at 1 at the lowest, even if a caller passes 0 or less.
		mMinNum = Math.max(minNum, 1);
		// A channel already numbered 1200 widens the range to 1200, so its number stays
		// selectable.
		mMaxNum = Math.max(MAX_NUM, info.getControl());
		mTitle = title;
	}

	/** read when OK is pressed, so it may be set after show() */
	public void setOnWhellDataChangeListener(OnWhellDataChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wheel);
		((TextView) findViewById(R.id.wheeltitle)).setText(mTitle);
		mWheel = (WheelView) findViewById(R.id.wheel);
		mWheel.setViewAdapter(new WheelView.TextAdapter(mActivity, new WheelAdapter() {
			@Override
			public int getItemsCount() {
				// Both ends are included: with minNum 1 and max 999 the wheel has 999 items.
				return mMaxNum - mMinNum + 1;
			}

			@Override
			public String getItem(int index) {
				return String.valueOf(mMinNum + index);
			}

			@Override
			public int getMaximumLength() {
				return String.valueOf(mMaxNum).length();
			}
		}));
		// The index is the number minus minNum, so number 5 with minNum 1 is item 4; a number
		// below minNum gives a negative index, which the wheel clamps to item 0.
		mWheel.setCurrentItem(mInfo.getControl() - mMinNum);
		findViewById(R.id.wheel_ok).setOnClickListener(this);
		findViewById(R.id.wheel_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wheel_ok) {
			int control = mMinNum + mWheel.getCurrentItem();
			mNumberBtn.setText(String.valueOf(control));
			if (mListener != null) {
				mListener.onDataChange(control, mPosition);
			} else if (control != mInfo.getControl()) {
				mInfo.setControl(control);
				boolean saved = new ChannelInfoBusiness(mActivity).updateAreaChannel(mInfo);
				Log.i(TAG, "channel " + mInfo.getId() + " number " + control + " saved:" + saved);
			}
		}
		dismiss();
	}
}
