/*
 * Lets the user build one weather condition for a scene: pick a city, by locating the device or
 * from a city search screen, then pick a temperature, humidity or PM2.5 threshold. The kind of
 * condition comes from the weather_type extra of the hosting activity's intent. On creation it
 * checks the location service and permission, locates with retries, then queries the weather for
 * that place. The reply fills the city title and summary and presets the picker or seek bar. User
 * choices land in selectedValue or pm25Value, and saveSceneData turns them and the city key into a
 * condition bean. A posted setup ties scrolling to the title bar blur, whose last alpha is kept
 * for onCancel.
 */
package com.vivo.vhome.scene.ui.condition;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.FtBuild;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.timepicker.VScrollNumberPicker;
import com.torviria.widget.vgearseekbar.VProgressSeekbarCompat;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.LocationManager2;
import com.vivo.vhome.db.CitySearchInfo;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.db.WeatherSearchInfo;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.SceneModifyWeatherConditionActivity;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the weather condition editor inside the scene edit flow; the fields blurLayout, titleView,
 * weatherActivity, sceneData and createActivity it uses come from BaseSceneEditFragment.
 */
public class SceneConditionSelectWeatherFragment extends BaseSceneEditFragment {

    private final static String TAG = "SceneConditionSelectWeatherFragment";

    private View rootView = null;
    private int weatherType; //室外温度/室外湿度/空气质量等分类
    private RelativeLayout airQualityDescLayout;
    private TextView pm25ValueText;
    private TextView airQualityText;
    private RelativeLayout pm25Layout;
    private TextView airStatusDescText;
    private VProgressSeekbarCompat seekBar;
    private String selectedValue; //最终选择值：温度或者湿度
    private int pm25Value; //pm25值
    private DevicesBean.ConditionPropertiesBean conditionProperty; //当前用户选择的条件
    /**
     * Bounds for the picker and seek bar; fetchWeather maps a reading to a picker position as
     * value minus the minimum, so minTemperature and minHumidity must match the ranges given to
     * setNumberRange.
     */
    private static int minTemperature = -40, maxTemperature = 70, minHumidity = 1, maxHumidity = 100, maxPm25 = 300;
    /**
     * Compared with FtBuild.getRomVersion() to choose between the two thumb drawable sets in the
     * seek bar listener.
     */
    private static float romVersionThreshold = 12;
    /**
     * Starts as an empty object rather than null, so saveSceneData can read its key before any
     * city is picked; its key is filled by a weather reply or replaced by a city search result.
     */
    private CitySearchInfo selectedCity = new CitySearchInfo(); //当前添加的城市
    private VGridLinearLayout contentLayout;
    private NestedScrollView scrollView;
    private NestedScrollLayout nestedScrollLayout;
    private TextView designatedValueDesc;
    private VScrollNumberPicker scrollPicker;
    private VListContent cityListContent;
    private Dialog locationSwitchDialog = null;
    /**
     * Static, so it is shared by every instance of this fragment; requestLocation stops and
     * replaces any running one before starting a new locate.
     */
    private static LocationManager2 locationController;
    /**
     * Set by a tap on the city row so that the next requestLocation opens city search instead of
     * locating; requestLocation clears it again.
     */
    private boolean locateOnClick = false;
    /**
     * Counts calls to requestLocation since the last success; a failed locate retries only while
     * it is at most 5.
     */
    private int locateRetryCount = 0; //定位重试次数
    /**
     * Last successful fix, passed to the weather query together with the city key.
     */
    private LocationInfo locationInfo;
    //条件属性字段
    private static String propertyTemperature = "temperature", propertyHumidity = "humidity", propertyPm25 = "PM25";
    /**
     * Seek bar values above this are shown as this value plus an "above" suffix and stored as this
     * value.
     */
    private static int pm25Above = 250;
    /**
     * Last alpha from the scroll blur callback, reapplied to the title in onCancel.
     */
    private float scrollBlurAlpha = 0;

    public static SceneConditionSelectWeatherFragment initData() {
        return new SceneConditionSelectWeatherFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists; the location callbacks that touch cityListContent fire
        // later, after onCreateView has inflated it.
        checkLocationPermission();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before setupScrollBlur and updateViewFillet, which use the views found in
        // initViews.
        inflateContentView(inflater);
        DataReportHelper.reportSceneConditionTimeVisit();
        setupScrollBlur();
        updateViewFillet();
        // Registers this fragment on the RxBus so normalEvent below receives events.
        setRegisterRxBus(true);
        return rootView;
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        super.normalEvent(event);
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        // Applies the default card background to the three card-like blocks after the base class
        // has set its own fillets.
        BackgroundThemeUtils.setCardBackgroundDefault(cityListContent);
        BackgroundThemeUtils.setCardBackgroundDefault(scrollPicker);
        BackgroundThemeUtils.setCardBackgroundDefault(pm25Layout);
    }

    private void setupScrollBlur() {
        // Posted so the title and blur layouts have been measured before their heights are read.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                int titleHeight;
                // Two kinds of title are supported: a blurLayout when present, otherwise the
                // toolbar titleView; every blur step below picks the same one.
                if (blurLayout == null) {
                    titleHeight = titleView != null ? titleView.getMeasuredHeight() : 0;
                } else {
                    titleHeight = blurLayout.getMeasuredHeight();
                }
                // The top padding equals the title height, so the first card starts below the
                // title that overlays the scrolling content.
                contentLayout.setPadding(contentLayout.getPaddingLeft(), titleHeight, contentLayout.getPaddingRight(), 0);
                ScrollBlurListener scrollBlurCallback = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float alpha) {
                        // Kept so onCancel can put the same alpha back on the title.
                        scrollBlurAlpha = alpha;
                        if (blurLayout == null) {
                            if (titleView != null) {
                                titleView.setVToolbarBlureAlpha(alpha);
                                titleView.setTitleDividerAlpha(alpha);
                            }
                        } else {
                            blurLayout.setBlurAlpha(alpha);
                            VBlurUtils.setMaterialAlpha(blurLayout, alpha);
                            blurLayout.setDividerAlpha(alpha);
                        }
                    }

                    @Override
                    public void onScrollBottomCalculated(float alpha) {

                    }
                };
                NestedScrollViewScrollBlurHelper scrollBlur = new NestedScrollViewScrollBlurHelper();
                // The spring layout reports overscroll translation, which the plain scroll
                // listener below does not see, so both feed the same blur helper.
                nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollTranslated(float v) {
                        if (blurLayout == null) {
                            if (titleView != null) {
                                // This overload also passes the overscroll offset v, so the title
                                // blur keeps tracking while the content is pulled past its edge.
                                scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, titleView, null, v, scrollBlurCallback);
                            }
                        } else {
                            scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, v, scrollBlurCallback);
                        }
                    }

                    @Override
                    public void onOverScrollStarted() {

                    }

                    @Override
                    public void onOverScrollEnded() {

                    }

                    @Override
                    public void onOverScrollCancelled() {

                    }

                    @Override
                    public void onContentScrollChanged(View view, int i, int i1, int i2, int i3) {
                        if (blurLayout == null) {
                            if (titleView != null) {
                                scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, titleView, null, scrollBlurCallback);
                            }
                        } else {
                            scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, scrollBlurCallback);
                        }
                    }
                });
                // Covers ordinary scrolling; onContentScrollChanged above makes the same call for
                // scroll changes reported by the spring layout.
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (blurLayout == null) {
                            if (titleView != null) {
                                scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, titleView, null, scrollBlurCallback);
                            }
                        } else {
                            scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, scrollBlurCallback);
                        }
                    }
                });
            }
        });
    }

    private void inflateContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so layout params in the root of the layout file are not
        // applied from a container.
        rootView = inflater.inflate(R.layout.fragment_scene_condition_select_weather, null);
        initViews();
    }

    @Override
    public boolean saveSceneData() {
        //1.判断是否是未选择地区
        if (TextUtils.isEmpty(selectedCity.getKey())) {
            ToastUtils.showToast(getActivity(), R.string.weather_please_select_city);
            return false;
        }

        //2.判断是编辑态或是添加新条件
        if (getActivity() instanceof SceneModifyWeatherConditionActivity) {
            SceneData.ConditionAndControlListBean condition = buildConditionBean();
            weatherActivity.setCondition(condition);
        } else {
            List<SceneData.ConditionAndControlListBean> list = sceneData.getConditionAndControlList();
            // A null list is replaced by a new one; an empty list is also replaced, which is
            // harmless since it holds nothing.
            if (null == list || list.size() == 0) {
                list = new ArrayList<>();
            }
            list.add(buildConditionBean());
            sceneData.setConditionAndControlList(list);
            createActivity.updateSceneData(sceneData);
        }
        return true;
    }

    private SceneData.ConditionAndControlListBean buildConditionBean() {
        // A fresh bean each time, so saving twice from the add flow appends two conditions.
        SceneData.ConditionAndControlListBean condition = new SceneData.ConditionAndControlListBean(); //返回的condition
        SceneCondition sceneCondition = condition.getCondition();
        if (sceneCondition == null) {
            sceneCondition = new SceneCondition();
        }
        if (selectedCity != null) {
            sceneCondition.setLocationId(selectedCity.getKey());
        }
        // The location name is whatever the city row shows at save time, which may be a located
        // district or city, a weather reply name or a search result name.
        sceneCondition.setLocationName(cityListContent.getTitleView().getText().toString());
        // Device and property data are only built when the condition has no devices yet.
        if (sceneCondition.getDevices() == null) {
            List<DevicesBean> deviceList = new ArrayList<>();
            DevicesBean devicesBean = new DevicesBean();
            conditionProperty = new DevicesBean.ConditionPropertiesBean();
            List<DevicesBean.ConditionPropertiesBean> list = new ArrayList<>();
            // Types 3, 5 and 7 are the "above" cases in the initViews switch and get conditionVal
            // 1; types 4, 6 and 8 are the matching "below" cases and get -1. Any other type leaves
            // the property without key or value.
            if (weatherType == 3) {
                conditionProperty.setPropertyKey(propertyTemperature);
                conditionProperty.setConditionVal(1);
                conditionProperty.setPropertyValue(selectedValue);
            } else if (weatherType == 4) {
                conditionProperty.setPropertyKey(propertyTemperature);
                conditionProperty.setConditionVal(-1);
                conditionProperty.setPropertyValue(selectedValue);
            } else if (weatherType == 5) {
                conditionProperty.setPropertyKey(propertyHumidity);
                conditionProperty.setConditionVal(1);
                conditionProperty.setPropertyValue(selectedValue);
            } else if (weatherType == 6) {
                conditionProperty.setPropertyKey(propertyHumidity);
                conditionProperty.setConditionVal(-1);
                conditionProperty.setPropertyValue(selectedValue);
            } else if (weatherType == 7) {
                conditionProperty.setPropertyKey(propertyPm25);
                conditionProperty.setConditionVal(1);
                // PM2.5 is taken from pm25Value, already capped at 250, rather than from
                // selectedValue; for example a drag to 280 stores "250".
                conditionProperty.setPropertyValue(String.valueOf(pm25Value));
            } else if (weatherType == 8) {
                conditionProperty.setPropertyKey(propertyPm25);
                conditionProperty.setConditionVal(-1);
                conditionProperty.setPropertyValue(String.valueOf(pm25Value));
            }
            conditionProperty.setPropertyRelation(0);
            list.add(conditionProperty);
            devicesBean.setConditionProperties(list);
            deviceList.add(devicesBean);
            sceneCondition.setDevices(deviceList);
        }

        condition.setCondition(sceneCondition);
        return condition;
    }

    public void checkLocationPermission() {
        // Three outcomes: the location service is off, so a dialog offers to open settings; the
        // service is on without permission, so permission is requested; or both are in place, so
        // requestLocation runs.
        if (PermissionManager.isLocationServiceEnabled()) {
            if (!PermissionManager.hasLocationPermission(getContext())) {
                VHomeLog.logDebug(TAG, "phone switch is open, request location Permission");
                PermissionManager.requestLocationPermission(this, 5);
            } else {
                VHomeLog.logDebug(TAG, "phone switch is open, location Permission is allow, start location");
                requestLocation();
            }
        } else {
            VHomeLog.logDebug(TAG, "phone switch is close, show open system switch dialog");
            showLocationSwitchDialog();
        }
    }

    private void showLocationSwitchDialog() {
        // Any dialog still showing is cancelled first, so repeated checks never stack two dialogs.
        dismissDialog(locationSwitchDialog);
        locationSwitchDialog = DialogHelper2.createLocateServiceDialog(getContext(),
                R.string.dialog_locate_service_close_weather_msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(locationSwitchDialog);
                        // Opens location settings with request code 1; onActivityResult handles
                        // that code by asking for permission again if the service is now on.
                        IntentUtils2.gotoLocationSettingsFragment(SceneConditionSelectWeatherFragment.this, 1);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(locationSwitchDialog);
                    }
                });
    }

    private void dismissDialog(Dialog dialog) {
        // Null or already hidden dialogs are ignored, so this can be called freely from clicks and
        // onDestroy.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public void requestLocation() {
        // Counted before either branch, so a tap that opens city search also adds one to the retry
        // count.
        locateRetryCount ++;
        // A tap on the city row reaches here through checkLocationPermission once permission is in
        // place, and leads to the city search screen instead of a new locate.
        if (locateOnClick) { //如果是点击定位弹出城市搜索页
            locateOnClick = false;
            IntentUtils2.gotoCitySearch(this, weatherType);
        } else { //首次进入触发定位
            // Stops and drops any earlier locator first, so only one locate runs at a time even
            // when a retry calls back into this method.
            if (locationController != null) {
                locationController.stop();
                locationController = null;
            }
            locationController = new LocationManager2();
            locationController.setCallback(new LocationManager2.LocateCallback() {
                @Override
                public void onLocateReceive(LocationInfo info) {
                    // Stopped on every reply, success or failure; a retry then builds a new
                    // locator through the branch above.
                    locationController.stop();
                    if (info != null) {
                        //定位失败
                        if (info.getLocType() != LocationInfo.NORMAL_CODE) {
                            VHomeLog.logDebug(TAG, "location faild: onLocateReceive failed, locType = " + info.getLocType());
                            //最多可以重新定位5次
                            if (locateRetryCount <= 5) {
                                requestLocation();
                            }
                        } else { //定位成功
                            // Reset so a later locate gets the full set of retries again.
                            locateRetryCount = 0;
                            locationInfo = info;
                            VHomeLog.logDebug(TAG, "location success, show city name");
                            updateTitleRight(true);
                            // Prefers the district, then the city, then an empty title; the
                            // weather reply may later replace this with its own location name.
                            cityListContent.setTitle(TextUtils.isEmpty(locationInfo.getDistrict()) ? (TextUtils.isEmpty(locationInfo.getCity()) ? "" : locationInfo.getCity()) : locationInfo.getDistrict());
                            fetchWeather();
                        }
                    }
                }
            });
            locationController.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying the city_info extra replaces the selected city and, for types other
        // than 1 and 2, refreshes the weather for it.
        if (data != null && requestCode == 10009) {
            selectedCity = (CitySearchInfo) IntentUtils2.getSerializableExtraSafe(data, "city_info");
            updateTitleRight(true);
            // Types 1 and 2 show no value picker, so they need no current reading.
            if (weatherType != 1 && weatherType != 2) {
                fetchWeather();
            }
            cityListContent.setTitle(selectedCity.getLocalizedName());
        } else if (requestCode == 1) {
            if (PermissionManager.isLocationServiceEnabled()) {
                PermissionManager.requestLocationPermission(this, 5);
            } else {
                cityListContent.setTitle(getString(R.string.scene_choose_city));
            }
        }
    }

    private void fetchWeather() {
        String key = "";
        // An empty key is sent when no city has been chosen, so the query then depends on
        // locationInfo alone.
        if (selectedCity != null && !TextUtils.isEmpty(selectedCity.getKey())) {
            key = selectedCity.getKey();
        }
        RequestHelper.queryWeatherData(locationInfo, key, new RequestHelper.ResultCallback2() {
            @Override
            public void onResponse(Object response) {
                // The response is cast to WeatherSearchInfo; a null response passes the cast and
                // is dropped inside the runnable.
                handleWeatherResult((WeatherSearchInfo) response);
            }

            void handleWeatherResult(WeatherSearchInfo weatherInfo) {
                // The reply may arrive after the fragment has left its activity, so this is
                // checked here and again on the UI thread, where the state may have changed in
                // between.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            WeatherSearchInfo info = weatherInfo;
                            if (info == null) {
                                return;
                            }
                            WeatherSearchInfo.DataDTO data = info.getData();
                            VHomeLog.logDebug(TAG, "getWeatherData success");
                            if (data != null) {
                                cityListContent.setTitle(data.getLocationNameZh());
                                // Storing the reply's location id is what lets saveSceneData
                                // accept a city that was only located, never searched.
                                selectedCity.setKey(data.getLocationId());
                                if (weatherType == 3 || weatherType == 4) { //室外温度条件
                                    cityListContent.getSummaryView().setVisibility(View.VISIBLE);
                                    cityListContent.setSummary(getResources().getString(R.string.present) + getResources().getString(R.string.scene_outdoor_temperature) + data.getTemperature() + "℃");
                                    selectedValue = String.valueOf(data.getTemperature());
                                    // Position is the reading minus the minimum; for example 25℃
                                    // gives position 25 - (-40) = 65.
                                    scrollPicker.setSelectedItemPosition(data.getTemperature() - minTemperature);
                                    updateContentDescription();
                                } else if (weatherType == 5 || weatherType == 6) { //室外湿度
                                    cityListContent.getSummaryView().setVisibility(View.VISIBLE);
                                    cityListContent.setSummary(getResources().getString(R.string.present) + getResources().getString(R.string.scene_outdoor_humidness) + data.getHumidity() + "%");
                                    selectedValue = String.valueOf(data.getHumidity());
                                    // A humidity of 60% gives position 60 - 1 = 59.
                                    scrollPicker.setSelectedItemPosition(data.getHumidity() - minHumidity);
                                    updateContentDescription();
                                } else if (weatherType == 7 || weatherType == 8) { //空气质量
                                    cityListContent.getSummaryView().setVisibility(View.VISIBLE);
                                    cityListContent.setSummary(getResources().getString(R.string.present) + getResources().getString(R.string.scene_outdoor_pm25) + " " + data.getPm25());
                                    // Setting the progress fires the seek bar listener, which
                                    // updates the quality label, the thumb and pm25Value.
                                    seekBar.setProgress(data.getPm25());
                                    updatePm25Description();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void initViews() {
        // Called with false here and with true once a location or city is known.
        updateTitleRight(false);
        cityListContent = rootView.findViewById(R.id.choose_city_layout);
        cityListContent.setWidgetType(2);
        cityListContent.setDividerVisible(false, true);
        cityListContent.onBind();
        scrollView = rootView.findViewById(R.id.scrollview);
        nestedScrollLayout = rootView.findViewById(R.id.nsl_content);
        // Its top padding is later set to the title height by setupScrollBlur.
        contentLayout = rootView.findViewById(R.id.content_layout);
        designatedValueDesc = rootView.findViewById(R.id.weather_designated_value_desc);
        scrollPicker = rootView.findViewById(R.id.weather_scroll_picker);
        pm25Layout = rootView.findViewById(R.id.pm25_layout);
        pm25ValueText = rootView.findViewById(R.id.txt_pm25_value);
        airQualityText = rootView.findViewById(R.id.txt_air_quality);
        airQualityDescLayout = rootView.findViewById(R.id.air_quality_desc_layout);
        airStatusDescText = rootView.findViewById(R.id.txt_air_status_desc);
        // Starts hidden; nothing else here makes it visible.
        airStatusDescText.setVisibility(View.GONE);
        seekBar = rootView.findViewById(R.id.seek_bar);
        // Creates the inner bar with a 20dp size in device pixels; the other arguments are passed
        // through to the widget as they stand.
        seekBar.createSeekbar(true, -1, ScreenUtils2.dpToPx(20));
        seekBar.setEnableBackgroundCorner(true);
        seekBar.setFollowSystemColor(false);
        seekBar.setOnSeekBarChangeListener(new VProgressSeekbarCompat.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(VProgressSeekbarCompat vGearSeekBar, int progress, boolean fromUser) {
                // Quality label bands, each including its upper end: 0-35, 36-75, 76-115, 116-150,
                // 151-250, then anything higher. For example 120 falls in the fourth band.
                if (0 <= progress && progress <= 35) {
                    airQualityText.setText(getString(R.string.scene_weather_excellent));
                } else if (35 < progress && progress <= 75) {
                    airQualityText.setText(getString(R.string.scene_weather_good));
                } else if (75 < progress && progress <= 115) {
                    airQualityText.setText(getString(R.string.scene_weather_mild));
                } else if (115 < progress && progress <= 150) {
                    airQualityText.setText(getString(R.string.scene_weather_middle));
                } else if (150 < progress && progress <= 250) {
                    airQualityText.setText(getString(R.string.scene_weather_heavy));
                } else {
                    airQualityText.setText(getString(R.string.scene_weather_serious));
                }

                // The 300 maximum split into six equal steps of 50, so thumb colour changes at 50,
                // 100, 150, 200 and 250, independent of the label bands above.
                int percent = maxPm25 / 6;
                float currentVersion = FtBuild.getRomVersion();
                // A value on a boundary takes the earlier branch; for example exactly 100 keeps
                // the second colour rather than the third.
                if (0 <= progress && progress <= percent) {
                    // Each step has two drawables, one for ROM versions above the threshold and a
                    // "_lower" one for the rest.
                    if (currentVersion > romVersionThreshold) {
                        seekBar.setThumb(getContext().getDrawable(R.drawable.seekbar_thumb_8bdf55_selector));
                    } else {
                        seekBar.setThumb(getContext().getDrawable(R.drawable.seekbar_thumb_8bdf55_selector_lower));
                    }
                } else if (percent <= progress && progress <= percent * 2) {
                    if (currentVersion > romVersionThreshold) {
                        seekBar.setThumb(getContext().getDrawable(R.drawable.seekbar_thumb_ffcb1f_selector));
                    } else {
                        seekBar.setThumb(getContext().getDrawable(R.drawable.seekbar_thumb_ffcb1f_selector_lower));
                    }
                } else if (percent * 2 <= progress && progress <= percent * 3) {
                    if (currentVersion > romVersionThreshold) {
                        seekBar.setThumb(getContext().getDrawable(R.drawable.seekbar_thumb_fb9f4a_selector));
                    } else {
                        seekBar.setThumb(getContext().getDrawable(R.drawable.seekbar_thumb_fb9f4a_selector_lower));
                    }
                } else if (percent * 3 <= progress && progress <= percent * 4) {
                    if (currentVersion > romVersionThreshold) {
                        seekBar.setThumb(getContext().getDrawable(R.drawable.seekbar_thumb_fe7261_selector));
                    } else {
                        seekBar.setThumb(getContext().getDrawable(R.drawable.seekbar_thumb_fe7261_selector_lower));
                    }
                } else if (percent * 4 <= progress && progress <= percent * 5) {
                    if (currentVersion > romVersionThreshold) {
                        seekBar.setThumb(getContext().getDrawable(R.drawable.seekbar_thumb_d858a5_selector));
                    } else {
                        seekBar.setThumb(getContext().getDrawable(R.drawable.seekbar_thumb_d858a5_selector_lower));
                    }
                } else {
                    if (currentVersion > romVersionThreshold) {
                        seekBar.setThumb(getContext().getDrawable(R.drawable.seekbar_thumb_972b78_selector));
                    } else {
                        seekBar.setThumb(getContext().getDrawable(R.drawable.seekbar_thumb_972b78_selector_lower));
                    }
                }
                if (pm25ValueText != null) {
                    // For example progress 270 shows "250" plus the above suffix and stores 250,
                    // so the condition never exceeds 250.
                    if (progress > pm25Above) {
                        pm25ValueText.setText(pm25Above + getString(R.string.above));
                        pm25Value = pm25Above;//拖动到250以上时，选中250
                    } else {
                        pm25ValueText.setText("" + progress);
                        pm25Value = progress;
                    }
                }

                updatePm25Description();
            }

            @Override
            public void onStartTrackingTouch(VProgressSeekbarCompat vGearSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(VProgressSeekbarCompat vGearSeekBar) {
                // Repeats the capping from onProgressChanged using the bar's final progress, so
                // pm25Value matches where the drag ended.
                if (pm25ValueText != null) {
                    if (vGearSeekBar.getProgress() > pm25Above) {
                        pm25ValueText.setText(pm25Above + getString(R.string.above));
                        pm25Value = pm25Above;//拖动到250以上时，选中250
                    } else {
                        pm25ValueText.setText("" + vGearSeekBar.getProgress());
                        pm25Value = vGearSeekBar.getProgress();
                    }
                }
                updatePm25Description();
            }
        });
        // The bar runs from 0 to maxPm25, the same range the thumb steps are computed from.
        seekBar.getProgressBar().setMax(maxPm25);
        //progressBar设置为带圆角的背景
        final GradientDrawable gradientDrawableBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{getContext().getColor(R.color.color_0F000000_33FFFFFF), getContext().getColor(R.color.color_0F000000_33FFFFFF)});
        gradientDrawableBackground.setCornerRadius(getResources().getDimension(R.dimen.seek_bar_radius));
        //progressBar渐变色设置
        int[] colors = new int[]{getContext().getColor(R.color.color_8BDF55), getContext().getColor(R.color.color_FFCB1F), getContext().getColor(R.color.color_FB9F4A),
                getContext().getColor(R.color.color_FE7261), getContext().getColor(R.color.color_D858A5), getContext().getColor(R.color.color_972B78)};
        final GradientDrawable gradientDrawableProgress = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        //progressBar设置为带圆角背景的渐变色
        gradientDrawableProgress.setCornerRadius(getResources().getDimension(R.dimen.seek_bar_radius));
        //layerDrawable数组，progressBar用clipDrawable
        Drawable[] layers = new Drawable[2];
        layers[0] = gradientDrawableBackground;
        // ClipDrawable shows only a left-anchored part of the gradient sized by its level, which
        // ProgressBar sets from the progress, so the full six-colour gradient is revealed as the
        // value grows.
        layers[1] = new ClipDrawable(gradientDrawableProgress, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        //progressBar的background为gradientDrawableBackground，clipDrawableProgress为progress
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // ProgressBar locates its background and progress layers by these ids; without them the
        // clip level would not follow the progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        //替换进度drawable后沿用原来的bounds
        Rect rect = seekBar.getProgressBar().getProgressDrawable().getBounds();
        seekBar.getProgressBar().setProgressDrawable(layerDrawable);
        seekBar.getProgressBar().getProgressDrawable().setBounds(rect);
        // Read after the listeners are set and before the switch, which shows and configures the
        // controls for this type; 0 is used when the extra is missing.
        weatherType = IntentUtils2.getIntExtraSafe(getActivity().getIntent(), "weather_type", 0);
        cityListContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network a city search or weather query cannot succeed, so the tap is
                // refused with a toast.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_error_tips);
                    return;
                }
                // Must be set before checkLocationPermission so that, with permission in place,
                // requestLocation takes the city search branch.
                locateOnClick = true;
                checkLocationPermission();
            }
        });
        switch (weatherType) {
            // Types 1 and 2 need no value, so the description, picker and PM2.5 block are all
            // hidden.
            case 1:
            case 2:
                designatedValueDesc.setVisibility(View.GONE);
                scrollPicker.setVisibility(View.GONE);
                pm25Layout.setVisibility(View.GONE);
                break;
            case 3: //室外温度高于*℃
                designatedValueDesc.setText(getString(R.string.scene_when, getString(R.string.scene_outdoor_temperature_super)));
                scrollPicker.setVisibility(View.VISIBLE);
                scrollPicker.setNumberRange(minTemperature, maxTemperature, 5);
                // Default position 40; by the value-minus-minimum mapping used in fetchWeather
                // this is 0℃ until a weather reply moves it.
                scrollPicker.setSelectedItemPosition(40);
                scrollPicker.setPickText("℃");
                pm25Layout.setVisibility(View.GONE);
                break;
            case 4: //室外温度低于*℃
                designatedValueDesc.setText(getString(R.string.scene_when, getString(R.string.scene_outdoor_temperature_under)));
                scrollPicker.setVisibility(View.VISIBLE);
                scrollPicker.setNumberRange(minTemperature, maxTemperature, 5);
                scrollPicker.setSelectedItemPosition(40);
                scrollPicker.setPickText("℃");
                pm25Layout.setVisibility(View.GONE);
                break;
            case 5: //室外湿度高于*%
                designatedValueDesc.setText(getString(R.string.scene_when, getString(R.string.scene_outdoor_humidness_super)));
                scrollPicker.setVisibility(View.VISIBLE);
                scrollPicker.setNumberRange(minHumidity, maxHumidity, 5);
                // Default position 49, which is 50% by the same mapping with minimum 1.
                scrollPicker.setSelectedItemPosition(49);
                scrollPicker.setPickText("%");
                pm25Layout.setVisibility(View.GONE);
                break;
            case 6: //室外湿度低于*%
                designatedValueDesc.setText(getString(R.string.scene_when, getString(R.string.scene_outdoor_humidness_under)));
                scrollPicker.setVisibility(View.VISIBLE);
                scrollPicker.setNumberRange(minHumidity, maxHumidity, 5);
                scrollPicker.setSelectedItemPosition(49);
                scrollPicker.setPickText("%");
                pm25Layout.setVisibility(View.GONE);
                break;
            case 7: //pm2.5高于*
                designatedValueDesc.setText(getString(R.string.scene_when, getString(R.string.scene_outdoor_pm25_super)));
                scrollPicker.setVisibility(View.GONE);
                pm25Layout.setVisibility(View.VISIBLE);
                break;
            case 8: //pm2.5低于*
                designatedValueDesc.setText(getString(R.string.scene_when, getString(R.string.scene_outdoor_pm25_under)));
                scrollPicker.setVisibility(View.GONE);
                pm25Layout.setVisibility(View.VISIBLE);
                // Only the "below" PM2.5 type sets the quality description layout visible here;
                // type 7 leaves it as the layout file defines it.
                airQualityDescLayout.setVisibility(View.VISIBLE);
                break;
        }
        scrollPicker.setOnItemSelectedListener(new VScrollNumberPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(VScrollNumberPicker picker, Object newVal, int position) {
                // The picker can report late after the screen is finishing or the fragment is
                // detached, and such selections are ignored.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                // Picker values are strings, stored as given; for humidity they must parse as
                // integers for updateContentDescription.
                selectedValue = (String) newVal;
                updateContentDescription();
            }
        });
        // Cyclic, so scrolling past the maximum wraps round to the minimum.
        scrollPicker.setCyclic(true);
        // Placeholder until a locate, weather reply or search result supplies a name.
        cityListContent.setTitle(getString(R.string.scene_choose_city));
        cityListContent.getSubtitleView().setVisibility(View.GONE);
        cityListContent.getSummaryView().setVisibility(View.VISIBLE);
    }

    private void updateContentDescription() {
        // Only the picker types get a spoken value and role; other types leave the picker
        // description unchanged.
        if (weatherType == 3 || weatherType == 4) { //室外温度条件
            scrollPicker.setContentDescription(getString(R.string.talkback_num_temperature, selectedValue));
            AccessibilityUtils.setRoleDescription(scrollPicker, getString(R.string.talkback_temperature_select_control));
        } else if (weatherType == 5 || weatherType == 6) { //室外湿度
            // Humidity is passed as an Integer parsed from selectedValue, while temperature is
            // passed as the string itself.
            scrollPicker.setContentDescription(getString(R.string.talkback_num_wet_percent, Integer.valueOf(selectedValue)));
            AccessibilityUtils.setRoleDescription(scrollPicker, getString(R.string.talkback_wet_select_control));
        }
    }


    private void updatePm25Description() {
        StringBuilder sb = new StringBuilder();
        // Speaks the shown value, including the "above" suffix when capped, followed by the
        // quality label, both as last set by the seek bar listener.
        sb.append(pm25ValueText.getText()).append(airQualityText.getText());
        seekBar.getProgressBar().setContentDescription(sb);
        // Announces a selection on the PM2.5 block so screen readers pick up the new description.
        rootView.findViewById(R.id.pm25_air_quality_layout).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any open dialog and stops the shared locator, so no locate reply arrives after
        // the fragment is destroyed.
        dismissDialog(locationSwitchDialog);
        if (locationController != null) {
            locationController.stop();
        }
    }

    @Override
    public void onCancel() {
        // Reapplies the last scroll alpha to whichever title form is present, in the same way as
        // the scroll callback.
        if (blurLayout == null) {
            if (titleView != null) {
                titleView.setVToolbarBlureAlpha(scrollBlurAlpha);
                titleView.setTitleDividerAlpha(scrollBlurAlpha);
            }
        } else {
            blurLayout.setBlurAlpha(scrollBlurAlpha);
            VBlurUtils.setMaterialAlpha(blurLayout, scrollBlurAlpha);
            blurLayout.setDividerAlpha(scrollBlurAlpha);
        }
    }
}
