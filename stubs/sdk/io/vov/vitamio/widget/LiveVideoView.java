package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Vitamio live video view: an empty view that takes the stream's address, and shows
 * and plays nothing.
 */
public class LiveVideoView extends View {
	private String mPath;

	public LiveVideoView(Context context) {
		super(context);
	}

	public LiveVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		mPath = path;
	}

	public void start() {
	}
}
