/*
 * Keeps at most one RFCOMM link to a Bluetooth IR transmitter. connect starts a ConnectThread; a
 * successful connect hands the socket to a ConnectedThread, which reads frames, and write sends
 * through it. State changes happen under the service lock, and every connect, start or stop first
 * cancels both threads. Results reach the UI only as messages to the handler set with setmHandler.
 * The failure and loss callbacks take the calling thread, so a thread that has already been
 * replaced cannot change the current state.
 */
package com.normetia.live.services.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.normetia.live.utils.BluetoothControlHandler;
import com.normetia.live.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙红外转发器的连接服务(RFCOMM 串口).
 * 发给handler的消息: 1 状态变化(arg1: 0 无, 1 等待, 2 连接中, 3 已连接, 4 连接失败请选择设备, 5 连接断开),
 * 2 收到的数据(obj: 110字节), 4 已连接的设备名(Bundle "device_name"), 5 提示文字(Bundle "toast").
 */
public class BluetoothControlService {
	private static final String TAG = "BluetoothControlService";
	// 串口服务(SPP)的UUID
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final int STATE_NONE = 0;
	private static final int STATE_LISTEN = 1;
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTED = 3;
	private static final int MESSAGE_STATE_CHANGE = 1;
	private static final int MESSAGE_READ = 2;
	private static final int MESSAGE_DEVICE_NAME = 4;
	private static final int MESSAGE_TOAST = 5;
	/**
	 * Has the same value 4 as MESSAGE_DEVICE_NAME, but it is sent as arg1 of a state-change
	 * message, not as a message kind.
	 */
	private static final int CHOOSE_DEVICE = 4;
	private static final int CONNECTION_LOST = 5;
	private static final String TOAST = "toast";
	// 学习数据一帧的长度
	private static final int FRAME_LENGTH = 110;

	private static BluetoothControlService mService;
	private Handler mHandler;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;
	/**
	 * Changed only under the service lock; getState reads it under the same lock.
	 */
	private int mState = STATE_NONE;

	private BluetoothControlService() {
	}

	public static synchronized BluetoothControlService getInstance() {
		if (mService == null) {
			mService = new BluetoothControlService();
		}
		return mService;
	}

	public synchronized void setmHandler(Handler handler) {
		this.mHandler = handler;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		mState = state;
		// Every state change is also reported to the handler, with the new state as arg1.
		post(MESSAGE_STATE_CHANGE, state, null, null, null);
	}

	private synchronized void post(int what, int arg1, Object obj, String key, String value) {
		// Without a handler, messages are dropped, not queued.
		if (mHandler == null) {
			return;
		}
		// arg2 is always -1; a non-null key adds a Bundle with that one entry.
		Message msg = mHandler.obtainMessage(what, arg1, -1, obj);
		if (key != null) {
			Bundle bundle = new Bundle();
			bundle.putString(key, value);
			msg.setData(bundle);
		}
		mHandler.sendMessage(msg);
	}

	/**
	 * 进入等待连接状态
	 */
	public synchronized void start() {
		cancelThreads();
		setState(STATE_LISTEN);
	}

	/**
	 * 连接设备
	 */
	public synchronized void connect(BluetoothDevice device) {
		Log.i(TAG, "connect to: " + device);
		cancelThreads();
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
		// The state is set after the thread starts but while the lock is still held, so a fast
		// failure cannot be reported first: connectionFailed has to wait for the lock.
		setState(STATE_CONNECTING);
	}

	/**
	 * 断开并停止
	 */
	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	/**
	 * 发送数据,未连接时不发
	 */
	public void write(byte[] out) {
		ConnectedThread r;
		// The thread is taken under the lock but the write happens outside it, so a slow write
		// does not block connect, stop or the callbacks. In the connected state mConnectedThread
		// is set, because connected assigns it before changing the state.
		synchronized (this) {
			if (mState != STATE_CONNECTED) {
				return;
			}
			r = mConnectedThread;
		}
		r.write(out);
	}

	/**
	 * Not synchronized itself; every caller already holds the service lock.
	 */
	private void cancelThreads() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		// The connect thread ends on its own after this call. It is dropped without cancel,
		// because cancel would close the socket that was just handed over.
		mConnectThread = null;
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
		}
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();
		String name = device.getName();
		// Uses the device address when the name is not known.
		post(MESSAGE_DEVICE_NAME, 0, null, BluetoothControlHandler.DEVICE_NAME, name == null ? device.getAddress() : name);
		setState(STATE_CONNECTED);
	}

	private synchronized void connectionFailed(ConnectThread thread) {
		// A thread that a newer connect replaced, or that stop cancelled, reports nothing.
		if (thread != mConnectThread) {
			return;
		}
		mConnectThread = null;
		// mState is set directly, so no listen state is posted; after the toast the handler gets
		// arg1 4 (choose a device) instead.
		mState = STATE_LISTEN;
		post(MESSAGE_TOAST, 0, null, TOAST, "无法连接设备");
		post(MESSAGE_STATE_CHANGE, CHOOSE_DEVICE, null, null, null);
	}

	private synchronized void connectionLost(ConnectedThread thread) {
		if (thread != mConnectedThread) {
			return;
		}
		mConnectedThread = null;
		mState = STATE_LISTEN;
		// Same pattern as connectionFailed: the state goes back to listen, but arg1 5 tells the
		// handler the link was lost.
		post(MESSAGE_STATE_CHANGE, CONNECTION_LOST, null, null, null);
	}

	private static void close(BluetoothSocket socket) {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * 连接线程
	 */
	private class ConnectThread extends Thread {
		private final BluetoothDevice mmDevice;
		private BluetoothSocket mmSocket;

		ConnectThread(BluetoothDevice device) {
			mmDevice = device;
		}

		@Override
		public void run() {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			try {
				if (adapter != null) {
					adapter.cancelDiscovery();
				}
				BluetoothSocket socket = mmDevice.createRfcommSocketToServiceRecord(SPP_UUID);
				// Stored under this thread's lock so that cancel, which takes the same lock, sees
				// the socket and can close it to abort a blocking connect.
				synchronized (this) {
					mmSocket = socket;
				}
				// Blocks until the link is up or fails; if cancel closes the socket, connect
				// throws and the thread ends in the catch.
				socket.connect();
			} catch (Exception e) {
				Log.e(TAG, "connect failed: " + e.getMessage());
				close(mmSocket);
				connectionFailed(this);
				return;
			}
			synchronized (BluetoothControlService.this) {
				// A stop or a new connect during the blocking connect replaced this thread, so the
				// new socket is closed and never used.
				if (mConnectThread != this) {
					close(mmSocket);
					return;
				}
				connected(mmSocket, mmDevice);
			}
		}

		synchronized void cancel() {
			close(mmSocket);
		}
	}

	/**
	 * 已连接线程:读取转发器发来的数据
	 */
	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;
		private InputStream mmInStream;
		private OutputStream mmOutStream;

		ConnectedThread(BluetoothSocket socket) {
			mmSocket = socket;
			try {
				mmInStream = socket.getInputStream();
				mmOutStream = socket.getOutputStream();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		@Override
		public void run() {
			// The frame buffer keeps partial data from one read to the next.
			byte[] frame = new byte[FRAME_LENGTH];
			int count = 0;
			byte[] buffer = new byte[1024];
			try {
				while (true) {
					int n = mmInStream.read(buffer);
					if (n < 0) {
						break;
					}
					// 凑满一帧(110字节)再交给handler
					for (int i = 0; i < n; i++) {
						frame[count++] = buffer[i];
						if (count == FRAME_LENGTH) {
							post(MESSAGE_READ, FRAME_LENGTH, frame, null, null);
							// A new array is allocated after each post because the handler keeps a
							// reference to the one it was sent.
							frame = new byte[FRAME_LENGTH];
							count = 0;
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "disconnected: " + e.getMessage());
			}
			// End of stream, or an exception such as the one caused by cancel closing the socket,
			// reports the loss; it is ignored if this thread was already replaced.
			connectionLost(this);
		}

		void write(byte[] out) {
			try {
				// Write errors are only logged and do not end the connection; only a failing read
				// does.
				mmOutStream.write(out);
				mmOutStream.flush();
			} catch (Exception e) {
				Log.e(TAG, "write failed: " + e.getMessage());
			}
		}

		void cancel() {
			close(mmSocket);
		}
	}
}
