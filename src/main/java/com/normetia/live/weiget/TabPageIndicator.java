package com.normetia.live.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs over a ViewPager, one per page titled by the adapter's getPageTitle.
 * A tap turns the pager; the selected tab is coloured and underlined and follows the pager.
 * Page changes are passed on to the listener given with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int SELECTED = 0xFF1E90FF;
	private final LinearLayout mTabs;
	private final Paint mPaint = new Paint();
	private final int mPadding;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelected;

	private final OnClickListener mTabClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			setCurrentItem((Integer) v.getTag());
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPadding = (int) (12 * context.getResources().getDisplayMetrics().density);
		mPaint.setColor(SELECTED);
		setHorizontalScrollBarEnabled(false);
		// Few tabs share the whole width; many scroll.
		setFillViewport(true);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/** Rebuilds the tabs from the pager's adapter. */
	public void notifyDataSetChanged() {
		mTabs.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setTextSize(16);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(mPadding, mPadding / 2, mPadding, mPadding / 2);
			tab.setTag(i);
			tab.setOnClickListener(mTabClick);
			mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		select(mViewPager.getCurrentItem());
		requestLayout();
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		select(item);
	}

	private void select(int item) {
		mSelected = item;
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tab = (TextView) mTabs.getChildAt(i);
			tab.setSelected(i == item);
			tab.setTextColor(i == item ? SELECTED : 0xFF666666);
		}
		final View tab = mTabs.getChildAt(item);
		if (tab != null) {
			// Posted, so the tab has its place after a rebuild.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = mTabs.getChildAt(mSelected);
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - mPadding / 4, tab.getRight(), getHeight(), mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
