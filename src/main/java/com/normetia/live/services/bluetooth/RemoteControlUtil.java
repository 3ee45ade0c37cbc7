/*
 * Static helpers for remote-control key data: saving and looking up per-key values and names in
 * local storage, and sending number keys digit by digit to the connected remote. They also copy a
 * server remote's names and key map into the local store, upload the local keys to the server, and
 * replay a learned command. Shared state lives in two static fields: deviceId, reloaded from
 * DataUtils before each number send, and deviceData, created lazily by initDeviceData.
 */
package com.normetia.live.services.bluetooth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.controls.service.AbstractDeviceData;
import com.normetia.live.controls.service.UEIDeviceData;
import com.normetia.live.controls.service.YaokanDeviceData;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.entities.RemoteControlData;
import com.normetia.live.enums.RemoteControlKeyMap;
import com.normetia.live.enums.STBRemoteControlDataKey;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.RemoteControlService;
import com.normetia.live.http.impl.RemoteControlServiceImpl;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.services.business.BusinessRemoteControlData;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.PhoneUtil;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 *
 * 遥控设备工具类
 *
 */
public class RemoteControlUtil {
	/**
	 * Cached device id shared by all callers. sendNumber and resetDeviceId reload it from
	 * DataUtils.
	 */
	public static String deviceId = "";
	private static String TAG = "RemoteControlUtil";
	/**
	 * Created once by initDeviceData, as a UEI or a Yaokan implementation depending on
	 * Utility.isUEIDevice at that moment, then reused by every later call.
	 */
	private static AbstractDeviceData deviceData=null;
	/**
	 * 测试
	 * 
	 * @param learnData
	 * @return
	 */
	public static String TestCommand(String learnData) {
		Log.e("发送时的数据:", learnData);
		return learnData;
	}
	/**
	 * 保存数据
	 * @param key  按键
	 * @param deviceId 	设备id
	 */
	public static void saveData(Context context,String key,String deviceId){
		// deviceData starts null, so it is created here before use.
		initDeviceData(context);
		deviceData.testSaveData(key, deviceId);
	}

	/**
	 * 测试保存按键名称
	 * 
	 * @param type     	当前的类型  
	 * @param key      	当前的按键  
	 * @param keyName  	要对应的按键名称
	 * @param deviceId 	设备id
	 */
	public static void saveKeyName(Context context, String type , String key,
			String keyName ,String deviceId) {
		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(context);
		// Updates only the name of an existing row for this device and key; otherwise inserts a
		// new row with type, name, key and device but no command value.
		RemoteControlData tempremoteControlData = mBusinessRemoteControlData.getRemoteControlDataByDeviceIdAndKey(deviceId, key);
		if(!Utility.isEmpty(tempremoteControlData)){
			tempremoteControlData.setRcdKeyName(keyName);
			if(mBusinessRemoteControlData.updateRemoteControlDataByID(tempremoteControlData)){
			  Log.e("updateremoteControlData:","key" +key +"deviceId:" + deviceId + "keyName:" +keyName);
			}
		}else{
			RemoteControlData remoteControlData = new RemoteControlData();
			remoteControlData.setRcdType(type);
			remoteControlData.setRcdKeyName(keyName);
			remoteControlData.setRcdKey(key);
			remoteControlData.setRcDeviceId(deviceId);
			if(mBusinessRemoteControlData.insertRemoteControlData(remoteControlData))
			{
			  Log.e("insertremoteControlData:", "key:" +key +"deviceId:" + deviceId + "keyName:" +keyName);
			}

		}
	}

	/**
	 * 获取按键对应的数据
	 * 
	 * @param key      	当前的按键
	 * @param pDeviceId 设备id
	 */
	public static String sendValueData(Context context,String pDeviceId, String key) {
		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(context);
		RemoteControlData remoteControlData = mBusinessRemoteControlData.getRemoteControlDataByDeviceIdAndKey(pDeviceId, key);
		// Returns null both when no row exists and when the row has no value, so callers cannot
		// tell the two apart.
		if(remoteControlData != null && remoteControlData.getRcdValue() != null){
			return remoteControlData.getRcdValue();
		}
		return null;
	}
	/**
	 * 输入 数字的按键
	 * 判断蓝牙是否连接
	 * 
	 * @param mContext context上下文
	 * @param key  键码值
	 */
	public synchronized static boolean isSendNumber(Context mContext, int key) {
		boolean isSend = false;
		// The result says the device was connected and sendNumber ran, not that any key was
		// written.
		if(ServeForRemoteControl.isConnedDevice(mContext)){
			sendNumber(mContext,key);
			isSend = true;
		}
		return isSend;
	}
	
	/**
	 * 输入 按键
	 * 发送数据
	 * @param mContext context上下文
	 * @param key  键码值
	 */
	public synchronized static void sendNumber(Context mContext, int key) {
		// The id is reloaded from the stored current remote. If it is empty, nothing is sent.
		resetDeviceId(mContext);
		if (Utility.isEmpty(RemoteControlUtil.deviceId)) {
			Log.e(mContext+"", "没有数据");
		} else {
			
			BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(mContext);
			RemoteControl remoteControl = mBusinessRemoteControl.getRemoteControl(RemoteControlUtil.deviceId);
			// The stored type text is converted with 0 as the default, and on UEI devices it is
			// then mapped to the matching Yaokan type number.
			int type = Utility.CInt(remoteControl.getRcSBType(), 0);
			if(Utility.isUEIDevice()){
				type=Utility.getYaokanTypeByUEIID(type);
			}
			Log.e("sendNumber", "deviceId:" + RemoteControlUtil.deviceId+"type:"+type);
			// Only types 1 and 2 send anything. Example: key 105 is split into "1", "0" and "5".
			// Each digit is looked up as a key name for this device and written if a value is
			// stored, then followed by a 900 ms pause, so three stored digits take about 2.7
			// seconds.
			if (type == 1 || type == 2) {
				PhoneUtil.playVibrate(mContext);
				String str = String.valueOf(key);
				char[] arr = str.toCharArray();
				// 逐位发送数字按键
				for (char element : arr) {
					String  ch = String.valueOf(element);
					String cd = sendValueData(mContext, RemoteControlUtil.deviceId, ch );
					if(cd != null){
						ServeForRemoteControl.write(mContext, cd);
						Log.e("sendNumber", "key:" + ch );
						int time = 900;
						// The pause blocks the calling thread, and because this method is
						// synchronized static it also holds off other callers of sendNumber and
						// isSendNumber.
						try {
							Thread.sleep(time);
							Log.e("sendNumber", "time:" + time );
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}
				// Type 1 also sends the stored OK command after the digits, if one exists.
				if(type == 1){
					String ok = sendValueData(mContext, RemoteControlUtil.deviceId, STBRemoteControlDataKey.OK.getKey());
					if(!Utility.isEmpty(ok))
					ServeForRemoteControl.write(mContext, ok);
				}
			}
		}
	}
	

	/**
	 * 远程下载按键
	 * 
	 * @param remoteControl
	 * @param remoteControlId
	 * @param mContext
	 */
	public static void downLoadRemoteControlData(RemoteControl remoteControl,
												 String remoteControlId, Context mContext) {
		// Nothing is written when either the server remote or the local id is missing.
		if (Utility.isEmpty(remoteControl) || Utility.isEmpty(remoteControlId)){
			return ;
         }
        BusinessRemoteControlData businessRemoteControlData = new BusinessRemoteControlData(mContext);
		HashMap<String, String> remoteControlRcDatasMap = (HashMap<String, String>) remoteControl
				.getRcDatas();
        if (!Utility.isEmpty(remoteControlRcDatasMap)) {
        	List<RemoteControlData> listRemoteDatas = new ArrayList<RemoteControlData>();
        	Iterator<Map.Entry<String, String>> iterator = remoteControlRcDatasMap.entrySet().iterator();
        	// Every row gets this phone's device type, not a type taken from the server remote.
        	String deviceType = Utility.getDeviceType(mContext);
        	while (iterator.hasNext()) {
        		Map.Entry<String, String> entry = iterator.next();
        		String key = entry.getKey();
        		String value = entry.getValue();
        		RemoteControlData rcd = new RemoteControlData();
        		rcd.setRcDeviceId(remoteControlId);
        		rcd.setRcdKey(key);
        		rcd.setRcdType(deviceType);
        		rcd.setRcdValue(value);
				listRemoteDatas.add(rcd);
				Log.e("key:value", "key:" + key + "value:" + value);
			}
        	// All rows go to storage in one call; an empty key map writes nothing.
        	businessRemoteControlData.initRemoteControlDataByDeviceId(remoteControlId,listRemoteDatas);
		}
	}

	/**
	 * 用服务器设备信息更新本地设备
	 * 
	 * @param localRC
	 *            本地设备信息
	 * @param serverRC
	 *            服务器设备信息
	 * @param mContext
	 *            环境信息
	 */
	public static void updateLocalRCByServerRC(RemoteControl localRC,RemoteControl serverRC, Context mContext) {
		// Either side missing is only logged and nothing changes.
		if (Utility.isEmpty(localRC)) {
			Log.e(TAG, " updateLocalRCByServerRC:本地遥控设备为空！ ");
		}
		else if (Utility.isEmpty(serverRC)) {
		   Log.e(TAG, " updateLocalRCByServerRC:远程遥控设备为空！ ");
		}
		else {
			BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(
					mContext);

			// Server id and both names are copied onto the local object first.
			localRC.setServerId(serverRC.getServerId());
			localRC.setRcName(""+serverRC.getRcName().toString());
			localRC.setRcNameCH(""+serverRC.getRcNameCH().toString());

			// Storage is updated and the server's keys downloaded only when the local remote has
			// an id; otherwise the copied values stay on the in-memory object only.
			if (!Utility.isEmpty(localRC.getRcId())) {
				mBusinessRemoteControl.updateRemoteControlByID(localRC);
				downLoadRemoteControlData(serverRC, localRC.getRcId(), mContext);
			}
		}
	}

	/**
	 * 用服务器设备信息更新本地设备
	 * 
	 * @param localRcID
	 *            本地设备信息id
	 * @param serverRC
	 *            服务器设备信息
	 * @param mContext
	 *            环境信息
	 */
	public static void updateLocalRCByServerRC(String localRcID,
			RemoteControl serverRC, Context mContext) {
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(
				mContext);
		// Loads the local remote by id and hands it to the overload above, which logs and stops if
		// the result is empty.
		RemoteControl localControl = mBusinessRemoteControl.getRemoteControl(localRcID);
		updateLocalRCByServerRC(localControl,serverRC,mContext);
	}

	/**
	 * 同步遥控设备信息
	 * 
	 * @param mActivity
	 *            同步界面
	 * @param deviceId
	 *            本地设备Id
	 * @param mRemoteControl
	 *            本地的设备信息
	 * @throws JSONException
	 */
	public static void syncRemoteControlData(Activity mActivity,
			String deviceId, RemoteControl mRemoteControl) throws JSONException 
		{
		// Without a local device id nothing is uploaded and the device_is_save message is shown
		// instead.
		if (!Utility.isEmpty(deviceId)) {
			BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(mActivity);
			List<RemoteControlData> controlData = mBusinessRemoteControlData.getListRemoteControlDataByDeviceId(deviceId);
			// Builds key-to-value pairs from the stored rows, then serializes them to JSON as the
			// command payload for the server.
			Map<String, String> rcDatas = new HashMap<String, String>();
			Log.i("wave","controlData:"+controlData.size());
			for (int i = 0; i < controlData.size(); i++) {
				RemoteControlData _controlData = controlData.get(i);
				rcDatas.put(_controlData.getRcdKey(), _controlData.getRcdValue());
			}
			String rcCommand = JsonUtil.toJson(rcDatas);
			// The server call is authorized with the cookie_auth entry of the stored OAuth data.
			String cookId = (String) DataUtils.getSuncamOauth(mActivity).get("cookie_auth");
			RemoteControlService controlService = new RemoteControlServiceImpl(mActivity);
			Log.i("wave","rcCommand:"+rcCommand+"rcCommand size:"+rcDatas.size());
			try {
				if (controlService.updateRemoteControl(cookId, mRemoteControl,
						rcCommand)) {
					UiUtility.showToast(mActivity,
							R.string.app_sync_success);
				} else {
					UiUtility.showToast(mActivity,
							R.string.app_sync_failed);
				}
			} catch (ChannelProgramException e) {
				Log.e(TAG, "syncRemoteControlData: " + e.getMessage());
				UiUtility.showToast(mActivity,
						R.string.app_sync_failed);
			}
		} else {
			UiUtility.showToast(mActivity, R.string.device_is_save);
		}
	}

	/**
	 * 同步上传
	 * 
	 * @param mActivity
	 *            同步界面
	 * @param deviceId
	 *            本地设备Id
	 * @param mRemoteControl
	 *            本地的设备信息
	 */
	public static void uploading(final Activity mActivity,
			final String deviceId, final RemoteControl mRemoteControl) {
		
		// The dialog is shown on the caller's thread while the upload runs on a new thread; it is
		// dismissed after the sync returns or a JSON error is shown.
		final ProgressDialog mDialog = new ProgressDialog(mActivity);
		mDialog.setMessage("数据加载中...");
		mDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					syncRemoteControlData(mActivity, deviceId, mRemoteControl);
				} catch (JSONException e) {
					UiUtility.showToast(mActivity,
							R.string.error_json_resolving);
				}
				mDialog.dismiss();
			}
		}.start();
	}

	/**
	 * 
	 * 将二进制值转换为十六进制字符串
	 * 
	 * @param byteValue
	 */
	public static String getHexStringData(byte[] byteValue) {
		// Example: bytes 0x0A and (byte)0xFF give "0xa,0xff,". Masking with 0xFF turns the
		// negative byte -1 into 255, digits are lower case without padding, and each entry ends
		// with a comma. Empty input gives "".
		String string = "";
		if (!Utility.isEmpty(byteValue)) {
			for (byte element : byteValue) {
				int lastbit = (element & 0xFF);
				string += "0x" + Integer.toHexString(lastbit) + ",";
			}
		}
		return string;
	}

	/**
	 * 
	 * 获取当前的索引所对应按键的中文名称
	 * 
	 * @param typeOfInt
	 *            设备的类型
	 * @param key  		当前的索引
	 * 
	 */
	public static String getKeyCH(int typeOfInt, String key) {
		RemoteControlKeyMap mKeyEnumsMap = new RemoteControlKeyMap(typeOfInt);
		String keyCH = "";
		// Picks the key-name table by device type; types 1 and 4 share one table, and any other
		// type returns the empty string.
		switch (typeOfInt) {
		case 7:// 空调

			keyCH = mKeyEnumsMap.getAirConditionRemoteControlDataKey().get(key);
			break;

		case 10:// 机顶合
			keyCH = mKeyEnumsMap.getBoxRemoteControlDataKey().get(key);
			break;
		case 3:// dvd
			keyCH = mKeyEnumsMap.getDVDRemoteControlDataKey().get(key);
			break;
		case 6:// 风扇
			keyCH = mKeyEnumsMap.getFannerRemoteControlDataKey().get(key);
			break;
		case 5:// 投影仪
			keyCH = mKeyEnumsMap.getProjectorRemoteControlDataKey().get(key);
			break;
		case 4:
			keyCH = mKeyEnumsMap.getRemoteControlDataKeyEnumsMap().get(key);
			break;
		
		case 1:
			keyCH = mKeyEnumsMap.getRemoteControlDataKeyEnumsMap().get(key);
			break;
		case 2:// 电视
			keyCH = mKeyEnumsMap.getTVemoteControlDataKeyMap().get(key);
			break;
		}

		return keyCH;
	}

	/**
	 * 重置deviceId
	 */
	public static void resetDeviceId(Context paramContext) {
		// Overwrites the shared static deviceId with the id saved in DataUtils.
		deviceId = DataUtils.getdeviceId(paramContext);
	}
	/**
	 * 测试
	 * @param mContext
	 * @param pType
	 */
	public static void testStudy(Context mContext,int pType,SendCommandOfAirCondition mSendCommandOfAirCondition) {
		initDeviceData(mContext);
		// On non-UEI devices the learned data left in Contants.dataByte is replayed. Type 7
		// converts it to bytes and sends it through the air-conditioner sender with fixed
		// arguments, while other types write the string directly. UEI devices run deviceData's own
		// learned-command test instead.
		if(!Utility.isUEIDevice()){
			if(pType==7){
				mSendCommandOfAirCondition.setAirConditionarray(Utility.str2Byte(TestCommand(Contants.dataByte)));
				mSendCommandOfAirCondition.sendTesCommandFromAirConditionOfStudy( 25, 0, 0, 0, 1, 0, 0);

			}else{
				ServeForRemoteControl.write(mContext, TestCommand(Contants.dataByte));
			}
		}else{
			deviceData.testLearnedCMD();
		}

	}
	
	/**
	 * 初始化设备操作类
	 * @param ctx
	 */
	private static void initDeviceData(Context ctx){
		// Only the first call creates the instance; later calls keep it even if given another
		// context.
		if(Utility.isEmpty(deviceData)){
			if(Utility.isUEIDevice()){
				deviceData=new UEIDeviceData(ctx);
			}else{
				deviceData=new YaokanDeviceData(ctx);
			}
		}
	}
	

}
