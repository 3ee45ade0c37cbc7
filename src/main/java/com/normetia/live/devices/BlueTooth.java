/*
 * Sends IR commands and learn requests as bytes through the BluetoothControlService singleton, and
 * turns learned data into the text stored in Contants.dataByte. Connection state is read from the
 * service itself, so writeBluetooth shows a toast instead of writing while the service is not in
 * state 3. Handlers given to the constructor, setHandler or reqConnDevice are passed on to the
 * service.
 */
package com.normetia.live.devices;

import android.content.Context;
import android.os.Handler;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.services.bluetooth.BluetoothControlService;
import com.normetia.live.services.business.DisposeLearnData;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

public class BlueTooth extends Devices {

	private BluetoothHandler bthandler;

	public BlueTooth(Context ct, Handler mHandler) {

		mContext = ct;
		bthandler = (BluetoothHandler) mHandler;
		if (!Utility.isEmpty(bthandler.getHd())) {
			BluetoothControlService.getInstance().setmHandler(
					bthandler.getHd());
		}
	}

	private Context mContext;

	@Override
	public String getDeviceName() {
		return "bluetool";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		// Returns false whether or not the write happened, as do the string overload and
		// startLearn.
		writeBluetooth(mContext, aCMD);

		return false;
	}

	private static final String TAG = "BlueTooth";

	@Override
	public boolean sendCMD(String sCMD) {
		Log.i(TAG, "sendCMD:" + sCMD);
		// The string goes straight to Utility.str2Byte, without the trimSytax step ANDA and HTCONE
		// apply.
		byte[] aCMD = Utility.str2Byte(sCMD);
		sendCMD(aCMD);
		return false;
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		writeBluetooth(mContext, pickCommand());

		return false;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		// Always reports usable, so DeviceCtrl takes Bluetooth whenever its probe reaches it.
		setStatus(1);
		setConnStatus(1);
		return true;
	}

	@Override
	public boolean close() {
		
		if (getConnStatus() == 1) {
			BluetoothControlService.getInstance().stop();
		}
		
		// Only the connStatus field changes; getConnStatus still reports the service state.
		setConnStatus(0);
		return false;
	}

	/**
	 * 需要要发送的数据组装成byte[]
	 */
	public static byte[] pickCommand() {
		byte learnFixedOne = Integer.valueOf("0x30".substring(2), 16)
				.byteValue();
		byte learnFixedTwo = Integer.valueOf("0x10".substring(2), 16)
				.byteValue();
		byte[] dataByte = new byte[3];
		// With the fixed bytes, 0x30 + 0x10 = 0x40, so the command is {0x30, 0x10, 0x40}.
		byte pickCommandChecksum = (byte) ((learnFixedOne + learnFixedTwo) & 0xFF);// 校验和
		dataByte[0] = learnFixedOne;
		dataByte[1] = learnFixedTwo;
		dataByte[2] = pickCommandChecksum;
		Log.e("pickCommandChecksum", "" + pickCommandChecksum);
		return dataByte;
	}

	public void writeBluetooth(Context mContext, byte[] command) {
		if (getConnStatus() == 0) {
			UiUtility.showToast(mContext, R.string.bluetooth_no_connectioned);
		} else {
			BluetoothControlService.getInstance().write(command);
		}
	}

	/**
	 * 这是对学习到的数据进行处理
	 */
	public static void processingData(byte[] pickData) {
		// Precondition: pickData holds at least 110 bytes; each is widened as unsigned, e.g. byte
		// -1 becomes 255.
		int[] readData = new int[110];
		int readDataLength = readData.length;
		String readData1 = "";
		for (int i = 0; i < readDataLength; i++) {
			readData[i] = (int) pickData[i] & 0xFF;// byte 转int
			readData1 += readData[i] + ",";
		}
		Log.e("learn data", "处理前的数据: " + readData1);
		DisposeLearnData disposeLearnData = new DisposeLearnData();
		int[] sendData = disposeLearnData.GetDataMain(readData,
				readData.length);

		// Elements 10 to 14 of the result summing to zero mean nothing was learned and
		// Contants.dataByte becomes null; otherwise the first 112 values are read, so GetDataMain
		// must return at least 112.
		int sum = 0;
		for (int h = 10; h < 15; h++) {
			sum += sendData[h];
		}
		if (sum == 0) {
			Contants.dataByte = null;
		} else {
			String readData2 = "";
			for (int i = 0; i < 112; i++) {
				readData2 += sendData[i] + ",";
			}
			Log.e("learn data", "处理后的数据: " + readData2);
			Contants.dataByte = Utility.byte2Str(Utility
					.intToByteArray(sendData));
		}
	}

	@Override
	public void setHandler(Handler handler) {
		bthandler.setHd(handler);
		if (!Utility.isEmpty(handler)) {
			BluetoothControlService.getInstance().setmHandler(handler);
		}
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getStatus() {
		return this.status;
	}

	@Override
	public void setConnStatus(int connStatus) {
		this.connStatus = connStatus;
	}

	@Override
	public int getConnStatus() {
		// State 3 of the service maps to 1 and every other state to 0.
		return (BluetoothControlService.getInstance().getState() == 3 )?1:0;
	}

	@Override
	public void reqConnDevice(Handler mBluetoothControlHandler) {
		BluetoothControlService.getInstance().setmHandler(mBluetoothControlHandler);
		if (BluetoothControlService.getInstance() != null) {
			// The service is started only from state 0, so repeated calls do not restart it.
			if (BluetoothControlService.getInstance().getState() == 0) {
				BluetoothControlService.getInstance().start();
			}
		}

	}

}
