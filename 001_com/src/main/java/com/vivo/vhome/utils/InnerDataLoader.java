/*
 * Loads manufacturer and device index data from JSON files bundled in the app's assets into the
 * database. importAll queues one job on the shared heavy-worker thread. That job reads each asset
 * into a string, has JsonParser fill a list from it, and passes the list to DbUtils, doing
 * manufacturers before devices. Asset read failures are logged and give an empty string rather
 * than an exception.
 */
package com.vivo.vhome.utils;

import android.content.res.AssetManager;

import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.ProductCodeInfo;
import com.vivo.vhome.server.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 厂商、设备等索引信息导入（在后台线程异步导入）
 * 数据来源于assets下的json文件
 */
public class InnerDataLoader
{
    private static final String TAG = "InnerDataHelper";

    //数据json文件
    private static final String MANUFACTURERS_FILE = "manufacturers.json";
    private static final String DEVICES_FILE = "devices.json";
    private static final String PRODUCT_CODES_FILE = "product_codes.json";

    /**
     * Returns at once, because the import runs later on the worker thread, so callers cannot
     * assume the data is stored when this returns.
     */
    public static void importAll()
    {
        HeavyWorkerThread.getInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                importManufacturers();
                importDevices();
            }
        });
    }

    /**
     * Follows the same read, parse and store path as the other imports, for the product code file.
     */
    private static void importProductCodes()
    {
        //产品型号列表
        String productCodeStr = readAssetFile(PRODUCT_CODES_FILE);
        ArrayList<ProductCodeInfo> productCodeInfos = new ArrayList<>();
        JsonParser.parseProductCodes(productCodeStr, productCodeInfos);
        DbUtils.addProductCodeInfos(productCodeInfos);
    }

    private static void importDevices()
    {
        //设备列表
        String devicesStr = readAssetFile(DEVICES_FILE);
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        JsonParser.parseProducts(devices, devicesStr);
        DbUtils.addDevices(devices);
    }

    private static void importManufacturers()
    {
        //厂商列表
        String manufacturerStr = readAssetFile(MANUFACTURERS_FILE);
        ArrayList<ManufacturerInfo> manufacturers = new ArrayList<>();
        JsonParser.parseManufacturers(manufacturers, manufacturerStr);
        DbUtils.replaceManufacturers(manufacturers);
    }

    /**
     * AppContext.context must be set before the job runs. If open throws an IOException, it is
     * logged and "" is returned.
     */
    private static String readAssetFile(String fileName)
    {
        InputStream inputStream = null;
        String result = "";
        try
        {
            AssetManager assetManager = AppContext.context.getAssets();
            inputStream = assetManager.open(fileName);
            // Read errors are caught inside readStreamAsString, which returns whatever text was
            // read before the failure.
            result = readStreamAsString(inputStream);
        }
        catch (IOException ex)
        {
            VHomeLog.logInfo(TAG, "[readAssertResource] ex:" + ex.getMessage());
        }
        finally
        {
            IoUtils.closeQuietly(inputStream);
        }
        return result;
    }

    private static String readStreamAsString(InputStream in)
    {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try
        {
            // With no charset given, InputStreamReader decodes using the platform default charset.
            reader = new BufferedReader(new InputStreamReader(in));
            // readLine strips line terminators, so lines are joined with no separator; the two
            // lines "{" and "}" become "{}".
            for (String line = ""; (line = reader.readLine()) != null;)
            {
                builder.append(line);
            }
        }
        catch (IOException ex)
        {
            VHomeLog.logInfo(TAG, "[getStringFromInputStream] ex:" + ex.getMessage());
        }
        finally
        {
            IoUtils.closeQuietly(reader);
        }
        return builder.toString();
    }
}
