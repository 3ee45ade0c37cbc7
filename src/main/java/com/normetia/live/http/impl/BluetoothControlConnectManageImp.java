/*
 * Gives empty bodies for waitOrSeekConnect and processConnect. Subclasses implement the rest of
 * BluetoothControlConnectManage and override these two only when they need to.
 */
package com.normetia.live.http.impl;

import com.normetia.live.http.BluetoothControlConnectManage;

/**
 * @ClassName: BluetoothControlConnectManageImp
 * @Description: 父类接口默认延伸实现
 */
public abstract class BluetoothControlConnectManageImp implements
        BluetoothControlConnectManage {


    @Override
    public void waitOrSeekConnect() {

    }

    @Override
    public void processConnect() {

    }

}
