/*
 * Lets the user pick a position for a scene condition on a Baidu map and hands the edited
 * SceneConditionInfo back to the caller. The info arrives in the intent; locating, POI taps, the
 * locate button and the search-list result all feed a LocationInfo into updateLocationInfo. That
 * method copies coordinates, name and city into the shared mConditionInfo, sets the search hint,
 * and enables the OK item once a name is known. The map moves only when mNeedNavigate was set just
 * before. A circle overlay follows the map centre on every status change. OK also stores the
 * spinner choice as the scene type and returns the info with RESULT_OK.
 */
package com.vivo.vhome.scene.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VSearchView2;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 情景中的位置信息设置页面
 */
public class ScenePositionSelectActivity extends BaseActivity implements LocationManager2.LocateCallback {

    private static final String TAG = "ScenePositionSelectActivity";

    /**
     * Request code for the position search list; its result is read back in onActivityResult.
     */
    private static final int REQUESTCODE_SEAERCH = 1000;

    /**
     * Message code for locate results that onLocateReceive forwards through mHandler.
     */
    private static final int MSG_START_LOCATE = 1001;

    private VSearchView2 mSearchView;
    private MapView mMapView = null;
    private ImageView mLocateView = null;
    private BaiduMap mBaiduMap = null;
    private TextOptions mTextOptions;
    private CircleOptions mCircleOptions;
    private Dialog mLocateServiceDialog = null;

    private MapStatus.Builder mBuilder = null;
    private LocationManager2 mLocationManager = null;
    private SceneConditionInfo mConditionInfo; // 从情景设置页面传递过来的SceneConditionInfo对象信息，全局持有
    /**
     * Created with the activity, so locate callbacks are handled on the thread that built the
     * activity rather than the one delivering the fix.
     */
    private MapMessageHandler mHandler = new MapMessageHandler(this);

    private LocationInfo mLocalInfo = null;
    private VSpinner mSpinnerPosition;
    private RelativeLayout mContentLayout;
    private RelativeLayout mFlagPositionLayout;

    /**
     * Set by initInfo when the incoming info already has a position. While the info still has no
     * city, updateLocationInfo then only fills in the city and leaves the chosen spot alone.
     */
    private boolean mReSelect = false; // 是否是重新选择地点，够认为在做编辑操作
    /**
     * One-shot flag: whoever sets it makes the next updateLocationInfo call animate the map, and
     * that call clears it.
     */
    private boolean mNeedNavigate = false;
    /**
     * Makes sure the network error toast is shown no more than once per activity instance.
     */
    private boolean mShowNetworkErr = true;
    /**
     * Set when the user leaves for location settings from the dialog, so that onResume restarts
     * locating once on return.
     */
    private boolean mLocateServiceSetting = false;

    private static class MapMessageHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding a finished activity in memory.
         */
        private WeakReference<ScenePositionSelectActivity> activityRef;

        public MapMessageHandler(ScenePositionSelectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScenePositionSelectActivity activity = activityRef.get();
            // Messages that arrive after the activity is destroyed are dropped, because the views
            // they would update are gone.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            activity.loadMessage(msg);
        }
    }

    private void loadMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_LOCATE:
                Object obj = msg.obj;
                // Only a LocationInfo payload is used. It becomes the last known location that the
                // locate button returns to.
                if (obj instanceof LocationInfo) {
                    mLocalInfo = (LocationInfo) obj;
                    updateLocationInfo(mLocalInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and locating need mConditionInfo, so without valid input the page closes
        // before building anything.
        if (initInfo()) {
            init();
            setupViews();
            setupBlurFeature();
            initLocation();
            showNetworkErrIfNeed();
        } else {
            finish();
        }
    }

    /**
     * Returns false when there is no intent or the "scene_condition_info" extra is not a
     * SceneConditionInfo. A non-empty stored position switches the page into re-select mode.
     */
    private boolean initInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        Serializable report = IntentUtils2.getSerializableExtraSafe(intent, "scene_condition_info");
        if (!(report instanceof SceneConditionInfo)) {
            return false;
        }

        mConditionInfo = (SceneConditionInfo) report;
        if (!TextUtils.isEmpty(mConditionInfo.getPosition())) {
            mReSelect = true;
        }
        return true;
    }


    private void init() {
        // Registers for normalEvent, which is unregistered in onDestroy.
        RxBus.getInstance().register(this);
        mLocationManager = new LocationManager2();
        mLocationManager.setCallback(this);
        mBuilder = new MapStatus.Builder();
        // Zoom 18 stays on the shared builder, so each navigateTo animates to that level. It also
        // meets the threshold at which addCircleView draws the radius text.
        mBuilder.zoom(18);
    }

    private void setupViews() {
        setContentView(R.layout.activity_scene_position_select);

        ArrayList<MenuItemInfo> menuItems = new ArrayList<>();
        MenuItemInfo item = new MenuItemInfo();
        item.setButtonName(getString(R.string.ok));
        menuItems.add(item);
        mTitleView.setRightMenuItems(menuItems);
        // OK stays disabled until updateLocationInfo receives a non-empty place name.
        mTitleView.setMenuItemEnabled(0, false);

        mFlagPositionLayout = findViewById(R.id.flag_position_layout);

        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                VHomeLog.logDebug(TAG, "[onRightClick] " + mReSelect + ", " + mConditionInfo.getSceneType());

                // The coordinates are read before the spinner type is written and go to the
                // report, which therefore gets the values held in mConditionInfo at that moment.
                double originLongitude = mConditionInfo.getLongitude();
                double originLatitude = mConditionInfo.getLatitude();
                // 下拉框选中第一项时情景类型为1，否则为0
                mConditionInfo.setSceneType(mSpinnerPosition.getSelectedItemPosition() == 0
                        ? 1
                        : 0);
                DataReportHelper.reportScenePositionSelectOk(originLongitude, originLatitude);
                Intent intent = new Intent();
                intent.putExtra("scene_condition_info", mConditionInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        mSearchView = findViewById(R.id.search);
        mSearchView.setFollowSystemFillet(true);
        mSearchView.setFollowSystemColor(true);
        mSearchView.setHorizontalPadding(8, 0);
        // The search box is made unfocusable so a tap never opens a keyboard. It only launches the
        // position list through the shared listener.
        mSearchView.getSearchEdit().clearFocus();
        mSearchView.getSearchEdit().setFocusable(false);
        mSearchView.getSearchEdit().setFocusableInTouchMode(false);

        View arrowRight = mSearchView.findViewById(R.id.vigour_search_indicator_image);
        mContentLayout = findViewById(R.id.content_layout);
        arrowRight.setFocusable(false);
        arrowRight.setFocusableInTouchMode(false);


        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils2.gotoScenePositionListFromActivity(ScenePositionSelectActivity.this, mConditionInfo, REQUESTCODE_SEAERCH);
            }
        };

        mSearchView.getSearchEdit().setOnClickListener(l);
        arrowRight.setOnClickListener(l);


        mMapView = findViewById(R.id.mapview);
        mMapView.showZoomControls(true);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (VHomeLog.debugBuild) {
                    VHomeLog.logDebug(TAG, "onMapClick: " + latLng);
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                if (VHomeLog.debugBuild) {
                    VHomeLog.logDebug(TAG, "onMapPoiClick: " + mapPoi);
                }
                // Requests a map move for this update only. A missing mLocalInfo is created here;
                // an existing one is overwritten with the POI's coordinates and name and keeps any
                // city it already had.
                mNeedNavigate = true;
                if (mLocalInfo == null) {
                    mLocalInfo = new LocationInfo();
                }
                mLocalInfo.setLatitude(mapPoi.getPosition().latitude);
                mLocalInfo.setLongitude(mapPoi.getPosition().longitude);
                mLocalInfo.setName(mapPoi.getName());
                updateLocationInfo(mLocalInfo);
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            private int lastReason;
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                lastReason = i;
                VHomeLog.logDebug(TAG, "onMapStatusChangeStart reason " + i);
                // Locating restarts whenever the user starts moving the map by gesture.
                if (i == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE && mLocationManager != null) {
                    // The fix that results goes through onLocateReceive and updateLocationInfo.
                    // mNeedNavigate is normally false by then, so it updates the hint and the
                    // condition info without moving the map.
                    mLocationManager.start();
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Redrawn on every status change, so the circle stays centred on the current map
                // target while the map pans or zooms.
                addCircleView(mapStatus.zoom, mapStatus.target);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
            }
        });

        mLocateView = findViewById(R.id.locate_iv);
        mLocateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button does nothing until a fix or a POI tap has set mLocalInfo. Afterwards
                // it re-centres the map on that last location.
                if (mLocalInfo != null) {
                    mNeedNavigate = true;
                    updateLocationInfo(mLocalInfo);
                    DataReportHelper.reportScenePositionLocateBtnClick();
                }
            }
        });

        mTextOptions = new TextOptions()
                .text(getString(R.string.location_radius_desc))
                .fontSize(ScreenUtils2.dpToPx(8))
                .fontColor(getColor(R.color.color_map_text));
        // The radius is passed straight to CircleOptions, which takes it in metres. The same
        // options object is reused and recentred on each redraw.
        mCircleOptions = new CircleOptions()
                .radius(97)
                .fillColor(getColor(R.color.color_map_circle_fill))
                .stroke( new Stroke(ScreenUtils2.dpToPxFloat(1.5f), getColor(R.color.color_map_circle_border)));
    }

    @Override
    protected void setupBlurFeature() {
        super.setupBlurFeature();
        // Deferred by 100 ms so the title view has been measured. The content is then pushed below
        // the title's height, and the flag layout is centred over the map.
        mContentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentLayout.getLayoutParams();
                params.topMargin = mTitleView.getMeasuredHeight();
                mContentLayout.setLayoutParams(params);

                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mFlagPositionLayout.getLayoutParams();
                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                mFlagPositionLayout.setLayoutParams(params2);
            }
        }, 100);
    }

    private void initLocation(){
        // The first update after opening always moves the map to the starting location.
        mNeedNavigate = true;
        if (mReSelect) {
            double latitude = mConditionInfo.getLatitude();
            double longitude = mConditionInfo.getLongitude();
            LocationInfo info = new LocationInfo();
            info.setLatitude(latitude);
            info.setLongitude(longitude);
            info.setName(mConditionInfo.getPosition());
            // The new LocationInfo has no city, so updateLocationInfo does not return early. It
            // moves the map to the stored coordinates.
            updateLocationInfo(info);
            // Example: a stored position with city "X" shows the saved point and never starts
            // locating. With an empty city, locating runs, and the first fix that carries a city
            // only fills that city in.
            if (!TextUtils.isEmpty(mConditionInfo.getCity())) { // 不需要在执行获取地址相关信息的逻辑了
                setupLocationView();
                return;
            }
        }

        if (!PermissionManager.isLocationServiceEnabled()) {
            // With location services off, no locating starts here. It starts in onResume if the
            // user goes to settings from the dialog.
            showLocateServiceCloseDialog();
        } else {
            mLocationManager.start();
        }
        setupLocationView();
    }

    /**
     * 地图移动到某一个位置
     */
    private void navigateTo(LatLng target) {
        // Skipped while finishing or destroyed, so late callbacks cannot animate a map that is
        // being torn down.
        if (!isFinishing() && !isDestroyed() && target != null) {
            mBuilder.target(target);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(mBuilder.build()));
        }
    }


    /**
     * 更新展示的位置相关信息
     */
    private void updateLocationInfo(LocationInfo info) {
        if (VHomeLog.debugBuild) {
            VHomeLog.logDebug(TAG, "[updateLocationInfo] info: " + info.toString());
        }
        // 重新选择且尚无城市信息时，仅补全城市，不移动地图
        if (mReSelect && TextUtils.isEmpty(mConditionInfo.getCity()) && !TextUtils.isEmpty(info.getCity())) {
            mConditionInfo.setCity(info.getCity());
            return;
        }

        // Example: a fix at (30.0, 120.0) arriving with mNeedNavigate true animates to that point
        // at zoom 18 and clears the flag. A later fix only changes the hint and the stored fields.
        LatLng position = new LatLng(info.getLatitude(), info.getLongitude());
        if (mNeedNavigate) {
            navigateTo(position);
            mNeedNavigate = false;
        }

        String address = info.getName();
        mSearchView.setSearchHint(address);
        // Enables OK only when the place name is non-empty, so a fix without a name keeps the user
        // from confirming.
        mTitleView.setMenuItemEnabled(0, !TextUtils.isEmpty(address));
        mConditionInfo.setLatitude(info.getLatitude());
        mConditionInfo.setLongitude(info.getLongitude());
        mConditionInfo.setPosition(info.getName());
        // The city is copied only when non-empty, so a later update without a city keeps the one
        // already stored.
        if (!info.getCity().isEmpty()) {
            mConditionInfo.setCity(info.getCity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume (), 实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onResume();
        }
        // The flag is cleared before starting, so later resumes do not restart locating again.
        if (mLocateServiceSetting && mLocationManager != null) {
            VHomeLog.logInfo(TAG, "[onResume] startLocate");
            mLocateServiceSetting = false;
            mLocationManager.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause (), 实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        RxBus.getInstance().unregister(this);
        // Pending locate messages are removed so none is handled during or after teardown.
        mHandler.removeCallbacksAndMessages(null);
        cancelLocateServiceDialog();
        // Locating is stopped so no further callbacks reach this activity.
        if (mLocationManager != null) {
            mLocationManager.stop();
        }

        //在activity执行onDestroy时执行mMapView. onDestroy (), 实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child activity usually returns no data, and then nothing changes.
        if (data == null) {
            return;
        }

        if (requestCode == REQUESTCODE_SEAERCH) {
            Serializable report = IntentUtils2.getSerializableExtraSafe(data, "scene_location_info");
            if (report instanceof LocationInfo) {
                // A place picked from the list always moves the map, as well as updating the hint
                // and the condition fields.
                mNeedNavigate = true;
                updateLocationInfo((LocationInfo) report);
            }
        } else if (requestCode == 10006) {
            // For this request code the child's data is passed straight back as this page's
            // result, and the page closes.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onLocateReceive(LocationInfo info) {
        // The fix is not applied here. It is queued to mHandler and applied in loadMessage, which
        // also stores it as mLocalInfo.
        Message message = mHandler.obtainMessage(MSG_START_LOCATE);
        message.obj = info;
        mHandler.sendMessage(message);
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        int type = event.getEventType();
        // Other event types are ignored. The toast itself is still limited to one per page by
        // mShowNetworkErr.
        if (type == 4105) { // 网路监听事件
            showNetworkErrIfNeed();
        }
    }

    private void showNetworkErrIfNeed() {
        // The flag is cleared only when the toast is actually shown, so a check made while online
        // does not use up the one toast.
        if (!NetworkStateMonitor.isNetworkConnected() && mShowNetworkErr) {
            mShowNetworkErr = false;
            ToastUtils.showToast(this, R.string.network_error_tips);
        }
    }

    @Override
    public View getObservedView() {
        return null;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }

    @Override
    public int applyScrollType() {
        return 0;
    }

    private void showLocateServiceCloseDialog() {
        // 定位服务被关闭，提示打开定位服务，同时允许用户选择忽略
        cancelLocateServiceDialog();
        mLocateServiceDialog = DialogHelper2.createLocateServiceDialog(this, R.string.dialog_locate_service_close_locating_msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 打开位置服务
                        cancelLocateServiceDialog();
                        DataReportHelper.reportPermissionSettingClick(6, 2);
                        // Set before leaving for settings, so onResume knows to start locating on
                        // return.
                        mLocateServiceSetting = true;
                        IntentUtils2.gotoLocationSettings(ScenePositionSelectActivity.this, 1);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelLocateServiceDialog();
                        DataReportHelper.reportPermissionSettingClick(6, 1);
                    }
                });
        DataReportHelper.reportPermissionDialogShow(4, 6);
    }

    private void cancelLocateServiceDialog() {
        if (mLocateServiceDialog != null && mLocateServiceDialog.isShowing()) {
            mLocateServiceDialog.cancel();
        }
    }

    private void setupLocationView() {
        mSpinnerPosition = findViewById(R.id.scene_position);
        mSpinnerPosition.setArrowTintColor(getResources().getColor(R.color.color_4DFFFFFF_FFCCCCCC, null));
        mSpinnerPosition.setArrowPadding(ScreenUtils2.dpToPx(2));

        String[] stateStrings = getResources().getStringArray(R.array.location_position);
        List<String> list = Arrays.asList(stateStrings);
        mSpinnerPosition.createAdapter(list);
        // Inverse of the mapping in onRightClick: scene type 1 selects the first entry, and any
        // other type selects the second.
        int index = mConditionInfo.getSceneType() == 1 ?  0 : 1;
        mSpinnerPosition.setSelectedIndex(index);
        mSpinnerPosition.setPopupWindowAlignStart(true);
        mSpinnerPosition.setHighlightStyle(2);
        // The negative start margin shifts the popup so it lines up with the parent's edge instead
        // of the spinner's inset.
        mSpinnerPosition.setHorizontalOffset(-((ViewGroup.MarginLayoutParams) mSpinnerPosition.getLayoutParams()).getMarginStart());
        mSpinnerPosition.setVerticalOffset(20);
    }

    private void addCircleView(float zoom, LatLng latLng) {
        // Clearing first leaves exactly one circle and at most one label on the map.
        mBaiduMap.clear();

        mCircleOptions.zIndex(1);
        mTextOptions.zIndex(2);

        LatLng position = new LatLng(latLng.latitude, latLng.longitude);
        mCircleOptions.center(position);
        mBaiduMap.addOverlay(mCircleOptions);

        // The label is drawn only at zoom 18 or closer. It is placed 0.0003 degrees of latitude
        // south of the centre, which puts it just below the circle's middle.
        if (zoom >= 18) {
            position = new LatLng(latLng.latitude - 0.0003, latLng.longitude);
            mTextOptions.position(position);
            mBaiduMap.addOverlay(mTextOptions);
        }
    }
}
