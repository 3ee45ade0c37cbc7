package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK's sign-in page error.
 */
public class WeiboDialogError extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboDialogError(String message) {
		super(message);
	}
}
