/*
 * Holds the tips text, location and package name for a card with type code 22. Each value is
 * stored as given, may be null, and is read or replaced through plain accessors with no checks.
 */
package com.vivo.agentsdk.model.carddata;

public class ParkCardData extends BaseCardData {
    private String mTips;
    private String mLocation;
    private String mPackageName;

    public ParkCardData(String tips, String location, String packageName) {
        super(22);
        this.mTips = tips;
        this.mLocation = location;
        this.mPackageName = packageName;
    }

    public void setTips(String tips){
        this.mTips = tips;
    }

    public String getTips(){
        return mTips;
    }

    public void setLocation(String location){
        this.mLocation = location;
    }

    public String getLocation(){
        return mLocation;
    }

    public void setPackageName(String packageName){
        this.mPackageName = packageName;
    }

    public String getPackageName(){
        return mPackageName;
    }

}
