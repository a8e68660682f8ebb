package com.vivo.pointsdk.utils;

public class DownLoadUtils {
}
