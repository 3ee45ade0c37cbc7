/*
 * Lists Bluetooth devices in one list and returns the address of the tapped one. Paired devices
 * are added at start, and a BroadcastReceiver adds devices found by discovery and re-enables the
 * scan button when discovery ends. addDevice appends to mAddresses and to the adapter together, so
 * a row position always indexes its address, and an address is never listed twice. Without a
 * Bluetooth adapter the screen only shows a message and registers no receiver; onDestroy matches
 * this by unregistering only when mBtAdapter is set.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙设备列表：列出已配对的设备和搜索到的设备，选中后把 MAC 地址放在 EXTRA_DEVICE_ADDRESS 中返回。
 * Extra "action": "search" starts a device search at once, "connect" lists the paired devices and
 * searches only when the scan button is pressed. Cancel returns RESULT_CANCELED without data.
 */
public class DeviceListActivity extends Activity {
	private static final String TAG = "DeviceListActivity";
	/** 返回的设备地址 */
	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mDevicesAdapter;
	/** 与列表行一一对应的地址 */
	private List<String> mAddresses = new ArrayList<String>();
	private TextView mTitle, mStatus;
	private Button mScanButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_device_list);
		// Default result, so leaving through cancel or Back returns RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);

		mTitle = (TextView) findViewById(R.id.device_list_title);
		mStatus = (TextView) findViewById(R.id.device_list_status);
		mScanButton = (Button) findViewById(R.id.device_list_scan);
		ListView listView = (ListView) findViewById(R.id.device_list);
		mDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mDevicesAdapter);
		listView.setOnItemClickListener(mDeviceClickListener);
		mScanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doDiscovery();
			}
		});
		findViewById(R.id.device_list_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on hardware without Bluetooth; returning here skips
		// registerReceiver, and the list stays empty, so no row can be tapped.
		if (mBtAdapter == null) {
			mStatus.setText("This phone has no Bluetooth");
			mScanButton.setEnabled(false);
			return;
		}
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Registered before any discovery can start, so no ACTION_FOUND broadcast is missed.
		registerReceiver(mReceiver, filter);

		showBondedDevices();
		if ("search".equals(getIntent().getStringExtra("action"))) {
			doDiscovery();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBtAdapter != null) {
			// Discovery runs across the whole system and keeps going after this activity is gone
			// unless it is cancelled here.
			mBtAdapter.cancelDiscovery();
			unregisterReceiver(mReceiver);
		}
	}

	/** 已配对设备 */
	private void showBondedDevices() {
		Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
		if (!Utility.isEmpty(pairedDevices)) {
			for (BluetoothDevice device : pairedDevices) {
				addDevice(device, "paired");
			}
		}
		mStatus.setText(mAddresses.isEmpty() ? "No paired devices" : "Pick a device to connect");
	}

	private void addDevice(BluetoothDevice device, String kind) {
		String address = device.getAddress();
		// Drops null addresses and repeats, so a paired device that discovery reports again keeps
		// its first row, labelled paired.
		if (address == null || mAddresses.contains(address)) {
			return;
		}
		String name = device.getName();
		mAddresses.add(address);
		// Each row shows the name and kind on the first line and the address on the second; an
		// empty name shows as, for example, Unknown device (new).
		mDevicesAdapter.add((Utility.isEmpty(name) ? "Unknown device" : name) + " (" + kind + ")\n" + address);
	}

	/** 搜索设备，搜索中再次调用会重新开始 */
	private void doDiscovery() {
		Log.i(TAG, "doDiscovery");
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}
		mTitle.setText("Searching for devices…");
		mStatus.setText("Searching…");
		// The button stays disabled until ACTION_DISCOVERY_FINISHED re-enables it in mReceiver, so
		// no second search is started from the button while one runs.
		mScanButton.setEnabled(false);
		mBtAdapter.startDiscovery();
	}

	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 连接前停止搜索，搜索会拖慢连接
			mBtAdapter.cancelDiscovery();
			Intent intent = new Intent();
			// position indexes mAddresses, because addDevice added each row and its address at the
			// same time.
			intent.putExtra(EXTRA_DEVICE_ADDRESS, mAddresses.get(position));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null) {
					// A device found by discovery may already be bonded; those are labelled paired
					// and all others new.
					addDevice(device, device.getBondState() == BluetoothDevice.BOND_BONDED ? "paired" : "new");
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				mTitle.setText("Select a device");
				mStatus.setText(mAddresses.isEmpty() ? "No devices found" : "Pick a device to connect");
				mScanButton.setEnabled(true);
			}
		}
	};
}
