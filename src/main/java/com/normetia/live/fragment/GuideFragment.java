/*
 * Shows one drawable resource in the adapter_home_item layout. newInstance keeps the resource id
 * both in a field and in the arguments bundle. onCreateView prefers the bundle value, falling back
 * to the field, so the image survives when the system recreates the fragment through the empty
 * constructor and the field is lost.
 */
package com.normetia.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.normetia.live.R;

public final class GuideFragment extends Fragment {
	private int		icon;
	private int		mConut;

	/**
	 * Icon is a drawable resource id, kept in the fragment arguments and shown in the item layout's
	 * ImageView.
	 */
	public static GuideFragment newInstance(int icon, int count) {
		GuideFragment f = new GuideFragment();
		f.icon = icon;
		Bundle args = new Bundle();
		args.putInt("icon", icon);
		f.setArguments(args);
		f.mConut = count;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.adapter_home_item, null, true);
		ImageView mImageView = (ImageView) view
				.findViewById(R.id.icon);
		if (getArguments() != null) {
			icon = getArguments().getInt("icon", icon);
		}
		mImageView.setImageResource(icon);
		return view;
	}
}
