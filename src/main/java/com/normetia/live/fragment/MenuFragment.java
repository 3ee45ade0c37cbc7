/*
 * Thin fragment that hands its view, its onStart refresh and the QQ text update to a MenuView. The
 * MenuView is built per attach. It is linked to the host only when the host implements
 * MenuView.HomeMenuSet; otherwise no HomeMenuSet is set.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页侧滑菜单，界面与事件都在MenuView中
 */
public class MenuFragment extends Fragment {
	private MenuView mMenuView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Built here rather than in onCreateView so it exists before onCreateView asks it for the
		// layout and before setQQText can be called.
		mMenuView = new MenuView(activity);
		if (activity instanceof MenuView.HomeMenuSet) {
			mMenuView.setHomeMenuSet((MenuView.HomeMenuSet) activity);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return mMenuView.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 每次显示时刷新登录用户与微博绑定状态
		mMenuView.onStart();
	}

	/**
	 * QQ授权返回后更新绑定文字
	 */
	public void setQQText() {
		mMenuView.setQQText();
	}
}
