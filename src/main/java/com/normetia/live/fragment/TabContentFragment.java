/*
 * Builds a tabbed pager from tag data loaded on a background thread, and repeatedly asks a bound
 * update service to refresh the channels currently playing. onCreateView binds
 * ChannelPlayUpdateService and starts a Timer whose task calls onServiceSenderIds.
 * onActivityCreated starts a DataThread, which posts the tag list to mHandler as message 2014, and
 * the handler builds and installs the pager adapter on its own thread. The selected page is saved
 * through DataUtils.saveTag when the view is destroyed, on home-control clicks and on PLAY_CONTENT
 * broadcasts. The receiver lives from onStart to onStop, and the binding and timer live until
 * onDestroyView.
 */
package com.normetia.live.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.adapter.TabFragmentStatePagerViewAdapter;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.services.android.ChannelPlayUpdateService;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabContentFragment extends TabFragment {

    /**
     * TAG
     */
    private static final String TAG = "TabPlayFragment";
    /**
     * ChannelPlayUpdateService
     */
    public ChannelPlayUpdateService mChannelPlayUpdateService;
    /**
     * HomeFragmentPagerAdapter
     */
    private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;
    /**
     * 定时任务
     */
    private Timer mTimer;
    /**
     * 发送频道ID的广播Action
     */
    public static final String SEND_IDS = "com.normetia.live.channel.ids";

    /**
     * Key passed with mPosition to DataUtils.saveTag and getTag for this fragment's stored page.
     */
    private final String PREFERENCES_TAG = "content";

    private DataThread mRunnable;
    private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;

    public static final String PLAY_CONTENT = "com.normetia.live.fragment.TabContent";
    public static final int PLAY_SWITCH = 2;

    /**
     * Message code that makes the handler call onServiceSenderIds on the handler's thread; it is
     * also re-posted after END_TIMER when no request could be made.
     */
    private final int START_THREAD_SERVICE = 0X1BC;

    /**
     * Second key passed with PREFERENCES_TAG when saving or reading the stored page.
     */
    int mPosition = 0;

    public TabContentFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One receiver per fragment instance, so the object registered in onStart is the same one
        // unregistered in onStop.
        mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs on every view creation, pairing with the unbind and timer cancel in onDestroyView.
        updateView();
        return view;
    }

    @Override
    public void onStart() {
        Log.e(TAG, "onStart");
        super.onStart();
        // Page-switch broadcasts are only handled between onStart and onStop.
        mActivity.registerReceiver(mPlayFragmentBroadcastReceiver, new IntentFilter(PLAY_CONTENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        mTextViewNavigationCenter.setText(getString(R.string.content));
    }

    @Override
    public void onStop() {
        Log.e(TAG, "onStop");
        super.onStop();
        mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        mViewPager.setOffscreenPageLimit(3);
        Log.e(TAG, "onActivityCreated");
        mSwitchNavigationCenter.setVisibility(View.GONE);
        mTextViewNavigationCenter.setVisibility(View.VISIBLE);
        mTextViewNavigationCenter.setText(R.string.app_name);
        mHandler.removeCallbacks(mRunnable);
        // A new loader runs each time the activity is created; its result arrives later as message
        // 2014.
        mRunnable = new DataThread();
        mRunnable.start();
    }

    @Override
    protected void clickListener(View v, boolean b) {
    }

    /**
     * 绑定更新服务并启动定时发送频道ID
     */
    private void updateView() {
        Intent intent = new Intent(mActivity, ChannelPlayUpdateService.class);
        mActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        // Immediate first request; if the service is not bound yet, onServiceSenderIds takes its
        // else branch and re-posts this message after END_TIMER.
        mHandler.sendEmptyMessage(START_THREAD_SERVICE);
        mTimer = new Timer();
        Log.e(TAG, " TabplayFragments beforeTimer");
        // The task runs onServiceSenderIds on the Timer's own thread, while START_THREAD_SERVICE
        // runs it on the handler's thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (this) {
                    Log.e(TAG, "     === From mTimer.schedule");
                    onServiceSenderIds();
                }
            }
        }, START_TIMER, END_TIMER);
    }

    /**
     * onServiceSenderIds
     */
    public void onServiceSenderIds() {
        // The whole body runs only when Utility.isFastDoubleClick(20000) returns false, and both
        // the timer and handler paths pass through this same gate.
        if (!Utility.isFastDoubleClick(20000)) {
            String dateTime = DateTools.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
            Log.e(TAG, " onServiceSenderIds dateTime:" + dateTime);
            // Channels are looked up for the current time formatted by DateTools.
            List<ChannelInfo> cInfos = mChannelInfoBusinessManage.getAreaChannelDiffTime(dateTime);
            StringBuffer buf = new StringBuffer();
            for (ChannelInfo channelInfo : cInfos) {
                // Every id is followed by a comma, so ids 3 and 7 give "3,7," before
                // UiUtility.subString is applied.
                buf.append(channelInfo.getId() + ",");
            }
            String ids = UiUtility.subString(buf);
            Log.e(TAG, " ids:" + ids);
            // The request needs both a bound service and a non-empty id string; the service also
            // receives mHandler.
            if (mChannelPlayUpdateService != null && !Utility.isEmpty(ids)) {
                Log.e(TAG, " mChannelPlayUpdateService is not null & ids is not null");
                mChannelPlayUpdateService.execut(ids, mHandler);
            } else {
                // Sent with no obj, so case 10002 broadcasts SEND_IDS with a null "ids" extra.
                mHandler.sendEmptyMessage(10002);
                mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE, END_TIMER);
            }
        }
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "TabPlayFragment" + "tab play Fragment is onDestroyView");
        super.onDestroyView();


        // The current page is read here so it can be restored through the saved tag.
        int item = mViewPager.getCurrentItem();

        DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, item);


        // Releases the binding made in updateView; the timer is cancelled and nulled so the next
        // updateView starts a fresh one.
        mActivity.unbindService(mServiceConnection);
        mTimer.cancel();
        mTimer.purge();
        mTimer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.e(TAG, "TabPlayFragment" + "tab play Fragment is onDetach");
        super.onDetach();
    }

    @Override
    protected void clickListener(View v) {
        super.clickListener(v);
        switch (v.getId()) {
            case R.id.home_control:

                if (null != mViewPager) {
                    // The current page is stored when the home control is clicked.
                    DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, mViewPager.getCurrentItem());
                }

                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Only page 1 triggers a refresh of its HomeFragment.
        if (position == 1) {
            updateFragment(position);
        }

        DataUtils.controlToRed(position, this.mActivity);
    }

    public void updateFragment(int position) {
        // Depends on the adapter having been set by message 2014; the index is into the adapter's
        // own fragment list.
        Fragment fragment = mHomeFragmentPagerAdapter.getFragments().get(position);
        if (fragment instanceof HomeFragment) {
            HomeFragment hf = (HomeFragment) fragment;
            // The fragment must already have a view before it can be re-rendered.
            if (null != hf && null != hf.getView()) {
                hf.updateView(hf.getView());
            }
        }
    }


    /**
     * Loads the tag list off the UI thread and hands it to mHandler as message 2014.
     */
    private class DataThread extends Thread {
        @Override
        public void run() {
            List<TagInfo> tagInfos = new ArrayList<>();
            // For APP_VERSION 0 or 40, the cached "TAGINFO" menu is read first, and it is fetched
            // and cached only when empty; other versions use the adapter's empty tag list.
            if (Contants.APP_VERSION == 0 || Contants.APP_VERSION == 40) {
                tagInfos = DataUtils.getMeun(mActivity, "TAGINFO");
                TagInfo mTagInfo = new TagInfo(-1, "喜欢");
                if (Utility.isEmpty(tagInfos)) {
                    try {
                        tagInfos = mChannelInfoBusinessManage.requestNowPlayClass();
                        DataUtils.setMeun(mActivity, tagInfos, "TAGINFO");
                    } catch (ChannelProgramException e) {
                    }
                }
                if (!Utility.isEmpty(tagInfos)) {
                    // A TagInfo with id -1 and title "喜欢" is put at index 0 after setMeun has
                    // already been called with the list.
                    tagInfos.add(0, mTagInfo);
                }
            } else {
                tagInfos = TabFragmentStatePagerViewAdapter.getEmptyTagInfo();
            }
            if (!Utility.isEmpty(mHandler)) {
                // The list goes as the message obj so the adapter is built on the handler's
                // thread.
                mHandler.sendMessage(mHandler.obtainMessage(2014, tagInfos));
            }
        }
    }

    /**
     * Sets the service field when bound and clears it on disconnect; onServiceSenderIds checks it
     * for null before use.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mChannelPlayUpdateService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's PlayUpdateBinder to reach the service instance.
            mChannelPlayUpdateService = ((ChannelPlayUpdateService.PlayUpdateBinder) service).getService();
            Log.e(TAG, "mChannelPlayUpdateService:" + mChannelPlayUpdateService);
        }
    };
    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10002:
                    // obj is whatever the sender attached; this class sends 10002 with no obj.
                    String ids = (String) msg.obj;
                    Intent intent = new Intent(SEND_IDS);
                    intent.putExtra("ids", ids);
                    mActivity.sendBroadcast(intent);
                    break;
                case 2014:
                    // Tags that arrive after the fragment has gone are dropped.
                    if (!isAdded()) {
                        break;
                    }
                    List<TagInfo> tagInfos = (List<TagInfo>) msg.obj;
                    Log.e("tagInfos", "" + tagInfos);
                    // A new adapter is built each time tags arrive, replacing any earlier one.
                    mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(mActivity,
                            getChildFragmentManager(), 2, tagInfos);
                    setAdapter();
                    break;
                case START_THREAD_SERVICE:
                    Log.e(TAG, "     === From handleMessage ");
                    onServiceSenderIds();
                    break;
                default:
                    break;
            }
        }
    };

    private void setAdapter() {
        try {
            mViewPager.setAdapter(mHomeFragmentPagerAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
            // APP_VERSION 20 hides mViewpage_linear.
            if (Contants.APP_VERSION == 20) {
                mViewpage_linear.setVisibility(View.GONE);
            }
            int menuTag = DataUtils.getTag(mActivity, PREFERENCES_TAG, mPosition);
            Log.i(TAG, menuTag + "");
            // The pager opens on page 1, the page that onPageSelected refreshes.
            mViewPager.setCurrentItem(1);
        } catch (Exception mE) {
        }
    }

    private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to page 1 when the "tag" extra is absent; the page actually shown is then
            // saved.
            int position = intent.getIntExtra("tag", 1);
            Log.e("tag2", position + "");
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
                DataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, mViewPager.getCurrentItem());
            }

        }
    }
}
