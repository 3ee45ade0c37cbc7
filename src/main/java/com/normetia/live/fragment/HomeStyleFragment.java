/*
 * Shows the channels of one tag in a three-column pull-to-refresh grid and keeps them current.
 * Each load runs a GetDataTask: its background step asks the ChannelInfoBusinessManage built in
 * onAttach for the list, and its UI step either creates the PlayProgramAdapter or passes it the
 * new data. The first display, a pull-down and the broadcasts registered in onCreate each start a
 * new task. Between onStart and onStop a Timer recomputes the progress bar of each visible cell.
 * The tag comes in through newInstance and is restored from the saved state bundle after
 * recreation, and openLiveDialog passes a channel on to the hosting HomeActivity.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.adapter.PlayProgramAdapter;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.PullToRefreshBase;
import com.normetia.live.weiget.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class HomeStyleFragment extends Fragment {

    /**
     * Bundle key under which onSaveInstanceState stores the tag and onCreate reads it back.
     */
    private static final String KEY_CONTENT = "HomeFragment:Content";

    private static final String TAG = "HomeStyleFragment";
    
    /**
     * Grid gap in pixels, converted from 8 dp in onCreate and used for both spacings; half of it
     * minus two becomes the side padding, so 16 px gives 6 px of padding.
     */
    int spacing;
    
    /**
     * Created by each updatePress call; onStop cancels it and clears it.
     */
    Timer mTimer;

    private PullToRefreshGridView mPullRefreshGridView;
    
    private GridView mGridView;
    
    /**
     * Upper bound for a valid progress value; anything above it, or below zero, is shown as 0.
     */
    private final int PROGRESS_MAX = 100;

    private PlayProgramAdapter mChannelAdapter;

    /**
     * Tag whose id picks the query and whose name picks the receiver actions and the dialog.
     */
    private TagInfo mInfo;

    private GetDataTask mGetDataTask;

    private ChannelInfoBusinessManage mChannelInfoBusinessManage;
    
    private HomeStyleBroadcastReceiver mHomeBroadcastReceiver;
    
    private Animation mAnimation;
    
    private Activity mActivity;

    /**
     * Result of the last finished load, kept only to decide whether the next load changes what the
     * adapter shows.
     */
    private List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();

    /**
     * A null tag leaves mInfo unset, so it can then only come from saved state.
     */
    public static HomeStyleFragment newInstance(TagInfo tInfo) {
        HomeStyleFragment fragment = new HomeStyleFragment();
        if (tInfo != null) {
            fragment.mInfo = tInfo;
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Created here so that tasks started from onCreateView onward find it ready.
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
            mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
        }
        // Uses mActivity, which onAttach has already set by the time onCreate runs.
        spacing = Utility.dip2px(mActivity, 8);
        mHomeBroadcastReceiver = new HomeStyleBroadcastReceiver();
        //动态注册BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.normetia.live.channel.ids");
        intentFilter.addAction("com.normetia.live.channel.init");
        // Only the tag named 喜欢 also listens for update_love, so only that grid reloads on that
        // broadcast.
        if (!Utility.isEmpty(mInfo) && "喜欢".equals(mInfo.getName())) {
            intentFilter.addAction("com.normetia.live.channel.update_love");
        }
        //注册Action
        mActivity.registerReceiver(mHomeBroadcastReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ptr_grid, null, true);
        mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.boot_from_top);
        mGridView = mPullRefreshGridView.getRefreshableView();
        mGridView.setNumColumns(3);
        mGridView.setHorizontalSpacing(spacing);
        mGridView.setVerticalFadingEdgeEnabled(false);
        mGridView.setVerticalSpacing(spacing);
        mGridView.setPadding(spacing/2 - 2, 0, spacing/2 - 2, 0);
        mGridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // An adapter kept from an earlier view means a load has already finished, so it is
        // reattached instead of fetching again.
        if (mChannelAdapter == null) {
            mGetDataTask = new GetDataTask();
            mGetDataTask.execute();
        } else {
            mGridView.setAdapter(mChannelAdapter);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because mPullRefreshGridView exists once onCreateView has returned.
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                mGetDataTask = new GetDataTask();
                mGetDataTask.execute();
            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.e("HomeStyleFragment：onResume", "HomeStyleFragment：onResume");
        Utility.onEventBegin(mActivity, "live_categoryin");
    }

    @Override
    public void onPause() {
        super.onPause();
        Utility.onEventEnd(mActivity, "live_categoryout");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a running task is cancelled; a cancelled AsyncTask skips onPostExecute, so the
        // removed view is not touched.
        if (mGetDataTask != null && mGetDataTask.getStatus() == GetDataTask.Status.RUNNING) {
            mGetDataTask.cancel(true);
        }
    }

    public void openLiveDialog(ChannelInfo channelInfo) {
        // The 喜欢 tag opens the delete dialog and every other tag opens the live dialog, in both
        // cases only when the host is a HomeActivity.
        if ("喜欢".equals(mInfo.getName())) {
            if (mActivity instanceof HomeActivity) {
                ((HomeActivity) mActivity).openDeleteLiveDialog(channelInfo);
            }
        } else {
            if (mActivity instanceof HomeActivity) {
                ((HomeActivity) mActivity).openLiveDialog(channelInfo);
            }
        }
    }

    
    public void updatePress(){
        if(mGridView != null) {
          mTimer = new Timer();
          // First pass after 30000 ms, then every 60000 ms, on the timer's own thread, which is
          // why the cell work is posted to the grid.
          mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
              // The cells are read and set on the UI thread. Child i shows the item at the first
              // visible position plus i.
              mGridView.post(new Runnable() {
                @Override
                public void run() {
                  int size = mGridView.getChildCount();
                  for (int i = 0; i < size; i++) {
                    try {
                        View view = mGridView.getChildAt(i);
                        ChannelInfo channelInfo = (ChannelInfo) mGridView.getItemAtPosition(mGridView.getFirstVisiblePosition() + i);
                        ProgressBar mProgressBar = (ProgressBar) view.findViewById(R.id.seekBar);
                        int proress = DateTools.proressValue(channelInfo.getCurrTime(), channelInfo.getCurrDuration());
                        // Out-of-range values reset the bar: 120 or -5 shows 0, while 42 shows 42.
                        if (proress < 0 || proress > PROGRESS_MAX) {
                            mProgressBar.setProgress(0);
                        } else {
                            mProgressBar.setProgress(proress);
                        }
                    } catch (Exception e) {
                        // A failure on one cell, such as a missing bar or item, skips only that
                        // cell and the others still update.
                        continue;
                    }
                  }
                }
              });
            }
          }, 30000, 60000);
        }
    }
    
    @Override
    public void onStart() {
        // Starts the timer before the framework's onStart; onStop cancels the timer created here.
        updatePress();
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Purging removes the cancelled task from the queue, and clearing the field lets the next
        // onStart build a new timer.
        mTimer.cancel();
        mTimer.purge();
        mTimer = null;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CONTENT, mInfo);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration from onCreate; dropping the adapter makes the next onCreateView
        // start a new load.
        mActivity.unregisterReceiver(mHomeBroadcastReceiver);
        if (mChannelAdapter != null) {
            mChannelAdapter = null;
        }
        System.gc();
    }
    
    public class HomeStyleBroadcastReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String ids = intent.getStringExtra("ids");
            Log.d(TAG,"HomeStyleBroadcastReceiver-->向服务器端更新的频道id集：" + ids);
            String action = intent.getAction();
            // All three actions start a new load; the ids extra is only logged.
            if("com.normetia.live.channel.ids".equals(action)) {
                mGetDataTask = new GetDataTask();
                mGetDataTask.execute();
            } else if("com.normetia.live.channel.init".equals(action) || "com.normetia.live.channel.update_love".equals(action)) {
                mGetDataTask = new GetDataTask();
                mGetDataTask.execute();
            }
        }
        
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<ChannelInfo>> {

        @Override
        protected List<ChannelInfo> doInBackground(Void... params) {
            List<ChannelInfo> info = new ArrayList<ChannelInfo>();

            if (isCancelled()) {
                return null;
            }
            try {
                // With APP_VERSION 0 or 40 the tag id picks the query: id -1 uses the
                // area-and-custom-type lookup with area 1, and any other id loads that id's play
                // list. Every other version loads the full play list.
                if ((Contants.APP_VERSION == 0) || (Contants.APP_VERSION == 40)) {
                    int id = mInfo.getId();
                    if (id == -1) {
                        info = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(1,
                                mInfo.getId());
                    } else {
                        info = mChannelInfoBusinessManage.getChannelInfosPlay(id);
                    }
                } else {
                    info = mChannelInfoBusinessManage.getChannelInfosPlay();
                }

            } catch (ChannelProgramException e) {
                // fall back to the empty list
            }
            // A ChannelProgramException leaves the empty list in place, so the UI shows no
            // channels instead of an error.
            return info;
        }

        @Override
        protected void onPostExecute(List<ChannelInfo> result) {
            super.onPostExecute(result);

            if (mGridView != null) {
                if (mChannelAdapter != null) {
                    // The result is compared with the previous load by what the grid shows
                    // (ChannelInfo.toString: id, name, current programme; equals compares ids
                    // only). The adapter is refreshed only when the contents differ.
                    if(!String.valueOf(channelInfos).equals(String.valueOf(result))) {
                        Log.i(TAG + mInfo.getName(), "channel info is update ");
                        mChannelAdapter.updateData(result);
                    } else {
                        Log.i(TAG + mInfo.getName(), "channel info not update ");
                    }
                } else {
                    // The first adapter is built only from a non-empty result, so an empty first
                    // load leaves the grid without an adapter and the next load tries again.
                    if (!Utility.isEmpty(result)) {
                        mChannelAdapter = new PlayProgramAdapter(mActivity, result, HomeStyleFragment.this);
                        mGridView.setAdapter(mChannelAdapter);
                    }
                }
                // Stored even when empty or null, so the next comparison is made against this
                // result.
                channelInfos = result;
            }
            if (!Utility.isEmpty(mPullRefreshGridView)) {
                // Ends the pull-down indicator whatever started the load: a pull, a broadcast or
                // the first display.
                mPullRefreshGridView.onRefreshComplete();
            }
        }
    }
}
