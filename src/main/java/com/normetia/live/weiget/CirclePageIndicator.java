package com.normetia.live.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a banner pager, one per page; the white dot follows the pager as it
 * scrolls. setCurrentItem turns the pager.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private int mPage;
	private float mOffset;
	private int mScrollState;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * context.getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		mPage = viewPager.getCurrentItem();
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int item) {
		// The pager's callbacks move the dot.
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item);
		}
	}

	private int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Dots are 2r wide with a 2r gap between them.
		int count = getCount();
		int width = getPaddingLeft() + getPaddingRight() + (int) (Math.max(0, 4 * count - 2) * mRadius) + 1;
		int height = getPaddingTop() + getPaddingBottom() + (int) (2 * mRadius) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		float x = getPaddingLeft() + mRadius;
		float y = getHeight() / 2f;
		mPaint.setColor(0x88FFFFFF);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * 4 * mRadius, y, mRadius, mPaint);
		}
		if (count > 0) {
			mPaint.setColor(0xFFFFFFFF);
			canvas.drawCircle(x + (mPage + mOffset) * 4 * mRadius, y, mRadius, mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mPage = position;
		mOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// While the pager scrolls, onPageScrolled moves the dot.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mPage = position;
			mOffset = 0;
			invalidate();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
	}
}
