/*
 * Decodes QR codes from camera preview frames and from image files, and maps a decoded string to a
 * DeviceInfo through configurable regex rules. The handler runs on the scan looper: callers send
 * R.id.decode messages carrying a frame, and handleMessage passes them to decodeBytes, which crops
 * the frame to viewRect (axes swapped for rotation) and runs the multi-QR reader. initReader must
 * run first to create the reader, and setViewRect and setRotation shape the crop. Both decode
 * paths post a QRCodeEvent on RxBus, with null results on any failure. parseQrcodeToDeviceInfo is
 * static and does not use the decoding state.
 */
package com.vivo.vhome.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.QRCodeEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ProductCodeInfo;
import com.vivo.vhome.devicescan.ScanConfigManager;
import com.vivo.vhome.discover.image.BitmapUtil;
import com.vivo.vhome.qrcode.QrcodeScanRule.RuleItem;
import com.vivo.vhome.utils.DeviceScanExecutor;
import com.vivo.vhome.utils.VHomeLog;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解码handler
 */
public class DecodeHandler extends Handler {
    private static final String TAG = "DecodeHandler";
    // 计算的扫码区域
    protected Rect viewRect;
    // 解码器
    protected QRCodeMultiReader reader;
    /**
     * Checked on each message; while false, handleMessage drops everything.
     */
    protected boolean running = true;
    /**
     * Shared by both decode paths: the constructor sets TRY_HARDER and PURE_BARCODE, and
     * initReader adds the charset and the point callback.
     */
    protected Map<DecodeHintType, Object> hints;
    /**
     * Set by initReader, which falls back to a handler on the caller's looper when none is given.
     */
    protected Handler resultHandler;
    /**
     * In degrees; only 90 and 270 change the crop, by swapping axes.
     */
    protected int rotation;
    /**
     * Stored by setCameraResolution; decodeBytes takes the frame size from the message arguments
     * instead.
     */
    protected Point cameraResolution;

    public DecodeHandler() {
        // Binding to the scan looper means handleMessage, and so all frame decoding, runs on that
        // thread rather than the caller's.
        super(DeviceScanExecutor.getInstance().getScanLooper());
        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public DecodeHandler setCameraResolution(Point point) {
        this.cameraResolution= point;
        return this;
    }

    /**
     * Must be called before decoding: until then reader is null and decodeBytes posts an empty
     * result. Calling it again replaces the reader and overwrites the two hints.
     */
    public void initReader(Handler resultHandler, ResultPointCallback callback) {
        if (resultHandler == null) {
            // Looper.myLooper() is the calling thread's looper, so this path expects the caller's
            // thread to have a looper.
            this.resultHandler = new Handler(Looper.myLooper());
        } else {
            this.resultHandler = resultHandler;
        }
        reader = new QRCodeMultiReader();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");// 设置二维码内容的编码
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);// 识别过程中的定位点回调
    }

    @Override
    public void handleMessage(Message msg) {
        // Null messages, and any message arriving while running is false, are ignored.
        if (msg == null || !running) {
            return;
        }
        // Frame messages carry the bytes in obj, the width in arg1 and the height in arg2; other
        // what codes are ignored.
        if (msg.what == R.id.decode) {
            decodeBytes((byte[]) msg.obj, msg.arg1, msg.arg2);
        }
    }

    /**
     * Decodes one frame and always posts a QRCodeEvent. Its results stay null when the frame or
     * reader is missing, when the crop does not fit, or when decoding throws, for example because
     * no code was found.
     */
    protected void decodeBytes(byte[] src, int dataWidth, int dataHeight) {
        Result[] results = null;
        // 数据或解码器缺失时仍发送空结果
        if (src != null && reader != null) {
            PlanarYUVLuminanceSource source = buildLuminanceSource(src, dataWidth, dataHeight);
            if (source != null) {
                BinaryBitmap bitmap = null;
                try {
                    bitmap = new BinaryBitmap(new HybridBinarizer(source));// HybridBinarizer
                    results = reader.decodeMultiple(bitmap, hints);
                } catch (Exception e) {
                } finally {
                    // The reader is reset after every attempt, whether it succeeded or failed, so
                    // state from one frame does not carry into the next.
                    if (reader != null) {
                        reader.reset();
                    }
                }
            }
        }
        final QRCodeEvent event = new QRCodeEvent(results);
        RxBus.getInstance().post(event);
    }

    /**
     * Crops the frame to viewRect. Returns null when no rect is set or when the crop falls outside
     * the frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        if (viewRect == null) {
            VHomeLog.logVerbose(TAG, "[buildLuminanceSource] viewRect null.");
            return null;
        }
        int left = viewRect.left;
        int top = viewRect.top;
        int w = viewRect.width();
        int h = viewRect.height();
        // With a quarter-turn rotation, the view rect's axes are swapped to match the frame. For
        // example, a rect at left 100, top 200, 300 wide and 400 high becomes a crop at left 200,
        // top 100, 400 wide and 300 high.
        if (rotation == 90 || rotation == 270) {
            left = viewRect.top;
            top = viewRect.left;
            w = viewRect.height();
            h = viewRect.width();
        }
        // The crop must end inside the frame; for example, left 200 plus width 400 needs a frame
        // at least 600 wide.
        if (left + w <= width && top + h <= height) {
            // The final false means the luminance data is not mirrored horizontally.
            return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
        } else {
            VHomeLog.logVerbose(TAG, "[buildLuminanceSource] sizeErr:" + viewRect.toString() + ", dataWidth:" + width + ", dataHeight:" + height);
        }
        return null;
    }

    public void setViewRect(Rect rect) {
        this.viewRect = rect;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Decodes a photo file on the calling thread and posts a QRCodeEvent flagged as a photo
     * result. An empty path returns without posting anything.
     */
    public void scanImage(final String photoPath) {
        if (TextUtils.isEmpty(photoPath)) {
            VHomeLog.logVerbose(TAG, "[scanningImage] path is null.");
            return;
        }
        Bitmap scanBitmap = null;
        // 按图片高度每1000像素缩小一倍采样
        final int width = 1000;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only reads the dimensions into options, so its returned bitmap holds
        // no pixels.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
        // The sample size is the height in thousands of pixels: a 3500-pixel-high photo gives 3.
        // Anything under 1000 gives 0, which is raised to 1, meaning full size.
        int sample = options.outHeight / width;
        if (sample <= 0) {
            sample = 1;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        BitmapUtil.recycleBitmap(bitmap);
        Result[] results = null;
        try {
            scanBitmap = BitmapFactory.decodeFile(photoPath, options);
            if (scanBitmap == null) {
                VHomeLog.logVerbose(TAG, "[scanningImage] scanBitmap null.");
            } else {
                int w = scanBitmap.getWidth();
                int h = scanBitmap.getHeight();
                // One ARGB int per pixel, filled row by row with stride w, as RGBLuminanceSource
                // expects.
                int[] pixels = new int[w * h];
                scanBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                // Uses the reader created by initReader; any exception here leaves results null.
                results = reader.decodeMultiple(binaryBitmap, hints);
            }
        } catch (Exception ex) {
           VHomeLog.logVerbose(TAG, "[scanningImage] ex:" + ex.getMessage());
        } finally {
            // The sampled bitmap is recycled whether decoding succeeded or not.
            BitmapUtil.recycleBitmap(scanBitmap);
        }
        final QRCodeEvent event = new QRCodeEvent(results);
        // Flags this event as a photo result, unlike the events posted by decodeBytes.
        event.setPhotoChoose(true);
        RxBus.getInstance().post(event);
    }

    /**
     * Tries each configured rule in order and returns the device built from the first rule whose
     * main regex is found in the string. Returns null for an empty string, no rules, no match, a
     * missing product record, or any exception.
     */
    public static DeviceInfo parseQrcodeToDeviceInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        DeviceInfo device = null;
        List<QrcodeScanRule> decodeRegexList = ScanConfigManager.getInstance().getQrcodeScanRules();
        if (decodeRegexList == null || decodeRegexList.size() == 0) {
            VHomeLog.logVerbose(TAG, "[parseQrcodeToDeviceInfo] decodeRegexList null." + (decodeRegexList == null));
            return null;
        }
        try {
            for (QrcodeScanRule regex : decodeRegexList) {
                //处理主匹配规则的字段
                String mainRegex = regex.getMainRegex();
                // DOTALL lets '.' in the main regex also match line breaks in multi-line QR
                // content.
                Pattern mainRegexP = Pattern.compile(mainRegex, Pattern.DOTALL);
                Matcher mainRegexM = mainRegexP.matcher(url);
                if(mainRegexM.find()){
                    device = new DeviceInfo();
                    device.setLocal(true);
                    device.setQRCode(url);
                    device.setManufacturerCode(regex.getManufacturerCode());
                    device.setCallFrom("QRCode_SCAN");
                }else {
                    // A non-matching rule clears device and moves on, so later rules still get a
                    // chance.
                    device = null;
                    continue;
                }
                //处理分类字段
                String type = null;
                RuleItem typeRegexItem = regex.getTypeRule();
                if (typeRegexItem != null) {
                    String subRegex = typeRegexItem.getSubregex();
                    if (!TextUtils.isEmpty(subRegex)) {
                        Pattern subRegexP = Pattern.compile(subRegex);
                        Matcher subRegexM = subRegexP.matcher(url);
                        if (subRegexM.find()) {
                            String subCoder = subRegexM.group();
                            StringBuffer sb = new StringBuffer(subCoder);
                            // The sub-regex match is sliced only when position is above zero. A
                            // positive length takes a fixed span, for example match "AB12CD" with
                            // position 2 and length 2 gives "12"; a negative length takes the rest
                            // from position. Otherwise, or when the slice is empty, the default
                            // string is used. A span past the end of the match throws, and the
                            // outer catch then makes the whole parse return null.
                            if (typeRegexItem.getPosition() > 0 && typeRegexItem.getLength() > 0) {
                                type = sb.substring(typeRegexItem.getPosition(), (typeRegexItem.getPosition() + typeRegexItem.getLength()));
                            } else if (typeRegexItem.getPosition() > 0 && typeRegexItem.getLength() < 0) {
                                type = sb.substring(typeRegexItem.getPosition());
                            }
                        }
                    }
                    if (TextUtils.isEmpty(type)) {
                        type = typeRegexItem.getDefaultString();
                    }
                }
                String subtype = null;
                RuleItem subtypeRegexItem = regex.getSubtypeRule();
                if (subtypeRegexItem != null) {
                    String subRegex = subtypeRegexItem.getSubregex();
                    if (!TextUtils.isEmpty(subRegex)) {
                        Pattern subRegexP = Pattern.compile(subRegex);
                        Matcher subRegexM = subRegexP.matcher(url);
                        if (subRegexM.find()) {
                            String subCoder = subRegexM.group();
                            StringBuffer sb = new StringBuffer(subCoder);
                            // Subtype uses the same slicing and default rules as type.
                            if (subtypeRegexItem.getPosition() > 0 && subtypeRegexItem.getLength() > 0) {
                                subtype = sb.substring(subtypeRegexItem.getPosition(), (subtypeRegexItem.getPosition() + subtypeRegexItem.getLength()));
                            } else if (subtypeRegexItem.getPosition() > 0 && subtypeRegexItem.getLength() < 0) {
                                subtype = sb.substring(subtypeRegexItem.getPosition());
                            }
                        }
                    }
                    if (TextUtils.isEmpty(subtype)) {
                        subtype = subtypeRegexItem.getDefaultString();
                    }
                }
                if (VHomeLog.debugBuild) {
                    VHomeLog.logDebug(TAG, "type = " + type + ", subtype = " + subtype);
                }
                // The product lookup only happens when a type was found. With no type, the device
                // gets no class id or name but is still returned.
                if (!TextUtils.isEmpty(type)) {
                    ProductCodeInfo info = DbUtils.queryProductCodeInfo(regex.getManufacturerCode(), type, subtype);
                    if (info != null) {
                        device.setClassId(info.getMainCode());
                        final String vendorName = info.getVendorName();
                        final String sub = info.getSubName();
                        final String main = info.getMainName();
                        if (!TextUtils.isEmpty(sub)) {
                            // The name is the vendor name plus the sub name, falling back to
                            // vendor plus main name; when both are empty, the name stays unset.
                            device.setName(vendorName + sub);
                        } else if (!TextUtils.isEmpty(main)) {
                            device.setName(vendorName + main);
                        }
                    }else {
                        // A type with no matching product record rejects the scan outright,
                        // without trying later rules.
                        return null;
                    }
                }
                //处理回显的序列号字段
                String sn = null;
                RuleItem snRegexItem = regex.getSnRule();
                if (snRegexItem != null) {
                    String snRegex = snRegexItem.getSubregex();
                    if (!TextUtils.isEmpty(snRegex)) {
                        Pattern snRegexP = Pattern.compile(snRegex);
                        Matcher snRegexM = snRegexP.matcher(url);
                        if (snRegexM.find()) {
                            String subCoder = snRegexM.group();
                            StringBuffer sb = new StringBuffer(subCoder);
                            if (snRegexItem.getPosition() > 0 && snRegexItem.getLength() > 0) {
                                sn = sb.substring(snRegexItem.getPosition(), (snRegexItem.getPosition() + snRegexItem.getLength()));
                            } else if (snRegexItem.getPosition() > 0 && snRegexItem.getLength() < 0) {
                                sn = sb.substring(snRegexItem.getPosition());
                            }
                            // Set from the slice here; if the slice was empty, the default string
                            // below replaces it when that default is non-empty.
                            device.setDeviceSn(sn);
                        }
                    }
                    if (TextUtils.isEmpty(sn)) {
                        sn = snRegexItem.getDefaultString();
                    }
                    if (!TextUtils.isEmpty(sn)) {
                        device.setDeviceSn(sn);
                    }
                }
                // Returns inside the loop, so the first matching rule decides the result.
                return device;
            }
        } catch (Exception e) {
            // Invalid patterns and out-of-range slices end up here and yield null.
            VHomeLog.logErrorWithTag(TAG, "[parseQrcodeToDeviceInfo] ex:" + e.getMessage());
        }
        return null;
    }
}
