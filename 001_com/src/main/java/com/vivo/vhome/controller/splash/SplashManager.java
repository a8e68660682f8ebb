/*
 * Caches one server-provided splash entry on external storage and decides when it may be shown.
 * requestSplash keeps only the first item of the server list. When isCacheNeedUpdate approves it,
 * it wipes the old cache, writes the item as data.json and downloads the media file or files for
 * this device. At show time, shouldShowSplashCache reads the entry through getSplashCache and
 * checks its validity, time window, show count and interval. getSplashFile resolves the media
 * path. The count and interval depend on recordSplashShowTime appending a timestamp for each show,
 * and clearSplashCache resets that history together with the files.
 */
package com.vivo.vhome.controller.splash;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.SplashBean;
import com.vivo.vhome.utils.FileUtils2;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class SplashManager {
    private static final String TAG = "SplashManager";
    /**
     * SharedPreferences key for the show history: epoch-millisecond timestamps joined by
     * SPLASH_BREAK, so "1000_5000" means two shows, the last at 5000.
     */
    private static final String SPLASH_RECORD_TIME = "show_splash_time";
    /**
     * Base names for downloaded media; the URL suffix is appended, giving names such as
     * splash_common.mp4, and hasSplashCache matches them by substring.
     */
    private static final String SPLASH_FOLDABLE_FILE_NAME = "splash_foldable";
    private static final String SPLASH_COMMON_FILE_NAME = "splash_common";
    private static final String SPLASH_RESPONSE_DATA_NAME = "data.json";
    private static final String SPLASH_BREAK = "_";

    /**
     * Parsed data.json kept in memory; requestSplash nulls it through clearSplashCache before
     * writing a new file, so getSplashCache never serves an entry older than the file.
     */
    private static SplashBean sCachedBean;

    private static boolean sEnabled;

    /**
     * 请求开屏服务端数据
     */
    public static void requestSplash() {
        RequestHelper.getSplashData(new RequestHelper.DataCallback<List<SplashBean>>() {
            @Override
            public void onResponse(BaseDataResponse<List<SplashBean>> response) {
                // A null or non-200 response leaves the existing cache and show history untouched.
                if (response != null && response.getCode() == 200) {
                    List<SplashBean> splashBeans = response.getData();
                    // A successful but empty list removes the current cache and history, so
                    // nothing is shown.
                    if (splashBeans == null || splashBeans.isEmpty()) {
                        clearSplashCache();
                        return;
                    }
                    SplashBean splash = splashBeans.get(0);
                    boolean isNeedUpdate = isCacheNeedUpdate(splash);
                    if (isNeedUpdate) {
                        if (ApiUrls.isDebug()) {
                            VHomeLog.d(TAG, "requestSplashData skip url = " + splash.getSkipUrl());
                        }
                        // Clearing first drops the memo and the old media files before the new
                        // JSON is written. Downloads finish asynchronously, so hasSplashCache
                        // stays false until every required file arrives.
                        clearSplashCache();
                        saveJsonData(splash);
                        downloadSplashFiles(splash);
                    } else {
                        VHomeLog.i(TAG, "requestSplashData, Cache data is invalid , or not need update");
                    }
                } else {
                    VHomeLog.e(TAG, "requestSplashData, response code is " + response);
                }
            }
        });
    }

    /**
     * 业务 : 请求开屏图片/视频资源
     */
    public static void downloadSplashFiles(SplashBean splash) {
        final String url;
        // Tablets store the tablet URL and other devices the phone URL, both under the common
        // name; foldables additionally fetch the foldable file below.
        if (DeviceUtils.DeviceType.TABLET == DeviceUtils.getDeviceType()) {
            url = splash.getProperties().getTabletDataUrl();
        } else {
            url = splash.getProperties().getPhoneDataUrl();
        }
        RequestHelper.downloadSplashFile(url, new RequestHelper.ResultCallback2<byte[]>() {
            @Override
            public void onResponse(byte[] bytes) {
                // A null body means the download produced nothing; no file is written, so
                // hasSplashCache stays false and the next requestSplash repeats the whole refresh.
                if (bytes == null) {
                    return;
                }
                String fileSuffix = getFileSuffix(url);
                // A URL without a dot gives an empty suffix and the file is not saved.
                if (!TextUtils.isEmpty(fileSuffix)) {
                    saveSplashFile(bytes, SPLASH_COMMON_FILE_NAME + fileSuffix);
                }
            }
        });
        if (DeviceUtils.isFoldableDevice()) {
            RequestHelper.downloadSplashFile(splash.getProperties().getFoldableDataUrl(), new RequestHelper.ResultCallback2<byte[]>() {
                @Override
                public void onResponse(byte[] bytes) {
                    if (bytes == null) {
                        return;
                    }

                    String fileSuffix =
                            getFileSuffix(splash.getProperties().getFoldableDataUrl());
                    if (!TextUtils.isEmpty(fileSuffix)) {
                        saveSplashFile(bytes, SPLASH_FOLDABLE_FILE_NAME + fileSuffix);
                    }
                }
            });
        }
    }

    /**
     * 业务 : 开屏数据的json文件缓存
     */
    private static void saveJsonData(SplashBean splashBean) {
        // Without mounted external storage no data.json is written, so getSplashCache later
        // returns null.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        try {
            String dir = StorageManagerUtils.getSplashPath();
            File directory = new File(dir);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The name is appended to the path string without a separator, the same way
            // getSplashCache and getSplashFile build paths, so all three resolve the same file.
            File jsonDataFile = new File(dir + SPLASH_RESPONSE_DATA_NAME);

            // The same Gson provider reads the file back in getSplashCache.
            Gson gson = GsonProvider.getSerializeNullsGson();
            String resultJson = gson.toJson(splashBean);

            FileUtils2.writeBytesToFile(jsonDataFile, resultJson.getBytes());
        } catch (IOException iex) {
            VHomeLog.e(TAG, "saveJsonDataFile iex: " + iex);
        } catch (Exception e) {
            VHomeLog.e(TAG, "saveJsonDataFile ex: " + e);
        }

    }

    /**
     * 业务 : 开屏文件资源的缓存
     */
    public static void saveSplashFile(byte[] bytes, String name) {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        // Same mounted-storage guard as saveJsonData; the file goes into the splash directory
        // under the given name.
        FileUtils2.saveFile(bytes, StorageManagerUtils.getSplashPath(), name);
    }

    /**
     * Returns the text from the last dot onward, including the dot, e.g. ".../b.mp4" gives ".mp4";
     * a null or empty URL, or one with no dot, gives "".
     */
    private static String getFileSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String fileSuffix = "";
        if (url.contains(".")) {
            fileSuffix = url.substring(url.lastIndexOf("."));
        }
        return fileSuffix;
    }

    /**
     * 业务 : 检验开屏缓存是否存在,文件是否存在
     */
    public static boolean hasSplashCache() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return false;
        }
        try {
            File directory = new File(StorageManagerUtils.getSplashPath());
            if (!(directory.exists() && directory.isDirectory())) {
                return false;
            }

            // listFiles returns null on an I/O error, which is treated as no cache.
            File[] files = directory.listFiles();
            if (files == null) {
                return false;
            }
            boolean hasJson = false;
            boolean hasCommonFile = false;
            boolean hasFoldableFile = false;
            for (int i = 0; i < files.length; i++) {
                // Matching is by substring on the path, so any suffix counts; the files are not
                // checked against the current URLs.
                String fileName = files[i].getAbsolutePath();
                if (fileName.contains(SPLASH_RESPONSE_DATA_NAME)) {
                    hasJson = true;
                } else if (fileName.contains(SPLASH_COMMON_FILE_NAME)) {
                    hasCommonFile = true;
                } else if (fileName.contains(SPLASH_FOLDABLE_FILE_NAME)) {
                    hasFoldableFile = true;
                }
            }
            // Foldables need the extra foldable file as well, matching what downloadSplashFiles
            // fetches for them.
            if (DeviceUtils.isFoldableDevice()) {
                return hasJson && hasCommonFile && hasFoldableFile;
            } else {
                return hasJson && hasCommonFile;
            }
        } catch (Exception e) {
            VHomeLog.e(TAG, "hasSplashCache ex: " + e);
        }
        return false;
    }

    /**
     * 业务 : 获取开屏数据
     */
    public static SplashBean getSplashCache() {
        // A memoized entry is returned without checking that data.json still exists.
        if (sCachedBean != null) {
            return sCachedBean;
        }
        try {
            String dir = StorageManagerUtils.getSplashPath();
            File splashJsonFile = new File(dir + SPLASH_RESPONSE_DATA_NAME);
            String line;
            StringBuilder sb = new StringBuilder();
            // Lines are joined without newlines, which keeps the JSON intact.
            try (BufferedReader reader = new BufferedReader(new FileReader(splashJsonFile))) {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            }
            // An empty file makes Gson return null, which callers treat as an invalid cache.
            sCachedBean = GsonProvider.getSerializeNullsGson().fromJson(sb.toString(), SplashBean.class);
            return sCachedBean;
        } catch (Exception e) {
            VHomeLog.e(TAG, "getSplashCache ex: " + e);
            return null;
        }
    }

    /**
     * 业务 : 清除开屏数据:1.上次展示记录 2.缓存文件删除
     */
    private static void clearSplashCache() {
        // Wiping the history lets a new entry start with its full show count and no interval wait.
        SharedPreferencesUtils.putString(SPLASH_RECORD_TIME, "");
        sCachedBean = null;
        // Removes the splash directory itself as well; saveJsonData recreates it with mkdirs.
        deleteRecursively(new File(StorageManagerUtils.getSplashPath()));
    }

    private static void deleteRecursively(File file) {
        try {
            // Children are deleted first because File.delete only removes empty directories.
            if (file.isDirectory()) {
                final File[] files = file.listFiles();
                // If listing fails, a direct delete is still attempted.
                if (files == null) {
                    file.delete();
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }

            boolean result = file.delete();
            VHomeLog.d(TAG, "deleteFile flag = " + result + ", filepath = " + file.getPath());
        } catch (Exception e) {
            VHomeLog.e(TAG, "deleteFile ex: " + e);
        }
    }

    /**
     * 业务 : 检验开屏是否需要更新服务端返回数据
     */
    private static boolean isCacheNeedUpdate(SplashBean splash) {
        // An invalid or already expired server entry returns false, keeping whatever is cached now
        // instead of replacing it.
        if (!isCacheValid(splash)) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkCacheIsUpdate, Response data is invalid");
            }
            return false;
        }
        if (isDataExpired(splash)) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkCacheIsUpdate, Response data is expired");
            }
            return false;
        }
        // A missing JSON or media file forces a full refresh, even for the same snapshot.
        if (!hasSplashCache()) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkCacheIsUpdate, No cache data");
            }
            return true;
        }
        SplashBean cache = getSplashCache();
        if (!isCacheValid(cache)) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkCacheIsUpdate, Cache data is invalid");
            }
            return true;
        }
        // Only the snapshot id decides freshness; other fields that change under the same id do
        // not trigger a refresh.
        if (splash.getSnapShotId() != cache.getSnapShotId()) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkCacheIsUpdate, Cache data need update");
            }
            return true;
        }
        return false;
    }

    private static boolean isDataExpired(SplashBean splashBean) {
        long currentTime = System.currentTimeMillis();
        // 计算结束时间
        long endTime = splashBean.getEndTime();
        // Both values are epoch milliseconds; an endTime equal to now is not yet expired.
        if (endTime < currentTime) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "isExpiredData, data is expired，endTime = " + endTime +
                        ", currentTime = " + currentTime);
            }
            return true;
        }
        return false;
    }

    /**
     * Structural check shared by server and cached entries: positive snapshot id, nonzero start
     * and end, properties present, counters in range and the URLs this device needs.
     */
    private static boolean isCacheValid(SplashBean splashBean) {
        if (splashBean == null) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkCacheIsValid, splashBean is null");
            }
            return false;
        }
        if (splashBean.getSnapShotId() <= 0) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkCacheIsValid, snapShotId is invalid");
            }
            return false;
        }
        // 计算开始时间
        long startTime = splashBean.getStartTime();
        // 计算结束时间
        long endTime = splashBean.getEndTime();

        if (startTime == 0 || endTime == 0) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkCacheIsValid, splashBean is invalid" +
                        ", startTime = " + startTime + ", endTime = " + endTime);
            }
            return false;
        }

        SplashBean.Property property = splashBean.getProperties();
        if (property == null) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkCacheIsValid, splashBean property is null");
            }
            return false;
        }

        // dataType must be 1, 2 or 3, and the show count, countdown and interval must all be
        // positive.
        if (property.getDataType() <= 0 || property.getDataType() > 3
                || property.getShowCount() <= 0 || property.getCountDown() <= 0
                || property.getTimeInterval() <= 0) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkCacheIsValid,  splashBean is invalid" +
                        ", dataType = " + property.getDataType() +
                        ", showCount = " + property.getShowCount() +
                        ", countDown = " + property.getCountDown() +
                        ", timeInterval = " + property.getTimeInterval());
            }
            return false;
        }

        String phoneDataUrl = property.getPhoneDataUrl();
        String foldableDataUrl = property.getFoldableDataUrl();
        String tabletDataUrl = property.getTabletDataUrl();
        DeviceUtils.DeviceType deviceType = DeviceUtils.getDeviceType();

        // Phones need the phone URL and tablets the tablet URL. Foldables need both phone and
        // foldable URLs whatever their type; the foldable check comes first, so a foldable with
        // both URLs passes whatever its type.
        if ((DeviceUtils.DeviceType.PHONE == deviceType && TextUtils.isEmpty(phoneDataUrl)) ||
                (DeviceUtils.isFoldableDevice() && (TextUtils.isEmpty(phoneDataUrl) || TextUtils.isEmpty(foldableDataUrl))) ||
                (DeviceUtils.DeviceType.TABLET == deviceType && TextUtils.isEmpty(tabletDataUrl))) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkCacheIsValid,  splashBean is invalid" +
                        ", phoneDataUrl = " + phoneDataUrl + ", foldableDataUrl = " + foldableDataUrl
                        + ", tabletDataUrl = " + tabletDataUrl);
            }
            return false;
        }
        return true;
    }

    /**
     * 业务：检验开屏缓存是否需要展示
     */
    public static boolean shouldShowSplashCache() {
        // Invalid or expired caches are deleted here, but an entry whose start time has not come
        // is kept for later.
        SplashBean cacheBean = getSplashCache();
        if (!isCacheValid(cacheBean)) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkIsShowSplashCache, Cache data is invalid，clear cache");
            }
            clearSplashCache();
            return false;
        }

        if (isDataExpired(cacheBean)) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkIsShowSplashCache, Cache data is expired，clear cache");
            }
            clearSplashCache();
            return false;
        }

        long startTime = cacheBean.getStartTime();
        long currentTime = System.currentTimeMillis();
        // 判断时间是否已经到了展示时间
        if (startTime > currentTime) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkIsShowSplashCache, The time is not in cache valid time, startTime = " + startTime +
                        ", currentTime = " + currentTime);
            }
            return false;
        }

        // For history "1000_5000" the split gives showCount 2 and lastShowSplashTime 5000. A
        // malformed entry resets the stored history and is treated as never shown.
        int showCount = 0;
        String showHistoryTimes = SharedPreferencesUtils.getString(SPLASH_RECORD_TIME, "");
        long lastShowSplashTime = 0;
        if (!TextUtils.isEmpty(showHistoryTimes)) {
            try {
                String[] split = showHistoryTimes.split(SPLASH_BREAK);
                showCount = split.length;
                lastShowSplashTime = Long.parseLong(split[showCount - 1]);
            } catch (Exception e) {
                VHomeLog.e(TAG, "checkIsShowSplashCache ex:" + e);
                SharedPreferencesUtils.putString(SPLASH_RECORD_TIME, "");
                showCount = 0;
                lastShowSplashTime = 0;
            }

        }
        SplashBean.Property property = cacheBean.getProperties();
        // 判断曝光次数是否耗尽
        if (showCount >= property.getShowCount()) {
            if (ApiUrls.isDebug()) {
                VHomeLog.i(TAG, "checkIsShowSplashCache, show times used up" +
                        ", had show count = " + showCount + " times, total show count = " + property.getShowCount() + " times");
            }
            return false;
        }

        // 判断是否在时间窗口内
        if (lastShowSplashTime != 0) {
            // Milliseconds become whole seconds, so the gap must strictly exceed the interval: 10
            // 999 ms since the last show with an interval of 10 gives 10, which still blocks.
            long timeInterval = (currentTime - lastShowSplashTime) / 1000;
            if (timeInterval <= property.getTimeInterval()) {
                if (ApiUrls.isDebug()) {
                    VHomeLog.i(TAG, "checkIsShowSplashCache, Within the time interval" +
                            ", local timeInterval = " + timeInterval + ", server timeInterval = " + property.getTimeInterval());
                }
                return false;
            }
        }
        // The logged count is showCount + 1 because this call approves the next show.
        if (ApiUrls.isDebug()) {
            VHomeLog.d(TAG, "checkIsShowSplashCache" +
                    ", had show count = " + (showCount + 1) + " times " + ", last show time = " + lastShowSplashTime +
                    ", server timeInterval = " + property.getTimeInterval());
        }
        return true;
    }

    /**
     * Rebuilds the path each download was saved under, taking the suffix from the same URL. The
     * returned File may not exist if that download failed.
     */
    public static File getSplashFile(SplashBean splashBean, Activity activity) {
        String dir = StorageManagerUtils.getSplashPath();
        SplashBean.Property property = splashBean.getProperties();
        String splashFileUrl;
        String name;
        // 适配折叠屏设备
        if (DeviceUtils.isFoldableDevice() && !ScreenUtils2.isCompactLayout(activity)) {
            splashFileUrl = property.getFoldableDataUrl();
            name = SPLASH_FOLDABLE_FILE_NAME;
        } else {
            // Mirrors downloadSplashFiles: non-tablets take the phone URL's suffix and tablets the
            // tablet URL's, both under the common name.
            if (DeviceUtils.DeviceType.TABLET != DeviceUtils.getDeviceType()) {
                splashFileUrl = property.getPhoneDataUrl();
            } else {
                splashFileUrl = property.getTabletDataUrl();
            }
            name = SPLASH_COMMON_FILE_NAME;
        }

        String fileSuffix = getFileSuffix(splashFileUrl);
        String str = dir + name + fileSuffix;
        return new File(str);
    }

    /**
     * Appends the current time to the history: "" becomes "5000" and "1000" becomes "1000_5000".
     * Each show must be recorded for the count and interval checks to work.
     */
    public static void recordSplashShowTime() {
        String timesFromSp = SharedPreferencesUtils.getString(SPLASH_RECORD_TIME, "");
        long l = System.currentTimeMillis();
        String recordTimes = TextUtils.isEmpty(timesFromSp) ? "" + l : timesFromSp + SPLASH_BREAK + l;
        SharedPreferencesUtils.putString(SPLASH_RECORD_TIME, recordTimes);
    }
}
