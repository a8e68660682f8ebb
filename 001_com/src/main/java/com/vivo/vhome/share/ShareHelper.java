/*
 * Shares the saved share picture to one of four fixed target activities, and builds, parses and
 * renders the JSON text carried in a share QR code. Integer type codes 1 to 4 choose the target;
 * any other value gives a null component and false from both isAppInstalled and shareToApp.
 * getQRCodeText writes a JSON object with tag and code keys, parseShareQRCode maps JSON text onto
 * ShareQRCodeInfo with Gson, and createQRImage draws any text as a black-and-white bitmap.
 */
package com.vivo.vhome.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.vivo.vhome.share.response.ShareQRCodeInfo;
import com.vivo.vhome.utils.PackageUtils2;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class ShareHelper {

    /**
     * Targets keyed by the type codes in getComponent; isAppInstalled uses only their package
     * names.
     */
    private static final ComponentName wechatComponent = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    private static final ComponentName qqComponent = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    private static final ComponentName smsComponent = new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
    private static final ComponentName weiboComponent = new ComponentName("com.sina.weibo", "com.sina.weibo.EditActivity");

    /**
     * For example, type 3 gives the sms component, while 0 or 5 gives null.
     */
    private static ComponentName getComponent(int type) {
        switch (type) {
            case 1:
                return wechatComponent;
            case 2:
                return qqComponent;
            case 3:
                return smsComponent;
            case 4:
                return weiboComponent;
            default:
                return null;
        }
    }

    public static boolean isAppInstalled(int type) {
        switch (type) {
            case 1:
                return PackageUtils2.isPackageInstalled(wechatComponent.getPackageName(), 0);
            case 2:
                return PackageUtils2.isPackageInstalled(qqComponent.getPackageName(), 0);
            case 3:
                return PackageUtils2.isPackageInstalled(smsComponent.getPackageName(), 0);
            case 4:
                return PackageUtils2.isPackageInstalled(weiboComponent.getPackageName(), 0);
        }
        return false;
    }

    /**
     * 将图片插入系统相册，返回其Uri字符串，失败时返回空串
     */
    private static String insertImageToSystem(Context context, String filePath) {
        String url = "";
        try {
            // insertImage can also return null, which callers handle together with the empty
            // string through TextUtils.isEmpty.
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, "shareImage", "description");
        } catch (FileNotFoundException e) {
            VHomeLog.logErrorWithTag("ShareHelper", "[insertImageToSystem], e = " + e);
        }
        return url;
    }

    /**
     * Returns true only after a share activity has been started for an existing picture; an
     * unknown type, a missing file or any exception, such as no matching activity, gives false.
     */
    public static boolean shareToApp(Activity activity, int type) {
        ComponentName component = getComponent(type);
        if (component == null) {
            return false;
        }

        try {
            String filePath = StorageManagerUtils.getSharePicPath();
            // Runs before the existence check, so a missing file just makes the insert fail and
            // return the empty string.
            String filePath2 = insertImageToSystem(activity, filePath);
            File fi = new File(filePath);
            boolean filePathExist = fi.exists();
            if (filePathExist) {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // From API 24 a file URI cannot be handed to another app, so a FileProvider
                // content URI under this authority is used instead.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(),
                            "com.vivo.vhome.file", new File(filePath));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                }
                // When the gallery insert succeeded, its URI replaces the stream set above, so the
                // target receives the gallery copy.
                if (!TextUtils.isEmpty(filePath2)) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath2));
                }
                // Lets the target read the content URI for this share.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setComponent(component);
                activity.startActivity(shareIntent);
                return true;
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("ShareHelper", "[share] e:" + e);
        }
        return false;
    }

    /**
     * 生成二维码的JSON文本内容
     */
    public static String getQRCodeText(String code, String tag) {
        // A null or empty code yields an empty string rather than JSON.
        if (TextUtils.isEmpty(code)) {
            VHomeLog.logVerbose("ShareHelper", "[getQRCodeText] devices null.");
            return "";
        }

        Map<String, String> map = new HashMap<>();
        map.put("tag", tag);
        map.put("code", code);
        // For example, code "abc" with tag "t" produces an object whose tag is "t" and whose code
        // is "abc"; key order follows the HashMap.
        return new Gson().toJson(map);
    }

    /**
     * Returns null when the text cannot be parsed as ShareQRCodeInfo, because the exception is
     * caught and only logged.
     */
    public static ShareQRCodeInfo parseShareQRCode(String text) {
        ShareQRCodeInfo qrCodeInfo = null;
        try {
            Gson gson = new Gson();
            qrCodeInfo = gson.fromJson(text, ShareQRCodeInfo.class);
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("ShareHelper", "[parseShareQRCode], e = ", e);
        }
        return qrCodeInfo;
    }

    /**
     * Draws url as a QR code on a bitmap of exactly width by height pixels, or returns null for
     * empty content or when encoding fails.
     */
    public static Bitmap createQRImage(String url, int width, int height) {
        VHomeLog.logVerbose("ShareHelper", "[createQRImage] content:" + url + ", width:" + width + ", height:" + height);
        Bitmap bitmap = null;
        try {
            if (TextUtils.isEmpty(url))
                return null;
            Map<EncodeHintType, Object> hashMap = new HashMap<>();
            // 内容所使用字符集编码
            hashMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //指定纠错等级,纠错级别
            hashMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置二维码边的空度，非负数
            hashMap.put(EncodeHintType.MARGIN, 0);
            //生成二维矩阵
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hashMap);

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            // Row-major fill: pixel (x, y) goes to index y * width + x, so width 200, x 5, y 2
            // gives 405; set modules become opaque black and the rest opaque white.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // 通过像素数组生成bitmap,具体参考api
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        } catch (Exception e) {
            VHomeLog.logVerbose("ShareHelper", "[createQRImage] e:" + e);
        }

        return bitmap;
    }

}
