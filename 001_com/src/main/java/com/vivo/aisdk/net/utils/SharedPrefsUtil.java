/*
 * A process-wide singleton over the private "net_sdk" SharedPreferences file, with getters and
 * setters for host, port, client id, update counters and times, keep-alive, audio upload and ASR
 * settings. init(Context) must run before any other call, since every accessor goes through
 * sharedPrefs, which stays null until then. Setters use apply(), so each write reaches memory at
 * once and disk asynchronously. Keep-alive and upload decisions also read the Wi-Fi state from
 * HttpUtils.
 */
package com.vivo.aisdk.net.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.aisdk.net.http.HttpUtils;

public class SharedPrefsUtil {
    private SharedPreferences sharedPrefs;
    private static final String HOST = "host";
    private static final String PORT = "port";
    private static final String CLIENT_ID = "clientId";
    private static final String UPDATE_COUNT = "update_count";
    private static final String TCP_UPDATE_COUNT = "tcp_update_count";
    private static final String LAST_DAY_UPDATE_TIME = "last_day_update_time";
    private static final String TCP_LAST_DAY_UPDATE_TIME = "tcp_last_day_update_time";
    private static final String STAY_DURATION = "stay_duration";
    private static final String WIFI_KEEP_ALIVE = "wifi_keep_alive";
    private static final String MOBILE_KEEP_ALIVE = "mobile_keep_alive";
    private static final String TICKET_SUCCESS = "ticket_success";
    private static final String GRAMMARS_FLUSH = "grammars_flush_20181108";
    private static final String XUNFEI_INIT_COUNT = "xunfei_init_count";
    private static final String XUNFEI_LAST_INIT_TIME = "xunfei_last_init_time";
    private static final String AUDCTR = "audctr";
    private static final String AUDLEN = "audlen";


    private static SharedPrefsUtil sInstance = null;

    /**
     * Double-checked locking: the unlocked test skips synchronisation once the instance exists,
     * and the locked test stops two threads from both creating one.
     */
    public static SharedPrefsUtil getInstance() {
        if (sInstance == null) {
            synchronized (SharedPrefsUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPrefsUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Calling this again replaces the preferences handle; the file name "net_sdk" ties every key
     * below to one store.
     */
    public void init(Context context) {
        sharedPrefs = context.getSharedPreferences("net_sdk", Context.MODE_PRIVATE);
    }

    public String getHost() {
        String host = sharedPrefs.getString(HOST, "");
        return host;
    }

    public void setHost(String host) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(HOST, host);
        editor.apply();
    }

    public int getPort() {
        int clientPort = sharedPrefs.getInt(PORT, 0);
        return clientPort;
    }

    /**
     * The port arrives as text and is stored as an int; a non-numeric string such as "80a" makes
     * Integer.valueOf throw NumberFormatException and nothing is written.
     */
    public void setPort(String port) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(PORT, Integer.valueOf(port));
        editor.apply();
    }

    /**
     * When no id was saved, the default is the key name itself, "clientId", not an empty string.
     */
    public String getClientId() {
        String clientId = sharedPrefs.getString(CLIENT_ID, CLIENT_ID);
        return clientId;
    }

    public void setClientId(String clientId) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(CLIENT_ID, clientId);
        editor.apply();
    }

    public int getUpdateCount() {
        int updateCount = sharedPrefs.getInt(UPDATE_COUNT, 0);
        return updateCount;
    }

    public void setUpdateCount(int count) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(UPDATE_COUNT, count);
        editor.apply();
    }

    public int getTCPUpdateCount() {
        int updateCount = sharedPrefs.getInt(TCP_UPDATE_COUNT, 0);
        return updateCount;
    }

    public void setTCPUpdateCount(int count) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(TCP_UPDATE_COUNT, count);
        editor.apply();
    }

    public long getLastUpdateTime() {
        return sharedPrefs.getLong(LAST_DAY_UPDATE_TIME, 0);
    }

    /**
     * Stores the current wall-clock time in milliseconds rather than a passed value;
     * getLastUpdateTime returns 0 until this first runs.
     */
    public void setLastUpdateTime() {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(LAST_DAY_UPDATE_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public long getTCPLastUpdateTime() {
        return sharedPrefs.getLong(TCP_LAST_DAY_UPDATE_TIME, 0);
    }

    public void setTCPLastUpdateTime() {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(TCP_LAST_DAY_UPDATE_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public long getStayDuration() {
        return sharedPrefs.getLong(STAY_DURATION, 0);
    }

    /**
     * Duration arrives in seconds as text and is kept in milliseconds, e.g. "30" is stored as
     * 30000, which getStayDuration returns.
     */
    public void setStayDuration(String duration) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(STAY_DURATION, Long.valueOf(duration) * 1000);
        editor.apply();
    }

    /**
     * Chooses the Wi-Fi or mobile key from the current connection, so the same call can return
     * different values as the network changes; either falls back to 10 when unset.
     */
    public int getKeepAlive() {
        if (HttpUtils.getInstance().isWifiConnected()) {
            return sharedPrefs.getInt(WIFI_KEEP_ALIVE, Integer.valueOf("10"));
        } else {
            return sharedPrefs.getInt(MOBILE_KEEP_ALIVE, Integer.valueOf("10"));
        }
    }

    public void setWifiKeepAlive(String alive) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(WIFI_KEEP_ALIVE, Integer.valueOf(alive));
        editor.apply();
    }

    public void setMobileKeepAlive(String alive) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(MOBILE_KEEP_ALIVE, Integer.valueOf(alive));
        editor.apply();
    }

    public long getTicketSuccess() {
        return sharedPrefs.getLong(TICKET_SUCCESS, 0);
    }

    /**
     * Records the time of the call, in the same way as setLastUpdateTime.
     */
    public void setTicketSuccess() {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(TICKET_SUCCESS, System.currentTimeMillis());
        editor.apply();
    }

    public void setAudctr(String audctr) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(AUDCTR, audctr);
        editor.apply();
    }

    /**
     * Upload policy from audctr: "2" allows upload on any network, "1" only while on Wi-Fi, and
     * any other value, including the default "0", refuses it.
     */
    public boolean upload() {
        String audctr = sharedPrefs.getString(AUDCTR, "0");
        if ("2".equals(audctr)) {
            return true;
        } else if ("1".equals(audctr) && HttpUtils.getInstance().isWifiConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Defaults to 50000 when no length has been saved.
     */
    public int getAudlen() {
        int audLen = sharedPrefs.getInt(AUDLEN, 50000);
        return audLen;
    }

    public void setAudlen(int audLen) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(AUDLEN, audLen);
        editor.apply();
    }

    /**
     * The key "asrengine" is written as a literal here rather than a constant; getAsrType returns
     * "0" until it is set.
     */
    public void setAsrType(String asrEngine) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("asrengine", asrEngine);
        editor.apply();
    }

    public String getAsrType() {
        return sharedPrefs.getString("asrengine", "0");
    }

    public void setOnlyWifi(boolean onlyWifi) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("onlywifi", onlyWifi);
        editor.apply();
    }

    /**
     * Defaults to true, so the Wi-Fi-only flag stays on until setOnlyWifi(false) is called.
     */
    public boolean getOnlyWifi() {
        return sharedPrefs.getBoolean("onlywifi", true);
    }
}
