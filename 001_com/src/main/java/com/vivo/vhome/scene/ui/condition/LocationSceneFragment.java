/*
 * Edits and saves a location-triggered recommended scene inside RecommendSceneCustomizeActivity,
 * working on the scene object that activity supplies. onCreateView builds the views, fills them
 * from the scene's first condition entry, wires clicks and starts LocationManager2. Each location
 * fix arrives through onLocateReceive, goes to LocationHandler as message 1001, and is written
 * into that condition before the address text and save button refresh. The position and
 * effective-time pickers return through onActivityResult and edit the same scene object, and the
 * start button sends it to SceneManager and finishes the activity on success. A delayed runnable
 * sets up the bottom bar's scroll blur, which scroll, overscroll and global-layout callbacks then
 * recompute.
 */
package com.vivo.vhome.scene.ui.condition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.LocationManager2;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.BaseRecommendSceneInfo;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneCondition.LocationBean;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.model.SceneIconInfo;
import com.vivo.vhome.scene.ui.adapter.DevicePropertyAdapter;
import com.vivo.vhome.scene.widget.SceneIconRelativeLayout;
import com.vivo.vhome.ui.RecommendSceneCustomizeActivity;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FilterTextWatcher;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SceneIconPages;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class LocationSceneFragment extends Fragment implements View.OnClickListener, LocationManager2.LocateCallback {

    /**
     * Host activity, cast in onCreate; it supplies sceneInfo, resources and the system services
     * used here, and is finished after a successful save.
     */
    private RecommendSceneCustomizeActivity activity;
    private RecyclerView recyclerView;
    private DevicePropertyAdapter deviceAdapter;
    /**
     * Scene being edited; name, icon, effective time and location condition are all written into
     * this object, and it is what the start button saves.
     */
    private BaseRecommendSceneInfo sceneInfo;
    private ImageView iconImageView;
    private VEditText nameEditText;
    /**
     * Icon picker dialog, kept in a field so the listeners created alongside it can dismiss it.
     */
    protected Dialog dialog;
    private VButton startButton;
    private RelativeLayout conditionLayout;
    private RelativeLayout timeLayout;
    /**
     * Location trigger type, 0 or 1, matching what locationTypeTextView shows; starts at 1 and is
     * handed to the position picker.
     */
    private int locationType = 1;
    private TextView locationTypeTextView;
    private TextView addressTextView;
    private TextView effectTimeTextView;
    private LinearLayout iconLayout;
    private NestedScrollLayout nestedScrollLayout;
    private VFastNestedScrollView scrollView;
    private HomeNavigationBar bottomBar;
    private LinearLayout contentLayout;
    /**
     * Null until setupScrollBlur's delayed runnable runs, which is why globalLayoutListener checks
     * it before use.
     */
    private com.torviria.core.blur.NestedScrollViewScrollBlurHelper blurHelper;
    private com.torviria.core.blur.ScrollBlurListener blurListener;
    private VListHeading ifHeading;
    private VListHeading executeHeading;

    /**
     * The Bundle stays empty; the fragment reads its data from the host activity, not from
     * arguments.
     */
    public static LocationSceneFragment newInstance() {
        LocationSceneFragment targetTimingFragment = new LocationSceneFragment();
        Bundle args = new Bundle();
        targetTimingFragment.setArguments(args);
        return targetTimingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a RecommendSceneCustomizeActivity; any other host throws
        // ClassCastException here.
        activity = (RecommendSceneCustomizeActivity) getActivity();
        sceneInfo = activity.getSceneInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recommend_scene_location_time, container, false);
        // Order matters: initView finds the views that setupAdapter and bindSceneData use, and
        // bindSceneData needs the deviceAdapter that setupAdapter creates.
        initView(rootView);
        setupAdapter();
        bindSceneData();
        setupClickListeners();
        setupScrollBlur();
        // Location updates start only after the views exist, because each fix writes into
        // addressTextView and startButton.
        locationController = new LocationManager2();
        locationController.setCallback(this);
        locationController.start();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes the listener that initView registered, so later layout passes stop calling
        // calculateBlur on a discarded view.
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDestroyView();
    }

    /**
     * 设置滚动模糊
     */
    private void setupScrollBlur() {
        // The 100 ms delay lets bottomBar be measured first; bottom padding becomes its measured
        // height plus 12 dp, so the last content can scroll clear of the bar that initView brought
        // to the front.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(),
                        bottomBar.getMeasuredHeight() + ScreenUtils2.dpToPx(12));
                blurHelper = new com.torviria.core.blur.NestedScrollViewScrollBlurHelper();
                // Only the bottom edge matters because null is passed as the top view; one alpha
                // value drives the bar's blur, material alpha and divider together.
                blurListener = new com.torviria.core.blur.ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float alpha) {
                    }

                    @Override
                    public void onScrollBottomCalculated(float alpha) {
                        bottomBar.setBlurAlpha(alpha);
                        VBlurUtils.setMaterialAlpha(bottomBar, alpha);
                        bottomBar.setDividerAlpha(alpha);
                    }
                };
                // Overscroll uses the calculateBlur overload that takes the translation v;
                // ordinary content scrolls use the one without it.
                nestedScrollLayout.setNestedListener(new com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollTranslated(float v) {
                        blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12),
                                null, bottomBar, v, blurListener);
                    }

                    @Override
                    public void onContentScrollChanged(View view, int x, int y, int oldX, int oldY) {
                        blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12),
                                null, bottomBar, blurListener);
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
                });

                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null,
                                bottomBar, blurListener);
                    }
                });
                // First calculation, so the bar matches the starting scroll position before any
                // scroll event arrives.
                blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null, bottomBar, blurListener);
            }
        }, 100);
    }

    private void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.reResultRecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        iconImageView = rootView.findViewById(R.id.scene_icon_imageview);
        nameEditText = rootView.findViewById(R.id.scene_name_edittext);
        startButton = rootView.findViewById(R.id.start_up_scene_view);
        locationTypeTextView = rootView.findViewById(R.id.location_type_textview);
        conditionLayout = rootView.findViewById(R.id.condition_layout);
        timeLayout = rootView.findViewById(R.id.scene_time_layout);
        addressTextView = rootView.findViewById(R.id.address_textView);
        nestedScrollLayout = rootView.findViewById(R.id.nsl_content);
        scrollView = rootView.findViewById(R.id.scrollview);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        contentLayout = rootView.findViewById(R.id.content_layout);
        ifHeading = rootView.findViewById(R.id.heading_if);
        ifHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        executeHeading = rootView.findViewById(R.id.heading_execute);
        executeHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        bottomBar = rootView.findViewById(R.id.bottom_layout);
        bottomBar.bringToFront();
        bottomBar.setBlurEnabled(true);
        bottomBar.setDividerBottom(false);
        bottomBar.initDividerPaint();
        // Caps the name at 20 characters: a 23-character result shows a toast and is cut to its
        // first 20; a filtered result is written back as is. Either rewrite moves the cursor to
        // the end, and every change rechecks the save button.
        final FilterTextWatcher filterTextWatcher = new FilterTextWatcher(false, new FilterTextWatcher.FilterResultListener() {
            @Override
            public void onFilterResult(String result, boolean isFilter) {
                if (result.length() > 20) {
                    ToastUtils.showToast(getActivity(), activity.getResources().getString(R.string.maximum_number_reached));
                    String curStr = result.substring(0, 20);
                    nameEditText.setText(curStr);
                    nameEditText.setSelection(nameEditText.length());
                } else if (isFilter) {
                    nameEditText.setText(result);
                    nameEditText.setSelection(nameEditText.length());
                }
                updateSaveButtonState();
            }
        });
        nameEditText.addTextChangedListener(filterTextWatcher);

        effectTimeTextView = rootView.findViewById(R.id.effect_time_textview);

        // Losing focus hides the keyboard using the decor view's window token; onClick clears
        // focus first, so tapping any wired row also dismisses the keyboard.
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View mCurrentFocus = activity.getWindow().peekDecorView();
                    if (mCurrentFocus != null) {
                        imm.hideSoftInputFromWindow(mCurrentFocus.getWindowToken(), 0);
                    }
                }
            }
        });
        iconLayout = rootView.findViewById(R.id.scene_icon_layout);
    }

    /**
     * Created as a field, so it exists before initView registers it; it does nothing until the
     * delayed blur setup has created blurHelper and blurListener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (blurHelper != null && blurListener != null) {
                blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null, bottomBar, blurListener);
            }
        }
    };

    private void setupAdapter() {
        // The adapter lists the scene's control devices; checking a property has no effect in this
        // fragment.
        deviceAdapter = new DevicePropertyAdapter(activity, new DevicePropertyAdapter.PropertyCheckListener() {
            @Override
            public void onPropertyChecked(DevicesBean value) {
            }
        }, 2);
        recyclerView.setAdapter(deviceAdapter);
    }

    private void bindSceneData() {
        // Without a scene nothing is bound and the views keep their layout defaults.
        if (sceneInfo != null) {
            deviceAdapter.setDevices(sceneInfo.getControlDeviceBean());
            nameEditText.setText(sceneInfo.getTitle());
            if (getLocationBean() != null) {
                LocationBean.LocationDataBean locationDataBean = getLocationBean().getLocationData();
                if (locationDataBean != null) {
                    addressTextView.setText(locationDataBean.getPosition());
                }
                // Types 0 and 1 set both the label and locationType; any other type leaves the
                // label unchanged and locationType at its default of 1.
                switch (getLocationBean().getType()) {
                    case 0:
                        locationTypeTextView.setText(getText(R.string.scene_position_reach));
                        locationType = 0;
                        break;
                    case 1:
                        locationTypeTextView.setText(getText(R.string.scene_leave));
                        locationType = 1;
                        break;
                    default:
                        break;
                }
            }
            effectTimeTextView.setText(SceneUtils.formatEffectiveTime(sceneInfo, getActivity()));
        }
    }

    private void setupClickListeners() {
        iconLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        conditionLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clearing focus first runs the focus listener, which hides the keyboard before any dialog
        // or picker opens.
        nameEditText.clearFocus();
        switch (v.getId()) {
            case R.id.condition_layout:
                // The picker is seeded with only the current trigger type; onActivityResult's
                // 10002 branch reads back a SceneConditionInfo.
                SceneConditionInfo sceneConditionInfo = new SceneConditionInfo();
                sceneConditionInfo.setSceneType(locationType);
                IntentUtils2.gotoScenePositionSelect(this, sceneConditionInfo);
                break;
            case R.id.scene_icon_layout:
                // If paginate(8) returns null or no pages, the tap is ignored and no dialog opens.
                if (SceneIconPages.paginate(8) == null || SceneIconPages.paginate(8).size() < 1) {
                    return;
                }
                SceneIconRelativeLayout view = new SceneIconRelativeLayout(activity);
                view.setOnSelectedCancelListener(new SceneIconRelativeLayout.OnIconSelectedListener() {
                    @Override
                    public void onIconSelected(SceneIconInfo iconInfo) {
                        // A null selection only closes the dialog; a chosen icon updates the
                        // scene's icon URL and the preview image.
                        if (iconInfo != null) {
                            sceneInfo.setIconUrl(iconInfo.getIconUrl());
                            ImageLoadUtils.loadRoundOrRectImage(sceneInfo.getIconUrl(), iconImageView, true, null);
                        }
                        DialogHelper2.dismissDialog(dialog);
                    }
                });
                dialog = DialogHelper2.createCustomIconDialog(getActivity(), view, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        DialogHelper2.dismissDialog(dialog);
                    }
                });
                break;
            case R.id.scene_time_layout:
                IntentUtils2.gotoEffectiveTimeChoose(this, sceneInfo.getEffectiveTimeData(), 2);
                break;
            case R.id.start_up_scene_view:
                // 处理baseinfo
                final String name = nameEditText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.scene_name_is_null));
                    return;
                }
                sceneInfo.setSceneName(name);
                // Disabled so repeated taps cannot send duplicate saves while the request runs;
                // the callback enables it again.
                startButton.setEnabled(false);
                SceneManager.getInstance().addSceneWithCheck(sceneInfo, new SceneManager.ResultCallback() {
                    @Override
                    public void onResponse(boolean success, String msg) {
                        VHomeLog.logInfo("RecommendSceneLocationFragment", "success = " + success + "; msg=" + msg);
                        // The callback may arrive on any thread, so the button is re-enabled on
                        // the UI thread, and the activity is checked both before posting and when
                        // the runnable runs, since it can be destroyed in between.
                        if (null != getActivity() && !getActivity().isDestroyed()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != getActivity() && !getActivity().isDestroyed()) {
                                        if (startButton != null) {
                                            startButton.setEnabled(true);
                                        }
                                    }
                                }
                            });
                        }
                        // On success: posts NormalEvent 4101, reports the save, shows a toast only
                        // if the fragment is still added, and finishes the host. On failure: shows
                        // the returned message, or save_fail when it is empty.
                        if (success) {
                            RxBus.getInstance().post(new NormalEvent(4101));
                            DataReportHelper.reportSceneCreateSave(0, 2, sceneInfo, AccountManager2.getInstance().getOpenId());
                            if (isAdded()) {
                                ToastUtils.showToast(getActivity(), activity.getResources().getString(R.string.save_success));
                            }
                            finishActivity();
                        } else if (isAdded()) {
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(getActivity(), getString(R.string.save_fail));
                            } else {
                                ToastUtils.showToast(getActivity(), msg);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Only an EffectiveTimeBean is accepted; it replaces the scene's effective time and
            // the summary text is rebuilt from it.
            case 1:
                Serializable serializable = IntentUtils2.getSerializableExtraSafe(data, "sceneTimeBean");
                if (serializable instanceof SceneData.EffectiveTimeBean) {
                    SceneData.EffectiveTimeBean sceneTimeBean = (SceneData.EffectiveTimeBean) serializable;
                    sceneInfo.setEffectiveTimeData(sceneTimeBean);
                    effectTimeTextView.setText(SceneUtils.formatEffectiveTime(sceneInfo, getActivity()));
                }
                break;
            // Builds a new LocationBean from the returned type, latitude, longitude and position,
            // and puts it on the first condition entry. get(0) expects that entry to exist.
            case 10002:
                serializable = IntentUtils2.getSerializableExtraSafe(data, "scene_condition_info");
                if (null == serializable) {
                    return;
                }
                if (serializable instanceof SceneConditionInfo) {
                    SceneConditionInfo sceneConditionInfo = (SceneConditionInfo) serializable;
                    SceneCondition.LocationBean locationBean = new SceneCondition.LocationBean();
                    locationBean.setType(sceneConditionInfo.getSceneType());
                    SceneCondition.LocationBean.LocationDataBean locationDataBean = new SceneCondition.LocationBean.LocationDataBean();
                    locationDataBean.setLatitude(sceneConditionInfo.getLatitude());
                    locationDataBean.setLongitude(sceneConditionInfo.getLongitude());
                    locationDataBean.setPosition(sceneConditionInfo.getPosition());
                    locationBean.setLocationData(locationDataBean);
                    SceneCondition condition = sceneInfo.getConditionAndControlList().get(0).getCondition();
                    if (null == condition) {
                        return;
                    }
                    condition.setLocation(locationBean);
                    LocationBean bean = sceneInfo.getConditionAndControlList().get(0).getCondition().getLocation();
                    String string = bean.getLocationData().getPosition();
                    addressTextView.setText(string);
                    // locationType follows the picked type, so the next picker opens with it;
                    // types other than 0 and 1 leave the label as it was.
                    locationType = bean.getType();
                    switch (locationType) {
                        case 0:
                            locationTypeTextView.setText(activity.getResources().getString(R.string.scene_position_reach));
                            break;
                        case 1:
                            locationTypeTextView.setText(activity.getResources().getString(R.string.scene_leave));
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null-safe path to the first entry's location: returns null when there is no scene, no list,
     * an empty list or no condition.
     */
    private LocationBean getLocationBean() {
        if (sceneInfo == null) {
            return null;
        }
        List<SceneData.ConditionAndControlListBean> conditionAndControlList = sceneInfo.getConditionAndControlList();
        if (null == conditionAndControlList || conditionAndControlList.size() == 0) {
            return null;
        }
        SceneCondition condition = conditionAndControlList.get(0).getCondition();
        if (condition == null) {
            return null;
        }
        return condition.getLocation();
    }

    /**
     * Finishing is posted to the UI thread because the SceneManager callback calls this; it uses
     * the stored activity, so it runs even if the fragment is no longer attached.
     */
    private void finishActivity() {
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Holds the fragment weakly, so pending messages do not keep it alive; a message is dropped
     * once the fragment is collected or its activity is gone or destroyed.
     */
    private static class LocationHandler extends Handler {
        private WeakReference<LocationSceneFragment> fragmentWeakReference;

        public LocationHandler(LocationSceneFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LocationSceneFragment fragment = fragmentWeakReference.get();
            if (null != fragment && null != fragment.getActivity() && !fragment.getActivity().isDestroyed()) {
                fragment.handleLocationMessage(msg);
            }
        }
    }

    /**
     * Only message 1001 carrying a LocationInfo is handled. The first fix is also kept in
     * locationInfo; every fix, first or later, goes to updateLocationInfo.
     */
    private void handleLocationMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                if (msg.obj instanceof LocationInfo) {
                    LocationInfo info = (LocationInfo) msg.obj;
                    if (locationInfo == null) {
                        locationInfo = info;
                        updateLocationInfo(locationInfo);
                    } else {
                        updateLocationInfo(info);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each fix replaces the first condition's location, including a position picked earlier. The
     * type comes from sceneInfo.getSceneType(), not locationType, and the type label is left
     * unchanged. Returns early when there are no entries or the condition is null.
     */
    private void updateLocationInfo(LocationInfo info) {
        if (VHomeLog.debugBuild) {
            VHomeLog.logDebug("RecommendSceneLocationFragment", "[updateLocationInfo] info: " + info);
        }
        if (sceneInfo == null || sceneInfo.getConditionAndControlList() == null
                || sceneInfo.getConditionAndControlList().isEmpty()) {
            return;
        }
        LocationBean locationBean = new LocationBean();
        locationBean.setType(sceneInfo.getSceneType());
        LocationBean.LocationDataBean locationDataBean = new LocationBean.LocationDataBean();
        locationDataBean.setLatitude(info.getLatitude());
        locationDataBean.setLongitude(info.getLongitude());
        locationDataBean.setPosition(info.getName());
        locationBean.setLocationData(locationDataBean);
        SceneCondition condition = sceneInfo.getConditionAndControlList().get(0).getCondition();
        if (null == condition) {
            return;
        }
        condition.setLocation(locationBean);
        LocationBean bean = sceneInfo.getConditionAndControlList().get(0).getCondition().getLocation();
        String string = bean.getLocationData().getPosition();
        addressTextView.setText(string);
        updateSaveButtonState();
    }

    /**
     * 检测更新按钮状态
     */
    private void updateSaveButtonState() {
        // Enabled only when both the address and the name are non-empty; for example, a name typed
        // before any fix arrives leaves the button disabled until an address appears.
        if (TextUtils.isEmpty(addressTextView.getText()) || TextUtils.isEmpty(nameEditText.getText())) {
            startButton.setEnabled(false);
        } else {
            startButton.setEnabled(true);
        }
    }

    @Override
    public void onLocateReceive(LocationInfo locationInfo) {
        Message msg = handler.obtainMessage(1001);
        msg.obj = locationInfo;
        handler.sendMessage(msg);
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * fragment.
     */
    private LocationHandler handler = new LocationHandler(this);
    /**
     * First fix received; later fixes update the views but never replace this value.
     */
    private LocationInfo locationInfo = null;
    /**
     * Created and started in onCreateView; this fragment is its callback.
     */
    private LocationManager2 locationController = null;
}
