/*
 * Feeds the program tabs to a ViewPager. Tab metadata comes from getTagInfo, and the constructor
 * builds one fragment per tag by position: recommend, interactive and program list, each given its
 * TagInfo. Page titles and the page count are both read from the tag list.
 */
package com.normetia.live.kukan.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.normetia.live.entities.TagInfo;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

class ProgramFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * This initializer runs after super(fm) and before the constructor loop, so the default tags
     * exist by the time fragments are built.
     */
    private List<TagInfo> tInfos = getTagInfo();

    public ProgramFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        for (int i = 0; i < tInfos.size(); i++) {
            // The list index alone picks the fragment class.
            switch (i) {
                case 0:
                    mFragments.add(new ProgramRecommendFrament(tInfos.get(i)));
                    break;
                case 1:
                    mFragments.add(new ProgramInteractiveFrament(tInfos.get(i)));
                    break;
                case 2:
                    mFragments.add(new ProgramMenuFrament(tInfos.get(i)));
                    break;
            }
        }

    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged
        // and rebuild it.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when no fragments were built.
        return mFragments == null || mFragments.size() == 0 ? null : mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tInfos.get(position).getName();
    }

    @Override
    public int getCount() {
        return tInfos.size();
    }
    public List<TagInfo> getTagInfo() {
        // The defaults are built only while the list is empty, so repeated calls return the same
        // list of three tags.
        if (Utility.isEmpty(tInfos)) {
            tInfos = new ArrayList<TagInfo>();
            TagInfo tInfo2 = new TagInfo(0, "栏目推荐");
            TagInfo tInfo3 = new TagInfo(1, "节目互动");
            TagInfo tInfo4 = new TagInfo(2, "节目单");

            tInfos.add(tInfo2);
            tInfos.add(tInfo3);
            tInfos.add(tInfo4);
        }
        return tInfos;
    }
}
