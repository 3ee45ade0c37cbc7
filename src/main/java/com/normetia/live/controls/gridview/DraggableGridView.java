/*
 * Lays children out row by row in equal-width cells, scrolls them vertically by its own scroll
 * offset, and lets a long-pressed cell be dragged to a new index. onInterceptTouchEvent arms the
 * mPickUp timer on every press. It takes the gesture over once a cell is picked up, or once a
 * mostly vertical move passes the touch slop. onTouchEvent then either moves the held cell or
 * scrolls. mDragged is shared by pick-up, drawing order and drop(), and is -1 whenever no cell is
 * held.
 */
package com.normetia.live.controls.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Grid of child views in four columns that scrolls vertically. A long press picks a cell up; it
 * follows the finger and, when dropped over another cell, the listener is told the old and new
 * index before the children are reordered. Taps stay with the children's own listeners.
 */
public class DraggableGridView extends ViewGroup {

	private static final int COLUMNS = 4;

	private OnRearrangeListener mOnRearrangeListener;
	private int mTouchSlop;
	private int mCellWidth;
	private int mRowHeight;
	/**
	 * Press point and last Y seen, in view coordinates; the drag offset is measured from the press
	 * point, each scroll step from mLastY.
	 */
	private float mDownX, mDownY, mLastY;
	private int mDragged = -1;

	/**
	 * Posted at each press with the long-press timeout and removed on release or on a move past
	 * the slop, so it runs only for a press held still long enough; it picks the cell under the
	 * press point, not under the finger's current place.
	 */
	private final Runnable mPickUp = new Runnable() {
		@Override
		public void run() {
			int index = indexAt(mDownX, mDownY);
			if (index >= 0) {
				mDragged = index;
				View child = getChildAt(index);
				child.setScaleX(1.1f);
				child.setScaleY(1.1f);
				child.setAlpha(0.8f);
				invalidate();
				performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
				// Keeps an enclosing scrolling parent from taking the gesture over once the drag
				// has begun.
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
	};

	public DraggableGridView(Context context) {
		this(context, null);
	}

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setChildrenDrawingOrderEnabled(true);
	}

	public void setOnRearrangeListener(OnRearrangeListener l) {
		mOnRearrangeListener = l;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// the dragged cell is drawn last, over the others
		if (mDragged < 0 || mDragged >= childCount) {
			return i;
		}
		// Example with 4 children and cell 1 held: draw order 0, 2, 3, 1, so the held child moves
		// to the end and the ones after it shift down one slot.
		if (i == childCount - 1) {
			return mDragged;
		}
		return i >= mDragged ? i + 1 : i;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Padding is taken off before splitting, and integer division drops the remainder: 403 px
		// wide with no padding gives 100 px cells and leaves 3 px unused.
		mCellWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		mRowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Every row gets the tallest child's height, so cells line up even when children
			// differ.
			mRowHeight = Math.max(mRowHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(contentHeight(), heightMeasureSpec));
	}

	private int contentHeight() {
		// Rounds up to whole rows: 9 children make 3 rows.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		return rows * mRowHeight + getPaddingTop() + getPaddingBottom();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = getPaddingLeft() + (i % COLUMNS) * mCellWidth;
			int top = getPaddingTop() + (i / COLUMNS) * mRowHeight;
			child.layout(left, top, left + mCellWidth, top + child.getMeasuredHeight());
		}
		// Clamping here pulls the offset back in range after children were removed or the view
		// grew.
		clampScroll();
	}

	private void clampScroll() {
		// With content shorter than the view, max is 0 and the grid stays at the top.
		int max = Math.max(0, contentHeight() - getHeight());
		scrollTo(0, Math.max(0, Math.min(max, getScrollY())));
	}

	/** index of the cell under a point in view coordinates, -1 if none */
	private int indexAt(float x, float y) {
		if (mCellWidth == 0 || mRowHeight == 0) {
			return -1;
		}
		int col = (int) ((x - getPaddingLeft()) / mCellWidth);
		// y is shifted by the scroll offset into content coordinates; x needs no shift since the
		// grid only scrolls vertically.
		int row = (int) ((y + getScrollY() - getPaddingTop()) / mRowHeight);
		// An index past the last child, as in a part-filled last row, also gives -1 below.
		if (x < getPaddingLeft() || col >= COLUMNS || row < 0) {
			return -1;
		}
		int index = row * COLUMNS + col;
		return index < getChildCount() ? index : -1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = mLastY = ev.getY();
			// Armed on every press, whether or not a child then takes the events.
			postDelayed(mPickUp, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragged >= 0) {
				// Once a cell is held, every later move is taken from the children and handled in
				// onTouchEvent.
				return true;
			}
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop || Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				removeCallbacks(mPickUp);
				// Only a mostly vertical move becomes a scroll; a horizontal one just cancels the
				// pick-up and stays with the children.
				if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
					mLastY = ev.getY();
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mPickUp);
			if (mDragged >= 0) {
				// picked up but not moved: put it back
				drop(-1);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// a press on empty space: only a scroll can follow
			mDownX = ev.getX();
			mDownY = mLastY = ev.getY();
			// Returning true keeps the rest of the gesture coming here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDragged >= 0) {
				View child = getChildAt(mDragged);
				// The held cell is offset by the finger's travel since the press, so the same grip
				// point stays under the finger.
				child.setTranslationX(ev.getX() - mDownX);
				child.setTranslationY(ev.getY() - mDownY);
			} else {
				if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
					removeCallbacks(mPickUp);
				}
				// Moving the finger up 10 px scrolls the content down 10 px; clampScroll then
				// bounds the result.
				scrollBy(0, (int) (mLastY - ev.getY()));
				clampScroll();
				mLastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mPickUp);
			if (mDragged >= 0) {
				// A cancelled gesture or a release outside every cell passes -1, which puts the
				// cell back in place.
				drop(ev.getAction() == MotionEvent.ACTION_UP ? indexAt(ev.getX(), ev.getY()) : -1);
			}
			break;
		}
		return true;
	}

	private void drop(int target) {
		// mDragged is cleared first so drawing order and later touches treat no cell as held.
		int from = mDragged;
		mDragged = -1;
		View child = getChildAt(from);
		child.setTranslationX(0);
		child.setTranslationY(0);
		child.setScaleX(1f);
		child.setScaleY(1f);
		child.setAlpha(1f);
		if (target >= 0 && target != from) {
			// the listener reads the children in their old order
			if (mOnRearrangeListener != null) {
				mOnRearrangeListener.onRearrange(from, target);
			}
			// Removing first means target indexes the list without the cell: with a,b,c,d,e,
			// moving 1 to 3 gives a,c,d,b,e, so b ends at index 3.
			removeViewAt(from);
			addView(child, target);
		}
		// Re-places every child in its cell for the new order.
		requestLayout();
		invalidate();
	}
}
