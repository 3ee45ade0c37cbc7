/*
 * Fills the tab pager with one of two adapters. With the switch off, it refreshes the hot-program
 * recommendations from the server and then shows an adapter built in HOTPROGRAMA_SWITCH_ON mode
 * with no data. With the switch on, it shows tag categories read from the local "TAGINFO" cache,
 * or fetched and cached when the cache is empty. Each load runs on a ThreadData background thread
 * and posts its result to mHandler tagged with a request id, so only the newest load's result is
 * applied, and only while the fragment is added. The selected page is saved per switch state and
 * restored in setAdapter.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.adapter.TabFragmentStatePagerViewAdapter;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.Date;
import java.util.List;

public class TabHotProgramaFragment extends TabFragment {

    // --------------------------------------------------炫酷的分割线--------------------------------------------------
    /** 日志标签 **/
    private static final String TAG = "TabHotProgramaFragment";
    /**
     * Preference key under which the current pager page is saved and restored, paired with the 0/1
     * switch state.
     */
    private final String PREFERENCES_TAG = "hot";

    /**
     * Mode values passed to TabFragmentStatePagerViewAdapter: 2014 results use SWITCH_ON with no
     * tag list, 2013 results use SWITCH_OFF with the loaded tags.
     */
    public static final int HOTPROGRAMA_SWITCH_ON = 8;
    public static final int HOTPROGRAMA_SWITCH_OFF = 4;

    /** SharedPreferences中存储NavigationCenter开关的位置 **/
    private int mPosition;
    private TabFragmentStatePagerViewAdapter mTabFragmentPagerViewAdapter;
    /**
     * Most recent loader thread; it is replaced, not joined, on each new load.
     */
    private ThreadData mRunnable;
    /** Id of the latest ThreadData; results carrying an older id, or arriving after the fragment has gone, are ignored. **/
    private int mRequestId;
    /**
     * Runs on the looper of the thread that constructs the fragment, so background results reach
     * the views only through here; 2014 and 2013 check the request id first, while 2016 only
     * rebinds the existing adapter.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2014:
                    // Drops a result from a superseded load (arg1 differs from mRequestId) or one
                    // arriving after the fragment is no longer added.
                    if (msg.arg1 != mRequestId || !isAdded()) {
                        break;
                    }
                    mTabFragmentPagerViewAdapter = new TabFragmentStatePagerViewAdapter(mActivity, getChildFragmentManager(), HOTPROGRAMA_SWITCH_ON, null);
                    setAdapter();
                    break;

                case 2013:
                    if (msg.arg1 != mRequestId || !isAdded()) {
                        break;
                    }
                    List<TagInfo> mTagInfos = (List<TagInfo>) msg.obj;
                    mTabFragmentPagerViewAdapter = new TabFragmentStatePagerViewAdapter(mActivity, getChildFragmentManager(), HOTPROGRAMA_SWITCH_OFF, mTagInfos);
                    setAdapter();
                    break;
                // Sent only when the adapter outlived a view teardown; the ViewPager of the
                // recreated view needs it attached again.
                case 2016:
                    setAdapter();
                    mTabFragmentPagerViewAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    // --------------------------------------------------炫酷的分割线--------------------------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Deletes the cached "TAGINFO" menu when today's formatted date, read as an integer, is
        // greater than that of the stored service time, so the next switch-on load fetches tags
        // again. Unparseable strings become 0 through CInt: a stored value of 0 against any
        // positive current value clears the cache. Any exception is swallowed and the cache is
        // kept.
        try {
            long times = DataUtils.getSviceTime(activity);

            Date mtimes = new Date(times);
            Date serviceTimes = DateTools.getFormatCurrentTimeToDate();

            String mTimes = DateTools.dateFormat(mtimes);
            String serviceTime = DateTools.dateFormat(serviceTimes);
            int mTtimes = Utility.CInt(mTimes, 0);
            int mServiceTimes = Utility.CInt(serviceTime, 0);
            if (mServiceTimes > mTtimes) {
                DataUtils.deleteFile(activity, "TAGINFO");
            }
        } catch (Exception ex) {
        }
    }

    // --------------------------------------------------炫酷的分割线--------------------------------------------------
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps up to five pages on each side of the current one alive, so neighbouring pages are
        // not rebuilt when swiping.
        mViewPager.setOffscreenPageLimit(5);
        mSwitchNavigationCenter.setVisibility(View.GONE);
        mTextViewNavigationCenter.setVisibility(View.VISIBLE);
        if (null != mTabFragmentPagerViewAdapter) {// 说明已经请求过了
            mHandler.sendEmptyMessage(2016);
        } else {
            // No adapter yet, so start a switch-off load; removeCallbacks does not stop a thread
            // already running, and its late result is discarded by request id instead.
            mHandler.removeCallbacks(mRunnable);
            mRunnable = new ThreadData(false);
            mRunnable.start();
        }
    }

    // --------------------------------------------------炫酷的分割线--------------------------------------------------
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        int item = mViewPager.getCurrentItem();
        // Saves the visible page under the current switch state so setAdapter can restore it when
        // the view is rebuilt.
        DataUtils.saveTag(mActivity,PREFERENCES_TAG,mPosition,item);
    }

    // --------------------------------------------------炫酷的分割线--------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        mTextViewNavigationCenter.setText(getString(R.string.hot));
    }

    // --------------------------------------------------炫酷的分割线--------------------------------------------------
    /**
     * Function : 点击开关的事件监听, 当开关状态发生改变时会回调
     * 
     * Input : View 触发事件的视图, isChecked 选中的状态
     */
    @Override
    protected void clickListener(View view, boolean isChecked) {
        // The page is saved under the inverse of the new state, that is, under the state being
        // left (checked gives mPosition 1, saved with key 0), before the new load starts.
        mPosition = (isChecked ? 1 : 0);
        int i =(mPosition == 1 ? 0 : 1);
        int item = mViewPager.getCurrentItem();
        DataUtils.saveTag(mActivity,PREFERENCES_TAG,i,item);
        mHandler.removeCallbacks(mRunnable);
        mRunnable = new ThreadData(isChecked);
        mRunnable.start();
    }

    // --------------------------------------------------炫酷的分割线--------------------------------------------------
    private class ThreadData extends Thread
    {
        /**
         * Constructed on the caller's thread, so ++mRequestId runs there; the id travels back as
         * arg1 of the result message.
         */
        boolean isCheck;
        final int requestId;
        public ThreadData(boolean isCheck)
        {
            this.isCheck = isCheck;
            this.requestId = ++mRequestId;
        }

        @Override
        public void run()
        {
            try
            {
                if (!isCheck)
                {
                    // condition is 1 only for APP_VERSION 0 or 40, otherwise 0.
                    int condition = (Contants.APP_VERSION == 0 || Contants.APP_VERSION == 40) ? 1 : 0;
                    List<RecommendPlayProgramInfo> listInfos = mChannelInfoBusinessManage.requestHotProgram(0, 0, condition);
                    if(!Utility.isEmpty(listInfos)){
                        Log.e(TAG, "listInfos:" + listInfos);
                        List<RecommendPlayProgramInfo> localInfos = mChannelInfoBusinessManage.getAllColRecommend();
                        if(!Utility.isEmpty(localInfos) && !Utility.isEmpty(listInfos)){
                            // 删除服务器列表中已不存在的本地栏目
                            for(RecommendPlayProgramInfo localInfo : localInfos){
                                // Removes local entries whose lanmuId is absent from the server
                                // list: a match breaks the inner loop, and reaching the last index
                                // without one deletes. E.g. with server ids [3,5], local 7 fails
                                // at i=0 and at i=1 (the last) and is deleted; local 5 matches at
                                // i=1 and is kept.
                                for(int i = 0; i < listInfos.size(); i++){
                                    RecommendPlayProgramInfo serverInfo = listInfos.get(i);
                                    if(localInfo.getLanmuId() != serverInfo.getLanmuId()){
                                        if(i == listInfos.size() - 1){
                                            mChannelInfoBusinessManage.deleteColRecommend(localInfo.getId());
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                        // Stores the server list locally after the pruning.
                        mChannelInfoBusinessManage.updateColumnRecommend(listInfos);
                    }
                    // Sent even when the server list was empty, so the pager is still bound.
                    mHandler.sendMessage(mHandler.obtainMessage(2014, requestId, 0));
                } else
                {
                    // Reads the cached tags first; only an empty or missing cache triggers the
                    // network request, whose result is cached under the same key onAttach may
                    // delete.
                    List<TagInfo> tagInfos = DataUtils.getMeun(mActivity,"TAGINFO");
                    if (Utility.isEmpty(tagInfos))
                    {
                        tagInfos = mChannelInfoBusinessManage.requestNowPlayClass();
                        DataUtils.setMeun(mActivity,tagInfos,"TAGINFO");
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(2013, requestId, 0, tagInfos));
                }
            } catch (ChannelProgramException e)
            {
                // This message carries no request id and mHandler has no case for 2015, so the
                // pager keeps what it showed.
                mHandler.sendEmptyMessage(2015);
            }

        }
    }
    
    /**
     * Binds the current adapter to the pager and tab indicator, hides mViewpage_linear for
     * APP_VERSION 20, and moves to the page saved for PREFERENCES_TAG and mPosition; any exception
     * is silently ignored.
     */
    private void setAdapter() {
        try {
            mViewPager.setAdapter(mTabFragmentPagerViewAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
            if(Contants.APP_VERSION == 20)
            {
                mViewpage_linear.setVisibility(View.GONE);
            }
            int posNow = DataUtils.getTag(mActivity,PREFERENCES_TAG,mPosition);
            mViewPager.setCurrentItem(posNow);
        } catch (Exception ex) {
        }
    }
}
