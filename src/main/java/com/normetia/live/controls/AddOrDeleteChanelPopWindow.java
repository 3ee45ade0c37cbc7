/*
 * Pops up a centered grid of channels recommended for one category id. The constructor loads the
 * list synchronously through ChannelInfoBusinessManageImpl.getColumnRecommend, then calls init to
 * build the window and a ChannelAddOrDeleteAdapter over that list. Because the window exists as
 * soon as construction ends, show, dismiss, setWidth and getAbortWindow can be called straight
 * away. The window is sized from display metrics and closes from its delete button or a touch
 * outside.
 */
package com.normetia.live.controls;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.normetia.live.R;
import com.normetia.live.adapter.ChannelAddOrDeleteAdapter;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class AddOrDeleteChanelPopWindow {
    /**
     * PopupWindow
     */
    private PopupWindow abortWindow;
    private GridView gridView;
    /**
     * The constructor replaces this empty list with the query result; a null result would throw at
     * the size() log call.
     */
    private List<RecommendPlayProgramInfo> listRPInfo = new ArrayList<RecommendPlayProgramInfo>();
    private Activity mActivity;
    private ChannelAddOrDeleteAdapter mChannelAddOrDeleteAdapter;
    private Button exitBtn;
    private LayoutInflater inflater;

    /**
     * Only recorded by setWidth; nothing else reads it.
     */
    private int width;

    /**
     * Only swaps mActivity. The window and adapter already built by init keep the activity from
     * construction, because init builds them only once.
     */
    public void setAbortWindow(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Stored only; the list is loaded from the constructor argument directly.
     */
    private int catid;
    private ChannelInfoBusinessManage mChannelInfoBusinessManage;

    public AddOrDeleteChanelPopWindow(Activity mActivity, int mcatid) {
        this.mActivity = mActivity;
        catid = mcatid;
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(mActivity);
        listRPInfo = mChannelInfoBusinessManage.getColumnRecommend(mcatid);

        inflater = LayoutInflater.from(mActivity);
        Log.e("AddOrDeleteChanelPopWindow", "size:" + listRPInfo.size() + "listRPInfo:" + listRPInfo);
        init();
    }

    public void init() {
        // Repeated init calls keep the existing window instead of inflating a second one.
        if (abortWindow == null) {
            View view = inflater.inflate(R.layout.popwindow_add_or_delete_channel, null);
            gridView = (GridView) view.findViewById(R.id.chanel_gridview);
            exitBtn = (Button) view.findViewById(R.id.dialog_delete);
            mChannelAddOrDeleteAdapter = new ChannelAddOrDeleteAdapter(mActivity, listRPInfo);
            gridView.setAdapter(mChannelAddOrDeleteAdapter);

            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 95% of the display width by 70% of its height; 1080x1920 gives 1026 x 1344 px.
            abortWindow = new PopupWindow(view, dm.widthPixels * 19 / 20, dm.heightPixels * 7 / 10);
            abortWindow.setFocusable(true);
            abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_popup_window));
            abortWindow.setOutsideTouchable(true);
            exitBtn.setOnClickListener(new ClickListener());
        }
    }

    /**
     * Dispatches on view id; only dialog_delete acts, and any other view it is attached to is
     * ignored.
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_delete:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public void setWidth(int width) {
        this.width = width;
        // Resizes the existing window, so init must already have run, which the constructor
        // ensures.
        abortWindow.setWidth(this.width);
    }

    public void show(View v) {

        // v only anchors the window; the popup is centered with no offset.
        abortWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public PopupWindow getAbortWindow() {
        return abortWindow;
    }

    public void dismiss() {
        abortWindow.dismiss();
    }

}
