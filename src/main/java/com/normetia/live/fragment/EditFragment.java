/*
 * Lets the user edit the channels of one tag in a draggable grid: hide a channel, mark it as
 * selected, open a wheel to set its number, and drag items to change their stored sort order.
 * onAttach prepares the data manager, the image loader, the screen width and the default area.
 * onStart clears the grid and starts ThreadData, which loads the tag's channels off the main
 * thread and posts them to mHandler; mHandler then calls createView to build one item per channel.
 * Every edit calls DataUtils.editToHome with the same code before it writes. Detaching the
 * fragment also finishes its host activity.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.normetia.live.R;
import com.normetia.live.activity.EditActivity;
import com.normetia.live.controls.DialogWheel;
import com.normetia.live.controls.gridview.DraggableGridView;
import com.normetia.live.controls.gridview.OnRearrangeListener;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.AreaChannel;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.services.business.BusinessAreaChannel;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

/**
 * 编辑加载视图
 */
public final class EditFragment extends Fragment {

	private static final String TAG = "EditFragment";

	private static final String KEY_CONTENT = TAG + ":Content";

	private EditActivity mActivity;

	private DraggableGridView mDraggableGridView;

	private LayoutInflater mLayoutInflater;

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	private RequestImageBitmap mRequestImageBitmap;

	private TagInfo mInfo;

	/**
	 * Stays 0 when onAttach finds no default area.
	 */
	private int mAreaId;

	private int screenWidth;

	/**
	 * Number of items per row, used to size each item's width.
	 */
	private final int PADDING_NUMBERB = 4;

	/**
	 * Built together with the fragment, so it is bound to the looper of the thread that constructs
	 * it. It takes the list from ThreadData, builds the views on that thread, then dismisses the
	 * activity's dialog.
	 */
	private Handler mHandler = new android.os.Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			@SuppressWarnings("unchecked")
			List<ChannelInfo> cInfos = (List<ChannelInfo>) msg.obj;
			createView(cInfos);
			mActivity.mDialog.dismiss();
		}
	};

	/**
	 * A null tag is not stored, which leaves mInfo null until saved state fills it.
	 */
	public static EditFragment newInstance(TagInfo tInfo) {
		EditFragment fragment = new EditFragment();
		if (tInfo != null) {
			fragment.mInfo = tInfo;
		}
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an EditActivity; for any other host this cast throws
		// ClassCastException.
		this.mActivity = (EditActivity) activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
				activity);
		// Runs here, before onCreateView, so the inflater, the screen width and the image loader
		// are ready when createView runs.
		initWidget();
		// 查询默认地区
		Area mArea = DataUtils.findArea(mActivity);
		if (mArea != null) {
			mAreaId = mArea.getId();
		}
	}

	/**
	 * 控件初始化
	 */
	private void initWidget() {
		// The float dimension is truncated to whole pixels, and downloaded channel icons are sized
		// to this square.
		final int iconSize = (int) mActivity.getResources().getDimension(
				R.dimen.channel_icon_size);
		mLayoutInflater = LayoutInflater.from(mActivity);
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		mRequestImageBitmap = new RequestImageBitmap(
				SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						// Default bitmap for an icon, taken from the app's logo drawable.
						BitmapDrawable bitmapDraw = (BitmapDrawable) mActivity
								.getResources().getDrawable(
										R.drawable.logo);
						return bitmapDraw.getBitmap();
					}
				});
		mRequestImageBitmap.setWidthAndHeight(iconSize, iconSize);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit, null, true);
		mDraggableGridView = (DraggableGridView) view.findViewById(R.id.vgv);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mInfo);
	}

	private void createView(List<ChannelInfo> mChannelInfos) {
		// A null or empty list adds nothing and leaves the grid empty.
		if (mChannelInfos != null && !mChannelInfos.isEmpty()) {
			for (final ChannelInfo channelInfo : mChannelInfos) {
				View view = mLayoutInflater.inflate(
						R.layout.channel_edit_item, null);
				view.setTag(channelInfo);
				LinearLayout optionLinearLayout = (LinearLayout) view
						.findViewById(R.id.option_linear);
				int padding = (int) getResources().getDimension(
						R.dimen.edit_padding);
				// Example: a screenWidth of 1080 and a padding of 40 give (1080 - 40) / 4 = 260
				// pixels for both the option row and the edit row.
				int width = (screenWidth - padding) / PADDING_NUMBERB;
				optionLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						width, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				LinearLayout editLinearLayout = (LinearLayout) view
						.findViewById(R.id.edit_linear);
				editLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						width, ViewGroup.LayoutParams.WRAP_CONTENT));
				// 标题
				TextView mTitle = (TextView) view
						.findViewById(R.id.program_delegate_title_edit_item);
				// 图片
				ImageView mIcon = (ImageView) view
						.findViewById(R.id.program_delegate_edit_img_item);
				
				//频道Id
				TextView TvId = (TextView) view
						.findViewById(R.id.program_id);
				
				// 是否隐藏
				ToggleButton mHideChannel = (ToggleButton) view
						.findViewById(R.id.control_option_item);
				// 排序按钮
				final Button mNumtv = (Button) view
						.findViewById(R.id.program_delegate_num_edit_item);
				
				final RelativeLayout mControl_num = (RelativeLayout) view.findViewById(R.id.relative_info);
				int _control = channelInfo.getControl();
				// A value of zero or below leaves the number button's text unchanged.
				if (_control > 0) {
					mNumtv.setText(_control + "");
				}
				// The id is kept as text in the item so that onRearrange can read it back from the
				// dragged child.
				TvId.setText(channelInfo.getId()+"");
				
				// 是否选择
				ToggleButton mSelect = (ToggleButton) view
						.findViewById(R.id.control_edit_item);
				// Value 1 checks the select toggle, 3 checks the hide toggle, and 4 checks both; 0
				// and any other value check neither.
				int type = channelInfo.getChannelUserDelete();

				// The toggles are set before their listeners are attached below, so this initial
				// state makes no calls to the manager.
				switch (type) {
				case 0:
				default:

					break;
				case 1:
					mSelect.setChecked(true);
					break;
				case 3:
					mHideChannel.setChecked(true);

					break;
				case 4:
					mHideChannel.setChecked(true);
					mSelect.setChecked(true);
					break;
				}
				
				mControl_num.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Looks up the channel again by id before opening the wheel; if it is no
						// longer found, the click does nothing.
						ChannelInfo mInfo = mChannelInfoBusinessManage.getByIdChannelInfo(channelInfo.getId());
						if(mInfo!=null){
						DataUtils.editToHome(1102,mActivity);
						new DialogWheel(mActivity, mNumtv, mInfo).show();
						}
					}
				});

				mDraggableGridView.addView(view);
				mTitle.setText(channelInfo.getName());
				// 编辑是否隐藏
				mHideChannel
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								DataUtils.editToHome(
										1102,
										mActivity);
								// A non-negative result is the channel's new state, and it is
								// stored on the item so later edits see it.
								int NOShow = mChannelInfoBusinessManage
										.hideChannel(channelInfo.getId(),
												mAreaId);
								// A negative result means the change failed, so the toggle is set
								// back. The listener is detached while the toggle is set back.
								if (NOShow >= 0) {
									channelInfo.setChannelUserDelete(NOShow);
								} else {
									buttonView.setOnCheckedChangeListener(null);
									buttonView.setChecked(!isChecked);
									buttonView.setOnCheckedChangeListener(this);
								}
							}
						});
				// 是否选择
				mSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						DataUtils.editToHome(1102,
								mActivity);
						int isLove = mChannelInfoBusinessManage.changeLove(
								channelInfo.getId(), isChecked);
						// Uses the same rollback as the hide toggle: on a negative result the
						// previous check is restored without calling this listener again.
						if (isLove >= 0) {
							channelInfo.setChannelUserDelete(isLove);
						} else {
							buttonView.setOnCheckedChangeListener(null);
							buttonView.setChecked(!isChecked);
							buttonView.setOnCheckedChangeListener(this);
						}
					}
				});

				// The icon loads through the shared loader, and the logo bitmap is used when the
				// image is missing.
				mRequestImageBitmap
						.download(channelInfo.getIcon(), mIcon);

			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Removes the items from an earlier start so that reloading does not add them twice.
		if (mDraggableGridView != null) {
			mDraggableGridView.removeAllViews();
			System.gc();
		}
		// A new ThreadData starts on every onStart, so each return to the fragment reloads the
		// channel list from the manager.
		new ThreadData().start();
	}

	@Override
	public void onResume() {
		// The listener is set again on each resume, and the new one replaces the old.
		bindListener();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mDraggableGridView != null) {
			mDraggableGridView.removeAllViews();
			System.gc();
		}
	}

	private void bindListener() {
		mDraggableGridView
				.setOnRearrangeListener(new OnRearrangeListener() {

					@Override
					public void onRearrange(int oldIndex, int newIndex) {
						DataUtils.editToHome(1102,
								mActivity);
						BusinessAreaChannel mBusinessAreaChannel = new BusinessAreaChannel(
								mActivity);
						try {
							
							// The moved channel's id is read from the child at oldIndex; text that
							// is not a number gives 0 through CInt.
							final TextView TvId = (TextView) mDraggableGridView.
									getChildAt(oldIndex).findViewById(R.id.program_id);
							
							final int id = Utility.CInt(TvId.getText().toString(), 0);
							
							// Fetches this area's channels for the tag in sort order. The entry at
							// newIndex supplies the target sort value for the moved channel.
							List<AreaChannel> mAreaChannels = mBusinessAreaChannel
									.getAreaChannelByIdAndSort(mAreaId,
											mInfo.getId());
							AreaChannel mAreaChannel = mAreaChannels
									.get(newIndex);
							Log.d("###", "oldIndex:" + oldIndex + "--newIndex:"
									+ newIndex);
							
							// A move down applies updateSortSubtractOne over the old-to-new range,
							// and a move up applies updateSortAddOne over it. In both cases the
							// dragged channel is then given the target's sort value. Equal indices
							// write nothing.
							if (newIndex > oldIndex) {

								mBusinessAreaChannel.updateSortSubtractOne(
										mAreaId, mInfo.getId(),
										oldIndex, newIndex, mAreaChannels);
								mBusinessAreaChannel.updateSortAddOne(
										mAreaId, id,
										mAreaChannel.getChannel_sort());
								
							} else if (newIndex < oldIndex) {

								mBusinessAreaChannel.updateSortAddOne(
										mAreaId, mInfo.getId(),
										oldIndex, newIndex, mAreaChannels);
								mBusinessAreaChannel.updateSortAddOne(
										mAreaId, id,
										mAreaChannel.getChannel_sort());
							} 

						} catch (Exception e) {
							// Any failure, such as a newIndex beyond the loaded list, is logged
							// and ends this handler.
							Log.e(TAG, e.getMessage());
						}
					}
				});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mDraggableGridView != null) {
			mDraggableGridView.removeAllViews();
		}
		if (mActivity != null) {
			// Detaching the fragment also ends its host activity.
			mActivity.finish();
		}
	}

	// 第二线程加载数据
	private class ThreadData extends Thread {
		@Override
		public void run() {
			// Runs on the worker thread. mInfo must be set by now, because its id selects the
			// channels to load.
			Message msg = mHandler.obtainMessage();
			msg.obj = mChannelInfoBusinessManage
					.getEditChannleByAreaIdAndType(mInfo.getId());
			// Hands the list to mHandler, so the views are built on the handler's thread and not
			// on this worker thread.
			mHandler.sendMessage(msg);
		}
	}
}
