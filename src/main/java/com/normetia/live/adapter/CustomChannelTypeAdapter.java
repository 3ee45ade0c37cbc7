/*
 * Fills each row of the custom channel type picker from one "N,Name" string, splitting it into the
 * visible name and a hidden number view.
 */
package com.normetia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.normetia.live.R;

import java.util.List;

/**
 * 自定义频道类型列表：R.array.channel_type 的 "N,Name" 每项一行。
 * tv_rcdmodel shows the name; the hidden tv_rcdmodel_id holds N, which the picker parses.
 */
public class CustomChannelTypeAdapter extends ArrayAdapter<String> {

	private LayoutInflater mInflater;

	public CustomChannelTypeAdapter(Context context, List<String> channelTypes) {
		super(context, R.layout.adapter_custom_channel_type, channelTypes);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_custom_channel_type, null);
		}
		// For example, "4,News" puts "News" in tv_rcdmodel and "4" in tv_rcdmodel_id. Only the
		// number is trimmed, and each entry must contain a comma for values[1] to exist.
		String[] values = getItem(position).split(",");
		((TextView) convertView.findViewById(R.id.tv_rcdmodel)).setText(values[1]);
		((TextView) convertView.findViewById(R.id.tv_rcdmodel_id)).setText(values[0].trim());
		return convertView;
	}
}
