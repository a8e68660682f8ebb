/*
 * Replaces the QR-only multi reader of its base with ZXing's MultiFormatReader, which returns at
 * most one code per frame or image and accepts Aztec, PDF417, five 1D formats and QR. init
 * configures the reader's format hints, and decodeFrame and scanImage both wrap the single result
 * in a QRCodeEvent posted on RxBus. Frames are cropped by this class's own buildLuminanceSource,
 * which rotates landscape frames by 90 degrees and so needs resolution set before any frame
 * arrives.
 */
package com.vivo.vhome.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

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

public class ZxingDecodeHandler extends BaseDecodeHandler {
    /**
     * The 1D symbologies to accept; init adds the copy below to the format list.
     */
    private static final Set<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    private static final Set<BarcodeFormat> ONE_D_FORMAT_COPY = EnumSet.copyOf(ONE_D_FORMATS);

    private static final Set<BarcodeFormat> QR_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

    /**
     * Set only by this class's init. The base stop does not clear it, but the running flag that
     * stop clears still blocks frame messages.
     */
    private MultiFormatReader reader;

    @Override
    public void init(Handler resultHandler, ResultPointCallback callback) {
        if (resultHandler == null) {
            this.resultHandler = new Handler(Looper.myLooper());
        } else {
            this.resultHandler = resultHandler;
        }
        reader = new MultiFormatReader();
        running = true;
        // The callback argument is not read here, and POSSIBLE_FORMATS is the only entry put into
        // the shared hints.
        Collection<BarcodeFormat> formats = new ArrayList<>();
        formats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
        formats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
        formats.addAll(ONE_D_FORMAT_COPY);
        formats.addAll(QR_FORMATS);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Hints are applied once here; decodeWithState then reuses the readers and hints prepared
        // by this call for every frame.
        reader.setHints(hints);
    }

    @Override
    protected void decodeFrame(byte[] yuvData, int bufferWith, int bufferHeight) {
        Result result = null;
        if (yuvData != null && reader != null) {
            PlanarYUVLuminanceSource source = buildLuminanceSource(yuvData, bufferWith, bufferHeight);
            if (source != null) {
                try {
                    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                    // decodeWithState throws when no code is found, which lands in the catch and
                    // leaves result null.
                    result = reader.decodeWithState(bitmap);
                } catch (Exception e) {
                    Log.d("DecodeHandler", "scan qrcode error = " + e);
                } finally {
                    if (reader != null) {
                        reader.reset();
                    }
                }
            }
        }
        // A found code becomes a one-element array; otherwise null is posted, as the base class
        // does for an empty frame.
        Result[] results = null;
        if (result != null) {
            results = new Result[1];
            results[0] = result;
        }
        QRCodeEvent event = new QRCodeEvent(results);
        RxBus.getInstance().post(event);
    }

    @Override
    public void scanImage(String path) {
        if (TextUtils.isEmpty(path)) {
            VHomeLog.logInfo("DecodeHandler", "[scanningImage] path is null.");
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        int sample = options.outHeight / 400;
        if (sample <= 0) {
            sample = 1;
        }
        options.inSampleSize = sample;

        options.inJustDecodeBounds = false;
        BitmapUtil.recycleBitmap(bitmap);

        Result result = null;
        Bitmap scanBitmap = null;
        try {
            scanBitmap = BitmapFactory.decodeFile(path, options);
            if (scanBitmap != null) {
                int scanW = scanBitmap.getWidth();
                int scanH = scanBitmap.getHeight();
                int[] pixels = new int[scanW * scanH];
                scanBitmap.getPixels(pixels, 0, scanW, 0, 0, scanW, scanH);

                RGBLuminanceSource source = new RGBLuminanceSource(scanW, scanH, pixels);
                BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));

                result = reader.decodeWithState(bitmap1);
            } else {
                VHomeLog.logInfo(TAG, "[scanningImage] scanBitmap null.");
            }
        } catch (Exception e) {
            VHomeLog.logInfo(TAG, "[scanningImage] ex:" + e.getMessage());
        } finally {
            BitmapUtil.recycleBitmap(scanBitmap);
        }

        // Here the array always has one element, which is null when decoding failed, whereas
        // decodeFrame posts null.
        QRCodeEvent event = new QRCodeEvent(new Result[] { result });
        event.setPhotoChoose(true);
        RxBus.getInstance().post(event);
    }

    @Override
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = viewRect;
        if (rect == null) {
            return null;
        }

        PlanarYUVLuminanceSource source = null;
        if (resolution.x > resolution.y) {
            // Rotate the frame by 90 degrees when the resolution is landscape.
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixel (x, y) moves to row x, column height-1-y. Example with width 4 and
                    // height 2: (0,0) goes to index 1, and (3,1) goes to 3*2+2-1-1 = 6. Only the
                    // first width*height bytes are written, which covers the luminance plane the
                    // source reads; the rest stays zero.
                    rotatedData[x * height + height - 1 - y] = data[x + y * width];
                }
            }
            source = new PlanarYUVLuminanceSource(rotatedData, height, width, rect.left, rect.top, rect.width(), rect.height(),
                    false);
        } else {
            source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
        }
        return source;
    }
}
