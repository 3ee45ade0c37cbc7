/*
 * Drops down a fixed-size list of device-type strings below an anchor view, rendered by
 * DeviceTypeAdapter. The constructor builds the window through init, so it can be shown at once.
 * Callers reach the ListView through getRcdTypeLv to handle item clicks, and call dismiss
 * themselves.
 */
package com.normetia.live.controls;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.normetia.live.R;
import com.normetia.live.adapter.DeviceTypeAdapter;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * 设备类型列表弹框
 * 
 */
public class DeviceTypePopWindow{

	private Activity mActivity;
	private ListView rcdTypeLv;
	private List<String> arrayDeviceType;
	private LayoutInflater inflater;
	/**
	 * PopupWindow
	 */
	private PopupWindow abortWindow;
	private int width;
	private DeviceTypeAdapter mDeviceTypeAdapter;

	public DeviceTypePopWindow(Activity mActivity, List<String> array) {
		this.mActivity = mActivity;
		inflater = LayoutInflater.from(mActivity);
		this.arrayDeviceType = array;
		init();
	}

	public void init() {
		// Repeated init calls reuse the existing window.
		if (abortWindow == null) {
			View view = inflater.inflate(R.layout.new_rcdmodel_list, null);
			rcdTypeLv = (ListView) view.findViewById(R.id.rcdmodel_list);
			mDeviceTypeAdapter = new DeviceTypeAdapter(mActivity, arrayDeviceType);
			rcdTypeLv.setAdapter(mDeviceTypeAdapter);

			// The size is 230 by 318, passed through Utility.dip2px; setWidth can override the
			// width later.
			abortWindow = new PopupWindow(view, Utility.dip2px(mActivity, 230), Utility.dip2px(mActivity, 318));
			abortWindow.setFocusable(true);
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.color_drawable));
			abortWindow.setOutsideTouchable(true);
		}
	}

	
	/**
	 * Changes the live window's width; the field is stored but not read elsewhere.
	 */
	public void setWidth(int width) {
		this.width = width;
		abortWindow.setWidth(this.width);
	}

	public void show(View v) {

		// Places the popup just below the anchor's bottom-left corner, with no offset.
		abortWindow.showAsDropDown(v, 0, 0);
	}

	public ListView getRcdTypeLv() {
		return rcdTypeLv;
	}

	public PopupWindow getAbortWindow() {
		return abortWindow;
	}

	public void dismiss() {
		abortWindow.dismiss();
	}

}
