/*
 * Defines a Binder callback interface through which a speech synthesis engine reports progress,
 * playback start and end, interruption, init results, pause, resume and generic events.
 * Stub.asInterface hands back the local implementation when the binder lives in the same process
 * and otherwise wraps it in Proxy. Each Proxy method writes the interface token and its arguments
 * into a Parcel and sends it one-way under a fixed transaction code. Stub.onTransact checks the
 * token, reads the arguments back in the same order and calls the matching method on the
 * implementation. Both sides must agree on the codes and on argument order for a call to arrive
 * intact.
 */
package com.iflytek.business.speech;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SynthesizerListener extends IInterface {
	public abstract static class Stub extends Binder implements SynthesizerListener {

		/**
		 * Written as the interface token by every Proxy call and checked by enforceInterface in
		 * onTransact, so a parcel built for a different interface is rejected.
		 */
		private static final String DESCRIPTOR = "com.iflytek.business.speech.SynthesizerListener";

		/**
		 * Codes shared by Proxy and onTransact; a peer built with different numbers would have its
		 * calls dispatched to the wrong method.
		 */
		static final int TRANSACTION_onProgressCallBack = 1;
		static final int TRANSACTION_onPlayBeginCallBack = 2;
		static final int TRANSACTION_onPlayCompletedCallBack = 3;
		static final int TRANSACTION_onInterruptedCallback = 4;
		static final int TRANSACTION_onInit = 5;
		static final int TRANSACTION_onSpeakPaused = 6;
		static final int TRANSACTION_onSpeakResumed = 7;
		static final int TRANSACTION_onEvent = 8;

		public Stub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface finds it and
			// asInterface can skip the Proxy in-process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, a same-process binder gives the implementation itself, and any
		 * other binder is wrapped in a new Proxy.
		 */
		public static SynthesizerListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof SynthesizerListener) {
				return (SynthesizerListener) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			int i;
			Bundle _arg2;
			switch (code) {
			// Standard descriptor query, the only case that writes to reply; every callback below
			// is one-way and has no reply parcel.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onProgressCallBack:
				data.enforceInterface(DESCRIPTOR);
				i = data.readInt();
				onProgressCallBack(i);
				return true;
			case TRANSACTION_onPlayBeginCallBack:
				data.enforceInterface(DESCRIPTOR);
				onPlayBeginCallBack();
				return true;
			case TRANSACTION_onPlayCompletedCallBack:
				data.enforceInterface(DESCRIPTOR);
				i = data.readInt();
				onPlayCompletedCallBack(i);
				return true;
			case TRANSACTION_onInterruptedCallback:
				data.enforceInterface(DESCRIPTOR);
				onInterruptedCallback();
				return true;
			case TRANSACTION_onInit:
				data.enforceInterface(DESCRIPTOR);
				i = data.readInt();
				onInit(i);
				return true;
			case TRANSACTION_onSpeakPaused:
				data.enforceInterface(DESCRIPTOR);
				onSpeakPaused();
				return true;
			case TRANSACTION_onSpeakResumed:
				data.enforceInterface(DESCRIPTOR);
				onSpeakResumed();
				return true;
			case TRANSACTION_onEvent:
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				int arg1 = data.readInt();
				int arg2 = data.readInt();
				// Presence flag written by Proxy.onEvent: 1 means a Bundle follows and 0 means the
				// Bundle argument is null.
				if (0 != data.readInt()) {
					_arg2 = Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg2 = null;
				}
				onEvent(arg0, arg1, arg2, _arg2);
				return true;
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements SynthesizerListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onProgressCallBack(int progress) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(progress);
					// FLAG_ONEWAY makes transact return without waiting, so reply is null and an
					// exception in the remote implementation is not reported back here.
					mRemote.transact(TRANSACTION_onProgressCallBack, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws.
					_data.recycle();
				}
			}

			@Override
			public void onPlayBeginCallBack() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onPlayBeginCallBack, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onPlayCompletedCallBack(int error) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(error);
					mRemote.transact(TRANSACTION_onPlayCompletedCallBack, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onInterruptedCallback() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onInterruptedCallback, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onInit(int code) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(code);
					mRemote.transact(TRANSACTION_onInit, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onSpeakPaused() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onSpeakPaused, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onSpeakResumed() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onSpeakResumed, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The write order here (three ints, presence flag, optional Bundle) must match
					// the read order in the TRANSACTION_onEvent case.
					_data.writeInt(eventType);
					_data.writeInt(arg1);
					_data.writeInt(arg2);
					if (obj != null) {
						_data.writeInt(1);
						obj.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onEvent, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}
	}

	public void onProgressCallBack(int iprogress) throws RemoteException;

	public void onPlayBeginCallBack() throws RemoteException;

	public void onPlayCompletedCallBack(int error) throws RemoteException;

	public void onInterruptedCallback() throws RemoteException;

	public void onInit(int code) throws RemoteException;

	public void onSpeakPaused() throws RemoteException;

	public void onSpeakResumed() throws RemoteException;

	/**
	 * The Bundle may arrive as null when the sender passed none.
	 */
	public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) throws RemoteException;

}
