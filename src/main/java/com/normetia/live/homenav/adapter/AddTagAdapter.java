/*
 * Lists every column tag with its icon and name, and a tick for the ones the user follows. Tapping
 * a row flips its selected value between 1 and 0. The row is written to the database at once and
 * the tick is updated in place, so no list refresh is needed.
 */
package com.normetia.live.homenav.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.homenav.dao.SQLiteDALHomeTagItem;
import com.normetia.live.homenav.entities.HomeTagItem;

import java.util.List;

/**
 * 栏目添加：所有栏目，已关注的打勾；点击切换关注（selected 1/0）并存入本地。
 */
public class AddTagAdapter extends HomeTagAdapter {

	private SQLiteDALHomeTagItem mSQLiteDALHomeTagItem;

	public AddTagAdapter(Activity activity, List<HomeTagItem> listItem) {
		super(activity, listItem);
		mSQLiteDALHomeTagItem = new SQLiteDALHomeTagItem(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_add_tag, null);
		}
		final HomeTagItem item = mListItem.get(position);
		((TextView) convertView.findViewById(R.id.add_tag_name)).setText(item.getTagName());
		setTagImage(item.getTagImg(), (ImageView) convertView.findViewById(R.id.add_tag_img));
		final ImageView check = (ImageView) convertView.findViewById(R.id.add_tag_check);
		check.setVisibility(isSelected(item) ? View.VISIBLE : View.INVISIBLE);
		// The listener is replaced on every getView, so a recycled row always toggles the item now
		// bound to it and not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null selected counts as not followed, so the first tap sets 1.
				item.setSelected(isSelected(item) ? 0 : 1);
				// Every tap is saved at once through updateHomeTag, matched by the item's id.
				mSQLiteDALHomeTagItem.updateHomeTag(item);
				check.setVisibility(isSelected(item) ? View.VISIBLE : View.INVISIBLE);
			}
		});
		return convertView;
	}

	private boolean isSelected(HomeTagItem item) {
		// Null is treated as 0 here, while the DAO stores a null selected as 1.
		return item.getSelected() != null && item.getSelected() == 1;
	}
}
