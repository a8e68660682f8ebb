package com.vivo.pointsdk.utils;

public class DataReporter {
}
