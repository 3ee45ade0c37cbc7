/*
 * Shows a centered "about" popup with the app name, the package version name, the release time and
 * optional text from DataUtils.getSystemAbort. The popup is built lazily on the first
 * ShowAboutPopWindow call, then kept and only re-shown on later calls. Its size comes from the
 * shorter screen side, measured once in the constructor. Touching either icon opens a web page
 * through an ACTION_VIEW intent. Tapping the check-for-updates text shows a fixed toast, and
 * tapping elsewhere in the content closes the popup.
 */
package com.normetia.live.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

public class AboutPopWindow {
	private Activity mActivity;
	/**  
	 * PopupWindow
	 */
	private PopupWindow abortWindow;

	/**
	 * Shorter screen side in px, fixed at construction, so the popup size does not follow later
	 * rotation; for example 1080x1920 gives 1080.
	 */
	private int width;

	/**
	 * One listener is shared by both icons and picks the page by view id. It acts only on
	 * ACTION_UP, so one press launches once. It returns true for every event, which also claims
	 * ACTION_DOWN; without that the view would never receive the ACTION_UP.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			String openUrl = "";
			int action = event.getAction();
			if (MotionEvent.ACTION_UP == action) {
				switch (v.getId()) {
				case R.id.standand_abort:
					openUrl = "http://www.vendor-site.example";
					break;
				case R.id.customize_abort:
					openUrl = "http://www.partner-site.example";
					break;
				default:
					break;
				}
				Uri uri = Uri.parse(openUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(it);
			}

			return true;
		}
	};

	public AboutPopWindow(Activity mActivity) {
		this.mActivity = mActivity; 
		width = getScreenWidth(mActivity);
	}

	public void ShowAboutPopWindow(View tv) {
		// The view tree, text and listeners are set up only on the first call; later calls reuse
		// the same window, so the version and text are not re-read.
		if (null == abortWindow) {
			View view = View.inflate(mActivity, R.layout.update_yaokan, null);
			TextView yaoKanVersion = (TextView) view.findViewById(R.id.yaokan_version);
			ImageView standandIcon = (ImageView) view.findViewById(R.id.standand_abort);
			ImageView custIcon = (ImageView) view.findViewById(R.id.customize_abort);
			TextView checkForUpdates = (TextView) view.findViewById(R.id.check_for_updates_tv);
			// Text reads "<app_name> V<versionName>", then a newline and the release time; an
			// empty version name leaves just " V".
			String version = mActivity.getResources().getString(R.string.app_name) + " V" + getContantsName(mActivity);
			String releasTime = mActivity.getString(R.string.app_release_time);
			version = version + "\n" + releasTime;
			yaoKanVersion.setText(version);
			TextView appAbort = (TextView) view.findViewById(R.id.app_abort);
			String abort = DataUtils.getSystemAbort(mActivity);
			Log.i("AbortPopWindow", "abort:" + abort);
			// An empty result keeps the layout's own text for this view.
			if (!Utility.isEmpty(abort)) {
				appAbort.setText(abort);
			}

			// Integer maths on the shorter side: 1080 gives 960 x 1404 px (1080*8/9, 1080*13/10).
			abortWindow = new PopupWindow(view, width * 8 / 9, width * 13 / 10);
			// Being focusable, having a background and being outside-touchable together let a
			// touch outside the popup, or the back key, close it.
			abortWindow.setFocusable(true);
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_popup_window));
			checkForUpdates.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UiUtility.showToast(mActivity, "\u5df2\u662f\u6700\u65b0\u7248\u672c");
				}
			});
			abortWindow.setOutsideTouchable(true);
			if (!Utility.isEmpty(standandIcon)) {
				standandIcon.setOnTouchListener(onTouchListener);
			}
			if (!Utility.isEmpty(custIcon)) {
				custIcon.setOnTouchListener(onTouchListener);
			}
			// Taps on the content that no child consumes close the popup.
			view.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					abortWindow.dismiss();
				}
			});
		}
        
		int x = tv.getWidth()/2-width/6;
		Log.i("wave", "move x"+x+"parent width:"+tv.getWidth()+"screen Width:"+width);
		// tv only supplies the window; the popup is always centered in it, 5 px below center.
		abortWindow.showAtLocation(tv, Gravity.CENTER, 0, 5);
	}
	/**
	 * Returns this package's versionName, or "" when it is null or empty or the lookup throws; the
	 * exception is logged, not rethrown.
	 */
	public static String getContantsName(Context context) {
		String name = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			name = pi.versionName;
			if (null != name && name.length() > 0) {

			} else {
				name = "";
			}

		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return name;
	}
	/****
	 * 获得屏幕宽高中较小的一边(px)
	 * 
	 * @param mActivity
	 * @return
	 */
	private int getScreenWidth(Activity mActivity) {
		int screenWidth;
		int screenHeight;
		screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		// Landscape 1920x1080 gives 1080, the same as portrait.
		screenWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
		return screenWidth;
	}

}
