/*
 * Shows the activity_collect layout as a plain support Fragment and otherwise only logs each
 * lifecycle callback under TAG, keeping the host activity passed to onAttach.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normetia.live.R;
import com.normetia.live.controls.menu.MenuSet;
import com.normetia.live.utils.Log;

/**
 * Class : TabMoreFragment
 * 
 * <p>
 * 功能描述：
 * 更多Fragment
 * </p>
 * 
 */
public class TabMoreFragment extends Fragment
{
	/** 日志标签  **/
    private static final String TAG = "TabMoreFragment";
    /** mMenuSet **/
    MenuSet mMenuSet;
    /** Activity **/
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.activity_collect, container, false);
        return view;
    }

    /**
     * This and the remaining callbacks log their name and defer to Fragment, so the log traces the
     * order in which the fragment moves through its lifecycle.
     */
    @Override
    public void onStart() {
        Log.e(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.e(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.e(TAG, "onDetach");
        super.onDetach();
    }

}
