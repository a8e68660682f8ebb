/*
 * Converts ScanDevice lists to JSON and back through one shared Gson instance, which get() also
 * exposes for use with other types.
 */
package com.vivo.connectcenter.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.connbase.connectcenter.bean.ScanDevice;

import java.lang.reflect.Type;
import java.util.List;

/**
 * GSON 序列化工具类
 *
 */
public class GsonUtils {
    private static final Gson sGson = new Gson();

    public static String fromScanDeviceList2Json(List<ScanDevice> list) {
        return get().toJson(list);
    }

    public static List<ScanDevice> fromJson2ScanDeviceList(String json) {
        // The anonymous TypeToken keeps the List element type, so Gson builds ScanDevice objects
        // instead of generic maps.
        Type type = new TypeToken<List<ScanDevice>>() {
        }.getType();
        return get().fromJson(json, type);
    }

    public static final Gson get() {
        return sGson;
    }

}
