package com.uei.control;

/**
 * Stand-in for a UEI QuickSet set-up step: the key to test next.
 */
public class SetupMapResult {
	public String FunctionLabel;
	public int FunctionId;
}
