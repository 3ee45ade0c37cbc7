/*
 * Pager adapter that shows one page per news item, with its picture, title and publish time. Each
 * page is inflated fresh in instantiateItem and removed in destroyItem. Because
 * getItemPosition(Object) always answers POSITION_NONE, calling updateList makes the pager drop
 * and rebuild every page. The getItemPosition(int) overload maps a page index back to its News for
 * tap handling.
 */
package com.normetia.live.news.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.news.entities.News;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

/**
 * 新闻轮播：每页一条新闻的图片、标题和时间（同 HotFragment 的轮播页）。
 * Taps are handled by the pager's touch listener in NewsFragment, through getItemPosition(int).
 */
public class ImageFragmentAdapter extends PagerAdapter {

	private List<News> mListNews;
	private LayoutInflater mInflater;
	private RequestImageBitmap mRequestImageBitmap;

	public ImageFragmentAdapter(Activity activity, List<News> listNews) {
		mListNews = listNews;
		mInflater = LayoutInflater.from(activity);
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
		// The pictures are sized to the full screen width and 56% of it as height. For example,
		// 1080 px gives 1080 * 56 / 100 = 604 px.
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		mRequestImageBitmap.setWidthAndHeight(width, width * 56 / 100);
		mRequestImageBitmap.setZoom(false);
	}

	public void updateList(List<News> listNews) {
		// The caller's list is used as is, not copied. Changes the caller makes later show up on
		// the next rebuild.
		mListNews = listNews;
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mInflater.inflate(R.layout.fragment_hot_page, null);
		News news = mListNews.get(position);
		((TextView) view.findViewById(R.id.textView)).setText(news.getTitle());
		((TextView) view.findViewById(R.id.textView_playdate)).setText(news.getPubTime());
		if (!Utility.isEmpty(news.getImgUrl())) {
			mRequestImageBitmap.download(news.getImgUrl(), (ImageView) view.findViewById(R.id.fragment_hot_img));
		}
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages rather than an exception.
		return mListNews == null ? 0 : mListNews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** Pages are rebuilt after updateList. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/** The news of a page, null past the end. */
	public News getItemPosition(int position) {
		// With an empty list, size - 1 is -1, so position 0 already returns null. With 3 items,
		// positions 0 to 2 return items and 3 returns null.
		if (mListNews == null || position > mListNews.size() - 1) {
			return null;
		}
		return mListNews.get(position);
	}
}
