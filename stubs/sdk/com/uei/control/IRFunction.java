package com.uei.control;

/**
 * Stand-in for a UEI QuickSet key function (its id).
 */
public class IRFunction {
	public int Id;
}
