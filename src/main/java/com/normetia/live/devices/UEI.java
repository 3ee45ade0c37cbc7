/*
 * Sends IR codes through the UEIQuicksetAppServer singleton, addressed by a server-side device id
 * taken from the local remote-control database. updateDeviceId runs in the constructor and again
 * before each send. It takes the device id from DataUtils and loads the matching RemoteControl,
 * and only when that record's source is SOURCE_UEI does it parse the server id into severDeviceId.
 * Learning is started on the quickset server. bCanUse performs no hardware check and marks the
 * device usable.
 */
package com.normetia.live.devices;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.normetia.live.entities.RemoteControl;
import com.normetia.live.quickset.UEIQuicksetAppServer;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Utility;

public class UEI extends Devices {
    private String TAG = "UEI";
    private Context ctx;
    private UEIHandler ueiHandler;
    private UEIQuicksetAppServer ueiquickset;
    /**
     * Stays 0 until a SOURCE_UEI record is found, and keeps its last value if a later lookup finds
     * none.
     */
    private int severDeviceId;
    private BusinessRemoteControl sqliteRC;
    private String localDeviceId = "";


    public UEI(Context ct, Handler mHandler) {
        ctx = ct;
        // The handler must be a UEIHandler, or the cast throws ClassCastException.
        ueiHandler = (UEIHandler) mHandler;
        sqliteRC = new BusinessRemoteControl(this.ctx);
        ueiquickset = UEIQuicksetAppServer.getInstance(ctx);
        updateDeviceId();
    }

    @Override
    public String getDeviceName() {

        return "uei";

    }

    @Override
    public boolean sendCMD(byte[] aCMD) {
        return false;

    }

    @Override
    public boolean sendCMD(final String sCMD) {
        // Refreshes the server id first, so a record stored after construction is used.
        updateDeviceId();
        Log.i(TAG, "send: local :" + localDeviceId + " ,serverId:" + severDeviceId + " scmd:" + sCMD);
        if (!Utility.isEmpty(sCMD)) {
            // Each send runs on a new thread and true is returned at once; sCMD is parsed as a
            // decimal integer on that thread.
            new Thread() {
                @Override
                public void run() {
                    ueiquickset.sendIR(severDeviceId, Integer.parseInt(sCMD));
                }
            }.start();
        }

        return true;
    }

    @Override
    public boolean startLearn(String rc_id, String _key) {
        try {
            // A RemoteException is logged and true is still returned.
            ueiquickset.startLearn();
        } catch (RemoteException e) {
            Log.i(TAG, "RemoteException:" + e.getMessage());
        }

        return true;
    }

    @Override
    public int learnStop() {
        return 0;
    }

    @Override
    public boolean bCanUse() {
        // Reports the device usable without checking the quickset service.
        setStatus(1);
        setConnStatus(1);
        return true;
    }

    @Override
    public boolean close() {
        setConnStatus(0);
        return true;
    }

    @Override
    public void setHandler(Handler handler) {
        // Stored on the UEIHandler, which relays every message it receives to this handler.
        ueiHandler.setHd(handler);
        if (!Utility.isEmpty(ueiHandler.getHd())) {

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
        return this.connStatus;

    }

    @Override
    public void reqConnDevice(Handler handler) {
    }

    private void updateDeviceId() {
        localDeviceId = DataUtils.getdeviceId(ctx);
        RemoteControl _rc = sqliteRC.getRemoteControl(localDeviceId);
        if (!Utility.isEmpty(_rc)) {
            if (RemoteControl.SOURCE_UEI.equals(_rc.getSource())) {
                // The server id is parsed as a decimal integer, so it must be numeric.
                severDeviceId = Integer.parseInt(_rc.getServerId());
            }
        }

    }

}
