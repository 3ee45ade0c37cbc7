package com.yaokan.devices;

import android.content.Context;

/**
 * Stand-in for the audio-jack IR emitter SDK: there is no emitter here, so nothing is sent.
 */
public class wavir {
	public static void transmit(String code, Context context) {
	}
}
