/*
 * Drives an IR service, reached through reflection, that comes from the Context system service
 * "irda". bCanUse must succeed before sendCMD: it looks up the service and its
 * write_irsend(String) method. sendCMD passes everything after the first comma of the command to
 * that method. startLearn resolves read_irsend and starts a KeyLearnThread that polls it for about
 * 15 seconds and then posts message 255 to the SAMSUNGHandler, which calls readIRCode to fetch the
 * learned value. learnStop and close end polling by setting the thread's cancel flag.
 */
package com.normetia.live.devices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.lang.reflect.Method;

public class SAMSUNG extends Devices {
    private String TAG = "SAMSUNG";
    private Context context;
    /**
     * Service object and reflected methods, cached by bCanUse and startLearn; each is null until
     * that method runs.
     */
    private Object irService;
    private Class irClass;
    private Method irWrite;
    private Method readIR;
    private SAMSUNGHandler mHandler;
    private KeyLearnThread mKeyLearnThread;


    public SAMSUNG(Context context, SAMSUNGHandler handler) {
        this.context = context;
        mHandler = handler;
        // Gives the handler a back-reference so it can read the learned code.
        handler.setSamsung(this);
    }

    @Override
    public String getDeviceName() {
        return "samsung";
    }

    @Override
    public boolean sendCMD(byte[] aCMD) {
        return false;

    }

    @Override
    public boolean sendCMD(String sCMD) {
        if (Utility.isEmpty(sCMD)) {
            Log.i(TAG, "Send CMD is null");
        } else {
            // Drops the text up to and including the first comma, so "1,38000,10,20" sends
            // "38000,10,20"; with no comma indexOf gives -1 and the whole string is sent.
            int firstIndex = sCMD.indexOf(",");
            String data = sCMD.substring(firstIndex + 1);
            if (data != null) {
                try {
                    Log.i(TAG, "data:" + data);
                    irWrite.invoke(irService, data);
                    Log.i(TAG, "Send Ok");
                } catch (Exception e) {
                    Log.e(TAG, "excetion:" + e.getMessage());
                }
            }
        }
        // Returns false even after a successful invoke; failures are only logged.
        return false;
    }

    @Override
    public boolean startLearn(String rc_id, String _key) {
        try {

            Log.i(TAG, "startLearn");
            // read_irsend is resolved on every learn; if it is missing, the exception is caught,
            // no thread starts, and true is still returned.
            readIR = irClass.getMethod("read_irsend");
            mHandler.removeCallbacks(mKeyLearnThread);
            mKeyLearnThread = new KeyLearnThread();
            mKeyLearnThread.start();


        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return true;
    }

    // Polls the IR service for 15 seconds, then signals the end of learning
    private class KeyLearnThread extends Thread {
        /**
         * Set from other threads by learnStop and close; volatile so that the polling loop sees
         * the change.
         */
        volatile boolean mCancelled;
        @Override
        public void run() {
            try {
                // Waits one second before the first read.
                Thread.sleep(1000);
                long startTime = SystemClock.elapsedRealtime();
                // Reads are issued back to back with no pause and are only logged; the loop ends
                // on cancel or once 15000 ms of elapsed real time have passed.
                do {
                    String key = readIRCode();
                    Log.i(TAG, "samsung key:" + key);
                } while (!mCancelled && SystemClock.elapsedRealtime() - startTime < 15000);
                // A cancelled learn posts nothing.
                if (mCancelled) {
                    return;
                }
                // Message 255 is posted after the full timeout, and also after an interrupt.
                Message message = mHandler.obtainMessage();
                message.what = 255;
                mHandler.sendMessage(message);
                Log.i(TAG, "I2cControlService start");
            } catch (InterruptedException e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage();
                message.what = 255;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                // Any other exception ends the thread without posting 255.
                Log.e(TAG, e.getMessage());
            }

        }
    }

    @Override
    public int learnStop() {
        if (!Utility.isEmpty(mKeyLearnThread)) {
            mHandler.removeCallbacks(mKeyLearnThread);
            // Only flags the thread, which stops after its current read and posts nothing; 0 is
            // returned either way.
            mKeyLearnThread.mCancelled = true;
        }
        return 0;
    }

    @Override
    public boolean bCanUse() {
        boolean result = false;
        // A null result means no such service, and status is then left unchanged.
        irService = this.context.getSystemService("irda");
        if (irService == null) {
            Log.i(TAG, "Init fail: no ir service");
        } else {
            irClass = irService.getClass();
            Class[] paramTypes = {String.class};
            try {
                // Only write_irsend(String) is required here; read_irsend is resolved later by
                // startLearn.
                irWrite = irClass.getMethod("write_irsend", paramTypes);
                Log.i(TAG, "Init Ok");
                result = true;
                setStatus(1);
                setConnStatus(1);
            } catch (NoSuchMethodException e) {
                Log.i(TAG, "Init exception" + e.getMessage());
                setStatus(0);
                setConnStatus(0);
            }
        }
        return result;
    }

    @Override
    public boolean close() {
        if (!Utility.isEmpty(mKeyLearnThread)) {
            mHandler.removeCallbacks(mKeyLearnThread);
            mKeyLearnThread.mCancelled = true;
            // Unlike learnStop, close also drops the thread reference; the status fields are not
            // changed.
            mKeyLearnThread = null;
        }
        return true;
    }

    @Override
    public void setHandler(Handler handler) {
        // Writes the handler's package-visible hd field directly.
        mHandler.hd = handler;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public String readIRCode() {
        String result = null;
        try {
            // Yields null if the call throws or readIR is unset; a null return from read_irsend
            // makes toString throw, which also yields null.
            result = readIR.invoke(irService).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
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

    }

}
