/*
 * Reads subscriber, SIM operator and device identifiers from TelephonyManager, turning a missing
 * permission (SecurityException) into a null result. getMcc and getMnc split the SIM operator
 * string, and getOperatorType maps the network code onto OperatorType.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 获得手机信息
 */
public class PhoneInfo2 {
    protected TelephonyManager mTelephonyManager = null;

    public PhoneInfo2(Context context) {
        mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public PhoneInfo2() {

    }

    /**
     * 获得用户识别码
     */
    public String getSubscriberId() {
        try {
            return mTelephonyManager.getSubscriberId();
        } catch (SecurityException e) {

        }
        return null;
    }

    /**
     * 获得SIM卡运营商代码(国家码+网络代码)
     */
    public String getSimOperator() {
        try {
            return mTelephonyManager.getSimOperator();
        } catch (SecurityException e) {

        }
        return null;
    }

    /**
     * 获得运营商国家码
     */
    public String getMcc() {
        String operator = getSimOperator();
        // Needs at least five characters, three country digits plus two network digits; a shorter
        // or null string gives null.
        if (operator != null && operator.length() >= 5) {
            return operator.substring(0, 3);
        }
        return null;
    }

    /**
     * 获得网络代码，中国移动为00/02/07，中国联通为01，中国电信为03/05
     */
    public String getMnc() {
        String operator = getSimOperator();
        if (operator != null && operator.length() >= 5) {
            // Only the characters at index 3 and 4 are taken, so "46001" gives "01", and the last
            // character of a six-character operator string is ignored.
            return operator.substring(3, 5);
        }
        return null;
    }

    /**
     * 获得运营商类别，这个可以用来判断机器的运营商是不是中国移动
     */
    public OperatorType getOperatorType() {
        String mnc = getMnc();
        // Null covers a missing SIM operator or one shorter than five characters; tracing "46001"
        // gives "01", which maps to China_Unicom.
        if (mnc == null || mnc.equals("")) {
            return OperatorType.Null;
        } else if (mnc.equals("00") || mnc.equals("02") || mnc.equals("07")) {
            return OperatorType.China_Mobile;
        } else if (mnc.equals("01")) {
            return OperatorType.China_Unicom;
        } else if (mnc.equals("03") || mnc.equals("05")) {
            return OperatorType.China_Telecom;
        } else {
            return OperatorType.Unknown;
        }
    }

    /**
     * 获得手机设备标识(IMEI)
     */
    public String getDeviceId() {
        try {
            return mTelephonyManager.getDeviceId();
        } catch (SecurityException e) {

        }
        return null;
    }
}
