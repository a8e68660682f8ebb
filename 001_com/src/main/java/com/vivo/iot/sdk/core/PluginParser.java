/*
 * Builds a new SdkPluginInfo for a downloaded plugin APK from three sources. The APK's own
 * manifest is read through the hidden platform PackageParser by reflection. A customization XML is
 * copied out of the APK's assets. Native libraries are unpacked for the process architecture.
 * parse drives this path: parseManifest fills version, signature, SDK level and package name;
 * handleTag writes each recognized XML tag into the install info given to the constructor; parse
 * then copies that shared, mutable install info onto the result, so tags must be handled before
 * the copies run.
 */
package com.vivo.iot.sdk.core;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;

import com.vivo.iot.sdk.compact.PackageParserHelper;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.utils.Md5Utils;
import com.vivo.iot.sdk.utils.PluginUtils;
import com.vivo.iot.sdk.utils.SignaturesMsg;
import com.vivo.iot.sdk.utils.VivoIoUtils;
import com.vivo.iot.sdk.utils.ZipTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import vivo.util.VLog;

public class PluginParser {

    static final String TAG = "PluginParser";
    /**
     * Keys of the JSON object built for each matching extracted library in parse: its absolute
     * path and its MD5.
     */
    public static final String KEY_SO = "so";
    public static final String KEY_SO_MD5 = "soMd5";
    /**
     * Directory that receives the extracted customization XML.
     */
    private String mVendorPath;
    /**
     * Install info from the caller; handleTag adds libraries, the implementation class, activities
     * and services to it, and parse later copies them into the result.
     */
    private SdkPluginInfo mInstallInfo;

    public PluginParser(String vendorPath, SdkPluginInfo installInfo) {
        mInstallInfo = installInfo;
        mVendorPath = vendorPath;
    }

    /**
     * 解析plugin的manifest以及其他信息
     *
     * @return 解析后的信息,出错返回null
     */
    public SdkPluginInfo parse() {
        if (mInstallInfo == null) {
            return null;
        }
        // Only the vendor info is carried over at construction; every other value is parsed or
        // copied in below.
        SdkPluginInfo info = new SdkPluginInfo(mInstallInfo.getSdkVendorInfo());
        String path = mInstallInfo.getApkDownloadPath();
        // A failed manifest parse returns null before anything is extracted from the APK.
        boolean is = parseManifest(path, info);
        if (!is) {
            return null;
        }
        // 将解压出定制信息文件
        String defSignName = PluginUtils.getManifestName();
        // Copies the assets entry out of the APK so it can be opened as a plain file; if no file
        // ends up there, opening it below throws FileNotFoundException and parse returns null.
        ZipTools.extract(path, "assets" + File.separator + defSignName, new File(mVendorPath, defSignName));
        // 开始解析定制信息xml
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(mVendorPath, defSignName));
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");

            // Only start tags are dispatched, and handleTag advances this same parser past the
            // text and child tags it consumes, so the loop resumes after whatever handleTag read.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        handleTag(parser);
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            LocalLog.e(TAG, "[parse], XmlPullParserException = " , e);
            return null;
        } catch (FileNotFoundException e) {
            LocalLog.e(TAG, "[parse], FileNotFoundException = " , e);
            return null;
        } catch (IOException e) {
            LocalLog.e(TAG, "[parse], IOException = " , e);
            return null;
        } finally {
            // Runs on success and on the error returns alike, so the stream is closed and the
            // libraries gathered from lib tags are copied into info in every case.
            VivoIoUtils.closeSilently(in);
            // 保存lib文件路径
            for (String lib : mInstallInfo.getLibraries()) {
                info.addLibrary(lib);
            }
        }
        // These values are read after handleTag has updated the install info, so the
        // implementation class reflects an App or IotApp tag when one applied.
        info.setProcessArchecture(mInstallInfo.getProcessArchecture());
        info.setIotAppImplClass(mInstallInfo.getIotAppImplClass());
        info.getActivityInfos().addAll(mInstallInfo.getActivityInfos());
        info.getServiceInfos().addAll(mInstallInfo.getServiceInfos());
        // 解压出各个so到libs文件夹
        String archName = null;
        // Code 1 prefers lib/armeabi-v7a/ and falls back to lib/armeabi/ when the APK has no such
        // directory; codes 2, 5 and 6 map to arm64-v8a, x86 and x86_64; any other code leaves
        // archName null and it is passed on as is.
        if (mInstallInfo.getProcessArchecture() == 1) {
            archName = getArchName("armeabi-v7a");
            if (!ZipTools.isExsistLibraryPath(path, archName)) {
                archName = getArchName("armeabi");
            }
        } else if (mInstallInfo.getProcessArchecture() == 2) {
            archName = getArchName("arm64-v8a");
        } else if (mInstallInfo.getProcessArchecture() == 5) {
            archName = getArchName("x86");
        } else if (mInstallInfo.getProcessArchecture() == 6) {
            archName = getArchName("x86_64");
        }
        // zip -> to libs
        String uriPath = ZipTools.extractLibrary(path, archName, mInstallInfo.getLibraryPath());
        // An empty path from extraction makes parse return null.
        if (TextUtils.isEmpty(uriPath)) {
            return null;
        }

        // Only files whose absolute paths were declared by lib tags get an MD5 entry. Example: a
        // lib tag with text libfoo.so under library path /data/p/lib adds /data/p/lib/libfoo.so,
        // which matches an extracted file only if that file has that exact absolute path.
        File[] files = new File(uriPath).listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (mInstallInfo.getLibraries() != null && mInstallInfo.getLibraries().contains(file.getAbsolutePath())) {
                    String md5 = Md5Utils.getMD5ByFile(file);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put(KEY_SO, file.getAbsolutePath());
                        obj.put(KEY_SO_MD5, md5);
                        info.addLibMd5Json(obj.toString());
                    } catch (JSONException e) {
                        // A JSON error drops only this library's entry; the loop and the parse go
                        // on.
                        LocalLog.e(TAG, "[parse], e = " , e);
                    }
                }
            }
        }
        return info;

    }

    /**
     * Handles one start tag at the parser's current position and writes into mInstallInfo. For
     * leaf tags it steps once with next() and takes getText(), so the value must be the element's
     * immediate text. Any exception is logged and swallowed, so the outer loop continues with the
     * next event.
     */
    private void handleTag(XmlPullParser parser) {
        String tagName = parser.getName();
        LocalLog.d(TAG, "PARSE " + tagName);
        try {
            if ("IotApp".equals(tagName)) {
                // IotApp sets the implementation class only for the IoT plugin type and App only
                // for the other type; a tag that does not apply is left unread here.
                if (PluginUtils.PluginType.isIot()) {
                    parser.next();
                    String anotherEventInfo = parser.getText();
                    mInstallInfo.setIotAppImplClass(anotherEventInfo);
                }
            } else if ("App".equals(tagName)) {
                if (!PluginUtils.PluginType.isIot()) {
                    parser.next();
                    String anotherEventInfo = parser.getText();
                    mInstallInfo.setIotAppImplClass(anotherEventInfo);
                }
            } else if ("lib".equals(tagName)) {
                parser.next();
                String anotherEventInfo = parser.getText();
                // Stored as a full path under the install info's library path, the form parse
                // later compares with extracted file paths.
                String library = mInstallInfo.getLibraryPath() + File.separator + anotherEventInfo;
                mInstallInfo.addLibrary(library);
                LocalLog.d(TAG, "add library : " + library);
            } else if ("Activity".equals(tagName) && PluginUtils.supportActivity()) {
                // Collects class, action and flag children into one Bundle until the closing
                // Activity tag, then adds it and returns; other children are ignored and a
                // repeated child overwrites the earlier value.
                Bundle bundle = new Bundle();
                int event = parser.next();
                // If the document ends before the closing Activity tag, the loop exits and the
                // partly filled bundle is still added.
                while (event != XmlPullParser.END_DOCUMENT) {
                    String subTagName = parser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("class".equals(subTagName)) {
                                parser.next();
                                String clsInfo = parser.getText();
                                bundle.putString("class", clsInfo);
                                LocalLog.d(TAG, "activity class = " + clsInfo);
                            } else if ("action".equals(subTagName)) {
                                parser.next();
                                String clsInfo = parser.getText();
                                bundle.putString("action", clsInfo);
                                LocalLog.d(TAG, "activity action = " + clsInfo);
                            } else if ("flag".equals(subTagName)) {
                                parser.next();
                                String clsInfo = parser.getText();
                                bundle.putString("flag", clsInfo);
                                LocalLog.d(TAG, "activity flag = " + clsInfo);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // Closing tags of children such as class are passed over; only the
                            // closing Activity tag completes the entry.
                            if ("Activity".equals(subTagName)) {
                                mInstallInfo.getActivityInfos().add(bundle);
                                return;
                            }
                            break;
                    }
                    event = parser.next();
                }
                // 文档结束时也保存已解析的信息
                mInstallInfo.getActivityInfos().add(bundle);
            } else if ("Service".equals(tagName) && PluginUtils.supportService()) {
                // Same scheme as Activity, limited to class and action children and completed by
                // the closing Service tag, with a partial bundle also added at document end.
                Bundle bundle = new Bundle();
                int event = parser.next();
                while (event != XmlPullParser.END_DOCUMENT) {
                    String subTagName = parser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("class".equals(subTagName)) {
                                parser.next();
                                String clsInfo = parser.getText();
                                bundle.putString("class", clsInfo);
                                LocalLog.d(TAG, "service class = " + clsInfo);
                            } else if ("action".equals(subTagName)) {
                                parser.next();
                                String clsInfo = parser.getText();
                                bundle.putString("action", clsInfo);
                                LocalLog.d(TAG, "service action = " + clsInfo);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("Service".equals(subTagName)) {
                                mInstallInfo.getServiceInfos().add(bundle);
                                return;
                            }
                            break;
                    }
                    event = parser.next();
                }
                // 文档结束时也保存已解析的信息
                mInstallInfo.getServiceInfos().add(bundle);
            }
        } catch (Exception e) {
            // A failure inside one tag loses only what that tag had not yet stored, not the whole
            // parse.
            LocalLog.e(TAG, "[handleTag], e = " , e);
        }
    }

    /**
     * @param dir  应用Apk所在的路径
     * @param info 解析的对象
     * @return true - 成功
     */
    @SuppressWarnings("deprecation")
    public static boolean parseManifest(String dir, SdkPluginInfo info) {
        // Set to true only after the package name has been read; any reflection or field error is
        // logged and leaves it false.
        boolean result = false;
        // Default metrics are used only by the older four-argument parsePackage.
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        try {
            Class<?> packageParser = Class.forName("android.content.pm.PackageParser"); // 获取plugin的PackagePaser类实例
            Object packagePaser = null;
            Object pkg = null;
            // API levels above 20 use the no-argument constructor and parsePackage(File, int);
            // older levels pass the path to the constructor and call parsePackage(File, String,
            // DisplayMetrics, int). Both request GET_SIGNATURES.
            if (Build.VERSION.SDK_INT > 20) {
                Constructor<?> cons = packageParser.getDeclaredConstructor(); // 获取构造函数
                packagePaser = cons.newInstance(); // 创建一个默认构造函数的PackagePaser
                cons.setAccessible(true);
                Method parseMethod = packageParser.getDeclaredMethod("parsePackage", File.class, int.class);
                parseMethod.setAccessible(true);
                pkg = parseMethod.invoke(packagePaser, new File(dir), PackageManager.GET_SIGNATURES);
            } else {
                Constructor<?> cons = packageParser.getDeclaredConstructor(String.class); // 获取构造函数,传递一个字符串参数
                packagePaser = cons.newInstance(dir); // 创建一个有一个字符串参数的构造函数的PackagePaser,字符串表示dir
                cons.setAccessible(true);
                Method parseMethod = packageParser.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class,int.class);
                parseMethod.setAccessible(true);
                pkg = parseMethod.invoke(packagePaser, new File(dir),dir, metrics, PackageManager.GET_SIGNATURES);
            }

            try {
                // Certificate errors are logged without failing the parse; the signature is then
                // left unset.
                Signature[] signatures = PackageParserHelper.collectCertificates(packagePaser, pkg,
                        packageParser);
                if (signatures == null || signatures.length == 0) {
                    LocalLog.e("parse signature is null");
                } else {
                    // For the vendor matched by useVhomeSignature, the first certificate's
                    // character string is stored; for every other vendor, an MD5 over the
                    // signatures is stored, so the two kinds of value cannot be compared with each
                    // other.
                    if (useVhomeSignature(info.getVendorID())) {
                        String sign = signatures[0].toCharsString();
                        info.setSignature(sign);
                    } else {
                        String md5 = SignaturesMsg.signatureMD5(signatures);
                        info.setSignature(md5);
                    }
                }
            } catch (Exception e1) {
                LocalLog.e(TAG, "[parseManifest], e = " , e1);
            }

            // Fields of the parsed package object are read by name; a missing field throws
            // NoSuchFieldException, which makes parseManifest return false.
            int versionCode = (Integer) pkg.getClass().getDeclaredField("mVersionCode").get(pkg);//获取插件的包版本
            String versionName = (String) pkg.getClass().getDeclaredField("mVersionName").get(pkg);
            info.setVersionCode(versionCode);
            info.setVersionName(versionName);

            Bundle metaData = (Bundle) pkg.getClass().getDeclaredField("mAppMetaData").get(pkg);
            // Bundle.getInt gives 0 when the key is absent, so the level then becomes 0; only a
            // failure such as a null metadata bundle reaches the warning, and parsing goes on.
            try {
                String metaDataSdkLevelName = PluginUtils.getMetaDataSdkLevelName();
                int sdklevel = metaData.getInt(metaDataSdkLevelName);
                info.setMinIotSdkLevel(sdklevel);
            } catch (Exception e) {
                VLog.w(TAG, "min-iot-sdk-level not define!");
            }

            // 获取包名
            String name = (String) pkg.getClass().getDeclaredField("packageName").get(pkg);
            info.setPkgName(name);
            result = true;
        } catch (InstantiationException e) {
            LocalLog.e(TAG, "[parseManifest], InstantiationException = " , e);
        } catch (InvocationTargetException e) {
            LocalLog.e(TAG, "[parseManifest], InvocationTargetException = " , e);
        } catch (NoSuchMethodException e) {
            LocalLog.e(TAG, "[parseManifest], NoSuchMethodException = " , e);
        } catch (IllegalAccessException e) {
            LocalLog.e(TAG, "[parseManifest], IllegalAccessException = " , e);
        } catch (NoSuchFieldException e) {
            LocalLog.e(TAG, "[parseManifest], NoSuchFieldException = " , e);
        } catch (ClassNotFoundException e) {
            LocalLog.e(TAG, "[parseManifest], ClassNotFoundException = " , e);
        } catch (Exception e) {
            LocalLog.e(TAG, "[parseManifest], Exception = " , e);
        }
        return result;
    }

    /**
     * Same as parseManifest, for callers that hold an APK path.
     */
    public static boolean parseApkPackage(String apkPath, SdkPluginInfo info) {
        return parseManifest(apkPath, info);
    }

    /**
     * Example: "x86" becomes "lib/x86/" where the separator is a slash, the directory prefix of
     * the libraries inside the APK.
     */
    private static String getArchName(String abi) {
        return "lib" + File.separator + abi + File.separator;
    }

    private static final String VHOME_VENDOR = "jd";
    /**
     * True only for the exact vendor ID in VHOME_VENDOR; null or empty IDs give false.
     */
    public static boolean useVhomeSignature(String vendorId) {
        return !TextUtils.isEmpty(vendorId) && VHOME_VENDOR.equals(vendorId);
    }
}
