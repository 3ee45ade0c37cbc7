/*
 * Relays every message it receives to the downstream handler hd as a copy.
 */
package com.normetia.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.normetia.live.utils.Log;

public class UEIHandler extends Handler {

    private String TAG = "ANDAHandler";
    public String g_rc_id = "";
    public String g_key = "";
    public boolean isStarted = false;
    Handler hd = null;

    public UEIHandler(Handler _hd) {
        hd = _hd;
    }

    public UEIHandler(Looper looper) {
        super(looper);
    }

    private void LogInfo(String s) {
        Log.e(TAG, s);
    }

    public Handler getHd() {
        return hd;
    }

    public void setHd(Handler hd) {
        this.hd = hd;
    }


    @Override
    public void handleMessage(Message msg) {
        LogInfo(msg.toString());
        // Message.obtain(msg) makes a copy because the original is recycled after handleMessage
        // returns; hd is not null-checked, so it must be set before any message arrives.
        hd.sendMessage(Message.obtain(msg));
    }


}
