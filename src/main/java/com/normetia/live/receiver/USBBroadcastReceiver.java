/*
 * Keeps the shared channel Contants.mTg in step with a USB IR transmitter. A permission grant
 * opens the device through UsbTg, a detach closes and clears it, and the custom insert action only
 * triggers reselection. Every handled action ends in resetDevice; a denied permission or an
 * unknown action returns before reaching it. UsbTg finds an interface with bulk IN and OUT
 * endpoints, claims it and moves bytes with bulk transfers.
 */
package com.normetia.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.normetia.live.Contants;
import com.normetia.live.devices.DeviceCtrl;
import com.normetia.live.utils.Log;

import et.song.jni.usb.ETUSB;
import et.song.tg.face.ITg;

/**
 * USB红外转发器: 得到权限后打开它作为Contants.mTg, 拔出时关闭; 插入、得到权限或拔出后重新选择发射设备.
 */
public class USBBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "USBBroadcastReceiver";
	private static final String ACTION_USB_PERMISSION = "com.android.hardware.USB_PERMISSION";
	private static final String ACTION_USB_INSERTED = "intent_action_usb_inserted";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Context appContext = context.getApplicationContext();
		if (ACTION_USB_PERMISSION.equals(action)) {
			if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
				Log.i(TAG, "usb permission denied");
				return;
			}
			UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (device == null) {
				// Falls back to ETUSB's own device lookup when the intent carries no device.
				device = ETUSB.getDevice(appContext);
			}
			// An already open channel is kept, so a second grant does not open the device twice.
			if (device != null && Contants.mTg == null) {
				ITg tg = UsbTg.open((UsbManager) appContext.getSystemService(Context.USB_SERVICE), device);
				if (tg != null) {
					Contants.mTg = tg;
				}
			}
		} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
			// Closing before clearing releases the claimed interface, so the next grant can open a
			// fresh channel.
			if (Contants.mTg != null) {
				Contants.mTg.close();
				Contants.mTg = null;
			}
		} else if (!ACTION_USB_INSERTED.equals(action)) {
			return;
		}
		DeviceCtrl.getInstance(appContext, null).resetDevice(appContext, null);
	}

	/**
	 * 通过USB批量端点收发数据的红外通道
	 */
	private static class UsbTg implements ITg {
		/**
		 * Timeout in milliseconds for each bulk transfer, which is the unit bulkTransfer takes.
		 */
		private static final int TIME_OUT = 200;
		private UsbDeviceConnection connection;
		private UsbInterface usbInterface;
		private UsbEndpoint in;
		private UsbEndpoint out;

		static UsbTg open(UsbManager manager, UsbDevice device) {
			UsbTg tg = new UsbTg();
			// Scans the interfaces in order and stops at the first one that has both a bulk IN and
			// a bulk OUT endpoint.
			for (int i = 0; i < device.getInterfaceCount() && tg.usbInterface == null; i++) {
				UsbInterface intf = device.getInterface(i);
				// The endpoints are reset for each interface, so IN and OUT never come from two
				// different interfaces.
				tg.in = null;
				tg.out = null;
				for (int j = 0; j < intf.getEndpointCount(); j++) {
					UsbEndpoint ep = intf.getEndpoint(j);
					if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
						continue;
					}
					// If an interface has several bulk endpoints in one direction, the last one
					// found is used.
					if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
						tg.in = ep;
					} else {
						tg.out = ep;
					}
				}
				if (tg.in != null && tg.out != null) {
					tg.usbInterface = intf;
				}
			}
			if (tg.usbInterface == null) {
				Log.e(TAG, "no bulk endpoints");
				return null;
			}
			// openDevice can return null; open() then returns -1 and close() has nothing to
			// release, so the caller gets null.
			tg.connection = manager.openDevice(device);
			if (tg.open() < 0) {
				tg.close();
				return null;
			}
			return tg;
		}

		@Override
		public int open() {
			// Claims the interface with force set, which detaches any kernel driver holding it.
			if (connection == null || !connection.claimInterface(usbInterface, true)) {
				return -1;
			}
			return 0;
		}

		@Override
		public int close() {
			if (connection != null) {
				connection.releaseInterface(usbInterface);
				connection.close();
				connection = null;
			}
			return 0;
		}

		@Override
		public int write(byte[] buffer, int length) {
			// Returns the byte count from bulkTransfer, or a negative value on failure; after
			// close it always returns -1.
			return connection == null ? -1 : connection.bulkTransfer(out, buffer, length, TIME_OUT);
		}

		@Override
		public int read(byte[] buffer, int length) {
			return connection == null ? -1 : connection.bulkTransfer(in, buffer, length, TIME_OUT);
		}
	}
}
