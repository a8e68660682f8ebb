/*
 * Lets the user customize a recommended time-triggered scene and save it. The scene object comes
 * from the RecommendSceneCustomizeActivity host through getSceneInfo, and every edit is written
 * straight into that shared object. Trigger times are changed through a TimeSelectDialog, the icon
 * through a picker dialog, the effective days through another screen's result under request code
 * 1, and the name is set at save time. Saving calls SceneManager.addSceneWithCheck; on success it
 * posts an RxBus event, reports the save and finishes the host. A delayed blur setup ties the
 * bottom bar's blur and divider alpha to the scroll position of the content.
 */
package com.vivo.vhome.scene.ui.condition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.TimeSelectDialog;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneCondition;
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
import com.vivo.vhome.utils.SceneIconPages;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendSceneTimeFragment extends Fragment implements View.OnClickListener {
    private RecyclerView deviceRecyclerView;
    private DevicePropertyAdapter deviceAdapter;
    private RecommendSceneCustomizeActivity activity;
    private VEditText sceneNameEdit;
    private ImageView sceneIconView;
    private VButton startButton;
    private ImageView timeImageView;
    private RelativeLayout timeLayout;
    private RelativeLayout conditionLayout;
    /**
     * Rebuilt by refreshTimeText from the condition entries that carry a time, in list order; it
     * is handed to the time picker as the current selection.
     */
    List<SceneCondition.TimeBean> conditionTimeList;
    private TimeSelectDialog timePicker;
    private TextView repeatTimeText;
    private TextView effectTimeText;
    private TextView addressText;
    private TextView locationTypeText;
    protected Dialog iconDialog;
    private LinearLayout iconLayout;
    private NestedScrollLayout nestedScrollLayout;
    private HomeNavigationBar bottomBar;
    private VFastNestedScrollView scrollView;
    private NestedScrollViewScrollBlurHelper blurController;
    private ScrollBlurListener blurCallback;
    private LinearLayout contentLayout;
    private VListHeading ifHeading;
    private VListHeading executeHeading;

    /**
     * Recomputes the bottom-bar blur on every layout pass. The null checks are needed because the
     * controller and callback only exist after setupBlur's 100 ms delay has run. The listener is
     * removed in onDestroyView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (blurController != null && blurCallback != null) {
                blurController.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null, bottomBar, blurCallback);
            }
        }
    };

    public static RecommendSceneTimeFragment newInstance() {
        Bundle bundle = new Bundle();
        RecommendSceneTimeFragment fragment = new RecommendSceneTimeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a RecommendSceneCustomizeActivity, otherwise this cast throws
        // ClassCastException; every later step uses this reference.
        activity = (RecommendSceneCustomizeActivity) getActivity();
        // One dialog instance serves every condition click and is dismissed in onDestroy.
        timePicker = new TimeSelectDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_scene_location_time, container, false);
        // The order matters: views are found first, the adapter needs the recycler view, loading
        // data needs the adapter and text views, and the blur setup posts work that needs
        // everything in place.
        initView(view);
        setupAdapter();
        loadSceneData();
        bindClickListeners();
        setupBlur();
        return view;
    }

    private void setupBlur() {
        // The 100 ms delay lets bottomBar be measured first. Its measured height plus 12 dp
        // becomes the content's bottom padding, so the last item can scroll clear of the bar. For
        // example, a 150 px bar at density 3 gives 150 + 36 = 186 px.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(),
                        bottomBar.getMeasuredHeight() + ScreenUtils2.dpToPx(12));
                blurController = new NestedScrollViewScrollBlurHelper();
                blurCallback = new ScrollBlurListener() {
                    @Override
                    public void onScrollBottomCalculated(float blurTopBottomAlpha) {
                        bottomBar.setBlurAlpha(blurTopBottomAlpha);
                        VBlurUtils.setMaterialAlpha(bottomBar, blurTopBottomAlpha);
                        bottomBar.setDividerAlpha(blurTopBottomAlpha);
                    }

                    // Left empty because no top view is passed to calculateBlur (the top argument
                    // is null).
                    @Override
                    public void onScrollTopCalculated(float blurTopBottomAlpha) {

                    }
                };

                nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollTranslated(float f) {
                        // During spring over-scroll, the translation f is passed as well, so the
                        // blur tracks the shifted content.
                        blurController.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null, bottomBar, f, blurCallback);
                    }

                    @Override
                    public void onContentScrollChanged(View scrollView, int l, int t, int oldl, int oldt) {
                        // The parameter shadows the field, so the fragment's own scroll view is
                        // named explicitly.
                        blurController.calculateBlur(RecommendSceneTimeFragment.this.scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null, bottomBar, blurCallback);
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

                // Ordinary scrolling of the inner view also recomputes the blur, alongside the
                // nested layout's callback.
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        blurController.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null, bottomBar, blurCallback);
                    }
                });
                // An initial pass sets the bar's alpha before the user scrolls at all.
                blurController.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null, bottomBar, blurCallback);
            }
        }, 100);
    }

    private void initView(View view) {
        deviceRecyclerView = view.findViewById(R.id.reResultRecyclerview);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        sceneNameEdit = view.findViewById(R.id.scene_name_edittext);
        startButton = view.findViewById(R.id.start_up_scene_view);
        timeImageView = view.findViewById(R.id.timeImageView);
        // Both image views start with the timing icon; a picked icon later replaces
        // sceneIconView's image.
        timeImageView.setImageResource(R.drawable.ic_scene_timing_big);
        sceneIconView = view.findViewById(R.id.scene_icon_imageview);
        sceneIconView.setImageResource(R.drawable.ic_scene_timing_big);
        conditionLayout = view.findViewById(R.id.condition_layout);
        timeLayout = view.findViewById(R.id.scene_time_layout);
        nestedScrollLayout = view.findViewById(R.id.nsl_content);

        scrollView = view.findViewById(R.id.scrollview);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        contentLayout = view.findViewById(R.id.content_layout);
        ifHeading = view.findViewById(R.id.heading_if);
        ifHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        executeHeading = view.findViewById(R.id.heading_execute);
        executeHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        bottomBar = view.findViewById(R.id.bottom_layout);
        // Raised to the front so the bar stays above the scrolling content it blurs.
        bottomBar.bringToFront();
        bottomBar.setDividerVisible(true);
        bottomBar.setDividerBottom(false);
        bottomBar.initDividerPaint();

        FilterTextWatcher filterTextWatcher = new FilterTextWatcher(false,
                new FilterTextWatcher.FilterResultListener() {
                    @Override
                    public void onFilterResult(String filterContent, boolean isSetInput) {
                        // The name is capped at 20 characters. A 23-character input shows a toast,
                        // is cut to its first 20 characters and written back, and the cursor moves
                        // to the end.
                        if (filterContent.length() > 20) {
                            ToastUtils.showToast(getActivity(), activity.getResources().getString(R.string.maximum_number_reached));
                            filterContent = filterContent.substring(0, 20);
                            sceneNameEdit.setText(filterContent);
                            // setText moves the cursor to the start, so it is put back at the end.
                            sceneNameEdit.setSelection(sceneNameEdit.length());
                        } else if (isSetInput) {
                            sceneNameEdit.setText(filterContent);
                            sceneNameEdit.setSelection(sceneNameEdit.length());
                        }
                        // The start button is enabled only while the resulting name is non-empty.
                        if (TextUtils.isEmpty(filterContent)) {
                            startButton.setEnabled(false);
                        } else {
                            startButton.setEnabled(true);
                        }
                    }

                });
        repeatTimeText = view.findViewById(R.id.scene_time_textview);
        repeatTimeText.setText(R.string.repeat_time);
        locationTypeText = view.findViewById(R.id.location_type_textview);
        locationTypeText.setText(R.string.scene_time);
        sceneNameEdit.addTextChangedListener(filterTextWatcher);
        effectTimeText = view.findViewById(R.id.effect_time_textview);
        addressText = view.findViewById(R.id.address_textView);
        sceneNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When the field loses focus, the keyboard is hidden through the decor view's
                // window token; peekDecorView can return null before a decor exists, and the step
                // is then skipped.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view1 = activity.getWindow().peekDecorView();
                    if (null != view1) {
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                }
            }
        });
        iconLayout = view.findViewById(R.id.scene_icon_layout);
    }

    private void setupAdapter() {
        // The checked-property callback does nothing here; the adapter only displays the scene's
        // control devices.
        deviceAdapter = new DevicePropertyAdapter(activity, new DevicePropertyAdapter.PropertyCheckListener() {
            @Override
            public void onPropertyChecked(DevicesBean device) {

            }
        }, 2);
        deviceRecyclerView.setAdapter(deviceAdapter);
    }

    private void loadSceneData() {
        // Without scene info, the devices, name, effective days and times keep their layout
        // defaults.
        if (activity.getSceneInfo() != null) {
            deviceAdapter.setDevices(activity.getSceneInfo().getControlDeviceBean());
            sceneNameEdit.setText(activity.getSceneInfo().getTitle());
            showEffectiveTime();
            refreshTimeText();
        }
    }

    private void bindClickListeners() {
        iconLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        conditionLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
    }

    private void showEffectiveTime() {
        // When effective time data is missing, the effective days text keeps its layout default.
        if (activity.getSceneInfo().getEffectiveTimeData() != null) {
            String effectiveTime = SceneUtils.getRepeatDescription(getActivity(),
                    activity.getSceneInfo().getEffectiveTimeData().getDays());
            effectTimeText.setText(effectiveTime);
        }
    }

    @Override
    public void onClick(View view) {
        // Clearing focus first fires the focus listener, which hides the keyboard before any
        // dialog or screen opens.
        sceneNameEdit.clearFocus();
        switch (view.getId()) {
            case R.id.condition_layout:
                timePicker.show(activity, conditionTimeList, new TimeSelectDialog.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(List<SceneCondition.TimeBean> timeBeanList) {
                        // Selected times are written back by position: the i-th time goes to the
                        // i-th condition entry that carries a time, matching conditionTimeList.
                        int j = 0;
                        // For example, with conditions A (time), B (none) and C (time) and picked
                        // times [t1, t2], A gets t1, B is skipped and C gets t2. The loop also
                        // stops once the picked times run out. Each write refreshes the summary
                        // text.
                        for (int i = 0; i < activity.getSceneInfo().getConditionAndControlList().size() && j < timeBeanList.size(); i++) {
                            if (activity.getSceneInfo().getConditionAndControlList().get(i).getCondition().getTime() == null) {
                                continue;
                            }
                            //更新条件
                            activity.getSceneInfo().getConditionAndControlList().get(i).getCondition().setTime(timeBeanList.get(j++));
                            refreshTimeText();
                        }
                    }
                });
                break;
            case R.id.scene_icon_layout:
                // The picker is not opened when SceneIconPages.paginate(8) returns null or an
                // empty list.
                if (SceneIconPages.paginate(8) == null || SceneIconPages.paginate(8).size() < 1) {
                    return;
                }
                SceneIconRelativeLayout relativeLayout = new SceneIconRelativeLayout(activity);
                relativeLayout.setOnSelectedCancelListener(new SceneIconRelativeLayout.OnIconSelectedListener() {
                    @Override
                    public void onIconSelected(SceneIconInfo icon) {
                        if (icon != null) {
                            // The URL goes into the shared scene object, so the save request
                            // carries the chosen icon.
                            activity.getSceneInfo().setIconUrl(icon.getIconUrl());
                            ImageLoadUtils.loadRoundOrRectImage(activity.getSceneInfo().getIconUrl(), sceneIconView, true, null);
                        }
                        DialogHelper2.dismissDialog(iconDialog);
                    }
                });
                iconDialog = DialogHelper2.createCustomIconDialog(getActivity(), relativeLayout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogHelper2.dismissDialog(iconDialog);
                    }
                });
                break;
            case R.id.scene_time_layout:
                // Request code 1 is the one onActivityResult checks for the effective time result.
                IntentUtils2.gotoEffectiveTimeChoose(this, activity.getSceneInfo().getEffectiveTimeData(), 1);
                break;

            case R.id.start_up_scene_view:
                String sceneName = sceneNameEdit.getText().toString();
                // An empty name is refused with a toast, and no request is sent.
                if (TextUtils.isEmpty(sceneName)) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.scene_name_is_null));
                    return;
                }

                // The name is copied into the scene only here, at save time.
                activity.getSceneInfo().setSceneName(sceneName);
                // The button stays disabled while the request is pending, so it cannot be
                // submitted twice; the callback re-enables it whatever the outcome.
                startButton.setEnabled(false);
                SceneManager.getInstance().addSceneWithCheck(activity.getSceneInfo(), new SceneManager.ResultCallback() {
                    @Override
                    public void onResponse(boolean success, String msg) {
                        VHomeLog.logInfo("RecommendSceneTimeFragment", "success = " + success + "; msg=" + msg);
                        // The callback re-enables the button on the UI thread. The check is
                        // repeated inside the runnable because the activity can be destroyed
                        // between posting it and running it.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            //免得回调下来，页面已销毁，再执行操作，会空指针
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null && !getActivity().isDestroyed() && startButton != null) {
                                        startButton.setEnabled(true);
                                    }
                                }
                            });
                        }

                        if (success) {
                            // This event is posted only on success, before the save is reported.
                            RxBus.getInstance().post(new NormalEvent(4101));

                            DataReportHelper.reportSceneCreateSave(0, 2, activity.getSceneInfo(), AccountManager2.getInstance().getOpenId());
                            // isAdded guards the toast, since getActivity can return null once the
                            // fragment is detached.
                            if (RecommendSceneTimeFragment.this.isAdded()) {
                                ToastUtils.showToast(getActivity(), activity.getResources().getString(R.string.save_success));
                            }
                            finishActivity();
                        } else {
                            if (RecommendSceneTimeFragment.this.isAdded()) {
                                // An empty server message falls back to the generic save failure
                                // text.
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtils.showToast(getActivity(), getString(R.string.save_fail));
                                } else {
                                    ToastUtils.showToast(getActivity(), msg);
                                }
                            }

                        }
                    }
                });
                break;
        }
    }

    /**
     * Rebuilds conditionTimeList and the time summary from the scene's conditions. One time shows
     * its formatted value. Two times show the first, then the second; the second is prefixed with
     * scene_time_second when SceneUtils.isEndAfterStart returns true for the pair. Any other count
     * leaves the summary empty.
     */
    private void refreshTimeText() {
        List<String> timeTexts = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        int size = activity.getSceneInfo().getConditionAndControlList().size();
        conditionTimeList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SceneCondition.TimeBean time = activity.getSceneInfo().getConditionAndControlList().get(i).getCondition().getTime();
            if (time != null) {
                conditionTimeList.add(time);
                fragments.add(SceneTimingFragment.newInstance(5, i, activity.getSceneInfo()));
            }
        }
        if (conditionTimeList.size() == 1) {
            timeTexts.add(conditionTimeList.get(0).format());
        } else if (conditionTimeList.size() == 2) {
            timeTexts.add(conditionTimeList.get(0).format());
            if (SceneUtils.isEndAfterStart(conditionTimeList.get(0), conditionTimeList.get(1))) {
                timeTexts.add(activity.getString(R.string.scene_time_second) + conditionTimeList.get(1).format());
            } else {
                timeTexts.add(conditionTimeList.get(1).format());
            }
        }
        // With no times, or more than two, timeTexts stays empty and the text view is cleared.
        String firstLine = "";
        if (timeTexts.size() == 1) {
            firstLine = timeTexts.get(0);
        } else if (timeTexts.size() == 2) {
            firstLine = timeTexts.get(0) + " " + timeTexts.get(1);
        }
        addressText.setText(firstLine);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the effective-time screen's result (request code 1) that comes back with RESULT_OK
        // is handled.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Serializable serializable = IntentUtils2.getSerializableExtraSafe(data,
                    "sceneTimeBean");
            // The instanceof check skips a missing extra or one of another type, which leaves the
            // current days unchanged.
            if (serializable instanceof SceneData.EffectiveTimeBean) {
                SceneData.EffectiveTimeBean effectiveTimeBean = (SceneData.EffectiveTimeBean) serializable;
                // The new days are stored on the shared scene and shown at once, so the next save
                // uses them.
                activity.getSceneInfo().setEffectiveTimeData(effectiveTimeBean);
                String effectiveTime = SceneUtils.getRepeatDescription(getActivity(),
                        effectiveTimeBean.getDays());
                effectTimeText.setText(effectiveTime);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed while the view still exists, so no blur pass runs against a
        // destroyed view.
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses the time picker and the icon dialog so they do not outlive the fragment.
        if (timePicker != null) {
            timePicker.dismiss();
        }
        DialogHelper2.dismissDialog(iconDialog);
    }

    /**
     * The save callback may call this off the UI thread, so finish is posted to the UI thread;
     * with no host, nothing happens.
     */
    private void finishActivity() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
