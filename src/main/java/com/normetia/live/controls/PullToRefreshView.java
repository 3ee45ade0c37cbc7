/*
 * Adds pull-down and pull-up refresh to one scrolling child by shifting its own scroll position,
 * which uncovers a header laid out above the top or a footer below the bottom.
 * onInterceptTouchEvent decides that a pull has begun, based on the direction, the touch slop and
 * whether the child is at its edge. onTouchEvent then follows the finger and, on release, either
 * starts a refresh or springs back. mPulling tracks the gesture in progress and mRefreshing the
 * bar held open; while mRefreshing is set, no new pull can start.
 */
package com.normetia.live.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetia.live.R;

/**
 * Holds one scrolling view (a list, grid or scroll view) between a header and a footer that sit
 * outside the visible area. Pulling down at the top shows the header, pulling up at the bottom the
 * footer; released far enough, the matching listener is told and the bar stays until its
 * on*RefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Values for mPulling and mRefreshing, telling which bar, if any, is involved.
	 */
	private static final int NONE = 0, HEADER = 1, FOOTER = 2;

	private View mHeader;
	private View mFooter;
	private TextView mHeaderText;
	private TextView mFooterText;
	private View mTarget;
	private int mTouchSlop;
	private float mDownY;
	private int mPulling = NONE;
	private int mRefreshing = NONE;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Taken before the header is added at index 0, which would otherwise make the header child
		// 0.
		mTarget = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeader = inflater.inflate(R.layout.pull_to_refresh_view_bar, this, false);
		mFooter = inflater.inflate(R.layout.pull_to_refresh_view_bar, this, false);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mFooterText = (TextView) mFooter.findViewById(R.id.pull_to_refresh_text);
		addView(mHeader, 0);
		addView(mFooter);
		resetTexts();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mOnHeaderRefreshListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mOnFooterRefreshListener = l;
	}

	public void onHeaderRefreshComplete() {
		finishRefresh();
	}

	public void onFooterRefreshComplete() {
		finishRefresh();
	}

	private void finishRefresh() {
		mRefreshing = NONE;
		resetTexts();
		scrollTo(0, 0);
	}

	private void resetTexts() {
		mHeaderText.setText("Pull down to refresh");
		mFooterText.setText("Pull up to load more");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Header and footer get their natural height; only the scrolling child is forced to this
		// view's full size.
		int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeader.measure(exactWidth, free);
		mFooter.measure(exactWidth, free);
		if (mTarget != null) {
			mTarget.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		// the header lies just above the top edge and the footer just below the bottom edge
		mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
		if (mTarget != null) {
			mTarget.layout(0, 0, width, height);
		}
		mFooter.layout(0, height, width, height + mFooter.getMeasuredHeight());
	}

	private boolean atTop() {
		if (mTarget instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mTarget;
			View first = list.getChildAt(0);
			// An empty list counts as at the top; otherwise the first item must be shown and its
			// top must not be above the top padding.
			return list.getChildCount() == 0
					|| list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
		}
		return mTarget == null || !mTarget.canScrollVertically(-1);
	}

	private boolean atBottom() {
		if (mTarget instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mTarget;
			int count = list.getChildCount();
			return count == 0 || list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return mTarget == null || !mTarget.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a bar is held open, every touch goes to the child, so no second refresh starts.
		if (mRefreshing != NONE) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// A pull only starts when a listener exists for that side and the child is at that
			// edge; before the slop is passed, the child keeps the touch.
			if (dy > mTouchSlop && mOnHeaderRefreshListener != null && atTop()) {
				mPulling = HEADER;
			} else if (dy < -mTouchSlop && mOnFooterRefreshListener != null && atBottom()) {
				mPulling = FOOTER;
			}
			if (mPulling != NONE) {
				// Restarting from here lets the bar grow from zero instead of jumping by the slop
				// distance.
				mDownY = ev.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulling == NONE) {
			return super.onTouchEvent(ev);
		}
		int headerHeight = mHeader.getMeasuredHeight();
		int footerHeight = mFooter.getMeasuredHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// the bar follows at half the finger's distance
			int dy = (int) ((ev.getY() - mDownY) / 2);
			if (mPulling == HEADER) {
				// Clamped so that dragging back past the start does not show the footer.
				scrollTo(0, -Math.max(0, dy));
				mHeaderText.setText(-getScrollY() >= headerHeight ? "Release to refresh" : "Pull down to refresh");
			} else {
				// Pulling up gives a negative dy, so the scroll becomes positive and uncovers the
				// footer.
				scrollTo(0, -Math.min(0, dy));
				mFooterText.setText(getScrollY() >= footerHeight ? "Release to load more" : "Pull up to load more");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The listener is known to be non-null here, since mPulling is only set when it
			// exists.
			if (mPulling == HEADER && -getScrollY() >= headerHeight) {
				mRefreshing = HEADER;
				// The view stays scrolled by the bar height until finishRefresh() scrolls back to
				// 0.
				scrollTo(0, -headerHeight);
				mHeaderText.setText("Refreshing…");
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mPulling == FOOTER && getScrollY() >= footerHeight) {
				mRefreshing = FOOTER;
				scrollTo(0, footerHeight);
				mFooterText.setText("Loading…");
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else {
				scrollTo(0, 0);
			}
			mPulling = NONE;
			break;
		}
		return true;
	}
}
