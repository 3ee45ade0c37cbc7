/*
 * Array adapter that shows each device type name as the single text of a row.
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
 * 设备类型列表（DeviceTypePopWindow）：每个类型名一行。
 */
public class DeviceTypeAdapter extends ArrayAdapter<String> {

	private LayoutInflater mInflater;

	public DeviceTypeAdapter(Context context, List<String> deviceTypes) {
		super(context, R.layout.adapter_device_type, deviceTypes);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled; a reused row just gets its text replaced,
		// since it holds no other state.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_device_type, null);
		}
		((TextView) convertView.findViewById(R.id.device_type_name)).setText(getItem(position));
		return convertView;
	}
}
