/*
 * Pager adapter that makes one fragment per tag: a tag with a negative id named "直播" gets a
 * NewsLiveFragment and any other tag a NewsFragment, while a null or empty tag list is replaced by
 * four fixed tags with ids 1 to 4.
 */
package com.normetia.live.news.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import android.support.v4.app.FragmentStatePagerAdapter;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private List<TagInfo> tInfos;

	public NewsFragmentPagerAdapter(FragmentManager fm, List<TagInfo> infos) {
		super(fm);
		if (Utility.isEmpty(infos)) {
			tInfos = getTagInfo();
		} else {
			tInfos = infos;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so
		// updateData refreshes all tabs.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		TagInfo tempInfo = tInfos.get(position);
		if (tempInfo.getId() < 0 && "直播".equals(tempInfo.getName())) {
			return NewsLiveFragment.newInstance(tempInfo);
		} else {
			return NewsFragment.newInstance(tInfos.get(position));
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tInfos.get(position).getName();
	}

	@Override
	public int getCount() {
		return tInfos.size();
	}

	public void updateData(List<TagInfo> infos) {
		tInfos = infos;
		notifyDataSetChanged();
	}

	public List<TagInfo> getTagInfo() {
		List<TagInfo> tagList = new ArrayList<TagInfo>();
		String[] tagInfos = { "要闻", "八卦", "回放", "有宝" };
		for (int i = 0; i < tagInfos.length; i++) {
			TagInfo tagInfo = new TagInfo(i + 1, tagInfos[i]);
			tagList.add(tagInfo);
		}
		return tagList;
	}
}
