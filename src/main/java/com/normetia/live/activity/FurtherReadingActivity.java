/*
 * Article detail screen: it fetches one article by the id passed in the cid extra and shows its
 * title, plain-text content and a gallery of thumbnail images. onCreate measures the screen, shows
 * the loading layout and starts a background thread that calls the article service. That thread
 * touches no views; it posts DOWNLOAD_ARTICLE or DATA_EMPTY to a handler, which fills the views on
 * the main thread or leaves with a toast. The gallery adapter loads each thumbnail asynchronously
 * and fits it with scaleImg to the size computed from the screen.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.controls.ImageDialog.AlertImageDialog;
import com.normetia.live.entities.Article;
import com.normetia.live.entities.ArticleImage;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.impl.ArticleServiceImpl;
import com.normetia.live.utils.ImgLoader;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

/**
 * 详细介绍
 */
public class FurtherReadingActivity extends Activity {

	private String articleId;

	private TextView tvtitle, tvcontent, noData;
	/**
	 * Only its length is used, as the gallery item count; it is sized to the number of thumbnails
	 * when the article arrives.
	 */
	private int[] imgs = null;
	private Gallery gimage;

	private ImgLoader imgLoader;
	private ImageView back;

	private LinearLayout mLoadingLayout;
	private LinearLayout mContentlinearLayout;

	/**
	 * Written by the download thread and read by the handler only after the success message is
	 * posted.
	 */
	private Article article;

	/**
	 * Target size for gallery images: screen width minus 20 pixels, and five twelfths of that as
	 * height.
	 */
	private int width, height;
	private int defaultWidth;

	private final String TAG = FurtherReadingActivity.class.getSimpleName();
	
	
	/**
	 * Message codes sent from the download thread to mHandler.
	 */
	private final int DOWNLOAD_ARTICLE = 1;
	private final int DATA_EMPTY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.further_reading);
		initComponent();
		initVisibility();
		downLoad();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onEvent(this, "live_detail_extended_detail");
	}

	private void initComponent() {
		// Must run before any image is scaled, since scaleImg reads the width and height set here.
		getWidthAndHeight(this);
		articleId = getIntent().getStringExtra("cid");
		back = (ImageView) findViewById(R.id.left_arrow);
		noData = (TextView) findViewById(R.id.no_data);
		Utility.goneView(noData);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		mContentlinearLayout = (LinearLayout) findViewById(R.id.content_linearLayout);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvcontent = (TextView) findViewById(R.id.tvcontent);
		gimage = (Gallery) findViewById(R.id.gimage);
		imgLoader = new ImgLoader(this);
		
	}

	private void initVisibility() {
		mLoadingLayout.setVisibility(View.VISIBLE);
		mContentlinearLayout.setVisibility(View.GONE);
	}

	/**
	 * Both the service's own exception and any other exception are reported as DATA_EMPTY, so a
	 * failed load still moves the screen out of its loading state.
	 */
	private void downLoad() {
		new Thread() {
			@Override
			public void run() {
				try {
					ArticleServiceImpl articleServiceImpl = new ArticleServiceImpl(FurtherReadingActivity.this);
					article = articleServiceImpl.getListAreaById(articleId);
					mHandler.sendEmptyMessage(DOWNLOAD_ARTICLE);
				} catch (ChannelProgramException e) {

					mHandler.sendEmptyMessage(DATA_EMPTY);

				} catch (Exception e) {
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}
			}
		}.start();
	}

	private void setListener() {
		back.setOnClickListener(new ButtonOnClickListener());
	}

	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the back arrow gets this listener, in setListener.
			case R.id.left_arrow:
				onBackPressed();
				break;
			case R.id.further_reading_return:
				onBackPressed();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and can update views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_ARTICLE:
				mLoadingLayout.setVisibility(View.GONE);
				mContentlinearLayout.setVisibility(View.VISIBLE);
				tvtitle.setText(article.getArticleTitle().toString());
				// HTML markup is stripped to plain text, then passed through Utility.toSemiangle
				// before display.
				String content = Utility.toSemiangle(Html.fromHtml(article.getArticleContent().toString())
						.toString());
				tvcontent.setText(content);
				String articlefrom = article.getArticleFromUrl();
				Log.e(TAG + articlefrom, "articlefrom");
				// imgs is sized here so the adapter reports one gallery item per thumbnail.
				imgs = new int[article.getThumbnailImages().size()];
				gimage.setAdapter(new MyImageAdapter(FurtherReadingActivity.this));
				gimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Tapping a thumbnail opens a dialog for the image URL at the same
						// position.
						new AlertImageDialog(FurtherReadingActivity.this, article.getThumbnailImages()
								.get(position).getImgUrl()).show();
					}
				});
				break;
			case DATA_EMPTY:
				// Hides the loading view, shows a no-data toast and leaves the screen.
				Utility.goneView(mLoadingLayout);
				UiUtility.showToast(FurtherReadingActivity.this, "暂无数据");
				onBackPressed();
				break;
			}
		}
	};

	class MyImageAdapter extends BaseAdapter {
		private Context ctx;

		public MyImageAdapter(Context ctx) {
			this.ctx = ctx;
		}

		// 读取imgs总长度
		public int getCount() {
			return imgs.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// convertView 是展示用的View，getView来加工完成展示什么内容，这里只展示图片，所以返回的View实例化为ImageView
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			
			
			// A new view is built on every call; it stays invisible until the loader's callback
			// delivers a bitmap.
			final ImageView view = new ImageView(ctx);
			view.setVisibility(View.INVISIBLE);
			view.setBackgroundResource(R.drawable.wine);
			view.setAdjustViewBounds(true);

			/* 加载图片 */
			imgLoader.loadImg(article.getThumbnailImages().get(position).getImgUrl(), view,
					new ImgLoader.ImgCallback() {

						public void refresh(Object view, Bitmap bitmap) {
							// A null bitmap leaves the view invisible.
							if (bitmap != null) { // 读取图片成功
								Bitmap newBm = scaleImg(bitmap);// 缩放图片
								((View) view).setVisibility(View.VISIBLE);
								((ImageView) view).setImageBitmap(newBm);
								((ImageView) view).postInvalidate();
								((View) view).setVisibility(View.VISIBLE);
							}
						}
					});

			return view;
		}
	}

	// 根据imageview的大小缩放图片
	public Bitmap scaleImg(Bitmap bm) {
		// Both branches do the same thing: scale the bitmap so its width equals the preset width
		// while keeping the aspect ratio, then crop from the top-left to the preset height if it
		// came out taller. Example with a 720 pixel screen, so a preset of 700 by 291: a 350 by
		// 200 image scales by 2.0 to 700 by 400, and since 400 exceeds 291 it is cropped to 700 by
		// 291.
		int bmwidth = bm.getWidth();
		int bmheight = bm.getHeight();
		int presetWidth = this.width;
		int presetHeight = this.height;
		float tempHeight;
		Bitmap newbm = bm;
		Matrix matrix = new Matrix();
		if (bmwidth <= presetWidth) {
			float scale = (float) presetWidth / bmwidth;
			matrix.postScale(scale, scale);
			tempHeight = scale * bmheight;
			Bitmap tempBitmap = Bitmap.createBitmap(bm, 0, 0, bmwidth, bmheight, matrix, true);
			if (tempHeight > presetHeight) {
				tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, presetWidth, presetHeight);
			}
			newbm = tempBitmap;
		} else if (bmwidth > presetWidth) {
			float scale = (float) presetWidth / bmwidth;
			matrix.postScale(scale, scale);
			tempHeight = scale * bmheight;
			Bitmap tempBitmap = Bitmap.createBitmap(bm, 0, 0, bmwidth, bmheight, matrix, true);
			if (tempHeight > presetHeight) {
				tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, presetWidth, presetHeight);
			}
			newbm = tempBitmap;
		}
		return newbm;
	}

	// 获取屏幕宽高
	public void getWidthAndHeight(Context context) {
		// Example: a 720 pixel wide display gives width 700 and height 700*5/12, which integer
		// division makes 291.
		defaultWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		width = defaultWidth - 20;
		height = width * 5 / 12;
	}

	public int dip2px(Context context, float dpValue) {
		// Converts density-independent pixels to pixels, adding 0.5 so truncation rounds to
		// nearest; 10 dp at density 1.5 gives 15.5, truncated to 15.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
