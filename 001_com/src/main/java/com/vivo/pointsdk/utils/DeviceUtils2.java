package com.vivo.pointsdk.utils;

public class DeviceUtils2 {
}
