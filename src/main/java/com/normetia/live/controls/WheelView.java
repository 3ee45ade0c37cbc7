/*
 * Draws a vertical wheel itself, without child views: onDraw asks the adapter for item views, lays
 * each one out and paints it at its row around the centre line, shifted by mOffset. Touches go
 * through a GestureDetector. Drags and flings change mOffset through moveItems, which turns every
 * whole item height into a step of mCurrentItem. settle() finally animates the offset back to 0 so
 * an item rests between the lines. Scroll listeners hear the start and end of a drag, change
 * listeners every new current item, and click listeners taps on an item.
 */
package com.normetia.live.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: shows a few items around the current one, scrolls and flings by touch and
 * settles on the item nearest the centre line. Items come from a WheelViewAdapter; TextAdapter
 * turns a WheelAdapter (plain texts) into one.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Views are kept in mViews per index % 16.
	 */
	private static final int RECYCLED = 16;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private int mItemHeight;
	/** pixels the items are moved from their rest place; positive moves them down */
	private int mOffset;
	private boolean mScrolling;
	private int mLastFlingY;

	private final LinearLayout mHolder;
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final Paint mLinePaint = new Paint();
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final List<OnWheelChangedListener> mChangedListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> mClickedListeners = new ArrayList<OnWheelClickedListener>();

	/**
	 * When the data changes, recycled views are dropped and the current item is clamped again to
	 * the new count.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mViews.clear();
			setCurrentItem(mCurrentItem);
			invalidate();
		}
	};

	/** moves the fling on by one step and settles when it ends */
	private final Runnable mFlingStep = new Runnable() {
		@Override
		public void run() {
			boolean more = mScroller.computeScrollOffset();
			int y = mScroller.getCurrY();
			// Only the change since the last step is applied, since moveItems works with relative
			// distances.
			moveItems(y - mLastFlingY);
			mLastFlingY = y;
			// Ends in settle(), which may start another short scroll, so a fling ends at a rest
			// place.
			if (more && !mScroller.isFinished()) {
				post(this);
			} else {
				settle();
			}
		}
	};

	/** runs the items to the nearest rest place, then reports the end of scrolling */
	private void settle() {
		int half = mItemHeight / 2;
		// Offsets of one pixel or less are simply dropped.
		if (Math.abs(mOffset) > 1) {
			// Example with 60 px items: offset 40 runs 20 px on to 60, which moveItems turns into
			// one item back and offset 0; offset 20 runs back 20 px to 0.
			int distance = mOffset > half ? mItemHeight - mOffset
					: mOffset < -half ? -mItemHeight - mOffset : -mOffset;
			mLastFlingY = 0;
			mScroller.startScroll(0, 0, 0, distance, 200);
			post(mFlingStep);
		} else {
			mOffset = 0;
			finishScrolling();
			invalidate();
		}
	}

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHolder = new LinearLayout(context);
		mHolder.setOrientation(LinearLayout.VERTICAL);
		mScroller = new Scroller(context);
		mLinePaint.setColor(Color.parseColor("#2B6CB0"));
		mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or settle in progress.
				mScroller.forceFinished(true);
				removeCallbacks(mFlingStep);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				startScrolling();
				// The detector reports the finger's move as last minus current, so it is negated
				// to move the items with the finger.
				moveItems((int) -dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				startScrolling();
				mLastFlingY = 0;
				// Fling travel is bounded to the whole list height in either direction.
				int range = getItemsCount() * Math.max(mItemHeight, 1);
				mScroller.fling(0, 0, 0, (int) vy, 0, 0, -range, range);
				post(mFlingStep);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mItemHeight > 0) {
					// Rows are counted from the centre band; truncation toward zero leaves taps
					// just above the band in row 0, which the next check fixes. With a 300 px view
					// and 60 px items, y = 100 gives 0, then -1.
					int rows = (int) ((e.getY() - getHeight() / 2f + mItemHeight / 2f) / mItemHeight);
					if (e.getY() < getHeight() / 2f - mItemHeight / 2f) {
						rows--;
					}
					int item = mCurrentItem + rows;
					if (item >= 0 && item < getItemsCount()) {
						for (OnWheelClickedListener l : mClickedListeners) {
							l.onItemClicked(WheelView.this, item);
						}
					}
				}
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mViews.clear();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Zero height means unmeasured; until onMeasure sets it, moveItems ignores input and
		// onDraw paints nothing.
		mItemHeight = 0;
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return mAdapter;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indexes are clamped, so -3 becomes 0; an equal index sends no change event.
		index = Math.max(0, Math.min(count - 1, index));
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener l : mChangedListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener l) {
		mChangedListeners.add(l);
	}

	public void addScrollingListener(OnWheelScrollListener l) {
		mScrollListeners.add(l);
	}

	public void addClickingListener(OnWheelClickedListener l) {
		mClickedListeners.add(l);
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private void startScrolling() {
		if (!mScrolling) {
			mScrolling = true;
			for (OnWheelScrollListener l : mScrollListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (mScrolling) {
			mScrolling = false;
			for (OnWheelScrollListener l : mScrollListeners) {
				l.onScrollingFinished(this);
			}
		}
	}

	/** moves the items by dy pixels, turning whole item heights into a change of current item */
	private void moveItems(int dy) {
		if (mItemHeight == 0) {
			return;
		}
		mOffset += dy;
		// Integer division truncates toward zero: with 60 px items, offset -70 gives one step,
		// item +1 and offset -10.
		int steps = mOffset / mItemHeight;
		int target = mCurrentItem - steps;
		int count = getItemsCount();
		// At either end the step is cut to what is left, so the index never leaves the list.
		if (target < 0) {
			steps = mCurrentItem;
			target = 0;
		} else if (target >= count) {
			steps = mCurrentItem - count + 1;
			target = count - 1;
		}
		mOffset -= steps * mItemHeight;
		if (target == 0 && mOffset > 0 || target == count - 1 && mOffset < 0) {
			// no items beyond the ends: stop there
			mOffset = 0;
		}
		setCurrentItem(target);
		invalidate();
	}

	/** each view is drawn right after it is filled, so a few recycled views serve every item */
	private View itemView(int index) {
		// Index 3 and index 19 share slot 3; the view is refilled each time, so the slot's
		// previous content does not matter.
		int slot = index % RECYCLED;
		View view = mAdapter.getItem(index, mViews.get(slot), mHolder);
		mViews.put(slot, view);
		return view;
	}

	private void measureItem(View view, int width) {
		// Views from the adapter may come without layout params; they are measured at full width
		// and at their own height.
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, width, view.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width limit, the wheel takes 120 dp.
			width = (int) (120 * getResources().getDisplayMetrics().density);
		}
		if (getItemsCount() > 0) {
			// The current item's height stands for every item's height.
			View first = itemView(mCurrentItem);
			measureItem(first, width);
			mItemHeight = first.getMeasuredHeight();
		}
		// Asks for five rows; resolveSize lets an exact or smaller parent size win.
		int height = resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0 || mItemHeight == 0) {
			return;
		}
		// Top of the centre row, so the current item at mOffset 0 lies between the two lines.
		int centerTop = (getHeight() - mItemHeight) / 2;
		// Two extra rows on each side cover items sliding in while mOffset moves; a 300 px view
		// with 60 px items draws the current item ±4.
		int range = getHeight() / mItemHeight / 2 + 2;
		for (int i = mCurrentItem - range; i <= mCurrentItem + range; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			View view = itemView(i);
			measureItem(view, getWidth());
			canvas.save();
			canvas.translate(0, centerTop + (i - mCurrentItem) * mItemHeight + mOffset);
			view.draw(canvas);
			canvas.restore();
		}
		// lines above and below the chosen item
		canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
		canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Keeps a parent scroll view from taking the drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The detector runs first, so a fling on ACTION_UP has already started the scroller by the
		// time the check below sees it.
		mGesture.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& mScroller.isFinished()) {
			// no fling: settle now
			settle();
		}
		return true;
	}

	/**
	 * WheelViewAdapter over a WheelAdapter: each item is a centred TextView with the item's text.
	 */
	public static class TextAdapter implements WheelViewAdapter {
		private final Context mContext;
		private final WheelAdapter mTexts;
		private final List<DataSetObserver> mObservers = new ArrayList<DataSetObserver>();

		public TextAdapter(Context context, WheelAdapter texts) {
			mContext = context;
			mTexts = texts;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mObservers.add(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mObservers.remove(observer);
		}

		@Override
		public int getItemsCount() {
			return mTexts.getItemsCount();
		}

		@Override
		public View getItem(int id, View contentView, ViewGroup parent) {
			// Reuses the given view when it is a TextView; otherwise builds a fresh one.
			TextView view = contentView instanceof TextView ? (TextView) contentView : newText();
			view.setText(mTexts.getItem(id));
			return view;
		}

		@Override
		public View getEmptyItem(View contentView, ViewGroup parent) {
			TextView view = contentView instanceof TextView ? (TextView) contentView : newText();
			view.setText("");
			return view;
		}

		private TextView newText() {
			TextView view = new TextView(mContext);
			int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			view.setPadding(pad, pad, pad, pad);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(22);
			view.setTextColor(Color.parseColor("#222222"));
			return view;
		}
	}
}
