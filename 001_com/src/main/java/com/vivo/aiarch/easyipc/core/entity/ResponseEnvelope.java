/*
 * Carries a call's outcome back to the caller: an error code (0 means success in isSuccess), a
 * message, a ServiceInfo2, the result value, a version code and a timestamp. One constructor
 * builds a success or an error from an ArgInfo by asking ServiceLocator for its service class.
 * Another builds a plain error from a code and a message. The receiving side rebuilds the object
 * through CREATOR and readFromParcel, which mirrors writeToParcel field for field.
 */
package com.vivo.aiarch.easyipc.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;
import com.vivo.aiarch.easyipc.core.wrapper.ArgInfo;
import com.vivo.aiarch.easyipc.core.wrapper.ServiceInfo2;
import com.vivo.aiarch.easyipc.service.ServiceLocator;
import com.vivo.aiarch.easyipc.exception.EasyIpcException;

public class ResponseEnvelope implements Parcelable {

    private int errorCode;
    private String message;
    private ServiceInfo2 service;
    private Object result;
    private int version;
    private long timestamp;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(errorCode);
        parcel.writeString(message);
        parcel.writeParcelable(service, flags);
        // writeValue tags the result with its type, so the result must be a type Parcel can write,
        // or writing fails.
        parcel.writeValue(result);
        // As in RequestEnvelope, the constant 1024 fills the slot the reader stores as version. No
        // constructor sets the version field itself, so it is 0 on locally built objects.
        parcel.writeInt(1024);
        parcel.writeLong(timestamp);
    }

    private void readFromParcel(Parcel parcel) {
        errorCode = parcel.readInt();
        ClassLoader cl = ResponseEnvelope.class.getClassLoader();
        message = parcel.readString();
        service = parcel.readParcelable(cl);
        result = parcel.readValue(cl);
        // The trailing version and timestamp are optional; a parcel that ends after the result
        // leaves both at 0.
        if (parcel.dataAvail() != 0) {
            version = parcel.readInt();
            timestamp = parcel.readLong();
        }
    }

    private ResponseEnvelope() { }

    public ResponseEnvelope(ArgInfo req) {
        try {
            Class<?> clazz = ServiceLocator.getInstance().getServiceClass(req);
            // If no class is found, neither branch runs and the fields keep their defaults:
            // errorCode is 0, so isSuccess returns true, and result and service are null.
            if (clazz != null) {
                result = req.getValue();
                errorCode = 0;
                message = null;
                service = new ServiceInfo2(clazz);
            }

        } catch (EasyIpcException e) {
            EasyIpcLog.error("EasyIpcException:e", e);
            errorCode = e.getErrorCode();
            message = e.getMessage();
            result = null;
            service = null;
        }
        timestamp = System.currentTimeMillis();
    }

    public ResponseEnvelope(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
        this.result = null;
        this.service = null;
        timestamp = System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public String getMessage() {
        return message;
    }

    public Object getResult() {
        return result;
    }

    public int getVersion() {
        return version;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static final Creator<ResponseEnvelope> CREATOR = new Creator<ResponseEnvelope>() {
        @Override
        public ResponseEnvelope createFromParcel(Parcel parcel) {
            return readEntity(parcel);
        }

        @Override
        public ResponseEnvelope[] newArray(int i) {
            return createArray(i);
        }

        public ResponseEnvelope readEntity(Parcel parcel) {
            ResponseEnvelope envelope = new ResponseEnvelope();
            envelope.readFromParcel(parcel);
            return envelope;
        }

        public ResponseEnvelope[] createArray(int size) {
            return new ResponseEnvelope[size];
        }

    };
}
