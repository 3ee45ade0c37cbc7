package com.normetia.live.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to a new place. A DragSortController starts the drag; a
 * picture of the row (from the FloatViewManager) follows the finger, the list scrolls when it
 * nears an edge, and on release the DropListener gets the old and new positions. The list
 * does not move the data itself: the listener does. With fling removal, a row dropped more than
 * half the width to the side goes to the RemoveListener instead.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	public interface FloatViewManager {
		/** A view drawn in place of the dragged row, the row's size. */
		View onCreateFloatView(int position);
	}

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private FloatViewManager mFloatViewManager;
	private boolean mDragEnabled = true, mSort, mFlingRemove, mScrolling;
	private View mFloatView;
	private int mFrom, mTouchOffsetY;
	private float mFloatY, mDownX, mFloatX;

	/** Scrolls the list while the dragged row is near its top or bottom edge. */
	private final Runnable mAutoScroll = new Runnable() {
		@Override
		public void run() {
			int dy = 0;
			if (mFloatView != null) {
				int band = getHeight() / 6;
				int center = (int) mFloatY + mFloatView.getHeight() / 2;
				dy = center < band ? -(band - center) / 4 - 1 : center > getHeight() - band ? (center - getHeight() + band) / 4 + 1 : 0;
			}
			mScrolling = dy != 0 && canScrollList(dy);
			if (mScrolling) {
				scrollListBy(dy);
				postOnAnimation(this);
			}
		}
	};

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		mRemoveListener = listener;
	}

	public void setFloatViewManager(FloatViewManager manager) {
		mFloatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	/**
	 * Starts dragging the row at list position (headers counted) from touch point x, y.
	 * sort lets it be dropped elsewhere; flingRemove lets it be thrown out sideways.
	 */
	boolean startDrag(int position, int x, int y, boolean sort, boolean flingRemove) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (!mDragEnabled || mFloatView != null || mFloatViewManager == null || row == null) {
			return false;
		}
		mFloatView = mFloatViewManager.onCreateFloatView(position);
		if (mFloatView == null) {
			return false;
		}
		mFloatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
		mFloatView.layout(0, 0, row.getWidth(), row.getHeight());
		mFrom = position;
		mSort = sort;
		mFlingRemove = flingRemove;
		mTouchOffsetY = y - row.getTop();
		mFloatY = row.getTop();
		mDownX = x;
		mFloatX = 0;
		// The list stops its own tap or scroll of this touch.
		long now = SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0);
		super.onTouchEvent(cancel);
		cancel.recycle();
		getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
		return true;
	}

	/** Removes the row at list position (headers counted) through the RemoveListener. */
	void removeItem(int position) {
		if (mRemoveListener != null) {
			mRemoveListener.remove(position - getHeaderViewsCount());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mFloatView != null || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mFloatView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mFloatY = ev.getY() - mTouchOffsetY;
			if (mFlingRemove) {
				mFloatX = ev.getX() - mDownX;
			}
			if (!mScrolling) {
				mAutoScroll.run();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			stopDrag(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag(false);
			break;
		}
		return true;
	}

	private void stopDrag(boolean drop) {
		int to = dropPosition();
		mFloatView = null;
		mScrolling = false;
		removeCallbacks(mAutoScroll);
		invalidate();
		int headers = getHeaderViewsCount();
		if (drop && mFlingRemove && Math.abs(mFloatX) > getWidth() / 2) {
			removeItem(mFrom);
		} else if (drop && mSort && to != mFrom && mDropListener != null) {
			mDropListener.drop(mFrom - headers, to - headers);
		}
	}

	/** The row under the middle of the dragged picture, kept within the data rows. */
	private int dropPosition() {
		int y = (int) mFloatY + mFloatView.getHeight() / 2;
		int position = pointToPosition(getWidth() / 2, y);
		if (position == INVALID_POSITION) {
			position = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		int first = getHeaderViewsCount();
		int last = getCount() - getFooterViewsCount() - 1;
		return Math.max(first, Math.min(position, last));
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// The dragged row leaves a gap where it was.
		if (mFloatView != null && getPositionForView(child) == mFrom) {
			return false;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatView != null) {
			canvas.save();
			canvas.translate(mFloatX, mFloatY);
			mFloatView.draw(canvas);
			canvas.restore();
		}
	}
}
