/*
 * Hosts the news tabs: a pager of tab fragments built from the stored tagItem, with a tab
 * indicator, plus a separate fragment added into page_linearLayout. onCreate inflates the layout,
 * then initView builds the tabs and initData sets up the pager and adds that fragment. Inside
 * initView the views are looked up before getTagInfo runs, because getTagInfo changes their
 * visibility. Child fragments share one progress dialog by sending show_progress and hide_progress
 * to the handler returned from getHandler.
 */
package com.normetia.live.news.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.normetia.live.R;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.fragment.HomeFragmentViewPage;
import com.normetia.live.homenav.entities.HomeTagItem;
import com.normetia.live.homenav.view.SinNavTop;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, NewsFragment.ActivityInterface {

    private String TAG = NewsFragmentActivity.class.getName();

    private FragmentManager fm;

    private ViewGroup single_top;

    protected ViewPager mViewPager;

    protected TabPageIndicator mTabPageIndicator;

    private NewsFragmentPagerAdapter pagerAdapter;

    private Fragment mFragment;

    private LinearLayout page_linearLayout;

    private HomeTagItem tagItem;

    private ProgressDialog progressDialog;

    /**
     * Message codes the news fragments send to mHandler; the two values must stay different.
     */
    public static final int show_progress = 11;

    public static final int hide_progress = 10;

    private SinNavTop navTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getSupportFragmentManager();
        setContentView(R.layout.act_news);
        initView();
        initData();
        mTabPageIndicator.setOnPageChangeListener(this);
    }

    public void initView() {
        page_linearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
        single_top = (ViewGroup) findViewById(R.id.single_top);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
        // An empty tag list makes the adapter fall back to its own default tabs.
        pagerAdapter = new NewsFragmentPagerAdapter(fm, getTagInfo());
        mViewPager.setAdapter(pagerAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        navTop = new SinNavTop(this, single_top);
        navTop.setData(SinNavTop.TOP_VIEW.CENTER, R.string.gztv_title);
        navTop.setViewVisiable(SinNavTop.TOP_VIEW.RIGHT, View.GONE);
    }

    /**
     * Type 1 reads newsType as the JSON array [{id,name,disp}] the home stores and keeps the
     * entries with disp 1, as GZTVHomeActivity does. Type above 1 gives a single tab.
     * tagValue must parse as an int or NumberFormatException is thrown. A missing item or other
     * type gives an empty list, and the adapter then uses its defaults.
     */
    private List<TagInfo> getTagInfo() {
        List<TagInfo> listTags = new ArrayList<TagInfo>();
        // tagItem comes from the shared ContextData business data; a null item leaves the list
        // empty.
        tagItem = (HomeTagItem) ContextData.instanceContextData(this).getBusinessData("tagItem");
        if (!Utility.isEmpty(tagItem)) {
            if (tagItem.getTagType() == 1) {
                page_linearLayout.setVisibility(View.VISIBLE);
                single_top.setVisibility(View.GONE);

                ContextData.instanceContextData(this).addBusinessData("channelId", 0);
                // This runs before the JSON is parsed, so a tagValue that is not a number throws
                // before any tab is built.
                ContextData.instanceContextData(this).addBusinessData("programLanmuId", Integer.parseInt(tagItem.getTagValue()));
                String newsType = tagItem.getNewsType();
                if (!Utility.isEmpty(newsType)) {
                    try {
                        JSONArray news = new JSONArray(newsType);
                        for (int i = 0; i < news.length(); i++) {
                            JSONObject object = news.getJSONObject(i);
                            if (object.getInt("disp") == 1) {
                                listTags.add(new TagInfo(object.getInt("id"), object.getString("name")));
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "newsType: " + e.getMessage());
                    }
                }
            } else if (tagItem.getTagType() > 1) {
                mTabPageIndicator.setVisibility(View.GONE);
                single_top.setVisibility(View.VISIBLE);
                int tagId = Integer.parseInt(tagItem.getTagValue());
                listTags.add(new TagInfo(tagId, "要闻"));
            }
        }
        return listTags;
    }

    private void initData() {
        // Keeps two pages on each side of the current one alive, so nearby tabs keep their views
        // and loaded data.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Reuses a fragment the manager already holds in page_linearLayout, e.g. after the
        // activity is re-created, so it is not added a second time.
        mFragment = fragmentManager.findFragmentById(R.id.page_linearLayout);
        if (mFragment == null) {
            mFragment = new HomeFragmentViewPage();
            fragmentTransaction.add(R.id.page_linearLayout, mFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {

    }

    /**
     * One dialog serves all tabs: show reuses it and shows it only when hidden, and hide cancels
     * and drops it, so repeated show messages never stack dialogs.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hide_progress: {
                    Log.i(TAG, "hide_progress");
                    if (!Utility.isEmpty(progressDialog) && progressDialog.isShowing()) {
                        progressDialog.cancel();
                        // Dropping the reference makes the next show_progress build a fresh
                        // dialog.
                        progressDialog = null;
                    }
                    break;
                }
                case show_progress: {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(NewsFragmentActivity.this);
                        progressDialog.setMessage("正在加载数据...");
                    }
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }
}
