package com.normetia.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Two-state switch of the tab title bars; the texts set with setTextOn/setTextOff are shown on
 * the thumb.
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShowText(true);
	}
}
