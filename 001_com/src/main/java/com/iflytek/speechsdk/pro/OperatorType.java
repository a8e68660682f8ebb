/*
 * Carrier kinds returned by PhoneInfo2.getOperatorType; Null means no readable network code.
 */
package com.iflytek.speechsdk.pro;

/**
 * 运营商类型
 */
public enum OperatorType {
    Null, China_Mobile, China_Unicom, China_Telecom, Unknown
}
