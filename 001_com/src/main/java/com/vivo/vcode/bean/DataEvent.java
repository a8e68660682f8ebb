package com.vivo.vcode.bean;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

/**
 * A binary data event: a payload uploaded as a named file under a module and event id.
 */
@Keep
public class DataEvent {
    private String mModuleId;
    private final String mEventId;
    private final String mFileName;
    private final byte[] mData;

    public DataEvent(@NonNull String eventId, @NonNull String fileName, byte[] data) {
        this(null, eventId, fileName, data);
    }

    public DataEvent(String moduleId, @NonNull String eventId, @NonNull String fileName, byte[] data) {
        mModuleId = moduleId;
        mEventId = eventId;
        mFileName = fileName;
        mData = data;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getFileName() {
        return mFileName;
    }

    public byte[] getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "DataEvent{moduleId=" + mModuleId + ", eventId=" + mEventId + ", fileName=" + mFileName
                + ", size=" + (mData == null ? 0 : mData.length) + "}";
    }
}
