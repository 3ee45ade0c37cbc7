/*
 * Shows the interactive tab. With the switch off, it fetches Guessing data on a ThreadData
 * background thread and shows it through a TabFragmentStatePagerViewAdapter in
 * INTERACTIVE_SWITCH_OFF mode. With the switch on, it hides the pager and adds an ExpiryFragment
 * tagged "expiry" in its place. Every load shows the HomeActivity's mDialog, and each result
 * message dismisses it. Results carry the id of the thread that produced them, and mHandler drops
 * those from older loads or arriving after the fragment is gone. The current page is saved under
 * the "interact" key per switch state and restored when the adapter is bound.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.adapter.TabFragmentStatePagerViewAdapter;
import com.normetia.live.entities.Guessing;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * Class : TabInteractiveFragment 互动区Fragment---TAB切换Fragment
 */
public class TabInteractiveFragment extends TabFragment
{

    /**
     * Mode handed to the adapter for Guessing data, both at first creation and in updateData.
     */
    public static final int INTERACTIVE_SWITCH_OFF = 16;
    /** 日志标签 **/
    private static final String TAG = "TabInteractiveFragment";
    TabFragmentStatePagerViewAdapter mTabFragmentStatePagerViewAdapter;
    /**
     * Cast in onAttach, so the fragment must be attached to a HomeActivity; its mDialog is shown
     * and dismissed around each load.
     */
    private HomeActivity mActivity;// 主界面面Activity
    private ThreadData mRunnable;
    /**
     * Switch state 0 or 1, part of the saved-page key; starts at 0, the off state.
     */
    private int mPosition;
    /** Id of the most recently started ThreadData; results of older ones, and any after the fragment has gone, are ignored. */
    private int mRequestCount;
    private Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {

            // && binds before ||, so a message is dropped when it is stale (not 2016 and arg1
            // differs from mRequestCount) or when the fragment is not added; 2016 skips only the
            // id check. E.g. two quick toggles give ids 1 and 2, and a late 2014 with arg1 1 is
            // ignored.
            if (msg.what != 2016 && msg.arg1 != mRequestCount || !isAdded())
            {
                return;
            }
            switch (msg.what) {

                case 2015:
                    mActivity.mDialog.dismiss();
                    break;
                case 2013:
                    mActivity.mDialog.dismiss();
                    // Switch on: replaces the pager with an ExpiryFragment.
                    ExpiryFragment mExpiryFragment = new ExpiryFragment();
                    viewPageCommon(mExpiryFragment);
                    break;
                case 2014:
                    mActivity.mDialog.dismiss();
                    // Undoes viewPageCommon: the expiry fragment lives in the parent's
                    // FragmentManager under tag "expiry", so it is looked up there, removed, and
                    // the pager and indicator are shown again.
                    Fragment mFragment = getFragmentManager().findFragmentByTag("expiry");
                    if (null != mFragment)
                    {
                        getFragmentManager().beginTransaction().remove(mFragment).commit();
                        mViewPager.setVisibility(View.VISIBLE);
                        mTabPageIndicator.setVisibility(View.VISIBLE);
                    }
                    List<Guessing> mGuessing = (List<Guessing>) msg.obj;
                    Log.e(TAG, mGuessing + "");
                    // The first result creates the adapter; later ones reuse it and push the new
                    // list through updateData.
                    if (null == mTabFragmentStatePagerViewAdapter)
                    {
                        mTabFragmentStatePagerViewAdapter = new TabFragmentStatePagerViewAdapter(mActivity, getChildFragmentManager(),
                                INTERACTIVE_SWITCH_OFF, mGuessing);
                        setAdapter();
                    } else
                    {
                        setAdapter();
                        mTabFragmentStatePagerViewAdapter.notifyDataSetChanged();
                        mTabFragmentStatePagerViewAdapter.updateData(INTERACTIVE_SWITCH_OFF, mGuessing);
                    }

                    break;
                // Rebinds the existing adapter without a null check, so this must only arrive
                // after a 2014 result has created it.
                case 2016:
                    setAdapter();
                    mTabFragmentStatePagerViewAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /*-----------------------------------化繁为简的分割线------------------------------------*/

    /**
     * Fragment与Activity创建连接回调
     * */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mResources = getResources();// 获取资源文件
        // Throws ClassCastException if the host is not a HomeActivity.
        mActivity = (HomeActivity) activity;
        Log.e(TAG, "onAttach");
    }

    /*-----------------------------------化繁为简的分割线------------------------------------*/

    /**
     * 创建Fragment回调
     * */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    /*-----------------------------------化繁为简的分割线------------------------------------*/

    /**
     * 
     * Function : 此回调函数中，要求返回一个View，该View即是该Fragment所呈现的布局
     * 
     * Input : inflater 用于获取XML注册的视图 savedInstanceState 保存之前Fragment的实例状态
     * 
     * Return : View 该Fragment的管理的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.e(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /*-----------------------------------化繁为简的分割线------------------------------------*/

    /**
     * 
     * Function : Activity创建完成时回调
     * 
     * Input : savedInstanceState 之前保存的Fragment实例状态
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mViewPager.setOffscreenPageLimit(5);
        mSwitchNavigationCenter.setVisibility(View.GONE);
        mTextViewNavigationCenter.setVisibility(View.VISIBLE);
        mTextViewNavigationCenter.setText(R.string.switch_on_interactive);
        // Every new view starts a fresh switch-off load; the previous thread is not stopped, and
        // its result is filtered by id. The dialog shown here is dismissed by the 2013, 2014 or
        // 2015 result.
        mHandler.removeCallbacks(mRunnable);
        mRunnable = new ThreadData(false);// 开始请求数据，默认开关参数是false
        mRunnable.start();
        mActivity.mDialog.show();
        Log.e(TAG, "onActivityCreated");
    }

    /*-----------------------------------化繁为简的分割线------------------------------------*/

    /**
     * 
     * Function : Fragment可见时(onResume之前)回调
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Log.e(TAG, "onStart");
    }

    /*-----------------------------------化繁为简的分割线------------------------------------*/

    /**
     * 
     * Function : Fragment重新获取焦点时回调
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Log.e(TAG, "onResume");
        mTextViewNavigationCenter.setText(getString(R.string.interact));
        // Reports an "interaction" event each time the tab resumes.
        Utility.onEvent(mActivity, "interaction");
    }

    /*-----------------------------------化繁为简的分割线------------------------------------*/

    /**
     * 
     * Function : 开关状态发生改变时回调
     * 
     * Input : view 发生事件的视图 isChecked 当前所处的状态，即是开状态还是关状态
     */
    @Override
    protected void clickListener(View view, boolean isChecked)
    {
        // Starts the new load first, then stores the current page under the inverse of the new
        // state, that is, the state being left (checked gives mPosition 1, saved under 0).
        mHandler.removeCallbacks(mRunnable);
        mRunnable = new ThreadData(isChecked);
        mRunnable.start();
        mActivity.mDialog.show();
        mPosition = (isChecked ? 1 : 0);
        int i = (mPosition == 1 ? 0 : 1);
        int item = mViewPager.getCurrentItem();
        DataUtils.saveTag(mActivity,"interact",i,item);
    }

    /*-----------------------------------化繁为简的分割线------------------------------------*/
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        int item = mViewPager.getCurrentItem();
        // Saved under the current state so setAdapter restores this page when the view is
        // recreated.
        DataUtils.saveTag(mActivity,"interact",mPosition,item);
    }
    /*-----------------------------------化繁为简的分割线------------------------------------*/

    /**
     * 
     * Function : Fragment与Activity解除关联时回调
     */

    @Override
    public void onDetach()
    {
        Log.e(TAG, "onDetach");
        super.onDetach();
    }

    private class ThreadData extends Thread
    {
        boolean flag;
        /**
         * Assigned from ++mRequestCount on the constructing thread, then sent back as arg1.
         */
        final int id;

        public ThreadData(boolean flag)
        {
            super();
            this.flag = flag;
            this.id = ++mRequestCount;
        }

        @Override
        public void run()
        {
            super.run();
            // Switch off fetches Guessing data; switch on makes no request and at once asks for
            // the expiry view.
            if (!(flag))
            {
                try
                {
                    List<Guessing> mGuessing = mChannelInfoBusinessManage.requestGuessing();
                    Log.e(TAG, "mGuessing:size()" + mGuessing.size());
                    Log.e(TAG, mGuessing + "");
                    mHandler.sendMessage(mHandler.obtainMessage(2014, id, 0, mGuessing));
                } catch (ChannelProgramException e)
                {
                    // Failure only dismisses the dialog; the pager keeps whatever it showed.
                    mHandler.sendMessage(mHandler.obtainMessage(2015, id, 0));
                }

            } else
            {
                mHandler.sendMessage(mHandler.obtainMessage(2013, id, 0));

            }

        }
    }

    /**
     * Dismisses the dialog, binds the adapter to the pager and indicator, hides mViewpage_linear
     * for APP_VERSION 20, and moves to the page saved for "interact" and mPosition; exceptions are
     * ignored.
     */
    private void setAdapter()
    {
        try {
            mActivity.mDialog.dismiss();
            mViewPager.setAdapter(mTabFragmentStatePagerViewAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
            if(Contants.APP_VERSION == 20)
            {
                mViewpage_linear.setVisibility(View.GONE);
            }
            int posNow = DataUtils.getTag(mActivity,"interact",mPosition);
            mViewPager.setCurrentItem(posNow);
        } catch (Exception ex) {}
    }

    /**
     * 
     * Function : 强制显示已经过期的错误信息
     * 
     * Input : 扩展Fragment , 可以自由传递, 用于动态添加ViewPage锁定以外的布局文件
     */
    private void viewPageCommon(Fragment commonFragment) {
        // Uses the parent's FragmentManager, not the child one, adding into
        // R.id.page_linearLayout; the "expiry" tag is how the 2014 case later finds and removes
        // it.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransactions = fragmentManager.beginTransaction();
        mViewPager.setVisibility(View.GONE);
        mTabPageIndicator.setVisibility(View.GONE);
        fragmentTransactions.add(R.id.page_linearLayout, commonFragment, "expiry");
        fragmentTransactions.commit();
    }
}
