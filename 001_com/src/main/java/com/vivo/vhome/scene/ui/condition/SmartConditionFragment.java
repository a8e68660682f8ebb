/*
 * Lets the user pick which devices act as the trigger condition of the scene being edited, and
 * stores the checked devices in the first condition entry of the shared scene data. On view
 * creation it inflates the layout, makes sure the scene data has a condition entry, fills the
 * device list from that condition or from the host activity, and wires scroll listeners that fade
 * the top blur layer. Each check change, each return to visible and one event-bus event re-check
 * the selection and toggle the title's right button. saveSceneData commits the selection; with
 * several devices it first asks, via a dialog, for a relation value written to every selected
 * device before moving on.
 */
package com.vivo.vhome.scene.ui.condition;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.widget.DeviceConditionLayout;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动条件设备选择
 *
 */
public class SmartConditionFragment extends BaseSceneEditFragment {
    private static final String TAG = "k";
    private View rootView;
    /**
     * 设备列表
     */
    private RecyclerView recyclerView;
    /**
     * 设备列表adapter
     */
    private com.vivo.vhome.scene.ui.adapter.DeviceSelectAdapter deviceAdapter;
    /**
     * 对话框
     */
    private Dialog dialog;

    /**
     * The SceneCondition inside the first ConditionAndControlListBean, set by loadSceneDevices;
     * the save methods write to it, so they rely on onCreateView having run.
     */
    private SceneCondition condition;
    /**
     * Relation value stamped on each selected device: 1 when dialog button index 0 is chosen, 0
     * for any other button.
     */
    private int deviceRelation = 0;
    /**
     * 空白页
     */
    private VBlankView blankView;
    private NestedScrollLayout nestedScrollLayout;
    private VFastNestedScrollView scrollView;
    private RelativeLayout contentLayout;
    /**
     * Last alpha reported by the scroll-blur callback, kept so onCancel can re-apply it; stays 0
     * until a scroll callback runs.
     */
    private float blurAlpha = 0.0F;

    /**
     * Attaches an empty Bundle; the shown code reads no arguments from it.
     */
    public static SmartConditionFragment initData() {
        SmartConditionFragment fragment = new SmartConditionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title's right button starts disabled until a valid selection exists.
        updateTitleRight(false);
        // Events arrive in normalEvent; the matching unregister is in onDestroy.
        RxBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews creates the blank view, list and adapter that loadSceneDevices
        // fills, and the nested scroll layout that setupScrollBlur hooks.
        initViews(inflater);
        loadSceneDevices();
        setupScrollBlur();
        return rootView;
    }

    /**
     * Builds the path sceneData, list, first bean, condition in place, creating each missing
     * level, so later writes to condition end up inside sceneData. Only a null device list falls
     * back to the activity's condition devices, converted to DevicesBeans; an empty list from the
     * condition is shown as-is and brings up the blank view.
     */
    private void loadSceneDevices() {
        List<SceneData.ConditionAndControlListBean> sceneConditionList = sceneData.getConditionAndControlList();
        SceneData.ConditionAndControlListBean sceneCondition ;
        if (sceneConditionList == null || sceneConditionList.size() == 0) {
            sceneConditionList = new ArrayList<>();
            sceneData.setConditionAndControlList(sceneConditionList);
        }

        // After the block above, an empty list gets one new bean; otherwise only index 0 is used
        // and later entries are ignored.
        if (sceneConditionList.size() < 1) {
            sceneCondition = new SceneData.ConditionAndControlListBean();
            sceneConditionList.add(sceneCondition);
        } else {
            sceneCondition = sceneConditionList.get(0);
        }

        condition = sceneCondition.getCondition();
        if (condition == null) {
            condition = new SceneCondition();
            sceneCondition.setCondition(condition);
        }

        List<DevicesBean> conditionDevices = condition.getDevices();
        if (conditionDevices == null) {
            List<DeviceInfo> deviceInfoList = createActivity.getConditionDeviceInfo();
            // No candidate devices at all: show the blank view and stop.
            if (deviceInfoList == null || deviceInfoList.size() == 0) {
                showDevices(null);
                return;
            }
            conditionDevices = com.vivo.vhome.scene.SceneUtils.toDevicesBeans(deviceInfoList);
        }

        showDevices(conditionDevices);
    }

    /**
     * 是否显示联动条件设备
     */
    private void showDevices(List<DevicesBean> devList) {
        // Null or empty shows the animated blank view and hides the list; the adapter keeps
        // whatever devices it already had.
        if (CollectionUtils.isCollectionEmpty(devList)) {
            blankView.startAnimation();
            recyclerView.setVisibility(View.GONE);
        } else {
            blankView.stopAnimation();
            recyclerView.setVisibility(View.VISIBLE);
            deviceAdapter.setDevices(devList);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, re-save the selection and enable the title button only if it
        // is valid.
        if (!hidden) {
            updateTitleRight(saveCheckedDevices());
        }
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_scene_condition_select_smart, null);
        nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
        scrollView = rootView.findViewById(R.id.nested_scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        contentLayout = rootView.findViewById(R.id.content_layout);
        blankView = rootView.findViewById(R.id.blank_view);
        // Sets the icon, the no-device text and the animation path for the empty state.
        com.vivo.vhome.ui.BlankViewUtils.showBlankViewSimple(blankView,
                R.drawable.icon_no_content, createActivity.getString(R.string.scene_no_device),
                createActivity.getString(R.string.no_content_lotties_path));

        recyclerView = rootView.findViewById(R.id.condition_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(createActivity.getApplicationContext()));
        // Every checkbox change re-checks the whole selection and updates the title button.
        deviceAdapter = new com.vivo.vhome.scene.ui.adapter.DeviceSelectAdapter(createActivity, new DeviceConditionLayout.OnItemCheckChangeListener() {
            @Override
            public void onItemCheckChanged(DevicesBean bean) {
                updateTitleRight(saveCheckedDevices());
            }
        });
        recyclerView.setAdapter(deviceAdapter);
    }

    /**
     * Collects the checked devices into a new list and, unless one is incomplete, writes it to the
     * condition and returns true. Returns false when the adapter has no devices or a checked one
     * is incomplete. Example: three devices with one checked gives the condition that one device
     * and pushes sceneData to the activity; with two checked the condition is updated but the
     * activity is not told.
     */
    private boolean saveCheckedDevices() {
        List<DevicesBean> temp = deviceAdapter.getDevices();
        if (temp == null || temp.size() == 0) {
            VHomeLog.logInfo(TAG, "getDevicesBean is null ");
            return false;
        }
        List<DevicesBean> removeList = new ArrayList<>();
        for (DevicesBean bean : temp) {
            if (bean.isChecked()) {
                removeList.add(bean);
            }
        }
        //当有不完整的设备，则不让继续进行下去
        if (com.vivo.vhome.scene.SceneUtils.hasIncompleteDevices(removeList)) {
            return false;
        }
        condition.setDevices(removeList);
        //当条件只有一个的时候，直接赋值
        if (removeList.size() == 1) {
            createActivity.updateSceneData(sceneData);
        }
        return true;
    }

    @Override
    public boolean saveSceneData() {
        List<DevicesBean> temp = deviceAdapter.getDevices();
        if (temp == null || temp.size() == 0) {
            VHomeLog.logInfo(TAG, "getDevicesBean is null ");
            return false;
        }
        List<DevicesBean> removeList = new ArrayList<>();
        for (DevicesBean bean : temp) {
            if (bean.isChecked()) {
                removeList.add(bean);
            }
        }
        //当有不完整的设备，则不让继续进行下去
        if (com.vivo.vhome.scene.SceneUtils.hasIncompleteDevices(removeList)) {
            return false;
        }
        condition.setDevices(removeList);
        //当条件只有一个的时候，直接赋值
        if (removeList.size() == 1) {
            createActivity.updateSceneData(sceneData);
            return true;
        }
        // The first listener only closes the dialog; the second reads which button was chosen.
        dialog = DialogHelper2.createConditionDialog(getContext(), 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Index 0 maps to relation 1; every other index maps to 0.
                        if (which == 0) {
                            dismissDialog();
                            deviceRelation = 1;
                            applyRelationAndNext();
                        } else {
                            dismissDialog();
                            deviceRelation = 0;
                            applyRelationAndNext();
                        }
                    }
                });
        return false;
    }

    /**
     * Uses the device list that saveSceneData stored in the condition just before showing the
     * dialog, stamps the chosen relation on each device, pushes the data and advances.
     */
    private void applyRelationAndNext() {
        List<DevicesBean> devices = condition.getDevices();
        for (DevicesBean bean : devices) {
            bean.setDeviceRelation(deviceRelation);
        }
        createActivity.updateSceneData(sceneData);
        createActivity.next();
    }

    /**
     * 取消设备关系对话框
     */
    private void dismissDialog() {
        // Does nothing when no dialog was created or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        // Events are ignored while the fragment is detached or its activity is finishing.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }
        if (event == null) {
            return;
        }
        switch (event.getEventType()) {
            case 4166:
                // Re-checks only when this fragment is the activity's current one, so a background
                // instance does not change the title button.
                if (createActivity.getCurrectFragment() instanceof SmartConditionFragment) {
                    updateTitleRight(saveCheckedDevices());
                }
                break;
            case 4217:
                if (deviceAdapter != null) {
                    // Redraws the rows from the adapter's existing data.
                    deviceAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    private void setupScrollBlur() {
        // Posted so the blur layer has been measured; before layout its measured height would be
        // 0.
        nestedScrollLayout.post(new Runnable() {
            @Override
            public void run() {
                if ((getActivity() == null)) {
                    return;
                }
                if (null == blurLayout) {
                    return;
                }
                int paddingTop = blurLayout.getMeasuredHeight();
                // Top padding equals the blur layer's height so the first rows start below it;
                // bottom padding is reset to 0.
                contentLayout.setPadding(contentLayout.getPaddingLeft(), paddingTop,
                        contentLayout.getPaddingRight(), 0);
                ScrollBlurListener blurScrollCallback = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float alpha) {
                        // Records the alpha for onCancel and applies it to the blur, material and
                        // divider together.
                        blurAlpha = alpha;
                        blurLayout.setBlurAlpha(alpha);
                        VBlurUtils.setMaterialAlpha(blurLayout, alpha);
                        blurLayout.setDividerAlpha(alpha);
                    }

                    @Override
                    public void onScrollBottomCalculated(float alpha) {

                    }
                };

                // One helper instance is shared by all three listeners below.
                final NestedScrollViewScrollBlurHelper scrollBlur = new NestedScrollViewScrollBlurHelper();
                nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollTranslated(float distance) {
                        // The overscroll variant also passes the spring translation distance;
                        // every call uses a 12 dp offset.
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12),
                                0, blurLayout, null, distance, blurScrollCallback);
                    }

                    @Override
                    public void onOverScrollStarted() {

                    }

                    @Override
                    public void onContentScrollChanged(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12),
                                0, blurLayout, null, blurScrollCallback);
                    }

                    @Override
                    public void onOverScrollEnded() {

                    }

                    @Override
                    public void onOverScrollCancelled() {

                    }
                });

                // Plain scrolling of the inner view recalculates the blur the same way.
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0,
                                blurLayout, null, blurScrollCallback);
                    }
                });
            }
        });
    }

    @Override
    public void onCancel() {
        // Restores the blur layer to the last alpha recorded from scrolling, or 0 if no scroll has
        // happened.
        if (blurLayout != null) {
            blurLayout.setBlurAlpha(blurAlpha);
            VBlurUtils.setMaterialAlpha(blurLayout, blurAlpha);
            blurLayout.setDividerAlpha(blurAlpha);
        }
    }
}
