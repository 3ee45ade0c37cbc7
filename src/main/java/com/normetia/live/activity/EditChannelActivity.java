/*
 * Lets the user reorder, renumber and hide the channels of the current area in a drag-sortable
 * list. Worker threads load channels through ChannelInfoBusinessManage and post them to mHandler
 * as message 3, which installs a new EditArrayAdapter; the update broadcast and the download flow
 * repeat that load. A drop calls moveData, which moves the row in the adapter and passes the
 * affected rows to BusinessAreaChannel, using getBreak and getBreakPos to find gaps in the
 * numbering. A number picked in DialogWheel reaches onDataChange, which shifts numbers from that
 * row onward through processOffset. Edits store 1102 through DataUtils.editToHome, and
 * onBackPressed starts ChannelEditThread when the stored value is 1108 or 1109.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.normetia.live.R;
import com.normetia.live.controls.DialogWheel;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.services.business.BusinessAreaChannel;
import com.normetia.live.utils.ChannelEditThread;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.DownloadProviderDialog;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.DragSortController;
import com.normetia.live.weiget.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class EditChannelActivity extends FragmentActivity implements
		DialogWheel.OnWhellDataChangeListener {
	private static final String TAG = "EditChannelActivity";
	private ImageView back;
	private ImageView add;
	private Button download_btn;
	private DragSortListView mDslv;
	private EditArrayAdapter adapter;
	private BusinessAreaChannel mBusinessAreaChannel;
	/**
	 * Created with the field so that init registers, and onDestroy unregisters, the same instance.
	 */
	private ChannelUpdateBroadcastReceiver mChannelUpdateBroadcastReceiver = new ChannelUpdateBroadcastReceiver();
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	/**
	 * Remote number of the channel whose number button was last tapped; click sets it and
	 * onDataChange only logs it.
	 */
	int controlSort = -1;
	/**
	 * Stays 0 when DataUtils.findArea returns null.
	 */
	private int mAreaId;
	/**
	 * Assigned in onCreate after init; the download dialog and remote-test handlers that read it
	 * only run after onCreate returns.
	 */
	private Activity mContext;
	/**
	 * These flags are read once in buildController during init; the shown code passes no later
	 * change on to the controller.
	 */
	public int dragStartMode = 2;
	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;
	private DragSortController mController;
	private ProgressDialog mDialog;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				// The keyboard is hidden only when some view has focus, because the window token
				// comes from that view; onBackPressed then runs the save path.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					Log.e(TAG, "getCurrentFocus 不空");
				} else {
					Log.e(TAG, "getCurrentFocus 空");
				}
				onBackPressed();
				break;
			case R.id.add_btn:
				Intent mIntent = new Intent(EditChannelActivity.this,
						AddChannelTabActivity.class);
				mIntent.putExtra("TOPTAB", "channel");
				startActivity(mIntent);
				break;
			case R.id.dowload_btn:
				Log.e(TAG, "下载默认数据");
				// Only OK starts downLoadChannel and then closes the dialog; cancel just logs, and
				// touching outside does not dismiss it.
				final DownloadProviderDialog mDownloadProviderDialog = new DownloadProviderDialog(
						mContext, new DownloadProviderDialog.ProviderBinderDialog() {
							@Override
							public void binderOK(
									DownloadProviderDialog downloadProviderDialog) {
								Log.e(TAG, "click ok");
								downLoadChannel();
								downloadProviderDialog.dismiss();

							}

							@Override
							public void binderCannel() {
								Log.e(TAG, "click cancel");
							}
						});
				mDownloadProviderDialog.setCanceledOnTouchOutside(false);
				mDownloadProviderDialog.show();
				break;
			default:
				break;
			}
		}
	};

	// 刷新频道列表
	private final int UPDATE_CHANEL = 7;
	/**
	 * Created during construction on the main thread, so every message posted from worker threads
	 * is handled there: 1 closes the dialog and finishes, 2 shows progress, 3 installs a loaded
	 * list, 4 to 6 set a result text and dismiss, 7 redraws rows.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				finish();
				break;
			case 2:
				// mDialog is already built in init, so this branch only matters if message 2
				// arrives before init.
				if (mDialog == null) {
					mDialog = new ProgressDialog(getApplicationContext());
				}
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
				mDialog.setMessage("正在更新");
				break;
			case 3:
				@SuppressWarnings("unchecked")
				List<ChannelInfo> cInfos = (List<ChannelInfo>) msg.obj;
				Log.e(TAG, "" + cInfos);
                // ArrayAdapter keeps the list it is given, so the remove and insert calls in
                // moveData change the same list that EditArrayAdapter.subList reads.
                adapter = new EditArrayAdapter(EditChannelActivity.this,
						cInfos);
				mDslv.setAdapter(adapter);
				break;
			case 4:
				mDialog.setMessage("更新成功");
				mDialog.dismiss();
				break;
			case 5:
				mDialog.setMessage("更新失败");
				mDialog.dismiss();
				break;
			case 6:
				mDialog.setMessage("下载数据为空");
				mDialog.dismiss();
				break;
			// Rows were changed in place by BusinessAreaChannel or by setControl, so a redraw is
			// enough and the list is not reloaded.
			case UPDATE_CHANEL:
				adapter.notifyDataSetChanged();
			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_channel);
		// init must run before setListener, which needs the views that init looks up.
		init();
		setListener();
		mContext = EditChannelActivity.this;

		UiUtility.showBlackToast(EditChannelActivity.this,
				"长按频道名并上下移动来改变频道顺序，或者点击频道号数字改变频道号。");
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		add = (ImageView) findViewById(R.id.add_btn);
		download_btn = (Button) findViewById(R.id.dowload_btn);
		mDslv = (DragSortListView) findViewById(android.R.id.list);

		// The controller is both the float-view manager and the touch listener, so drag gestures
		// start from the drag_handle view it is given.
		mController = buildController(mDslv);
		mDslv.setFloatViewManager(mController);
		mDslv.setOnTouchListener(mController);
		mDslv.setDragEnabled(dragEnabled);

		mDslv.setDropListener(onDrop);
		mDslv.setRemoveListener(onRemove);
		mDialog = new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("数据加载中...");
		mBusinessAreaChannel = new BusinessAreaChannel(EditChannelActivity.this);

		// Each broadcast with this action reloads the whole list through ThreadData.
		registerReceiver(mChannelUpdateBroadcastReceiver, new IntentFilter(
				"com.suncam.mChannelUpdate"));
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);
		Area mArea = DataUtils.findArea(EditChannelActivity.this);
		if (mArea != null) {
			mAreaId = mArea.getId();
		}
		// init runs only from onCreate, when adapter is still null, so a ThreadData load starts
		// and message 3 later builds the adapter.
		if (adapter == null) {
			new ThreadData().start();
		} else {
			if (isWhell) {
				new ThreadData().start();
				isWhell = false;
			} else {
				mDslv.setAdapter(adapter);
			}
		}

	}

	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setClickRemoveId(R.id.click_remove);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}

	private void setListener() {
		back.setOnClickListener(mOnClickListener);
		add.setOnClickListener(mOnClickListener);
		download_btn.setOnClickListener(mOnClickListener);
	}

	/**
	 * Row view references; getView creates a new holder per call and does not store it on the
	 * view.
	 */
	private class HolderView {
		TextView mChannelName;
		Button mControlButton;
		ToggleButton mToggleButtonHide;
		Button remoteControlTest;
	}

	/*
	 * 频道编辑列表适配器
	 */
	class EditArrayAdapter extends ArrayAdapter<ChannelInfo> {

		LayoutInflater inflater;
		List<ChannelInfo> mChannelInfo;

		/**
		 * The same list object is passed to super and kept in mChannelInfo, so both see every add,
		 * remove and insert made through the adapter.
		 */
		public EditArrayAdapter(Context context, List<ChannelInfo> objects) {
			super(context, R.layout.adapter_edit_channel_item, objects);
			inflater = LayoutInflater.from(context);
			mChannelInfo = objects;
		}

		public List<ChannelInfo> getChannelInfo() {
			return mChannelInfo;
		}

		/**
		 * Clamps only end to the list size; start is used as given, and a null or empty list
		 * yields null. Example: ten rows, subList(8, 12) becomes subList(8, 10) and returns two
		 * rows backed by the adapter's list.
		 */
		public List<ChannelInfo> subList(int start, int end) {
			List<ChannelInfo> list = null;
			if (!Utility.isEmpty(mChannelInfo)) {
				int size = mChannelInfo.size();
				if (end >= size) {
					end = size;
				}
				list = mChannelInfo.subList(start, end);
			}
			return list;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelInfo cInfo = getItem(position);
			// A fresh row is inflated on every call and convertView is ignored, so no listener or
			// checked state carries over from an earlier row.
			HolderView mHolderView = new HolderView();
			View view = inflater.inflate(R.layout.adapter_edit_channel_item,
					null);

			mHolderView.mChannelName = (TextView) view
					.findViewById(R.id.program_delegate_title_edit_item);
			mHolderView.mControlButton = (Button) view
					.findViewById(R.id.program_delegate_num_edit_item);
			mHolderView.mToggleButtonHide = (ToggleButton) view
					.findViewById(R.id.control_option_item);
			mHolderView.remoteControlTest = (Button) view
					.findViewById(R.id.remote_control_test_item);
			mHolderView.mChannelName.setText(cInfo.getName());
			int _control = cInfo.getControl();
			// A number of 0 or less leaves the button with its layout text, which is also what the
			// remote-test button will send.
			if (_control > 0) {
				mHolderView.mControlButton.setText(_control + "");
			}
			int type = cInfo.getChannelUserDelete();
			// Values 3 and 4 both show the toggle as checked; any other value leaves the layout
			// default.
			switch (type) {
			case 3:
				mHolderView.mToggleButtonHide.setChecked(true);
				break;
			case 4:
				mHolderView.mToggleButtonHide.setChecked(true);
				break;
			default:
				break;
			}
			// The listener is attached after setChecked, so restoring the stored state does not
			// call hideChannel.
			onCheckedChanged(cInfo, mHolderView.mToggleButtonHide);

			click(mHolderView.mControlButton, cInfo.getId(), position);
			// The button text is captured once here, so the test sends the number shown when the
			// row was built.
			ButoonClik(mHolderView.remoteControlTest, mHolderView.mControlButton
					.getText().toString());
			return view;
		}
	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			moveData(from, to);
		}
	};

	/**
	 * 返回断层位置（0 表示无断层，否则为出现断层的栏目计数）
	 */
	public int getBreak(final int from, final int to) {
		// Scans the rows between from and to inclusive, in the order before the move, and returns
		// the 1-based count of the first row whose number exceeds the previous one by more than 1,
		// or 0 if none does. While _pre is 0 a row only becomes the new baseline. Example: numbers
		// 3,4,5,8 with from 0 and to 3 give subList(0, 4); at 8, 8 - 5 = 3, so the result is 4.
		int start = 0;
		int end = 0;
		if (from > to) {
			start = to;
		} else {
			start = from;
		}
		if (from > to) {
			end = from;
		} else {
			end = to;
		}
		end++;
		List<ChannelInfo> cInfo = adapter.subList(start, end);

		int _pre = 0;
		int iPos = 0;
		int count = 0;
		for (ChannelInfo channelInfo : cInfo) {
			int _next = channelInfo.getControl();
			count++;// 计数
			if (_pre == 0) {
				_pre = _next;
			} else {
				if (_next - _pre > 1) {// 有断层
					Log.e(TAG, "有断层 src:" + (channelInfo.getName()) + " 遥控号:"
							+ _next);
					iPos = count;
					break;
				}
				_pre = _next;
			}
			Log.e(TAG, "src:" + (channelInfo.getName()) + " 遥控号:" + _next);

		}

		if (iPos == 0) {
			Log.e(TAG, "无断层");
		}
		return iPos;
	}

	/**
	 * 获取断层位置
	 * 
	 * @param Control
	 *            当前位置的遥控
	 * @param from
	 *            开始查新断层的位置
	 */
	public int getBreakPos(final int Control, final int from) {
		// Starting at index from with pre set to Control, returns the index of the first row more
		// than 1 above its predecessor, or getCount() when the scan reaches the end. Example:
		// Control 5, from 3, rows 3 to 5 numbered 6,7,10 give 5. It returns 0 when from is past
		// the last row or when the gap is at index 0.
		int iBPos = 0; // 位置
		int pre = Control;
		int i = from;
		int iCount = adapter.getCount();
		for (; i < iCount; i++) {
			ChannelInfo cInfo = adapter.getItem(i);
			int cur = cInfo.getControl();
			if (pre == 0) {
				pre = cur;
			} else {
				if (cur - pre > 1) {
					iBPos = i;
					Log.e(TAG, "新断层:" + cInfo.getName() + " 遥控号："
							+ cInfo.getControl() + " pre:" + pre);
					break;
				}
				pre = cur;
			}
			Log.e(TAG, "getBreakPos:" + cInfo.getName() + " 遥控号:" + cur);
		}
		if (iBPos == 0) {
			if (i == iCount) {
				iBPos = iCount;
				Log.e(TAG, "到最后:" + iBPos);
			}
		}
		return iBPos;
	}

	/**
	 * 处理偏移量从from开始，修改数据库对应的遥控数据，并且刷新页面
	 */
	public void processOffset(int from, int offset) {
		// A negative from does nothing. Example: onDataChange changing row 2 from 5 to 8 calls
		// processOffset(2, 3), passing offset 3 and rows 2 to the end.
		if (from >= 0) {
			Log.e(TAG, "from:" + from + " 偏移量:" + offset);
			try {
				List<ChannelInfo> toInfo = adapter.subList(from,
						adapter.getCount());
				mBusinessAreaChannel.updateControlSubOne(offset, mAreaId,
						toInfo);
				// The rows were updated in place, so message 7 redraws them on the main thread.
				mHandler.sendEmptyMessage(UPDATE_CHANEL);
				DataUtils.editToHome(1102, EditChannelActivity.this);
			} catch (Exception e) {
				// Failures are only logged, so the screen can keep numbers that the store did not
				// receive.
				Log.e(TAG, e.getMessage());
			}

		}
	}

	public void moveData(final int from, final int to) {
		if (from >= 0 && to >= 0) {
			Log.e(TAG, "| 84 from:" + from + ";to:" + to);
			if (from != to) {
				// The gap check runs before the move, on the original order between the two
				// positions.
				int iBGap = getBreak(from, to);// 检查断层

				// control is the moved row's old number and _fromControl is the old number of the
				// row at the drop target; both are read before the list changes.
				ChannelInfo item = adapter.getItem(from);
				int control = item.getControl();
				ChannelInfo _fromInfo = adapter.getItem(to);
				int _fromControl = _fromInfo.getControl();

				// 需要精确更新遥控,避免整体更新
				adapter.remove(item);
				// From here on the adapter's list is in the new order, and every subList below
				// refers to that order.
				adapter.insert(item, to);
				try {
					Log.d(TAG, "oldIndex:" + from + "--newIndex:" + to);

					// Downward move without a gap: rows from to to in the new order go to
					// updateControlAddOne with the moved row's old number as start. Example:
					// numbers 1,2,3,4, drag row 0 to 2; the new order is 2,3,1,4 and rows 0 to 2
					// are passed with start 1.
					if (to > from) {
						if (iBGap > 0) {// 从上往下拖动产生的频道遥控处理
							// With the gap at count 3 or more, the rows from from up to from +
							// iBGap - 2 (exclusive), which slid up into the moved row's place, get
							// updateControlSubOne with -1.
							if (iBGap > 2) {
								List<ChannelInfo> fromInfo = adapter.subList(
										from, from + iBGap - 2);
								mBusinessAreaChannel.updateControlSubOne(-1,
										mAreaId, fromInfo);
							}
							// Finds the next gap below the dropped row, with the target's old
							// number as baseline, and passes the dropped row through that gap to
							// updateControlAddOne starting one above the target's old number.
							int toGap = getBreakPos(_fromControl, to + 1);// 下面查找断层
							if (toGap > 0) {
								List<ChannelInfo> fromInfo = adapter.subList(
										to, toGap);
								mBusinessAreaChannel.updateControlAddOne(
										_fromControl + 1, mAreaId, fromInfo);// 向下移动一位
							}
						} else {
							List<ChannelInfo> toInfo = adapter.subList(from,
									to + 1);
							mBusinessAreaChannel.updateControlAddOne(control,
									mAreaId, toInfo);
						}
					} else if (to < from) {
						// Upward move with a gap: the rows after from up to the next gap get
						// updateControlSubOne with -1, and the iBGap rows starting at to get
						// updateControlAddOne from the target's old number.
						if (iBGap > 0) {// 从下往上拖动产生的频道遥控处理
							int toGap = getBreakPos(control, from + 1);
							if (toGap > 0) {
								List<ChannelInfo> fromInfo = adapter.subList(
										from + 1, toGap);
								mBusinessAreaChannel.updateControlSubOne(-1,
										mAreaId, fromInfo);
							}
							List<ChannelInfo> fromInfo = adapter.subList(to, to
									+ iBGap);
							mBusinessAreaChannel.updateControlAddOne(
									_fromControl, mAreaId, fromInfo);
						} else {
							// Upward move without a gap: rows to through from of the new order are
							// renumbered starting at the target's old number.
							List<ChannelInfo> fromInfo = adapter.subList(to,
									from + 1);
							mBusinessAreaChannel.updateControlAddOne(
									_fromControl, mAreaId, fromInfo);// 向上移动
																		// 至
																		// _fromInfo值
						}
					}
					// Reached only when the updates above did not throw.
					DataUtils.editToHome(1102, EditChannelActivity.this);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
	}

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Only the adapter's list changes here; no BusinessAreaChannel or store call is made.
			adapter.remove(adapter.getItem(which));
		}
	};

	@Override
	public void onBackPressed() {
		// When updateChannel starts a sync, super.onBackPressed is skipped and leaving is left to
		// mHandler, where message 1 dismisses the dialog and finishes.
		boolean flag = updateChannel();
		if (!flag) {
			mHandler.sendEmptyMessage(1);
		}
		// Runs whether or not a sync was started.
		DataUtils.areaStart(false, EditChannelActivity.this);
		if (!flag) {
			super.onBackPressed();
		}
	}

	// 收藏与频道举行操作作统一更新
	private boolean updateChannel() {
		boolean flag = false;
		int editHome = DataUtils.getEditToHome(this);
		// Only the stored values 1108 and 1109 start ChannelEditThread; the value is reset to 1102
		// right away, so a second back press does not start it again.
		if ((editHome == 1109) || (editHome == 1108)) {
			flag = true;
			mDialog.show();
			// 编辑数据，是否进行网络更新
			new ChannelEditThread(EditChannelActivity.this, editHome, mHandler)
					.start();
			DataUtils.editToHome(1102, EditChannelActivity.this);
		}

		return flag;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in init.
		unregisterReceiver(mChannelUpdateBroadcastReceiver);
	}

	class ChannelUpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "接收到广播 yes");
			new ThreadData().start();
		}
	}

	private class ThreadData extends Thread {
		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.what = 3;

			// The query runs on this worker thread, and the result is posted as message 3 so the
			// adapter is replaced on the main thread.
			msg.obj = mChannelInfoBusinessManage.findEditChannleAll();
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 遥控测试：发送频道号
	 * 
	 * @param mButton
	 */
	void ButoonClik(Button mButton, final String control) {
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rapid repeat taps are ignored; the text is parsed with CInt using 0 as default,
				// and a failed send shows the bt_not_enabled string.
				if (!Utility.isFastDoubleClick()) {
					if (control != null) {
						int num = Utility.CInt(control, 0);
						if (!RemoteControlUtil.isSendNumber(mContext, num)) {
							UiUtility.showToast(mContext,
									R.string.bt_not_enabled);
						}
					} else {
						UiUtility.showToast(mContext, "没有遥控数据");
					}
				}
			}
		});
	}

	/**
	 * 单击事件
	 * 
	 * @param btn
	 */
	void click(final Button btn, final int id, final int position) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The channel is read again by id instead of using the row object, so the dialog
				// starts from the stored number.
				ChannelInfo mInfo = mChannelInfoBusinessManage
						.getByIdChannelInfo(id);
				if (!Utility.isEmpty(mInfo)) {
					controlSort = mInfo.getControl();
					// The lowest allowed number is one above the previous row's number, or 1 for
					// the first row. Example: previous row 12 gives a minimum of 13.
					int iMinNum = 1;
					if (position > 0) {
						ChannelInfo c_pre = adapter
								.getItem(position - 1);
						int _Control = c_pre.getControl();
						iMinNum = _Control + 1;
					}
					String title = "本调整不得小于" + iMinNum;
					DataUtils.editToHome(1102, EditChannelActivity.this);
					DialogWheel mDialogWheel = new DialogWheel(
							EditChannelActivity.this, btn, mInfo, position,
							iMinNum, title);
					mDialogWheel.show();
					mDialogWheel.setOnWhellDataChangeListener(EditChannelActivity.this);
				}
			}
		});
	}

	/**
	 * Set after each wheel change and read in init.
	 */
	boolean isWhell = false;

	@Override
	public void onDataChange(final int control, final int position) {
        // Message 2 shows progress on the main thread while the new number is checked and stored
        // on a worker thread.
        mHandler.sendEmptyMessage(2);
		new Thread() {
			public void run() {
				if (adapter != null) {
					try {
						ChannelInfo cInfo = adapter.getItem(position);
						int sControl = cInfo.getControl();
						// Example: a row at 10 set to 8 gives offset -2.
						int offset = control - sControl;
						Log.e(TAG, " controlSort： " + controlSort + " 原值:"
								+ sControl + " 新值: " + control + " 偏移:"
								+ offset + " pos:" + position);
						// 0 is refused and the old number is put back.
						if (control == 0) {
							cInfo.setControl(sControl);
							adapter.notifyDataSetChanged();
							isWhell = true;
							Toast.makeText(getApplicationContext(), "不能小于1",
									Toast.LENGTH_SHORT).show();
						} else if (control == sControl) {
							// 相同不处理
							Log.e(TAG, " it is same, do not need to process it.");
						} else if (offset > 0) {// 频道号变大
							Log.e(TAG, "处理从小变大");
							processOffset(position, offset);

						} else {// 频道号变小
							Log.e(TAG, "处理从大变小");
							// A lower number must stay above the previous row. Example: previous
							// row 7, current 10; choosing 8 passes since 7 < 8, while choosing 7
							// puts back 10 and shows the minimum 8.
							if (position > 0) {
								ChannelInfo c_pre = adapter
										.getItem(position - 1);
								int _Control = c_pre.getControl();
								if (_Control >= control) {
									cInfo.setControl(sControl);
                                    mHandler.sendEmptyMessage(UPDATE_CHANEL);
									Toast.makeText(
											getApplicationContext(),
											"此改动不能小于" + (_Control + 1),
											Toast.LENGTH_SHORT).show();
								} else {
									processOffset(position, offset);
								}
							} else {
								processOffset(position, offset);
							}
						}
						isWhell = true;
					} catch (Exception e) {
						// 出错时同样在 finally 中关闭进度框
					} finally {
                        // Message 4 closes the progress dialog whichever branch ran, even after an
                        // exception.
                        mHandler.sendEmptyMessage(4);

					}
				}
			};
		}.start();
	}

	/**
	 * Returns the index of the first channel with the given number, or -1 when none matches or the
	 * list is null or empty.
	 */
	public int getPosition(int control, List<ChannelInfo> cInfos) {
		int position = -1;
		if (!Utility.isEmpty(cInfos)) {
			int size = cInfos.size();
			for (int i = 0; i < size; i++) {
				ChannelInfo channelInfo = cInfos.get(i);
				int con = channelInfo.getControl();
				if (con == control) {
					position = i;
					break;
				}
			}
		}
		return position;
	}

	void onCheckedChanged(final ChannelInfo channelInfo,
			CompoundButton... btns) {
		// Attaches the same checked-change handling to every button given.
		for (CompoundButton compoundButton : btns) {
			onCheckedChanged(compoundButton, channelInfo);
		}
	}

	void onCheckedChanged(CompoundButton mCompoundButton,
			final ChannelInfo channelInfo) {
		mCompoundButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The button's id picks the store call: control_edit_item goes to
						// changeLove, control_option_item to hideChannel. A result of 0 or more
						// becomes channelUserDelete; a negative result flips the button back to
						// its previous state.
						switch (buttonView.getId()) {
						case R.id.control_edit_item:

							DataUtils.editToHome(1102, EditChannelActivity.this);
							int isLove = mChannelInfoBusinessManage.changeLove(
									channelInfo.getId(), isChecked);
							if (isLove >= 0) {
								channelInfo.setChannelUserDelete(isLove);
							} else {
								buttonView.setChecked(isChecked ? false : true);
							}
							break;

						case R.id.control_option_item:
							DataUtils.editToHome(1102, EditChannelActivity.this);
							int NOShow = mChannelInfoBusinessManage
									.hideChannel(channelInfo.getId(), mAreaId);
							if (NOShow >= 0) {
								channelInfo.setChannelUserDelete(NOShow);
							} else {
								buttonView.setChecked(isChecked ? false : true);
							}
							break;
						}
					}
				});
	}

	/**
	 * 下载数据
	 */
	private void downLoadChannel() {
		DownloadChannelData downloadChannelData = new DownloadChannelData();
		downloadChannelData.start();
	}

	class DownloadChannelData extends Thread {
		@Override
		public void run() {
			// Runs on its own thread, so message 2 is needed to show progress on the main thread.
			mHandler.sendEmptyMessage(2);
			Log.i(TAG, "开始下载频道数据");
			List<ChannelInfo> cInfos = new ArrayList<ChannelInfo>();
			// With a stored area id the list comes from the server, which needs a network
			// connection; otherwise it comes from local data.
			if (DataUtils.isExistAreaId(EditChannelActivity.this
					.getApplicationContext())) {
				Log.i(TAG, "从远程服务端下载");
				if (!Utility.isNetworkAvailable(EditChannelActivity.this
						.getApplicationContext())) {
					UiUtility.showToast(
							EditChannelActivity.this,
							R.string.network_error);
					mHandler.sendEmptyMessage(5);
					return;
				}
				int id = DataUtils.getCityID(EditChannelActivity.this.getApplicationContext());
				String provider = DataUtils.getProvider(EditChannelActivity.this
						.getApplicationContext());
				try {
					cInfos = mChannelInfoBusinessManage.requestByAreaIdChannelInfo(
							id, "", provider);
				} catch (ChannelProgramException e) {
					Log.i(TAG, "下载失败");
				}
			} else {
				Log.i(TAG, "从本地下载");
				try {
					cInfos = mChannelInfoBusinessManage.getLocalChannelData();
				} catch (Exception e) {
					Log.e(TAG, "" + e.getMessage());
					// cInfos is still the initial empty list here, so message 6 follows this 5.
					mHandler.sendEmptyMessage(5);
				}
			}
			if (!Utility.isEmpty(cInfos)) {
				Log.i(TAG, "频道数据下载完成开始还原数据");
				boolean result = mChannelInfoBusinessManage
						.restoreChannelData(cInfos);
				// After a successful restore, the init broadcast is sent and the list is reloaded
				// and posted as message 3, like ThreadData.
				if (result) {
					mHandler.sendEmptyMessage(4);
					Intent intent = new Intent(
							"com.normetia.live.channel.init");
					sendBroadcast(intent);
					Message msg = mHandler.obtainMessage();
					msg.what = 3;
					msg.obj = mChannelInfoBusinessManage.findEditChannleAll();
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(5);
				}
			} else {
				Log.i(TAG, "频道数据下载完成但无数据");
				mHandler.sendEmptyMessage(6);
			}
		}
	}
}
