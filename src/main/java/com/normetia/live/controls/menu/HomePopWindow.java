/*
 * Shows a drop-down list of the showpopupwindowList string-array entries under a parent view. It
 * uses a focusable PopupWindow one third of the screen's shorter side wide and half of it tall.
 * Picking an entry closes the window and starts a SytleThread with the tapped position, the
 * activity and the handler given at construction. The window is built once in the constructor and
 * reused by popWindowShow and closePopupWindow.
 */
package com.normetia.live.controls.menu;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.normetia.live.R;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.utils.SytleThread;

import java.util.Arrays;
import java.util.List;

public class HomePopWindow {
	private PopupWindow window;
	private Activity mActivity;
	private int width;
	private Handler mHandler;

	public HomePopWindow(Activity activity,Handler hander) {
		mActivity = activity;
		mHandler = hander;
		width = getScreenWidth();
		initWeiget();
	}

	public void initWeiget() {
		View view = View.inflate(mActivity, R.layout.popup_window, null);
		final ListView listView = (ListView) view.findViewById(R.id.lv_popup);
		List<String> listString = Arrays.asList(mActivity.getResources()
				.getStringArray(R.array.showpopupwindowList));

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mActivity,
				R.layout.popup_window_item, R.id.pattern_item, listString);

		listView.setAdapter(arrayAdapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				window.dismiss();
				if(mActivity instanceof HomeActivity){
				 
				}
				// A new thread is started for each pick, and position is the list index of the
				// tapped entry.
				SytleThread style = new SytleThread(position,mActivity,mHandler);
				style.start();
			}
		});

		window = new PopupWindow(view, width/3, width/2);
		window.setFocusable(true);
		window.setBackgroundDrawable(mActivity.getResources().getDrawable(
				R.drawable.bg_popup_window));
		window.setOutsideTouchable(true);
	}

	public void popWindowShow(View parentView) {
		// Centres the window under the parent: the window is width/3 wide, so the offset is half
		// the parent minus width/6. With a 720-pixel shorter side and a 300-pixel parent, x = 150
		// - 120 = 30, which puts the window's centre at 150.
		int x = parentView.getWidth() / 2 - width / 6;
		window.showAsDropDown(parentView, x, 10);
	}

	public void closePopupWindow() {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}

	/**
	 * Returns the shorter of the display's width and height, so the window size is the same in
	 * either orientation.
	 */
	private int getScreenWidth() {
		int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		int height = mActivity.getWindowManager().getDefaultDisplay()
				.getHeight();
		if (width <= height) {
			return width;
		} else {
			return height;
		}
	}

}
