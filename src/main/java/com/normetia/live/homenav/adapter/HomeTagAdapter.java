/*
 * Adapter for the followed tags in the side menu. Each row shows the tag's name and an icon that
 * comes from one of two sources. A tagImg starting with "http" is downloaded through
 * RequestImageBitmap. Anything else is looked up as a drawable name in the app package.
 * AddTagAdapter reuses the list, inflater and setTagImage.
 */
package com.normetia.live.homenav.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.homenav.entities.HomeTagItem;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

/**
 * 侧边菜单中关注的栏目：图标和名称。
 * tagImg is a drawable name (e.g. "nav_add") or, for tags from the server, an image URL.
 */
public class HomeTagAdapter extends BaseAdapter {

	protected Activity mActivity;
	protected LayoutInflater mInflater;
	protected List<HomeTagItem> mListItem;
	private RequestImageBitmap mRequestImageBitmap;

	public HomeTagAdapter(Activity activity, List<HomeTagItem> listItem) {
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		mListItem = listItem;
		// The default-bitmap callback returns null, so nothing is supplied as a placeholder while
		// a download is pending.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
	}

	/**
	 * Keeps the given list as-is and redraws.
	 */
	public void setListDate(List<HomeTagItem> listItem) {
		mListItem = listItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return mListItem == null ? 0 : mListItem.size();
	}

	@Override
	public Object getItem(int position) {
		return mListItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, not tag ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_home_tag, null);
		}
		HomeTagItem item = mListItem.get(position);
		((TextView) convertView.findViewById(R.id.home_tag_name)).setText(item.getTagName());
		setTagImage(item.getTagImg(), (ImageView) convertView.findViewById(R.id.home_tag_img));
		return convertView;
	}

	protected void setTagImage(String tagImg, ImageView imageView) {
		// Cleared first so a recycled row does not keep the previous tag's icon while a download
		// runs or when no image is found.
		imageView.setImageDrawable(null);
		if (tagImg == null || tagImg.length() == 0) {
			return;
		}
		if (tagImg.startsWith("http")) {
			mRequestImageBitmap.download(tagImg, imageView);
		} else {
			// getIdentifier returns 0 for an unknown name, e.g. a misspelt "nav_add", and the row
			// then stays without an icon.
			int resId = mActivity.getResources().getIdentifier(tagImg, "drawable", mActivity.getPackageName());
			if (resId != 0) {
				imageView.setImageResource(resId);
			}
		}
	}
}
