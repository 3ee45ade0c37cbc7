/*
 * Shows a swipeable full-screen gallery of the images passed in the launching intent, with a
 * "current/total" title and a button that saves the visible image to storage. onCreate builds the
 * image loader first. Then initView reads the intent's image list and binds the views, and
 * initData attaches the pager adapter and page listener. This order matters because initData uses
 * the pager and list that initView sets. As the pager creates each page, the adapter fills that
 * page's ImageView through the shared loader.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetia.live.R;
import com.normetia.live.entities.ImgResult;
import com.normetia.live.entities.ResultSinPhoto;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.SDCManager;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;
import com.normetia.live.weiget.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

public class SinPictureActivity extends Activity implements View.OnClickListener {
	private ChildViewPager viewpager;
	private ImageView btnBack;
	private ImageView btnDownload;
	private SDCManager sdcManager;
	private TextView imgTitle ;
	private  List<ImgResult> imgResults = new ArrayList<ImgResult>();
	private RequestImageBitmap mRequestImageBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sin_picture);
		// The loader's default-bitmap callback returns null, so no placeholder image is supplied
		// while a page image loads.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
		initView();
		initData();
	}

	public void setPosition(int position) {
		// Builds a one-based page label against the list size; for example, position 2 of a
		// 5-image list shows "3/5".
		imgTitle.setText((position + 1 )+ "/" + imgResults.size());
	}

	private void initView() {
		// Replaces the empty list from the field initializer with the list carried in the
		// "mResultSinPhoto" parcelable extra.
		imgResults = ((ResultSinPhoto) getIntent().getParcelableExtra("mResultSinPhoto")).getImgResults();
		viewpager = (ChildViewPager) findViewById(R.id.viewpager);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnDownload = (ImageView) findViewById(R.id.btn_download);
		imgTitle = (TextView) findViewById(R.id.img_title);
		sdcManager = new SDCManager();
		btnBack.setOnClickListener(this);
		btnDownload.setOnClickListener(this);
	}

	private void initData() {

		ImageAdapter imageAdapter = new ImageAdapter(SinPictureActivity.this);
		viewpager.setAdapter(imageAdapter);
		// The page listener only fires on page changes, so the title for the first page is set
		// here by hand.
		setPosition(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setPosition(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	public class ImageAdapter extends PagerAdapter {
		LayoutInflater inflater;

		public ImageAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page inflated here starts its own image request for its position.
			View view = inflater.inflate(R.layout.sin_pictureitem, null);
			initView(position, view);
			container.addView(view, 0);
			return view;
		}

		@Override
		public int getCount() {
			int count = 0;
			// The catch turns an exception from the list lookup, such as a null list, into zero
			// pages.
			try {
				count = imgResults.size();
			} catch (Exception e) {
			}
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public ImgResult getItemPosition(int position) {
			// Positions past the end give null instead of an exception; negative positions are not
			// checked.
			return position >imgResults.size()- 1 ? null: imgResults.get(position);
		}

		private void initView(int position, View view) {

			ImageView bgImg = (ImageView) view.findViewById(R.id.img_src);
			ImgResult _img = imgResults.get(position);

			// Pages whose entry or image URL is empty are left without an image.
			if (!Utility.isEmpty(_img)) {
				String imgUrl = _img.getImg();
				if (!Utility.isEmpty(imgUrl)) {
					mRequestImageBitmap.download(imgUrl,bgImg);

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_download:
			ImgResult img = imgResults.get(viewpager.getCurrentItem());
			// The file name is the download folder plus the current time from DateTools, so saves
			// made at different times get separate files.
			String picPath = sdcManager.getDownloadPicture()+ DateTools.getCurrentTime() + ".png";
			Log.i("wave", " picture:"+picPath);
			boolean isSuccess = sdcManager.copyToSdcWriterImage(img.getImg(),picPath);
			// Has the media scanner pick up the new file (ACTION_MEDIA_MOUNTED is protected since API 19).
			MediaScannerConnection.scanFile(this, new String[] { picPath }, null, null);
			// The toast reports the copy result; the media scan above runs whether or not the copy
			// succeeded.
			Toast.makeText(getApplication(), (isSuccess ?"下载成功" : "下载失败"),Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
