/*
 * Shows each ChannelCategory's name in the single TextView of class_listview_item. Recycled rows
 * are reused through a holder stored in the view's tag.
 */
package com.normetia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.entities.ChannelCategory;

import java.util.List;

public class ChannelCategoryAdapter extends ArrayAdapter<ChannelCategory> {
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Starts empty. Items must be added through the ArrayAdapter methods.
	 */
	public ChannelCategoryAdapter(Context context) {
		super(context, R.layout.class_listview_item);
		init(context);
	}

	public ChannelCategoryAdapter(Context context, List<ChannelCategory> channels) {
		super(context, R.layout.class_listview_item, channels);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HodlerView mHodlerView = null;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.class_listview_item, null);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		// The title view is looked up again on every bind, so the holder always points at the
		// current row's TextView.
		mHodlerView.mTitle = (TextView) convertView.findViewById(R.id.class_item_title);
		ChannelCategory mChannelCategory = getItem(position);
		mHodlerView.mTitle.setText(mChannelCategory.getCategoryName());
		return convertView;
	}

	private class HodlerView {
		TextView mTitle;

	}
}
