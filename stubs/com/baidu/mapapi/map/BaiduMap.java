package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls.

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView. The stand-in draws nothing: it keeps the overlays and the status it is
 * given, and tells the status listener of each move.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MapStatus status = new MapStatus.Builder().build();
    private OnMapClickListener clickListener;
    private OnMapStatusChangeListener statusListener;

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
