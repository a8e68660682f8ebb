/*
 * Carries one module's identity (id, version code and name, package and a layer type) and lets it
 * cross process boundaries through Android's Parcel mechanism. The Parcel constructor, reached
 * through CREATOR, reads fields in exactly the order writeToParcel writes them, so the two must
 * change together. Two instances count as equal when moduleId and versionCode match, ignoring
 * name, package and type, so they work as set or map keys for one module version.
 */
package com.vivo.vcode.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class ModuleInfo implements Parcelable {
    /**
     * Layer codes for type; the constructor and setType accept any int without checking it against
     * these values.
     */
    public static final int TYPE_NET = 1;// 网络层
    public static final int TYPE_NO_NET = 2;// 无网络层
    public static final int TYPE_FRAMEWORK = 3;// java层
    public static final int TYPE_NATIVE = 4;// native层
    public static final int TYPE_KERNEL = 5;//kernel
    private String moduleId;
    private String versionCode;
    private String versionName;
    private String pkgName;
    private int type;

    public ModuleInfo(String moduleId, String versionCode, String versionName, String pkgName, int type) {
        this.moduleId = moduleId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.pkgName = pkgName;
        this.type = type;
    }

    /**
     * Reads the four strings and then the int in the same order writeToParcel writes them; adding
     * or reordering a field in one place but not the other shifts every later value.
     */
    protected ModuleInfo(Parcel in) {
        moduleId = in.readString();
        versionCode = in.readString();
        versionName = in.readString();
        pkgName = in.readString();
        type = in.readInt();
    }

    public static final Creator<ModuleInfo> CREATOR = new Creator<ModuleInfo>() {
        @Override
        public ModuleInfo createFromParcel(Parcel in) {
            return new ModuleInfo(in);
        }

        @Override
    public ModuleInfo[] newArray(int size) {
            return new ModuleInfo[size];
        }
    };

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleId);
        dest.writeString(versionCode);
        dest.writeString(versionName);
        dest.writeString(pkgName);
        dest.writeInt(type);
    }

    @Override
    public boolean equals(Object obj) {
        // Only moduleId and versionCode decide equality, with TextUtils.equals treating two nulls
        // as equal; for example the same id and code with different versionName values are equal.
        if (obj instanceof ModuleInfo) {
            ModuleInfo info = (ModuleInfo) obj;
            return TextUtils.equals(moduleId, info.moduleId) && TextUtils.equals(versionCode, info.versionCode);
        }
        // Any argument that is not a ModuleInfo falls back to Object identity, which is false for
        // a different object.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, with null counting as 0, so equal
        // objects share a hash code.
        int result = moduleId != null ? moduleId.hashCode() : 0;
        result = 31 * result + (versionCode != null ? versionCode.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ModuleInfo[" +
                "moduleId = " + moduleId +
                ", vc = " + versionCode +
                ", vn = " + versionName +
                ", pkgName = " + pkgName +
                ", type = " + type;
    }

}
