/*
 * Hosts SinLiveFragment for a live channel opened from a push message, passing the intent extras
 * on as the fragment's arguments. When the extra forward is "homepage" and nothing lies below in
 * the task, Back first starts SplashActivity.
 */
package com.normetia.live.homenav.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.normetia.live.R;
import com.normetia.live.activity.SplashActivity;

/**
 * 直播页（推送进入）：extra id 为要播放的频道，forward为homepage时返回进入首页
 */
public class LiveFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_childfragment);
		// After recreation the FragmentManager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			Fragment liveFragment = new SinLiveFragment();
			// id 交给列表页，列表到达后直接播放该频道
			liveFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.content, liveFragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// 推送单独打开时下面没有首页，返回时先启动应用首页
		if ("homepage".equals(getIntent().getStringExtra("forward")) && isTaskRoot()) {
			// Started before super.onBackPressed finishes this activity, so the user lands on the
			// app's start screen and not outside the app.
			startActivity(new Intent(this, SplashActivity.class));
		}
		super.onBackPressed();
	}
}
