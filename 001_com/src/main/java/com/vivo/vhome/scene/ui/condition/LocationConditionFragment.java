/*
 * Lets the user pick a map position as a scene's location condition and writes it into the scene
 * data on save. Location fixes reach onLocateReceive and are posted to a Handler, which passes
 * them to updateLocationInfo. POI taps, the locate button and the position list result feed the
 * same method. updateLocationInfo keeps the picked latitude, longitude, name and city in
 * sceneConditionInfo, and saveSceneData copies them into the first condition entry. The
 * needNavigate flag is set before any action that should recenter the map and is cleared once the
 * map moves, so later fixes only refresh the address and stored coordinates.
 */
package com.vivo.vhome.scene.ui.condition;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.torviria.widget.spinner.VSpinner;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.LocationManager2;
import com.vivo.vhome.controller.NetworkStateMonitor;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implementing LocateCallback lets the LocationManager2 built in initData2 or restartLocate report
 * fixes straight to onLocateReceive.
 */
public class LocationConditionFragment extends BaseSceneEditFragment implements LocationManager2.LocateCallback {

    private static final String LOG_TAG = "m";

    /*
     ******************************  UI *********************************
     */
    private MapView mapView = null;

    private ImageView locateImageView = null;

    private BaiduMap baiduMap = null;

    private View rootView;

    private CircleOptions radiusCircle;

    private TextOptions radiusText;

    private RelativeLayout searchBarLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout flagPositionLayout;

    private RelativeLayout contentLayout;

    private TextView addressTextView;

    private Dialog locationDialog = null;

    private MapStatus.Builder mapStatusBuilder = null;

    private VSpinner locationSpinner;

    private LocationManager2 locationService = null;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment, and location fixes are handed to that thread through it.
     */
    private LocationHandler locationHandler = new LocationHandler();

    /**
     * Working copy of the picked position: updateLocationInfo writes it, while saveSceneData and
     * the position list both read it.
     */
    private SceneConditionInfo sceneConditionInfo = new SceneConditionInfo();

    /**
     * Last known position, from a fix or a tapped POI. The locate button does nothing while it is
     * null, and onResume restarts locating only while it is null.
     */
    private LocationInfo currentLocation = null;

    /**
     * When true, initLocation first shows the position already stored in sceneConditionInfo, and
     * updateLocationInfo may use a fix only to fill in that position's missing city.
     */
    private boolean reSelect = false;

    /**
     * Set before any action that should recenter the map; updateLocationInfo moves the map once
     * and then clears it.
     */
    private boolean needNavigate = false;

    /*
     ******************************* 常量 ***********************************
     */
    private static final int MAPZOOM = 18;

    /**
     * Cleared after the first network error toast, so the tip appears at most once per fragment
     * instance.
     */
    private boolean showNetworkError = true;

    private float zoomLevel = MAPZOOM;

    /**
     * Type given to a newly created location bean in saveSceneData; the spinner sets it to 1 for
     * its first item and 0 for any other.
     */
    private int locationType = 1;

    /**
     * 是否需要重新启动定位
     */
    private boolean pendingLocate = false;

    private class LocationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Fixes can still be queued after the activity starts finishing, so they are dropped
            // here instead of touching its views.
            if (createActivity.isFinishing() || createActivity.isDestroyed()) {
                return;
            }
            handleLocationMessage(msg);
        }
    }

    @Override
    public void onLocateReceive(LocationInfo locationInfo) {
        // The callback may arrive off the handler's thread; wrapping the fix in message 1001 moves
        // the update there, and handleLocationMessage matches it by that code.
        Message msg = locationHandler.obtainMessage(1001);
        msg.obj = locationInfo;
        locationHandler.sendMessage(msg);
    }

    public static LocationConditionFragment initData() {
        // The arguments bundle is left empty; nothing in this class reads from it.
        LocationConditionFragment locationFragment = new LocationConditionFragment();
        Bundle args = new Bundle();
        locationFragment.setArguments(args);
        return locationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.i(LOG_TAG, "onCreate ");
        // Runs before onCreateView, so the location service and map status builder already exist
        // when initLocation starts locating.
        initData2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        VHomeLog.i(LOG_TAG, "onCreateView ");
        initViews(inflater);
        adjustContentLayout();
        // By this point initViews has already started locating or shown the service dialog; this
        // request, with code 4, does not gate either.
        if (!PermissionManager.hasLocationPermission(createActivity)) {
            PermissionManager.requestLocationPermission(createActivity, 4);
        }
        return rootView;
    }

    private void adjustContentLayout() {
        // Posted so it runs after layout, when the header's measured height is known; read
        // directly in onCreateView it would still be 0.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // The content is pushed down by the blur header's height, otherwise by the
                // title's, otherwise not at all.
                int blurHeight = 0;
                if (blurLayout != null) {
                    blurHeight = blurLayout.getMeasuredHeight();
                } else if (titleView != null) {
                    blurHeight = titleView.getMeasuredHeight();
                }
                FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                contentLayoutParams.topMargin = blurHeight;
                contentLayout.setLayoutParams(contentLayoutParams);

                RelativeLayout.LayoutParams positionLayoutLayoutParams = (RelativeLayout.LayoutParams) flagPositionLayout.getLayoutParams();
                positionLayoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                flagPositionLayout.setLayoutParams(positionLayoutLayoutParams);
            }
        });
    }

    public void initData2() {
        RxBus.getInstance().register(this);
        locationService = new LocationManager2();
        locationService.setCallback(this);

        mapStatusBuilder = new MapStatus.Builder();
        // The builder keeps this zoom, so every moveMapTo also resets the zoom. For example, if
        // the user zooms out to 14 and taps the locate button, the map animates to the position at
        // zoom 18.
        mapStatusBuilder.zoom(MAPZOOM);
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_scene_condition_select_location, null);
        initMapView();
        initLocation();

        radiusText = new TextOptions()
                .text(getString(R.string.location_radius_desc))
                .fontSize(ScreenUtils2.dpToPx(8))
                .fontColor(createActivity.getColor(R.color.color_map_text));

        // The radius is fixed; updateMapOverlays re-centres this circle on the map centre at each
        // status change.
        radiusCircle = new CircleOptions()
                .radius(97)
                .fillColor(createActivity.getColor(R.color.color_map_circle_fill))
                .stroke(new Stroke(ScreenUtils2.dpToPxFloat(1.5f), createActivity.getColor(R.color.color_map_circle_border)));
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTitleRight(true);
        }
    }

    @Override
    public boolean saveSceneData() {
        VHomeLog.d(LOG_TAG, "[onRightClick] " + reSelect + ", " + sceneConditionInfo.getSceneType());
        DataReportHelper.reportScenePositionSelectOk(sceneConditionInfo.getLongitude(), sceneConditionInfo.getLatitude());
        List<SceneData.ConditionAndControlListBean> dataList = sceneData.getConditionAndControlList();
        // With no entries yet, a list holding one empty entry is built, so the condition always
        // lands in the first entry; any further entries are left as they are.
        if (dataList == null || dataList.size() == 0) {
            dataList = new ArrayList<>();
            dataList.add(new SceneData.ConditionAndControlListBean());
        }
        SceneData.ConditionAndControlListBean dataBean = dataList.get(0);
        SceneCondition conditionBean = dataBean.getCondition();
        if (conditionBean == null) {
            conditionBean = new SceneCondition();
        }
        dataBean.setCondition(conditionBean);

        SceneCondition.LocationBean locationBean = conditionBean.getLocation();
        // A newly created bean takes the type currently chosen in the spinner.
        if (locationBean == null) {
            locationBean = new SceneCondition.LocationBean();
            locationBean.setType(locationType);
        }
        SceneCondition.LocationBean.LocationDataBean locationDataBean = locationBean.getLocationData();
        if (locationDataBean == null) {
            locationDataBean = new SceneCondition.LocationBean.LocationDataBean();
        }
        locationBean.setLocationData(locationDataBean);
        // Coordinates and name come from the last updateLocationInfo call; the city held in
        // sceneConditionInfo is not copied into the scene data.
        locationDataBean.setLatitude(sceneConditionInfo.getLatitude());
        locationDataBean.setLongitude(sceneConditionInfo.getLongitude());
        locationDataBean.setPosition(sceneConditionInfo.getPosition());
        conditionBean.setLocation(locationBean);
        sceneData.setConditionAndControlList(dataList);

        createActivity.updateSceneData(sceneData);
        // Returns true in every case.
        return true;
    }

    private void initMapView() {
        searchBarLayout = rootView.findViewById(R.id.search_bar);
        searchLayout = rootView.findViewById(R.id.search);
        contentLayout = rootView.findViewById(R.id.content_layout);
        addressTextView = rootView.findViewById(R.id.address_textview);
        flagPositionLayout = rootView.findViewById(R.id.flag_position_layout);
        updateViewFillet();

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the position list with the current pick; its answer comes back to
                // onActivityResult under the same request code 1000.
                IntentUtils2.gotoScenePositionList(LocationConditionFragment.this, sceneConditionInfo, 1000);
            }
        };
        searchLayout.setOnClickListener(click);

        mapView = rootView.findViewById(R.id.mapview);
        mapView.showZoomControls(true);

        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);                                      //开启定位图层

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (VHomeLog.debugBuild) {
                    VHomeLog.d(LOG_TAG, "onMapClick: " + latLng);
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                if (VHomeLog.debugBuild) {
                    VHomeLog.d(LOG_TAG, "onMapPoiClick: " + mapPoi);
                }
                // A tapped POI always recentres the map and becomes currentLocation, so the locate
                // button then returns to this POI until the next fix replaces it.
                needNavigate = true;
                if (currentLocation == null) {
                    currentLocation = new LocationInfo();
                }
                currentLocation.setLatitude(mapPoi.getPosition().latitude);
                currentLocation.setLongitude(mapPoi.getPosition().longitude);
                currentLocation.setName(mapPoi.getName());
                updateLocationInfo(currentLocation);
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            private int reason;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                reason = i;
                VHomeLog.d(LOG_TAG, "onMapStatusChangeStart reason " + i);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Fires repeatedly during a pan or zoom, so the circle follows the map centre as
                // it moves.
                updateMapOverlays(mapStatus.zoom, mapStatus.target);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                VHomeLog.i(LOG_TAG, "onMapStatusChangeFinish = " + mapStatus);
                if (mapStatus == null) {
                    return;
                }
                zoomLevel = mapStatus.zoom;
            }
        });

        locateImageView = rootView.findViewById(R.id.locate_iv);
        locateImageView.setContentDescription(getString(R.string.current_positon));
        locateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a fix or a POI tap has set currentLocation.
                if (currentLocation != null) {
                    needNavigate = true;
                    updateLocationInfo(currentLocation);
                    DataReportHelper.reportScenePositionLocateBtnClick();
                }
            }
        });

        initSpinner();

    }

    private void initSpinner(){
        locationSpinner = rootView.findViewById(R.id.spinner_location);
        locationSpinner.setArrowTintColor(getResources().getColor(R.color.color_4DFFFFFF_FFCCCCCC, null));
        locationSpinner.setArrowPadding(ScreenUtils2.dpToPx(2));

        locationSpinner.setOnSpinnerItemSelectedListener(new com.torviria.widget.spinner.OnItemClickListener() {
            @Override
            public void onItemClick(VSpinner parent, View view, int position, long id) {
                // The first item maps to type 1 and every other item to type 0.
                if (position == 0) {
                    locationType = 1;
                } else {
                    locationType = 0;
                }
            }
        });

        List sceneDataTypesList = Arrays.asList(createActivity.getResources().getStringArray(R.array.location_position));
        locationSpinner.createAdapter(sceneDataTypesList);
        locationSpinner.setSelectedIndex(0);
        locationSpinner.setPopupWindowAlignStart(true);
        locationSpinner.setHighlightStyle(2);

        // Shifts the popup by minus the spinner's start margin.
        locationSpinner.setHorizontalOffset(-((ViewGroup.MarginLayoutParams) locationSpinner.getLayoutParams()).getMarginStart());
        locationSpinner.setVerticalOffset(20);
    }

    private void initLocation() {
        // Set first, so the first position shown, whether stored or located, recentres the map.
        needNavigate = true;
        if (reSelect) {
            double latitude = sceneConditionInfo.getLatitude();
            double longitude = sceneConditionInfo.getLongitude();
            LocationInfo location = new LocationInfo();
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setName(sceneConditionInfo.getPosition());
            updateLocationInfo(location);
            // With a stored city, the stored position is complete and locating is skipped. Without
            // one, locating still runs so updateLocationInfo can fill in the city.
            if (!TextUtils.isEmpty(sceneConditionInfo.getCity())) {
                return;
            }
        }
        VHomeLog.i(LOG_TAG, "initLocation mReSelect=" + reSelect + "; isLocServiceEnable" + PermissionManager.isLocationServiceEnabled());
        // With location services off, the user is asked to enable them; locating then starts from
        // onResume through pendingLocate.
        if (!PermissionManager.isLocationServiceEnabled()) {
            showLocationServiceDialog();
        } else  {
            locationService.start();
        }
    }

    private void handleLocationMessage(final Message msg) {
        switch (msg.what) {
            case 1001:
                // Any other payload is ignored, so a null fix leaves currentLocation unchanged.
                if (msg.obj instanceof LocationInfo) {
                    currentLocation = (LocationInfo) msg.obj;
                    updateLocationInfo(currentLocation);
                }
                break;
            default:
                break;
        }
    }

    public void updateLocationInfo(LocationInfo locationInfo) {
        if (VHomeLog.debugBuild) {
            VHomeLog.d(LOG_TAG, "[updateLocationInfo] info: " + locationInfo.toString() + ", mNeedNavigate " + needNavigate);
        }
        // In re-select mode, the first fix carrying a city only completes the stored position's
        // city and returns, so the map and the picked point stay on the stored position.
        if (reSelect && TextUtils.isEmpty(sceneConditionInfo.getCity())
                && !TextUtils.isEmpty(locationInfo.getCity())) {
            sceneConditionInfo.setCity(locationInfo.getCity());
            return;
        }
        LatLng currentPoi = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
        // Example: the first fix after initLocation recentres the map and clears the flag. The
        // next fix only updates the address text and stored coordinates.
        if (needNavigate) {
            moveMapTo(currentPoi);
            needNavigate = false;
        }

        String address = locationInfo.getName();
        addressTextView.setText(address);
        sceneConditionInfo.setLatitude(locationInfo.getLatitude());
        sceneConditionInfo.setLongitude(locationInfo.getLongitude());
        sceneConditionInfo.setPosition(locationInfo.getName());
        // An empty city keeps the previously stored one.
        if (!locationInfo.getCity().isEmpty()) {
            sceneConditionInfo.setCity(locationInfo.getCity());
        }
    }

    /**
     * 以地图中心更新半径圆和说明文字覆盖物
     */
    private void updateMapOverlays(float zoom, LatLng target) {
        // Removes every overlay, including the previous circle and text, before both are redrawn
        // at the new centre.
        baiduMap.clear();
        radiusCircle.zIndex(1);
        radiusText.zIndex(2);
        LatLng center = new LatLng(target.latitude, target.longitude);
        radiusCircle.center(center);
        baiduMap.addOverlay(radiusCircle);

        // The text is drawn only at zoom 18 or more; below that only the circle appears.
        if (zoom >= 18f) {
            // The text sits 0.0003 degrees of latitude south of the centre; zIndex 2 keeps it
            // above the circle at 1.
            LatLng textPosition = new LatLng(target.latitude - 0.0003, target.longitude);
            radiusText.position(textPosition);
            baiduMap.addOverlay(radiusText);
        }
    }

    private void moveMapTo(LatLng center) {
        // Skips animating a map whose activity is going away, and skips a null target.
        if (createActivity.isFinishing() || createActivity.isDestroyed() || center == null) {
            return;
        }
        mapStatusBuilder.target(center);

        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder
                .build()));
    }

    /**
     * 显示请求开启位置信息服务的对话框
     */
    private void showLocationServiceDialog() {
        dismissLocationDialog();
        // The first listener sets pendingLocate and opens the location settings; the second only
        // closes the dialog. Each reports which button was pressed.
        locationDialog = DialogHelper2.createLocateServiceDialog(createActivity,
                R.string.dialog_locate_service_close_locating_msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dismissLocationDialog();
                        DataReportHelper.reportDialogClick(6, 2);
                        // onResume reads this after the user returns from settings and starts
                        // locating only if no position is known yet.
                        pendingLocate = true;
                        IntentUtils2.gotoLocationSettings(createActivity, 1);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissLocationDialog();
                        DataReportHelper.reportDialogClick(6, 1);
                    }
                });
        DataReportHelper.reportDialogShow(4, 6);
    }

    /**
     * 取消定位对话框
     */
    private void dismissLocationDialog() {
        // Does nothing when no dialog exists or it is already closed.
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.cancel();
        }
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(final NormalEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getEventType()) {
            // Only these two event types are handled; all others are ignored.
            case 4105:
                showNetworkErrorTip();
                break;
            case 4217:
                updateViewFillet();
                break;

            default:
                break;
        }
    }

    @Override
    protected void updateViewFillet() {
        // Applied at view setup and again on event 4217.
        BackgroundThemeUtils.setCardBackgroundColor(searchBarLayout, ContextCompat.getColor(requireContext(), R.color.dialog_panel_bg));
    }

    /**
     * 只弹一次网络异常提示
     */
    private void showNetworkErrorTip() {
        final boolean hasNet = NetworkStateMonitor.isNetworkConnected();
        // Shown only while offline, and only the first time.
        if (!hasNet && showNetworkError) {
            showNetworkError = false;
            ToastUtils.showToast(createActivity, R.string.network_error_tips);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VHomeLog.i(LOG_TAG, "onResume ");
        // The map view needs the fragment's resume and pause forwarded to it.
        if (null != mapView) {
            mapView.onResume();
        }
        // Runs once after a trip to location settings from the dialog. The flag is cleared before
        // starting, so a later resume does not start locating again.
        if (pendingLocate && null != locationService && currentLocation == null) {
            VHomeLog.i(LOG_TAG, "[onResume] startLocate");
            pendingLocate = false;
            locationService.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VHomeLog.i(LOG_TAG, "onPause ");
        if (null != mapView) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        VHomeLog.i(LOG_TAG, "onDestroyView ");
        // Cleared first, so a queued fix cannot reach updateLocationInfo after the views are torn
        // down.
        locationHandler.removeCallbacksAndMessages(null);
        dismissLocationDialog();
        if (null != locationService) {
            locationService.stop();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (null != baiduMap) {
            baiduMap.setMyLocationEnabled(false);
            baiduMap.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Paired with the register in onCreate (initData2), so a rebuilt view still gets events.
        RxBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Only request code 1000, from the position list, is handled; a returned
                // LocationInfo recentres the map and becomes the pick.
                if (data != null) {
                    Serializable serializableExtra = IntentUtils2.getSerializableExtraSafe(data, "scene_location_info");
                    if (serializableExtra instanceof LocationInfo) {
                        needNavigate = true;
                        updateLocationInfo((LocationInfo) serializableExtra);
                    }
                }
                break;
        }
    }

    /**
     * Replaces the location service with a new instance wired to this callback and starts it.
     */
    public void restartLocate() {
        if (null != locationService) {
            locationService.stop();
            locationService = null;
        }
        locationService = new LocationManager2();
        locationService.setCallback(this);
        locationService.start();
    }

}
