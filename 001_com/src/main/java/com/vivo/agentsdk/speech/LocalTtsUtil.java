/*
 * Keeps a map from "speaker-text" keys to locally stored TTS mp3 files, and downloads and unpacks
 * TTS zip packages to fill it. createLocalTts scans each speaker folder under the TTS download
 * path and rebuilds sLocalTtsList. hasLocalTts answers lookups against that map.
 * getTtsFilesInThread runs on the shared pool. It fetches the package list, drops packages already
 * recorded in the downloaded-list file, then downloads, checks the MD5 of, and unzips the rest.
 * The isTtsDownloading flag, guarded by isTtsDownloadLocked, allows only one such run at a time.
 * hasTtsDownloadFail collects per-package failures for the final callback.
 */
package com.vivo.agentsdk.speech;

import android.os.Looper;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.executor.apiactor.settingactor.SettingsUtil;
import com.vivo.agentsdk.model.AbsModel;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.util.Constant;
import com.vivo.agentsdk.util.FileUtil;
import com.vivo.agentsdk.util.HttpUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.NetworkClass;
import com.vivo.agentsdk.util.ReflectionUtils;
import com.vivo.agentsdk.util.ZipUtil;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.agentsdk.web.json.TtsFileJsonBean;
import com.vivo.agentsdk.web.myinterface.DownloadInterface;
import com.vivo.agentsdk.web.myinterface.TtsFileInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LocalTtsUtil {

    private static String TAG = "LocalTtsUtil";
    /**
     * Read once at class load from the "local.tts" system property. Any value other than "yes"
     * turns local lookups off, and so does hasLocalTts.
     */
    public static boolean NEED_LOCAL_TTS = "yes".equals(ReflectionUtils.getSystemProperties("local.tts", "yes"));
    /**
     * Maps "speaker-formattedText" keys to absolute mp3 paths. It is concurrent because the
     * download thread rebuilds it while callers may be reading.
     */
    public static final ConcurrentHashMap<String, String> sLocalTtsList = new ConcurrentHashMap<>();
    private static final Object isTtsDownloadLocked = new Object();
    /**
     * True from the moment a download run claims the lock until one of its exits resets it.
     * checkTtsPath also reads it to avoid re-arming updates mid-download.
     */
    private static boolean isTtsDownloading = false;
    /**
     * Reset at the start of each downloadAndUnzipTts batch. Any package that fails to download,
     * verify or unzip sets it to true.
     */
    private static boolean hasTtsDownloadFail = false;

    public static boolean isNeedLocalTts() {
        return NEED_LOCAL_TTS;
    }

    /**
     * Each subfolder of the download path is treated as one speaker. It holds a "speaker" file
     * naming the voice and a tts_db.txt file of tab-separated lines. The map is cleared only when
     * the root folder has at least one entry, so an empty or missing folder leaves old entries in
     * place.
     */
    public static void createLocalTts() {
        File file = new File(Constant.TTS_DOWNLOAD_PATH);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                Logit.i(TAG, "createLocalTts");
                sLocalTtsList.clear();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        String speaker = FileUtil.readFile(files[i].getPath() + File.separator + "speaker");
                        String tempPath = files[i].getPath() + "/tts_db.txt";
                        ArrayList<String> list = FileUtil.readFileByLines(tempPath);
                        Logit.i(TAG, "tts speaker : " + speaker);
                        if (list != null && list.size() > 0) {
                            for (String tempStr : list) {
                                // Column 0 is the spoken text, which becomes the key. The
                                // remaining columns are passed to appendLocalTtsName to build the
                                // file name.
                                String[] result = tempStr.split("\t");
                                if (result != null && result.length > 0) {
                                    String ttsName = files[i].getPath() + "/" + appendLocalTtsName(result);
                                    // The key joins the speaker file's content and the formatted
                                    // text with "-". This must match the way getLocalTtsPath joins
                                    // speaker and ttsKey.
                                    String ttsKey = speaker + "-" + FileUtil.format(result[0]);
                                    Logit.d(TAG, "ttsName : " + ttsName + " ; ttsKey : " + ttsKey);
                                    sLocalTtsList.put(ttsKey, ttsName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the mp3 name from the columns after the first. Column 1 is left-padded with zeros to
     * four characters, and column 2 is appended after "--". Any further columns are ignored. For
     * example, {"hi","7","abc"} gives "vivo_REC-vivo0007--abc.mp3", and {"hi"} gives
     * "vivo_REC-vivo.mp3".
     */
    public static String appendLocalTtsName(String[] result) {
        StringBuilder sb = new StringBuilder();
        if (result != null && result.length > 0) {
            sb.append("vivo_REC-vivo");
            for (int i = 1; i < result.length; i++) {
                if (i == 1) {
                    if (result[i].length() == 1) {
                        sb.append("000");
                        sb.append(result[i]);
                    } else if (result[i].length() == 2) {
                        sb.append("00");
                        sb.append(result[i]);
                    } else if (result[i].length() == 3) {
                        sb.append("0");
                        sb.append(result[i]);
                    } else {
                        // Values of four or more characters are appended unchanged, so "12345"
                        // stays "12345" and is not cut.
                        sb.append(result[i]);
                    }
                } else if (i == 2) {
                    sb.append("--");
                    sb.append(result[i]);
                }
            }
        }
        // Only an empty or null array leaves the builder empty. In that case the result is "" with
        // no extension.
        if (sb.length() > 0) {
            sb.append(".mp3");
        }
        return sb.toString();
    }

    /**
     * Returns the mapped path only when local TTS is enabled, the key is present and the file
     * still exists on disk. Otherwise it returns null. The argument order is swapped when passed
     * to getLocalTtsPath.
     */
    public static String hasLocalTts(String ttsKey, String speaker) {
        if (NEED_LOCAL_TTS) {
            String ttsPath = getLocalTtsPath(speaker, ttsKey);
            if (!TextUtils.isEmpty(ttsPath)) {
                File file = new File(ttsPath);
                if (file.exists()) {
                    return ttsPath;
                }
            }
        }
        return null;
    }

    private static String getLocalTtsPath(String speaker, String ttsKey) {
        // ttsKey is used as given, while stored keys went through FileUtil.format. Callers must
        // therefore pass text already in that formatted form.
        return sLocalTtsList.get(speaker + "-" + ttsKey);
    }

    public static void getTtsFilesInThread() {
        AbsModel.THREAD_POOL_EXECUTOR.execute(() -> {
            int netType = NetworkClass.getConnectionType(AgentApplication.getAppContext());
            boolean ttsNeedUpdate = SettingsUtil.isNeedUpdateTts();
            Logit.i(TAG, "needUpdate : " + ttsNeedUpdate + " ; " + netType);
            // Stops early unless the update setting is on and the connection type reported by
            // NetworkClass equals 2.
            if (!ttsNeedUpdate || netType != 2) {
                return;
            }

            Logit.i(TAG, "getTtsFilesInThread");

            // This check-and-set under the lock lets only one pool task get past this point. Each
            // later exit path resets the flag under the same lock.
            synchronized (isTtsDownloadLocked) {
                Logit.i(TAG, "isTtsDownloading : " + isTtsDownloading);
                if (isTtsDownloading) {
                    return;
                }
                isTtsDownloading = true;
            }

            List<Map<String, String>> ttsDownloadUrls = getTtsZipDownloadUrl();
            if (ttsDownloadUrls != null) {
                List<String> downloadedList = FileUtil.readFileByLines(Constant.TTS_DOWNLOADED_LIST_FILE_PATH);
                Logit.i(TAG, "downloadedList : " + downloadedList);
                List<Map<String, String>> needDownloadList = new ArrayList<>();
                if (downloadedList != null && downloadedList.size() > 0) {
                    for (int i = 0; i < ttsDownloadUrls.size(); i++) {
                        boolean isDownloaded = false;
                        String fileUrl = ttsDownloadUrls.get(i).get("fileUrl");
                        for (int k = 0; k < downloadedList.size(); k++) {
                            String downloadedFileName = downloadedList.get(k);
                            // A package counts as downloaded when its URL ends with any line of
                            // the downloaded-list file. Entries written with or without a leading
                            // "/" both match a URL like ".../a.zip".
                            if (fileUrl != null && fileUrl.endsWith(downloadedFileName)) {
                                isDownloaded = true;
                                break;
                            }
                        }

                        if (!isDownloaded) {
                            Logit.i(TAG, "tempUrl : " + fileUrl);
                            needDownloadList.add(ttsDownloadUrls.get(i));
                        }
                    }
                } else {
                    // With no readable downloaded list, every package returned by the server is
                    // queued.
                    needDownloadList.addAll(ttsDownloadUrls);
                }

                if (needDownloadList.size() > 0) {
                    downloadAndUnzipTts(needDownloadList, new DataManager.LoadedCallBack() {
                        @Override
                        public <T> void onDataLoaded(T data) {
                            Logit.i(TAG, "downloadFile success : " + data);
                            // data is the hasTtsDownloadFail value. When no package failed, the
                            // update setting is switched off. After a failure it stays on, so a
                            // later run retries.
                            if (!(Boolean) data) {
                                SettingsUtil.toggleUpdateTts(false);
                            }
                            // The map is rebuilt from disk after the batch so that newly unzipped
                            // files become visible to hasLocalTts.
                            LocalTtsUtil.createLocalTts();

                            synchronized (isTtsDownloadLocked) {
                                isTtsDownloading = false;
                            }
                        }

                        @Override
                        public void onDataLoadFail() {
                            Logit.i(TAG, "downloadFile fail");
                            synchronized (isTtsDownloadLocked) {
                                isTtsDownloading = false;
                            }
                        }
                    });
                } else {
                    // Nothing new to fetch, so the update setting is cleared and the flag is
                    // released.
                    SettingsUtil.toggleUpdateTts(false);
                    synchronized (isTtsDownloadLocked) {
                        isTtsDownloading = false;
                    }
                }
            } else {
                synchronized (isTtsDownloadLocked) {
                    isTtsDownloading = false;
                }
            }
        });
    }

    /**
     * Makes a blocking Retrofit call and so refuses to run on the main looper. It returns the
     * server's list of maps (each read later for "fileUrl" and "md5") only when the body has code
     * 0. It returns null on the main thread, on an empty response, on a non-zero code or on an
     * IOException.
     */
    private static List<Map<String, String>> getTtsZipDownloadUrl() {
        Logit.v(TAG, "getTtsDownloadUrl");
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpUtils.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseRequest.getOKHttpClient())
                    .build();
            TtsFileInterface getTtsDownloadUrl = retrofit.create(TtsFileInterface.class);

            Call<TtsFileJsonBean> call = getTtsDownloadUrl.getTtsDownloadUrl(HttpUtils.getCommonParams(AgentApplication.getAppContext(), false));
            try {
                Response<TtsFileJsonBean> response = call.execute();
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        Logit.i(TAG, "ttsDownloadUrls response : " + response);
                        return response.body().getData();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Downloads the packages one after another on the calling thread. It reports onDataLoaded with
     * the failure flag once all packages have been tried, or onDataLoadFail on the main thread or
     * with an empty list.
     */
    private static void downloadAndUnzipTts(List<Map<String, String>> ttsDownloadUrls, DataManager.LoadedCallBack callBack) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (callBack != null) {
                callBack.onDataLoadFail();
            }
            return;
        }
        Logit.i(TAG, "downloadAndUnzipTts : " + ttsDownloadUrls);
        hasTtsDownloadFail = false;
        if (ttsDownloadUrls != null && ttsDownloadUrls.size() > 0) {
            for (int i = 0; i < ttsDownloadUrls.size(); i++) {
                String ttsDownloadUrl = ttsDownloadUrls.get(i).get("fileUrl");
                String md5 = ttsDownloadUrls.get(i).get("md5");
                Logit.i(TAG, "ttsDownloadUrls : " + ttsDownloadUrl);
                downloadTtsZip(ttsDownloadUrl, md5);
            }
            if (callBack != null) {
                callBack.onDataLoaded(hasTtsDownloadFail);
            }
        } else {
            if (callBack != null) {
                callBack.onDataLoadFail();
            }
        }
    }

    /**
     * For one package, it either reuses a cached zip whose MD5 matches or downloads, verifies and
     * saves a new copy. It then unzips the package and records its name in the downloaded list.
     * Failures set hasTtsDownloadFail rather than being thrown.
     */
    public static void downloadTtsZip(String url, String md5) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return;
        }

        boolean hasCache = false;
        // filePath keeps the leading slash. For example, ".../tts/a.zip" gives "/a.zip", so
        // appending it to the cache directory path forms a valid file path.
        String filePath = url.substring(url.lastIndexOf("/"));
        String tempCachePath = AgentApplication.getAppContext().getCacheDir().getAbsolutePath() + filePath;
        File tempCacheFile = new File(tempCachePath);
        if (tempCacheFile.exists()) {
            String cacheMD5 = FileUtil.getFileMD5(tempCacheFile);
            Logit.i(TAG, "cacheMD5 : " + cacheMD5);
            // TextUtils.equals treats two nulls as equal. A cache file is reused only if its
            // digest equals the expected md5 string.
            if (TextUtils.equals(md5, cacheMD5)) {
                hasCache = true;
            }
        }

        if (!hasCache) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpUtils.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseRequest.getOKHttpClient())
                    .build();
            DownloadInterface downloadService = retrofit.create(DownloadInterface.class);
            Call<ResponseBody> call = downloadService.downloadFile(url);
            try {
                Logit.i(TAG, "downloadTtsZip start");
                Response<ResponseBody> response = call.execute();
                Logit.i(TAG, "downloadTtsZip end");
                if (response != null && response.body() != null) {
                    String tempUrl = String.valueOf(call.request().url());
                    // The saved name is taken from the request URL after the last "/", this time
                    // without the slash.
                    String tempFileName = tempUrl.substring(tempUrl.lastIndexOf("/") + 1);
                    Logit.i(TAG, "filename : " + tempFileName + " ; " + md5);
                    String tempDownloadZipPath = saveTtsZip(tempFileName, md5, response.body());
                    // A null path means the write failed or the digest did not match. In that case
                    // the package is neither unzipped nor recorded as downloaded.
                    if (tempDownloadZipPath == null) {
                        hasTtsDownloadFail = true;
                        return;
                    }
                    unzipTts(tempDownloadZipPath);

                    ArrayList<String> list = new ArrayList<>();
                    list.add(tempFileName);
                    // The package is recorded only after unzipping succeeds. An unzip failure
                    // throws into the IOException handler below, so that package is retried on a
                    // later run.
                    FileUtil.writeFileByLines(list, Constant.TTS_DOWNLOADED_LIST_FILE_PATH);
                } else {
                    hasTtsDownloadFail = true;
                }
            } catch (IOException e) {
                hasTtsDownloadFail = true;
                Logit.i(TAG, "IOException : " + e);
            }
        } else {
            try {
                // ZipException extends IOException, so the catch below also handles unzip failures
                // in the cached branch.
                unzipTts(tempCachePath);
                ArrayList<String> list = new ArrayList<>();
                list.add(filePath);
                FileUtil.writeFileByLines(list, Constant.TTS_DOWNLOADED_LIST_FILE_PATH);
            } catch (IOException e) {
                hasTtsDownloadFail = true;
                e.printStackTrace();
                Logit.i(TAG, "ZipException : " + e);
            }
        }
    }

    /**
     * Streams the body to a file in the cache directory while feeding the same bytes into an MD5
     * digest. It returns the file path only when the hex digest equals md5. Any write error, or a
     * missing MD5 algorithm (which leaves md null), results in null.
     */
    private static String saveTtsZip(String filename, String md5, ResponseBody body) {
        Logit.i(TAG, "filename : " + filename + " ; " + md5);
        File localFile = FileUtil.getCurrentFile(filename, "", AgentApplication.getAppContext().getCacheDir(), AgentApplication.getAppContext());
        String downloadMD5 = null;
        String downloadPath = null;
        MessageDigest md = null;
        if (body != null && localFile != null) {
            downloadPath = localFile.getPath();
            InputStream is = body.byteStream();
            OutputStream os = null;
            try {
                md = MessageDigest.getInstance("MD5");
                os = new FileOutputStream(localFile);
                byte[] buf = new byte[1024];
                int len = -1;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    // The digest is updated with exactly the bytes written, so the checksum covers
                    // what is on disk.
                    md.update(buf, 0, len);
                }
                os.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                downloadPath = null;
            } catch (IOException e) {
                e.printStackTrace();
                downloadPath = null;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } finally {
                // The body and both streams are closed on every path, including after a failed
                // write.
                body.close();
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (md != null) {
            downloadMD5 = FileUtil.bytesToHexString(md.digest());
        }
        Logit.i(TAG, "downloadMd5 : " + downloadMD5 + " ; md5 : " + md5);
        if (!md5.equals(downloadMD5)) {
            downloadPath = null;
        }
        return downloadPath;
    }

    /**
     * zip4j failures are logged and rethrown as ZipException, so callers see them.
     */
    private static void unzipTts(String filepath) throws ZipException {
        try {
            // Extracts into the shared TTS download root, which createLocalTts later scans for
            // speaker subfolders.
            ZipUtil.unzip(filepath, Constant.TTS_DOWNLOAD_PATH, null);
        } catch (net.lingala.zip4j.exception.ZipException e) {
            e.printStackTrace();
            throw new ZipException(String.valueOf(e.getMessage()));
        }
    }

    /**
     * When the TTS root folder is missing or is not a folder, it turns the update setting back on
     * so the next getTtsFilesInThread run downloads again. It does this only while no download is
     * in progress.
     */
    public static void checkTtsPath() {
        File file = new File(Constant.TTS_DOWNLOAD_PATH);
        if (!file.exists() || !file.isDirectory()) {
            Logit.i(TAG, "local tts is not exists");
            if (!isTtsDownloading) {
                SettingsUtil.toggleUpdateTts(true);
            }
        }
    }
}
