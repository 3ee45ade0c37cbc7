package com.uei.control;

import java.util.List;

/**
 * Stand-in for the UEI QuickSet device with its key functions; with no QuickSet service none is
 * ever made.
 */
public class Device implements IDevice {
	public enum DeviceTypes {
		IRDevice, AirConDevice
	}

	private final int mId;
	private final DeviceTypes mType;
	private final String mBrand;
	private final List<IRFunction> mKeyFunctions;

	public Device(int id, DeviceTypes type, String brand, List<IRFunction> keyFunctions) {
		mId = id;
		mType = type;
		mBrand = brand;
		mKeyFunctions = keyFunctions;
	}

	@Override
	public int getId() {
		return mId;
	}

	@Override
	public DeviceTypes getType() {
		return mType;
	}

	@Override
	public String getBrand() {
		return mBrand;
	}

	public List<IRFunction> getKeyFunctions() {
		return mKeyFunctions;
	}
}
