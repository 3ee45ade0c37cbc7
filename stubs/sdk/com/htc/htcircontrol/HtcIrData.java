package com.htc.htcircontrol;

import java.io.Serializable;

/**
 * Stand-in for the HTC IR emitter SDK's code: repeat count, carrier frequency and pulse frame.
 */
public class HtcIrData implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int mRepeatCount;
	private final int mFrequency;
	private final int[] mFrame;

	public HtcIrData(int repeatCount, int frequency, int[] frame) {
		mRepeatCount = repeatCount;
		mFrequency = frequency;
		mFrame = frame;
	}

	public int getRepeatCount() {
		return mRepeatCount;
	}

	public int getFrequency() {
		return mFrequency;
	}

	public int[] getFrame() {
		return mFrame;
	}
}
