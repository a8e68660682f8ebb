/*
 * Defines a callback interface that a recognition service uses to report progress and results
 * across processes, together with its Binder plumbing. Stub is the receiving side: a local
 * listener extends it, and onTransact decodes each incoming parcel and calls the matching method.
 * Proxy is the sending side: each method writes an interface token and its arguments into a parcel
 * and sends it one-way, so the caller neither waits nor gets a reply. Both sides must agree on the
 * transaction codes and on the order and encoding of every argument, or decoding breaks.
 */
package com.iflytek.business.speech;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RecognitionListener extends IInterface {

	public abstract class Stub extends Binder implements RecognitionListener {

		/**
		 * Written as the interface token by Proxy and checked by enforceInterface in onTransact.
		 * It is also the key under which a Stub registers itself for local lookup.
		 */
		private static final String DESCRIPTOR = "com.iflytek.business.speech.RecognitionListener";

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so onEvent is
		 * FIRST_CALL_TRANSACTION + 12. Any peer speaking this descriptor must use the same
		 * numbering.
		 */
		static final int TRANSACTION_onGrammarResult = IBinder.FIRST_CALL_TRANSACTION;

		static final int TRANSACTION_onInit = IBinder.FIRST_CALL_TRANSACTION + 1;

		static final int TRANSACTION_onRecordStart = IBinder.FIRST_CALL_TRANSACTION + 2;

		static final int TRANSACTION_onSpeechStart = IBinder.FIRST_CALL_TRANSACTION + 3;

		static final int TRANSACTION_onSpeechEnd = IBinder.FIRST_CALL_TRANSACTION + 4;

		static final int TRANSACTION_onRecordEnd = IBinder.FIRST_CALL_TRANSACTION + 5;

		static final int TRANSACTION_onVolumeGet = IBinder.FIRST_CALL_TRANSACTION + 6;

		static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 7;

		static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 8;

		static final int TRANSACTION_onPartialResult = IBinder.FIRST_CALL_TRANSACTION + 9;

		static final int TRANSACTION_onEnd = IBinder.FIRST_CALL_TRANSACTION + 10;

		static final int TRANSACTION_onBuffer = IBinder.FIRST_CALL_TRANSACTION + 11;

		static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 12;

		/**
		 * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface can
		 * return it directly when the binder lives in the same process.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder and the local object itself if the binder was created in
		 * this process. Otherwise it returns a Proxy that forwards calls through transact.
		 */
		public static RecognitionListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof RecognitionListener))) {
				return ((RecognitionListener) iin);
			}
			return new RecognitionListener.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// Each method branch runs enforceInterface first, which throws SecurityException if
			// the parcel starts with another token. Arguments are read in exactly the order Proxy
			// writes them. The reply parcel is written only for INTERFACE_TRANSACTION, matching
			// the one-way sends.
			switch (code) {
			// Answers the standard descriptor query so a peer can tell which interface this binder
			// implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onGrammarResult: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				String _arg1;
				_arg1 = data.readString();
				int _arg2;
				_arg2 = data.readInt();
				this.onGrammarResult(_arg0, _arg1, _arg2);
				return true;
			}

			case TRANSACTION_onInit: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();

				this.onInit(_arg0);
				return true;
			}

			case TRANSACTION_onRecordStart: {
				data.enforceInterface(DESCRIPTOR);
				this.onRecordStart();
				return true;
			}

			case TRANSACTION_onSpeechStart: {
				data.enforceInterface(DESCRIPTOR);
				this.onSpeechStart();
				return true;
			}

			case TRANSACTION_onSpeechEnd: {
				data.enforceInterface(DESCRIPTOR);
				this.onSpeechEnd();
				return true;
			}

			case TRANSACTION_onRecordEnd: {
				data.enforceInterface(DESCRIPTOR);
				this.onRecordEnd();
				return true;
			}

			case TRANSACTION_onVolumeGet: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.onVolumeGet(_arg0);
				return true;
			}

			case TRANSACTION_onError: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.onError(_arg0);
				return true;
			}

			case TRANSACTION_onResult: {
				data.enforceInterface(DESCRIPTOR);
				RecognizerResult _arg0;
				// A leading int marks presence: 0 means the sender passed null, and any other
				// value means a parcelled RecognizerResult follows.
				if ((0 != data.readInt())) {
					_arg0 = RecognizerResult.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.onResult(_arg0);
				return true;
			}

			case TRANSACTION_onPartialResult: {
				data.enforceInterface(DESCRIPTOR);
				RecognizerResult _arg0;
				if ((0 != data.readInt())) {
					_arg0 = RecognizerResult.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.onPartialResult(_arg0);
				return true;
			}

			case TRANSACTION_onEnd: {
				data.enforceInterface(DESCRIPTOR);
				Intent _arg0;
				if ((0 != data.readInt())) {
					_arg0 = Intent.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}

				this.onEnd(_arg0);
				return true;
			}
			case TRANSACTION_onBuffer: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0;
				// createByteArray returns null when the sender wrote a null array, so onBuffer may
				// receive null.
				_arg0 = data.createByteArray();
				this.onBuffer(_arg0);
				return true;
			}

			case TRANSACTION_onEvent: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				int _arg1;
				_arg1 = data.readInt();
				int _arg2;
				_arg2 = data.readInt();
				Bundle _arg3;
				// The Bundle follows the three ints and is preceded by its own presence flag.
				if ((0 != data.readInt())) {
					_arg3 = Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg3 = null;
				}
				this.onEvent(_arg0, _arg1, _arg2, _arg3);
				return true;
			}
			}
			// Unknown codes fall back to Binder's default handling, which returns false.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Holds the remote binder and turns each interface call into a transaction on it.
		 */
		private static class Proxy implements RecognitionListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onGrammarResult(int errorCode, String grammarId,
					int ruleCount) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errorCode);
					_data.writeString(grammarId);
					_data.writeInt(ruleCount);
					// With FLAG_ONEWAY and a null reply parcel, transact returns once the data is
					// queued, and exceptions thrown by the remote implementation never come back
					// here. The parcel is recycled in finally whether or not transact throws.
					mRemote.transact(TRANSACTION_onGrammarResult, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onInit(int errorCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errorCode);
					mRemote.transact(TRANSACTION_onInit, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onRecordStart() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onRecordStart, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onSpeechStart() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onSpeechStart, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onSpeechEnd() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onSpeechEnd, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onRecordEnd() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onRecordEnd, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onVolumeGet(int volume) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(volume);
					mRemote.transact(TRANSACTION_onVolumeGet, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onError(int errorCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errorCode);
					mRemote.transact(TRANSACTION_onError, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onResult(RecognizerResult results)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 and then the object, or 0 alone for null, which is the format the
					// matching Stub branch decodes.
					if ((results != null)) {
						_data.writeInt(1);
						results.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_onResult, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onPartialResult(RecognizerResult results)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((results != null)) {
						_data.writeInt(1);
						results.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_onPartialResult, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onEnd(Intent data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((data != null)) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_onEnd, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onBuffer(byte[] buffer) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null array is written as length -1, which the receiving side turns back
					// into null.
					_data.writeByteArray(buffer);
					mRemote.transact(TRANSACTION_onBuffer, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle extras)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(eventType);
					_data.writeInt(arg1);
					_data.writeInt(arg2);
					if ((extras != null)) {
						_data.writeInt(1);
						extras.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_onEvent, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}// end Proxy
	}

	/**
	 * On the receiving side these are invoked with the values Stub decoded. Through a Proxy each
	 * is a fire-and-forget call that can still throw RemoteException, for example when the remote
	 * process has died.
	 */
	public void onGrammarResult(int errorCode, String grammarId, int ruleCount)
			throws RemoteException;

	public void onInit(int errorCode) throws RemoteException;

	public void onRecordStart() throws RemoteException;

	public void onSpeechStart() throws RemoteException;

	public void onSpeechEnd() throws RemoteException;

	public void onRecordEnd() throws RemoteException;

	public void onVolumeGet(int volume) throws RemoteException;

	public void onError(int errorCode) throws RemoteException;

	/**
	 * results is null when the sender passed null.
	 */
	public void onResult(RecognizerResult results) throws RemoteException;

	public void onPartialResult(RecognizerResult results)
			throws RemoteException;

	public void onEnd(Intent data) throws RemoteException;

	public void onBuffer(byte[] buffer) throws RemoteException;

	/**
	 * extras is null when the sender passed null.
	 */
	public void onEvent(int eventType, int arg1, int arg2, Bundle extras)
			throws RemoteException;
}
