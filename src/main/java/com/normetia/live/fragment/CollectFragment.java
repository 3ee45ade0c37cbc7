/*
 * Shows a collection page for one TagInfo and picks a list layout or a grid layout from the tag's
 * id. The tag comes from the constructor or, after recreation, from saved state under KEY_CONTENT.
 * onAttach runs before onCreate, so the activity is there to turn the 8dp grid spacing into
 * pixels. onCreateView then reads both the tag and that spacing.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.normetia.live.R;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.utils.Utility;

/**
 * 首页类别
 * 
 *
 */
public class CollectFragment extends Fragment {

	private static final String TAG = "CollectFragment";

	private static final String KEY_CONTENT = TAG + ":Content";

	private Activity mActivity;
	// 视图
	private ListView mListView;
	private GridView mGridView;
	private TagInfo mTagInfo;

	/**
	 * This constructor leaves mTagInfo null, so the tag must then come from saved state before
	 * onCreateView reads its id.
	 */
	public CollectFragment() {
		super();
	}

	public CollectFragment(TagInfo tagInfo) {
		super();
		mTagInfo = tagInfo;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A restored tag replaces the one given to the constructor.
		if (savedInstanceState != null && savedInstanceState
				.containsKey(KEY_CONTENT)) {
			mTagInfo = (TagInfo) savedInstanceState
					.getSerializable(KEY_CONTENT);
		}
		super.onCreate(savedInstanceState);
		spacing = Utility.dip2px(mActivity, 8);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view;
		int attrId = mTagInfo.getId();
		// Id 8 uses the list layout. Every other id uses the grid, and id 16 sets that grid to two
		// columns.
		if (attrId == 8) {
			view = inflater.inflate(R.layout.guess, null, true);
			mListView = (ListView) view.findViewById(R.id.guess_listView);
		} else {
			view = inflater.inflate(R.layout.boot_gridview, null, true);
			mGridView = (GridView) view.findViewById(R.id.program_gridview);
			if (attrId == 16) {
				mGridView.setNumColumns(2);
			}
			mGridView.setHorizontalSpacing(spacing);
			mGridView.setVerticalSpacing(spacing);
			// Padding equals the spacing on the left and right only, so the outer gaps match the
			// gaps between cells.
			mGridView.setPadding(spacing, 0, spacing, 0);
		}
		return view;
	}

	int spacing;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mTagInfo);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
