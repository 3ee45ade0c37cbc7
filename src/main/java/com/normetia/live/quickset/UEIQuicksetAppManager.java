/*
 * Declares the setup calls that a QuickSet session offers and hands out the current setup
 * interface and session number. Each Setup call takes the session number and an auth key, apart
 * from the callback registration calls. Any of them may throw RemoteException.
 */
package com.normetia.live.quickset;

import android.os.RemoteException;

import com.uei.control.ILearnIRStatusCallback;
import com.uei.control.SetupMapResult;

/**
 * 持有与QuickSet服务的会话. 本机没有QuickSet服务时getSetup()为null.
 */
public class UEIQuicksetAppManager {

	/**
	 * QuickSet服务的设置接口
	 */
	public interface Setup {
		public SetupMapResult createSetupMap(int session, String authKey, int brandIndex, int maxMatchTests,
				int maxTotalTests) throws RemoteException;

		public String[] testCodeset(int session, String authKey, int codesetIndex) throws RemoteException;

		public int testFunctionStartIR(int session, String authKey, int functionIndex) throws RemoteException;

		public int testFunctionStopIR(int session, String authKey) throws RemoteException;

		public void registerLearnIRStatusCallback(ILearnIRStatusCallback callback) throws RemoteException;

		public void unregisterLearnIRStatusCallback(ILearnIRStatusCallback callback) throws RemoteException;
	}

	// 本机没有QuickSet服务可绑定: 没有设置接口, 也没有会话
	public static Setup getSetup() {
		// Always null as written, so every caller must check for null before it calls Setup
		// methods.
		return null;
	}

	public static int getSession() {
		// Always 0, paired with the null setup.
		return 0;
	}
}
