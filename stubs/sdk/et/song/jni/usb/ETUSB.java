package et.song.jni.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

/**
 * Stand-in for the et.song USB IR dongle finder: there is no such dongle here, so none is found.
 */
public class ETUSB {
	public static UsbDevice getDevice(Context context) {
		return null;
	}
}
