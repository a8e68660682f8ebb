/*
 * Lets the user build a scene's clock condition: one of three alarm states (codes 1, 2 and 3, one
 * per radio button) and one or more alarms from the loaded alarm list. onCreate prepares
 * clockBean, either empty or read from the host intent. onCreateView binds the views, starts an
 * asynchronous alarm load and posts the scroll-blur setup. The load result is moved onto the
 * host's UI thread and then shows either the list or a blank view; before the list is shown,
 * syncCheckedClocks reconciles clockBean with it. Radio clicks and adapter check callbacks edit
 * clockBean in place, and saveSceneData validates it and writes it into the first condition entry
 * of sceneData.
 */
package com.vivo.vhome.scene.ui.condition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.dialog.VRadioButtonTextView;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.scene.model.ClockInfo;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.adapter.ClockConditionAdapter;
import com.vivo.vhome.service.ClockManager;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the three state radios and as the adapter's per-alarm check
 * callback. Both paths only change clockBean and the title action.
 */
public class ClockSelectFragment extends BaseSceneEditFragment implements
        View.OnClickListener, ClockConditionAdapter.ClockCheckListener {
    private View rootView;
    private VBlankView blankView;
    private VGridRelativeLayout contentLayout;
    private NestedScrollLayout nestedScrollLayout;
    private NestedScrollView scrollView;
    private VListHeading alarmStatusHeading;
    private VListHeading chooseClockHeading;
    private LinearLayout clockContainer;
    private VRadioButtonTextView remindRadio;
    private VRadioButtonTextView laterRemindRadio;
    private VRadioButtonTextView stopRadio;
    /**
     * selectedRadio is the radio just clicked. previousRadio is the radio currently shown as
     * checked, so onClick knows which one to uncheck; it is null until a state is chosen or
     * restored.
     */
    private VRadioButtonTextView selectedRadio = null;
    private VRadioButtonTextView previousRadio = null;
    private RecyclerView clockRecyclerView;
    private ClockConditionAdapter clockAdapter;
    /**
     * The single model edited by onClick, onClockChecked and syncCheckedClocks. It is written out
     * by saveSceneData and exposed by getClockBean.
     */
    private SceneCondition.ConditionValue.ClockBean clockBean;
    /**
     * Only set from the intent in edit mode. It drops back to false as soon as a saved alarm is
     * matched in syncCheckedClocks or any alarm is checked or unchecked.
     */
    private boolean clockDisabled;
    /**
     * The last top-blur alpha computed while scrolling. onCancel reapplies it when this page is
     * switched to again.
     */
    private float scrollAlpha = 0;

    /**
     * The factory takes no arguments because all input is read from the host intent in onCreate.
     */
    public static ClockSelectFragment initData() {
        return new ClockSelectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create mode starts with an empty clock list and a disabled title action. Edit mode takes
        // the bean from the intent. If the extra is missing or has another type, clockBean starts
        // with an empty clock list as in create mode and clockDisabled stays false.
        if (isCreateMode()) {
            createActivity.updateTitleRight(false);
            clockBean = new SceneCondition.ConditionValue.ClockBean();
            clockBean.setClockList(new ArrayList<SceneCondition.ConditionValue.ClockBean.Clock>());
        } else {
            Intent intent = clockActivity.getIntent();
            Serializable serializable = IntentUtils2
                    .getSerializableExtraSafe(intent, "sceneClockListBean");
            if (serializable instanceof SceneCondition.ConditionValue.ClockBean) {
                clockBean = (SceneCondition.ConditionValue.ClockBean) serializable;
                clockDisabled = IntentUtils2.getBooleanExtraSafe(intent, "sceneClockIsDisabled", false);
            } else {
                clockBean = new SceneCondition.ConditionValue.ClockBean();
                clockBean.setClockList(new ArrayList<SceneCondition.ConditionValue.ClockBean.Clock>());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent container, so the root's layout attributes are not resolved
        // against one.
        rootView = inflater.inflate(R.layout.fragment_scene_condition_select_clock, null);
        // initViews must run before setupScrollBlur, because the posted runnable reads scrollView,
        // contentLayout and nestedScrollLayout.
        initViews();
        setupScrollBlur();
        return rootView;
    }

    private void setupScrollBlur() {
        // Posted to the scroll view so that it runs after layout, when getMeasuredHeight of the
        // bar returns its laid-out height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may already be detached by the time the post runs.
                if (getActivity() == null) {
                    return;
                }

                // The top padding is the blurLayout height if that layout exists, otherwise the
                // titleView height, otherwise 0, so the content starts below the bar.
                int topPadding = 0;
                if (blurLayout == null) {
                    if (titleView != null) {
                        topPadding = titleView.getMeasuredHeight();
                    }
                } else {
                    topPadding = blurLayout.getMeasuredHeight();
                }
                contentLayout.setPadding(contentLayout.getPaddingLeft(), topPadding,
                        contentLayout.getPaddingRight(), 0);
                // Stores each computed alpha in scrollAlpha and applies it to the blur and divider
                // of whichever bar exists.
                ScrollBlurListener scrollCallback = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float alpha) {
                        scrollAlpha = alpha;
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
                // One helper instance is shared by the overscroll and scroll listeners, and both
                // pass the same 12 dp value.
                final NestedScrollViewScrollBlurHelper scrollBlur = new NestedScrollViewScrollBlurHelper();
                nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollTranslated(float y) {
                        if (blurLayout == null) {
                            if (titleView != null) {
                                scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0,
                                        titleView, null, y, scrollCallback);
                            }
                        } else {
                            scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0,
                                    blurLayout, null, y, scrollCallback);
                        }
                    }

                    @Override
                    public void onContentScrollChanged(View oldView, int oldScrollY, int scrollX, int scrollY, int newScrollX) {
                        if (blurLayout == null) {
                            if (titleView != null) {
                                scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0,
                                        titleView, null, scrollCallback);
                            }
                        } else {
                            scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0,
                                    blurLayout, null, scrollCallback);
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
                });
                // Plain scroll changes go through the same calculation as onContentScrollChanged.
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (blurLayout == null) {
                            if (titleView != null) {
                                scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0,
                                        titleView, null, scrollCallback);
                            }
                        } else {
                            scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0,
                                    blurLayout, null, scrollCallback);
                        }
                    }
                });
            }
        });
    }

    /**
     * The radio click listeners are attached only in showClocks. Until the alarms load
     * successfully, tapping a radio does nothing.
     */
    private void initViews() {
        blankView = rootView.findViewById(R.id.blank_view);
        contentLayout = rootView.findViewById(R.id.content_layout);
        nestedScrollLayout = rootView.findViewById(R.id.nsl_content);
        scrollView = rootView.findViewById(R.id.scroll_view);
        alarmStatusHeading = rootView.findViewById(R.id.select_alarm_status_heading);
        alarmStatusHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        chooseClockHeading = rootView.findViewById(R.id.choose_clock_heading);
        chooseClockHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        clockContainer = rootView.findViewById(R.id.nested_layout_clock);
        remindRadio = rootView.findViewById(R.id.rb_remind);
        laterRemindRadio = rootView.findViewById(R.id.rb_later_remind);
        stopRadio = rootView.findViewById(R.id.rb_stop);
        clockRecyclerView = rootView.findViewById(R.id.recycler_view_clock);
        remindRadio.setBackground(null);
        laterRemindRadio.setBackground(null);
        stopRadio.setBackground(null);
        loadClocks();
    }

    private void loadClocks() {
        // Each callback result is handed to the host activity's runOnUiThread before any view is
        // touched.
        ClockManager.getInstance().getClockData(getContext(), new ClockManager.ClockDataCallback() {
            @Override
            public void onClockData(final ArrayList<ClockInfo> clockInfos) {
                // Checked once before posting and again inside the runnable, since the host can
                // start finishing in between.
                if (isHostFinishing()) {
                    return;
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (isHostFinishing()) {
                            return;
                        }
                        // An empty result from CollectionUtils shows the no-alarm blank view; any
                        // other result builds the list.
                        if (CollectionUtils.isCollectionEmpty(clockInfos)) {
                            showEmptyState();
                        } else {
                            showClocks(clockInfos);
                        }
                    }
                };
                // The host is createActivity in create mode and clockActivity otherwise, the same
                // choice isHostFinishing makes.
                if (isCreateMode()) {
                    createActivity.runOnUiThread(runnable);
                } else {
                    clockActivity.runOnUiThread(runnable);
                }
            }

            @Override
            public void onError() {
                if (isHostFinishing()) {
                    return;
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (isHostFinishing()) {
                            return;
                        }
                        showLoadError();
                    }
                };
                if (isCreateMode()) {
                    createActivity.runOnUiThread(runnable);
                } else {
                    clockActivity.runOnUiThread(runnable);
                }
            }
        });
    }

    /**
     * If clockBean holds no valid clock, all three radios start unchecked. Otherwise code 1 checks
     * remind, code 2 checks later-remind, and any other code checks stop; for example, code 2
     * leaves previousRadio = laterRemindRadio. syncCheckedClocks runs before the adapter is built,
     * so the adapter receives alarms that are already marked checked.
     */
    public void showClocks(ArrayList<ClockInfo> clockInfoList) {
        if (!clockBean.isClockValid()) {
            remindRadio.setChecked(false);
            laterRemindRadio.setChecked(false);
            stopRadio.setChecked(false);
        } else {
            if (clockBean.getClockCondition() == 1) {
                remindRadio.setChecked(true);
                laterRemindRadio.setChecked(false);
                stopRadio.setChecked(false);
                previousRadio = remindRadio;
            } else if (clockBean.getClockCondition() == 2) {
                remindRadio.setChecked(false);
                laterRemindRadio.setChecked(true);
                stopRadio.setChecked(false);
                previousRadio = laterRemindRadio;
            } else {
                remindRadio.setChecked(false);
                laterRemindRadio.setChecked(false);
                stopRadio.setChecked(true);
                previousRadio = stopRadio;
            }
            syncCheckedClocks(clockInfoList);
        }
        // Each call builds a new adapter and re-registers all listeners, so a retry after an error
        // rebuilds the list from scratch.
        Context context = getContext();
        clockAdapter = new ClockConditionAdapter(context, clockInfoList);
        clockRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        clockRecyclerView.setAdapter(clockAdapter);
        clockAdapter.setClockCheckListener(this);
        remindRadio.setOnClickListener(this);
        laterRemindRadio.setOnClickListener(this);
        stopRadio.setOnClickListener(this);
        clockContainer.setVisibility(View.VISIBLE);
        blankView.stopAnimation();
    }

    /**
     * Disables the title action, hides the list and shows an animated blank view without a retry
     * action.
     */
    public void showEmptyState() {
        updateTitleRight(false);
        clockContainer.setVisibility(View.GONE);
        BlankViewUtils.showBlankView(blankView, R.drawable.icon_no_clock, getString(R.string.scene_no_clock_data),
                getString(R.string.scene_go_clock_app_add_data), false, getString(R.string.no_clock_lotties_path));
        blankView.startAnimation();
    }

    public void showLoadError() {
        updateTitleRight(false);
        clockContainer.setVisibility(View.GONE);
        // The retry action reruns loadClocks, which repeats the fetch and the UI-thread callback
        // path.
        BlankViewUtils.showBlankViewWithAction(blankView, R.drawable.icon_no_clock,
                getString(R.string.scene_read_clock_data_error), getString(R.string.no_clock_lotties_path),
                getString(R.string.retry), new BlankViewUtils.RefreshClickListener(createActivity,
                        new BlankViewUtils.RefreshCallback() {
                    @Override
                    public void clickRefresh() {
                        loadClocks();
                    }
                }));
        blankView.startAnimation();
    }

    /**
     * Matches saved clocks to loaded alarms by uuid. A match marks the alarm checked, copies its
     * current time into the saved clock and clears clockDisabled; saved clocks without a match are
     * dropped. Example: saved A and B, loaded A and C: A is checked with its new time, B is
     * removed and C stays unchecked.
     */
    public void syncCheckedClocks(ArrayList<ClockInfo> clockInfos) {
        if (clockBean != null) {
            ArrayList<SceneCondition.ConditionValue.ClockBean.Clock> clockList = clockBean.getClockList();
            // Removals are collected and applied after the loop, because removing from clockList
            // inside its for-each loop would throw ConcurrentModificationException.
            ArrayList<SceneCondition.ConditionValue.ClockBean.Clock> removeList = new ArrayList<>();
            for (SceneCondition.ConditionValue.ClockBean.Clock clock : clockList) {
                boolean exist = false;
                for (ClockInfo info : clockInfos) {
                    // The loop does not break, so every loaded alarm with this uuid is checked and
                    // the last one's time is kept.
                    if (info.getClockUuid().equals(clock.getClockUuid())) {
                        info.setCheck(true);
                        clock.setClockTime(info.getClockTime());
                        clockDisabled = false;
                        exist = true;
                    }
                }
                if (!exist) {
                    removeList.add(clock);
                }
            }
            clockList.removeAll(removeList);
        }
    }

    /**
     * Returns false with a toast when the state is missing and then when no alarm is chosen,
     * checked in that order. Otherwise it creates any missing level (list, first entry, condition,
     * condition value), sets clockBean on the value and passes sceneData to createActivity.
     */
    @Override
    public boolean saveSceneData() {
        if (!isClockStateValid()) {
            ToastUtils.showToast(createActivity, R.string.scene_tip_choose_clock_state);
            return false;
        }
        if (!hasSelectedClocks()) {
            ToastUtils.showToast(createActivity, R.string.scene_tip_choose_clock_time);
            return false;
        }
        List<SceneData.ConditionAndControlListBean> conditionAndControls = sceneData.getConditionAndControlList();
        if (conditionAndControls == null) {
            conditionAndControls = new ArrayList<>();
        }
        // Set back even when it already existed, so that a newly created list is attached to
        // sceneData.
        sceneData.setConditionAndControlList(conditionAndControls);
        if (conditionAndControls.isEmpty()) {
            conditionAndControls.add(new SceneData.ConditionAndControlListBean());
        }
        // Only the first entry is written; any other entries are left as they are.
        SceneData.ConditionAndControlListBean andControlListBean = conditionAndControls.get(0);
        SceneCondition mSceneCondition = andControlListBean.getCondition();
        if (mSceneCondition == null) {
            mSceneCondition = new SceneCondition();
        }
        andControlListBean.setCondition(mSceneCondition);
        SceneCondition.ConditionValue conditionValue = mSceneCondition.getConditionValue();
        if (conditionValue == null) {
            conditionValue = new SceneCondition.ConditionValue();
        }
        mSceneCondition.setConditionValue(conditionValue);
        conditionValue.setClock(clockBean);
        createActivity.updateSceneData(sceneData);
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTitleRight(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_remind:
                clockBean.setClockCondition(1);
                selectedRadio = remindRadio;
                break;
            case R.id.rb_later_remind:
                clockBean.setClockCondition(2);
                selectedRadio = laterRemindRadio;
                break;
            case R.id.rb_stop:
                clockBean.setClockCondition(3);
                selectedRadio = stopRadio;
                break;
            default:
                break;
        }
        // Tapping the already checked radio changes no checked state.
        if (previousRadio != selectedRadio) {
            selectedRadio.setChecked(true);
            if (previousRadio != null) {
                previousRadio.setChecked(false);
            }
        }
        previousRadio = selectedRadio;
        // This path only enables the title action and never disables it; in edit mode the action
        // is left as it is.
        if (hasSelectedClocks() && isCreateMode()) {
            createActivity.updateTitleRight(true);
        }
    }

    @Override
    public void onClockChecked(ClockInfo clock) {
        clockDisabled = false;
        ArrayList<SceneCondition.ConditionValue.ClockBean.Clock> clockList = clockBean.getClockList();
        SceneCondition.ConditionValue.ClockBean.Clock findClock = null;
        for (SceneCondition.ConditionValue.ClockBean.Clock clock1 : clockList) {
            if (clock.getClockUuid().equals(clock1.getClockUuid())) {
                findClock = clock1;
                break;
            }
        }
        if (clock.isCheck() && findClock == null) {
            findClock = new SceneCondition.ConditionValue.ClockBean.Clock();
            findClock.setClockId(clock.getClockId());
            findClock.setClockUuid(clock.getClockUuid());
            findClock.setClockTime(clock.getClockTime());
            clockList.add(findClock);
        } else if (!clock.isCheck() && findClock != null) {
            clockList.remove(findClock);
        }
        // In create mode the title action follows both the state check and the alarm check; edit
        // mode leaves the action unchanged.
        if (isCreateMode()) {
            if (isClockStateValid() && hasSelectedClocks()) {
                createActivity.updateTitleRight(true);
            } else {
                createActivity.updateTitleRight(false);
            }
        }
    }

    private boolean hasSelectedClocks() {
        return !CollectionUtils.isCollectionEmpty(clockBean.getClockList());
    }

    private boolean isClockStateValid() {
        return clockBean.isClockConditionValid();
    }

    public boolean isClockDisabled() {
        return clockDisabled;
    }

    public SceneCondition.ConditionValue.ClockBean getClockBean() {
        return clockBean;
    }

    /**
     * Chooses the host with the same isCreateMode test that loadClocks uses.
     */
    public boolean isHostFinishing() {
        return isCreateMode() ? createActivity.isFinishing() : clockActivity.isFinishing();
    }

    @Override
    public void onCancel() {
        if (blurLayout == null) {
            if (titleView != null) {
                titleView.setVToolbarBlureAlpha(scrollAlpha);
                titleView.setTitleDividerAlpha(scrollAlpha);
            }
        } else {
            blurLayout.setBlurAlpha(scrollAlpha);
            VBlurUtils.setMaterialAlpha(blurLayout, scrollAlpha);
            blurLayout.setDividerAlpha(scrollAlpha);
        }
    }
}
