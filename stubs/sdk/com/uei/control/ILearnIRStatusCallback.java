package com.uei.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the UEI QuickSet learn callback (a remote interface). There is no QuickSet service
 * here, so nothing ever calls it.
 */
public interface ILearnIRStatusCallback extends IInterface {
	void learnIRReady(int status) throws RemoteException;

	void learnIRCompleted(int status) throws RemoteException;

	/**
	 * Unlike an AIDL-generated Stub, this one has no onTransact, so binder calls never reach the
	 * two methods.
	 */
	public static abstract class Stub extends Binder implements ILearnIRStatusCallback {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
