/*
 * Stores the Activity passed in; it has no other behavior.
 */
package com.normetia.live.services;

import android.app.Activity;

public class TencentShare{
	private Activity	mActivity;

	public TencentShare(Activity activity) {
		mActivity = activity;

	}
}
