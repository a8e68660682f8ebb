/*
 * Converts LatLng points between coordinate systems by passing latitude and longitude to native
 * JNITools routines and wrapping the returned pair in a new LatLng. Each conversion returns null
 * for a null input or a null native result, so callers must check for null.
 */
package com.baidu.mapcomplatform.comapi.util;

import com.baidu.mapcom.model.LatLng;
import com.baidu.mapcomplatform.comjni.tools.JNITools;

public class CoordTrans {

    public static LatLng baiduToGcj(LatLng sourceLatLng) {
        if (sourceLatLng == null) {
            return null;
        }
        double[] originalCoords = JNITools.baiduToGcj(sourceLatLng.latitude,sourceLatLng.longitude);
        if (originalCoords == null) {
            return null;
        }
        // The native array is read as latitude at index 0 and longitude at index 1, the same order
        // the arguments were passed in.
        LatLng targetLatLng = new LatLng(originalCoords[0], originalCoords[1]);
        return targetLatLng;
    }

    public static LatLng gcjToBaidu(LatLng sourceLatLng) {
        if(sourceLatLng == null){
            return null;
        }
        double[] originalCoord = JNITools.gcjToBaidu(sourceLatLng.latitude, sourceLatLng.longitude);
        if (originalCoord == null) {
            return null;
        }
        LatLng targetLatLng = new LatLng(originalCoord[0], originalCoord[1]);
        return targetLatLng;
    }

    public static LatLng wgsToBaidu(LatLng sourceLatlng) {
        if (sourceLatlng == null) {
            return null;
        }
        double[] originalCoords = JNITools.wgsToBaidu(sourceLatlng.latitude, sourceLatlng.longitude);
        if (originalCoords == null) {
            return null;
        }
        LatLng targetLatLng = new LatLng(originalCoords[0], originalCoords[1]);
        return targetLatLng;
    }
}
