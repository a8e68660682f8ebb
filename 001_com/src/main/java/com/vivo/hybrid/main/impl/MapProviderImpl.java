/*
 * Supplies map support for the runtime. Both factory methods create a Baidu map proxy and remember
 * the HybridManager, which onMapCreate later reads to enrich its report. getPlatformKey and
 * onMapCreate act only on the Baidu provider name; the other constant and unknown names yield an
 * empty key or no report.
 */
package com.vivo.hybrid.main.impl;

import android.os.Build;

import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.main.apps.AppManager;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.HybridManager;
import org.brivirel.cache.CacheStorage;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.statistics.Source;
import org.brivirel.widgets.map.MapProvider;
import org.brivirel.widgets.map.MapProxy;
import org.brivirel.widgets.map.baidumap.BaiduMapProxy;

public class MapProviderImpl implements MapProvider {
    public static final String AMAP_MAP = "amap";
    public static final String BAIDU_MAP = "baidu";

    /**
     * Set by the latest createMapProxy call and null before any; onMapCreate skips the app fields
     * while it is null.
     */
    private HybridManager hybridManager;
    /**
     * Never reassigned in this class, so compatibility depends only on the SDK level check.
     */
    private boolean mIsCompatibleWithVersionKitkat = true;

    @Override
    public MapProxy createMapProxy(
            HybridManager hybridManager) {
        this.hybridManager = hybridManager;
        return new BaiduMapProxy(hybridManager);
    }

    @Override
    public MapProxy createMapProxy(
            HybridManager hybridManager, RenderEventCallback renderEventCallback) {
        this.hybridManager = hybridManager;
        return new BaiduMapProxy(hybridManager, renderEventCallback);
    }

    @Override
    public String getPlatformKey(String map) {
        String key = "";
        // A switch on a null string throws NullPointerException; the amap case and unknown names
        // fall through with an empty key.
        switch (map) {
            case MapProviderImpl.AMAP_MAP:
                break;
            case MapProviderImpl.BAIDU_MAP:
                key = "YOUR_BAIDU_MAP_KEY";
                break;
            default:
                break;
        }
        return key;
    }


    /**
     * 对应数据埋点00007|022地图合作商的统计上报
     * @param providerName 地图合作商的名称see {@link #AMAP_MAP, #BAIDU_MAP}
     */
    @Override
    public void onMapCreate(String providerName) {
        Map<String, String> data = new HashMap<>();
        String providerKey = "";
        switch (providerName) {
            case MapProviderImpl.AMAP_MAP:
                break;
            case MapProviderImpl.BAIDU_MAP:
                providerKey = "baidu";
                break;
            default:
                break;
        }
        // Only Baidu produces a report; other providers return here without sending anything.
        if (providerKey.equals("")) {
            return;
        }
        data.put("map_sdk_type", providerKey);

        if (null != hybridManager) {
            String pkg = hybridManager.getApplicationContext().getPackage();
            data.put("app_package", pkg);
            // Looks up the cached app for the current package to read its version name;
            // concatenation writes a null name as the text null.
            data.put("app_version", "" +  CacheStorage.getInstance(
                    hybridManager.getApplicationContext().getContext())
                    .getCache(pkg).getAppInfo().getVersionName());
            data.put("engine_type", AppManager.getInstance().getEngineType(pkg));
        }
        // The launch source comes from a system property holding JSON. When it parses, its
        // package, type and extra entries are added, and the extras can overwrite earlier keys.
        String source = System.getProperty("runtime.source");
        Source source2 = Source.fromJson(source);
        if (source2 != null) {
            data.put("source_package", source2.getPackageName());
            data.put("source_type", source2.getType());
            data.putAll(source2.getExtra());
        }
        HybridProcessReportHepler.reportSingle(org.brivirel.runtime.Runtime.getInstance().getContext(), "00007|022",
                data, false);
    }

    @Override
    public boolean isCompatibleWithVersionKitkat() {
        // True only on API level 19 or lower, since the flag stays true.
        return this.mIsCompatibleWithVersionKitkat && Build.VERSION.SDK_INT <= 19;
    }
}
