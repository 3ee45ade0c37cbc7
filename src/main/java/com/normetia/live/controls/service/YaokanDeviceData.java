/*
 * Adapts a remote-control server and the local remote-control store to the AbstractDeviceData
 * contract. Brand and code-set lookups go through RemoteControlService. For device type 1 a
 * synthetic default-device entry is added, and choosing it switches to a query by area and
 * provider. Test sends pick a per-type key and write its stored byte string through
 * ServeForRemoteControl, and type 7 uses an air-conditioner command builder unless DeviceCtrl
 * reports TYPE_HTC. insertOrUpdateDevice and initDevice copy a server record into a local
 * RemoteControl row, store the local id through DataUtils and then download that remote's code
 * data.
 */
package com.normetia.live.controls.service;

import android.content.Context;
import android.os.Handler;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.devices.DeviceCtrl;
import com.normetia.live.entities.Brandname;
import com.normetia.live.entities.BrandnameRemoteControl;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.entities.RemoteControlData;
import com.normetia.live.entities.Results;
import com.normetia.live.enums.AirConditionRemoteControlDataKey;
import com.normetia.live.enums.BoxRemoteControlDataKey;
import com.normetia.live.enums.DVDRemoteControlDataKey;
import com.normetia.live.enums.FannerRemoteControlDataKey;
import com.normetia.live.enums.ProjectorRemoteControlDataKey;
import com.normetia.live.enums.STBRemoteControlDataKey;
import com.normetia.live.enums.TVRemoteControlDataKey;
import com.normetia.live.http.RemoteControlService;
import com.normetia.live.http.impl.RemoteControlServiceImpl;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.services.bluetooth.SendCommandOfAirCondition;
import com.normetia.live.services.bluetooth.ServeForRemoteControl;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.services.business.BusinessRemoteControlData;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.Arrays;
import java.util.List;

public class YaokanDeviceData extends AbstractDeviceData {
	private RemoteControlService remoteControlService = null;
	private BusinessRemoteControl mBusinessRemoteControl = null;
	/**
	 * Sentinel brand name: it is added as the first brand for type 1, matched by name in
	 * getDeviceResults and insertOrUpdateDevice, and kept as the Chinese display name of default
	 * remotes.
	 */
	private final String defaultdevice = "运营商默认设备";
	/**
	 * Passed unchanged as the last argument of both code-set queries; initDevice passes "0" in
	 * that position instead.
	 */
	private String filter = "1";
	private SendCommandOfAirCondition mSendCommandOfAirCondition;
	private String TAG = YaokanDeviceData.class.getSimpleName();
	public YaokanDeviceData(Context ctx) {
		super(ctx);
		remoteControlService = new RemoteControlServiceImpl(ctx);
		mSendCommandOfAirCondition = new SendCommandOfAirCondition(ctx);
		mBusinessRemoteControl = new BusinessRemoteControl(ctx);
	}
	
	@Override
	public List<String> getDeviceTypes() {
		return Arrays.asList(ctx.getResources().getStringArray(R.array.device_type));
	}

	@Override
	public Brandname getDeviceBrands(int typeindex) {
		// The type index is sent as a decimal string, so 2 becomes "2". For type 1 the default
		// entry is put at index 0, ahead of the server's brands, by changing the list inside the
		// returned Brandname.
		Brandname brandname = remoteControlService.getBrandnameList(""+typeindex);
		if (typeindex == 1) {
			Results results = new Results();
			results.setName(defaultdevice);
			results.setShowName(defaultdevice);
			brandname.getResults().add(0, results);
		}
		return brandname;
	}

	@Override
	public BrandnameRemoteControl getDeviceResults(int deviceType, Object brandName) {
		BrandnameRemoteControl brandnameRemoteControl = new BrandnameRemoteControl();
		String areaId = ""+DataUtils.getCityID(ctx);
		String _tempName = ((Results)brandName).getName();
		// For the default entry, remotes are found by city id and provider with the sentinel as
		// brand, then wrapped in a new BrandnameRemoteControl whose total is the list size. Any
		// other brand returns the server's own object.
		if (defaultdevice.equals(_tempName)) {
			String provider = DataUtils.getProvider(ctx);
			List<RemoteControl> remoteControls = remoteControlService
					.getListRemoteControlByAreaIdProviderTypeDefault(areaId, provider, ""+deviceType, defaultdevice, filter);
			brandnameRemoteControl.setTotal(remoteControls.size());
			brandnameRemoteControl.setResults(remoteControls);
		} else {
			brandnameRemoteControl = remoteControlService.
					getListRemoteControlByAreaIdFnameType(areaId, _tempName,
					""+deviceType, filter);
		}
		return brandnameRemoteControl;
	}

	@Override
	public void sendTestIRData(int typeId, Object rc, int position) {
		// For type 7 this key is empty and is chosen below; for a type with no case, such as 4,
		// the empty key is looked up in rcDatas as it is.
		String key = getKeyOfType(typeId);
		RemoteControl remoteControl = (RemoteControl) rc;
		if (typeId == 7) {
			boolean isHTCIR = DeviceCtrl.getType() == DeviceCtrl.TYPE_HTC;
			// The code set is loaded into the air-conditioner builder first, because
			// sendTesCommand builds its fixed test command from that loaded set.
			if (!isHTCIR) {
				mSendCommandOfAirCondition.setAirConditionarray(remoteControl);
				mSendCommandOfAirCondition.sendTesCommand(25, 0, 0, 0, 1, 0, 0);
			} else {
				// On TYPE_HTC the stored value of the "on" key is written directly.
				key = "on";
				String byteValue = remoteControl.getRcDatas().get(key);
				if (!Utility.isEmpty(byteValue)) {
					ServeForRemoteControl.write(ctx, byteValue);
				} 
			}
		} else {
			String byteValue = remoteControl.getRcDatas().get(key);
			// A missing or empty value means nothing is sent.
			if (!Utility.isEmpty(byteValue)) {
				ServeForRemoteControl.write(ctx, byteValue);
			} 
		}
	}
	
	/**
	 * Maps a device type to the key used for one test press; type 7 and types without a case
	 * return "".
	 */
	private String getKeyOfType(int type){
		String key = "";
		switch (type) {
		case 1://机顶盒 右
			key = STBRemoteControlDataKey.RIGHT.getKey();
			break;
		case 2://电视 音量+
			key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
			break;
		case 3://dvd 开关
			key = DVDRemoteControlDataKey.SWICTH.getKey();
			break;
		case 5://投影 开启
			key = ProjectorRemoteControlDataKey.OPEN.getKey();
			break;
		case 6://风扇 电源
			key = FannerRemoteControlDataKey.POWER.getKey();
			break;
		case 7://空调
			
			break;
		case 10://盒子 右
			key = BoxRemoteControlDataKey.RIGHT.getKey();
			break;
		default:
			break;
		}
		return key;
	}

	@Override
	public void sendTestIRData(int deviceType, Object rc, String key) {
		RemoteControl mRemoteControl = (RemoteControl) rc;
		// Sends the given key directly, without the per-type key choice or the type-7 path of the
		// other overload.
		ServeForRemoteControl.sendCommand(ctx, mRemoteControl, key);
	}

	@Override
	public int getCurrentType() {
		return TYPE_YAOKAN;
	}

	@Override
	public void insertOrUpdateDevice(String typeId, int codesetIndex,
			String brandName, String localID, String serverId,Handler handler) {
		RemoteControl _rc = null;
		// An empty localID creates a new row; otherwise the stored row is loaded and its fields
		// are overwritten from the server record.
		if (Utility.isEmpty(localID)) {
			_rc = new RemoteControl();
		} else {
			_rc = mBusinessRemoteControl.getRemoteControl(localID);
		}
		RemoteControl remoteControl = remoteControlService.getListRemoteControlById(serverId);
		// When the server record is empty, the handler gets message 13 and no local row is
		// written.
		if (Utility.isEmpty(remoteControl)) {
			handler.sendEmptyMessage(13);//获取遥控器数据错误
			return;
		}
		_rc.setServerId(remoteControl.getServerId());
		_rc.setRcName(remoteControl.getRcName());
		// Choosing the default brand keeps the sentinel as the display name instead of the
		// server's.
		if (defaultdevice.equals(brandName)) {
			_rc.setRcNameCH(defaultdevice);
		} else {
			_rc.setRcNameCH(remoteControl.getRcNameCH());
		}
		_rc.setRcSBType(typeId);
		_rc.setRcType(codesetIndex);
		_rc.setSource("Y");
		if (Utility.isEmpty(localID)) {
			// The insert returns the row used from here on, so getRcId below reads the id it was
			// given; the update path keeps _rc as it is.
			_rc = mBusinessRemoteControl.insertRemoteControl(_rc,"",true);
		} else {
			mBusinessRemoteControl.updateRemoteControlByID(_rc);
		}
		// The id is stored even if empty, but code data is downloaded only for a non-empty id.
		DataUtils.stroedeviceId(_rc.getRcId(), ctx);
		String localRemoteControlId = _rc.getRcId();
		if (!Utility.isEmpty(localRemoteControlId)) {
			RemoteControlUtil.downLoadRemoteControlData(remoteControl, localRemoteControlId, ctx);
		}
	}

	/**
	 * Returns a Chinese remote name per type; unknown types fall back to the type-1 name.
	 */
	private String getName(int type) {
		String name = "机顶盒遥控器";
		switch (type) {
		case 1:
			name = "机顶盒遥控器";
			break;
		case 2:
			name = "电视遥控器";
			break;
		case 3:
			name = "DVD遥控器";
			break;
		case 5:
			name = "投影仪遥控器";
			break;
		case 6:
			name = "风扇遥控器";
			break;
		case 7:
			name = "空调遥控器";
			break;
		case 10:
			name = "盒子遥控器";
			break;
		default:
			break;
		}
		return name;
	}

	@Override
	public void testSaveData(String key, String deviceId) {
		// Saves Contants.dataByte under key for deviceId, updating the row for that pair if one
		// exists and inserting one otherwise.
		String value = Contants.dataByte;
		// For the AIRCON key the decoded bytes lose their last byte and index 1 is forced to 1.
		// For example, b0,b1,b2,b3,b4 becomes b0,1,b2,b3.
		if (AirConditionRemoteControlDataKey.AIRCON.getKey().equals(key)) {
			byte [] tempValue = Utility.str2Byte(value);
			byte [] endvalue = new byte[tempValue.length-1];
			for (int i = 0; i < endvalue.length; i++) {
				if (i != 1) {
					endvalue[i] = tempValue[i];
				} else {
					endvalue[i] = 1;
				}
			}
			value = Utility.byte2Str(endvalue);
		}
		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(ctx);
		RemoteControlData tempremoteControlData = mBusinessRemoteControlData.getRemoteControlDataByDeviceIdAndKey(deviceId, key);
		if (!Utility.isEmpty(tempremoteControlData)) {
			tempremoteControlData.setRcdValue(value);
			if (mBusinessRemoteControlData.updateRemoteControlDataByID(tempremoteControlData)) {
				Log.e("updateremoteControlData:", "key"+key+"deviceId"+deviceId);
			};
		} else {
			tempremoteControlData = new RemoteControlData();
			// New rows take their type from Utility.getDeviceType, not from an argument.
			tempremoteControlData.setRcdType(Utility.getDeviceType(ctx));
			tempremoteControlData.setRcdValue(value);
			tempremoteControlData.setRcdKey(key);
			tempremoteControlData.setRcDeviceId(deviceId);
			if (mBusinessRemoteControlData.insertRemoteControlData(tempremoteControlData)) {
				Log.e("insertremoteControlData:", "key"+key+"deviceId"+deviceId);
			};
		}
	}

	/**
	 * Does nothing for this data source.
	 */
	@Override
	public void testLearnedCMD() {
		
	}

	@Override
	public RemoteControl initDevice(String areaId, String provider) {
		List<RemoteControl> listRemoteControl = null;
		try {
			// Requests type "1" code sets for the area and provider, with "1" as brand and "0" as
			// filter; a failing request is logged and returns null.
			listRemoteControl = remoteControlService
					.getListRemoteControlByAreaIdProviderTypeDefault(areaId, provider, "1", "1", "0");
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return null;
		}
		if (!Utility.isEmpty(listRemoteControl)) {
			// Only the first server result is used.
			RemoteControl serverRC = listRemoteControl.get(0);
			// A local row whose description is areaId+provider is reused as it is: only its id is
			// stored and nothing is downloaded.
			RemoteControl localRC = mBusinessRemoteControl.getRemoteByDesc(areaId+provider);
			if (!Utility.isEmpty(localRC)) {
				DataUtils.stroedeviceId(localRC.getRcId(), ctx);
			} else {
				// Otherwise a row with this name is taken over, or a new one is made, and both get
				// the same server fields. Their description areaId+provider lets the next call
				// find them by that key.
				localRC = mBusinessRemoteControl.getRemoteByName("客厅电视机顶盒");
				if (Utility.isEmpty(localRC)) {
					localRC = new RemoteControl();
					localRC.setServerId(serverRC.getServerId());
					// An empty server name falls back to the provider string.
					localRC.setRcName(Utility.isEmpty(serverRC.getRcName().toString()) ? provider : serverRC.getRcName().toString());
					localRC.setRcNameCH(defaultdevice);
					localRC.setRcSBType("1");//机顶盒
					localRC.setSource(RemoteControl.SOURCE_YAOKAN);
					localRC.setRcDescription(areaId+provider);
					// The saved row returned here supplies the id for the download below.
					localRC = mBusinessRemoteControl.initDefaultRemoteControl(localRC,true);
				} else {
					localRC.setServerId(serverRC.getServerId());
					localRC.setRcName(Utility.isEmpty(serverRC.getRcName().toString()) ? provider : serverRC.getRcName().toString());
					localRC.setRcNameCH(defaultdevice);
					localRC.setRcSBType("1");//机顶盒
					localRC.setSource(RemoteControl.SOURCE_YAOKAN);
					localRC.setRcDescription(areaId+provider);
					mBusinessRemoteControl.updateRemoteControlByID(localRC);
					DataUtils.stroedeviceId(localRC.getRcId(), ctx);
				}
				// Code data is downloaded for both the created row and the taken-over row.
				RemoteControlUtil.downLoadRemoteControlData(serverRC, localRC.getRcId(),ctx);
			}
		}
		return null;
	}
}
