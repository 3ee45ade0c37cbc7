/*
 * Shows related programs in a gallery, each cell holding a program name and a cover image fetched
 * through one RequestImageBitmap shared by all cells. Cell size is computed once from the display
 * width when the adapter is built, so the context must be an Activity. Cells are recycled through
 * a holder stored as the view tag. binderListener attaches a click handler that opens the program
 * details screen, but getView does not call it.
 */
package com.normetia.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.TVOChannelProgramDetailsActivity;
import com.normetia.live.entities.Reep;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

/**
 * 
 * @ClassName:RelatedGalleryItemAdapter
 * @Description:播放界面：相关内容Item的Adapter
 */
public class RelatedGalleryItemAdapter extends ArrayAdapter<Reep> {

	private Context mContext;
	private LayoutInflater mInflater;
	private int width;
	private int height;
	private int defaultWidth;
	/**
	 * Shared by every cell; its size is set again right before each download, so every request
	 * uses the size chosen for that cell.
	 */
	private RequestImageBitmap mRequestImageBitmap;

	public RelatedGalleryItemAdapter(Context context) {
		super(context, R.layout.related_program_gallery_item);
		init(context);
	}

	public RelatedGalleryItemAdapter(Context context, List<Reep> reeps) {
		super(context, R.layout.related_program_gallery_item, reeps);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(this.mContext);
		// 根据屏幕尺寸定义ImageView的宽高
		getWidthAndHeight(this.mContext);
		// Face头像
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						// No placeholder is supplied; the downloader always gets null here.
						Bitmap defaultBitmap = null;
						return defaultBitmap;
					}
				});

	}

	/**
	 * 获取的宽高
	 * 
	 */
	public void getWidthAndHeight(Context context) {
		// Throws ClassCastException unless the context is an Activity.
		WindowManager wm = ((Activity) context).getWindowManager();
		defaultWidth = wm.getDefaultDisplay().getWidth();
		// Five square cells with 60 px left over: on a 1080 px wide display, (1080 - 60) / 5 =
		// 204, so each cell is 204 × 204.
		width = (defaultWidth - 60) / 5;
		height = width;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Reep reep = this.getItem(position);
		HodlerView mHodlerView = null;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(
					R.layout.related_program_gallery_item, null);
			initWidget(mHodlerView, convertView);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.relatedText.setText(reep.getPgmName());
		// 节目封面图片
		if (!Utility.isEmpty(reep.getPgmImgs())) {
			int tag = reep.getPgmImgs().getImgtag();
			// Tag 0 requests width 0 with the computed height; any other tag requests the full
			// square size.
			if (tag == 0) {
				mRequestImageBitmap.setWidthAndHeight(0, height);
				mRequestImageBitmap.download(reep.getPgmImgs().getImgsrc(), mHodlerView.relatedImg);
			} else {
				mRequestImageBitmap.setWidthAndHeight(width, height);
				mRequestImageBitmap.download(reep.getPgmImgs().getImgsrc(),mHodlerView.relatedImg);
			}
		}
		return convertView;
	}

	/**
	 * Callers must invoke this themselves for each cell; getView never does, so cells have no
	 * click action otherwise.
	 */
	public void binderListener(View convertView, final Reep reep) {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(mContext,
						TVOChannelProgramDetailsActivity.class);
				_intent.putExtra("tvoProgramepid", reep.getEpId());
				_intent.putExtra("tvo_epg_name", reep.getPgmName());
				mContext.startActivity(_intent);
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
		// Runs once per inflated cell; recycled cells reuse these lookups through the tag.
		mHodlerView.relatedImg = (ImageView) convertView
				.findViewById(R.id.related_img);
		mHodlerView.relatedText = (TextView) convertView
				.findViewById(R.id.related_text);
	}

	private class HodlerView {
		protected ImageView relatedImg;
		protected TextView relatedText;
	}
}
