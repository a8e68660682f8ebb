/*
 * Reads a file's EXIF Orientation tag and turns it into a clockwise rotation of 0, 90, 180 or 270
 * degrees for rotateBitmap.
 */
package com.vivo.vhome.discover.image;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class ExifOrientation {

    public static int getRotationDegrees(String filePath) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rotateDegrees = 0;
        if (exifInterface != null) {
            // -1 stands for a missing tag; it and every orientation other than the three
            // rotations, including normal and mirrored ones, give 0.
            int orientation = exifInterface.getAttributeInt("Orientation", -1);
            if (orientation != -1) {
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotateDegrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotateDegrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotateDegrees = 270;
                }
            }
        }
        return rotateDegrees;
    }
}
