/*
 * Handles messages for the SAMSUNG device on this handler's thread. On code 1 it asks the linked
 * SAMSUNG for the learned code. It forwards that code to hd as message 1002, or sends an empty
 * message 1003 when Utility.isEmpty rejects it; if setSamsung was never called, nothing happens.
 * Code 8 sets isStarted, codes 1000 and 1001 only log, and 2, 6 and 1005 are ignored. hd is set by
 * the Handler-argument constructor or later by SAMSUNG.setHandler.
 */
package com.normetia.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

public class SAMSUNGHandler extends Handler {

    private String TAG = "HTCONEHandler";
    public String g_rc_id = "";
    public String g_key = "";
    public boolean isStarted = false;
    /**
     * Back-reference set by the SAMSUNG constructor through setSamsung.
     */
    private SAMSUNG samsung;
    Handler hd = null;

    public SAMSUNGHandler(Handler _hd) {
        hd = _hd;
    }

    public SAMSUNGHandler(Looper looper) {
        super(looper);
    }

    public SAMSUNG getSamsung() {
        return samsung;
    }

    public void setSamsung(SAMSUNG samsung) {
        this.samsung = samsung;
    }

    private void LogInfo(String s) {
        Log.e(TAG, s);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                if (samsung != null) {
                    // readIRCode calls the reflected read method synchronously, so message
                    // handling on this thread waits until it returns.
                    String key = samsung.readIRCode();
                    Log.i("wave", "samsung 学习到 的数据为：" + key);
                    if (!Utility.isEmpty(key)) {
                        Message msg2 = new Message();
                        msg2.what = 1002;
                        msg2.obj = key;
                        // hd is null-checked because the Looper constructor leaves it unset.
                        if (hd != null) {
                            hd.sendMessage(msg2);
                        }
                    } else {
                        LogInfo(" error: mLearntKey is null");
                        if (hd != null) {
                            hd.sendEmptyMessage(1003);
                        }
                    }

                }

                break;
            case 2: {

                break;
            }
            case 6:
            case 1005: {
                break;
            }
            case 8: {
                isStarted = true;
                break;
            }
            case 1000: {
                LogInfo("正在发送设备的红外数据");
                break;
            }
            case 1001: {
                LogInfo("停止学习");
                break;
            }
            // Unlisted codes, including the 255 posted by KeyLearnThread, reach Handler's base
            // implementation, which does nothing.
            default:
                super.handleMessage(msg);
        }

    }

    // Prepends the repeat count and frequency to the frame values
    private String FormatKey(int repeat, int frequency, int[] _frames) {
        // For repeat 2, frequency 38000 and frames {100,200}, the result is "2,38000,100,200".
        int iLen = _frames.length;
        int[] frames = new int[iLen + 2];
        System.arraycopy(_frames, 0, frames, 2, iLen);
        frames[0] = repeat;
        frames[1] = frequency;
        return int2Str(frames);

    }

    /**
     * Comma-joins the values with no spaces; an empty array yields "".
     */
    private String int2Str(int[] _a) {
        String s = "";
        for (int i = 0; i < _a.length; i++) {
            if (s.equals("")) {
                s = "" + _a[i];
            } else {
                s += "," + _a[i];
            }
        }

        return s;
    }

}
