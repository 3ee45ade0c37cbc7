/*
 * Shows a two-button dialog styled with provider_dialog and reports the choice through
 * ProviderBinderDialog. The confirm button calls binderOK with the dialog and leaves it open, so
 * the receiver decides when to close it. The cancel button and the back key call binderCannel, and
 * the dialog closes.
 */
package com.normetia.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.normetia.live.R;

/**
 * 封装运营商对话框
 * */
public class BeforeProviderDialog extends Dialog  implements View.OnClickListener{
	
	private static final String TAG = "ProviderDialog";
	private Context mContext;
	private Button mButtonOk;
	private Button mButtonUnOk;
	
	/**
	 * 对外回调接口
	 * */
	public interface ProviderBinderDialog{
		 void binderOK(BeforeProviderDialog beforeProviderDialog);
		 void binderCannel();
	}
	
	ProviderBinderDialog mProviderBinderDialog;
	
	public BeforeProviderDialog(Context context,ProviderBinderDialog providerBinderDialog){
		super(context,R.style.provider_dialog);
		this.mContext = context;
		this.mProviderBinderDialog = providerBinderDialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.before_provider);
		super.onCreate(savedInstanceState);
		// initLayout must run before bindWidgetListener, because the buttons stay null until they
		// are looked up in the inflated layout.
		initLayout();
		bindWidgetListener();
	}

	public void initLayout() {
		mButtonOk = (Button)findViewById(R.id.ok);
		mButtonUnOk = (Button)findViewById(R.id.unok);
	}
	
	
	private void bindWidgetListener(){
		mButtonOk.setOnClickListener(this);
		mButtonUnOk.setOnClickListener(this);
	}
	
	@Override
	public void show() {
	  super.show();
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling, which cancels a cancelable dialog, runs before the listener
		// is told.
		super.onBackPressed();
		if(mProviderBinderDialog!=null){
			mProviderBinderDialog.binderCannel();
		}
	};
	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
		case R.id.ok:
			if(mProviderBinderDialog!=null){
				mProviderBinderDialog.binderOK(this);
			}
			break;
		case R.id.unok:
			if(mProviderBinderDialog!=null){
				mProviderBinderDialog.binderCannel();
			}
			dismiss();
			break;
		default:
			break;
		}
	}
}
