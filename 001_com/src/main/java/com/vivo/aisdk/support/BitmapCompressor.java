/*
 * Shrinks, optionally rotates, and re-encodes bitmaps as JPEG files in a ".ir" folder on external
 * storage, returning the written path or a marker string. File input is first sub-sampled while
 * decoding, then every path runs through scaleBitmap. scaleBitmap always hands back a new bitmap,
 * so later steps can recycle their input without touching the caller's bitmap. rotateBitmap and
 * saveBitmapAsJpeg each recycle the bitmap they are given, so a bitmap must not be used after it
 * is passed to them.
 */
package com.vivo.aisdk.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapCompressor {
    private static String getCacheDirectory() {
        return  Environment.getExternalStorageDirectory() +
                File.separator +
                ".ir" +
                File.separator;
    }

    /**
     * @param srcPath original image file path
     * @param maxWidth max width
     * @param maxHeight max height
     * @param quality jpeg quality
     * @param keepAspectRatio whether keep aspect ratio
     * @return compressed file full path, srcPath if no compression is needed,
     *         "INVALID_PARAMS" for invalid input or "" if saving failed
     */
    public static String compressImageFile(String srcPath, int maxWidth, int maxHeight, int quality, boolean keepAspectRatio) {
        if (srcPath == null) {
            return "INVALID_PARAMS";
        }

        if (!new File(srcPath).exists()) {
            return "INVALID_PARAMS";
        }

        long size = new File(srcPath).length();
        // Files of 61440 bytes (60 * 1024) or less are returned as they are, without decoding.
        boolean needCompress = size > 60 * 1024;
        AiLogger.info("file size = " + size + ", needCompress " + needCompress);
        if (!needCompress) {
            return srcPath;
        }

        long start = System.currentTimeMillis();
        Bitmap bmp;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode only reads the dimensions into opts and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        int bmpWidth = opts.outWidth;
        int bmpHeight = opts.outHeight;
        AiLogger.info("bmpWidth = " + bmpWidth + ", bmpHeight = " + bmpHeight);

        opts.inSampleSize = 1;
        // Finds the first sample size at which either side drops below its limit, then steps back
        // one so both decoded sides stay at or above the limit. Example: 4000x3000 with limits
        // 1000x1000 stops at 4 (1000x750) and requests 3 (about 1333x1000). If either side already
        // starts below its limit, the loop never runs and the size becomes 0, which BitmapFactory
        // treats like 1.
        while (bmpWidth / opts.inSampleSize >= maxWidth  && bmpHeight / opts.inSampleSize >= maxHeight) {
            opts.inSampleSize++;
        }

        opts.inSampleSize--;
        opts.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(srcPath, opts);
        // A failed full decode, such as an unreadable image, is reported the same way as bad
        // input.
        if (bmp == null) {
            return "INVALID_PARAMS";
        }

        Bitmap scaleBmp = scaleBitmap(bmp, maxWidth, maxHeight, keepAspectRatio);
        String resultPath = saveBitmapAsJpeg(srcPath, scaleBmp, quality);
        // bmp can still be recycled here because scaleBitmap returned a separate copy, and
        // saveBitmapAsJpeg has already recycled that copy.
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }

        AiLogger.info("compress patch = " + resultPath + ", cost = " + (System.currentTimeMillis() - start));
        return resultPath;
    }

    public static String compressBitmap(Bitmap srcBmp, int maxWidth, int maxHeight,
                                        int quality, int rotation, boolean keepAspectRatio) {
        long start = System.currentTimeMillis();
        if (srcBmp == null || srcBmp.isRecycled()) {
            return "INVALID_PARAMS";
        }

        // resize bitmap if necessary.
        Bitmap scaleBmp = scaleBitmap(srcBmp, maxWidth, maxHeight, keepAspectRatio);
        // Rotates by the inverse angle, so 90 becomes 270. rotateBitmap recycles the copy from
        // scaleBitmap, so srcBmp stays usable by the caller.
        scaleBmp = rotateBitmap(scaleBmp, invertRotation(rotation));
        // A null source path makes the output a timestamped temp file.
        String resultPath = saveBitmapAsJpeg(null, scaleBmp, quality);
        AiLogger.info("compress patch = " + resultPath + ", cost = " + (System.currentTimeMillis() - start));
        return resultPath;
    }

    public static Bitmap resizeAndRotate(Bitmap srcBmp, int rotation) {
        long start = System.currentTimeMillis();
        if (srcBmp == null || srcBmp.isRecycled()) {
            return null;
        }

        // limit bitmap size to 600*600
        Bitmap scaleBmp = scaleBitmap(srcBmp, 600, 600, false);
        // Unlike compressBitmap, this returns the bitmap instead of saving it, so the caller owns
        // the result.
        scaleBmp = rotateBitmap(scaleBmp, invertRotation(rotation));
        AiLogger.info("resizeAndRotate cost = " + (System.currentTimeMillis() - start));
        return scaleBmp;
    }

    /**
     * resize bitmap if source bmp is larger than maxWidth/maxHeight
     *
     * @param srcBmp original bitmap
     * @param maxWidth max desire width
     * @param maxHeight max desire height
     * @param keepAspectRatio whether keep aspect ratio
     * @return Bitmap copy
     */
    private static Bitmap scaleBitmap(Bitmap srcBmp, int maxWidth, int maxHeight, boolean keepAspectRatio) {
        int width = srcBmp.getWidth();
        int height = srcBmp.getHeight();
        AiLogger.info("srcBitmap width = " + width + ", height = " + height);

        if (keepAspectRatio) {
            // With the ratio kept, a copy is returned only when both sides already fit. Without
            // it, a copy is returned when either side fits, since filling mode scales by the
            // larger factor.
            if (width <= maxWidth && height <= maxHeight) {
                return srcBmp.copy(srcBmp.getConfig(), true);
            }
        } else {
            if (width <= maxWidth || height <= maxHeight) {
                return srcBmp.copy(srcBmp.getConfig(), true);
            }
        }

        long start = System.currentTimeMillis();
        // calculate the scale
        float scaleWidth = maxWidth * 1.0f / width;
        float scaleHeight = maxHeight * 1.0f / height;
        // Example with 1200x800 and limits 600x600: the factors are 0.5 and 0.75. Keeping the
        // ratio takes 0.5 and gives 600x400, which fits inside the box. Otherwise 0.75 gives
        // 900x600, which covers the box with both sides at or above the limits.
        if (keepAspectRatio) {
            // use the smaller scale
            scaleHeight = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
            scaleWidth = scaleHeight;
        } else {
            scaleHeight = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
            scaleWidth = scaleHeight;
        }

        // create matrix
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // create the scaled bitmap
        Bitmap resnBmp = Bitmap.createBitmap(srcBmp, 0, 0, width, height, matrix, true);
        // createBitmap may return the source itself, so a copy keeps the result distinct from
        // srcBmp.
        if (resnBmp == srcBmp) {
            return resnBmp.copy(resnBmp.getConfig(), true);
        }

        AiLogger.info("resize bitmap cost = " + (System.currentTimeMillis() - start));
        return resnBmp;
    }

    private static String saveBitmapAsJpeg(String fileFullPath, Bitmap bitmap, int quality) {
        String fullPath = "";
        FileOutputStream fos = null;
        String processedName;
        try {
            File directory = new File(getCacheDirectory());
            directory.mkdirs();
            // An empty or null path gets a timestamped temp name. Otherwise the name comes from
            // the source, so repeated compressions of one file overwrite the same output.
            if (TextUtils.isEmpty(fileFullPath)) {
                // no source file
                fullPath = getCacheDirectory() + "temp_" + System.currentTimeMillis() + ".jpeg";
            } else {
                File orginFile = new File(fileFullPath);
                String fileName = orginFile.getPath();
                String pathParent = orginFile.getParent() + "/";

                //remove folders
                processedName = fileName.replace(pathParent, "");
                //remove extension
                processedName = processedName.replace(ImageFileUtils.getExtension(orginFile), "");
                fullPath = getCacheDirectory() + processedName + "_compress" + ".jpeg";
            }

            File original = new File(fullPath);
            if (original.exists()) {
                original.delete();
            }
            fos = new FileOutputStream(original);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            AiLogger.info("bitmap width = " + bitmap.getWidth() + ", image height = " + bitmap.getHeight());
            fos.flush();
        } catch (Exception e) {
            AiLogger.warn("compress bitmap fail " + e);
            e.printStackTrace();
            // Any failure, including being unable to create the file, yields "" so callers can
            // tell it apart from a real path.
            fullPath = "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ie) {
                    // ignore
                }
            }

            // The bitmap is recycled whether or not saving succeeded, so callers must not touch it
            // afterwards.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return fullPath;
    }

    /**
     * rotate bitmap if necessary, and recycle original bitmap
     *
     * @param srcBmp original bitmap
     * @param rotation rotation angle in degrees
     * @return rotated bitmap
     */
    private static Bitmap rotateBitmap(Bitmap srcBmp, int rotation) {
        // Zero rotation, or null or recycled input, returns the input unchanged and recycles
        // nothing.
        if (rotation == 0 || srcBmp == null || srcBmp.isRecycled()) {
            return srcBmp;
        }

        long start = System.currentTimeMillis();
        // set matrix
        Matrix m = new Matrix();
        // Rotates about the centre. createBitmap with this matrix sizes the result to the rotated
        // bounds, so 90 degrees swaps width and height.
        m.setRotate(rotation, srcBmp.getWidth() / 2f, srcBmp.getHeight() / 2f);
        // rotate
        Bitmap rotatedBitmap = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(),
                srcBmp.getHeight(), m, true);
        // The source is recycled only when a new bitmap was produced, so the returned bitmap is
        // never recycled here.
        if (rotatedBitmap != srcBmp) {
            srcBmp.recycle();
        }

        AiLogger.info("rotateBitmap cost = " + (System.currentTimeMillis() - start));
        return rotatedBitmap;
    }

    /**
     * invert rotation: 0 stays 0, otherwise 360 minus the rotation.
     *
     * @param rotation rotation in degrees
     * @return inverted result
     */
    private static int invertRotation(int rotation) {
        if (rotation == 0) {
            return 0;
        }
        return 360 - rotation;
    }
}
