/*
 * Drives the screen where a scene's name, icon and controlled devices are previewed and edited
 * before saving. onCreate registers on RxBus and checks sceneData. onCreateView builds the views,
 * fills a DevicePropertyAdapter from sceneData's control-device list and, once layout is done,
 * hooks scroll listeners that fade the top blurLayout. Name edits, device additions, removals
 * after a save and bus events each write into sceneData or re-run checkSceneData. A long press or
 * a status callback switches a multi-select mode whose selectedCount is pushed to createActivity,
 * and saveSceneData routes to add or update through SceneManager, whose callback advances
 * createActivity.
 */
package com.vivo.vhome.scene.ui.condition;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.SimpleColorFilter;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.ResultData;
import com.vivo.vhome.scene.ui.adapter.DevicePropertyAdapter;
import com.vivo.vhome.scene.ui.widget.SceneDeviceSelectedLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.FilterTextWatcher;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.SceneIconPages;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;

/**
 * 模版创建-选择场景图标/预览 页面
 */
public class SceneCreatePreviewFragment extends BaseSceneEditFragment implements View.OnClickListener{

    private static final String TAG = "SceneCreatePreviewFragment";

    /**
     * Creates the fragment with an empty argument Bundle; the code here reads its state from the
     * inherited sceneData and never from arguments.
     */
    public static SceneCreatePreviewFragment newInstance() {
        SceneCreatePreviewFragment fragment = new SceneCreatePreviewFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private RelativeLayout manualAddLayout;
    private ImageView addImageView;
    private RecyclerView recyclerView;
    private Context context;
    private VEditText sceneNameEditText;
    private RelativeLayout sceneNameLayout;
    /**
     * Set true by status 1 and false by status 0; while true, checkbox changes are counted and the
     * manual add card does nothing.
     */
    private boolean editMode;
    /**
     * Number of checked devices. Every onStatusChanged resets it to 0, checkbox changes and long
     * presses step it, and each change is pushed to createActivity.
     */
    private int selectedCount = 0;
    private TextView addDeviceTextView;
    private VListHeading cardTitle;
    private LinearLayout contentLayout;
    private VFastNestedScrollView nestedScrollView;
    private NestedScrollLayout nestedScrollLayout;
    private DevicePropertyAdapter deviceAdapter;
    private View rootView;
    /**
     * Last alpha from the scroll callback, kept so onCancel can put the header back to the same
     * state.
     */
    private float blurAlpha = 0.0f;           //顶部毛玻璃透明度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Paired with unregister in onDestroy; without it normalEvent never receives bus events.
        RxBus.getInstance().register(this);

        // Checks the initial sceneData once, before any view of this fragment exists.
        checkSceneData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews assigns every view used after it, and initDeviceList creates
        // deviceAdapter, which refreshDeviceList fills.
        initViews(inflater);
        bindClickListeners();
        initDeviceList();
        refreshDeviceList();
        initBlurScroll();

        return rootView;
    }

    /**
     * 设备属性添加毛玻璃
     */
    private void initBlurScroll() {
        // Posted so it runs after a layout pass, when blurLayout has a measured height; measured
        // earlier, the height would be 0 and the content would get no top padding.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Without a blur header, no padding or scroll listeners are installed.
                if (blurLayout == null){
                    return;
                }
                int topHeight = blurLayout.getMeasuredHeight();
                // With clipping off, content can scroll up into the padded area and show through
                // the blurred header instead of being cut at the padding edge.
                nestedScrollView.setClipToPadding(false);

                // 设置整体顶部padding，防止顶部穿帮
                contentLayout.setPadding(contentLayout.getPaddingLeft(), topHeight,
                        contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());

                // 处理顶部毛玻璃
                ScrollBlurListener mScrollBlurCallback = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float alpha) {
                        // Stored first so onCancel can reapply it; the same alpha then drives
                        // blur, material and divider together.
                        blurAlpha = alpha;
                        blurLayout.setBlurAlpha(alpha);
                        VBlurUtils.setMaterialAlpha(blurLayout, alpha);
                        blurLayout.setDividerAlpha(alpha);
                    }

                    @Override
                    public void onScrollBottomCalculated(float alpha) {
                    }
                };
                // One helper is shared by the nested over-scroll listener and the plain scroll
                // listener below.
                NestedScrollViewScrollBlurHelper blur = new NestedScrollViewScrollBlurHelper();

                //嵌套滚动-颜色渐变
                nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollEnded() {

                    }

                    @Override
                    public void onContentScrollChanged(View view, int i, int i1, int i2, int i3) {
                        // A content scroll inside the nested layout recomputes the header alpha
                        // from the scroll view's position.
                        blur.calculateBlur(nestedScrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, mScrollBlurCallback);
                    }

                    @Override
                    public void onOverScrollTranslated(float v) {
                        // This variant also passes the over-scroll translation v, so the alpha
                        // follows the view while it is pulled past its edge.
                        blur.calculateBlur(nestedScrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, v, mScrollBlurCallback);
                    }

                    @Override
                    public void onOverScrollStarted() {

                    }

                    @Override
                    public void onOverScrollCancelled() {

                    }
                });
                //普通滚动-颜色渐变
                nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                        // Plain scrolling of the inner scroll view feeds the same calculation and
                        // callback as the nested listener.
                        blur.calculateBlur(nestedScrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, mScrollBlurCallback);
                    }
                });
            }
        });
    }

    @Override
    protected void updateViewFillet() {
        // Both cards get the default card background; normalEvent calls this again on event 4217.
        BackgroundThemeUtils.setCardBackgroundDefault(manualAddLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(sceneNameLayout);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads sceneData's device list each time the fragment is shown again, so changes made
        // while hidden appear in the list.
        if (!hidden) {
            refreshDeviceList();
        }
    }

    /**
     * 初始化页面信息
     * @param inflater 布局inflater
     */
    private void initViews(LayoutInflater inflater) {
        // Inflated without a parent; onCreateView returns this rootView.
        rootView = inflater.inflate(R.layout.fragment_scene_condition_select_show, null);
        sceneNameLayout = rootView.findViewById(R.id.scene_name_layout);
        cardTitle = rootView.findViewById(R.id.card_title);
        cardTitle.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        addDeviceTextView = rootView.findViewById(R.id.add_device_tv);
        nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);
        contentLayout = rootView.findViewById(R.id.content_layout);

        recyclerView = rootView.findViewById(R.id.previewRecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        sceneNameEditText = rootView.findViewById(R.id.manualSceneNameEditText);
        FilterTextWatcher textWatcher = new FilterTextWatcher(false, new FilterTextWatcher.FilterResultListener() {
            @Override
            public void onFilterResult(String source, boolean isChange) {
                // Names are capped at 20 characters. Example: pasting 23 characters shows the
                // limit toast, keeps the first 20 and puts them back in the field.
                if (source.length() > 20) {
                    ToastUtils.showToast(createActivity, createActivity.getResources().getString(R.string.maximum_number_reached));
                    source = source.substring(0, 20);
                    sceneNameEditText.setText(source);
                    // setText moves the cursor, so it is placed back at the end for further
                    // typing.
                    sceneNameEditText.setSelection(sceneNameEditText.length());
                } else if (isChange) {
                    sceneNameEditText.setText(source);
                    sceneNameEditText.setSelection(sceneNameEditText.length());
                }
                // Every edit is copied into sceneData and the scene is checked again, so sceneData
                // always follows the field.
                sceneData.setSceneName(getSceneName());
                checkSceneData();
            }
        });
        sceneNameEditText.addTextChangedListener(textWatcher);

        addImageView = rootView.findViewById(R.id.manualAddImageView);
        // Needs both addImageView and addDeviceTextView, so it must stay after both lookups.
        applyIconTint();

        manualAddLayout = rootView.findViewById(R.id.manual_add_layout);
        iconView = rootView.findViewById(R.id.sceneIconImageView);
        // Needs manualAddLayout and sceneNameLayout to be assigned first.
        updateViewFillet();

        // Restores an icon and name already held by sceneData; setting the name also runs the text
        // watcher above.
        if (!TextUtils.isEmpty(sceneData.getIconUrl())) {
            ImageLoadUtils.loadRoundOrRectImage(sceneData.getIconUrl(), iconView, true, null);
        }
        if (!TextUtils.isEmpty(sceneData.getSceneName())) {
            sceneNameEditText.setText(sceneData.getSceneName());
        }

        //输入框失焦收起键盘
        sceneNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard whenever the name field loses focus; the clearFocus calls in
                // onClick and the long-press handler depend on this.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = createActivity.getWindow().peekDecorView();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });

        AccessibilityUtils.setClickActionLabel(iconView, getString(R.string.talkback_choose_image));
        AccessibilityUtils.setRoleDescription(iconView, " ");
    }

    @Override
    public void onSceneReady() {
        // Scrolls back to the top once the scene is ready.
        nestedScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * 设置图标背景颜色
     */
    private void applyIconTint() {
        Drawable drawable = addImageView.getBackground();
        int tintColor = BackgroundThemeUtils.getResolvedThemeColor();
        // Tints only when the resolved theme color is not -1; otherwise the add icon and text keep
        // their layout colors.
        if (tintColor != -1) {
            drawable.setColorFilter(new SimpleColorFilter(tintColor));
            addImageView.setBackground(drawable);
            addDeviceTextView.setTextColor(tintColor);
        }
    }

    @Override
    public boolean saveSceneData() {
        // An empty name is rejected with a toast before any validation or saving.
        if (TextUtils.isEmpty(getSceneName())) {
            ToastUtils.showToast(createActivity,
                    getResources().getString(R.string.scene_name_is_null));
            return false;
        }
        sceneData.setSceneName(getSceneName());
        // A null or failed validation result is only logged. A valid scene is saved
        // asynchronously, and the outcome arrives in saveCallback.
        ResultData result = SceneUtils.validateScene(sceneData);

        if (result != null && result.isSuccess()) {
            saveScene();
        } else {
            VHomeLog.logErrorWithTag(TAG, "[onTitleRightClicked] checkSceneOKForCreate false" );
        }
        return false;
    }

    /**
     * 添加设备列表管理
     */
    private void initDeviceList() {
        // 初始化适配器
        deviceAdapter = new DevicePropertyAdapter(context, new DevicePropertyAdapter.PropertyCheckListener() {
            @Override
            public void onPropertyChecked(DevicesBean devicesBean) {
                // Outside edit mode, checkbox changes leave the count alone.
                if (!editMode) {
                    return;
                }
                if (devicesBean.isChecked()) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                createActivity.updateSelectedControlDeviceCount(selectedCount);
            }
        }, 2);

        recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setLongClickListener(new DevicePropertyAdapter.PropertyLongClickListener() {
            // A long press enters edit mode: onStatusChanged(1) resets the count to 0 and enables
            // checking, then the pressed item is checked and counted. The activity is therefore
            // told 1.
            @Override
            public void onItemLongClick(int position) {
                sceneNameEditText.clearFocus();
                createActivity.setEditMode(true);
                onStatusChanged(1);
                deviceAdapter.checkItem(position);
                selectedCount++;
                createActivity.updateSelectedControlDeviceCount(selectedCount);
            }
        });
    }

    @Override
    public void onStatusChanged(int status) {
        super.onStatusChanged(status);
        // The count restarts at 0 for every status. Status 2 checks all and takes the device-list
        // size (5 devices give 5); status 3 unchecks all, and statuses 1 and 0 switch editMode and
        // checkability. All of them leave the count at 0 except status 2.
        selectedCount = 0;
        switch (status) {
            case 2:
                deviceAdapter.checkAll();

                if (sceneData.getControlDeviceBean() != null) {
                    selectedCount = sceneData.getControlDeviceBean().size();
                }
                break;

            case 3:
                deviceAdapter.uncheckAll();
                break;

            case 1:
                editMode = true;
                deviceAdapter.setCanCheck(editMode);
                break;

            case 0:
                editMode = false;
                deviceAdapter.setCanCheck(editMode);
                break;
        }
        // Reported for every status, including values that match no case, which report 0.
        createActivity.updateSelectedControlDeviceCount(selectedCount);
    }

    @Override
    public void onSceneSaved() {
        super.onSceneSaved();
        // Only in edit mode are the checked devices removed from the adapter, after which the
        // scene is checked again.
        if (!editMode) {
            return;
        }
        deviceAdapter.removeChecked();
        checkSceneData();
    }

    /**
     * 刷新设备列表
     */
    private void refreshDeviceList() {
        // A null sceneData leaves the adapter's current devices untouched.
        if (sceneData != null) {
            deviceAdapter.setDevices(sceneData.getControlDeviceBean());
        }
    }

    /**
     * 绑定点击监听
     */
    private void bindClickListeners() {
        manualAddLayout.setOnClickListener(this);
        iconView.setOnClickListener(this);
    }

    /**
     * 添加设备
     */
    private void addDevices(List<DevicesBean> deviceFunctionId) {
        // Appends to the list returned by getControlDeviceBean and then gives that list to the
        // adapter; when the list is null, nothing is appended.
        if (sceneData.getControlDeviceBean() != null) {
            sceneData.getControlDeviceBean().addAll(deviceFunctionId);
        }
        deviceAdapter.setDevices(sceneData.getControlDeviceBean());
    }

    @Override
    public void onClick(View view) {
        // Clearing focus first also hides the keyboard through the focus listener.
        sceneNameEditText.clearFocus();
        switch (view.getId()) {
            case R.id.sceneIconImageView:
                // The icon picker opens only when paginate(8) returns at least one page.
                if (SceneIconPages.paginate(8) == null
                        || SceneIconPages.paginate(8).size() < 1) {
                    return;
                }
                showIconPicker();
                break;

            case R.id.manual_add_layout:
                // Adding devices is blocked while the list is in multi-select mode.
                if (editMode) {
                    return;
                }

                List<DeviceInfo> allDevices = createActivity.getControlDeviceInfo();
                // Devices already bound to the scene are removed from the choices offered.
                List<DeviceInfo> candidates =
                        SceneUtils.excludeBoundDevices(allDevices, sceneData.getControlDeviceBean());

                createActivity.showDeviceSelectedWindow(candidates, new SceneDeviceSelectedLayout.DeviceSelectListener() {
                    @Override
                    public void onDevicesConfirmed(List<DeviceInfo> resultFunctions) {
                        VHomeLog.logInfo(TAG, "clickCallBack =" + resultFunctions);

                        // A null or empty confirmation changes nothing; otherwise the chosen
                        // devices are converted, appended and the scene is checked again.
                        if (CollectionUtils.isCollectionEmpty(resultFunctions)) {
                            return;
                        }

                        List<DevicesBean> devices = SceneUtils.toDevicesBeans(resultFunctions);
                        addDevices(devices);
                        checkSceneData();
                    }

                    @Override
                    public void onDeviceSelected(DeviceInfo deviceInfo) {
                        VHomeLog.logInfo(TAG, "clickCallBack =" + deviceInfo);
                    }
                });
                break;
        }
    }

    /**
     * Returns the raw field text, which may be empty; saveSceneData and the text watcher both use
     * it.
     */
    public String getSceneName() {
        String sceneName = sceneNameEditText.getText().toString();
        return sceneName;
    }


    private void saveScene() {
        // A positive scene id updates an existing scene; otherwise a new one is added. Both paths
        // report to saveCallback.
        if (sceneData.getSceneId() > 0) {
            SceneManager.getInstance().updateMyScene(sceneData, saveCallback);
        } else {
            SceneManager.getInstance().addScene(sceneData, saveCallback);
        }
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        int eventType = event.getEventType();
        if (eventType == 4166) {
            // 更新配置
            checkSceneData();
        }
        if (eventType == 4224) {
            applyIconTint();
        }
        if (eventType == 4217) {
            updateViewFillet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    private SceneManager.ResultCallback saveCallback = new SceneManager.ResultCallback() {
        @Override
        public void onResponse(boolean result, String msg) {
            VHomeLog.logInfo(TAG, "success = " + result + "; msg=" + msg);
            // On success, event 4101 is posted when createActivity is adding a scene and 4131
            // otherwise. Then the activity gets the saved data and moves to its next step.
            if (result) {
                // 发送改变成功之后再更新数据
                if (createActivity.isAddScene()) {
                    RxBus.getInstance().post(new NormalEvent(4101));
                } else {
                    RxBus.getInstance().post(new NormalEvent(4131));
                }
                createActivity.updateSceneData(sceneData);
                createActivity.next();
                // getString needs an attached fragment, so toasts are shown only while it is
                // added.
                if (isAdded()) {
                    ToastUtils.showToast(createActivity, getString(R.string.save_success));
                }
            } else {
                if (isAdded()) {
                    // The message from the response is shown when present; otherwise a generic
                    // failure text is shown.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(createActivity, getString(R.string.save_fail));
                    } else {
                        ToastUtils.showToast(createActivity, msg);
                    }
                }
            }
        }
    };

    @Override
    public void onCancel() {
        // Restores blur, material and divider to the last scroll alpha, so the header matches the
        // current scroll position again.
        if (blurLayout != null) {
            blurLayout.setBlurAlpha(blurAlpha);
            VBlurUtils.setMaterialAlpha(blurLayout, blurAlpha);
            blurLayout.setDividerAlpha(blurAlpha);
        }
    }
}
