/*
 * UEIDeviceData connects the app's remote-control screens to the UEI QuickSet setup service and to
 * the local database. It lists device types, brands and codesets from the service, fires short
 * test IR bursts, and saves a chosen device as a RemoteControl row plus RemoteControlData rows
 * that map key names to service function ids. The deviceTypes list is filled by getDeviceTypes and
 * is passed to the service's brand, codeset and addDevice calls, so it has to be loaded first;
 * getDeviceBrands loads it when it is empty. brandIndex, set by getDeviceResults, and the
 * session's selected codeset carry state from one call to the next.
 */
package com.normetia.live.controls.service;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.normetia.live.Contants;
import com.normetia.live.dal.SQLiteDALKeyMapValue;
import com.normetia.live.entities.Brandname;
import com.normetia.live.entities.BrandnameRemoteControl;
import com.normetia.live.entities.KeyMapValue;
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
import com.normetia.live.quickset.UEIQuicksetAppManager;
import com.normetia.live.quickset.UEIQuicksetAppServer;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.services.business.BusinessRemoteControlData;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Utility;
import com.uei.control.Device;
import com.uei.control.IDevice;
import com.uei.control.IRFunction;
import com.uei.control.SetupMapResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UEIDeviceData extends AbstractDeviceData {
	/**
	 * Shared server instance from getInstance(ctx); all brand, codeset, device and IR command
	 * calls go through it.
	 */
	private UEIQuicksetAppServer ueiQuickSet;
	private SQLiteDALKeyMapValue sqliteDALKeyMapValue;
	/**
	 * Starts empty. getDeviceTypes replaces it with a list backed by the service's array, so the
	 * index prefixes that method writes into that array show up here too.
	 */
	private List<String> deviceTypes = new ArrayList<String>();
	private BusinessRemoteControl mBusinessRemoteControl = null;

	/**
	 * Used only for the automatic key rows written in insertOrUpdateDevice and initDevice;
	 * testSaveData uses the separate instance below.
	 */
	private BusinessRemoteControlData remoteControlData = null;
	private BusinessRemoteControlData mBusinessRemoteControlData = null;
	
	/**
	 * The id of the Results picked in getDeviceResults, which is that brand's position in
	 * getDeviceBrands' list; stays -1 until then.
	 */
	private int brandIndex = -1;
	
	/**
	 * Passed with _maxTotalTests as the match and total test limits to createSetupMap.
	 */
	private int _maxMatchTests = 4;
	private int _maxTotalTests = 12;

	private String TAG = "UEIDeviceData";

	/**
	 * Private and only ever false here, so getDeviceResults takes the testCodeset branch, and
	 * addDevice always receives false.
	 */
	private boolean available = false;

	/**
	 * Binds the service singleton, key map DAO and business helpers to the same context.
	 */
	public UEIDeviceData(Context ctx) {
		super(ctx);
		ueiQuickSet = UEIQuicksetAppServer.getInstance(ctx);
		sqliteDALKeyMapValue = new SQLiteDALKeyMapValue(ctx);
		mBusinessRemoteControl = new BusinessRemoteControl(ctx);
		remoteControlData = new BusinessRemoteControlData(ctx);
		mBusinessRemoteControlData = new BusinessRemoteControlData(ctx);
	}

	@Override
	public List<String> getDeviceTypes() {
		String[] _deviceTypes = ueiQuickSet.getDeviceTypes();
		if (Utility.isEmpty(_deviceTypes)) {
			return deviceTypes;
		} else {
			deviceTypes = Arrays.asList(_deviceTypes);
			// Same array object, not a copy, so the rewrite below also changes the list stored in
			// deviceTypes.
			String[] _tempDevice = _deviceTypes;
			for (int i = 0; i < _tempDevice.length; i++) {
				_tempDevice[i] = i + ";" + _tempDevice[i];
			}
			return Utility.isEmpty(_tempDevice) ? deviceTypes : Arrays.asList(_tempDevice);
		}
	}

	@Override
	public Brandname getDeviceBrands(int typeIndex) {
		if (Utility.isEmpty(deviceTypes)) {
			getDeviceTypes();
		}
		List<String> _result = ueiQuickSet.getBrands(deviceTypes, typeIndex);
		Brandname _brandname = new Brandname();
		if (!Utility.isEmpty(_result)) {
			List<Results> results = new ArrayList<Results>();
			_brandname.setTotal(_result.size());
			for (int i = 0; i < _result.size(); i++) {
				Results result = new Results();
				result.setId(i);
				result.setName(_result.get(i));
				result.setShowName(_result.get(i));
				results.add(result);
			}
			_brandname.setResults(results);
		}
		return _brandname;
	}

	@Override
	public BrandnameRemoteControl getDeviceResults(int deviceType, Object brandItem) {

		BrandnameRemoteControl brc = new BrandnameRemoteControl();
		try {
			Results result = (Results) brandItem;
			brandIndex = result.getId();

			int codeSize = ueiQuickSet.getCodesetResult(deviceTypes, deviceType, brandIndex);
			brc.setTotal(codeSize);
			List<RemoteControl> listControls = new ArrayList<RemoteControl>();
			for (int i = 0; i < codeSize; i++) {

				RemoteControl _rc = new RemoteControl();
				Map<String, String> hashMap = new HashMap<String, String>();
				if (available) {
					SetupMapResult keyToTest = UEIQuicksetAppManager.getSetup().createSetupMap(UEIQuicksetAppManager.getSession(), ueiQuickSet.getAuthKey(), brandIndex, _maxMatchTests,
							_maxTotalTests);
					hashMap.put(keyToTest.FunctionLabel, "" + keyToTest.FunctionId);

				} else {
					// Selecting codeset i returns its function labels, which are mapped label to
					// position, e.g. ["Power","Mute"] gives {"Power":"0","Mute":"1"}; a repeated
					// label keeps the later position.
					String[] functions = UEIQuicksetAppManager.getSetup().testCodeset(UEIQuicksetAppManager.getSession(), ueiQuickSet.getAuthKey(), i);
					for (int j = 0; j < functions.length; j++) {
						hashMap.put(functions[j], "" + j);
						Log.i("wave", " functions:" + functions[j]);
					}
				}
				_rc.setRcDatas(hashMap);
				_rc.setRcName(result.getName());
				listControls.add(_rc);
			}
			brc.setResults(listControls);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return brc;
	}

	@Override
	public void changeCodeIndex(int position) {
		try {
			UEIQuicksetAppManager.getSetup().testCodeset(UEIQuicksetAppManager.getSession(), ueiQuickSet.getAuthKey(), position);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendTestIRData(int deviceType, Object rc, int position) {

		try {
			int result = UEIQuicksetAppManager.getSetup().testFunctionStartIR(UEIQuicksetAppManager.getSession(), ueiQuickSet.getAuthKey(), position);
			Log.i(TAG, "test result:" + result + "position:" + position);
			try {
				// The pause sets how long the IR stays on; an interrupt is only printed, and the
				// stop call still runs.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			result = UEIQuicksetAppManager.getSetup().testFunctionStopIR(UEIQuicksetAppManager.getSession(), ueiQuickSet.getAuthKey());
			Log.i(TAG, "test result:" + result);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException result:" + e.getMessage());
		}

	}

	/**
	 * Picks the power key name for the type code (1 set-top box; 2, 5 and 10 TV; 3, 6 and 7 DVD)
	 * and returns its mapped key id. Other codes leave the key empty, and 0 is returned whenever
	 * no key map row matches.
	 */
	public int getKeyOfType(int type) {
		String key = "";
		switch (type) {
		case 1:
			key = STBRemoteControlDataKey.STBPOWER.getKey();
			break;
		case 2:
			key = TVRemoteControlDataKey.POWER.getKey();
			break;
		case 10:
			key = TVRemoteControlDataKey.POWER.getKey();
			break;
		case 3:
			key = DVDRemoteControlDataKey.POWER.getKey();
			break;
		case 5:
			key = TVRemoteControlDataKey.POWER.getKey();
			break;
		case 6:
			key = DVDRemoteControlDataKey.POWER.getKey();
			break;
		case 7:
			key = DVDRemoteControlDataKey.POWER.getKey();
			break;
		}
		KeyMapValue mapValue = sqliteDALKeyMapValue.getKeyMapValueByValue(key);
		return Utility.isEmpty(mapValue) ? 0 : mapValue.getKeyId();
	}

	@Override
	public void sendTestIRData(int deviceType, Object rc, String key) {
		// Key names are first resolved to a service function id through the key map table.
		KeyMapValue keyMapValue = sqliteDALKeyMapValue.getKeyMapValueByValue(key);
		if (!Utility.isEmpty(keyMapValue)) {
			ueiQuickSet.sendTestIRCmd(keyMapValue.getKeyId());
		} else {
			// With no key map entry, key itself must be numeric.
			try {
				ueiQuickSet.sendTestIRCmd(Integer.parseInt(key));
			} catch (NumberFormatException e) {
				Log.e(TAG, " error:" + e.getMessage());
			}
		}
		
	}

	@Override
	public int getCurrentType() {
		return TYPE_UEI;
	}

	@Override
	public void insertOrUpdateDevice(String typeId, int codesetIndex, String brandName, String localId, String serverId, final Handler handler) {

		RemoteControl _rc;
		try {
			if (Utility.isEmpty(localId))
				_rc = new RemoteControl();
			else {
				_rc = mBusinessRemoteControl.getRemoteControl(localId);
			}

			IDevice iDevice = ueiQuickSet.addDevice(deviceTypes, Integer.parseInt(typeId), codesetIndex, brandName, available);
			if (!Utility.isEmpty(iDevice)) {
				if (Utility.isEmpty(localId)) {
					_rc.setRcName(brandName);
					_rc.setRcNameCH(brandName);
					_rc.setRcSBType(typeId);
					_rc.setSource("U");
					_rc.setServerId(iDevice.getId() + "");
					_rc = mBusinessRemoteControl.insertRemoteControl(_rc, "", true);
				} else {
					// An existing row is rewritten only when the service gives back a different
					// device id, so re-saving the same device does not touch it.
					if (!(iDevice.getId() + "").equals(_rc.getServerId())) {
						_rc.setServerId(iDevice.getId() + "");
						_rc.setRcName(brandName);
						_rc.setRcNameCH(brandName);
						_rc.setSource("U");
						mBusinessRemoteControl.updateRemoteControlByID(_rc);
					}
				}
				// Marks this row as the current device whatever the insert-or-update path was.
				DataUtils.stroedeviceId(_rc.getRcId(), ctx);
				// Only plain IR devices get automatic key rows, so air conditioners are skipped.
				if(Device.DeviceTypes.AirConDevice != iDevice.getType() && Device.DeviceTypes.IRDevice == iDevice.getType()) {
					List<IRFunction> keyfun = ((Device)iDevice).getKeyFunctions();
					List<KeyMapValue> listKeyValue = getListKeyValue(Utility.getYaokanTypeByUEIID(Integer.parseInt(typeId)));
					// Every device function whose Id equals the key id of an allowed key name for
					// this type gets a type "5" row. If several key map rows share an id, one row
					// is inserted for each.
					for (IRFunction irFunction : keyfun) {
						for (KeyMapValue keyMapValue : listKeyValue) {
							if(irFunction.Id == keyMapValue.getKeyId()){
								RemoteControlData controlData = new RemoteControlData();
								controlData.setRcDeviceId(_rc.getRcId());
								controlData.setRcdType("5");
								controlData.setRcdKey(keyMapValue.getKeyValue());
								controlData.setRcdValue(irFunction.Id + "");
								remoteControlData.insertRemoteControlData(controlData);
							}
						}
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a filter from the key names of the enum for the type code, e.g. keys A and B give "
	 * where key_value in('A','B');". Codes: 1 set-top box, 2 TV, 3 DVD, 5 projector, 6 fan, 7 air
	 * conditioner, 10 box. Any other code leaves the list empty, as in "in();".
	 */
	private List<KeyMapValue> getListKeyValue(int typeId) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where key_value in(");
		switch (typeId) {
		case 1:
			STBRemoteControlDataKey[] tempSTB = STBRemoteControlDataKey.values();
			for (int i = 0; i < tempSTB.length; i++) {
				STBRemoteControlDataKey tempDataKey = tempSTB[i];
				// Every key but the last is followed by a comma, so the list has no trailing
				// separator.
				if (i != tempSTB.length - 1) {
					sql.append("'").append(tempDataKey.getKey()).append("',");
				} else {
					sql.append("'").append(tempDataKey.getKey()).append("'");
				}
			}
			break;
		case 2:
			TVRemoteControlDataKey[] tempTV = TVRemoteControlDataKey.values();
			for (int i = 0; i < tempTV.length; i++) {
				TVRemoteControlDataKey tempDataKey = tempTV[i];
				if (i != tempTV.length - 1) {
					sql.append("'").append(tempDataKey.getKey()).append("',");
				} else {
					sql.append("'").append(tempDataKey.getKey()).append("'");
				}
			}
			break;
		case 3:

			DVDRemoteControlDataKey[] tempDVD = DVDRemoteControlDataKey.values();
			for (int i = 0; i < tempDVD.length; i++) {
				DVDRemoteControlDataKey tempDataKey = tempDVD[i];
				if (i != tempDVD.length - 1) {
					sql.append("'").append(tempDataKey.getKey()).append("',");
				} else {
					sql.append("'").append(tempDataKey.getKey()).append("'");
				}
			}
			break;
		case 7:

			AirConditionRemoteControlDataKey[] tempAir = AirConditionRemoteControlDataKey.values();
			for (int i = 0; i < tempAir.length; i++) {
				AirConditionRemoteControlDataKey tempDataKey = tempAir[i];
				if (i != tempAir.length - 1) {
					sql.append("'").append(tempDataKey.getKey()).append("',");
				} else {
					sql.append("'").append(tempDataKey.getKey()).append("'");
				}
			}
			break;
		case 5:

			ProjectorRemoteControlDataKey[] tempProjector = ProjectorRemoteControlDataKey.values();
			for (int i = 0; i < tempProjector.length; i++) {
				ProjectorRemoteControlDataKey tempDataKey = tempProjector[i];
				if (i != tempProjector.length - 1) {
					sql.append("'").append(tempDataKey.getKey()).append("',");
				} else {
					sql.append("'").append(tempDataKey.getKey()).append("'");
				}
			}
			break;
		case 10:

			BoxRemoteControlDataKey[] tempBox = BoxRemoteControlDataKey.values();
			for (int i = 0; i < tempBox.length; i++) {
				BoxRemoteControlDataKey tempDataKey = tempBox[i];
				if (i != tempBox.length - 1) {
					sql.append("'").append(tempDataKey.getKey()).append("',");
				} else {
					sql.append("'").append(tempDataKey.getKey()).append("'");
				}
			}
			break;
		case 6:
			FannerRemoteControlDataKey[] tempFanner = FannerRemoteControlDataKey.values();
			for (int i = 0; i < tempFanner.length; i++) {
				FannerRemoteControlDataKey tempDataKey = tempFanner[i];
				if (i != tempFanner.length - 1) {
					sql.append("'").append(tempDataKey.getKey()).append("',");
				} else {
					sql.append("'").append(tempDataKey.getKey()).append("'");
				}
			}
			break;
		}
		sql.append(");");
		List<KeyMapValue> listView = sqliteDALKeyMapValue.getKeyMapValue(sql.toString());
		return listView;
	}

	@Override
	public void testSaveData(String key, String deviceId) {

		RemoteControl remoteControl = mBusinessRemoteControl.getRemoteControl(deviceId);
		RemoteControlData tempremoteControlData = mBusinessRemoteControlData.getRemoteControlDataByDeviceIdAndKey(deviceId, key);
		KeyMapValue keyMapValue = sqliteDALKeyMapValue.getKeyMapValueByValue(key);
		int result = -1;
		String value = "";
		if (!Utility.isEmpty(tempremoteControlData)) {
			value = tempremoteControlData.getRcdValue();
		}
		// The value comes from the stored row first and falls back to the key map id. If both are
		// missing, value stays empty and parseInt below fails, leaving result at -1.
		if (Utility.isEmpty(value) && !Utility.isEmpty(keyMapValue)) {
			value = keyMapValue.getKeyId() + "";
		}
		// remoteControl must exist for deviceId, since getServerId is called on it with no check.
		Log.i(TAG, "ServerId:" + remoteControl.getServerId() + " value:" + value + " key:" + key);
		try {
			result = ueiQuickSet.testLearnFinished(Integer.parseInt(remoteControl.getServerId()), Integer.parseInt(value), key);
		} catch (RemoteException e) {
			Log.e(TAG, " error:" + e.getMessage());
		} catch (NumberFormatException e) {
			Log.e(TAG, " error:" + e.getMessage());
		}
		// Results below 0x100, including the -1 left after any caught error, keep the resolved
		// value.
		if (result >= 0x100) {
			value = result + "";
			Contants.dataByte = value;
		}
		// The new row is inserted alongside any existing one; the stored row is not updated.
		if (Utility.isEmpty(tempremoteControlData) || result >= 0x100) {
			RemoteControlData tempremoteControlData1 = new RemoteControlData();
			tempremoteControlData1.setRcdType(Utility.getDeviceType(ctx));
			tempremoteControlData1.setRcdValue(value);
			tempremoteControlData1.setRcdKey(key);
			tempremoteControlData1.setRcDeviceId(deviceId);
			mBusinessRemoteControlData.insertRemoteControlData(tempremoteControlData1);
		}

	}

	@Override
	public void testLearnedCMD() {

		try {
			ueiQuickSet.testLearnedCMD();
		} catch (RemoteException e) {
			Log.i(TAG, "error:" + e.getMessage());
		}
	}

	// Each entry: provider;display name;code list;codeset index
	public static String[] uei_arr = { "BesTV;暂无(百事通);C2327,C4196,C4360,C4046;0", "BGCTV;暂无(北京);;0", "China Telecom;深圳电信(IPTV);C4196,C4065,C4011,C3937,C2913,C2917,C3995,C4063,C4270,C4360;2", "Dongguan Radio and TV;东莞广电;S7234,S7107;0",
			"Gehua;歌华有线;C3278,C0476;0", "I-Cable;I-Cable;C1374;0", "Now TV;Now TV;C2014,C2013,C2009;0", "OCN;东方有线;C3865,C3952;0", "Topway;天威视讯;C1991,C2983,C2581;1" };

	@Override
	public RemoteControl initDevice(String areaId, String provider) {
		for (int i = 0; i < uei_arr.length; i++) {
			String tempStr = uei_arr[i];
			// Matches the provider against a uei_arr field bounded by semicolons on both sides, in
			// practice the display name, and stops at the first hit.
			if (tempStr.contains(";" + provider + ";")) {
				String ueiProvider = tempStr;
				// The fourth field is the codeset index, e.g. "...;C1991,C2983,C2581;1" gives 1.
				int index = Integer.parseInt(ueiProvider.split(";")[3]);
				try {
					int devceTypeIndex = 1;
					Log.i("wave", "initDevice areaId" + areaId + "provider:" + provider + " deviceid:" + DataUtils.getdeviceId(ctx));
					RemoteControl remoteControl = mBusinessRemoteControl.getRemoteByDesc(areaId + provider);
					if (!Utility.isEmpty(remoteControl)) {
						DataUtils.stroedeviceId(remoteControl.getRcId(), ctx);
					} else {
						RemoteControl remoteControl1 = mBusinessRemoteControl.getRemoteByName("客厅电视机顶盒");
						// Order matters here: brands are loaded first, which also fills
						// deviceTypes; then the codesets for brand i are loaded, where i is this
						// entry's row in uei_arr; then the codeset is selected, and only after
						// that is the device added.
						getDeviceBrands(devceTypeIndex);
						ueiQuickSet.getCodesetResult(deviceTypes, devceTypeIndex, i);
						UEIQuicksetAppManager.getSetup().testCodeset(UEIQuicksetAppManager.getSession(), ueiQuickSet.getAuthKey(), index);
						IDevice iDevice = ueiQuickSet.addDevice(deviceTypes, devceTypeIndex, index, provider, available);
						if (Utility.isEmpty(remoteControl1)) {

							remoteControl1 = new RemoteControl();
							remoteControl1.setRcName(provider);
							// iDevice is used with no null check; if addDevice returns nothing,
							// the exception is caught and logged below.
							remoteControl1.setRcNameCH(iDevice.getBrand());
							remoteControl1.setRcSBType("" + devceTypeIndex);
							remoteControl1.setSource("U");
							remoteControl1.setServerId(iDevice.getId() + "");
							remoteControl1.setRcDescription(areaId + provider);
							remoteControl1 = mBusinessRemoteControl.insertRemoteControl(remoteControl1, "", true);
						} else {
							remoteControl1.setRcName(provider);
							remoteControl1.setRcNameCH(iDevice.getBrand());
							remoteControl1.setRcSBType("" + devceTypeIndex);
							remoteControl1.setSource("U");
							remoteControl1.setServerId(iDevice.getId() + "");
							remoteControl1.setRcDescription(areaId + provider);
							mBusinessRemoteControl.updateRemoteControlByID(remoteControl1);
						}
						// Here any Device gets key rows, unlike the IR-type check in
						// insertOrUpdateDevice.
						if (iDevice instanceof Device) {
							List<IRFunction> keyfun = ((Device) iDevice).getKeyFunctions();
							List<KeyMapValue> listKeyValue = getListKeyValue(Utility.getYaokanTypeByUEIID(devceTypeIndex));
							for (IRFunction irFunction : keyfun) {
								for (KeyMapValue keyMapValue : listKeyValue) {
									if (irFunction.Id == keyMapValue.getKeyId()) {
										RemoteControlData controlData = new RemoteControlData();
										controlData.setRcDeviceId(remoteControl1.getRcId());
										controlData.setRcdType("5");
										controlData.setRcdKey(keyMapValue.getKeyValue());
										controlData.setRcdValue(irFunction.Id + "");
										remoteControlData.insertRemoteControlData(controlData);
									}
								}
							}
						}
						// Makes the new or updated row the current device once its key rows are
						// written.
						DataUtils.stroedeviceId(remoteControl1.getRcId(), ctx);
					}
				} catch (Exception e) {
					Log.i(TAG, "exception:" + e.getMessage());
				}
				break;
			}
		}
		return null;
	}

}
