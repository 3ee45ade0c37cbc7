/*
 * Shows a two-button dialog in the provider_dialog style and reports the choice to a
 * ProviderBinderDialog. OK passes the dialog itself to binderOK and leaves it open. The other
 * button and back both call binderCannel, and both close the dialog.
 */
package com.normetia.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.normetia.live.R;

/**
 * 下载运营商默认频道的确认对话框
 * */
public class DownloadProviderDialog extends Dialog implements View.OnClickListener {

	private Button mButtonOk;
	private Button mButtonUnOk;

	/**
	 * 对外回调接口
	 * */
	public interface ProviderBinderDialog {
		void binderOK(DownloadProviderDialog downloadProviderDialog);

		void binderCannel();
	}

	/**
	 * May be null; every call through it is guarded, and the dialog still closes on cancel.
	 */
	ProviderBinderDialog mProviderBinderDialog;

	public DownloadProviderDialog(Context context, ProviderBinderDialog providerBinderDialog) {
		super(context, R.style.provider_dialog);
		this.mProviderBinderDialog = providerBinderDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.download_provider_dialog);
		super.onCreate(savedInstanceState);
		mButtonOk = (Button) findViewById(R.id.ok);
		mButtonUnOk = (Button) findViewById(R.id.unok);
		mButtonOk.setOnClickListener(this);
		mButtonUnOk.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// super cancels and closes the dialog first; only then does the listener hear of it.
		super.onBackPressed();
		if (mProviderBinderDialog != null) {
			mProviderBinderDialog.binderCannel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// The listener decides when to dismiss, as in BeforeProviderDialog.
			if (mProviderBinderDialog != null) {
				mProviderBinderDialog.binderOK(this);
			}
			break;
		case R.id.unok:
			if (mProviderBinderDialog != null) {
				mProviderBinderDialog.binderCannel();
			}
			// Unlike OK, cancel closes the dialog here after telling the listener.
			dismiss();
			break;
		default:
			break;
		}
	}
}
