/*
 * Wraps a PopupWindow offering two actions for a long-pressed key. show() remembers the key view
 * and centres the popup on the screen. A button press closes the popup and forwards to the
 * KeyDialog callbacks, and the caller can read the key view back through getMparent() to act on
 * the right key.
 */
package com.normetia.live.controls;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.normetia.live.R;

/**
 * Popup for a long-pressed key on a device that can learn: learn the key again, or rename it.
 * The pressed key is kept as the parent, so the rename popup can be shown on it.
 */
public class EditKeyDialog implements View.OnClickListener {

	private Activity mActivity;
	private PopupWindow abortWindow;
	private Button studyBtn;
	private Button customKeyBtn;
	private View mparent;

	private KeyDialog keyDialog;

	public EditKeyDialog(Activity mActivity) {
		this.mActivity = mActivity;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.edit_key_dialog, null);
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Three quarters of the screen width, with the height the layout needs.
		abortWindow = new PopupWindow(view, dm.widthPixels * 3 / 4,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background set, so a touch outside or the back
		// key closes the popup.
		abortWindow.setFocusable(true);
		abortWindow.setOutsideTouchable(true);
		abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));
		studyBtn = (Button) view.findViewById(R.id.edit_key_study);
		customKeyBtn = (Button) view.findViewById(R.id.edit_key_custom);
		studyBtn.setOnClickListener(this);
		customKeyBtn.setOnClickListener(this);
	}

	public void setKeyDialog(KeyDialog keyDialog) {
		this.keyDialog = keyDialog;
	}

	/**
	 * 点击事件回调
	 */
	public interface KeyDialog {
		void studyOnClick();

		void customKeyBtnOnClick();
	}

	@Override
	public void onClick(View v) {
		// The popup closes first, so the dialog the listener opens is not stacked under it.
		dismiss();
		// With no callbacks set, a press only closes the popup.
		if (keyDialog == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.edit_key_study:
			keyDialog.studyOnClick();
			break;
		case R.id.edit_key_custom:
			keyDialog.customKeyBtnOnClick();
			break;
		}
	}

	/** the key view the popup was shown for */
	public View getMparent() {
		// Null until show() is first called; afterwards it is the last view passed to show().
		return mparent;
	}

	public void show(View view) {
		mparent = view;
		abortWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public void dismiss() {
		abortWindow.dismiss();
	}
}
