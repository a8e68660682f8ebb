/*
 * Decodes barcodes from camera preview frames and from image files with ZXing and posts each
 * outcome on RxBus as a QRCodeEvent. initReader must run first: it picks the result handler and
 * builds the one MultiFormatReader both paths use, limited to Aztec, PDF417, five 1D formats and
 * QR. Camera frames are cropped to the inherited viewRect and rotated first when the camera
 * resolution is landscape. Image files are downsampled and read as RGB pixels. Apart from an empty
 * image path, each call posts an event even when nothing is found, and image scans are flagged as
 * photo-chosen.
 */
package com.vivo.vhome.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.QRCodeEvent;
import com.vivo.vhome.discover.image.BitmapUtil;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public class QrDecodeHandler extends DecodeHandler {
    private static final Set<BarcodeFormat> ONE_D_FORMATS =
            EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    private static final Set<BarcodeFormat> ONE_D_FORMATS_COPY = EnumSet.copyOf(ONE_D_FORMATS);
    private static final Set<BarcodeFormat> QR_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
    private MultiFormatReader reader2;

    /**
     * 初始化解码器数据
     */
    @Override
    public void initReader(Handler handler, ResultPointCallback callback) {
        if (handler == null) {
            // A null handler falls back to one on the calling thread's looper.
            resultHandler = new Handler(Looper.myLooper());
        } else {
            resultHandler = handler;
        }
        reader2 = new MultiFormatReader();
        Collection<BarcodeFormat> readers = new ArrayList<BarcodeFormat>();
        EnumSet<BarcodeFormat> AZTECFormat = EnumSet.of(BarcodeFormat.AZTEC);
        readers.addAll(AZTECFormat);
        EnumSet<BarcodeFormat> PDF_417Format = EnumSet.of(BarcodeFormat.PDF_417);
        readers.addAll(PDF_417Format);
        readers.addAll(ONE_D_FORMATS_COPY);
        readers.addAll(QR_FORMATS);
        // hints is inherited. setHints fixes this format list for reader2's later decodeWithState
        // calls.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, readers);
        reader2.setHints(hints);
    }

    /**
     * 解码二进制数据
     */
    @Override
    protected void decodeBytes(byte[] data, int width, int height) {
        Result r = null;
        // If data or reader2 is null, or no source can be built, r stays null and an event with a
        // null array is still posted.
        if(data != null && reader2 != null) {
            PlanarYUVLuminanceSource source = buildLuminanceSource(data, width, height);
            if (source != null) {
                try {
                    BinaryBitmap bitmap2 = new BinaryBitmap(new HybridBinarizer(source));
                    r = reader2.decodeWithState(bitmap2);
                } catch (Exception e) {
                    VHomeLog.logDebug("DecodeHandler", "scan qrcode error = " + e);
                } finally {
                    if (reader2 != null) {
                        // reset clears the reader's per-decode state after every attempt, whether
                        // or not it succeeded.
                        reader2.reset();
                    }
                }
            }
        }
        Result[] result = null;
        // A hit is wrapped in a one-element array and a miss leaves the array null, unlike
        // scanImage, which posts an array holding null.
        if (r != null) {
            result = new Result[1];
            result[0] = r;
        }
        QRCodeEvent event = new QRCodeEvent(result);
        RxBus.getInstance().post(event);
    }

    /**
     * 根据图片路径解析二维码
     */
    @Override
    public void scanImage(String picturePath) {
        if (TextUtils.isEmpty(picturePath)) {
            VHomeLog.logVerbose("DecodeHandler", "[scanningImage] path is null.");
            return;
        }
        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the bounds, so outHeight is known without loading pixels.
        options.inJustDecodeBounds = true;
        Bitmap scanBitmap = BitmapFactory.decodeFile(picturePath, options);
        // Aims at about 400 decoded rows: an image 1200 pixels tall gives 3, and anything under
        // 800 pixels tall ends up as 1 after the zero check.
        int sampleSize = options.outHeight / 400;
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        BitmapUtil.recycleBitmap(scanBitmap);
        scanBitmap = null;
        Result result = null;
        try {
            scanBitmap = BitmapFactory.decodeFile(picturePath, options);// 获取到二维码图片的bitmap对象
            if (scanBitmap != null) {
                int width = scanBitmap.getWidth();
                int height = scanBitmap.getHeight();
                // One ARGB int per pixel, the layout RGBLuminanceSource takes.
                int[] pixels = new int[width * height];// 数组保存
                // 扫描范围
                scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                BinaryBitmap bitmap2 = new BinaryBitmap(new HybridBinarizer(source));
                result = reader2.decodeWithState(bitmap2);
            } else {
                VHomeLog.logVerbose("DecodeHandler", "[scanningImage] scanBitmap null.");
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DecodeHandler", "[scanningImage] ex:" + e.getMessage());
        } finally {
            // The bitmap is recycled whether decoding succeeded or threw.
            BitmapUtil.recycleBitmap(scanBitmap);
        }
        Result[] res = new Result[1];
        res[0] = result;
        QRCodeEvent event = new QRCodeEvent(res);
        event.setPhotoChoose(true);
        RxBus.getInstance().post(event);
    }

    @Override
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Without a crop rectangle no source is built, and decodeBytes then posts a null result.
        if (viewRect == null) {
            return null;
        }
        PlanarYUVLuminanceSource source ;
        // Pixel (column i, row j) moves to row i, column dataHeight-1-j of a buffer dataHeight
        // wide. With width 4 and height 3, data[0] lands at index 2 and data[3] at 3*3+2 = 11.
        // Only the first width times height bytes are moved, and the rest of middle stays zero.
        if (cameraResolution.x > cameraResolution.y) {
            // 相机分辨率为横向时，将亮度数据顺时针旋转90度
            int dataWidth = width;
            int dataHeight = height;
            byte[] middle = new byte[data.length];

            for (int j = 0; j < dataHeight; j++) {
                for (int i = 0; i < dataWidth; i++) {
                    middle[i * dataHeight + dataHeight - j - 1] = data[j * dataWidth + i];
                }
            }
            // The rotated frame is dataHeight wide and width tall, and viewRect is applied in
            // those rotated coordinates.
            source = new PlanarYUVLuminanceSource(middle,
                    dataHeight, width,
                    viewRect.left, viewRect.top,
                    viewRect.width(), viewRect.height(), false);
        } else {
            // A portrait resolution uses the frame as delivered.
            source = new PlanarYUVLuminanceSource(data,
                    width, height,
                    viewRect.left, viewRect.top,
                    viewRect.width(), viewRect.height(), false);
        }

        return source;
    }

}
