package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Stand-in for the Vitamio layout that holds the video view: a frame layout; its LayoutParams
 * centre the child (x, y are kept, not used).
 */
public class CenterLayout extends FrameLayout {
	public CenterLayout(Context context) {
		super(context);
	}

	public CenterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class LayoutParams extends FrameLayout.LayoutParams {
		public int x;
		public int y;

		public LayoutParams(int width, int height, int x, int y) {
			super(width, height, Gravity.CENTER);
			this.x = x;
			this.y = y;
		}
	}
}
