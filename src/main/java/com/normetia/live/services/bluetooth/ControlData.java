/*
 * Holds one device's stored remote-control keys in memory. initData reads the device name and
 * every stored key row for a device id. It then rebuilds two maps keyed by key code: one to the
 * stored command value and one to the key's display name. The maps are replaced, not merged, so
 * keys of a previously loaded device do not survive a reload.
 */
package com.normetia.live.services.bluetooth;

import android.content.Context;

import com.normetia.live.entities.RemoteControlData;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.services.business.BusinessRemoteControlData;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlData {

    private Map<String,String> data = new HashMap<String, String>();
    private Map<String,String> keyName = new HashMap<String,String>();
    private String deviceName;
    private String deviceId;
    private Context context;
    /**
     * Set only through setType; initData does not fill it from the stored rows.
     */
    private int type;
    private BusinessRemoteControl mBusinessRemoteControl;
    private  BusinessRemoteControlData mBusinessRemoteControlData;
    private String TAG = "ControlData";
    
    public ControlData(Context mContext){
    	this.context = mContext;
        mBusinessRemoteControl = new BusinessRemoteControl(this.context);
        mBusinessRemoteControlData = new BusinessRemoteControlData(this.context);
    }
    
    public Map<String,String> getKeyName() {
		return keyName;
	}

	public void setKeyName(Map<String,String> keyName) {
		this.keyName = keyName;
	}	
    
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDeviceId(){
		return this.deviceId;
	}
	
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
	}
    
	public Map<String,String> getData(){
		return data;
	}
	
	public void setData(Map<String,String> data){
		this.data = data;
	}
	/**
	 * 根据设备id加载设备名、按键数据和按键名称
	 * @param deviceId
	 */
    public void initData(String deviceId){
    	setDeviceName(mBusinessRemoteControl.getDevicName(deviceId));
    	setDeviceId(deviceId);
    	List<RemoteControlData> mlist = mBusinessRemoteControlData.getListRemoteControlDataByDeviceId(deviceId);   
    	Map<String,String> data = new HashMap<String, String>();
    	Map<String,String> keyname = new HashMap<String, String>();
    	// With no stored rows both maps end up empty rather than keeping old entries.
    	if(!Utility.isEmpty(mlist)){
    		Log.i(TAG, "current device type:"+mlist.get(0).getRcdType());
    		int len = mlist.size();
    		for(int i=0;i<len;i++){
    			// Rows sharing a key code overwrite each other, so the last row in the list wins
    			// in both maps.
    			data.put(mlist.get(i).getRcdKey(), mlist.get(i).getRcdValue());
    			keyname.put(mlist.get(i).getRcdKey(), mlist.get(i).getRcdKeyName());
    		}
    	}
    	setData(data);
    	setKeyName(keyname);	
    }
}
