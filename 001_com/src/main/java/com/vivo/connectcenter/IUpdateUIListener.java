/*
 * Defines a Binder callback contract for device, service-support, usage-state, property and
 * business-info notifications, and carries each one across processes. A caller holding an IBinder
 * calls Stub.asInterface, which returns the local object in the same process or a Proxy otherwise.
 * The Proxy writes each argument into a Parcel under a numbered transaction code, and the
 * receiving Stub.onTransact reads them back in the same order and calls the matching method on the
 * concrete subclass. _Parcel puts a 0/1 null marker in front of Parcelable values, and Default
 * supplies do-nothing bodies.
 */
package com.vivo.connectcenter;

public interface IUpdateUIListener extends android.os.IInterface {

	/**
	 * Interface token written first by every Proxy call and checked by onTransact; both sides must
	 * use the same string or enforceInterface rejects the call.
	 */
	java.lang.String DESCRIPTOR = "com.vivo.connectcenter.IUpdateUIListener";

	public abstract class Stub extends android.os.Binder implements com.vivo.connectcenter.IUpdateUIListener {

		/**
		 * Construct the stub and attach it to the interface.
		 */
		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// finds it when caller and receiver share a process, skipping the Parcel round trip.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.vivo.connectcenter.IUpdateUIListener interface, generating a
		 * proxy if needed.
		 */
		public static com.vivo.connectcenter.IUpdateUIListener asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A non-null result means the binder lives in this process, so the object is returned
			// as is and calls run directly; otherwise each call goes through a Proxy and a
			// transaction.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.vivo.connectcenter.IUpdateUIListener))) {
				return ((com.vivo.connectcenter.IUpdateUIListener) iin);
			}
			return new com.vivo.connectcenter.IUpdateUIListener.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
		    int flags) throws android.os.RemoteException {
			// Only method codes are checked for the interface token; INTERFACE_TRANSACTION lies
			// outside this range and is answered below without one.
			if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onViewUpdate: {
				com.vivo.connectcenter.bean.DeviceInfo _arg0;
				// A leading int of 0 yields a null DeviceInfo; any other value is followed by the
				// object's fields.
				_arg0 = _Parcel.readTypedObject(data,
				    com.vivo.connectcenter.bean.DeviceInfo.CREATOR);
				this.onViewUpdate(_arg0);
				reply.writeNoException();
				// The possibly modified argument is written back into the reply with the same null
				// marker, so the Proxy can copy the callee's changes into the caller's object.
				_Parcel.writeTypedObject(reply, _arg0, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			case TRANSACTION_onSupportServiceChanged: {
				java.lang.String _arg0;
				_arg0 = data.readString();
				java.lang.String _arg1;
				_arg1 = data.readString();
				boolean _arg2;
				// Booleans travel as ints; the Proxy writes 1 or 0, and any non-zero value reads
				// as true.
				_arg2 = (0 != data.readInt());
				this.onSupportServiceChanged(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onUsingStateChanged: {
				java.lang.String _arg0;
				_arg0 = data.readString();
				int _arg1;
				_arg1 = data.readInt();
				this.onUsingStateChanged(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onPropertyChangeChanged: {
				java.lang.String _arg0;
				_arg0 = data.readString();
				java.lang.String _arg1;
				_arg1 = data.readString();
				java.lang.String _arg2;
				_arg2 = data.readString();
				this.onPropertyChangeChanged(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onBusinessInfoChange: {
				java.lang.String _arg0;
				_arg0 = data.readString();
				java.lang.String _arg1;
				_arg1 = data.readString();
				com.vivo.connectcenter.ICallbackResult _arg2;
				// The callback arrives as a binder; asInterface turns it into a local object or a
				// Proxy, and a null binder gives null.
				_arg2 = com.vivo.connectcenter.ICallbackResult.Stub.asInterface(data.readStrongBinder());
				this.onBusinessInfoChange(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above, such as other system transactions, fall back to the default
			// Binder handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Caller-side implementation used when the binder belongs to another process; each method
		 * packs its arguments in exactly the order onTransact reads them and blocks in transact,
		 * since flags 0 makes the call two-way.
		 */
		private static class Proxy implements com.vivo.connectcenter.IUpdateUIListener {

			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onViewUpdate(com.vivo.connectcenter.bean.DeviceInfo info)
			    throws android.os.RemoteException {
				// Both Parcels come from the shared pool and are recycled in finally, so they go
				// back even when transact or readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_Parcel.writeTypedObject(_data, info, 0);
					mRemote.transact(Stub.TRANSACTION_onViewUpdate, _data, _reply, 0);
					// Rethrows locally any exception the receiver reported in place of
					// writeNoException.
					_reply.readException();
					// Mirrors the write-back in onTransact: when the reply carries a non-null
					// DeviceInfo, its fields overwrite those of the caller's info object.
					if (0 != _reply.readInt()) {
						info.readFromParcel(_reply);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onSupportServiceChanged(java.lang.String deviceId,
			    java.lang.String serviceId, boolean isSupport) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(deviceId);
					_data.writeString(serviceId);
					_data.writeInt(((isSupport) ? (1) : (0)));
					mRemote.transact(Stub.TRANSACTION_onSupportServiceChanged, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onUsingStateChanged(java.lang.String serviceId, int state)
			    throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(serviceId);
					_data.writeInt(state);
					mRemote.transact(Stub.TRANSACTION_onUsingStateChanged, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onPropertyChangeChanged(java.lang.String deviceId,
			    java.lang.String propertyName, java.lang.String propertyValue)
			    throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(deviceId);
					_data.writeString(propertyName);
					_data.writeString(propertyValue);
					mRemote.transact(Stub.TRANSACTION_onPropertyChangeChanged, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onBusinessInfoChange(java.lang.String deviceId, java.lang.String serviceId,
			    com.vivo.connectcenter.ICallbackResult back) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(deviceId);
					_data.writeString(serviceId);
					// Sends the callback's binder so the receiver can call back into this process;
					// a null callback travels as a null binder.
					_data.writeStrongInterface(back);
					mRemote.transact(Stub.TRANSACTION_onBusinessInfoChange, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Each code is FIRST_CALL_TRANSACTION plus the method's position; sender and receiver must
		 * agree on these numbers, so reordering or inserting methods changes what an existing peer
		 * dispatches to.
		 */
		static final int TRANSACTION_onViewUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onSupportServiceChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onUsingStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onPropertyChangeChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_onBusinessInfoChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
	}

	public static class _Parcel {

		private static <T> T readTypedObject(
		    android.os.Parcel parcel, android.os.Parcelable.Creator<T> c) {
			// Reads the marker written by writeTypedObject: 0 means null and nothing else was
			// written for the value.
			if ((0 != parcel.readInt())) {
				return c.createFromParcel(parcel);
			} else {
				return null;
			}
		}

		private static <T extends android.os.Parcelable> void writeTypedObject(
		    android.os.Parcel parcel, T value, int parcelableFlags) {
			// Writes 1 followed by the object's fields, or just 0 for null, so readTypedObject can
			// tell the two cases apart.
			if ((value != null)) {
				parcel.writeInt(1);
				value.writeToParcel(parcel, parcelableFlags);
			} else {
				parcel.writeInt(0);
			}
		}
	}

	void onViewUpdate(com.vivo.connectcenter.bean.DeviceInfo info)
	    throws android.os.RemoteException;

	void onSupportServiceChanged(java.lang.String deviceId, java.lang.String serviceId,
	    boolean isSupport) throws android.os.RemoteException;

	void onUsingStateChanged(java.lang.String serviceId, int state)
	    throws android.os.RemoteException;

	void onPropertyChangeChanged(java.lang.String deviceId, java.lang.String propertyName,
	    java.lang.String propertyValue) throws android.os.RemoteException;

	void onBusinessInfoChange(java.lang.String deviceId, java.lang.String serviceId,
	    com.vivo.connectcenter.ICallbackResult back) throws android.os.RemoteException;

	/**
	 * Every callback returns without effect and asBinder returns null, so an instance has no
	 * binder to send over IPC.
	 */
	class Default implements com.vivo.connectcenter.IUpdateUIListener {

		@Override
		public void onViewUpdate(com.vivo.connectcenter.bean.DeviceInfo info)
		    throws android.os.RemoteException {
		}

		@Override
		public void onSupportServiceChanged(java.lang.String deviceId, java.lang.String serviceId,
		    boolean isSupport) throws android.os.RemoteException {
		}

		@Override
		public void onUsingStateChanged(java.lang.String serviceId, int state)
		    throws android.os.RemoteException {
		}

		@Override
		public void onPropertyChangeChanged(java.lang.String deviceId, java.lang.String propertyName,
		    java.lang.String propertyValue) throws android.os.RemoteException {
		}

		@Override
		public void onBusinessInfoChange(java.lang.String deviceId, java.lang.String serviceId,
		    com.vivo.connectcenter.ICallbackResult back) throws android.os.RemoteException {
		}

		@Override
		public android.os.IBinder asBinder() {
			return null;
		}
	}
}
