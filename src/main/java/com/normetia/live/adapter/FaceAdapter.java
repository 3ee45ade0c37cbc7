/*
 * Builds one page of the face picker by scanning the generated drawable class for faceN fields,
 * sorting them by N and keeping the slice for the requested page. Each face is served as an
 * ImageView whose tag is its "[faceN]" text, with the drawable id as the item id. A click handler
 * can therefore insert the text or draw the image.
 */
package com.normetia.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normetia.live.R;
import com.normetia.live.utils.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 表情选择：一页表情，项 id 为表情图片资源 id，项视图的 tag 为表情文字 "[faceN]"。
 * The faces are the drawables named faceN, in order of N; page 1 holds the first PAGE_SIZE.
 */
public class FaceAdapter extends BaseAdapter {

	/** 3 rows of the picker's 7 columns. */
	private static final int PAGE_SIZE = 21;

	private Context mContext;
	private List<Integer> mFaceIds = new ArrayList<Integer>();
	private List<String> mFaceTexts = new ArrayList<String>();

	public FaceAdapter(Context context, int page) {
		mContext = context;
		TreeMap<Integer, Integer> faces = new TreeMap<Integer, Integer>();
		for (Field field : R.drawable.class.getFields()) {
			if (field.getName().matches("face\\d+")) {
				try {
					// substring(4) drops "face". The TreeMap key is numeric, so face10 follows
					// face9 instead of face1. A field that cannot be read is skipped.
					faces.put(Integer.valueOf(field.getName().substring(4)), field.getInt(null));
				} catch (IllegalAccessException e) {
				}
			}
		}
		int index = 0;
		for (Integer number : faces.keySet()) {
			// Page numbers start at 1: page 2 keeps sorted positions 21 to 41, and page 0 or below
			// keeps none.
			if (index >= (page - 1) * PAGE_SIZE && index < page * PAGE_SIZE) {
				mFaceIds.add(faces.get(number));
				mFaceTexts.add("[face" + number + "]");
			}
			index++;
		}
	}

	@Override
	public int getCount() {
		return mFaceIds.size();
	}

	@Override
	public Object getItem(int position) {
		return mFaceTexts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mFaceIds.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			// Fixed 36 dp square cells, created once and then reused.
			int size = Utility.dip2px(mContext, 36);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageResource(mFaceIds.get(position));
		imageView.setTag(mFaceTexts.get(position));
		return imageView;
	}
}
