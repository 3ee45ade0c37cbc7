package com.normetia.live.utils.impl;

import android.view.View;

/**
 * 详情页导航栏右侧按钮的点击
 */
public interface NavigationOnClickListener {
	void onClick(View v);
}
