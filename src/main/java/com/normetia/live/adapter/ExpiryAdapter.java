/*
 * Array adapter for the past-episode list; each row shows only the item's episode name.
 */
package com.normetia.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.entities.TvOption;

import java.util.List;

/**
 * 往期列表（ExpiryFragment）：每项一行；空项显示为空白占位行。
 */
public class ExpiryAdapter extends ArrayAdapter<TvOption> {

	private LayoutInflater mInflater;

	public ExpiryAdapter(Activity activity, List<TvOption> tvOptions) {
		super(activity, R.layout.adapter_expiry, tvOptions);
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_expiry, null);
		}
		((TextView) convertView.findViewById(R.id.expiry_name)).setText(getItem(position).getEpName());
		return convertView;
	}
}
