/*
 * Wraps a Context to show yes/no confirmation dialogs whose answer goes to a BinderDialog, and
 * checks the network through Utility.
 */
package com.normetia.live.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.normetia.live.R;

/**
 * Confirm dialogs and the network check.
 */
public class DialogUtil {

	private Context mContext;

	/**
	 * 确认对话框的回调
	 */
	public interface BinderDialog {
		void binderOK();

		void binderCannel();
	}

	public DialogUtil(Context context) {
		mContext = context;
	}

	public boolean isNetworkAvailable() {
		return Utility.isNetworkAvailable(mContext);
	}

	/**
	 * Asks to confirm: yes calls binderOK, no or back calls binderCannel. icon is a drawable id,
	 * 0 for none.
	 */
	public void dialog(String title, String message, int icon, final BinderDialog binderDialog) {
		// Exactly one callback runs per dialog: each button dismisses and reports, and the cancel
		// listener covers back, which reaches neither button.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						binderDialog.binderOK();
					}
				})
				.setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						binderDialog.binderCannel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						binderDialog.binderCannel();
					}
				});
		// An icon id of 0 is skipped because 0 is no resource id.
		if (icon != 0) {
			builder.setIcon(icon);
		}
		builder.show();
	}
}
