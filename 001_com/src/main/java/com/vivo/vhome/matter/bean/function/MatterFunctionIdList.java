/*
 * Bundles a device uuid with the FunctionId entries for that device's endpoints so they can pass
 * through a Parcel. Entries are added one at a time or cleared all at once, and getFunctionIdList
 * returns the live list. The list is written with writeTypedList and read with
 * createTypedArrayList using FunctionId.CREATOR. This typed form stores no class name per element,
 * so both sides must use FunctionId.
 */
package com.vivo.vhome.matter.bean.function;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MatterFunctionIdList implements Parcelable {
    private String deviceUuid;
    private List<FunctionId> functionIdList;

    public MatterFunctionIdList(String deviceUuid) {
        this.deviceUuid = deviceUuid;
        functionIdList = new ArrayList<>();
    }

    /**
     * Empties the list in place, so references taken earlier from getFunctionIdList see the
     * change.
     */
    public void clearFunctionList(){
        functionIdList.clear();
    }

    /**
     * Appends without checks, so null and duplicate entries are kept.
     */
    public void addFunctionId(FunctionId functionId){
        functionIdList.add(functionId);
    }

    public List<FunctionId> getFunctionIdList() {
        return functionIdList;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceUuid);
        dest.writeTypedList(this.functionIdList);
    }

    /**
     * Replaces both fields and creates a new list instead of adding to the current one.
     */
    public void readFromParcel(Parcel source) {
        this.deviceUuid = source.readString();
        this.functionIdList = source.createTypedArrayList(FunctionId.CREATOR);
    }

    protected MatterFunctionIdList(Parcel in) {
        this.deviceUuid = in.readString();
        this.functionIdList = in.createTypedArrayList(FunctionId.CREATOR);
    }

    public static final Parcelable.Creator<MatterFunctionIdList> CREATOR = new Parcelable.Creator<MatterFunctionIdList>() {
        @Override
        public MatterFunctionIdList createFromParcel(Parcel source) {
            return new MatterFunctionIdList(source);
        }

        @Override
        public MatterFunctionIdList[] newArray(int size) {
            return new MatterFunctionIdList[size];
        }
    };
}
