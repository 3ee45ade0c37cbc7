/*
 * Fragment that inflates a tab strip and a ViewPager, sets a ProgramFragmentPagerAdapter built on
 * its child fragment manager, and links the TabPageIndicator to the pager. An optional
 * PageIndicator callback, given only through the one-argument constructor, receives both views
 * before the adapter is set. On every resume it checks a one-time Intent extra on the host
 * activity to jump to the third tab.
 */
package com.normetia.live.kukan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normetia.live.R;
import com.normetia.live.weiget.TabPageIndicator;

public class ProgramFragmentViewPage extends Fragment {
    private static final String TAG = "HomeFragmentViewPage";
    private TabPageIndicator mTabPageIndicator;
    private ViewPager mViewPager;
    /**
     * Set in onAttach and read in onResume to reach the host's Intent.
     */
    private Activity mActivity;
    private PageIndicator mPageIndicator;

    /**
     * Android recreates fragments through the no-argument constructor, so a callback passed here
     * is not restored after recreation.
     */
    public ProgramFragmentViewPage(PageIndicator pageIndicator) {
        this();
        mPageIndicator = pageIndicator;
    }

    public ProgramFragmentViewPage() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_fragment_page, null, true);
        /**
         * 基础节目页
         */
        mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.page_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        if (mPageIndicator != null) {
            mPageIndicator.executPageView(mTabPageIndicator, mViewPager);
        }
        ProgramFragmentPagerAdapter mProgramFragmentPagerAdapter = new ProgramFragmentPagerAdapter(
                getChildFragmentManager());
        mViewPager.setAdapter(mProgramFragmentPagerAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = mActivity.getIntent();
        if (intent != null) {
            // An extra value of 100 selects page index 2, the program list in
            // ProgramFragmentPagerAdapter.
            if (intent.getIntExtra("ChannelProgram_to_programmenu", 0) == 100) {
                mViewPager.setCurrentItem(2);
            }
            // The extra is removed whatever its value, so later resumes do not jump to that tab
            // again.
            intent.removeExtra("ChannelProgram_to_programmenu");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Callback that lets a host adjust the tab strip and pager before the adapter is attached.
     */
    public interface PageIndicator {
        public void executPageView(TabPageIndicator tabPageIndicator,
                                   ViewPager viewPager);
    }
}
