/*
 * Wraps a single-page top bar: a left back view, a centre title and a right view, all found inside
 * the given bar. Callers choose a view through TOP_VIEW to change its visibility or its text.
 */
package com.normetia.live.homenav.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normetia.live.R;

/**
 * 单页顶部导航条（act_single_top）：左侧返回、中间标题、右侧按钮
 */
public class SinNavTop {
	public enum TOP_VIEW {
		LEFT, CENTER, RIGHT
	}

	private Activity mActivity;
	private View top_left, top_right;
	private TextView top_center;

	public SinNavTop(Activity activity, ViewGroup topBar) {
		mActivity = activity;
		top_left = topBar.findViewById(R.id.top_left);
		top_center = (TextView) topBar.findViewById(R.id.top_center);
		top_right = topBar.findViewById(R.id.top_right);
		// 返回按钮走宿主的Back，宿主可先处理自己的返回（网页后退、回首页）
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the host's own Back handling rather than finish, so overrides such as
				// LiveFragmentActivity's return to the start screen still apply.
				mActivity.onBackPressed();
			}
		});
	}

	private View getView(TOP_VIEW view) {
		switch (view) {
		case LEFT:
			return top_left;
		case RIGHT:
			return top_right;
		default:
			// Any value other than LEFT or RIGHT, i.e. CENTER, gives the title.
			return top_center;
		}
	}

	public void setViewVisiable(TOP_VIEW view, int visibility) {
		getView(view).setVisibility(visibility);
	}

	/**
	 * 设置文字，只有标题是文字，两侧按钮为图标时只作为说明
	 */
	public void setData(TOP_VIEW view, int stringRes) {
		View v = getView(view);
		// Only the title is a TextView, so side views given a string get it as a content
		// description instead of text.
		if (v instanceof TextView) {
			((TextView) v).setText(stringRes);
		} else {
			v.setContentDescription(mActivity.getString(stringRes));
		}
	}
}
