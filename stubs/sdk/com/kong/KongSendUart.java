package com.kong;

/**
 * Stand-in for the UART IR emitter SDK: there is no emitter here, so opening the device fails,
 * sends fail and learning reads nothing.
 */
public class KongSendUart {
	private static final KongSendUart sInstance = new KongSendUart();

	public static KongSendUart getInstance() {
		return sInstance;
	}

	public int giIRInit(String devicePath) {
		return -1;
	}

	public int giIRUnInit() {
		return 0;
	}

	public int giIRSendPulseSignal(String code) {
		return -1;
	}

	public String giIRReadPulseSignal() {
		return null;
	}

	public int giIRReadPulseSignalCancel() {
		return 0;
	}
}
