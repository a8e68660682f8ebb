/*
 * Shrinks images by scaling, rotating and re-encoding them as JPEG, writes the result to a hidden
 * directory on external storage, and returns the file path. compressImage reads its options from a
 * parameter map and hands off to one of two compress overloads: the Bitmap one resizes, rotates
 * and writes, and the file one checks the size, decodes with subsampling, resizes and writes.
 * qualityCompress2File and saveBitmap2File recycle the bitmap they are given, so callers must hand
 * them a bitmap they no longer need. The compress overloads report failure by returning
 * "INVALID_PARAMS" or "" rather than throwing.
 */
package com.vivo.aisdk.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 图片的压缩、缩放、旋转
 */

public class ImageUtils {
    /**
     * Files of at most 61440 bytes skip compression, and compress(String, ...) returns their
     * original path.
     */
    private static final int MIN_SIZE = 60 * 1024;

    private static String getTempImageDir() {
        return Environment.getExternalStorageDirectory() + File.separator + ".ir" + File.separator;
    }

    /**
     * With no source path the name is timestamped, so each call gets a new file; with a source
     * path the name is derived from the file name, so compressing the same source again overwrites
     * the same "_compress.jpeg" file.
     */
    public static String getTempImagePath(String photoPath) {
        if (TextUtils.isEmpty(photoPath)) {
            return getTempImageDir() + "temp_" + System.currentTimeMillis() + ".jpeg";
        } else {
            File file = new File(photoPath);
            String name = file.getPath().replace(file.getParent() + "/", "").replace(ImageFileUtils.getExtension(file), "");
            return getTempImageDir() + name + "_compress.jpeg";
        }
    }

    private static boolean checkNeedCompress(String orgPhotoPath) {
        File orgFile = new File(orgPhotoPath);
        long size = orgFile.length();
        // The comparison is strict, so a file of exactly MIN_SIZE bytes is not compressed.
        boolean needCompress = size > MIN_SIZE;
        LogUtils.d("file size = " + size + ", needCompress " + needCompress);
        return needCompress;
    }

    /**
     * Returns "INVALID_PARAMS" for a null path, a missing file or an undecodable image, and the
     * original path for small files. Otherwise it returns the new JPEG path, or "" if writing
     * fails inside qualityCompress2File.
     */
    public static String compress(String imgPath, int maxWidth, int maxHeight, int outQuality, boolean needCrop) {
        if (imgPath == null) return "INVALID_PARAMS";

        File imgFile = new File(imgPath);
        if (!imgFile.exists()) return "INVALID_PARAMS";

        boolean needCompress = checkNeedCompress(imgPath);
        if (!needCompress) {
            return imgPath;
        }

        long startTime = System.currentTimeMillis();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int bmpWidth = options.outWidth;
        int bmpHeight = options.outHeight;
        LogUtils.d("bmpWidth = " + bmpWidth + ", bmpHeight = " + bmpHeight);
        options.inSampleSize = 1;
        // The loop stops at the first sample size where either dimension drops below its maximum,
        // and the step back keeps both dimensions at or above their maximums. For example,
        // 4000x3000 with a 600x600 maximum reaches 6 (666x500) and settles on 5 (800x600).
        while ((bmpWidth / options.inSampleSize >= maxWidth)
                && (bmpHeight / options.inSampleSize >= maxHeight)) {
            options.inSampleSize++;
        }
        options.inSampleSize--;
        options.inJustDecodeBounds = false;

        Bitmap tempBmp = BitmapFactory.decodeFile(imgPath, options);
        if (tempBmp == null) return "INVALID_PARAMS";

        // needCrop selects resizeBitmap's mode: true fits the image inside the box, and false
        // scales only when both sides exceed it.
        Bitmap targetBmp = resizeBitmap(tempBmp, maxWidth, maxHeight, needCrop);
        String resultPath = qualityCompress2File(imgPath, targetBmp, outQuality);

        // resizeBitmap never returns its input, so tempBmp is still owned here and is freed after
        // targetBmp has been written and recycled.
        if (!tempBmp.isRecycled()) {
            tempBmp.recycle();
        }

        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        LogUtils.d("compress patch = " + resultPath + ", cost = " + cost);
        return resultPath;
    }

    /**
     * The caller's srcBmp is left intact because resizeBitmap returns a new bitmap or a copy. The
     * output name is always timestamped, since no source path is passed.
     */
    public static String compress(Bitmap srcBmp, int maxWidth, int maxHeight, int outQuality, int orientation, boolean needCrop) {
        long startTime = System.currentTimeMillis();

        if (srcBmp == null || srcBmp.isRecycled()) return "INVALID_PARAMS";

        Bitmap targetBmp = resizeBitmap(srcBmp, maxWidth, maxHeight, needCrop);
        // rotateBitmap recycles the resized intermediate when it creates a rotated bitmap.
        targetBmp = rotateBitmap(targetBmp, getRotateOrientation(orientation));
        String resultPath = qualityCompress2File(null, targetBmp, outQuality);
        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        LogUtils.d("compress patch = " + resultPath + ", cost = " + cost);
        return resultPath;
    }

    /**
     * 仅设置图片长宽和旋转角度
     */
    public static Bitmap resizeAndRotate(Bitmap srcBmp,
                                         int maxWidth,
                                         int maxHeight,
                                         int orientation) {
        // Returns a new bitmap owned by the caller and leaves the source untouched. It never fits
        // into the box; it scales only when both dimensions exceed their maximums.
        long startTime = System.currentTimeMillis();
        if (srcBmp == null || srcBmp.isRecycled()) return null;

        Bitmap targetBmp = resizeBitmap(srcBmp, maxWidth, maxHeight, false);
        targetBmp = rotateBitmap(targetBmp, getRotateOrientation(orientation));

        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        LogUtils.d("resizeAndRotate cost = " + cost);

        return targetBmp;
    }

    /**
     * 质量压缩
     *
     * @param quality 0-100
     */
    public static Bitmap qualityCompress2Bmp(Bitmap oriBmp, int quality) {
        // Round-trips the bitmap through an in-memory JPEG so that the quality loss is baked into
        // the returned bitmap.
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream bais = null;
        try {
            baos = new ByteArrayOutputStream();
            oriBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            bais = new ByteArrayInputStream(baos.toByteArray());
            byte[] bytes = baos.toByteArray();
            LogUtils.d("size = " + bytes.length);
            return BitmapFactory.decodeStream(bais, null, null);
        } catch (Exception ex) {
            LogUtils.d("compress error = " + ex);
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, in which case the unmodified input bitmap is returned.
        return oriBmp;
    }

    /**
     * 按比例调整长宽
     */
    public static Bitmap resizeBitmap(Bitmap srcBmp, int maxWidth, int maxHeight, boolean needCheckHeight) {
        // Returns null for null or recycled input. Otherwise it always returns a new bitmap, so
        // the caller may recycle the result and the source independently.
        if (srcBmp == null || srcBmp.isRecycled()) return null;


        int srcWidth = srcBmp.getWidth();
        int srcHeight = srcBmp.getHeight();
        LogUtils.d("srcBitmap width = " + srcWidth + ", height = " + srcHeight);
        // In fit mode (true), exceeding either limit triggers scaling; in the other mode, both
        // limits must be exceeded.
        boolean needCompress = needCheckHeight ? (srcWidth > maxWidth || srcHeight > maxHeight) : (srcWidth > maxWidth && srcHeight > maxHeight);
        if (!needCompress) {
            // A copy rather than srcBmp itself keeps the rule that the result is never the input.
            return srcBmp.copy(srcBmp.getConfig(), true);
        }

        long startTime = System.currentTimeMillis();
        float widthRatio = maxWidth * 1.0f / srcWidth;
        float heightRatio = maxHeight * 1.0f / srcHeight;
        // Fit mode takes the smaller ratio so both sides fit; the other mode takes the larger
        // ratio so the shorter side lands on its limit. For example, 1200x900 into 600x600 gives
        // ratios 0.5 and 0.667, which produce 600x450 in fit mode and 800x600 otherwise.
        float resizeRatio = needCheckHeight ? (widthRatio > heightRatio ? heightRatio : widthRatio) : (widthRatio > heightRatio ? widthRatio : heightRatio);
        Matrix matrix = new Matrix();
        matrix.postScale(resizeRatio, resizeRatio);
        Bitmap targetBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcWidth, srcHeight, matrix, true);
        // createBitmap can return the source itself, so it is copied to preserve the
        // never-the-input rule.
        if (targetBmp == srcBmp) {
            return targetBmp.copy(targetBmp.getConfig(), true);
        }
        long endTime = System.currentTimeMillis();
        LogUtils.d("resize bitmap cost = " + (endTime - startTime));

        return targetBmp;
    }

    /**
     * Writes srcBmp as a JPEG to a path derived from orgPatch and returns that path, or "" on any
     * exception. The finally block recycles srcBmp whether or not the write succeeded.
     */
    public static String qualityCompress2File(String orgPatch, Bitmap srcBmp, int outQuality) {
        FileOutputStream fos = null;
        try {
            String tempImgDir = getTempImageDir();
            // If the directory cannot be created, opening the stream throws and the method returns
            // "".
            new File(tempImgDir).mkdirs();
            String targetImgPath = getTempImagePath(orgPatch);
            File targetFile = new File(targetImgPath);
            // Any earlier output for the same source is removed before writing.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            fos = new FileOutputStream(targetFile);
            srcBmp.compress(Bitmap.CompressFormat.JPEG, outQuality, fos);
            LogUtils.d("bitmap width = " + srcBmp.getWidth() + ", image height = " + srcBmp.getHeight());
            fos.flush();
            return targetImgPath;
        } catch (Exception ex) {
            LogUtils.i("compress bitmap fail " + ex);
            ex.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
            }
            if (!srcBmp.isRecycled()) {
                srcBmp.recycle();
            }
        }
        return "";
    }

    /**
     * Creates missing parent directories, writes the JPEG and returns true on success. Like
     * qualityCompress2File, it recycles the bitmap in every case.
     */
    public static boolean saveBitmap2File(Bitmap bitmap, String savePath, int outQuality) {
        FileOutputStream fos = null;
        try {
            File imgFile = new File(savePath);
            File imgFileParent = imgFile.getParentFile();
            if (imgFileParent != null && !imgFileParent.exists()) {
                imgFileParent.mkdirs();
            }
            fos = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, outQuality, fos);
            LogUtils.d("bitmap width = " + bitmap.getWidth() + ", image height = " + bitmap.getHeight());
            fos.flush();
            return true;
        } catch (Exception ex) {
            LogUtils.i("compress bitmap fail " + ex);
            ex.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return false;
    }

    /**
     * Defaults to fit mode, so both sides end up within their limits.
     */
    public static Bitmap resizeBitmap(Bitmap srcBmp, int maxWidth, int maxHeight) {
        return resizeBitmap(srcBmp, maxWidth, maxHeight, true);
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270. Any other tag value, a missing file or an
     * IOException yields 0.
     */
    public static int getOrientation(String imagePatch) {
        File imgFile = new File(imagePatch);
        if (!imgFile.exists()) return 0;
        long startTime = System.currentTimeMillis();
        int orientation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePatch);
            int degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (degree) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    orientation = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            long endTime = System.currentTimeMillis();
            LogUtils.d("getOrientation cost = " + (endTime - startTime) + " orientation = " + orientation);
        }
        return orientation;
    }

    /**
     * Rotates about the centre, and the output takes the rotated bounds. When a new bitmap is
     * created, the input is recycled and must not be used again. A zero angle, a null bitmap or a
     * recycled bitmap is returned unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degress) {
        if (degress != 0 && bitmap != null && !bitmap.isRecycled()) {
            long startTime = System.currentTimeMillis();
            Matrix m = new Matrix();
            m.setRotate(degress, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (bitmap != newBitmap) {
                bitmap.recycle();
            }
            long endTime = System.currentTimeMillis();
            LogUtils.d("rotateBitmap cost = " + (endTime - startTime));
            return newBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * Converts an angle into the one that undoes it, so 90 becomes 270, 270 becomes 90, and 180
     * and 0 stay the same.
     */
    private static int getRotateOrientation(int orientation) {
        int newOrientation;
        if (orientation == 0) {
            newOrientation = 0;
        } else {
            newOrientation = 360 - orientation;
        }
        return newOrientation;
    }

    /**
     * Reads the compression options from params, then compresses the bitmap if it is usable and
     * otherwise the file path. It returns "" when neither is present.
     */
    public static String compressImage(Map<String, String> params, Bitmap bitmap, String filePath) {
        long startTime = System.currentTimeMillis();
        String isNeedCompressStr = MapUtils.getValueOrNull(params, "_AISDK_INNER_compressIsNeed");
        // A missing flag means compression is applied.
        boolean isNeedCompress = isNeedCompressStr != null ? Utils.parse2Bool(isNeedCompressStr, true) : true;
        String compressedImagePath = "";
        if (!isNeedCompress) {
            // With compression off, the bitmap is written as-is at quality 100; it is copied first
            // because qualityCompress2File recycles what it writes. Without a usable bitmap,
            // filePath is returned unchanged.
            compressedImagePath = bitmap != null && !bitmap.isRecycled()
                    ? ImageUtils.qualityCompress2File(null, bitmap.copy(bitmap.getConfig(), true), 100)
                    : (filePath != null ? filePath : "");
            LogUtils.d("isNeedCompress = " + isNeedCompress + ", file path = " + compressedImagePath);
            return compressedImagePath;
        }
        String imageCompressHeightSizeStr = MapUtils.getValueOrNull(params, "_AISDK_INNER_compressHeightSize");
        // Defaults are 600 for height, 600 for width and 80 for quality, used when a key is absent
        // or fails to parse.
        int imageCompressHeightSize = 600;
        if (imageCompressHeightSizeStr != null) {
            imageCompressHeightSize = Utils.parse2Int(imageCompressHeightSizeStr, 600);
        }
        String imageCompressSizeStr = MapUtils.getValueOrNull(params, "_AISDK_INNER_compressSize");
        int imageCompressSize = 600;
        if (imageCompressSizeStr != null) {
            imageCompressSize = Utils.parse2Int(imageCompressSizeStr, 600);
        }
        String imageCompressQualityStr = MapUtils.getValueOrNull(params, "_AISDK_INNER_compressQuality");
        int imageCompressQuality = 80;
        if (imageCompressQualityStr != null) {
            imageCompressQuality = Utils.parse2Int(imageCompressQualityStr, 80);
        }
        String rotationDegree = MapUtils.getValueOrNull(params, "rotation");
        int rotation = 0;
        if (rotationDegree != null) {
            rotation = Utils.parse2Int(rotationDegree, 0);
        }

        LogUtils.d("isNeedCompress = " + isNeedCompress + ",compressSize = "
                + imageCompressSize + ",compressHeightSize = "
                + imageCompressHeightSize + ", compressQuality = "
                + imageCompressQuality);
        // The rotation value is applied only on the bitmap branch; the file branch does not
        // rotate.
        if (bitmap != null && !bitmap.isRecycled()) {
            compressedImagePath = ImageUtils.compress(bitmap, imageCompressSize,
                    imageCompressHeightSize, imageCompressQuality, rotation, false);
            LogUtils.d("compress Time = " + (System.currentTimeMillis() - startTime));
        } else if (filePath != null) {
            compressedImagePath = ImageUtils.compress(filePath, imageCompressSize,
                    imageCompressHeightSize, imageCompressQuality, false);
            LogUtils.d("compress Time = " + (System.currentTimeMillis() - startTime));
        }
        return compressedImagePath;
    }

}
