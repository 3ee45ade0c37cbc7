package com.normetia.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the GZTV side menu's columns. Its caller only sets the adapter and the item click
 * listener, so it is a plain GridView.
 */
public class DragGridView extends GridView {

	public DragGridView(Context context) {
		super(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
