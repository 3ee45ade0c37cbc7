/*
 * A dialog shown after a failed key learning, holding the learning prompt so it can return to it.
 * show() lays out the dialog each time, picks hints for the phone's IR emitter or for the dongle,
 * and binds both buttons. The retry path reopens the prompt and requests a new capture. The exit
 * path stops the link when not on Bluetooth and closes both dialogs.
 */
package com.normetia.live.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.services.bluetooth.ControlUtil;
import com.normetia.live.services.bluetooth.I2cControlService;
import com.normetia.live.services.bluetooth.ServeForRemoteControl;
import com.normetia.live.utils.Utility;

/**
 * Shown when learning a key failed (nothing or only noise was captured): learn again, or stop.
 */
public class ErrorDialog extends Dialog {

	private Context mContext;
	private Button studyAgain;
	private Button exitStudy;
	private TextView failReason;

	private PromptDialog mPromptDialog;

	public ErrorDialog(ControlUtil mControlUtil) {
		// Both the dialog and the hint choice use the context taken from the ControlUtil.
		super(mControlUtil.getContext(), R.style.rcdialog);
		this.mContext = mControlUtil.getContext();
	}

	/**
	 * 显示
	 */
	public void show() {
		// Content is set on every show, so the views and listeners are bound afresh each time.
		this.setContentView(R.layout.error_dialog);
		studyAgain = (Button) findViewById(R.id.error_study_again);
		exitStudy = (Button) findViewById(R.id.error_exit_study);
		failReason = (TextView) findViewById(R.id.error_fail_reason);
		// An IR emitter learns through the phone's top; the dongle through its own window.
		if (Utility.isIRIndevice(mContext) == 1) {
			failReason.setText("1. Point the remote at the top of the phone, 1-5 cm away.\n"
					+ "2. Press the key briefly, once.\n3. Keep away from bright light.");
		} else {
			failReason.setText("1. Point the remote at the dongle, 1-5 cm away.\n"
					+ "2. Press the key briefly, once.\n3. Check that the dongle is connected.");
		}
		View.OnClickListener listener = new ButtonOnClickListener();
		studyAgain.setOnClickListener(listener);
		exitStudy.setOnClickListener(listener);
		super.show();
	}

	public void setPromptDialog(PromptDialog mPromptDialog) {
		this.mPromptDialog = mPromptDialog;
	}

	/**
	 * 学习界面
	 */
	public PromptDialog getPromptDialog() {
		return mPromptDialog;
	}

	class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.error_study_again:
				// As in StudyTestDialog: reopen the prompt and ask the device to capture again.
				ErrorDialog.this.dismiss();
				// The prompt is reopened only if Utility.isEmpty does not report it empty; the
				// capture request is sent either way.
				if (!Utility.isEmpty(mPromptDialog)) {
					mPromptDialog.show();
				}
				ServeForRemoteControl.sendPickCommand(mContext);
				break;
			case R.id.error_exit_study:
				// As the prompt's own exit: the I2C link is stopped unless on Bluetooth.
				if (!ServeForRemoteControl.isBlueTooth(mContext)) {
					I2cControlService.getInstance().stop();
				}
				ErrorDialog.this.dismiss();
				if (!Utility.isEmpty(mPromptDialog)) {
					mPromptDialog.dismiss();
				}
				break;
			}
		}
	}
}
