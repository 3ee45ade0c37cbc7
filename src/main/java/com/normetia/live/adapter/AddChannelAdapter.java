/*
 * Shows channels, each with its icon, its name and a toggle for membership in the user's channels,
 * and records taps without writing the tables. getView binds a recycled row through the HodlerView
 * tag and starts the icon download. It installs one click listener on both the row and its toggle.
 * That listener flips the channel's isExistLocal flag, mirrors it on the toggle and hands the
 * channel to the application object.
 */
package com.normetia.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.normetia.live.R;
import com.normetia.live.SuncamApplication;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

/**
 * 添加频道列表：每行一个频道，开关表示是否在"我的频道"中。
 * A tap only marks the change: the channel goes into the application's pending list and the
 * home screen gets edit code 1108; Utility.updateChannelData writes the list later.
 */
public class AddChannelAdapter extends ArrayAdapter<ChannelInfo> {

	private Context mContext;
	private LayoutInflater mInflater;
	private RequestImageBitmap mRequestImageBitmap;

	public AddChannelAdapter(Context context, List<ChannelInfo> channelInfos) {
		super(context, R.layout.adapter_add_channel, channelInfos);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Icon size in pixels from the dimension resource; the downloader scales each icon to this
		// square.
		int iconSize = (int) context.getResources().getDimension(R.dimen.channel_icon_size);
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						// No placeholder bitmap, so an icon stays blank until its download
						// finishes.
						return null;
					}
				});
		mRequestImageBitmap.setWidthAndHeight(iconSize, iconSize);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView;
		// Rows are inflated once and their child views cached in the tag, so later binds skip
		// findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_add_channel, null);
			mHodlerView = new HodlerView();
			mHodlerView.mIcon = (ImageView) convertView.findViewById(R.id.add_channel_icon);
			mHodlerView.mName = (TextView) convertView.findViewById(R.id.add_channel_name);
			mHodlerView.mToggle = (ToggleButton) convertView.findViewById(R.id.add_channel_toggle);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		final ChannelInfo channelInfo = getItem(position);
		final ToggleButton toggle = mHodlerView.mToggle;
		mHodlerView.mName.setText(channelInfo.getName());
		// Clears the recycled row's old icon so it does not show the previous channel while the
		// new one loads.
		mHodlerView.mIcon.setImageDrawable(null);
		mRequestImageBitmap.download(channelInfo.getIcon(), mHodlerView.mIcon);
		// isExistLocal was set from the local tables when the list was loaded.
		toggle.setChecked(channelInfo.isExistLocal());
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model flag is flipped first and the toggle is set from it. A tap on the row
				// or on the toggle, which has already flipped itself, therefore ends with both in
				// agreement.
				channelInfo.setExistLocal(!channelInfo.isExistLocal());
				toggle.setChecked(channelInfo.isExistLocal());
				// addChannelInfo toggles: a second tap takes the channel out of the pending list.
				((SuncamApplication) mContext.getApplicationContext()).addChannelInfo(channelInfo);
				DataUtils.editToHome(1108, mContext);
			}
		};
		convertView.setOnClickListener(listener);
		// The same listener sits on both views, so either tap flips the flag exactly once.
		toggle.setOnClickListener(listener);
		return convertView;
	}

	private class HodlerView {
		ImageView mIcon;
		TextView mName;
		ToggleButton mToggle;
	}
}
