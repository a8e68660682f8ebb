package org.brivirel.vcard.runtime;

import android.content.Context;

import org.brivirel.vcard.bridge.ApplicationContext;
import org.brivirel.vcard.cache.Cache;
import org.brivirel.vcard.cache.CacheStorage;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.model.CardInfo;
import org.brivirel.vcard.runtime.resource.ResourceManager;
import org.brivirel.vcard.runtime.resource.ResourceManagerFactory;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the card engine's HapEngine (the engine is not in the tree and no registry serves
 * it): one engine per card, keyed by the host that shows it, the app and the card's path; only
 * the members that this program calls.
 */
public class HapEngine {
    /** How a card is shown: an app's page, a card, or an inset. */
    public enum Mode {
        APP, CARD, INSET
    }

    private static final Map<String, HapEngine> ENGINES = new ConcurrentHashMap<>();

    private final String mHostId;
    private final String mPackage;
    private final String mPath;
    private ApplicationContext mApplicationContext;
    private volatile String mLoadUrl;
    private volatile String mLoadData;

    private HapEngine(String hostId, String pkg, String path) {
        mHostId = hostId;
        mPackage = pkg;
        mPath = path;
    }

    public static HapEngine getInstance(String hostId, String pkg, String path) {
        String key = getKey(hostId, pkg, path);
        HapEngine engine = ENGINES.get(key);
        if (engine == null) {
            engine = new HapEngine(hostId, pkg, path);
            HapEngine old = ENGINES.putIfAbsent(key, engine);
            if (old != null) {
                engine = old;
            }
        }
        return engine;
    }

    /** The platform was upgraded or its data cleared: every engine is made anew on next ask. */
    public static void onPlatformUpgrade() {
        ENGINES.clear();
    }

    private static String getKey(String hostId, String pkg, String path) {
        return hostId + "/" + pkg + path;
    }

    public String getHapEngineKey() {
        return getKey(mHostId, mPackage, mPath);
    }

    public String getHostId() {
        return mHostId;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getPath() {
        return mPath;
    }

    /** The card's folder in the platform's card cache: its full package without the ':'. */
    public String getCardResourcePkg() {
        return VivoPackageUtils.createFullPackage(mHostId, mPackage, mPath)
                .replace(":", "");
    }

    /** The installed card's details from its manifest, or null when it is not installed. */
    public CardInfo getCardInfo() {
        String fullPkg = VivoPackageUtils.createFullPackage(mHostId, mPackage, mPath);
        Cache cache = CacheStorage.getInstance(getContext()).getCache(fullPkg);
        AppInfo info = cache == null ? null : cache.getAppInfo();
        return info == null ? null : new CardInfo(mPackage, mHostId, mPath, info.getName(),
                info.getVersionCode(), getHostVersionCode(), info.getMinPlatformVersion());
    }

    /** The card url the host asked for, with its "hostVersion" query. */
    public void setLoadUrl(String url) {
        mLoadUrl = url;
    }

    /** The host's card data: JSON with "rpkName", "rpkCardPath", "versionCode", "cardUrl". */
    public void setLoadData(String data) {
        mLoadData = data;
    }

    /**
     * The host's version, from the "hostVersion" of the card url; without one, the version code of
     * the host app that shows the card, or 0 when it is not installed.
     */
    public int getHostVersionCode() {
        String url = mLoadUrl;
        if (url != null) {
            try {
                String version = android.net.Uri.parse(url).getQueryParameter("hostVersion");
                if (version != null) {
                    return Integer.parseInt(version);
                }
            } catch (RuntimeException e) {
                // not a number: no version
            }
        }
        try {
            return getContext().getPackageManager().getPackageInfo(mHostId, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Where the card's package is downloaded from ("cardUrl" of the card data), or "". */
    public String getDownloadUrl() {
        org.json.JSONObject data = loadData();
        return data == null ? "" : data.optString("cardUrl");
    }

    /** The card version the host asks for ("versionCode" of the card data), or 0. */
    public int getRequestVersionCode() {
        org.json.JSONObject data = loadData();
        return data == null ? 0 : data.optInt("versionCode");
    }

    private org.json.JSONObject loadData() {
        try {
            return mLoadData == null ? null : new org.json.JSONObject(mLoadData);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public synchronized ApplicationContext getApplicationContext() {
        if (mApplicationContext == null) {
            mApplicationContext = new ApplicationContext(getContext(), mPackage,
                    VivoPackageUtils.createFullPackage(mHostId, mPackage, mPath));
        }
        return mApplicationContext;
    }

    public ResourceManager getResourceManager() {
        return ResourceManagerFactory.getResourceManager(this);
    }

    public Context getContext() {
        return RuntimeApplicationDelegate.getInstance().getContext();
    }

    public Mode getMode() {
        return Mode.CARD;
    }
}
