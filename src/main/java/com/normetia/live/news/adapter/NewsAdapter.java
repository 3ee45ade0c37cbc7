/*
 * Backs a news ListView with a list the adapter owns and only ever grows. The constructor copies
 * the first batch, and updateData appends later batches and then notifies. getView recycles rows:
 * it clears the thumbnail, then either hides it or loads it, and fills the text fields.
 */
package com.normetia.live.news.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.news.entities.News;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表：图片、标题、摘要、发布时间。
 * updateData appends a further page; the first list is copied, since callers pass subList views.
 */
public class NewsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Never replaced, only appended to, so a caller that wants a fresh list must build a new
	 * adapter.
	 */
	private List<News> mListNews = new ArrayList<News>();
	private RequestImageBitmap mRequestImageBitmap;

	public NewsAdapter(Activity activity, List<News> listNews) {
		mInflater = LayoutInflater.from(activity);
		if (listNews != null) {
			mListNews.addAll(listNews);
		}
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
		// The thumbnail is 80dp wide with a 4:3 aspect. If dip2px gives 160 px, the height is 160
		// * 3 / 4 = 120 px.
		int width = Utility.dip2px(activity, 80);
		mRequestImageBitmap.setWidthAndHeight(width, width * 3 / 4);
	}

	public void updateData(List<News> listNews) {
		// A null batch adds nothing, but observers are still notified.
		if (listNews != null) {
			mListNews.addAll(listNews);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListNews.size();
	}

	@Override
	public Object getItem(int position) {
		return mListNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_news, null);
		}
		News news = mListNews.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.news_img);
		// A recycled row may still show another item's thumbnail, so it is cleared before the new
		// one is decided.
		img.setImageDrawable(null);
		if (Utility.isEmpty(news.getImgUrl())) {
			// GONE rather than INVISIBLE, so a row without a picture keeps no empty image slot.
			img.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.VISIBLE);
			mRequestImageBitmap.download(news.getImgUrl(), img);
		}
		((TextView) convertView.findViewById(R.id.news_title)).setText(news.getTitle());
		((TextView) convertView.findViewById(R.id.news_summary)).setText(news.getSummary());
		((TextView) convertView.findViewById(R.id.news_time)).setText(news.getPubTime());
		return convertView;
	}
}
