package com.normetia.live.weiget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch handler of a DragSortListView (set as its OnTouchListener and FloatViewManager). It
 * starts a drag when the touch is on the row's drag handle: at once (drag init mode 0), when
 * the finger moves (1) or after a long press (2). With removal enabled, remove mode 0 removes
 * the row on a tap of its click-remove view, mode 1 when the row is dragged out sideways.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

	private final DragSortListView mListView;
	private final GestureDetector mDetector;
	private int mDragHandleId, mClickRemoveId, mDragInitMode, mRemoveMode;
	private boolean mRemoveEnabled, mSortEnabled = true;

	public DragSortController(DragSortListView listView) {
		mListView = listView;
		mDetector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (mDragInitMode == 0) {
					startDrag(e);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mDragInitMode == 1 && e1 != null) {
					startDrag(e1);
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (mDragInitMode == 2) {
					startDrag(e);
				}
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int position = positionOn(e, mClickRemoveId);
				if (mRemoveEnabled && mRemoveMode == 0 && mClickRemoveId != 0 && position >= 0) {
					mListView.removeItem(position);
					return true;
				}
				return false;
			}
		});
	}

	public void setDragHandleId(int id) {
		mDragHandleId = id;
	}

	public void setClickRemoveId(int id) {
		mClickRemoveId = id;
	}

	public void setRemoveEnabled(boolean enabled) {
		mRemoveEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		mSortEnabled = enabled;
	}

	public void setDragInitMode(int mode) {
		mDragInitMode = mode;
	}

	public void setRemoveMode(int mode) {
		mRemoveMode = mode;
	}

	private void startDrag(MotionEvent e) {
		boolean flingRemove = mRemoveEnabled && mRemoveMode == 1;
		int position = positionOn(e, mDragHandleId);
		if (position >= 0 && (mSortEnabled || flingRemove)) {
			mListView.startDrag(position, (int) e.getX(), (int) e.getY(), mSortEnabled, flingRemove);
		}
	}

	/** The list position of the row whose view id (0: the whole row) is under e, or -1. */
	private int positionOn(MotionEvent e, int id) {
		int x = (int) e.getX(), y = (int) e.getY();
		int position = mListView.pointToPosition(x, y);
		if (position < 0 || id == 0) {
			return position;
		}
		View view = mListView.getChildAt(position - mListView.getFirstVisiblePosition()).findViewById(id);
		if (view == null || !view.isShown()) {
			return -1;
		}
		Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
		mListView.offsetDescendantRectToMyCoords(view, rect);
		return rect.contains(x, y) ? position : -1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mDetector.onTouchEvent(event);
		return false;
	}

	@Override
	public View onCreateFloatView(int position) {
		View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
		if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		ImageView image = new ImageView(mListView.getContext());
		image.setImageBitmap(bitmap);
		image.setImageAlpha(204);
		return image;
	}
}
