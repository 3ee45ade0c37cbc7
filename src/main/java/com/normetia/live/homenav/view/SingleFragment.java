/*
 * Base fragment for single pages with a top bar and a content area. mActivity is set on attach.
 * onCreateView inflates single_fragment and stores the inflater and both containers. It then calls
 * initTop and initContent in that order, so subclasses can fill the containers in those hooks and
 * use the stored fields.
 */
package com.normetia.live.homenav.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normetia.live.R;

/**
 * 单页Fragment模板：顶部导航条加内容区，子类在initTop、initContent中填充
 */
public class SingleFragment extends Fragment {
	protected Activity mActivity;
	protected LayoutInflater inflater;
	/** 顶部导航条，含top_left、top_center、top_right */
	protected ViewGroup single_top;
	/** 内容区，子类把自己的布局加进来 */
	protected ViewGroup single_content;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for subclasses, e.g. SinLiveFragment's adapter inflates rows with it later.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.single_fragment, container, false);
		single_top = (ViewGroup) view.findViewById(R.id.single_top);
		single_content = (ViewGroup) view.findViewById(R.id.single_content);
		// Must follow the findViewById calls, since both hooks use single_top and single_content.
		initTop();
		initContent();
		return view;
	}

	/**
	 * 返回键走宿主Back；右侧按钮默认不显示，需要的子类自己打开
	 */
	protected void initTop() {
		SinNavTop navTop = new SinNavTop(mActivity, single_top);
		navTop.setViewVisiable(SinNavTop.TOP_VIEW.RIGHT, View.INVISIBLE);
	}

	/**
	 * Empty by default; subclasses add their layout to single_content here.
	 */
	protected void initContent() {
	}
}
