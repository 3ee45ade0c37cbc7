/*
 * Lists cities, with a check mark and the saved operator next to the stored city, and makes a
 * tapped city the stored one. chooseCity writes the city and its parent's name through DataUtils.
 * It then either restarts the home screen in first-run mode or tells the home screen of the change
 * and starts ProviderThread. The thread's result comes back to mHandler, which saves a single
 * operator or opens ProviderDialog for several. Every message redraws the rows, so the check mark
 * and operator text follow the stored values.
 */
package com.normetia.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.Operators;
import com.normetia.live.http.impl.AreaInfoServiceImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.ProviderDialog;
import com.normetia.live.utils.ProviderThread;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * 城市列表：标出当前保存的城市及其运营商，点击即改选该城市。
 * A tap stores the city like the area activities do, then looks up its operators: one is saved
 * at once, several open ProviderDialog. The home screen gets edit code 1109. In first-run mode
 * (homeCity) the home screen is opened again instead, and it loads operators and channels.
 */
public class UpdateAreaAdapter extends ArrayAdapter<Area> {

	private Activity mActivity;
	private LayoutInflater mInflater;
	/**
	 * True only when set through the three-argument constructor.
	 */
	private boolean isHomeCity;

	public UpdateAreaAdapter(Activity activity, List<Area> areas) {
		this(activity, areas, false);
	}

	public UpdateAreaAdapter(Activity activity, List<Area> areas, boolean homeCity) {
		super(activity, R.layout.adapter_update_area, areas);
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		isHomeCity = homeCity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_update_area, null);
		}
		final Area area = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.update_area_name);
		TextView provider = (TextView) convertView.findViewById(R.id.update_area_provider);
		ImageView check = (ImageView) convertView.findViewById(R.id.update_area_check);
		name.setText(area.getAreaName());
		// Compared with the stored city id on every bind, so only the stored city's row shows the
		// check mark and operator text.
		boolean isStored = area.getId() == DataUtils.getCityID(mActivity);
		check.setVisibility(isStored ? View.VISIBLE : View.INVISIBLE);
		provider.setText(isStored ? DataUtils.getProvider(mActivity) : "");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseCity(area);
			}
		});
		return convertView;
	}

	private void chooseCity(Area area) {
		DataUtils.areaStart(true, mActivity);
		Area parentArea = new AreaInfoServiceImpl(mActivity).getAreaByID(area.getAreaParent());
		// A city whose parent cannot be found is stored with an empty parent name.
		DataUtils.locationGPS(area.getAreaName(), Utility.isEmpty(parentArea) ? "" : parentArea.getAreaName(),
				area.getId(), area.getAreaParent(), mActivity);
		if (isHomeCity) {
			mActivity.startActivity(new Intent(mActivity, HomeActivity.class));
			// Finishes the host, which is the tab host's parent activity when the list runs inside
			// an ActivityGroup.
			getHost().finish();
			return;
		}
		DataUtils.editToHome(1109, mActivity);
		// Redraws at once, so the check mark moves to the new city before the operators arrive.
		notifyDataSetChanged();
		// The thread looks up the operators for this area id and posts the result to mHandler.
		new ProviderThread(mActivity, mHandler, area.getId()).start();
	}

	/** The dialog needs the tab host when the list runs inside an ActivityGroup. */
	private Activity getHost() {
		return mActivity.getParent() != null ? mActivity.getParent() : mActivity;
	}

	/** 10: operators of the city (arg1 = area id); 11 / 12: ProviderDialog cleared or saved one. */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10) {
				@SuppressWarnings("unchecked")
				List<Operators> operators = (List<Operators>) msg.obj;
				if (!Utility.isEmpty(operators)) {
					if (operators.size() > 1) {
						// The dialog gets this handler, so its replies come back here and redraw
						// the rows.
						new ProviderDialog(getHost(), operators, msg.arg1, this).show();
					} else {
						// A single operator is saved without asking; an empty list saves nothing.
						DataUtils.provider(mActivity, operators.get(0).getName());
					}
				}
			}
			// Every message, including the dialog's replies, redraws the list so the operator text
			// shows what was saved.
			notifyDataSetChanged();
		}
	};
}
