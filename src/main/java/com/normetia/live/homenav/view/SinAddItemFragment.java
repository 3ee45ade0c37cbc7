/*
 * Shows the tags marked as added in a grid on its own page under the shared single-page top bar.
 * onAttach creates the tag service, initContent places the grid, and onResume reloads the list and
 * sets a new adapter each time the page returns, so changes made elsewhere appear.
 */
package com.normetia.live.homenav.view;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.homenav.adapter.AddTagAdapter;
import com.normetia.live.homenav.entities.HomeTagItem;
import com.normetia.live.homenav.services.BusinessHomeService;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目添加
 */
public class SinAddItemFragment extends SingleFragment {

	private GridView gridView;
	private List<HomeTagItem> listItem = new ArrayList<HomeTagItem>();
	private AddTagAdapter addTagAdapter;

	private BusinessHomeService homeService;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mActivity comes from SingleFragment and must be set by the super call above before the
		// service is built.
		homeService = new BusinessHomeService(mActivity);
	}

	@Override
	protected void initTop() {
		super.initTop();
		((TextView) single_top.findViewById(R.id.top_center))
				.setText(R.string.nav_add);
	}

	@Override
	protected void initContent() {
		// The inflated layout root is itself the GridView, hence the direct cast.
		View view = inflater.inflate(R.layout.fragment_add, null, false);
		gridView = (GridView) view;
		single_content.addView(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		listItem = homeService.getHomeDBService().getHomeTagItem()
				.getAllAddedHomeTag();
		addTagAdapter = new AddTagAdapter(mActivity, listItem);
		gridView.setAdapter(addTagAdapter);
	}
}
