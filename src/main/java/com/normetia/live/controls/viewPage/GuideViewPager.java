/*
 * Inflates a pager of guide pictures and adds it on top of the activity's content, showing the
 * enter button only on the last page. Tapping that button takes the guide off the window and sends
 * SplashActivity.GUIDE_VERSION to the given handler as an empty message.
 */
package com.normetia.live.controls.viewPage;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.normetia.live.R;
import com.normetia.live.activity.SplashActivity;

/**
 * First-run guide laid over the splash: one page per guide picture. The last page carries the
 * enter button, which removes the guide and sends SplashActivity.GUIDE_VERSION to the handler.
 * Built on views, because the splash is a plain Activity that cannot host fragments.
 */
public class GuideViewPager {

	private static final int[] PAGES = { R.drawable.guide_one, R.drawable.guide_two,
			R.drawable.guide_three };

	private Activity mActivity;
	private Handler mHandler;
	private View mGuideView;
	private ViewPager mViewPager;
	private ImageView mEnter;

	public GuideViewPager(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
		// Inflated without a parent, so its size comes from the layout params given to
		// addContentView below.
		mGuideView = LayoutInflater.from(activity).inflate(R.layout.guide_view_pager, null);
		mViewPager = (ViewPager) mGuideView.findViewById(R.id.guide_pager);
		mEnter = (ImageView) mGuideView.findViewById(R.id.guide_enter);
		mViewPager.setAdapter(new GuideAdapter());
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mEnter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		// onPageSelected does not run for the first page, so the start state is set here: shown
		// only when there is a single page.
		mEnter.setVisibility(PAGES.length == 1 ? View.VISIBLE : View.GONE);
		mEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		activity.addContentView(mGuideView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void finish() {
		// Disabling first keeps a second tap from sending the message again.
		mEnter.setEnabled(false);
		ViewGroup parent = (ViewGroup) mGuideView.getParent();
		if (parent != null) {
			parent.removeView(mGuideView);
		}
		mHandler.sendEmptyMessage(SplashActivity.GUIDE_VERSION);
	}

	private class GuideAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// attachToRoot is false so the page is added once, by the addView below.
			View page = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_item, container, false);
			((ImageView) page.findViewById(R.id.icon)).setImageResource(PAGES[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
