/*
 * Lists user-made channels; each row can join or leave the local channel list, open the edit
 * screen or delete the channel. Row state is read fresh on every bind: the type label comes from
 * the hot field through getTypeName, and the join toggle from findareachannel. setChannelInfo lets
 * the edit screen's result be copied back into the adapter's items by id.
 */
package com.normetia.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.normetia.live.R;
import com.normetia.live.activity.CreateCustomChannelActivity;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.services.business.ChannelInfoBusiness;
import com.normetia.live.utils.DataUtils;

import java.util.List;

/**
 * 自定义频道列表：名称、类型，加入/移出"我的频道"，编辑，删除。
 * The type is kept in the channel's hot field as the number of an R.array.channel_type entry
 * ("N,Name"). Joining and deleting change the tables at once, so the home screen gets 1102.
 */
public class AllCustomChannelAdapter extends ArrayAdapter<ChannelInfo> {

	private Context mContext;
	private LayoutInflater mInflater;
	private ChannelInfoBusiness mChannelInfoBusiness;
	/**
	 * Entries of R.array.channel_type, each of the form "N,Name".
	 */
	private String[] mChannelTypes;

	public AllCustomChannelAdapter(Context context, List<ChannelInfo> channelInfos) {
		super(context, R.layout.adapter_all_custom_channel, channelInfos);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mChannelInfoBusiness = new ChannelInfoBusiness(context);
		mChannelTypes = context.getResources().getStringArray(R.array.channel_type);
	}

	/** Puts the edited name and type into the row of the same channel id. */
	public void setChannelInfo(ChannelInfo channelInfo) {
		// Every row with that id is updated. Nothing is redrawn here, so the caller must call
		// notifyDataSetChanged to show the change.
		for (int i = 0; i < getCount(); i++) {
			ChannelInfo item = getItem(i);
			if (item.getId() == channelInfo.getId()) {
				item.setName(channelInfo.getName());
				item.setHot(channelInfo.getHot());
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_all_custom_channel, null);
		}
		final ChannelInfo channelInfo = getItem(position);
		((TextView) convertView.findViewById(R.id.custom_channel_item_name)).setText(channelInfo.getName());
		((TextView) convertView.findViewById(R.id.custom_channel_item_type)).setText(getTypeName(channelInfo.getHot()));
		final ToggleButton join = (ToggleButton) convertView.findViewById(R.id.custom_channel_item_join);
		// Asked of the channel tables on each bind, so the toggle follows the stored state rather
		// than a cached flag.
		join.setChecked(mChannelInfoBusiness.findareachannel(channelInfo.getId()));
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A ToggleButton flips its checked state before its click listener runs, so
				// isChecked() is the state the user just chose.
				mChannelInfoBusiness.updateOrDeleteCustomChannel(channelInfo, join.isChecked());
				DataUtils.editToHome(1102, mContext);
			}
		});
		convertView.findViewById(R.id.custom_channel_item_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CreateCustomChannelActivity.class);
				intent.putExtra("isadd", false);
				intent.putExtra("channelId", channelInfo.getId());
				intent.putExtra("customChannelName", channelInfo.getName());
				// CreateCustomChannelActivity indexes channel_type with it, so it must be 1..N.
				intent.putExtra("channelType", Math.min(Math.max(channelInfo.getHot(), 1), mChannelTypes.length));
				mContext.startActivity(intent);
			}
		});
		((Button) convertView.findViewById(R.id.custom_channel_item_delete)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChannelInfoBusiness.thoroughDeleteCustomChannel(channelInfo);
				DataUtils.editToHome(1102, mContext);
				// Removed from the list only after the tables are changed; ArrayAdapter.remove
				// also refreshes the list.
				remove(channelInfo);
			}
		});
		return convertView;
	}

	/**
	 * Matches type against the trimmed number before the comma. With entry "3,Sports" and type 3
	 * it returns "Sports"; with no match it returns an empty label. Every entry needs a comma,
	 * since values[1] is read.
	 */
	private String getTypeName(int type) {
		for (String channelType : mChannelTypes) {
			String[] values = channelType.split(",");
			if (values[0].trim().equals(String.valueOf(type))) {
				return values[1];
			}
		}
		return "";
	}
}
