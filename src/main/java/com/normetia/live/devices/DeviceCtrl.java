/*
 * Picks one IR transmitter for the app on first use and keeps it in static state: the private
 * constructor probes candidates in a fixed order and keeps the first whose bCanUse succeeds,
 * recording it in mDevice and type. getInstance builds the singleton once and publishes type to
 * Contants.DEVICE_TYPE; later calls only hand the new handler to the chosen device. resetDevice
 * drops the singleton so the next getInstance probes again.
 */
package com.normetia.live.devices;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;

import com.normetia.live.Contants;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import et.song.jni.usb.ETUSB;

public class DeviceCtrl {
	/**
	 * Starts as TYPE_BLUETOOTH and keeps that value if no probe succeeds.
	 */
	private static int type = 1;
	private static Devices mDevice;
	private static DeviceCtrl mDeviceCtrl;

	private static String TAG = "DeviceCtrl";

	public static int TYPE_BLUETOOTH = 1;

	public static int TYPE_HTC = 3;
	public static int TYPE_HUAWEI = 4;
	public static int TYPE_UEI = 5;

	public static DeviceCtrl getInstance(Context _ct, Handler hd) {
		if (mDeviceCtrl == null) {
			mDeviceCtrl = new DeviceCtrl(_ct, hd, null);
			Contants.DEVICE_TYPE = type + "";
		} else {
			// Contants.DEVICE_TYPE is updated only when the singleton is built, not on this path.
			mDeviceCtrl.getDevice().setHandler(hd);
		}
		return mDeviceCtrl;
	}

	public static int getType() {
		return type;
	}

	private DeviceCtrl(Context _ct, Handler hd, SQLiteDatabase _db) {

		String model = android.os.Build.MODEL.toUpperCase();
		Log.e(TAG, "机型:" + model);

		if (hTCIrDevice(model)) {
			HTCONEHandler mHandler = new HTCONEHandler(hd);
			Devices htc = new HTCONE(_ct, mHandler);
			if (htc.bCanUse()) {
				Log.e(TAG, " it is htc");
				mDevice = htc;
				type = TYPE_HTC;
				return;
			}
		}

		// Audio is probed for every model, right after HTC, and records TYPE_HTC as its type, like
		// Samsung and Xiaomi below.
		AudioHandler audioHandler = new AudioHandler(hd);
		Devices audio = new Audio(audioHandler);
		if (audio.bCanUse()) {
			Log.e(TAG, " it is audio");
			mDevice = audio;
			type = TYPE_HTC;
			return;
		}

		
		ANDAHandler aHandler = new ANDAHandler(hd);
		Devices anda = new ANDA(_ct, aHandler);
		if (anda.bCanUse()) {
			Log.e(TAG, " it is anda");
			mDevice = anda;
			type = TYPE_BLUETOOTH;
			return;
		}

		// On a UEI device the probe ends here whether or not UEI is usable, so Huawei, Samsung,
		// Xiaomi, USB and Bluetooth are never tried.
		if (Utility.isUEIDevice()) {
			UEIHandler mHandler = new UEIHandler(hd);
			Devices uei = new UEI(_ct, mHandler);
			if (uei.bCanUse()) {
				mDevice = uei;
				type = TYPE_UEI;
				return;
			}
			// UEI 设备不再尝试其他设备
			return;
		}

		if (huaweiIrDevice(model)) {
			HUAWEIHandler mHandler = new HUAWEIHandler(hd);
			Devices huawei = new HUAWEI(_ct, mHandler);
			if (huawei.bCanUse()) {
				Log.e(TAG, " it is huawei");
				mDevice = huawei;
				type = TYPE_HUAWEI;
				return;
			}
		}

		if (samsungIrDevice(model)) {
			SAMSUNGHandler mHandler = new SAMSUNGHandler(hd);
			Devices samsung = new SAMSUNG(_ct, mHandler);
			if (samsung.bCanUse()) {
				Log.e(TAG, " it is samsung");
				mDevice = samsung;
				type = TYPE_HTC;
				return;
			}
		}

		if (xiaomiIrDevice(model)) {
			XIAOMIHandler mHandler = new XIAOMIHandler(hd);
			XIAOMI xiaomi = new XIAOMI(_ct, mHandler);
			if (xiaomi.bCanUse()) {
				Log.e(TAG, " it is xiaomi");
				mDevice = xiaomi;
				type = TYPE_HTC;
				return;
			}
		}

		int cuurentVersion = Utility.getAndroidOSVersion();
		// A version of 12 or more allows the USB check; a USB device found by ETUSB is taken
		// without looking at what its bCanUse returns.
		if (cuurentVersion >= 12) {
			// currentapiVersion >=12 检测USB设备
			if (ETUSB.getDevice(_ct) != null) {
				Log.e(TAG, " it is usb");
				USBHandler handler = new USBHandler(hd);
				mDevice = new USB(_ct, handler);
				mDevice.bCanUse();
				type = TYPE_BLUETOOTH;
				return;
			}
		}

		// Bluetooth is the last fallback; as its bCanUse returns true, it is chosen whenever the
		// probe gets this far.
		BluetoothHandler blueHandler = new BluetoothHandler(hd);
		BlueTooth blueTooth = new BlueTooth(_ct, blueHandler);
		if (blueTooth.bCanUse()) {
			Log.e(TAG, " it is blueTooth");
			type = TYPE_BLUETOOTH;
			mDevice = blueTooth;
			return;
		}

	}

	public boolean bCanUse() {
		boolean r = false;
		if (mDevice != null)
			r = mDevice.bCanUse();
		return r;
	}

	public Devices getDevice() {
		return mDevice;
	}

	public void resetDevice(Context context, Handler hd) {
		// mDevice and type are static and not cleared here, so if no probe succeeds the earlier
		// device and type remain.
		mDeviceCtrl = null;
		getInstance(context, hd);
	}

	private boolean samsungIrDevice(String model) {
		// Callers upper-case the model; some entries match as substrings, e.g. "GT-I9505" matches
		// "GT-I95", while others such as "SC-04D" must match exactly.
		return model.indexOf("GT-I915") > -1 || model.indexOf("GT-I919") > -1
				|| model.indexOf("GT-I920") > -1
				|| model.indexOf("GT-I925") > -1
				|| model.indexOf("GT-I95") > -1 || model.indexOf("SM-N900") > -1
				|| model.indexOf("SCH-I95") > -1 || model.equals("SC-04D")
				|| model.equals("SCH-I515")
				|| model.equals("N9000") || model.equals("GT-P3113") || model.equals("GT-P5113");
	}

	public boolean hTCIrDevice(String model) {
		return model.indexOf("HTC 8") > -1 || model.indexOf("HTL22") > -1
				|| model.indexOf("HTC J ONE") > -1
				|| model.indexOf("HTC_PN07") > -1
				|| model.indexOf("HTC ONE M") > -1
				|| model.indexOf("HTC ONE D") > -1
				|| model.indexOf("HTC ONE 8") > -1 || model.equals("HTC ONE");
	}

	public boolean xiaomiIrDevice(String model) {
		return model.equals("MI 4W");
	}

	public boolean huaweiIrDevice(String model) {
		return model.indexOf("HUAWEI HN3") > -1;
	}

	/**
	 * 能否用对应设备进行学习
	 */
	public boolean isStudyByDevice() {
		// False only for a Samsung or Xiaomi model while type is TYPE_HTC, e.g. "MI 4W" with type
		// 3; any other model or type gives true.
		String model = Build.MODEL.toUpperCase();
		return !(samsungIrDevice(model) || xiaomiIrDevice(model))
				|| type != TYPE_HTC;
	}

}
