/*
 * Shows the interactive guessing page inside the program pager. A GuessingWebView is created on
 * attach and bound to the WebView when the view is created. The page is reloaded on every resume
 * and whenever a MenuView.USER_EXIT broadcast arrives. The receiver is registered in onCreateView
 * and unregistered in onDestroyView, so the pair matches each view lifetime.
 */
package com.normetia.live.kukan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.normetia.live.R;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.fragment.MenuView;
import com.normetia.live.webview.GuessingWebView;

/**
 * 节目互动（ChannelProgramActivity 第二页）：互动竞猜网页（INTERACT_GUESSING，同 GuessingFragment），
 * 每次显示和用户退出登录时重新加载，登录后网页带上 uid。
 */
public class ProgramInteractiveFrament extends Fragment {
	private Activity mActivity;
	private GuessingWebView guessingWebView;

	/**
	 * The no-argument constructor lets the system recreate the fragment.
	 */
	public ProgramInteractiveFrament() {
	}

	// 页名由 ProgramFragmentPagerAdapter 显示
	public ProgramInteractiveFrament(TagInfo tInfo) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		guessingWebView = new GuessingWebView(activity.getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, null);
		guessingWebView.setWebView((WebView) view.findViewById(R.id.webview));
		guessingWebView.setWebViewPara();
		mActivity.registerReceiver(userExitReceiver, new IntentFilter(MenuView.USER_EXIT));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		reload();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView; each created view registers once and
		// unregisters once.
		mActivity.unregisterReceiver(userExitReceiver);
		super.onDestroyView();
	}

	private void reload() {
		// Both arguments are null, so no address is given here before loadUrl.
		guessingWebView.setWebViewURL(null, null);
		guessingWebView.loadUrl();
	}

	private BroadcastReceiver userExitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reload();
		}
	};
}
