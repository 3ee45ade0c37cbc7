/*
 * Builds one control fragment per remote whose type code is recognised and serves them to a
 * ViewPager. The constructor turns each device's type into a fragment and records only those
 * devices in mShownDevices. That keeps fragments and devices index-aligned, so getItem and
 * getPageTitle at the same position refer to the same remote.
 */
package com.normetia.live.controlframent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.normetia.live.entities.RemoteControl;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class ControlFragmentPagerAdapter extends FragmentPagerAdapter{
	
	private List<RemoteControl> mRemoteControlDevices;
	
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	
	private List<RemoteControl> mShownDevices = new ArrayList<RemoteControl>();
	
	public List<Fragment> getFragments() {
        return mFragments;
    }

	public List<RemoteControl> getShownDevices() {
		return mShownDevices;
	}
	
	public ControlFragmentPagerAdapter(FragmentManager fm, List<RemoteControl> mRemoteControlDeviceList) {
		super(fm);
		mRemoteControlDevices = mRemoteControlDeviceList;
		for (int i = 0; i < mRemoteControlDevices.size(); i++) {
			RemoteControl remoteControl = mRemoteControlDevices.get(i);
			// A type that is missing or unparsable becomes 0, which falls through to the default
			// branch and gets no fragment.
			int type = Utility.CInt(remoteControl.getRcSBType(), 0);
			if (RemoteControl.SOURCE_UEI.equals(remoteControl.getSource())) {
				// UEI-sourced devices keep their type codes in another numbering, so they are
				// mapped before the switch.
				type = Utility.getYaokanTypeByUEIID(type);// UEI的ID进行转换
			}
			switch (type) {
			case 1:
				mFragments.add(new STBControlFrament(remoteControl));
				break;
			case 2:
				mFragments.add(new TVControlFrament(remoteControl));
				break;
			case 3:
				mFragments.add(new DVDControlFrament(remoteControl));
				break;
			case 5:
				mFragments.add(new ProjectorControlFrament(remoteControl));
				break;
			case 6:
				mFragments.add(new FannerControlFrament(remoteControl));
				break;
			case 7:
				mFragments.add(new AirConditionControlFrament(remoteControl));
				break;
			case 10:
				mFragments.add(new BoxControlFrament(remoteControl));
				break;
			default:
				
				break;
			}
			// The device is recorded only when this iteration added a fragment. For device types
			// 2, 4 and 7, the fragments are TV and AirCondition, and the shown devices are the
			// first and third.
			if (mFragments.size() > mShownDevices.size()) {
				mShownDevices.add(remoteControl);
			}
		}
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged instead of
		// keeping cached ones.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		// The null branch is reached only when getCount is 0, and the pager never asks for an item
		// then.
		return mFragments == null || mFragments.size() == 0 ? null : mFragments.get(position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles come from the devices that received a fragment.
		return mShownDevices.get(position).getRcName();
	}
	
	@Override
	public int getCount() {
		return mFragments.size();
	}

}
