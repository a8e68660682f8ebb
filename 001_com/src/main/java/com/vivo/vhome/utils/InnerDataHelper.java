/*
 * Loads bundled JSON from the app's assets into local databases. Manufacturers and devices are
 * loaded on a background worker; health data goes into a database handle supplied by the caller.
 * Each import reads one whole asset as text, parses it into a list with JsonParser2 and writes the
 * list through DbUtils or HealthDBUtils. An asset that is missing or cannot be read is logged and
 * produces an empty string, which is still passed to the parser.
 */
package com.vivo.vhome.utils;

import android.content.res.AssetManager;

import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.health.db.HealthDBUtils;
import com.vivo.vhome.health.model.DataType2;
import com.vivo.vhome.server.JsonParser2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 从assets中导入内置数据
 */
public class InnerDataHelper {


    public static void initData() {
        // Both imports run in one task on HeavyWorkerThread, manufacturers first and then devices,
        // off the calling thread.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                importManufacturers();
                importDevices();
            }
        });
    }

    /**
     * 从devices.json中取设备数据
     */
    private static void importDevices() {
        String jsonStr = readAssetFile("devices.json");
        ArrayList<DeviceInfo> deviceList = new ArrayList<>();
        JsonParser2.parseProducts(deviceList, jsonStr);
        DbUtils.addDevices(deviceList);
    }

    private static void importManufacturers() {
        String jsonStr = readAssetFile("manufacturers.json");
        ArrayList<ManufacturerInfo> manufacturerList = new ArrayList<>();
        JsonParser2.parseManufacturers(manufacturerList, jsonStr);
        DbUtils.replaceManufacturers(manufacturerList);
    }

    /**
     * Returns "" on IOException. The stream is closed in finally whether reading succeeded or
     * failed.
     */
    private static String readAssetFile(String fileName) {
        AssetManager assetManager = AppContextHolder.appContext.getAssets();
        InputStream inputStream = null;
        String text = "";
        try {
            inputStream = assetManager.open(fileName);
            text = readStream(inputStream);
        } catch (IOException e) {
            VHomeLog.logVerbose("InnerDataHelper", "[readAssertResource] ex:" + e.getMessage());
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return text;
    }

    private static String readStream(InputStream is) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            // With no charset given, InputStreamReader uses the platform default, which is UTF-8
            // on Android.
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // readLine strips line breaks and the lines are joined with no separator. For example,
            // "{\n\"a\":1\n}" becomes "{\"a\":1}". This is harmless between JSON tokens, but it
            // also removes line breaks inside string values.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            VHomeLog.logVerbose("InnerDataHelper", "[getStringFromInputStream] ex:" + e.getMessage());
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
        return stringBuilder.toString();
    }

    /*
    从health.json中解析健康数据，并保存入数据库
     */
    public static void importHealthData(SQLiteDatabase db) {
        String jsonStr = readAssetFile("health.json");
        ArrayList<DataType2> healthList = new ArrayList<>();
        JsonParser2.parseHealthData(jsonStr, healthList);
        HealthDBUtils.addHealthInfos(healthList, db);
    }

    public static void initDeviceFlag() {
        // Writes "1" only when isShowUserInstructions reports false, and leaves an existing value
        // untouched otherwise.
        if (!VHomeUtils.isShowUserInstructions()) {
            VHomeUtils.saveUserInstructionsValue("1");
        }
    }
}
