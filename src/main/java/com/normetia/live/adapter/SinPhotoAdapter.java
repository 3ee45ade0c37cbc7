/*
 * Fills a grid of cover cards sized to a third of the screen width, each first showing the item
 * name on a background chosen at random from nine drawables. The cover image is requested through
 * a shared RequestImageBitmap; if the image view is gone after that request, a flip is scheduled
 * on a Handler and delayed according to position. The flip runs in two stages: SwapViews rotates
 * the card from 0 to 90 degrees, DisplayNextView posts Swapwidget when that ends, and Swapwidget
 * hides the name, shows the image and rotates from 270 to 360. Each runnable carries its holder,
 * so a flip acts on the row it was scheduled for.
 */
package com.normetia.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.Rotate3dAnimation;
import com.normetia.live.entities.ResultSinPhoto;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class SinPhotoAdapter extends BaseAdapter {
    private String TAG = SinPhotoAdapter.class.getName();
    private Context ctx;
    private List<ResultSinPhoto> resultSinPhotos;
    private int screenWidth = 0;
    private int width = 0;
    private int height = 0;
    /**
     * getRandom indexes with pos % 9, so only the first nine entries are used and the array must
     * keep at least nine.
     */
    private int[] bgImgs = { R.drawable.bg_starautor_one, R.drawable.bg_starautor_two, R.drawable.bg_starautor_three,
            R.drawable.bg_starautor_four, R.drawable.bg_starautor_five, R.drawable.bg_starautor_six,
            R.drawable.bg_starautor_senven, R.drawable.bg_starautor_eight, R.drawable.bg_starautor_nine, };
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the adapter must be
     * built on such a thread, normally the UI thread.
     */
    private Handler handler = new Handler();
    private RequestImageBitmap mRequestImageBitmap;

    public SinPhotoAdapter(Context context, List<ResultSinPhoto> resultSinPhotos) {
        this.ctx = context;
        this.resultSinPhotos = resultSinPhotos;
        // Throws ClassCastException unless the context is an Activity.
        screenWidth = Utility.getSreenWidth((Activity) ctx);
        width = screenWidth / 3;
        // Keeps a 106:159 aspect: on a 1080 px screen the width is 360 and the height 360 * 159 /
        // 106 = 540.
        height = width * 159 / 106;
        Log.e(TAG, "resultSinPhotos:" + resultSinPhotos);
        // 频道台标Icon
        mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
                new RequestImageBitmap.ImageViweDefaultBitmap() {
            @Override
            public Bitmap getDefaultBitmap() {
                Bitmap defaultBitmap = null;
                return defaultBitmap;
            }
        });
    }

    public List<ResultSinPhoto> getResultSinPhotos() {
        return this.resultSinPhotos;
    }

    @Override
    public int getCount() {
        int result = 0;
        if (!Utility.isEmpty(resultSinPhotos)) {
            result = resultSinPhotos.size();
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; items are only reachable through getResultSinPhotos.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so each row starts with
        // the name showing.
        convertView = View.inflate(ctx, R.layout.sin_photo_gridview_item, null);
        Holder holder = new Holder();
        holder.details = (ImageView) convertView.findViewById(R.id.details);
        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.showLayout = (FrameLayout) convertView.findViewById(R.id.show_layout);
        ResultSinPhoto mResultSinPhoto = resultSinPhotos.get(position);
        holder.name.setText(mResultSinPhoto.getName());
        holder.name.setVisibility(View.VISIBLE);
        // The cast requires the image view's parent to be a LinearLayout; other layout params
        // throw ClassCastException.
        android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.details.getLayoutParams();
        lp.width = width;
        lp.height = height;
        holder.details.setLayoutParams(lp);
        // Name and image share one params object, so both get the same card size and any later
        // change to one affects the other.
        holder.name.setLayoutParams(lp);
        holder.name.setBackgroundResource(getRandom(position));
        // 设置Image
        mRequestImageBitmap.download(mResultSinPhoto.getCoverImg(), holder.details);
        // A flip is scheduled only when the image view is gone at this point; otherwise the card
        // keeps showing the name.
        if (holder.details.getVisibility() == View.GONE) {
            applyRotation(holder, position);
        }
        return convertView;
    }

    /** 获取随机背景 */
    private int getRandom(int position) {
        // Math.random() * 10 adds 0 to 9. Example: position 4 plus 7 gives 11, and 11 % 9 = 2
        // selects the third drawable.
        int pos = position + (int) (Math.random() * 10);
        int drawres = bgImgs[pos % 9];
        return drawres;
    }

    private synchronized void applyRotation(Holder holder, int i) {
        // 轮流执行
        handler.postDelayed(new SwapViews(holder), ((i + 1) % 9) * 500);// 执行顺序根据数字的增长而异（500*宫数）
    }

    /**
     * 负责旋转一半，隐藏前面的view，展示反面的view
     */
    private final class SwapViews implements Runnable {
        private Holder holder;

        public SwapViews(Holder holder) {
            this.holder = holder;
        }

        public void run() {
            // Fill-after is off, so the card does not stay at 90 degrees; the second stage starts
            // from the end listener.
            final Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, width / 2, height / 2, width, true);
            rotation.setDuration(300);// 由0--->90变化时的速度
            rotation.setFillAfter(false);
            rotation.setInterpolator(new AccelerateInterpolator());
            rotation.setAnimationListener(new DisplayNextView(holder));
            holder.showLayout.startAnimation(rotation);
        }
    }

    private final class DisplayNextView implements Animation.AnimationListener {
        private Holder holder;

        private DisplayNextView(Holder holder) {
            this.holder = holder;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Posting runs the swap on the Handler's thread after this callback returns, instead
            // of inside it.
            handler.post(new Swapwidget(holder));
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    private final class Swapwidget implements Runnable {
        private Holder holdler;

        public Swapwidget(Holder holder) {
            this.holdler = holder;
        }

        public void run() {
            holdler.name.setVisibility(View.GONE);
            holdler.details.setVisibility(View.VISIBLE);
            holdler.details.requestFocus();
            // Ending at 360 returns the card to its starting orientation, and fill-after keeps
            // that final state.
            Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(270, 360, width / 2, height / 2, width, false);
            rotate3dAnimation.setDuration(200);
            rotate3dAnimation.setFillAfter(true);
            rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
            holdler.showLayout.startAnimation(rotate3dAnimation);
        }
    }

    class Holder {
        private TextView name;
        private ImageView details;
        private FrameLayout showLayout;
    }
}
