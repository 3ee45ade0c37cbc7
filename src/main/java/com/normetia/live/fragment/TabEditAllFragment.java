/*
 * Shows a vertical tab host with one tab per ChannelCategory, each tab hosting a TabAllFragment,
 * inside TabEditActivity. The category list comes in through newInstance and is kept in a static
 * field, so every instance shares it and reads it in onCreateView. onAttach stores the activity,
 * which createIndicatorView needs for inflation and dp conversion.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.TabEditActivity;
import com.normetia.live.entities.ChannelCategory;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.FragmentTabHostView;

import java.util.List;

public class TabEditAllFragment extends Fragment {

    /**
     * TabHost
     */
    private FragmentTabHostView mTabHost;
    /**
     * 当前Activtiy
     */
    TabEditActivity mActivity;
    /**
     * List<ChannelCategory>
     */
    static  List<ChannelCategory> mClassChannels;

    /**
     * Writes the static list, so each call replaces the categories for every instance, including
     * ones whose views are built later; no arguments Bundle is set.
     */
    public static TabEditAllFragment newInstance(List<ChannelCategory> mChannelCategory) {
        TabEditAllFragment f = new TabEditAllFragment();
        mClassChannels = mChannelCategory;
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a TabEditActivity.
        mActivity = (TabEditActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_all, null, true);
        mTabHost = (FragmentTabHostView) view.findViewById(android.R.id.tabhost);
        // setup must run before any addTab call.
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
        // A null or empty list leaves the tab host without tabs.
        if (!Utility.isEmpty(mClassChannels)) {
            for (ChannelCategory channelCategory : mClassChannels) {
                // Each tab's tag is the category id as a string, and its TabAllFragment gets null
                // arguments.
                mTabHost.addTab(mTabHost.newTabSpec(channelCategory.getCategoryId() + "").setIndicator(createIndicatorView(channelCategory.getCategoryName(), R.drawable.blog)), TabAllFragment.class, null);
            }
        }
        return view;
    }

    public View createIndicatorView(String title, int id) {
        View tabIndicator;
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against the tab widget without attaching gives the view LinearLayout layout
        // params, which the cast below relies on.
        tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);
        View mImageView = tabIndicator.findViewById(R.id.icon);
        mImageView.setVisibility(View.GONE);
        tabIndicator.setBackgroundResource(id);
        TextView titleView = (TextView) tabIndicator.findViewById(R.id.title);
        titleView.setTextSize(16);
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
        int height = mLayoutParams.height;
        Log.e("@@@", "tabedit is height:" + height);
        // The params are replaced with wrap-content width and a 49dp height converted to pixels by
        // Utility.dip2px.
        tabIndicator.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Utility.dip2px(mActivity, 49)));
        titleView.setGravity(Gravity.CENTER);
        // The 8 is in raw pixels, not dp.
        titleView.setPadding(8, 0, 0, 0);
        titleView.setText(title);
        return tabIndicator;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
