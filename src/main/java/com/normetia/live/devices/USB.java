/*
 * Drives a USB IR adapter through the shared Contants.mTg connection and the ETUSB device lookup.
 * bCanUse finds the attached device and, while no connection is open, asks UsbManager for
 * permission with a one-shot broadcast. This class never assigns mTg; it only clears it in close.
 * sendCMD converts the command string to bytes and writes them to mTg, or requests permission
 * again when mTg is null. startLearn writes a fixed three-byte command and starts the
 * I2cControlService listener, which is given the USBHandler's downstream handler.
 */
package com.normetia.live.devices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.normetia.live.Contants;
import com.normetia.live.services.bluetooth.I2cControlService;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import et.song.jni.usb.ETUSB;

public class USB extends Devices {

    private String TAG = "USB";
    private Context mContext;
    /**
     * Must be a USBHandler, since both constructors cast the Handler argument.
     */
    private USBHandler usbHandler;

    /**
     * This constructor leaves mContext null, so the methods that look up the device or request
     * permission need the two-argument form.
     */
    public USB(Handler _hd) {
        usbHandler = (USBHandler) _hd;
    }

    public USB(Context ct, Handler _hd) {
        this(_hd);
        mContext = ct;
        // Registers the downstream handler with I2cControlService if one is already set on the
        // USBHandler.
        if (!Utility.isEmpty(usbHandler.getHd()))
            I2cControlService.getInstance().setmHandler(usbHandler.getHd());
    }


    @Override
    public String getDeviceName() {
        return "usb";
    }

    @Override
    public boolean sendCMD(byte[] aCMD) {
        try {
            if (Contants.mTg != null) {
                int ret = Contants.mTg.write(aCMD, aCMD.length);
                Log.i("DEMO", " First write result:" + ret);
                // A negative result triggers one retry, whose result is not checked.
                if (ret < 0) {
                    Contants.mTg.write(aCMD, aCMD.length);
                    Log.i("DEMO", "two write result:" + ret);
                }

            } else {
                // With no open connection nothing is sent, and a permission request is made
                // instead.
                UsbDevice usbDevice = ETUSB.getDevice(mContext);
                requestUSBPermission(usbDevice);

            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // Returns false whether or not the write succeeded.
        return false;
    }

    @Override
    public boolean sendCMD(String sCMD) {
        // Utility.str2Byte converts the text form to raw bytes before the byte overload sends
        // them.
        byte[] cmd = Utility.str2Byte(sCMD);
        Log.i(TAG, " First write cmd:" + sCMD);
        return sendCMD(cmd);
    }

    @Override
    public boolean startLearn(String rc_id, String _key) {
        Log.i(TAG, "USB startLearn");
        try {
            // Fixed command written to the adapter; if mTg is null, the exception is caught and
            // logged.
            byte[] key = {0x30, 0x10, 0x40};
            Contants.mTg.write(key, key.length);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // The listener is started even when the write failed.
        I2cControlService.getInstance().startLister();
        return false;
    }

    @Override
    public int learnStop() {
        return 0;
    }

    @Override
    public boolean bCanUse() {

        boolean result = true;
        UsbDevice usbDevice = ETUSB.getDevice(mContext);
        // Without an attached device, status is left unchanged; with one, status becomes 1 even
        // before permission is granted, and connStatus is not touched.
        if (usbDevice == null) {
            Log.e(TAG, "usbDevice is is null");
            result = false;
        } else {
            setStatus(1);
            if (Contants.mTg == null) {
                Log.e(TAG, "usbDevice ETUSB is is null");
                requestUSBPermission(usbDevice);
            }
        }
        return result;
    }

    private void requestUSBPermission(UsbDevice usbDevice) {
        UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        int RequestCode = 0;
        Intent intent = new Intent("com.android.hardware.USB_PERMISSION");
        // FLAG_ONE_SHOT lets the PendingIntent fire only once, so each request builds its own.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(mContext, RequestCode, intent,
                PendingIntent.FLAG_ONE_SHOT);
        mUsbManager.requestPermission(usbDevice, permissionIntent);
    }

    @Override
    public boolean close() {
        // Shuts and clears the shared connection, so the next send, or bCanUse with a device
        // attached, requests permission again; false is returned even on success.
        if (Contants.mTg != null) {
            try {
                Contants.mTg.close();
                Contants.mTg = null;
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
        return false;
    }

    @Override
    public void setHandler(Handler handler) {
        usbHandler.setHd(handler);
        // Repeats the constructor's registration whenever the handler changes.
        if (!Utility.isEmpty(usbHandler.getHd())) {
            I2cControlService.getInstance().setmHandler(usbHandler.getHd());
        }

    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }

    @Override
    public int getConnStatus() {
        return connStatus;
    }

    @Override
    public void reqConnDevice(Handler handler) {
        // Requests permission without checking whether a connection is already open; the handler
        // argument is not used.
        UsbDevice usbDevice = ETUSB.getDevice(mContext);
        if (usbDevice == null) {
            Log.e(TAG, "usbDevice is is null");
            return;
        }
        requestUSBPermission(usbDevice);
    }

}
