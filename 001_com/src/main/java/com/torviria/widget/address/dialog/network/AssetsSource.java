/*
 * Supplies the address tree bundled in the app's assets as "1.address". It is parsed once per
 * instance and has a fixed version of 1, which the loader compares against the network version.
 */
package com.torviria.widget.address.dialog.network;

import android.content.Context;
import android.util.ArrayMap;

import com.torviria.widget.address.dialog.data.AddressItem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import vivo.util.VLog;

public class AssetsSource extends AddressSourceBase {
    public int getVersion(Context context) {

        version = 1;

        return version;
    }

    public ArrayMap<String, List<AddressItem>> loadData(Context context) {
        // Reparses whenever the cache is null or empty, so an unreadable asset is retried on each
        // call; the result is null if parsing fails.
        if (cache == null || cache.size() == 0) {
            String json = readAssetFile(context);
            cache = parseAddressJson(json);
        }

        return cache;
    }

    private String readAssetFile(Context context) {

        // A null context or a read error returns an empty string, which does not parse into a
        // tree.
        if (context == null) {
            return "";
        }
        String fileName = "1.address";
        try (InputStream stream = context.getAssets().open(fileName)) {
            byte[] bytes = new byte[stream.available()];
            //将获取的数据以字节数组存储
            stream.read(bytes);
            stream.close();
            //将byte数组装换为字串输出
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            VLog.d("AssetsSource", "getDataFromAsset error ", e);
        }
        return "";
    }
}
