/*
 * Pops up a small centred PopupWindow with one text field and an OK button for editing a key name.
 * The constructor inflates update_key once and wires the OK button to onClick, which calls the
 * UpDateKeyNameDialog listener and then dismisses the window. Callers set that listener before OK
 * can be tapped, may prefill the field with setEditTextValue, and read the entered text through
 * getmEditText.
 */
package com.normetia.live.controls;

import android.app.Activity;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.normetia.live.R;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

public class UpdateKeyDialog implements View.OnClickListener{

	private Activity mActivity;
	private LayoutInflater inflater;  
    private PopupWindow abortWindow;  
    private EditText mEditText;
    private Button okBtn;
    
    private UpDateKeyNameDialog upDateKeyNameDialog;
    
	public UpdateKeyDialog(Activity mActivity){
		this.mActivity = mActivity;
		this.inflater = LayoutInflater.from(mActivity);
		init();
	}
	
	private void init(){
		if(abortWindow == null) {
			View view = inflater.inflate(R.layout.update_key, null);
			DisplayMetrics dm = new DisplayMetrics();  
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
			// Both sides come from widthPixels: on a screen 1080 pixels wide the window is 810 by
			// 540.
			abortWindow = new PopupWindow(view, dm.widthPixels*3/4, dm.widthPixels*1/2);  
			initView(view);  
			abortWindow.setFocusable(true);  
			abortWindow.setOutsideTouchable(true);  
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));  
			bindWidgetListener();  
		}
	}
	
	public EditText getmEditText() {
		return mEditText;
	}

	public void setEditTextValue(String obj){
		// Empty input, as judged by Utility.isEmpty, leaves the field untouched. A three-character
		// value caps further typing at three characters, and that filter stays in place for later
		// calls; any other length adds no filter. The cursor is then placed after the last
		// character.
		if (!Utility.isEmpty(obj)){
			Log.e("UpdateKeyDialog", "length:"+obj.length());
			if (obj.length() == 3){
				mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
			}
			mEditText.setText(obj);
			mEditText.setSelection(obj.length());
		}
	}

	public void setUpDateKeyNameDialog(UpDateKeyNameDialog upDateKeyNameDialog) {
		this.upDateKeyNameDialog = upDateKeyNameDialog;
	}


	/** 
	 * 初始化控件 
	 * @param view 
	 */  
	private void initView(View view) {
		mEditText = (EditText) view.findViewById(R.id.key_name);
		okBtn = (Button) view.findViewById(R.id.ok);

	}
	
	private void bindWidgetListener() {
		okBtn.setOnClickListener(this);
	}
	
	
	/** 
	 * 点击事件处理 
	 */  
	public interface UpDateKeyNameDialog {
		public void oKOnClick();
	}
	
	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.ok:
			// The listener is called before the window closes and is not null-checked, so
			// setUpDateKeyNameDialog must have been called first.
			upDateKeyNameDialog.oKOnClick();
			dismiss();
			break;
		}
	}
	
	public void show(View view){
		abortWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public PopupWindow getAbortWindow() {
		return abortWindow;
	}

	public void dismiss(){
		abortWindow.dismiss();
	}
}
