/*
 * Binds on-demand programmes into grid cells whose size is computed once from the screen width.
 * Each poster is downloaded at that size, and tapping a cell opens the programme's detail screen.
 */
package com.normetia.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.TVOChannelProgramDetailsActivity;
import com.normetia.live.entities.TvOption;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

/**
 * 点播节目格子：竖版海报和节目名，点击打开点播详情。
 * Cells are sized for a 3-column grid with 8 dp gaps; posters are 3:4.
 */
public class TvOptionAdapter extends ArrayAdapter<TvOption> {

	private Activity mActivity;
	private LayoutInflater mInflater;
	private RequestImageBitmap mRequestImageBitmap;
	private int width;
	private int height;

	public TvOptionAdapter(Activity activity, List<TvOption> tvOptions) {
		super(activity, R.layout.adapter_tv_option, tvOptions);
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		// Three cells share the screen width minus three 8 dp gaps. At 1080 px wide and density 3,
		// (1080 − 72) / 3 = 336 px wide, and 336 × 4 / 3 = 448 px tall.
		width = (activity.getResources().getDisplayMetrics().widthPixels - Utility.dip2px(activity, 8) * 3) / 3;
		height = width * 4 / 3;
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						// No placeholder bitmap, so a cell stays blank until its poster arrives.
						return null;
					}
				});
		mRequestImageBitmap.setWidthAndHeight(width, height);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_tv_option, null);
		}
		final TvOption tvOption = getItem(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.tv_option_img);
		// Set on every bind, so recycled cells keep the computed size.
		img.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		// Clears the old poster of a recycled cell; with no image URL the cell stays blank.
		img.setImageDrawable(null);
		if (!Utility.isEmpty(tvOption.getEpImg())) {
			mRequestImageBitmap.download(tvOption.getEpImg(), img);
		}
		((TextView) convertView.findViewById(R.id.tv_option_name)).setText(tvOption.getEpName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, TVOChannelProgramDetailsActivity.class);
				// The detail screen receives the episode id and the episode name under these keys.
				intent.putExtra("tvoProgramepid", tvOption.getEpId());
				intent.putExtra("tvo_epg_name", tvOption.getEpName());
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}
}
