/*
 * Stores the Context given to the constructor in mContext, which subclasses read directly or
 * through getContext.
 */
package com.normetia.live.services.business;

import android.content.Context;

/**
 * Base of the business classes: holds the context their DALs are built with.
 */
public class BusinessBase {
	protected Context mContext;

	public BusinessBase(Context pContext) {
		mContext = pContext;
	}

	public Context getContext() {
		return mContext;
	}
}
