package com.normetia.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Key of the remote control screens: a plain Button under its own name.
 */
public class CustomButton extends Button {

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
