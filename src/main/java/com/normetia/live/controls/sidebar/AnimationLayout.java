/*
 * Slides the content child sideways over a sidebar laid at the left edge, driving the offset with
 * one ValueAnimator at a time and telling a Listener when a slide ends. mOpened changes as soon as
 * a slide starts. Touch routing reads both mOpened and whether the animator still runs. Closed and
 * still, every touch goes straight to the content. Open, touches on the content are taken here and
 * close the sidebar unless the listener handles them.
 */
package com.normetia.live.controls.sidebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.normetia.live.R;

/**
 * Two children: the sidebar (animation_layout_sidebar) at the left edge, and the content
 * (animation_layout_content) over it. Opening slides the content right by the sidebar's width;
 * while open, a touch on the content goes to the listener (or closes the sidebar).
 */
public class AnimationLayout extends ViewGroup {

	private static final int DURATION = 250;

	private View mSidebar;
	private View mContent;
	private boolean mOpened;
	private ValueAnimator mAnimator;
	private Listener mListener;

	public interface Listener {
		void onSidebarOpened();

		void onSidebarClosed();

		/** @return true when the touch was handled */
		boolean onContentTouchedWhenOpening();
	}

	public AnimationLayout(Context context) {
		super(context);
	}

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mSidebar = findViewById(R.id.animation_layout_sidebar);
		mContent = findViewById(R.id.animation_layout_content);
		// Without the ids, the first child is the sidebar and the second the content.
		if (mSidebar == null) {
			mSidebar = getChildAt(0);
		}
		if (mContent == null) {
			mContent = getChildAt(1);
		}
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	public boolean isOpening() {
		return mOpened;
	}

	public void toggleSidebar() {
		if (mOpened) {
			closeSidebar();
		} else {
			openSidebar();
		}
	}

	public void openSidebar() {
		if (mOpened) {
			return;
		}
		// mOpened flips before the slide starts, so the end callback reports the new state and
		// touch routing changes at once.
		mOpened = true;
		mSidebar.setVisibility(View.VISIBLE);
		slideTo(mSidebar.getMeasuredWidth());
	}

	public void closeSidebar() {
		// Returns only when already closed and still; a call during any running slide turns it
		// into a close from wherever the content is.
		if (!mOpened && (mAnimator == null || !mAnimator.isRunning())) {
			return;
		}
		mOpened = false;
		slideTo(0);
	}

	private void slideTo(float x) {
		if (mAnimator != null) {
			// Cancelling marks the old slide as cancelled, so only the newest slide ever calls the
			// listener.
			mAnimator.cancel();
		}
		// Starting from the current offset lets a reversal mid-slide go on without a jump.
		mAnimator = ValueAnimator.ofFloat(mContent.getTranslationX(), x);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mContent.setTranslationX((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean mCancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				mCancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mCancelled || mListener == null) {
					return;
				}
				// mOpened is read when the slide ends, and a cancelled slide never gets here, so
				// it matches this slide's direction.
				if (mOpened) {
					mListener.onSidebarOpened();
				} else {
					mListener.onSidebarClosed();
				}
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// the sidebar keeps its own width (e.g. 260dp); the content fills the layout
		measureChild(mSidebar, widthMeasureSpec, heightMeasureSpec);
		mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mSidebar.layout(0, 0, mSidebar.getMeasuredWidth(), b - t);
		mContent.layout(0, 0, r - l, b - t);
		// A layout pass while open and still puts the content back at the sidebar's width, e.g.
		// 260 px to the right.
		if (mOpened && (mAnimator == null || !mAnimator.isRunning())) {
			mContent.setTranslationX(mSidebar.getMeasuredWidth());
		}
	}

	private boolean onContent(MotionEvent ev) {
		// Compares with the content's offset: open by 260 px, x = 300 lies on the content and x =
		// 100 on the sidebar.
		return ev.getX() >= mContent.getTranslationX();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!mOpened && (mAnimator == null || !mAnimator.isRunning())) {
			// closed: the sidebar lies under the content and must not get what the content leaves
			return mContent.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// while open, the content takes no touches of its own
		return mOpened && onContent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mOpened || !onContent(ev)) {
			return false;
		}
		// Only the release calls the listener; the other actions are consumed so the gesture keeps
		// coming here.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			boolean handled = mListener != null && mListener.onContentTouchedWhenOpening();
			// mOpened is checked again since the listener may have closed the sidebar itself.
			if (!handled && mOpened) {
				closeSidebar();
			}
		}
		return true;
	}
}
