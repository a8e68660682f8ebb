package com.vivo.aiarch.easyipc.core.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;

/**
 * A method by name and parameter type names, so the receiving side can find the same overload.
 */
public class MethodInfo implements Parcelable {
    private String methodName;
    private String[] parameterTypes;

    public MethodInfo(Method method) {
        methodName = method.getName();
        Class<?>[] types = method.getParameterTypes();
        parameterTypes = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            parameterTypes[i] = types[i].getName();
        }
    }

    private MethodInfo(Parcel parcel) {
        methodName = parcel.readString();
        parameterTypes = parcel.createStringArray();
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * The public method of clazz (or its interfaces) with this name and parameter types; null when
     * there is none.
     */
    public Method findMethod(Class<?> clazz) {
        for (Method method : clazz.getMethods()) {
            if (!method.getName().equals(methodName)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length != parameterTypes.length) {
                continue;
            }
            boolean same = true;
            for (int i = 0; i < types.length && same; i++) {
                same = types[i].getName().equals(parameterTypes[i]);
            }
            if (same) {
                return method;
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(methodName);
        parcel.writeStringArray(parameterTypes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MethodInfo> CREATOR = new Creator<MethodInfo>() {
        @Override
        public MethodInfo createFromParcel(Parcel source) {
            return new MethodInfo(source);
        }

        @Override
        public MethodInfo[] newArray(int size) {
            return new MethodInfo[size];
        }
    };
}
