/*
 * Finds devices on the local Wi-Fi network over SSDP: it multicasts two discovery requests in
 * turn, first for "iot:rootdevice" and then for the AVTransport service, and parses each UDP
 * reply's header lines to get a device id and its IP. The IntentService path (startActionScan,
 * then handleActionScan, then startScanSsdpDevices) turns matches into DeviceInfo through a
 * product-code lookup and posts them on RxBus as DevScanEvent. The static getLocalDeviceList runs
 * the same two rounds but only builds a uuid-to-IP map. Both share static caches with a 20000 ms
 * freshness window, and both lock on `scanning` so that only one of them binds port 1900 at a
 * time.
 */
package com.vivo.vhome.devicescan.upnp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DevScanEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.FoundDeviceInfo;
import com.vivo.vhome.db.ProductCodeInfo;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.AppContextHolder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * IntentService handles its intents one after another on a single worker thread, so
 * handleActionScan never overlaps itself. getLocalDeviceList is static and can be called from any
 * thread, which is why the socket work is also guarded by a lock.
 */
public class UPnPIntentService extends IntentService {
    private final static String TAG = "UPnPIntentService";
    /**
     * onHandleIntent dispatches on these two action strings and ignores any other action.
     */
    private final static String ACTION_SCAN = "com.vivo.vhome.devicescan.ssdp.action.scan";
    private final static String ACTION_STOP = "com.vivo.vhome.devicescan.ssdp.action.stop";

    /**
     * Holds the elapsedRealtime, in milliseconds, of the last full scan. It is static, so it lasts
     * as long as the process and not just one service instance.
     */
    private static long lastScanTime = 0;

    /**
     * Serves both as the monitor object for the socket sections and as a flag. handleActionScan
     * sets it to false while it works and back to true afterwards, and the AVTransport round only
     * records devices while it is false.
     */
    private static AtomicBoolean scanning = new AtomicBoolean(false);
    /**
     * Holds only AVTransport devices that passed the database or HTTP check. It is cleared at the
     * start of every full scan and replayed when a scan request comes too soon.
     */
    private static List<UpnpDevice> cachedDevices = new ArrayList<UpnpDevice>();
    /**
     * Set at the end of each scan that completes in either method. getLocalDeviceList compares it
     * against the 20000 ms window.
     */
    private static long lastCacheTime = 0;
    /**
     * Maps a device uuid to its host address. Each completed scan replaces the whole map by
     * assignment rather than merging into it.
     */
    private static HashMap<String, String> cachedDeviceIps = new HashMap<String, String>();
    /**
     * When true, the LOCATION, SERVER, ST and USN headers of every reply are logged.
     */
    private static boolean debugLogEnabled = false;

    public UPnPIntentService() {
        super("UPnPIntentService");
    }

    /**
     * Returns without doing anything unless Wi-Fi or Ethernet is connected.
     */
    public static void startActionScan() {
        VHomeLog.logDebug(TAG, " [startActionScan] ");
        if (!NetworkUtils2.isWifiOrEthernetConnected()) {
            return;
        }
        Intent intent = new Intent(AppContextHolder.context, UPnPIntentService.class);
        intent.setAction(ACTION_SCAN);
        try {
            // startService can throw IllegalStateException, for example when the app is not
            // allowed to start a background service. The scan is then skipped and only logged.
            AppContextHolder.context.startService(intent);
        } catch (IllegalStateException ex) {
            VHomeLog.logDebug(TAG, " [startActionScan] failed, ex: " + ex);
        }
    }

    public static void stopActionScan() {
        VHomeLog.logDebug(TAG, " [stopActionScan] ");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SCAN.equals(action)) {
                handleActionScan();
            } else if (ACTION_STOP.equals(action)) {
                handleActionStop();
            }
        }
    }

    /**
     * Runs a full scan if more than 20000 ms have passed since the last one, or if the cache is
     * empty. Otherwise it replays the cache. Example: the last scan was at 100000 and now is
     * 115000; the difference of 15000 is not over 20000, so with two cached devices both are
     * re-posted and no packets are sent.
     */
    private void handleActionScan() {
        long currentTime = SystemClock.elapsedRealtime();
        VHomeLog.logDebug(TAG, "[handleActionScan] " + currentTime);

        if (currentTime - lastScanTime > 20000 || (cachedDevices!=null&&cachedDevices.size()==0)) {
            lastScanTime = currentTime;
            // The flag must be false while startScanSsdpDevices runs, because its AVTransport
            // branch stores and posts devices only in that state.
            scanning.set(false);
            startScanSsdpDevices();
            scanning.set(true);
        } else {
            VHomeLog.logDebug(TAG, "discovery Too frequent ,return the cache!");
            scanning.set(false);
            // Each replayed device goes through toDeviceInfo again, which re-queries the product
            // table. A device with no matching product row is silently not posted.
            Iterator<UpnpDevice> itCache = cachedDevices.iterator();
            if(null != itCache && itCache != null){
                while(itCache.hasNext()){
                    UpnpDevice cacheDevice = itCache.next();
                    if(scanning.get()){
                        break;
                    }
                    DeviceInfo device = toDeviceInfo(cacheDevice);
                    if(null != device){
                        RxBus.getInstance().post(new DevScanEvent(device, 2,0));
                    }
                }
            }
            scanning.set(true);
        }
    }

    private void handleActionStop() {

    }

    /**
     * Returns the inner text only when the string is wrapped in double quotes and is longer than
     * two characters. Example: "\"Home\"" gives "Home". An unquoted string or "\"\"" gives "",
     * which makes startScanSsdpDevices stop before sending anything.
     */
    private static String unquote(String str) {
        if (!TextUtils.isEmpty(str) && str.length() > 2 && str.startsWith("\"") && str.endsWith("\"")) {
            return str.substring(1, str.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * The cache is cleared before any early return. If Wi-Fi is off or the SSID cannot be read,
     * the cache stays empty, and then the next handleActionScan rescans without waiting for the
     * 20000 ms window.
     */
    public void startScanSsdpDevices() {
        cachedDevices.clear();
        HashMap<String, String> ips = new HashMap<String, String>();
        WifiManager wm = (WifiManager) AppContextHolder.context.getSystemService(Context.WIFI_SERVICE);
        // Only Wi-Fi is accepted here, so an Ethernet-only connection passes startActionScan but
        // ends the scan at this point.
        if (null == wm || !wm.isWifiEnabled()) {
            return;
        }
        WifiManager.MulticastLock multicastLock = null;
        WifiInfo wifiInfo = wm.getConnectionInfo();
        if (wifiInfo == null) {
            return;
        }
        String ssid = unquote(wifiInfo.getSSID());
        if(TextUtils.isEmpty(ssid)){
            return ;
        }
        // The frequency decides whether the SSID goes into a device's 2.4 GHz or 5 GHz router
        // field.
        int freqency = wifiInfo.getFrequency();

        // A multicast lock stops the Wi-Fi stack from filtering out multicast packets. It is taken
        // only below Android Q and released after the try block.
        if (!VHomeUtils.isAndroidQOrLater()) {
            multicastLock = wm.createMulticastLock("MulticastLock-SCAN");
            multicastLock.acquire();
        }

        DatagramSocket socket = null;

        try {
            InetAddress address = InetAddress.getByName("239.255.255.250");
            SsdpRequest ssdpRequest = new SsdpRequest("239.255.255.250", 1900, 1,
                    "urn:schemas-upnp-org:service:AVTransport:1", null);
            // The text form of the request is the datagram payload, encoded with the platform
            // default charset.
            DatagramPacket dgram = new DatagramPacket(ssdpRequest.toString().getBytes(), ssdpRequest.toString()
                    .getBytes().length, address, 1900);

            //查询sdk定向发现协议
            SsdpRequest ssdpRequest1 = new SsdpRequest("239.255.255.250", 1900, 1, "iot:rootdevice", null);
            DatagramPacket dgram1 = new DatagramPacket(ssdpRequest1.toString().getBytes(), ssdpRequest1.toString()
                    .getBytes().length, address, 1900);

            // getLocalDeviceList binds the same local port 1900. Locking on the same object stops
            // the two methods from interleaving their two send-and-receive rounds.
            synchronized (scanning) {
                //发现sdk设备
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(1900));
                socket.setSoTimeout(1000);
                socket.send(dgram1);

                // Reception ends after 7 receive attempts, or once the remaining budget drops to
                // 300 ms or less. Each attempt subtracts only the time spent in receive. Example:
                // two silent 1000 ms timeouts take 2000 down to 1000 and then to 0, which ends the
                // loop after about two seconds.
                int times = 7;
                long timeout = 2000;
                while (times-- > 0 && timeout > 300) {
                    long start = SystemClock.elapsedRealtime();
                    try {
                        byte[] buf = new byte[2048];
                        final DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        long end = SystemClock.elapsedRealtime();
                        timeout -= (end - start);

                        HashMap<String, String> headers = new HashMap<String, String>();
                        // Lines without ": ", such as the status line, are skipped. The greedy
                        // first group makes the key everything before the last ": " on the line.
                        // Keys are upper-cased, and a repeated header keeps its last value.
                        Pattern pattern = Pattern.compile("(.*): (.*)");
                        for (String line : new String(p.getData()).split("\r\n")) {
                            Matcher m = pattern.matcher(line);
                            if (m.matches()) {
                                headers.put(m.group(1).toUpperCase(), m.group(2));
                            }
                            VHomeLog.logDebug(TAG, line);
                        }
                        if (debugLogEnabled) {
                            VHomeLog.logDebug(TAG, " LOCATION: " + headers.get("LOCATION") + "\n" +
                                            " SERVER:" + headers.get("SERVER") + "\n" +
                                            " ST: " + headers.get("ST") + "\n" +
                                            " USN: " + headers.get("USN")
                            );
                        }
                        //1进行回包校验，是否是sdk协议的回包
                        if (TextUtils.equals(headers.get("ST"), "iot:rootdevice")) {
                            String imo_value = headers.get("IOT");
                            if (!TextUtils.isEmpty(imo_value)) {
                                // Example: "uuid:abc::type:tv::name:Box::manufacture:acme" gives
                                // uid "abc" and manufacturer "acme".
                                Pattern sdkdevicepattern = Pattern.compile("uuid:(.*)::type:(.*)::name:(.*)::manufacture:(.*)");
                                Matcher mt = sdkdevicepattern.matcher(imo_value);
                                //1获取到guid和厂家类型
                                if (mt.matches() && mt.groupCount() >= 4) {//从0开始计数，group(0)获取整个匹配,group(1)之类是从()之间提取到
                                    String uid = mt.group(1);
                                    String manu = mt.group(4);
                                    // The first address seen for a uuid is kept, and later replies
                                    // from other addresses do not replace it.
                                    if (!ips.containsKey(uid)) {
                                        ips.put(uid, p.getAddress().getHostAddress());
                                    }
                                    VHomeLog.logDebug(TAG, "uuid: " + uid + '\r' + '\n' + p.getAddress().getHostAddress());
                                    //2生成设备
                                    UpnpDevice device = new UpnpDevice();
                                    device.setTimestamp(SystemClock.elapsedRealtime());
                                    device.setManufacturer(manu);
                                    device.setIp(p.getAddress().getHostAddress());
                                    device.setUuid(uid);
                                    if (!ips.containsKey(uid)) {
                                        ips.put(uid, p.getAddress().getHostAddress());
                                    }
                                    if (is24GHzFrequency(freqency)) {
                                        device.setRouterSsid24(ssid);
                                    } else {
                                        device.setRouterSsid5(ssid);
                                    }
                                    //2 将device转换成设备并上报
                                    DeviceInfo infobt = toDeviceInfo(device);
                                    if(null != infobt){
                                        RxBus.getInstance().post(new DevScanEvent(infobt, 2,0));
                                    }
                                }
                            }
                        }
                    } catch (SocketTimeoutException e) {
                        long end = SystemClock.elapsedRealtime();
                        timeout -= (end - start);
                    }
                }
                // The first socket is closed before the second one binds port 1900 again for the
                // AVTransport round.
                IoUtils.closeQuietly(socket);

                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(1900));
                socket.setSoTimeout(1000);
                socket.send(dgram);

                times = 7;
                timeout = 2000;

                while (times-- > 0 && timeout > 300) {
                    long start = SystemClock.elapsedRealtime();
                    try {
                        byte[] buf = new byte[2048];
                        final DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        long end = SystemClock.elapsedRealtime();
                        timeout -= (end - start);

                        HashMap<String, String> headers = new HashMap<String, String>();
                        Pattern pattern = Pattern.compile("(.*): (.*)");
                        for (String line : new String(p.getData()).split("\r\n")) {
                            Matcher m = pattern.matcher(line);
                            if (m.matches()) {
                                headers.put(m.group(1).toUpperCase(), m.group(2));
                            }
                        }

                        if (debugLogEnabled) {
                            VHomeLog.logDebug(TAG, " LOCATION: " + headers.get("LOCATION") + "\n" +
                                            " SERVER:" + headers.get("SERVER") + "\n" +
                                            " ST: " + headers.get("ST") + "\n" +
                                            " USN: " + headers.get("USN")
                            );
                        }
                        final String usn = headers.get("USN");

                        // A reply without a USN header is skipped. It still uses up one of the 7
                        // attempts, because the counter was decremented in the loop condition.
                        if (TextUtils.isEmpty(usn)) {
                            continue;
                        }
                        if (TextUtils.equals(headers.get("ST"), "urn:schemas-upnp-org:service:AVTransport:1")) {
                            //1进行回包校验，是否是sdk协议的回包

                                Pattern r = Pattern.compile("(.*):(.*)::(.*)");
                                Matcher m = r.matcher(usn);

                                //1获取到guid和厂家类型
                                if (m.matches() && m.groupCount() > 2) {
                                    String uid = m.group(2);
                                    VHomeLog.logDebug(TAG, "uuid: " + uid + '\r' + '\n' + p.getAddress().getHostAddress());
                                    //2生成设备
                                    UpnpDevice device = new UpnpDevice();
                                    device.setTimestamp(SystemClock.elapsedRealtime());
                                    device.setIp(p.getAddress().getHostAddress());
                                    // The manufacturer is a fixed literal whatever the reply says.
                                    // The same literal is compared with the stored found-device
                                    // record below.
                                    device.setManufacturer("skyworth");
                                    device.setUuid(uid);
                                    if (!ips.containsKey(uid)) {
                                        ips.put(uid, p.getAddress().getHostAddress());
                                    }
                                    if (is24GHzFrequency(freqency)) {
                                        device.setRouterSsid24(ssid);
                                    } else {
                                        device.setRouterSsid5(ssid);
                                    }
                                    //2 将device转换成设备并上报
                                    if(!scanning.get()) {
                                        // If the stored record already has this manufacturer, it
                                        // is updated with the current SSID and IP. Otherwise the
                                        // device is kept only if the HTTP probe succeeds, and then
                                        // a new record is added. The probe runs after the receive
                                        // time has been charged, so its delay is not subtracted
                                        // from the budget.
                                        String mft_Id = DbUtils.queryFoundDeviceByDeviceId(uid);
                                        if (TextUtils.equals(mft_Id, "skyworth")) {

                                            FoundDeviceInfo foundInfo = new FoundDeviceInfo();
                                            foundInfo.setDeviceId(uid);
                                            foundInfo.setDeviceRouter(ssid);
                                            foundInfo.setDeviceIp(p.getAddress().getHostAddress());
                                            foundInfo.setManufacturerId(mft_Id);
                                            DbUtils.updateFoundDeviceInfo(foundInfo);
                                            cachedDevices.add(device);
                                            DeviceInfo infodb = toDeviceInfo(device);
                                            if (null != infodb) {
                                                RxBus.getInstance().post(new DevScanEvent(infodb, 2, 0));
                                            }
                                        } else {
                                            if (isSkyworthStb(device.getIp())) {
                                                FoundDeviceInfo foundInfo = new FoundDeviceInfo();
                                                foundInfo.setDeviceId(uid);
                                                foundInfo.setDeviceRouter(ssid);
                                                foundInfo.setDeviceIp(p.getAddress().getHostAddress());
                                                foundInfo.setManufacturerId("skyworth");
                                                DbUtils.addFoundDeviceInfo(foundInfo);
                                                cachedDevices.add(device);
                                                DeviceInfo info = toDeviceInfo(device);
                                                if (null != info) {
                                                    RxBus.getInstance().post(new DevScanEvent(info, 2, 0));
                                                }
                                            }
                                        }

                                    }
                                }
                          }
                    } catch (SocketTimeoutException e) {
                        long end = SystemClock.elapsedRealtime();
                        timeout -= (end - start);
                    }
                }
                // Reached only if both rounds finish without an exception. On an exception, the
                // previous map and time stay in place, while devices already posted or cached
                // remain.
                lastCacheTime = SystemClock.elapsedRealtime();
                cachedDeviceIps = ips;
            }
        } catch (IOException e) {
            // Any failure ends the whole scan, but devices already posted stay posted.
            VHomeLog.logDebug(TAG, "startScanSsdpDevices SSDP IOException: " + e);
        } catch (SecurityException e) {
            VHomeLog.logDebug(TAG, "startScanSsdpDevices SSDP SecurityException: " + e);
        } catch (Exception e) {
            VHomeLog.logDebug(TAG, "startScanSsdpDevices SSDP Exception: " + e);
        } finally {
            // Closes whichever socket is open at that point, the first or the second.
            IoUtils.closeQuietly(socket);
        }
        // This runs after every path through the try block, because no path returns early inside
        // it.
        if (multicastLock != null) {
            multicastLock.release();
        }

    }

    /**
     * Sends a blocking HTTP GET to port 8080, path /connect, with a 3-second read timeout and the
     * client's default connect timeout. Only a 200 status returns true, and any exception gives
     * false. A new OkHttpClient is built on each call, and the caller's thread waits for the
     * answer.
     */
    public static boolean isSkyworthStb(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        boolean isStb = false;
        String url;
        url = "http://" + ip + ":" + 8080 + "/connect";
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(3, TimeUnit.SECONDS).build();//设置超时
        Request request = new Request.Builder().url(url).get().build();
        //进行网络连接
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            if (response != null && response.code() == 200) {
                isStb = true;
                VHomeLog.logDebug(TAG, "skyworth stb device found " + ip);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "execption: " + e.getMessage());
        } finally {
            IoUtils.closeQuietly(response);
        }
        return isStb;

    }



    /**
     * The uuid fills the device id, serial number and MAC fields, and the manufacturer string
     * fills the id, name and code fields. Returns null when the product table has no row for that
     * manufacturer with "STB", and every caller then skips posting. The name is the vendor name
     * plus the sub name, or else plus the main name. Example: vendor "X", empty sub name and main
     * name "Box" give "XBox". If both names are empty, no name is set.
     */
    private DeviceInfo toDeviceInfo(UpnpDevice data) {
        //得到厂商id
        String findDeviceManuId = data.getManufacturer();
        DeviceInfo deviceInfo = new DeviceInfo();
        //生成设备
        deviceInfo.setCpDeviceId(data.getUuid());
        deviceInfo.setDeviceSn(data.getUuid());
        deviceInfo.setDeviceMac(data.getUuid());
        deviceInfo.setManufacturerId(findDeviceManuId);
        deviceInfo.setNetworkConfigMode(5);
        deviceInfo.setManufacturerName(data.getManufacturer());
        deviceInfo.setManufacturerCode(data.getManufacturer());
        deviceInfo.setLocal(true);
        deviceInfo.setCallFrom("LAUNCH_DIRECT");
        // The device's IP and router SSIDs are carried as JSON in the extra field. Only one of the
        // two SSIDs is set, depending on the band.
        RouterInfo rInfo = new RouterInfo();
        rInfo.wifiIp = data.getIp();
        rInfo.wifiSsid24 = data.getRouterSsid24();
        rInfo.wifiSsid5 = data.getRouterSsid5();
        deviceInfo.setExtraJson(RouterInfoJson.toJson(rInfo));
        //产品查询
        ProductCodeInfo productCodeInfo = DbUtils.queryProductCodeInfo(data.getManufacturer(), "STB");
        if (productCodeInfo != null) {
            String manuName = productCodeInfo.getVendorName();
            deviceInfo.setClassId(productCodeInfo.getMainCode());
            if (!TextUtils.isEmpty(productCodeInfo.getSubName())) {
                deviceInfo.setName(manuName + productCodeInfo.getSubName());
            } else if (!TextUtils.isEmpty(productCodeInfo.getMainName())) {
                deviceInfo.setName(manuName + productCodeInfo.getMainName());
            }
            VHomeLog.logDebug(TAG, "[getDeviceInfoFromUpnpDevice] deviceinfo:" + deviceInfo);
            return deviceInfo;
        } else {
            VHomeLog.logDebug(TAG, "[getDeviceInfoFromUpnpDevice] null");
            return null;
        }
    }

    /**
     * Returns a uuid-to-IP map, or null when Wi-Fi is off or there is no connection info. A
     * non-empty map that is less than 20000 ms old is returned as is, which is the shared cache
     * instance itself. It does not check the SSID, post events or touch the database.
     */
    public static HashMap<String, String> getLocalDeviceList() {

        WifiManager wm = (WifiManager) AppContextHolder.context.getSystemService(Context.WIFI_SERVICE);
        if (null == wm || !wm.isWifiEnabled()) {
            return null;
        }
        WifiInfo wifiInfo = wm.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }

        if (SystemClock.elapsedRealtime() - lastCacheTime < 20000 && (cachedDeviceIps != null && !cachedDeviceIps.isEmpty())) {
            return cachedDeviceIps;
        }

        HashMap<String, String> ips = new HashMap<String, String>();
        WifiManager.MulticastLock multicastLock = null;
        if (!VHomeUtils.isAndroidQOrLater()) {
            multicastLock = wm.createMulticastLock("MulticastLock");
            multicastLock.acquire();
        }
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName("239.255.255.250");
            SsdpRequest ssdpRequest = new SsdpRequest("239.255.255.250", 1900, 1,
                    "urn:schemas-upnp-org:service:AVTransport:1", null);
            DatagramPacket dgram = new DatagramPacket(ssdpRequest.toString().getBytes(), ssdpRequest.toString()
                    .getBytes().length, address, 1900);

            //发现sdk设备协议
            SsdpRequest ssdpRequest1 = new SsdpRequest("239.255.255.250", 1900, 1, "iot:rootdevice", null);
            DatagramPacket dgram1 = new DatagramPacket(ssdpRequest1.toString().getBytes(), ssdpRequest1.toString()
                    .getBytes().length, address, 1900);

            synchronized (scanning) {
                // This check is repeated after getting the lock. If another scan finished while
                // this call waited, its map is returned even when it is empty, which the outer
                // check would not accept. The lock is released here because this return skips the
                // release at the end.
                if (SystemClock.elapsedRealtime() - lastCacheTime < 20000) {
                    if (multicastLock != null) {
                        multicastLock.release();
                    }
                    return cachedDeviceIps;
                }
                //发现sdk设备
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(1900));
                socket.setSoTimeout(1000);
                socket.send(dgram1);

                int times = 7;
                long timeout = 2000;
                while (times-- > 0 && timeout > 300) {
                    long start = SystemClock.elapsedRealtime();
                    try {
                        byte[] buf = new byte[2048];
                        final DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        long end = SystemClock.elapsedRealtime();
                        timeout -= (end - start);

                        HashMap<String, String> headers = new HashMap<String, String>();
                        Pattern pattern = Pattern.compile("(.*): (.*)");
                        for (String line : new String(p.getData()).split("\r\n")) {
                            Matcher m = pattern.matcher(line);
                            if (m.matches()) {
                                headers.put(m.group(1).toUpperCase(), m.group(2));
                            }
                        }

                        if (debugLogEnabled) {
                            VHomeLog.logDebug(TAG, " LOCATION: " + headers.get("LOCATION") + "\n" +
                                            " SERVER:" + headers.get("SERVER") + "\n" +
                                            " ST: " + headers.get("ST") + "\n" +
                                            " USN: " + headers.get("USN") + "\n" +
                                            " IOT: " + headers.get("IOT")
                            );
                        }
                        //SDK设备回包进行校验
                        if (TextUtils.equals(headers.get("ST"), "iot:rootdevice")) {
                                String imo_value = headers.get("IOT");
                                if (!TextUtils.isEmpty(imo_value)) {
                                    Pattern sdkdevicepattern = Pattern.compile("uuid:(.*)::type:(.*)::name:(.*)::manufacture:(.*)");
                                    Matcher mt = sdkdevicepattern.matcher(imo_value);
                                    //1获取到guid和厂家类型
                                    if (mt.matches() && mt.groupCount() >= 4) {
                                        String uid = mt.group(1);

                                        if (!ips.containsKey(uid)) {
                                            ips.put(uid, p.getAddress().getHostAddress());
                                        }
                                    }
                                }
                        }

                    } catch (SocketTimeoutException e) {
                        long end = SystemClock.elapsedRealtime();
                        timeout -= (end - start);
                    }
                }
                // The socket must be closed before the second bind to port 1900.
                IoUtils.closeQuietly(socket);
                //关闭并回收socket

                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(1900));
                socket.setSoTimeout(1000);
                socket.send(dgram);

                times = 7;
                timeout = 2000;

                while (times-- > 0 && timeout > 300) {
                    long start = SystemClock.elapsedRealtime();
                    try {
                        byte[] buf = new byte[2048];
                        final DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        long end = SystemClock.elapsedRealtime();
                        timeout -= (end - start);

                        HashMap<String, String> headers = new HashMap<String, String>();
                        Pattern pattern = Pattern.compile("(.*): (.*)");
                        for (String line : new String(p.getData()).split("\r\n")) {
                            Matcher m = pattern.matcher(line);
                            if (m.matches()) {
                                headers.put(m.group(1).toUpperCase(), m.group(2));
                            }
                        }

                        if (debugLogEnabled) {
                            VHomeLog.logDebug(TAG, " LOCATION: " + headers.get("LOCATION") + "\n" +
                                            " SERVER:" + headers.get("SERVER") + "\n" +
                                            " ST: " + headers.get("ST") + "\n" +
                                            " USN: " + headers.get("USN") + "\n" +
                                            " IOT: " + headers.get("IOT")
                            );
                        }

                        final String usn = headers.get("USN");
                        // In this method the USN is checked only on AVTransport replies. Other
                        // replies are ignored whether or not they have one.
                        if (TextUtils.equals(headers.get("ST"), "urn:schemas-upnp-org:service:AVTransport:1")) {
                            if (TextUtils.isEmpty(usn)) {
                                continue;
                            }
                                Pattern r = Pattern.compile("(.*):(.*)::(.*)");
                                Matcher m = r.matcher(usn);
                                //1获取到guid和厂家类型
                                if (m.matches() && m.groupCount() > 2) {
                                    String uid = m.group(2);
                                    if (!ips.containsKey(uid)) {
                                        ips.put(uid, p.getAddress().getHostAddress());
                                    }
                                }
                         }

                    } catch (SocketTimeoutException e) {
                        long end = SystemClock.elapsedRealtime();
                        timeout -= (end - start);
                    }
                }
                // This shares the cache with startScanSsdpDevices, so either method can serve the
                // other's callers within the 20000 ms window.
                cachedDeviceIps = ips;
                lastCacheTime = SystemClock.elapsedRealtime();
            }
        } catch (IOException e) {
            VHomeLog.logDebug(TAG, "getLocalDeviceList SSDP IOException: " + e);
        } finally {
            IoUtils.closeQuietly(socket);
        }
        if (multicastLock != null) {
            multicastLock.release();
        }
        // This is a new map, possibly empty or partial, and is the same object just stored in the
        // cache when the scan completed.
        return ips;
    }

    /**
     * WifiInfo reports the frequency in MHz. Values strictly between 2400 and 2500 count as 2.4
     * GHz: 2437 gives true and 5180 gives false. An unknown value such as 0 also gives false, so
     * its SSID goes into the 5 GHz field.
     */
    public static boolean is24GHzFrequency(int freq) {
        return freq > 2400 && freq < 2500;
    }

}
