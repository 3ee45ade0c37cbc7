/*
 * Lists the episodes of one program in a grid, labels each cell and, on tap, plays the first video
 * entry of that episode. A non-empty url is handed to a background PlayThread; otherwise pcurl is
 * opened in MediaPlayWebActivity; with no video list or a null first entry a toast is shown. type
 * picks the label format and is passed on to PlayThread, while style only affects text size. Only
 * the first constructor sets type; the others leave it at -1.
 */
package com.normetia.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.normetia.live.R;
import com.normetia.live.activity.MediaPlayWebActivity;
import com.normetia.live.entities.PgmInfo;
import com.normetia.live.entities.Videos;
import com.normetia.live.services.android.PlayThread;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * 
 * @ClassName: RelatedGridViewItemAdapter
 * @Description:播放界面：相关内容GridViewItem的Adapter
 */
public class RelatedGridViewItemAdapter extends ArrayAdapter<PgmInfo> {

    /**
     * 0 gives numbered labels ("第N集") and, with style 2016, larger text; any other value shows the
     * raw episode string after a space.
     */
    int type = -1;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared by all click listeners and overwritten on each tap, so it only holds the url of the
     * latest tap.
     */
    private String url;
    private int style;
    private int width;
    private int defaultWidth;
    String programName;

    /**
     * The only constructor that takes type; cells built by the other two get the leading-space
     * label form.
     */
    public RelatedGridViewItemAdapter(Activity context, int style, List<PgmInfo> pgmInfos, int type, String name) {
        super(context, R.layout.related_program_gridview_item, pgmInfos);
        init(context);
        this.style = style;
        this.type = type;
        this.programName = name;
    }

    public RelatedGridViewItemAdapter(Context context, int style, String name) {
        super(context, R.layout.related_program_gridview_item);
        init(context);
        this.style = style;
        this.programName = name;
    }

    public RelatedGridViewItemAdapter(Context context, int style, List<PgmInfo> PgmInfos, String name) {
        super(context, R.layout.related_program_gridview_item, PgmInfos);
        init(context);
        this.style = style;
        this.programName = name;
    }

    private void init(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        // 根据屏幕尺寸定义ImageView的宽高
        getWidthAndHeight(this.mContext);
    }

    /**
     * 获取的宽高
     * 
     */
    public void getWidthAndHeight(Context context) {
        // Every constructor reaches this through init, so passing a non-Activity Context to either
        // Context overload throws ClassCastException.
        WindowManager wm = ((Activity) context).getWindowManager();
        defaultWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PgmInfo mPgmInfo = this.getItem(position);
        HodlerView mHodlerView = null;
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = mInflater.inflate(R.layout.related_program_gridview_item, null);
            initWidget(mHodlerView, convertView);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }

        // Example: episode "12" gives "第12集" when type is 0 and " 12" otherwise.
        String episodes = mPgmInfo.getEpisode();
        String pgVideo = "";
        if (type == 0) {
            pgVideo = "第" + episodes + "集";
        } else {
            pgVideo = " " + episodes;
        }
        // 获取视频播放地址无播放地址显示样式
        List<Videos> mVideos = mPgmInfo.getVideosFrom();
        if (!Utility.isEmpty(mVideos)) {
            Videos video = mVideos.get(0);
            if (video != null && video != null) {
                if (Utility.isEmpty(video.getUrl()) && Utility.isEmpty(video.getPcurl())) {
                } else {
                }
            }
        }
        // 2016新版
        if (2016 == style && type == 0) {
            mHodlerView.episode.setTextSize(18);
        }
        mHodlerView.episode.setText(pgVideo);

        // Rebound on every getView, so a recycled cell plays the episode it now shows, not the one
        // it was first built for.
        binderListener(convertView, mPgmInfo);

        return convertView;
    }

    public void binderListener(View convertView, final PgmInfo mPgmInfo) {

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放
                if (!Utility.isEmpty(mPgmInfo.getVideosFrom())) {
                    List<Videos> mVideos = mPgmInfo.getVideosFrom();
                    int vid = mPgmInfo.getVid();
                    String episodes = mPgmInfo.getEpisode();
                    if (!Utility.isEmpty(mVideos)) {
                        Videos video = mVideos.get(0);
                        if (video != null) {
                            url = video.getUrl();
                            // 进行系统播放
                            if (!Utility.isEmpty(url)) {// 本地播放
                                new PlayThread(mContext, url, vid, false, programName, episodes, type).start();
                            } else {// 本地没有关键地址进行web播放
                                // pcurl is not checked, so its value is forwarded as is whenever
                                // url is empty.
                                String path = video.getPcurl();
                                Intent _intent = new Intent(mContext, MediaPlayWebActivity.class);
                                _intent.putExtra("url", path);
                                // vid goes to the web screen as a String, e.g. 42 becomes "42",
                                // while PlayThread receives the int.
                                _intent.putExtra("vid", "" + vid);
                                _intent.putExtra("EPISODES", episodes);
                                _intent.putExtra("PROGRAM_NAME", programName);
                                mContext.startActivity(_intent);
                            }
                        } else {
                            Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * 初始化控件
     * 
     * @param mHodlerView
     * @param convertView
     */
    private void initWidget(HodlerView mHodlerView, View convertView) {
        // Looked up once per inflated cell; recycled cells reach it through the tag.
        mHodlerView.episode = (TextView) convertView.findViewById(R.id.episode);
    }

    /**
     * 
     * @ClassName: HodlerView
     */
    private class HodlerView {
        protected TextView episode;
    }
}
