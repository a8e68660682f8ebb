/*
 * Carries one outgoing call: a request id, the sender's process id, TargetInfo, MethodInfo, an
 * optional ArgInfo array, then a version code and a timestamp. The public constructor fills pid
 * and timestamp from the current process and clock. The receiving side rebuilds the object through
 * CREATOR, which calls the private constructor and then readFromParcel. readFromParcel must mirror
 * writeToParcel field for field, and it treats the trailing version and timestamp as optional.
 */
package com.vivo.aiarch.easyipc.core.entity;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;

import com.vivo.aiarch.easyipc.core.wrapper.ArgInfo;
import com.vivo.aiarch.easyipc.core.wrapper.MethodInfo;
import com.vivo.aiarch.easyipc.core.wrapper.TargetInfo;

public class RequestEnvelope implements Parcelable {

	private long requestId;
    private int pid;
	private TargetInfo target;
	private MethodInfo method;
	private ArgInfo[] args;
	private long timestamp;
    // easyIpc version code written by the sender, read only when present
    private int easyIpcVersion;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(requestId);
        parcel.writeInt(pid);
        parcel.writeParcelable(target, flags);
        parcel.writeParcelable(method, flags);
        // Args are framed by hand: a 0 or 1 presence flag, then the count, then each ArgInfo
        // written inline without a type tag. That is why the reader calls ArgInfo.CREATOR
        // directly.
        if (args == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(args.length);
            for (ArgInfo arg : args) {
                arg.writeToParcel(parcel, flags);
            }
        }
        // The constant 1024 lands in the slot that readFromParcel stores as easyIpcVersion.
        parcel.writeInt(1024);
        parcel.writeLong(timestamp);
    }

    private void readFromParcel(Parcel parcel) {
        requestId = parcel.readLong();
        pid = parcel.readInt();
        ClassLoader cl = RequestEnvelope.class.getClassLoader();
		target = parcel.readParcelable(cl);
        method = parcel.readParcelable(cl);
        if (parcel.readInt() == 0) {
            args = null;
        } else {
            int len = parcel.readInt();
            // The count comes from the other process, so it is checked against the bytes left
            // before the array is allocated. A negative or oversized value, such as 5000 with 200
            // bytes remaining, fails with BadParcelableException instead of creating a huge array.
            if (len < 0 || len > parcel.dataAvail()) {
                throw new BadParcelableException("Invalid args length: " + len);
            }
            args = new ArgInfo[len];
            for (int i = 0; i < len; ++i) {
                args[i] = ArgInfo.CREATOR.createFromParcel(parcel);
            }
        }
        // When the parcel ends right after the args, easyIpcVersion and timestamp both stay 0.
        if (parcel.dataAvail() != 0) {
            easyIpcVersion = parcel.readInt();
            timestamp = parcel.readLong();
        }
    }

    private RequestEnvelope() { }

	public RequestEnvelope(long requestId, TargetInfo target, MethodInfo method, ArgInfo[] args) {
        this.requestId = requestId;
        this.pid = Process.myPid();
        this.target = target;
        this.method = method;
        this.args = args;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPid() {
        return pid;
    }

    public ArgInfo[] getArgs() {
        return args;
    }

    public TargetInfo getTarget() {
        return target;
    }

    public MethodInfo getMethod() {
        return method;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getEasyIpcVersion() {
        return easyIpcVersion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static final Creator<RequestEnvelope> CREATOR = new Creator<RequestEnvelope>() {
        @Override
        public RequestEnvelope createFromParcel(Parcel parcel) {
            return readEntity(parcel);
        }

        @Override
        public RequestEnvelope[] newArray(int i) {
            return createArray(i);
        }

        public RequestEnvelope readEntity(Parcel parcel) {
            RequestEnvelope envelope = new RequestEnvelope();
            envelope.readFromParcel(parcel);
            return envelope;
        }

        public RequestEnvelope[] createArray(int size) {
            return new RequestEnvelope[size];
        }

    };
}
