package com.uei.control;

/**
 * Stand-in for the UEI QuickSet device; with no QuickSet service none is ever made.
 */
public interface IDevice {
	int getId();

	Device.DeviceTypes getType();

	String getBrand();
}
