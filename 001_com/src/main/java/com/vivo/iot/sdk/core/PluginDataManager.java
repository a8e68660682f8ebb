/*
 * Keeps the registry of installed plugins in memory and on disk, and carries out their install,
 * update, upgrade, uninstall and integrity checks. Every plugin's metadata lives in a map keyed by
 * vendor ID. That map is persisted as a JSON array in a profile file under the app data directory,
 * written through AtomicFile. The owner calls init once: it reloads the profile, rewrites it if
 * any APK was relocated, and then rescans every plugin, uninstalling any whose files, digests or
 * signature no longer match. Compound operations lock the single mSync monitor, and each change to
 * the registry ends with profileStore so the file matches memory.
 */
package com.vivo.iot.sdk.core;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AtomicFile;

import com.vivo.iot.sdk.compact.ActivityBean;
import com.vivo.iot.sdk.compact.ApplicationBean;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginDatabaseListener;
import com.vivo.iot.sdk.core.iotfaces.IPluginPackageManager;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.exception.ScanException;
import com.vivo.iot.sdk.utils.FileUtils;
import com.vivo.iot.sdk.utils.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each installed plugin has a directory from Platform.getPluginBasePath holding its base APK,
 * native libraries and optimized code. Everything else is kept by this class in mPluginDatas and
 * the profile.
 */
class PluginDataManager implements IPluginPackageManager {
    /**
     * Maps an APK path to the ApplicationBean parsed from it. In this class it is written only by
     * updateComponents.
     */
    protected final Map<String, ApplicationBean> mComponenets = new ConcurrentHashMap<>();
    protected static final String TAG = "PluginDataManager";

    static final String VENDOR_ID   = "vendorID";
    static final String RPK_NAME    = "rpk_pkg";

    static final String PKG_NAME    = "packageName";
    static final String CLS_MAIN    = "mainClass";
    static final String CPU_ARCH    = "cpu_arch";
    static final String VER_CODE    = "versionCode";
    static final String VER_NAME    = "versionName";
    static final String LAST_RUN    = "last_run";
    static final String MIN_IOT_SDK = "minIotSDK";
    static final String SIG         = "signature";
    static final String FILE_VERIFY = "file_verify";
    static final String SEP_PROCESS = "seperateProc";
    static final String ODEX_PATH   = "odex_path";
    static final String LIB_PATH    = "libPath";
    static final String CODE_PATH   = "codePath";
    static final String LIBS        = "libs";
    static final String LIBS_MD5    = "libs_md5";
    static final String ACTIVITY_INFO = "activity_info";
    static final String SERVICE_INFO = "service_info";

    private static final String PLUGIN_PROFILE = "plugin_profile";
    private static final String PATH_INFO = "plugin_datas";
    /**
     * Registry of installed plugins keyed by vendor ID. It is concurrent so single reads need no
     * lock, but multi-step changes still run under mSync.
     */
    private Map<String, SdkPluginInfo> mPluginDatas = new ConcurrentHashMap<>();

    /**
     * Lock shared by every method that reads and then changes mPluginDatas or rewrites the
     * profile. Java monitors are reentrant, so install can be called from update and upgrade while
     * the lock is already held.
     */
    private final Object mSync      = new Object();
    private ProcessManager mProcManager;
    /**
     * Directory <dataDir>/plugin_datas that holds the profile file.
     */
    private final String   DataPath;

    private IPluginDatabaseListener mOutsidePluginStorage;

    /**
     * Limit in whole megabytes on the total size of <dataDir>/vendors, checked before each
     * install.
     */
    private static final long MAX_VOLUME = 500;

    /**
     * Static, so setDebug on any instance turns signature checks on or off for all instances, in
     * both scanFile and install.
     */
    private static boolean SIGNATURE_VERIFY = true;
    /**
     * The constructor only prepares storage: it creates the data directory and an empty profile
     * file. Loading waits until init. An empty profile makes profileLoad return early with nothing
     * loaded.
     */
    PluginDataManager(Context context, ProcessManager procManager, IPluginDatabaseListener outsidePluginStorage) {
        this.DataPath     = context.getApplicationInfo().dataDir + File.separator + PATH_INFO;
        this.mOutsidePluginStorage = outsidePluginStorage;

        mProcManager      = procManager;

        // prepare DIR.
        File file = new File(DataPath);
        // mkdirs also creates any missing parent directories. Its boolean result is not checked,
        // so a failure shows up only later, when the profile cannot be created.
        if (!file.exists()) {
            file.mkdirs();
        }
        // prepare Profile
        File profile = new File(DataPath, PLUGIN_PROFILE);
        // The file is created empty, not with "[]". profileLoad treats zero length as "no plugins"
        // before it tries to parse any JSON.
        if (!profile.exists()) {
            try {
                profile.createNewFile();
            } catch (IOException e) {
                LocalLog.e(TAG, "[PluginDataManager], e = ", e);
            }
        }
    }

    /**
     * The order matters: profileLoad fills the map, profileStore persists any APK relocation it
     * did, and scanFolder then checks every loaded plugin against its files and may uninstall
     * some.
     */
    @Override
    public void init(Context context) {
        if(profileLoad(context)) {
            // apk files were relocated, rewrite the profile.
            profileStore("update apk");
        }
        scanFolder();
    }

    /**
     * Null arguments are ignored silently. An existing entry for the same APK path is replaced.
     */
    @Override
    public void updateComponents(String apkPath, ApplicationBean info) {
        if (apkPath==null || info==null) return;

        synchronized (mSync) {
            mComponenets.put(apkPath, info);
        }
    }

    /**
     * Rebuilds mPluginDatas from the profile and returns true only if at least one plugin's APK
     * named "base.apk" was copied to the location Platform.getPluginBaseApk gives. Any I/O or JSON
     * failure is logged and not rethrown, so a damaged profile leaves the registry partly or
     * wholly empty.
     */
    private boolean profileLoad(Context context) {
        boolean upgrade = false;
        synchronized (mSync) {
            File profile = new File(DataPath, PLUGIN_PROFILE);
            AtomicFile atomicFile = new AtomicFile(profile);
            FileInputStream fis = null;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                // openRead on AtomicFile reads the backup copy if an interrupted write left one,
                // so a torn write does not yield a half-written profile.
                fis = atomicFile.openRead();
                byte[] buf = new byte[4096];
                int len;
                while (true) {
                    len = fis.read(buf);
                    // read returns -1 at end of file, and any value of zero or less ends the loop.
                    if (len <= 0) {
                        break;
                    }
                    bos.write(buf, 0, len);
                }
                String json = new String(bos.toByteArray(), "UTF-8");
                // A zero-length profile, as the constructor creates it, means no plugins are
                // installed and no relocation happened.
                if (json.length() <= 0) {
                    return false;
                }
                // If the text is not a JSON array this throws, and the outer catch logs it as e3.
                // The map then stays as it was before the call.
                JSONArray array = new JSONArray(json);
                // This catch wraps the whole loop. An exception in any entry, for example a
                // missing versionCode, cpu_arch, seperateProc, libs or libs_md5 key, stops loading
                // of that entry and of every entry after it.
                try {
                    int size = array.length();
                    LocalLog.d(TAG, "profileLoad size = " + size);
                    for (int n=0; n<size; n++) {
                        JSONObject entry = array.getJSONObject(n);

                        SdkVendorInfo vendorInfo = new SdkVendorInfo();
                        vendorInfo.setVendorID(entry.optString(VENDOR_ID, ""));
                        vendorInfo.setRpkPackageName(entry.optString(RPK_NAME, ""));

                        SdkPluginInfo sdkPluginData = new SdkPluginInfo(vendorInfo);

                        sdkPluginData.setPkgName(           entry.optString(    PKG_NAME, ""          ));
                        sdkPluginData.setIotAppImplClass(   entry.optString(    CLS_MAIN, ""          ));
                        // getInt and getBoolean throw when the key is absent, unlike the optString
                        // and optLong fields around them, so these keys are required in every
                        // stored entry.
                        sdkPluginData.setProcessArchecture( entry.getInt(       CPU_ARCH              ));
                        sdkPluginData.setSignature(         entry.optString(    SIG, ""               ));
                        sdkPluginData.setVersionName(       entry.optString(    VER_NAME, ""          ));
                        sdkPluginData.setVersionCode(       entry.getInt(       VER_CODE              ));
                        sdkPluginData.setMinIotSdkLevel(    entry.getInt(       MIN_IOT_SDK           ));
                        sdkPluginData.setSepreateProcess(   entry.getBoolean(   SEP_PROCESS           ));
                        sdkPluginData.setApkDestination(    entry.optString(    CODE_PATH, ""         ));
                        sdkPluginData.setApkOptPath(        entry.optString(    ODEX_PATH, ""         ));
                        sdkPluginData.setLibraryPath(       entry.optString(    LIB_PATH, ""          ));
                        sdkPluginData.setmVerifyKey(        entry.optString(    FILE_VERIFY, ""       ));
                        sdkPluginData.setLastestRun(        entry.optLong(      LAST_RUN, 0           ));


                        // libs holds absolute library paths. libs_md5 holds, at the same index, a
                        // JSON string of the form {"so": path, "soMd5": digest}, which scanFile
                        // parses later.
                        JSONArray libs = entry.getJSONArray(LIBS);
                        JSONArray libMD5s = entry.getJSONArray(LIBS_MD5);

                        int libsLen = libs.length();

                        // When the two arrays differ in length the entry is skipped with continue,
                        // so that plugin is not registered at all. Later entries still load.
                        if (libsLen != libMD5s.length()) {
                            LocalLog.notifyE(TAG, "so len and somd5 len not match");
                            continue;
                        }
                        for (int i = 0; i < libsLen; i++) {
                            sdkPluginData.addLibrary(libs.getString(i));
                            sdkPluginData.addLibMd5Json(libMD5s.getString(i));
                        }

                        // Each activity is stored as one comma-separated string, "class,action" or
                        // "class,action,flag". Strings with fewer than two parts are dropped. For
                        // example, "a.B,x.Y" yields class "a.B" and action "x.Y" with no flag.
                        JSONArray activity_info = entry.optJSONArray(ACTIVITY_INFO);
                        if (activity_info != null) {
                            int infoLen = activity_info.length();
                            for (int i = 0; i < infoLen; i++) {
                                String entryInfo = activity_info.getString(i);
                                // split(",") drops trailing empty strings, so "a.B," gives one
                                // part and is skipped. Class or action names that contain commas
                                // would be split wrongly.
                                String[] ainfos = entryInfo.split(",");
                                if (ainfos.length >= 2) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("class", ainfos[0]);
                                    bundle.putString("action", ainfos[1]);
                                    if (ainfos.length >= 3) {
                                        bundle.putString("flag", ainfos[2]);
                                    }
                                    sdkPluginData.getActivityInfos().add(bundle);
                                }
                            }
                        }

                        // Services use the same "class,action" form, but any third part is
                        // ignored.
                        JSONArray service_info = entry.optJSONArray(SERVICE_INFO);
                        if (service_info != null) {
                            int infoLen = service_info.length();
                            for (int i = 0; i < infoLen; i++) {
                                String entryInfo = service_info.getString(i);
                                String[] ainfos = entryInfo.split(",");
                                if (ainfos.length >= 2) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("class", ainfos[0]);
                                    bundle.putString("action", ainfos[1]);
                                    // The index is the position in the stored array, counting
                                    // entries that were skipped. With ["a,b", "bad", "c,d"] the
                                    // bundles get indexes 0 and 2.
                                    bundle.putInt("index", i);
                                    sdkPluginData.getServiceInfos().add(bundle);
                                }
                            }
                        }

                        // The hook sees the raw JSON entry after the standard fields are set. If
                        // it fails, the failure is logged and the entry is still registered.
                        try {
                            injectLoad(entry, sdkPluginData);
                        } catch (Exception e) {
                            LocalLog.e(TAG, "[profileLoad], e = ", e);
                        }

                        // The entry is keyed by the vendor ID it was built with, which optString
                        // defaults to "" and not null. This throw is caught by the loop's catch,
                        // which then ends the load.
                        if (sdkPluginData.getVendorID() == null) {
                            throw new NullPointerException("p info null");
                        }
                        mPluginDatas.put(sdkPluginData.getVendorID(), sdkPluginData);

                        LocalLog.d(TAG, "load " + sdkPluginData);

                        // update file
                        File apkFile = new File(sdkPluginData.getApkDestination());
                        // APKs still named "base.apk" are copied to the file name
                        // Platform.getPluginBaseApk gives for the same directory, and the old file
                        // is removed. Returning true then makes init rewrite the profile.
                        if (apkFile.exists() && TextUtils.equals(apkFile.getName(), "base.apk")) {
                            String oldPath = apkFile.getAbsolutePath();
                            // getParentFile is not null here because the file exists and was built
                            // from a path read from the profile.
                            String baseApk = Platform.getPluginBaseApk(apkFile.getParentFile().getAbsolutePath());
                            FileUtils.copyFile(new File(oldPath), new File(baseApk));
                            apkFile.delete();
                            //baseApk already relocated to data
                            upgrade = true;
                        }
                    }
                } catch (Exception e) {
                    LocalLog.e(TAG, "[profileLoad], e2 = ", e);
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "[profileLoad], e3 = ", e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LocalLog.e(TAG, "[profileLoad], e4 = ", e);
                    }
                }
                try {
                    bos.close();
                } catch (IOException e) {
                    LocalLog.e(TAG, "[profileLoad], e5 = ", e);
                }
            }
        }
        // Stays false when nothing was relocated or when loading failed early, so init writes the
        // profile only after a relocation.
        return upgrade;
    }

    /**
     * Writes the whole of mPluginDatas to the profile, replacing its contents. who is used only in
     * log lines. An exception while building the JSON stops the loop, but the entries built so far
     * are still written.
     */
    private void profileStore(String who) {
        LocalLog.c(mProcManager.getContext(), TAG, "profileStore : " + mPluginDatas.keySet().size() + ", for " + who);
        synchronized (mSync) {
            JSONObject entry;
            JSONArray array = new JSONArray();
            try {
                // Each entry is written with the same keys that profileLoad reads, including the
                // required cpu_arch, versionCode, minIotSDK, seperateProc, libs and libs_md5.
                for (Map.Entry<String, SdkPluginInfo> item: mPluginDatas.entrySet()) {
                    SdkPluginInfo sdkPluginData = mPluginDatas.get(item.getKey());
                    entry = new JSONObject();

                    entry.put(VENDOR_ID,    sdkPluginData.getSdkVendorInfo().getVendorID());
                    entry.put(PKG_NAME,     sdkPluginData.getPkgName());
                    entry.put(CPU_ARCH,     sdkPluginData.getProcessArchecture());
                    entry.put(CLS_MAIN,     sdkPluginData.getIotAppImplClass());

                    entry.put(VER_CODE,     sdkPluginData.getVersionCode());
                    entry.put(VER_NAME,     sdkPluginData.getVersionName());
                    entry.put(MIN_IOT_SDK,  sdkPluginData.getMinIotSdkLevel());
                    entry.put(SIG,          sdkPluginData.getSignature());
                    entry.put(FILE_VERIFY,  sdkPluginData.getmVerifyKey());
                    // Lists are written as parallel arrays in their stored order, so index i in
                    // libs still pairs with index i in libs_md5 when read back.
                    entry.put(SEP_PROCESS,  sdkPluginData.isSepreateProcess());

                    entry.put(ODEX_PATH,    sdkPluginData.getApkOptPath());
                    entry.put(LIB_PATH,     sdkPluginData.getLibraryPath());
                    entry.put(CODE_PATH,    sdkPluginData.getApkDestination());

                    entry.put(RPK_NAME,  sdkPluginData.getSdkVendorInfo().getRpkPackageName());

                    entry.put(LAST_RUN,     sdkPluginData.getLastestRun());

                    JSONArray libs = new JSONArray();
                    JSONArray md5s = new JSONArray();
                    for (String libpath: sdkPluginData.getLibraries()) {
                        libs.put(libpath);
                    }
                    for (String md5: sdkPluginData.getLibrariyMD5s()) {
                        md5s.put(md5);
                    }
                    entry.put(LIBS, libs);
                    entry.put(LIBS_MD5, md5s);

                    // Activities are flattened back into "class,action,flag". A missing flag
                    // becomes the text "null" through string concatenation.
                    JSONArray activity_info = new JSONArray();
                    for (Bundle abundle: sdkPluginData.getActivityInfos()) {
                        String info = abundle.getString("class") + ","
                                + abundle.getString("action") + ","
                                + abundle.getString("flag");
                        activity_info.put(info);
                    }
                    entry.put(ACTIVITY_INFO, activity_info);

                    // Only class and action are written for services. The index key is rebuilt
                    // from array position when the profile is loaded.
                    JSONArray service_info = new JSONArray();
                    for (Bundle abundle: sdkPluginData.getServiceInfos()) {
                        String info = abundle.getString("class") + ","
                                + abundle.getString("action");
                        service_info.put(info);
                    }
                    entry.put(SERVICE_INFO, service_info);

                    // The hook can add extra keys to the entry before it is appended. A failure is
                    // logged and the entry is still stored without them.
                    try {
                        injectStore(sdkPluginData.getPkgName(), entry);
                    } catch (Exception e) {
                        LocalLog.e(TAG, "[profileStore], sdkPluginData = " + sdkPluginData + ", e = ", e);
                    } finally {
                        LocalLog.w(TAG, "inject store ok");
                    }

                    // Entries are appended in the map's iteration order, which ConcurrentHashMap
                    // does not define. So entry order in the file has no meaning.
                    array.put(entry);
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "[profileStore], e = ", e);
            } finally {
                if (DebugUtils.isAllowDebug()) {
                    LocalLog.d(TAG, who + ":profileStore--> " + array.toString());
                }
            }

            // Writing happens even if building the array failed partway, so a partial array can
            // replace the previous profile.
            File profile = new File(DataPath, PLUGIN_PROFILE);
            AtomicFile atomicFile = new AtomicFile(profile);
            FileOutputStream fos = null;
            try {
                // startWrite keeps the previous file as a backup until finishWrite succeeds. A
                // crash during the write therefore leaves the old profile readable.
                fos = atomicFile.startWrite();
                byte[] bytes = array.toString().getBytes("UTF-8");
                fos.write(bytes);
                fos.flush();
                atomicFile.finishWrite(fos);
                LocalLog.d("store plugin datas success : " + atomicFile.getBaseFile().getAbsolutePath());
            } catch (IOException e) {
                LocalLog.e(TAG, "[profileStore], e2 = ", e);
                // failWrite discards the partial new file and restores the backup. fos may still
                // be null here if startWrite itself threw.
                atomicFile.failWrite(fos);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LocalLog.e(TAG, "[profileStore], e3 = ", e);
                    }
                }
            }
        }
    }

    /**
     *
     * @param info
     * @return 0, scan success         <br>
     *         -1 , package error      <br>
     *         -2 , scan unknow error  <br>
     */
    @Override
    public int scanFile(SdkPluginInfo info) {
        // Checks, in this order, that the APK and each library exist, that the library and digest
        // lists have the same length, that each library matches its recorded MD5, that the APK
        // matches the verify key, and that the manifest parses with the expected signature. Any
        // failure throws, and the first failure decides the return code.
        int ret = -1;
        LocalLog.d(TAG, "scan -> " + info);
        try {
            //so files.
            //apk destination.
            List<String> needList = info.getLibraries();
            // The APK path goes first, so a missing APK is reported before any missing library.
            List<String> parList = new ArrayList<>();
            parList.add(info.getApkDestination());
            for (String k: needList) parList.add(k);

            //lib and apk files exists.
            for (String path: parList) {
                File file = new File(path);
                if (!file.exists()) throw new ScanException(path + " miss");
            }

            //lib list's md5 and list's len is same.
            List<String> soMD5s   = info.getLibrariyMD5s();
            // Counts are compared first so that a profile whose digest list lost entries fails as
            // a package error (-1), not later as a digest mismatch.
            if (needList.size() != soMD5s.size()) {
                throw new ScanException("md5len not match : " + needList.size() + ", " + soMD5s.size());
            }

            // Maps library path to expected MD5, built from the {"so", "soMd5"} JSON strings
            // stored in libs_md5.
            Map<String, String> soLibs = new HashMap<>();

            // A malformed JSON string stops filling the map without failing the scan here.
            // Libraries whose path never reached the map then compare against null below.
            try {
                List<String> soJsons = info.getLibrariyMD5s();
                if (soJsons != null) {
                    for(String some: soJsons) {
                        JSONObject soj = new JSONObject(some);
                        soLibs.put(soj.optString("so"), soj.optString("soMd5"));
                    }
                }
            } catch (Exception e) {
                //ignore.
            }

            //lib list's check.
            for (String path: needList) {
                // Each library is looked up by its exact path string. A path stored differently in
                // libs than in the "so" field will not match and fails the scan.
                File file = new File(path);
                String md5 = Md5Utils.getMD5ByFile(file);
                if (!TextUtils.equals(md5, soLibs.get(path))) {
                    throw new ScanException("libmd5 not match");
                }
            }

            //apk file md5 check.
            File file = new File(info.getApkDestination());
            // The APK's current MD5 must equal the verify key saved at install. Any change to the
            // file on disk, even one byte, gives -1.
            String md5 = Md5Utils.getMD5ByFile(file);
            if (!TextUtils.equals(md5, info.getmVerifyKey())) {
                throw new ScanException("apk file md5 not match : " + md5);
            }

            // The manifest is parsed into a throwaway SdkPluginInfo, so the stored info is not
            // changed. Only its signature and the parse result are used.
            SdkPluginInfo test = new SdkPluginInfo(info.getSdkVendorInfo());
            boolean processOk = PluginParser.parseManifest(info.getApkDestination(), test);

            //signature md5.
            if (SIGNATURE_VERIFY && !PluginParser.useVhomeSignature(info.getVendorID())) {
                // The check is skipped when setDebug(true) has cleared SIGNATURE_VERIFY, or when
                // PluginParser exempts this vendor ID from its own signature check.
                if (!TextUtils.equals(test.getSignature(), info.getSignature())) {
                    throw new ScanException("apk sig md5 not match");
                }
            }

            LocalLog.d(TAG, test.getSignature() + ", " + info.getSignature());

            // After every file check has passed, a manifest that fails to parse still gives -1,
            // not -2.
            if (processOk)
                ret = 0;
            else
                ret = -1;
        } catch (ScanException e) {
            // ScanException marks a known package problem (-1). Any other exception falls to the
            // next handler as an unknown error (-2).
            LocalLog.e(TAG, "[scanFile], e = ", e);
            ret = -1;
        } catch (Exception e) {
            // This also catches a null info, which fails at info.getLibraries(). The finally block
            // guards against that null when it logs.
            LocalLog.e(TAG, "[scanFile], e = ", e);
            ret = -2;
        } finally {
            LocalLog.d(TAG, "scan done " + ret + ", " + (info==null? "" : info.getVendorID()));
        }

        return ret;
    }

    /**
     * Deletes the contents of the plugin's data directory but keeps its registry entry, so the
     * plugin stays installed. Unknown package names do nothing.
     */
    @Override
    public void clearPackageDataByPkgName(String pkgName) {
        SdkPluginInfo info = queryDataByPKG(pkgName);
        if (info != null) {
            String datapath = getDataPath(info);
            FileUtils.deleteContents(new File(datapath));
        }
    }

    /**
     * Same as clearPackageDataByPkgName, but the plugin is found by its rpk package name.
     */
    @Override
    public void clearPackageDataByRpk(String rpkName) {
        SdkPluginInfo info = queryDataByRPK(rpkName);
        if (info != null) {
            String datapath = getDataPath(info);
            FileUtils.deleteContents(new File(datapath));
        }
    }

    /**
     * Runs scanFile on each registered plugin and uninstalls any that do not return 0. The
     * iterator is passed into uninstall so it can remove the current entry through that same
     * iterator while the loop is still running.
     */
    private void scanFolder() {
        synchronized (mSync) {
            Iterator<Map.Entry<String, SdkPluginInfo>> it = mPluginDatas.entrySet().iterator();
            LocalLog.d(TAG, "scanFolder size = " + mPluginDatas.size());
            while (it.hasNext()) {
                Map.Entry<String, SdkPluginInfo> entry = it.next();
                SdkPluginInfo sdkPluginData = mPluginDatas.get(entry.getKey());
                // Both -1 and -2 lead to removal, so an unexpected exception during a scan also
                // uninstalls the plugin.
                int ret = scanFile(sdkPluginData);
                if (ret != 0) {
                    LocalLog.e(TAG, "scan fail -> " + sdkPluginData);
                    // This overload removes the map entry with it.remove(), keeps the iteration
                    // valid, and rewrites the profile once for each removed plugin.
                    uninstall(sdkPluginData, it);
                }
            }
        }
    }

    /**
     * Returns true only when <dataDir>/vendors exists and its total size, counted in whole
     * megabytes, exceeds MAX_VOLUME. For example, 524,288,000 bytes is exactly 500 MB and is not
     * over, while 501 MB is.
     */
    private boolean isVolumeOverLimit() {
        String dataDir = mProcManager.getContext().getApplicationInfo().dataDir;
        String rootVendor = dataDir + File.separator + "vendors";
        File rootFile = new File(rootVendor);
        if (!rootFile.exists()) {
            return false;
        }

        // A plain file in place of the directory is deleted, but its size is still measured below,
        // because rootFile is not checked again.
        if (!rootFile.isDirectory()) {
            rootFile.delete();
        }

        long current = FileUtils.getFileSizes(rootFile);
        // Integer division rounds down, so up to 1 MB below 501 MB still counts as 500 and passes.
        long currMB = current / (1024*1024);
        LocalLog.d(TAG, "plugins volume is " + currMB);
        return currMB > MAX_VOLUME;
    }

    /**
     * While the vendors directory is over the limit, evicts one plugin and calls itself again. A
     * plugin that is no longer bound goes first; otherwise the least recently run plugin goes.
     * With no registered plugins, the whole vendors directory is emptied instead.
     */
    private void volumeCheckLocked() {
        if (!isVolumeOverLimit()) {
            return;
        }

        LocalLog.v("volume is over limit");

        List<SdkPluginInfo> lists = getPluginListLocked();
        // Getting here means disk usage is over the limit while the registry is empty. The files
        // on disk belong to no known plugin, so everything under vendors is deleted.
        if (lists == null || lists.size() < 1) {
            String dataDir = mProcManager.getContext().getApplicationInfo().dataDir;
            String rootVendor = dataDir + File.separator + "vendors";
            FileUtils.deleteContents(new File(rootVendor));
            LocalLog.v("bad plugin data, remote all");
            return;
        }

        //sort, least recently run first.
        final long current = System.currentTimeMillis();
        // The comparator orders by time since last run, largest first. With current = 1000, a
        // plugin last run at 500 (elapsed 500) sorts before one run at 900 (elapsed 100), so index
        // 0 is the least recently run.
        Collections.sort(lists, new Comparator<SdkPluginInfo>() {
            @Override
            public int compare(SdkPluginInfo o1, SdkPluginInfo o2) {
                long one = current - o1.getLastestRun();
                long two = current - o2.getLastestRun();
                if (one < two) {
                    return 1;
                } else if (one == two) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        LocalLog.d("volume check -> sort plugins " + lists);

        //the first plugin that is no longer bound is removed.
        boolean removed = false;
        // Without an outside storage listener, binding cannot be checked, and eviction falls
        // straight to the least recently run plugin.
        if (mOutsidePluginStorage != null) {
            for (SdkPluginInfo p: lists) {
                if (p.getVendorID() != null && !mOutsidePluginStorage.isVendorBind(p.getVendorID())) {
                    LocalLog.d(p.getVendorID() + " not bind any more, uninstall it");
                    uninstall(p);
                    removed = true;
                    break;
                }
            }
        }

        //all plugins are bound, remove the least recently run one.
        if (!removed && lists.size() > 0) {
            // lists is never empty here because the empty case returned earlier, so get(0) is the
            // oldest plugin by last run time.
            uninstall(lists.get(0));
        }

        // Each pass evicts one plugin. Repeating the check keeps evicting until the size is under
        // the limit or the registry is empty.
        volumeCheckLocked();
    }

    /**
     * Returns a new list, so sorting it does not change mPluginDatas. Callers hold mSync, which
     * keeps the map steady while it is copied.
     */
    private List<SdkPluginInfo> getPluginListLocked() {
        List<SdkPluginInfo> lists = new ArrayList<>();

        for (Map.Entry<String, SdkPluginInfo> item: mPluginDatas.entrySet()) {
            lists.add(mPluginDatas.get(item.getKey()));
        }

        return lists;
    }

    /**
     * Gives the plugin's own directory under the app data directory. Platform.getPluginBasePath
     * derives it from the vendor info, so every path this class deletes or writes for a plugin
     * comes from here.
     */
    private String getDataPath(SdkPluginInfo info) {
        Context context = mProcManager.getContext();
        String dataPath = context.getApplicationContext().getApplicationInfo().dataDir;

        return Platform.getPluginBasePath(dataPath, info.getSdkVendorInfo());
    }

    /**
     * Creates the plugin directory tree, records the CPU architecture, optimized-code and library
     * paths on info, and copies the downloaded APK to its base APK path. Returns the plugin
     * directory, or null if the copy's MD5 differs from the verify key.
     */
    private String extractApk(SdkPluginInfo info, int cpuArch) {
        String dataPath = getDataPath(info);
        String pluginDir;
        String soDir;
        String baseApkPath;
        String savePath;

        // prepare dir.
        (new File(dataPath)).mkdirs();

        // info is changed in place. install later copies these paths from info onto the parsed
        // result.
        info.setProcessArchecture(cpuArch);

        //opt path.
        pluginDir = Platform.getOptimizedDirectory(dataPath);
        info.setApkOptPath(pluginDir);
        (new File(pluginDir)).mkdirs();

        //lib path.
        soDir = Platform.getPluginLibraryPath(dataPath);
        (new File(soDir)).mkdirs();
        info.setLibraryPath(soDir);

        //apk destination.
        savePath = info.getApkDownloadPath();
        baseApkPath = Platform.getPluginBaseApk(dataPath);
        // The downloaded file is copied, not moved, so the source at getApkDownloadPath is left
        // where it is.
        FileUtils.copyFile(new File(savePath), new File(baseApkPath));
        info.setApkDestination(baseApkPath);

        //apk file md5 check.
        File file = new File(baseApkPath);
        String md5 = Md5Utils.getMD5ByFile(file);
        // A digest mismatch returns null but leaves the copied APK and the created directories on
        // disk.
        if (!TextUtils.equals(md5, info.getmVerifyKey())) {
            return null;
        }

        return dataPath;
    }

    /**
     *
     * @param info
     * @return  true, install success <br>
     *          false, install fail
     */
    @Override
    public boolean install(SdkPluginInfo info) {
        // An install has several steps: reject a duplicate, free space, extract and verify the
        // APK, parse it, check the signature, then register and persist. Any step that fails
        // returns false before the registry is changed.
        synchronized (mSync) {
            // check if had been installed.
            if (mPluginDatas.get(info.getVendorID()) != null) {
                // A vendor ID that is already installed is uninstalled and false is returned. The
                // caller must call install again to put the new copy in place.
                LocalLog.notifyE(TAG, "duplicate install, uninstall old plugin first");
                uninstall(mPluginDatas.get(info.getVendorID()));
                return false;
            }

            // Space is freed before extraction, so the plugin being installed is never an eviction
            // candidate.
            volumeCheckLocked();

            // prepare.
            LocalLog.d("install start for " + info.getVendorID());
            // The architecture reported by ProcessManager decides which native libraries the
            // parser will use from the plugin's data path.
            String dataPath = extractApk(info, mProcManager.getProcessArchitecture());
            if (TextUtils.isEmpty(dataPath)) {
                return false;
            }

            //parse
            PluginParser parser = new PluginParser(dataPath, info);
            SdkPluginInfo datas = parser.parse();

            if (datas == null) {
                LocalLog.e(TAG, "parse fail with null");
                return false;
            }

            // Signatures are compared only when the caller supplied one. An empty expected
            // signature accepts whatever the APK carries.
            if (SIGNATURE_VERIFY && !PluginParser.useVhomeSignature(info.getVendorID())) {
                if (!TextUtils.isEmpty(info.getSignature())) {
                    if (!TextUtils.equals(datas.getSignature(), info.getSignature())) {
                        LocalLog.e(TAG, "siganture not math");
                        return false;
                    }
                }
            }

            // The parser's result does not carry the paths and verify key that extractApk set on
            // info, so they are copied over. Otherwise scanFile could not find or check the files
            // on the next init.
            datas.setmVerifyKey(info.getmVerifyKey());
            datas.setLibraryPath(info.getLibraryPath());
            datas.setApkOptPath(info.getApkOptPath());
            datas.setApkDestination(info.getApkDestination());
            datas.setLastestRun(System.currentTimeMillis());

            LocalLog.d("install done " + datas);

            //afterward ..
            try {
                // This hook runs before registration. If it fails, the failure is logged and the
                // install still goes ahead.
                injectInstall(info, datas);
            } catch (Exception e) {
                LocalLog.e(TAG, "[install], e = ", e);
            }

            // data valid check
            if (datas == null || datas.getVendorID() == null || datas== null) {
                return false;
            }

            // put to pool
            mPluginDatas.put(info.getVendorID(), datas);
            // The entry is keyed by the caller's vendor ID, and the whole profile is rewritten at
            // once so a restart sees the new plugin.
            profileStore("install");
        }
        return true;
    }


    /**
     * Same as install, except that an existing plugin with this vendor ID is uninstalled and the
     * install goes on instead of returning false.
     */
    @Override
    public boolean installExpand(SdkPluginInfo info) {
        synchronized (mSync) {
            // check if had been installed.
            if (mPluginDatas.get(info.getVendorID()) != null) {
                // The old plugin's files are deleted and the profile is rewritten before the new
                // files are extracted. If a later step fails, no copy of the plugin remains.
                LocalLog.notifyE(TAG, "duplicate install, uninstall old plugin first");
                uninstall(mPluginDatas.get(info.getVendorID()));
            }

            volumeCheckLocked();

            // prepare.
            LocalLog.d("install start for " + info.getVendorID());
            String dataPath = extractApk(info, mProcManager.getProcessArchitecture());
            if (TextUtils.isEmpty(dataPath)) {
                return false;
            }

            //parse
            PluginParser parser = new PluginParser(dataPath, info);
            SdkPluginInfo datas = parser.parse();

            if (datas == null) {
                LocalLog.e(TAG, "parse fail with null");
                return false;
            }

            // The signature rule is the same as in install: it is skipped in debug mode, for
            // exempted vendors, or when no expected signature was supplied.
            if (SIGNATURE_VERIFY && !PluginParser.useVhomeSignature(info.getVendorID())) {

                if (!TextUtils.isEmpty(info.getSignature())) {
                    if (!TextUtils.equals(datas.getSignature(), info.getSignature())) {
                        LocalLog.e(TAG, "siganture not math");
                        return false;
                    }
                }
            }

            datas.setmVerifyKey(info.getmVerifyKey());
            datas.setLibraryPath(info.getLibraryPath());
            datas.setApkOptPath(info.getApkOptPath());
            datas.setApkDestination(info.getApkDestination());
            datas.setLastestRun(System.currentTimeMillis());

            LocalLog.d("install done " + datas);

            //afterward ..
            try {
                injectInstall(info, datas);
            } catch (Exception e) {
                LocalLog.e(TAG, "[install], e = ", e);
            }

            // data valid check
            if (datas == null || datas.getVendorID() == null || datas== null) {
                return false;
            }

            // put to pool
            mPluginDatas.put(info.getVendorID(), datas);
            profileStore("install");
        }
        return true;
    }

    /**
     * Returns the result of install when an install runs, and true in the other cases, including a
     * mismatched package name and a version that is not newer.
     */
    @Override
    public boolean update(SdkPluginInfo info) {
        boolean newAdd = true;
        synchronized (mSync) {
            // The lookup tries the vendor ID first and then the rpk package name, so a plugin
            // whose vendor ID changed can still be found by rpk.
            SdkPluginInfo orig = queryData(info.getSdkVendorInfo());
            if (orig == null) {
                newAdd = install(info);
            } else if (!TextUtils.equals(info.getPkgName(), orig.getPkgName())) {
                // A plugin already registered under this vendor or rpk but with a different
                // package name is left alone, and no error is reported.
                LocalLog.d("same vendorID, wrong pacakge name, ignore");
            } else if (info.getVersionCode() > orig.getVersionCode()) {
                // Only a strictly higher versionCode triggers an update. An equal or lower one
                // falls through to the skip branch.
                LocalLog.d("start update now");
                synchronized (mSync) {
                    LocalLog.d("uninstall => " + orig);
                    // Quit plugin process before remote
                    mProcManager.killProcessByRPK(orig.getPkgName(),"update add-on");

                    // Unlike uninstall, only the named entries are deleted, so any other data the
                    // plugin kept in its directory survives the update.
                    String dataPath = getDataPath(orig);
                    // do NOT delete root dir, only the listed entries.
                    File rootFile = new File(dataPath);
                    // listFiles returns null when the directory is missing. The exists check below
                    // has to hold before the loop walks the array.
                    File[] files = rootFile.listFiles();
                    if (rootFile.exists()) {
                        // Only these entry names are deleted: the base APK, config.xml, library
                        // and optimized-code directories. Anything else in the plugin directory
                        // stays in place.
                        List<String> whiteList = Arrays.asList("base.apk", "config.xml", "lib", "oat", "plugin_opt");
                        for (File file: files) {
                            if (whiteList.contains(file.getName())) {
                                FileUtils.deleteContents(file);
                            }
                        }
                    }

                    // The old entry is removed and persisted before install, so install's
                    // duplicate check does not reject the new version.
                    mPluginDatas.remove(orig.getVendorID());
                    profileStore("uninstall");
                }
                // install takes mSync again while this thread already holds it, which Java's
                // reentrant monitors allow.
                newAdd = install(info);
            } else {
                LocalLog.d("no need to update, skip");
            }
        }
        return newAdd;
    }

    /**
     * Same as uninstall(SdkPluginInfo), but removes the entry through the caller's iterator. This
     * lets scanFolder remove the current entry during its iteration.
     */
    public void uninstall(SdkPluginInfo info, Iterator<Map.Entry<String, SdkPluginInfo>> it) {

        synchronized (mSync) {
            LocalLog.d("uninstall => " + info);
            // Quit plugin process before remote
            mProcManager.killProcessByRPK(info.getPkgName(),"uninstall add-on");

            String dataPath = getDataPath(info);
            if (!FileUtils.deleteContents(new File(dataPath))) {
                LocalLog.d("uninstall , delete fail");
            }
            // Removal by iterator removes the current entry, whatever key it has, instead of
            // looking it up by vendor ID.
            it.remove();
            profileStore("uninstall");
        }
    }

    /**
     * Kills the plugin's process first, so no running code still uses its files, then deletes its
     * whole data directory, drops it from the registry and rewrites the profile. A failed delete
     * is only logged, and the entry is removed anyway.
     */
    @Override
    public void uninstall(SdkPluginInfo info) {
        synchronized (mSync) {
            LocalLog.d("uninstall => " + info);
            // Quit plugin process before remote
            mProcManager.killProcessByRPK(info.getPkgName(),"uninstall add-on");

            String dataPath = getDataPath(info);
            if (!FileUtils.deleteContents(new File(dataPath))) {
                LocalLog.d("uninstall , delete fail");
            }
            // Removal is by the info's own vendor ID, so info has to carry the same ID the entry
            // was stored under.
            mPluginDatas.remove(info.getVendorID());
            profileStore("uninstall");

        }
    }


    /**
     * Replaces orig with dest: kills orig's process and unregisters it without deleting its files,
     * then installs dest over the same directory. Returns install's result.
     */
    @Override
    public boolean upgrade(SdkPluginInfo orig, SdkPluginInfo dest) {

        synchronized (mSync) {
            LocalLog.d("upgrade => " + orig);
            // Quit plugin process before install new plugin.
            mProcManager.killProcessByRPK(orig.getPkgName(),"upgrade");
            // orig is unregistered and persisted before install, so install's duplicate check
            // passes when dest has the same vendor ID.
            mPluginDatas.remove(orig.getVendorID());
            profileStore("upgrade");
            // If install fails, orig stays unregistered, and its files stay on disk until
            // something else deletes them.
            return install(dest);
        }
    }

    /**
     * Records the run on the object passed in, which changes the registry only when that object is
     * the one stored in mPluginDatas. The whole profile is then rewritten so least-recently-run
     * eviction survives a restart.
     */
    @Override
    public void touchLastRunTime(SdkPluginInfo info) {
        info.setLastestRun(System.currentTimeMillis());
        // profileStore takes mSync itself, so this call is serialized with other writers even
        // though the timestamp update above is not.
        profileStore("touch");
    }

    /**
     * Returns null when vendorData is null or matches nothing.
     */
    @Override
    public SdkPluginInfo queryData(SdkVendorInfo vendorData) {
        SdkPluginInfo sdkPluginData = null;

        synchronized (mSync) {
            // A direct map lookup by vendor ID is tried first, because it costs constant time
            // compared with the linear rpk scan.
            if (vendorData != null && vendorData.getVendorID() != null) {
                sdkPluginData = mPluginDatas.get(vendorData.getVendorID());
            }

            //query by rpk
            if (sdkPluginData == null && vendorData != null
                    && vendorData.getRpkPackageName() != null) {
                // queryDataByRPK takes mSync again, which the reentrant monitor allows.
                sdkPluginData = queryDataByRPK(vendorData.getRpkPackageName());
            }
        }

        return sdkPluginData;
    }

    /**
     * Scans every entry and returns the first whose rpk package name equals the argument, or null.
     * If several entries share an rpk, which one comes back depends on map iteration order.
     */
    @Override
    public SdkPluginInfo queryDataByRPK(String rpkPkgName) {

        if (rpkPkgName == null) return null;

        synchronized (mSync) {
            Iterator<Map.Entry<String, SdkPluginInfo>> it = mPluginDatas.entrySet().iterator();
            LocalLog.d(TAG, "queryDataByRPK size = " + mPluginDatas.size() + ", rpk = " + rpkPkgName);
            while (it.hasNext()) {
                Map.Entry<String, SdkPluginInfo> entry = it.next();
                SdkPluginInfo sdkPluginData = mPluginDatas.get(entry.getKey());

                // TextUtils.equals treats two nulls as equal, but the argument was already checked
                // for null, so entries without an rpk never match.
                if (TextUtils.equals(rpkPkgName, sdkPluginData.getSdkVendorInfo().getRpkPackageName())) {
                    return sdkPluginData;
                }
            }

            return null;
        }
    }

    /**
     * Linear scan like queryDataByRPK, but it matches the plugin's package name.
     */
    @Override
    public SdkPluginInfo queryDataByPKG(String pkgName) {

        if (pkgName == null) return null;

        synchronized (mSync) {
            Iterator<Map.Entry<String, SdkPluginInfo>> it = mPluginDatas.entrySet().iterator();
            LocalLog.d(TAG, "queryDataByPKG size = " + mPluginDatas.size() + ", rpk = " + pkgName);

            while (it.hasNext()) {
                Map.Entry<String, SdkPluginInfo> entry = it.next();
                SdkPluginInfo sdkPluginData = mPluginDatas.get(entry.getKey());
                if (TextUtils.equals(pkgName, sdkPluginData.getPkgName())) {
                    return sdkPluginData;
                }
            }

            return null;
        }
    }


    /**
     * Builds a readable report of every registered plugin and every quick-app manifest under
     * <dataDir>/app_resource, and returns it as a string.
     */
    @Override
    public String dump(PrintWriter writer) {
        StringBuilder sb = new StringBuilder();
        sb.append("\t#[Plugin Datas]\n");
        // Quick-app manifests are looked for at <dataDir>/app_resource/<rpk>/manifest.json.
        final String AppPaths = mProcManager.getContext().getApplicationInfo().dataDir + File.separator + "app_resource";
        synchronized (mSync) {
            Set<Map.Entry<String, SdkPluginInfo>> set = mPluginDatas.entrySet();
            int i = 1;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (Map.Entry<String, SdkPluginInfo> me : set) {
                SdkPluginInfo sdkPluginData = me.getValue();
                StringBuilder addition = new StringBuilder();
                // vendor ID.
                addition.append("\t vendorID = ").append(sdkPluginData.getSdkVendorInfo().getVendorID()).append("\n");
                // rpk PKG name.
                addition.append("\t rpk name = ").append(sdkPluginData.getSdkVendorInfo().getRpkPackageName()).append("\n");

                addition.append("\t pkg name = ").append(sdkPluginData.getPkgName()).append("\n");
                addition.append("\t mainClass = ").append(sdkPluginData.getIotAppImplClass()).append("\n");
                addition.append("\t versionCode = ").append(sdkPluginData.getVersionCode()).append(",  versionName = ").append(sdkPluginData.getVersionName()).append("\n");
                addition.append("\t min-iot-sdk-level = ").append(sdkPluginData.getMinIotSdkLevel()).append("\n");
                addition.append("\t latest run = ").append(sdf.format(new Date(sdkPluginData.getLastestRun()))).append("\n");
                // For minIotSdk levels below 3, the activity list comes from the bundles stored in
                // the profile. For level 3 and above it comes from the parsed ApplicationBean,
                // together with each activity's intent filters.
                if (sdkPluginData.getMinIotSdkLevel() < 3) {
                    for (Bundle abundle : sdkPluginData.getActivityInfos()) {
                        String info = abundle.getString("action", "null");
                        addition.append("\n\t * activity = ");
                        addition.append(info);
                        info = abundle.getString("class", "null");
                        addition.append(",").append(info);
                    }
                } else {
                    // The ApplicationBean is not stored in the profile, so after a reload it can
                    // be null here, and then no activities are listed.
                    ApplicationBean applicationBean = sdkPluginData.getApplicationBean();
                    if (applicationBean != null) {
                        List<ActivityBean> activityBeans = applicationBean.getActivityBeans();
                        for (ActivityBean bean : activityBeans) {
                            addition.append("\n\t\t * activity = ").append(bean.getActivityInfo());
                            List<IntentFilter> intentFilters = bean.getIntentFilters();
                            if (intentFilters != null) {
                                for (IntentFilter intentFilter : intentFilters) {
                                    addition.append("\n\t\t\t ").append(intentFilter);
                                }
                            }
                        }
                    }
                }

                sb.append("\t").append(i++).append("  ").append(addition.toString()).append("\n");
                // Version lines are added under each plugin from its quick-app manifest. A missing
                // or bad manifest adds nothing.
                final String qaManifest = AppPaths + File.separator + sdkPluginData.getSdkVendorInfo().getRpkPackageName() + File.separator + "manifest.json";
                sb.append(readQuickAppVersion(qaManifest));
            }
        }
        try {
            // listFiles returns null when app_resource does not exist, and the null check then
            // skips the section's body.
            File[] files = new File(AppPaths).listFiles();
            sb.append("#[QuickApps]\n");
            if (files != null) {
                for (File file : files) {
                    final String stringFile = file.getAbsolutePath() + File.separator + "manifest.json";

                    sb.append("\t").append(file.getName()).append("\n");
                    sb.append(readQuickAppVersion(stringFile));
                }
            }
        } catch (Exception e) {
            LocalLog.e(TAG, "dump Exception = " + e);
        }

        return sb.toString();
    }

    /**
     * 快应用版本信息
     */
    public static String readQuickAppVersion(String path) {

        // Returns "\t\tversionName :<name>, versionCode : <code>\n" from a JSON manifest, or an
        // empty string if the file cannot be opened or lacks either key. For example,
        // {"versionName":"1.2","versionCode":12} gives "\t\tversionName :1.2, versionCode : 12\n".
        StringBuilder sb = new StringBuilder();
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            try (FileChannel fileChannel = file.getChannel(); ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                ByteBuffer byteBuffer = ByteBuffer.allocate(4096);
                int len;
                while (true) {
                    // FileChannel.read returns -1 at end of file and 0 only when the buffer has no
                    // room. Since the buffer is cleared after each chunk, any value of zero or
                    // less ends the loop.
                    len = fileChannel.read(byteBuffer);
                    if (len <= 0) {
                        break;
                    }
                    bos.write(byteBuffer.array(), 0, len);
                    // clear resets the buffer's position, so the next read fills it from index 0.
                    // This matches the write above, which copies from array offset 0.
                    byteBuffer.clear();
                }
                // The whole file is read into memory before parsing, because JSONObject needs the
                // complete text.
                final String json = new String(bos.toByteArray(), "UTF-8");
                JSONObject entry = new JSONObject(json);
                final int versionCode = entry.getInt("versionCode");
                final String versionName = entry.getString("versionName");
                sb.append("\t\tversionName :").append(versionName);
                sb.append(", versionCode : ").append(versionCode).append("\n");
            } catch (Exception e) {
                // Parse and read failures are logged, and the method returns whatever was appended
                // before the failure, which is nothing, since both lines are appended after
                // parsing.
                LocalLog.e(TAG, "[install], e = ", e);
            }
        } catch (Exception e) {
            LocalLog.e(TAG, "readQuickAppVersion e = " + e);
        }

        return sb.toString();
    }

    /**
     * open = true clears the static SIGNATURE_VERIFY, and false restores it. The flag is read by
     * both scanFile and the install methods.
     */
    @Override
    public void setDebug(boolean open) {
        if (open) {
            SIGNATURE_VERIFY = false;
        } else {
            SIGNATURE_VERIFY = true;
        }
    }

    // Older names of init, touchLastRunTime, queryDataByRPK, queryData and scanFile.
    public void load(Context context) {
        init(context);
    }

    public void touch(SdkPluginInfo info) {
        touchLastRunTime(info);
    }

    public SdkPluginInfo findByRpk(String rpkPkgName) {
        return queryDataByRPK(rpkPkgName);
    }

    public SdkPluginInfo findByVendor(SdkVendorInfo vendorData) {
        return queryData(vendorData);
    }

    public int scan(SdkPluginInfo info) {
        return scanFile(info);
    }

    /**
     * Empty hook called from install and installExpand after signature checks and before
     * registration. It gets both the caller's info and the parsed result, and any exception from
     * it is caught and logged.
     */
    public void injectInstall(SdkPluginInfo info, SdkPluginInfo datas) {

    }

    /**
     * Empty hook called for each profile entry during profileLoad, after the standard fields are
     * read. Any exception is caught, and the entry still loads.
     */
    public void injectLoad(JSONObject entry, SdkPluginInfo sdkPluginData) {

    }

    /**
     * Empty hook called for each entry in profileStore, before the entry is appended. Keys added
     * to entry here are written to the profile.
     */
    public void injectStore(String pkg, JSONObject entry) {

    }
}
