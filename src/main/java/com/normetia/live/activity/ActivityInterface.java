/*
 * Contract for screens that show and hide a progress dialog.
 */
package com.normetia.live.activity;

public interface ActivityInterface {
	public void showProgressDialog();
	public void hideProgressDialog();
}
