package com.vivo.vhome.healthkit.bean;

import java.util.List;

/**
 * One group of the user's curves (scenes) from the server.
 */
public class CurveData {
    private List<Curve> curves;

    /**
     * True when a curve of the group is a watch curve.
     */
    public boolean hasWatchCurve() {
        if (curves == null) {
            return false;
        }
        for (Curve curve : curves) {
            if (curve != null && curve.getCurveType() == Curve.CURVE_TYPE_WATCH) {
                return true;
            }
        }
        return false;
    }
}
