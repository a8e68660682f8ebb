/*
 * Shows and edits an automatic scene whose trigger is a time, location, weather, alarm-clock or
 * sleep condition, and saves it through SceneManager. The int given to newInstance becomes
 * previewType: updateLayoutByType shows the timing block for 3 and the position block for 0 and
 * 6–13, and most later handlers branch on the same value. Every view reads and writes the
 * inherited sceneData. Name edits, effective-time picks, onActivityResult results and RxBus
 * weather events all change that one object before saveSceneData validates and submits it. Device
 * multi-select is driven through onStatusChanged, with deviceSelectMode and selectedDeviceCount
 * kept here and reported to createActivity. onCreate registers with RxBus and onDestroy
 * unregisters.
 */
package com.vivo.vhome.scene.ui.condition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.SimpleColorFilter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ModifyWeatherConditionsEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.db.TimeRepeatInfo;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.TimeRepeatDialogHelper;
import com.vivo.vhome.scene.TimeSelectDialog;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.ResultData;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.model.SceneTypeInfo;
import com.vivo.vhome.scene.ui.adapter.DevicePropertyAdapter;
import com.vivo.vhome.scene.ui.adapter.SceneFragmentAdapter2;
import com.vivo.vhome.scene.ui.widget.SceneDeviceSelectedLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.FilterTextWatcher;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SceneIconPages;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 条件预览页
 * 负责展示条件位置、时间信息、以及预览设备列表
 */
public class SceneAutoPreviewFragment extends BaseSceneEditFragment implements View.OnClickListener {

    private static final String TAG = "SceneAutoPreviewFragment";
    /**
     * Bundle key under which newInstance stores the value that onCreate copies into previewType.
     */
    private static final String ARG_PARAM1 = "param1";

    private Context context;
    private View rootView;
    private VFastNestedScrollView scrollView;

    private NestedScrollLayout contentScrollLayout;
    private VListHeading headingExecute;
    private VListHeading headingExecuteTime;
    private VEditText sceneNameEditText;
    private RelativeLayout takeEffectLayout;
    private TextView conditionTextView;
    private TextView addDeviceTextView;

    private TextView repeatTimeTextView;
    private RelativeLayout positionRootLayout;
    private RelativeLayout changeTimeLayout;

    private LinearLayout positionLayout;
    private LinearLayout contentLayout;
    private LinearLayout editHeadLayout;

    private RecyclerView positionRecyclerView;
    private TextView positionTypeTextView;
    private TextView addressTextView;
    private RelativeLayout positionAddLayout;
    private ImageView preAddImageView;
    private LinearLayout timingLayout;
    private TextView timeTextView;
    private TimeRepeatDialogHelper repeatDialog;
    /**
     * Cached between openings of the repeat dialog. Once it is non-null, showRepeatSelector passes
     * it straight to the dialog instead of re-reading sceneData.
     */
    private String[] days;//重复选择时间数组
    private TimeSelectDialog timeSelectDialog;

    private DevicePropertyAdapter devicePreviewAdapter;
    private VListHeading headingIf;
    private NestedScrollLayout3 nestedLayout;
    private ViewPager2 viewPager = null;

    private SceneFragmentAdapter2 sceneFragmentAdapter = null;
    private VTabLayout tabLayout = null;
    /**
     * One page fragment for each condition that carries a time, in list order, so list index
     * equals ViewPager2 page index. Replaced by initTimeViewPager and reused unchanged by
     * refreshTimeViewPager.
     */
    private List<SceneTimingFragment> timingFragments = new ArrayList<>();
    /**
     * Times in page order. They are rebuilt by both view-pager methods, used for tab labels and
     * handed to the time dialog as its starting values.
     */
    List<SceneCondition.TimeBean> timeBeans;
    /**
     * Also covers 6–13, which use the position layout. The value can change at runtime when a
     * ModifyWeatherConditionsEvent arrives.
     */
    private int previewType = 0; // 0:位置 3:时间
    /**
     * Set from the stored location's type in updateConditionLayout and from the picker result in
     * onActivityResult. Passed to the position picker so it opens on the current choice.
     */
    private int locationType = 1; //默认是离开

    /**
     * 是否处于设备选择状态
     */
    private boolean deviceSelectMode;

    /**
     * 当前选中设备数量
     */
    private int selectedDeviceCount = 0;

    /**
     * 滚动透明度（用于模糊背景）
     */
    private float scrollAlpha = 0f;

    /**
     * 保存结果回调，用于提示保存状态
     */
    private SceneManager.ResultCallback saveCallback = new SceneManager.ResultCallback() {
        // Runs when SceneManager finishes. The title-right button is re-enabled through
        // runOnUiThread, so the view change happens on the main thread whatever thread delivers
        // the callback. On success it broadcasts, hands sceneData to the host and advances. On
        // failure it only toasts.
        @Override
        public void onResponse(boolean success, String msg) {
            Activity activity = getActivity();
            // With no activity the button is not re-enabled here, but the result is still handled
            // below.
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateTitleRight(true);
                }
            });
            VHomeLog.logInfo(TAG, "success = " + success + "; msg=" + msg);
            if (success) {
                // The event code tells listeners whether a new scene was added (4101) or an
                // existing one was updated (4131).
                if (createActivity.isAddScene()) {
                    RxBus.getInstance().post(new NormalEvent(4101));
                } else {
                    RxBus.getInstance().post(new NormalEvent(4131));
                }
                createActivity.updateSceneData(sceneData);
                createActivity.next();
                // getString needs an attached fragment, so the toast is skipped once the fragment
                // is detached.
                if (isAdded()) {
                    ToastUtils.showToast(createActivity, getString(R.string.save_success));
                }
            } else {
                if (isAdded()) {
                    // Falls back to the generic failure text when the server message is empty or
                    // null.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(createActivity, getString(R.string.save_fail));
                    } else {
                        ToastUtils.showToast(createActivity, msg);
                    }
                }
            }
        }
    };

    /**
     * param1 becomes previewType: 3 for the time layout, and 0 or 6–13 for the position layout.
     * Any other value matches no case in updateLayoutByType, so neither block is configured.
     */
    public static SceneAutoPreviewFragment newInstance(int param1) {
        SceneAutoPreviewFragment fragment = new SceneAutoPreviewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The lifecycle runs this before onCreateView, which matters because view setup reads
     * previewType and the time dialog created here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            previewType = getArguments().getInt(ARG_PARAM1);
        }
        timeSelectDialog = new TimeSelectDialog();
        // Registration lets normalEvent and ModifyWeatherConditionsEvent receive events. It is
        // paired with the unregister call in onDestroy.
        RxBus.getInstance().register(this);
        // First validation pass, before any view exists, so it can only depend on sceneData.
        checkSceneData();
    }

    /**
     * The order matters. initViews finds the shared views. updateLayoutByType looks up the
     * type-specific layouts. bindClickListeners runs after that because changeTimeLayout and
     * positionRootLayout are only found there. updateViewFillet then styles the position card, if
     * there is one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        initViews(inflater);
        updateLayoutByType();
        bindClickListeners();
        setupBlurScroll();
        updateViewFillet();
        return rootView;
    }

    /**
     * 设置背景模糊相关的滚动监听，实现渐变透明度
     */
    private void setupBlurScroll() {
        // Posted so it runs after layout, when blurLayout has a measured height. By then the
        // fragment may already be detached or blurLayout absent, hence the early returns.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (blurLayout == null) {
                    return;
                }
                // Pushes content down by the bar height so the first row starts below the overlaid
                // bar. For example, a 168px bar gives a top padding of 168px, while left and right
                // padding are kept.
                int barHeight = blurLayout.getMeasuredHeight();
                contentLayout.setPadding(contentLayout.getPaddingLeft(), barHeight,
                        contentLayout.getPaddingRight(), 0);

                // Stores the top-edge alpha in scrollAlpha so updateBlur can re-apply the same
                // state later, and applies it to the blur, the material and the divider together.
                com.torviria.core.blur.ScrollBlurListener scrollBlurCallback = new com.torviria.core.blur.ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float alpha) {
                        scrollAlpha = alpha;
                        blurLayout.setBlurAlpha(alpha);
                        VBlurUtils.setMaterialAlpha(blurLayout, alpha);
                        blurLayout.setDividerAlpha(alpha);
                    }

                    @Override
                    public void onScrollBottomCalculated(float alpha) {
                    }
                };

                com.torviria.core.blur.NestedScrollViewScrollBlurHelper scrollBlur = new com.torviria.core.blur.NestedScrollViewScrollBlurHelper();
                // Both normal content scrolling and spring overscroll feed the same blur helper.
                // The overscroll path also passes the current translation offset.
                contentScrollLayout.setNestedListener(new com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollStarted() {

                    }

                    @Override
                    public void onContentScrollChanged(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
                        // All three calculateBlur calls use the same 12dp and 0 arguments, so the
                        // fade looks the same whichever source triggered it.
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, scrollBlurCallback);
                    }

                    @Override
                    public void onOverScrollTranslated(float offset) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, offset, scrollBlurCallback);
                    }

                    @Override
                    public void onOverScrollEnded() {

                    }

                    @Override
                    public void onOverScrollCancelled() {

                    }
                });
                // Plain scroll-view changes are a third source. Without this, scrolling that does
                // not pass through the spring layout would leave the blur stale.
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, scrollBlurCallback);
                    }
                });

            }
        });

    }

    /**
     * 根据不同类型（位置/时间）更新界面展示
     */
    private void updateLayoutByType() {
        // There is no default branch, so an unlisted type leaves both blocks as inflated.
        switch (previewType){
            case 3:
                //时间类型
                timingLayout.setVisibility(View.VISIBLE);
                positionLayout.setVisibility(View.GONE);
                // A remote icon is used only when the URL starts with "http". Any other non-empty
                // value falls back to the built-in timing drawable.
                if (!TextUtils.isEmpty(sceneData.getIconUrl()) && sceneData.getIconUrl().startsWith("http")) {
                    ImageLoadUtils.loadDefaultImage(sceneData.getIconUrl(), iconView, null);
                } else {
                    iconView.setImageResource(R.drawable.ic_scene_timing_big);
                }
                conditionTextView.setText(context.getResources().getString(R.string.repeat_time));
                // initTimeTabLayout must come before initTimeViewPager, because it finds
                // timeTextView, viewPager and tabLayout, which the view pager setup writes to.
                updateRepeatTime();
                initTimeTabLayout();
                initTimeViewPager();
                break;
            case 0:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                //位置及其他条件类型
                timingLayout.setVisibility(View.GONE);
                positionLayout.setVisibility(View.VISIBLE);
                // Looked up here rather than in initViews, so these stay null while only the time
                // layout has been shown.
                positionTypeTextView = positionLayout.findViewById(R.id.autoPositionTypeTextView);
                addressTextView = positionLayout.findViewById(R.id.addressTextView);
                conditionTextView.setText(context.getResources().getString(R.string.scene_condition_effective_time));
                //init effective time
                repeatTimeTextView.setText(SceneUtils.formatEffectiveTime(sceneData, getActivity()));

                // This branch rebuilds the device adapter on every call, including each call made
                // from onHiddenChanged.
                initPositionList();
                updateConditionLayout();
                break;
        }
    }

    /**
     * Leaves the text as it is when the scene has no effective-time data.
     */
    private void updateRepeatTime(){
        if(sceneData.getEffectiveTimeData()!=null){
            String autoSceneTime = SceneUtils.getRepeatDescription(getActivity(), sceneData.getEffectiveTimeData().getDays());
            repeatTimeTextView.setText(autoSceneTime);
        }
    }

    /**
     * Re-runs the whole type layout each time the fragment is shown again, so changes made to
     * sceneData or previewType while it was hidden are displayed. For type 3 this builds new page
     * fragments and a new adapter.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateLayoutByType();
        }
    }


    /**
     * Reads sceneData directly, so the inherited scene must already be set when onCreateView runs.
     */
    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_scene_auto_preview, null);
        scrollView = rootView.findViewById(R.id.scrollView);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        contentScrollLayout = rootView.findViewById(R.id.nsl_content);
        contentLayout = rootView.findViewById(R.id.content_layout);

        // 执行条件表头
        headingIf = rootView.findViewById(R.id.heading_if);
        // The same 4dp start and end margin is applied to all three headings so they line up.
        headingIf.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        // 第一个执行表头
        headingExecute = rootView.findViewById(R.id.heading_execute);
        headingExecute.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        // 第二个执行表头
        headingExecuteTime = rootView.findViewById(R.id.heading_execute_time);
        headingExecuteTime.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        // 添加设备按键
        addDeviceTextView = rootView.findViewById(R.id.add_device_tv);

        contentScrollLayout.setAllowedListenOutOfChild(true);
        editHeadLayout = rootView.findViewById(R.id.edit_head_layout);
        preAddImageView = rootView.findViewById(R.id.preAddImageView);
        applyPreAddIconTint();
        timingLayout = rootView.findViewById(R.id.timingLayout);
        positionLayout = rootView.findViewById(R.id.positionLayout);
        sceneNameEditText = rootView.findViewById(R.id.sceneNameEditText);
        sceneNameEditText.setBackgroundStrokeColors(0, 0);
        // Caps the name at 20 characters. For example, pasting 23 characters shows a toast, keeps
        // the first 20 and moves the cursor to the end. When the watcher reports filtered text,
        // that text is written back. In every case the field's current text is copied into
        // sceneData and validation is re-run.
        FilterTextWatcher filterTextWatcher = new FilterTextWatcher(false, new FilterTextWatcher.FilterResultListener() {
            @Override
            public void onFilterResult(String text, boolean filter) {
                if (text.length() > 20) {
                    ToastUtils.showToast(createActivity, createActivity.getResources().getString(R.string.maximum_number_reached));
                    String text1 = text.substring(0, 20);
                    sceneNameEditText.setText(text1);
                    sceneNameEditText.setSelection(sceneNameEditText.length());
                } else if (filter) {
                    sceneNameEditText.setText(text);
                    sceneNameEditText.setSelection(sceneNameEditText.length());
                }
                sceneData.setSceneName(getSceneName());
                checkSceneData();
            }
        });
        sceneNameEditText.addTextChangedListener(filterTextWatcher);

        iconView = rootView.findViewById(R.id.sceneIconImageView);
        // The first load accepts any non-empty URL and uses the round-or-rect loader. Later
        // type-specific code only loads URLs starting with "http".
        if (!TextUtils.isEmpty(sceneData.getIconUrl())) {
            ImageLoadUtils.loadRoundOrRectImage(sceneData.getIconUrl(), iconView, true, null);
        }
        takeEffectLayout = rootView.findViewById(R.id.take_effect_layout);
        conditionTextView = rootView.findViewById(R.id.sceneConTextView);

        repeatTimeTextView = rootView.findViewById(R.id.repeatTimeTextView);
        // The watcher is already attached, so this prefill passes through the same filter and sync
        // path as typed text.
        if (!TextUtils.isEmpty(sceneData.getSceneName())) {
            sceneNameEditText.setText(sceneData.getSceneName());
        }
        // Hides the keyboard when the name field loses focus. Each onClick clears focus first, so
        // any tap on the page dismisses input. peekDecorView can be null before the window exists,
        // hence the guard.
        sceneNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) (context
                            .getSystemService(Context.INPUT_METHOD_SERVICE));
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

    /**
     * 根据主题色更新「添加设备」按钮的 icon tint 和文字颜色
     */
    private void applyPreAddIconTint() {
        // Tints the existing background drawable in place with the current theme colour and gives
        // the add-device label the same colour. Event 4224 calls this again so the button follows
        // theme changes.
        Drawable drawable = preAddImageView.getBackground();
        int themeColor = BackgroundThemeUtils.getThemeColor();
        drawable.setColorFilter(new SimpleColorFilter(themeColor));
        preAddImageView.setBackground(drawable);
        addDeviceTextView.setTextColor(themeColor);
    }

    /**
     * Always returns false. The real outcome arrives asynchronously in saveCallback. The
     * title-right button is disabled before submitting, and it is re-enabled either by the
     * callback or right here when validation fails, so a second tap cannot resubmit while a save
     * is pending.
     */
    @Override
    public boolean saveSceneData() {
        // An empty name stops the save with a toast before the button state is touched.
        if (TextUtils.isEmpty(getSceneName())) {
            ToastUtils.showToast(createActivity, getResources().getString(R.string.scene_name_is_null));
            return false;
        }
        updateTitleRight(false);
        sceneData.setSceneName(getSceneName());
        // A null result is treated the same as a failed validation.
        ResultData result = SceneUtils.validateScene(sceneData);
        if (result != null && result.isSuccess()) {
            saveScene();
        } else {
            updateTitleRight(true);
            VHomeLog.logErrorWithTag(TAG, "[onTitleRightClicked] checkSceneOKForCreate false");
        }
        return false;
    }

    /**
     * A positive scene id means the scene already exists and is updated. Zero or a negative id
     * adds a new scene. Both paths report through saveCallback.
     */
    private void saveScene() {
        if (sceneData.getSceneId() > 0) {
            SceneManager.getInstance().updateMyScene(sceneData, saveCallback);
        } else {
            SceneManager.getInstance().addScene(sceneData, saveCallback);
        }
    }

    /**
     * Walks every condition and makes a page only for those with a time. Each fragment receives i,
     * the condition's position in conditionAndControlList, not its page index. With two times, the
     * second label gets the scene_time_second prefix when SceneUtils.isEndAfterStart(first,
     * second) is true. For example, "08:00" and "06:00" become "08:00" plus the prefixed second
     * time, joined by a space in the header.
     */
    private void initTimeViewPager() {
        List<String> timeTabNames = new ArrayList<>();
        int timeBeanSize = sceneData.getConditionAndControlList().size();
        timeBeans = new ArrayList<>();
        timingFragments = new ArrayList<>();
        for (int i = 0; i < timeBeanSize; i++) {
            SceneCondition.TimeBean timeBean = sceneData.getConditionAndControlList().get(i).getCondition().getTime();
            if (timeBean != null) {
                timeBeans.add(timeBean);
                SceneTimingFragment timingFragment = SceneTimingFragment.newInstance(5, i, sceneData);
                timingFragments.add(timingFragment);
            }
        }

        // Only one or two times produce labels. Zero or three or more leave timeTabNames empty.
        if (timeBeans.size() == 1) {
            timeTabNames.add(timeBeans.get(0).format());
        } else if (timeBeans.size() == 2) {
            timeTabNames.add(timeBeans.get(0).format());
            //判断为跨天选择时间
            if (SceneUtils.isEndAfterStart(timeBeans.get(0), timeBeans.get(1))) {
                timeTabNames.add(context.getString(R.string.scene_time_second) + timeBeans.get(1).format());
            } else {
                timeTabNames.add(timeBeans.get(1).format());
            }
        }
        String stringBuilder;
        // The header joins the labels with a single space and becomes empty when there are no
        // labels.
        if (timeTabNames.size() == 1) {
            stringBuilder = timeTabNames.get(0);
        } else if (timeTabNames.size() == 2) {
            stringBuilder = timeTabNames.get(0) + " " + timeTabNames.get(1);
        } else {
            stringBuilder = "";
        }
        timeTextView.setText(stringBuilder);
        // A fresh adapter is created on each call, replacing any pages from an earlier layout
        // pass.
        sceneFragmentAdapter = new SceneFragmentAdapter2(createActivity, timingFragments);
        viewPager.setAdapter(sceneFragmentAdapter);

        // The tab label callback indexes timeTabNames by page position. Pages without a name, as
        // with three times, are labelled with their own time.
        new com.torviria.widget.tabs.internal.VTabLayoutMediator(tabLayout, viewPager, new com.torviria.widget.tabs.internal.VTabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(VTabLayoutInternal.Tab tab, int position) {
                tabLayout.setTabText(tab, position < timeTabNames.size()
                        ? timeTabNames.get(position) : timeBeans.get(position).format());
            }
        }).attach();
    }

    /**
     * Recomputes timeBeans, the tab labels and the header from sceneData after the time dialog
     * changes them. It keeps the existing timingFragments, so the page count stays as built by
     * initTimeViewPager. A new mediator is attached so the tabs show the new labels.
     */
    private void refreshTimeViewPager() {
        List<String> timeTabNames = new ArrayList<>();
        int timeBeanSize = sceneData.getConditionAndControlList().size();
        timeBeans = new ArrayList<>();

        for (int i = 0; i < timeBeanSize; i++) {
            SceneCondition.TimeBean timeBean = sceneData.getConditionAndControlList().get(i).getCondition().getTime();
            if (timeBean != null) {
                timeBeans.add(timeBean);
            }
        }
        if (timeBeans.size() == 1) {
            timeTabNames.add(timeBeans.get(0).format());
        } else if (timeBeans.size() == 2) {
            timeTabNames.add(timeBeans.get(0).format());
            //判断为跨天选择时间
            if (SceneUtils.isEndAfterStart(timeBeans.get(0), timeBeans.get(1))) {
                timeTabNames.add(context.getString(R.string.scene_time_second) + timeBeans.get(1).format());
            } else {
                timeTabNames.add(timeBeans.get(1).format());
            }
        }
        String stringBuilder;
        if (timeTabNames.size() == 1) {
            stringBuilder = timeTabNames.get(0);
        } else if (timeTabNames.size() == 2) {
            stringBuilder = timeTabNames.get(0) + " " + timeTabNames.get(1);
        } else {
            stringBuilder = "";
        }
        timeTextView.setText(stringBuilder);
        // Hands the adapter the same fragment list it already holds.
        sceneFragmentAdapter.setFragments(timingFragments);
        new com.torviria.widget.tabs.internal.VTabLayoutMediator(tabLayout, viewPager, new com.torviria.widget.tabs.internal.VTabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(VTabLayoutInternal.Tab tab, int position) {
                tabLayout.setTabText(tab, position < timeTabNames.size()
                        ? timeTabNames.get(position) : timeBeans.get(position).format());
            }
        }).attach();
    }

    /**
     * 初始化时间页TabLayout与相关控件
     */
    private void initTimeTabLayout() {
        // Finds the views that initTimeViewPager and refreshTimeViewPager write to, so it must run
        // first.
        timeTextView = timingLayout.findViewById(R.id.timeTextView);
        viewPager = timingLayout.findViewById(R.id.scene_auto_viewpager);
        tabLayout = timingLayout.findViewById(R.id.time_tablayout);


        tabLayout.setMoveType(0);
        tabLayout.setFollowSystemColor(true);
        tabLayout.setScroll(false);
        tabLayout.setBlurEnable(false);
        tabLayout.setBackgroundColor(createActivity.getColor(R.color.vhome_fragment_bg));
        tabLayout.setTabItemColors(getResources().getColorStateList(R.color.f_slide_tablayout_item_textcolor, null));
        tabLayout.setIndicatorColor(getResources().getColor(R.color.app_default_theme_color, null));

        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(createActivity, tabLayout, true);
        // Keeps one page on each side alive, so neighbouring time pages are not recreated when
        // swiping.
        viewPager.setOffscreenPageLimit(1);
        // Every page change goes through onTimePageSelected.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onTimePageSelected();
            }
        });
        // The nested-scroll container is told it holds a pager. ViewPager2's first child is its
        // internal RecyclerView, and the snap helper is attached to it so the container and the
        // pager agree on page snapping.
        nestedLayout = (NestedScrollLayout3) timingLayout.findViewById(R.id.nestedlayout);
        nestedLayout.setIsViewPager(true);
        View childAt = viewPager.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            androidx.recyclerview.widget.VivoPagerSnapHelper snapHelper = new androidx.recyclerview.widget.VivoPagerSnapHelper();
            snapHelper.attachToRecyclerView((RecyclerView) childAt);
            nestedLayout.setVivoPagerSnapHelper(snapHelper);
        }
        changeTimeLayout = (RelativeLayout) timingLayout.findViewById(R.id.change_time_layout);
        ImageView timingImageView = timingLayout.findViewById(R.id.timingImageView);
        // Same "http" rule as the header icon. The listener callbacks are empty, so load failures
        // leave the view as it is.
        if (!TextUtils.isEmpty(sceneData.getIconUrl()) && sceneData.getIconUrl().startsWith("http")) {
            ImageLoadUtils.loadDefaultImage(sceneData.getIconUrl(), timingImageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            timingImageView.setImageResource(R.drawable.ic_scene_timing_big);
        }


    }

    /**
     * Scrolls back to the top whenever the host reports the scene is ready.
     */
    @Override
    public void onSceneReady() {
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * 时间型场景的页面切换时，重新设置当前页
     */
    private void onTimePageSelected() {
        // Guards calls made before initTimeTabLayout has found the pager, including the position
        // layout, which never sets it.
        if (viewPager == null) {
            return;
        }
        // Re-applies the item that is already current, without a smooth scroll.
        int currentItem = viewPager.getCurrentItem();
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * 初始化条件设备列表，支持长按开启多选模式
     */
    private void initPositionList() {
        // Checkbox changes only count in select mode: a check adds 1, an uncheck subtracts 1, and
        // the new total is reported to the host each time.
        positionRecyclerView = (RecyclerView) positionLayout.findViewById(R.id.previewPositionRecyclerview);
        positionRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        devicePreviewAdapter = new DevicePropertyAdapter(context, new DevicePropertyAdapter.PropertyCheckListener() {
            @Override
            public void onPropertyChecked(DevicesBean deviceInfo) {
                if (!deviceSelectMode) {
                    return;
                }
                if (deviceInfo.isChecked()) {
                    selectedDeviceCount++;
                } else {
                    selectedDeviceCount--;
                }
                createActivity.updateSelectedControlDeviceCount(selectedDeviceCount);
            }
        }, 2);
        positionRecyclerView.setAdapter(devicePreviewAdapter);
        // A long press enters select mode. onStatusChanged(1) resets the count to 0 for types 0
        // and 6–12, then the pressed row is checked and counted, so the host sees 1.
        devicePreviewAdapter.setLongClickListener(new DevicePropertyAdapter.PropertyLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                sceneNameEditText.clearFocus();
                createActivity.setEditMode(true);
                onStatusChanged(1);
                devicePreviewAdapter.checkItem(position);
                selectedDeviceCount++;
                createActivity.updateSelectedControlDeviceCount(selectedDeviceCount);
            }
        });
        // Fills the adapter from sceneData's control devices, the same list addDevices later
        // appends to.
        syncDevicesToAdapter();
        // Found here, so these stay null for the time type. bindClickListeners and
        // updateViewFillet depend on that.
        positionRootLayout = positionLayout.findViewById(R.id.position_layout);
        positionAddLayout = positionLayout.findViewById(R.id.position_add_layout);
    }

    /**
     * 更新条件布局中的图标、描述等信息
     */
    private void updateConditionLayout() {
        VHomeLog.logDebug(TAG, "initConditionLayout, mPreviewSceneType=" + previewType);
        int iconResource = 0;
        // For types 6 to 12 and the default branch, an "http" URL keeps iconResource at 0 so the
        // remote icon wins. Otherwise each type's own drawable is used.
        if (previewType == 6) {
            if (!TextUtils.isEmpty(sceneData.getIconUrl()) && sceneData.getIconUrl().startsWith("http")) {
                iconResource = 0;
            } else {
                iconResource = R.drawable.ic_scene_weather_sunrise;
            }
            SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
            // Inside the 6 branch this test is true, so the sunrise text with the condition's
            // location name is shown.
            if (previewType == 6) {
                positionTypeTextView.setText(getString(R.string.scene_when_city_sunrise,sceneCondition.getLocationName()));
            } else {
                positionTypeTextView.setText(getString(R.string.scene_when_city_sunset,sceneCondition.getLocationName()));
            }
        } else if (previewType == 7) {
            if (!TextUtils.isEmpty(sceneData.getIconUrl()) && sceneData.getIconUrl().startsWith("http")) {
                iconResource = 0;
            } else {
                iconResource = R.drawable.ic_scene_weather_sunset;
            }
            SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
            // Inside the 7 branch this test is false, so the sunset text is used.
            if (previewType == 6) {
                positionTypeTextView.setText(getString(R.string.scene_when_city_sunrise,sceneCondition.getLocationName()));
            } else {
                positionTypeTextView.setText(getString(R.string.scene_when_city_sunset,sceneCondition.getLocationName()));
            }
        } else if (previewType == 8) {
            if (!TextUtils.isEmpty(sceneData.getIconUrl()) && sceneData.getIconUrl().startsWith("http")) {
                iconResource = 0;
            } else {
                iconResource = R.drawable.ic_scene_weather_temperature;
            }
            SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
            // Uses the first property of the first device in the condition. A conditionVal of -1
            // picks the "under" text, 1 picks the "super" text, and any other value leaves the
            // text unchanged.
            DevicesBean.ConditionPropertiesBean conditionPropertiesBean = sceneCondition.getDevices().get(0).getConditionProperties().get(0);
            if (conditionPropertiesBean.getConditionVal() == -1) {
                positionTypeTextView.setText(getString(R.string.scene_when_outdoor_temperature_under,sceneCondition.getLocationName(), conditionPropertiesBean.getPropertyValue()));
            } else if (conditionPropertiesBean.getConditionVal() == 1) {
                positionTypeTextView.setText(getString(R.string.scene_when_outdoor_temperature_super,sceneCondition.getLocationName(), conditionPropertiesBean.getPropertyValue()));
            }
        } else if (previewType == 9) {
            if (!TextUtils.isEmpty(sceneData.getIconUrl()) && sceneData.getIconUrl().startsWith("http")) {
                iconResource = 0;
            } else {
                iconResource = R.drawable.ic_scene_weather_humidness;
            }
            SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
            DevicesBean.ConditionPropertiesBean conditionPropertiesBean = sceneCondition.getDevices().get(0).getConditionProperties().get(0);
            if (conditionPropertiesBean.getConditionVal() == -1) {
                // The humidity value gets a percent sign, so 60 is shown as "60%".
                positionTypeTextView.setText(getString(R.string.scene_when_outdoor_humidness_under,sceneCondition.getLocationName(), conditionPropertiesBean.getPropertyValue() + "%"));
            } else if (conditionPropertiesBean.getConditionVal() == 1) {
                positionTypeTextView.setText(getString(R.string.scene_when_outdoor_humidness_super,sceneCondition.getLocationName(), conditionPropertiesBean.getPropertyValue() + "%"));
            }
        } else if (previewType == 10) {
            if (!TextUtils.isEmpty(sceneData.getIconUrl()) && sceneData.getIconUrl().startsWith("http")) {
                iconResource = 0;
            } else {
                iconResource = R.drawable.ic_scene_weather_pm25;
            }
            SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
            DevicesBean.ConditionPropertiesBean conditionPropertiesBean = sceneCondition.getDevices().get(0).getConditionProperties().get(0);
            if (conditionPropertiesBean.getConditionVal() == -1) {
                positionTypeTextView.setText(getString(R.string.scene_when_outdoor_pm25_under,sceneCondition.getLocationName(), conditionPropertiesBean.getPropertyValue()));
            } else if (conditionPropertiesBean.getConditionVal() == 1) {
                positionTypeTextView.setText(getString(R.string.scene_when_outdoor_pm25_super,sceneCondition.getLocationName(), conditionPropertiesBean.getPropertyValue()));
            }
        } else if (previewType == 11) {
            if (!TextUtils.isEmpty(sceneData.getIconUrl()) && sceneData.getIconUrl().startsWith("http")) {
                iconResource = 0;
            } else {
                iconResource = R.drawable.ic_scene_clock;
            }
            SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
            // The clock value is only read after validation. An invalid clock leaves the text and
            // the icon untouched.
            if (!SceneUtils.isConditionClockValid(sceneCondition)) {
                VHomeLog.logDebug(TAG, "initConditionLayout, clock is invalid");
                return;
            }
            SceneCondition.ConditionValue.ClockBean clockBean = sceneCondition.getConditionValue().getClock();
            ArrayList<SceneCondition.ConditionValue.ClockBean.Clock> clockList = clockBean.getClockList();
            StringBuilder clockStringDetail = new StringBuilder();
            // Joins the clock times with commas and then drops the trailing comma. For example,
            // "07:00" and "07:30" build "07:00,07:30," and end as "07:00,07:30".
            for (SceneCondition.ConditionValue.ClockBean.Clock clockDataBean : clockList) {
                clockStringDetail.append(clockDataBean.getClockTime()).append(",");
            }
            clockStringDetail = new StringBuilder(clockStringDetail.subSequence(0, clockStringDetail.length() - 1).toString());
            String clockConditionStr;
            // clockCondition 1 means remind and 2 means later remind. Any other value shows the
            // stop text.
            if (clockBean.getClockCondition() == 1) {
                clockConditionStr = getString(R.string.scene_choose_clock_remind);
            } else if (clockBean.getClockCondition() == 2) {
                clockConditionStr = getString(R.string.scene_choose_clock_later_remind);
            } else {
                clockConditionStr = getString(R.string.scene_choose_clock_stop);
            }
            VHomeLog.logDebug(TAG, "initConditionLayout, clockBean=" + clockBean);
            positionTypeTextView.setText(clockStringDetail + " " + clockConditionStr);
        } else if (previewType == 12) {
            if (!TextUtils.isEmpty(sceneData.getIconUrl()) && sceneData.getIconUrl().startsWith("http")) {
                iconResource = 0;
            } else {
                iconResource = R.drawable.ic_scene_sleep;
            }
            SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
            if (!SceneUtils.isConditionSleepValid(sceneCondition)) {
                VHomeLog.logDebug(TAG, "initConditionLayout, clock is invalid");
                return;
            }
            SceneCondition.ConditionValue.SleepBean sleepBean = sceneCondition.getConditionValue().getSleep();
            VHomeLog.logDebug(TAG, "initConditionLayout, sleepBean=" + sleepBean);
            int sleepResId;
            // sleepCondition 1 shows the enter text. Every other value shows the exit text.
            if (sleepBean.getSleepCondition() == 1) {
                sleepResId = R.string.scene_choose_sleep_enter;
            } else {
                sleepResId = R.string.scene_choose_sleep_exit;
            }
            positionTypeTextView.setText(getString(sleepResId));
        } else {
            if (!TextUtils.isEmpty(sceneData.getIconUrl()) && sceneData.getIconUrl().startsWith("http")) {
                iconResource = 0;
            } else {
                iconResource = R.drawable.ic_scene_position_big;
            }
            SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
            if (sceneCondition == null) {
                VHomeLog.logDebug(TAG, "initConditionLayout, sceneCondition is null");
                return;
            }
            SceneCondition.LocationBean locationBean = sceneCondition.getLocation();
            if (locationBean == null) {
                VHomeLog.logDebug(TAG, "initConditionLayout, locationBean is null");
                return;
            }
            // The stored type is copied into locationType so a later tap opens the picker on it.
            // Type 0 shows "reach", 1 shows "leave", and other values keep the previous text.
            int type = locationBean.getType();
            locationType = type;
            switch (type) {
                case 0:
                    positionTypeTextView.setText(context.getResources().getString(R.string.scene_position_reach));
                    break;
                case 1:
                    positionTypeTextView.setText(context.getResources().getString(R.string.scene_leave));
                    break;
                default:
                    break;
            }
            // The address is only updated when location data is present.
            if (locationBean.getLocationData() != null) {
                String position = locationBean.getLocationData().getPosition();
                addressTextView.setText(position);
            }
            VHomeLog.logDebug(TAG, "initConditionLayout, positionType=" + type + ", locationData=" + locationBean.getLocationData());
        }

        // The header icon and the card image are updated together from the same choice.
        if (iconResource == 0) {
            ImageLoadUtils.loadDefaultImage(sceneData.getIconUrl(), iconView, null);
        } else {
            iconView.setImageResource(iconResource);
        }
        ImageView positionImageView = positionLayout.findViewById(R.id.positionImageView);
        if (iconResource == 0) {
            ImageLoadUtils.loadDefaultImage(sceneData.getIconUrl(), positionImageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            positionImageView.setImageResource(iconResource);
        }
    }




    /**
     * status 0 leaves select mode, 1 enters it, 2 checks all and 3 unchecks all. For the time
     * type, statuses 1–3 all mean select mode: paging is locked, tabs are hidden and the status is
     * forwarded to the visible page fragment. Type 13 matches neither branch, so only the base
     * class handles it.
     */
    @Override
    public void onStatusChanged(int status) {
        super.onStatusChanged(status);
        if (previewType == 3) {
            switch (status) {
                case 0:
                    deviceSelectMode = false;
                    break;
                case 1:
                case 2:
                case 3:
                    deviceSelectMode = true;
                    break;
            }
            viewPager.setUserInputEnabled(!deviceSelectMode);
            if (tabLayout != null){
                tabLayout.setVisibility(deviceSelectMode ? View.GONE : View.VISIBLE);
            }

            sceneFragmentAdapter.getFragmentItem(viewPager.getCurrentItem()).setSelectMode(status);
        } else if (previewType == 0
                || previewType == 6
                || previewType == 7
                || previewType == 8
                || previewType == 9
                || previewType == 10
                || previewType == 11
                || previewType == 12) {
            // The count restarts at 0 on every status. It therefore stays 0 after 0, 1 or 3, and 2
            // sets it to the full device count.
            selectedDeviceCount = 0;
            switch (status) {
                case 0:
                    deviceSelectMode = false;
                    devicePreviewAdapter.setCanCheck(false);
                    break;
                case 2:
                    devicePreviewAdapter.checkAll();
                    // After check-all, the count equals every control device in sceneData. For
                    // example, 5 devices report 5.
                    selectedDeviceCount = sceneData.getControlDeviceBean().size();
                    break;
                case 1:
                    deviceSelectMode = true;
                    devicePreviewAdapter.setCanCheck(true);
                    break;
                case 3:
                    devicePreviewAdapter.uncheckAll();
                    break;
            }
            createActivity.updateSelectedControlDeviceCount(selectedDeviceCount);
        }
    }

    /**
     * In the time layout the visible page deletes its own selected rows. Otherwise it acts only in
     * select mode: checked rows are removed from the adapter, then the save button and the
     * validation are refreshed.
     */
    @Override
    public void onSceneSaved() {
        super.onSceneSaved();
        if (previewType == 3) {
            sceneFragmentAdapter.getFragmentItem(viewPager.getCurrentItem()).deleteSelected();
        } else {
            if (!deviceSelectMode) {
                return;
            }
            devicePreviewAdapter.removeChecked();
            updateSaveState();
            checkSceneData();
        }
    }

    /**
     * The save button is enabled only when at least one control device exists and the name field
     * is non-empty.
     */
    private void updateSaveState() {
        if (!CollectionUtils.isCollectionEmpty(sceneData.getControlDeviceBean()) && !TextUtils.isEmpty(sceneNameEditText.getText().toString())) {
            updateTitleRight(true);
        } else {
            updateTitleRight(false);
        }
    }



    /**
     * 把全部设备刷到适配器中
     */
    private void syncDevicesToAdapter() {
        // Skips the adapter when there is no scene, leaving its current rows.
        if (sceneData != null) {
            devicePreviewAdapter.setDevices(sceneData.getControlDeviceBean());
        }
    }

    /**
     * changeTimeLayout exists only for the time type, and positionRootLayout and positionAddLayout
     * only for other types, so the null checks bind whichever set was found. positionAddLayout is
     * used whenever positionRootLayout is non-null because both are found in initPositionList.
     */
    private void bindClickListeners() {
        iconView.setOnClickListener(this);
        takeEffectLayout.setOnClickListener(this);
        if (changeTimeLayout != null)
            changeTimeLayout.setOnClickListener(this);
        if (positionRootLayout != null) {
            positionRootLayout.setOnClickListener(this);
            positionAddLayout.setOnClickListener(this);
        }
    }


    /**
     * 获取场景名称
     */
    public String getSceneName() {
        return sceneNameEditText.getText().toString();
    }

    /**
     * Appends directly into sceneData's list and re-hands the whole list to the adapter.
     * Already-bound devices are filtered out before the picker opens, not here.
     */
    private void addDevices(List<DevicesBean> devices) {
        sceneData.getControlDeviceBean().addAll(devices);
        devicePreviewAdapter.setDevices(sceneData.getControlDeviceBean());
    }

    @Override
    public void onClick(View v) {
        // Clearing focus first triggers the focus listener, which hides the keyboard before any
        // dialog or page opens.
        sceneNameEditText.clearFocus();
        switch (v.getId()){
            case R.id.position_layout:
                onConditionLayoutClicked();
                break;
            case R.id.sceneIconImageView:
                // The icon picker opens only when SceneIconPages.paginate(8) returns a non-empty
                // list.
                if(SceneIconPages.paginate(8)==null || SceneIconPages.paginate(8).size() < 1){
                    return;
                }
                showIconPicker();
                break;
            case R.id.take_effect_layout:
                // Scene type 3 edits repeat days in an in-page dialog. Other types open the
                // effective-time screen, and the choice comes back through onActivityResult.
                if(sceneData.getSceneType() == 3){
                    showRepeatSelector();
                    break;
                }
                IntentUtils2.gotoEffectiveTimeChoose(this, sceneData.getEffectiveTimeData(), 2);
                break;
            case R.id.change_time_layout:
                // The returned time at index i is written to condition i of
                // conditionAndControlList, so the time conditions must sit in the same order at
                // the front of the list.
                timeSelectDialog.show(context, timeBeans, new TimeSelectDialog.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(List<SceneCondition.TimeBean> timeBeans) {
                        for (int i = 0; i < timeBeans.size(); i++) {
                            sceneData.getConditionAndControlList().get(i).getCondition().setTime(timeBeans.get(i));
                            refreshTimeViewPager();
                        }
                    }
                });
                break;
            case R.id.position_add_layout:
                // Adding devices is blocked while rows are being multi-selected.
                if (deviceSelectMode){
                    return;
                }
                if (sceneData == null) {
                    return;
                }
                List<DeviceInfo> allDevices = createActivity.getControlDeviceInfo();
                // 过滤掉已经绑定的设备
                allDevices = SceneUtils.excludeBoundDevices(allDevices, sceneData.getControlDeviceBean());

                createActivity.showDeviceSelectedWindow(allDevices, new SceneDeviceSelectedLayout.DeviceSelectListener() {
                    @Override
                    public void onDeviceSelected(DeviceInfo deviceData) {
                        VHomeLog.logInfo(TAG, "clickCallBack =" + deviceData);
                    }

                    @Override
                    public void onDevicesConfirmed(List<DeviceInfo> selectedDevices) {
                        VHomeLog.logInfo(TAG, "clickCallBack =" + selectedDevices);
                        // An empty or null confirmation changes nothing. Otherwise the devices are
                        // converted, appended and the save button state is recomputed.
                        if (selectedDevices == null || selectedDevices.size() == 0) {
                            return;
                        }
                        List<DevicesBean> selectedDevicesBeans = SceneUtils.toDevicesBeans(selectedDevices);
                        addDevices(selectedDevicesBeans);
                        updateSaveState();
                    }
                });

                break;

        }
    }


    /**
     * Opens the editor matching previewType. Type 0 opens the position picker seeded with
     * locationType. Types 11 and 12 open the clock or sleep picker only when the existing
     * condition is valid. Weather types 6–10 and 13 reopen the weather page using the host
     * intent's "rs" and "scene_condition_info" extras. The weather page is launched from
     * createActivity, so its result is not delivered to this fragment's onActivityResult.
     */
    public void onConditionLayoutClicked() {
        if (previewType == 0) {
            SceneConditionInfo sceneInfo = new SceneConditionInfo();
            sceneInfo.setSceneType(locationType);
            IntentUtils2.gotoScenePositionSelect(this, sceneInfo);
        }else if(previewType == 11){
            SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
            if (SceneUtils.isConditionClockValid(sceneCondition)) {
                IntentUtils2.gotoSceneClockSelect(this, sceneCondition.getConditionValue().getClock(), sceneData.isDisabled());
            } else {
                VHomeLog.logDebug(TAG, "clickConditionLayout, clock is invalid");
            }
        } else if (previewType == 12) {
            SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
            if (SceneUtils.isConditionSleepValid(sceneCondition)) {
                IntentUtils2.gotoSceneSleepSelect(this, sceneCondition.getConditionValue().getSleep());
            } else {
                VHomeLog.logDebug(TAG, "clickConditionLayout, clock is invalid");
            }
        } else if (previewType == 13 || previewType == 6 || previewType == 7 || previewType == 8
                || previewType == 9 || previewType == 10) {
            int sceneType = IntentUtils2.getIntExtraSafe(createActivity.getIntent(), "rs", 0);
            SceneTypeInfo sceneTypeInfo = (SceneTypeInfo) IntentUtils2.getSerializableExtraSafe(createActivity.getIntent(), "scene_condition_info");
            IntentUtils2.gotoSceneOutdoorWeather(createActivity, sceneType, sceneTypeInfo, 2);
        }
    }


    /**
     * Only RESULT_OK is handled. Request 1 carries an effective time, 10002 a location, 10011 a
     * clock and 10012 a sleep state, and each replaces the matching part of the first condition.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The cast happens only when the extra has the expected type. Anything else is
                // ignored.
                Serializable serializableExtra = IntentUtils2.getSerializableExtraSafe(data, "sceneTimeBean");
                if (serializableExtra instanceof SceneData.EffectiveTimeBean) {
                    applyEffectiveTime((SceneData.EffectiveTimeBean) serializableExtra);
                }
                break;
            case 10002://选择位置条件
                Serializable serializable = IntentUtils2.getSerializableExtraSafe(data, "scene_condition_info");
                if(serializable == null){
                    return;
                }
                if (serializable instanceof SceneConditionInfo) {
                    SceneConditionInfo conditionInfo = (SceneConditionInfo) serializable;
                    // A fresh LocationBean is built from the picker's type, latitude, longitude
                    // and position text, replacing the whole previous location.
                    SceneCondition.LocationBean locationBean = new SceneCondition.LocationBean();
                    locationBean.setType(conditionInfo.getSceneType());
                    SceneCondition.LocationBean.LocationDataBean locationDataBean = new SceneCondition.LocationBean.LocationDataBean();
                    locationDataBean.setLatitude(conditionInfo.getLatitude());
                    locationDataBean.setLongitude(conditionInfo.getLongitude());
                    locationDataBean.setPosition(conditionInfo.getPosition());
                    locationBean.setLocationData(locationDataBean);
                    SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
                    // A missing first condition abandons the result without touching the views.
                    if(sceneCondition == null){
                        return;
                    }
                    sceneCondition.setLocation(locationBean);
                    SceneCondition.LocationBean location = sceneData.getConditionAndControlList().get(0).getCondition().getLocation();
                    String position = location.getLocationData().getPosition();
                    addressTextView.setText(position);
                    int positionType = location.getType();
                    // Kept in step with the new type so the next picker launch starts from it. The
                    // type text follows the same 0 "reach" and 1 "leave" mapping as
                    // updateConditionLayout.
                    locationType = positionType;
                    switch (positionType) {
                        case 0:
                            positionTypeTextView.setText(context.getResources().getString(R.string.scene_position_reach));
                            break;
                        case 1:
                            positionTypeTextView.setText(context.getResources().getString(R.string.scene_leave));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 10011://选择时钟条件
                serializable = IntentUtils2.getSerializableExtraSafe(data, "sceneClockListBean");
                if(serializable == null){
                    return;
                }
                if (serializable instanceof SceneCondition.ConditionValue.ClockBean) {
                    SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
                    // The new clock replaces the old one only when the existing condition passes
                    // validation, then the card is redrawn.
                    if (SceneUtils.isConditionClockValid(sceneCondition)) {
                        SceneCondition.ConditionValue.ClockBean clockBean = (SceneCondition.ConditionValue.ClockBean) serializable;
                        sceneCondition.getConditionValue().setClock(clockBean);
                        updateConditionLayout();
                    } else {
                        VHomeLog.logDebug(TAG, "onActivityResult, clock is invalid");
                    }
                }
                break;
            case 10012://选择睡眠状态条件
                serializable = IntentUtils2.getSerializableExtraSafe(data, "sceneSleepBean");
                if(serializable == null){
                    return;
                }
                if (serializable instanceof SceneCondition.ConditionValue.SleepBean) {
                    SceneCondition sceneCondition = sceneData.getConditionAndControlList().get(0).getCondition();
                    // As with the clock, the sleep value is replaced only when the existing
                    // condition is valid.
                    if (SceneUtils.isConditionSleepValid(sceneCondition)) {
                        SceneCondition.ConditionValue.SleepBean sleepBean = (SceneCondition.ConditionValue.SleepBean) serializable;
                        sceneCondition.getConditionValue().setSleep(sleepBean);
                        updateConditionLayout();
                    } else {
                        VHomeLog.logDebug(TAG, "onActivityResult, sleep is invalid");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignored once the activity is gone or finishing, so the handler never touches views of a dead
     * screen. 4164 clears the name focus, 4224 re-tints the add button, 4163 and 4166 re-validate,
     * and 4217 restyles the cards. 4165 clears focus and, for the time type, locks paging and
     * hides the tabs the same way select mode does.
     */
    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent normalEvent) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }
        if (normalEvent == null) {
            return;
        }
        switch (normalEvent.getEventType()) {
            case 4164:
                sceneNameEditText.clearFocus();
                break;
            case 4224:
                applyPreAddIconTint();
                break;
            case 4163:
            case 4166:
                checkSceneData();
                break;
            case 4217:
                updateViewFillet();
                break;
            case 4165:
                sceneNameEditText.clearFocus();
                if(previewType == 3){
                    viewPager.setUserInputEnabled(false);
                    if(tabLayout!=null){
                        tabLayout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateViewFillet() {
        BackgroundThemeUtils.setCardBackgroundDefault(positionRootLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(editHeadLayout);
    }

    /**
     * Maps the weather page's scene type onto previewType: 1→6, 2→7, 3 or 4→8, 5 or 6→9, 7 or
     * 8→10. Any other value keeps the current previewType, but it is still written back. The first
     * condition is then replaced and the card is redrawn. For example, type 4 gives previewType 8
     * and the temperature text.
     */
    @RxBus.Subscribe
    public void ModifyWeatherConditionsEvent(ModifyWeatherConditionsEvent modifyWeatherConditionsEvent) {
        if (modifyWeatherConditionsEvent == null)
            return;
        switch (modifyWeatherConditionsEvent.getSceneType()) {
            case 1:
                previewType = 6;
                break;
            case 2:
                previewType = 7;
                break;
            case 3:
            case 4:
                previewType = 8;
                break;
            case 5:
            case 6:
                previewType = 9;
                break;
            case 7:
            case 8:
                previewType = 10;
                break;
        }
        sceneData.setSceneType(previewType);
        // The new condition replaces the first list entry outright rather than being merged into
        // it.
        SceneCondition sceneCondition = modifyWeatherConditionsEvent.getConditionAndControlListBean().getCondition();
        sceneData.getConditionAndControlList().get(0).setCondition(sceneCondition);
        updateConditionLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching a destroyed fragment.
        RxBus.getInstance().unregister(this);
        if (timeSelectDialog != null) {
            timeSelectDialog.dismiss();
        }
        if (repeatDialog != null) {
            repeatDialog.release();
        }
    }

    /**
     * 显示自动场景重复时间选择器
     */
    private void showRepeatSelector() {
        if (repeatDialog == null) {
            repeatDialog = new TimeRepeatDialogHelper(new TimeRepeatDialogHelper.RepeatSelectListener() {
                @Override
                public void onRepeatSelected(TimeRepeatInfo repeatInfo) {
                    if (repeatInfo == null) {
                        return;
                    }
                    if (TextUtils.equals(repeatInfo.getValue(), "CUSTOM")) {
                        return;
                    }
                    String repeatValue = repeatInfo.getValue();
                    days = new String[1];
                    days[0] = repeatValue;
                    sceneData.getEffectiveTimeData().setDays(days);
                    applyEffectiveTime(sceneData.getEffectiveTimeData());
                }

                @Override
                public void onCustomRepeatConfirmed(List<TimeRepeatInfo> repeatShowList) {
                    days = SceneUtils.getRepeatValues(repeatShowList);
                    sceneData.getEffectiveTimeData().setDays(days);
                    applyEffectiveTime(sceneData.getEffectiveTimeData());
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Seeds days from the scene's stored days. When there are none, or the array is empty, the
        // first entry of time_repeat_style_nocustom_list is used as a single-element selection.
        if (days == null) {
            if (sceneData.getEffectiveTimeData() != null) {
                if (sceneData.getEffectiveTimeData().getDays() != null) {
                    days = sceneData.getEffectiveTimeData().getDays();
                }
            }
            if (days == null || days.length == 0) {
                String[] timeArray = getResources().getStringArray(R.array.time_repeat_style_nocustom_list);
                days = new String[1];
                days[0] = timeArray[0];
            }
        }
        repeatDialog.showRepeatDialog(getActivity(), days);
    }

    /**
     * Stores the bean on sceneData, then rebuilds the summary. Type 3 describes its repeat days,
     * types 0 and 6–13 use the formatted effective time, and any other type clears the text.
     */
    private void applyEffectiveTime(SceneData.EffectiveTimeBean effectiveTimeBean) {
        sceneData.setEffectiveTimeData(effectiveTimeBean);
        String deviceAutoSceneTime;
        switch (previewType){
            case 3:
                deviceAutoSceneTime = SceneUtils.getRepeatDescription(getActivity(), effectiveTimeBean.getDays());
                break;
            case 0:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                deviceAutoSceneTime = SceneUtils.formatEffectiveTime(sceneData, getActivity());
                break;
            default:
                deviceAutoSceneTime = "";
                break;
        }
        repeatTimeTextView.setText(deviceAutoSceneTime);
    }

    /**
     * Re-applies the last alpha computed by the scroll listener, so restyling the bar keeps the
     * current scroll fade. Does nothing while blurLayout is null.
     */
    public void updateBlur() {
        if (blurLayout != null) {
            blurLayout.setBlurAlpha(scrollAlpha);
            VBlurUtils.setMaterialAlpha(blurLayout, scrollAlpha);
            blurLayout.setDividerAlpha(scrollAlpha);
        }
    }

}
