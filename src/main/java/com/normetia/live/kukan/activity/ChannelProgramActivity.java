/*
 * Hosts a channel's program screen. On creation it reads the channel id and name from the
 * launching Intent, falling back to resources, and titles the navigation bar. It then adds a
 * ProgramFragmentViewPage to kukan_activity_page unless the fragment manager already holds one.
 * The sidebar AnimationLayout is opened by menuPage and closed by the back key or by touching
 * content, and sideIsOpening is updated on each of these. onResume reloads user info through
 * MenuSet every time the screen returns, and onActivityResult passes scan results to BarcodeTools.
 */
package com.normetia.live.kukan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;

import com.normetia.live.R;
import com.normetia.live.controls.menu.MenuSet;
import com.normetia.live.controls.menu.NavigationBar;
import com.normetia.live.controls.sidebar.AnimationLayout;
import com.normetia.live.utils.BarcodeTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

public class ChannelProgramActivity extends FragmentActivity {

    private NavigationBar mNavigationBar;
    private AnimationLayout mAnimationLayout;
    private int mChannelId;
    String mChannelName;
    ProgramFragmentViewPage mProgramFragmentViewPage;
    private boolean sideIsOpening = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kukan_activity_program);
        // init must run first, because binderListener uses the mAnimationLayout that init looks
        // up.
        init();
        binderListener();
    }

    private void init() {
        mAnimationLayout = (AnimationLayout) findViewById(R.id.animation_layout);

        // This must run before the navigation bar is built, since the bar's centre text is
        // mChannelName.
        initVariable(getIntent());
        mNavigationBar = new NavigationBar(this, null);
        mNavigationBar.setTextHomeCenter(mChannelName);

        FragmentManager fragmentManager = getSupportFragmentManager();
        mProgramFragmentViewPage = (ProgramFragmentViewPage) fragmentManager.findFragmentById(R.id.kukan_activity_page);
        // After recreation the manager already holds the restored fragment, so this check keeps a
        // second pager from being added on top of it.
        if (mProgramFragmentViewPage == null) {
            mProgramFragmentViewPage = new ProgramFragmentViewPage();
            FragmentTransaction fragmentTransactions = fragmentManager.beginTransaction();
            fragmentTransactions.add(R.id.kukan_activity_page, mProgramFragmentViewPage);
            fragmentTransactions.commit();
        }

        Display display = getWindowManager().getDefaultDisplay();
        Log.d("@@@", display.getHeight() + "---" + display.getWidth());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MenuSet mMenuSet = new MenuSet(this);
        mMenuSet.initUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void binderListener() {
        mAnimationLayout.setListener(new AnimationLayout.Listener() {
            @Override
            public void onSidebarOpened() {

            }

            @Override
            public void onSidebarClosed() {

            }

            @Override
            public boolean onContentTouchedWhenOpening() {
                mAnimationLayout.closeSidebar();
                sideIsOpening = false;
                return true;
            }
        });
    }

    public void initVariable(Intent intent) {
        initChannelId(intent);
        initChannelName(intent);
        initChannelIcon(intent);
    }

    public void initChannelId(Intent intent) {
        // Only a positive channelId extra is used. A missing extra or a value of 0 falls back to
        // the sub_channel_id resource, parsed by Utility.CInt with 0 as its default.
        if (!Utility.isEmpty(intent) && intent.getIntExtra("channelId", 0) > 0) {
            mChannelId = getIntent().getIntExtra("channelId", 0);
        } else {
            mChannelId = Utility.CInt(getResources().getString(R.string.sub_channel_id), 0);
        }
    }

    public void initChannelName(Intent intent) {
        // A missing or empty channelName extra falls back to the sub_channel_name resource.
        if (!Utility.isEmpty(intent) && !Utility.isEmpty(intent.getStringExtra("channelName"))) {
            mChannelName = intent.getStringExtra("channelName");
        } else {
            mChannelName = getResources().getString(R.string.sub_channel_name);
        }
    }

    private void initChannelIcon(Intent intent){

    }

    /**
     * Toggles the sidebar and marks it as opening.
     */
    public void menuPage() {
        mAnimationLayout.toggleSidebar();
        sideIsOpening = true;
    }

    @Override
    public void onBackPressed() {
        // The back key first closes an open sidebar. The activity is left through super only when
        // the sidebar is already closed.
        if (mAnimationLayout.isOpening()) {
            mAnimationLayout.closeSidebar();
            sideIsOpening = false;
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 8 is the QR-scan callback. Only a non-empty result Intent is read, and
            // its "result" string goes to BarcodeTools.skip.
            case 8:// 二维码扫描回调
                if (!Utility.isEmpty(data)) {
                    String scanResult = data.getExtras().getString("result");
                    new BarcodeTools(this, scanResult).skip();
                }
                break;
        }

    }
}
