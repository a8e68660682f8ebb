package com.vivo.pointsdk.bean;

public class NotifyDetailBean {
}
