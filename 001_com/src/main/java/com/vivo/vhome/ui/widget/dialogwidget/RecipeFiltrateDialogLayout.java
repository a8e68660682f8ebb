/*
 * Shows a dialog body where the user picks recipe filter tags and submits them. loadData starts
 * the tag request, switches to the content or the error view, and builds the adapter and button
 * listeners. The response is parsed into tagList. After a short delay on the UI thread, tags
 * already chosen by the caller are marked and handed to the adapter. The status field records how
 * loading ended; it is read when the stay duration is reported and when the filter event is
 * posted. Done sends the adapter's selected ids to the server and, on code 200, posts them on
 * RxBus.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.app.Activity;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.RecyclerViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.RecipeFilterEvent;
import com.vivo.vhome.diet.bean.RecipeTagsBean;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.adapter2.RecipeFiltrateAdapter;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Needs an Activity rather than a plain Context, because the activity is used for inflation,
 * toasts, the adapter, the blank view and runOnUiThread.
 */
public class RecipeFiltrateDialogLayout extends RelativeLayout {

    private static final String TAG = "RecipeFiltrateDialogLayout";

    private Activity activity = null;

    private RecyclerView recyclerView;
    private RecipeFiltrateAdapter adapter;
    private VBlurLinearLayout blurLayout;
    private VButton resetButton;
    private VButton doneButton;
    private VBlankView blankView;
    private LinearLayout bottomLayout;
    private View divider;
    private NestedScrollLayout nestedScrollLayout;

    /**
     * Null until a response has been parsed. The reset button edits the same objects the adapter
     * was given.
     */
    private List<RecipeTagsBean> tagList;

    /**
     * Replaced by setInitialData. It is only read to mark tags and to set the reset button's
     * clickable state.
     */
    private List<Integer> selectedTagIds = new ArrayList<>();

    /**
     * Reference point for reportStayDuration. Set once, so the reported time includes loading
     * time.
     */
    private long startTime = 0L;

    /**
     * 0: 默认状态
     * 1: 请求失败、网络错误
     * 2: 请求成功、有结果
     */
    private int status = 0;

    public RecipeFiltrateDialogLayout(Activity activity) {
        this(activity, null);
    }

    public RecipeFiltrateDialogLayout(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        startTime = SystemClock.elapsedRealtime();
        this.activity = activity;
        initViews();
    }

    /**
     * Each call builds a new adapter and new listeners through bindListeners, on both branches.
     */
    public void loadData() {
        if (NetworkUtils2.isNetworkConnected()) {
            getRecipeFiltrateList();
            // Content is made visible before any data arrives. The response handler switches to
            // the error view if loading fails.
            showContent();
        } else {
            showNetworkError();
            ToastUtils.showToast(activity, R.string.network_error_tips);
        }
        // Runs right after the request starts. The response handler reaches the adapter only from
        // a runnable posted to this view, which runs later on the UI thread.
        bindListeners();
    }

    /**
     * A null or empty list is ignored and the previous selection stays. A non-empty list is stored
     * as the caller's own list object, not a copy.
     */
    public void setInitialData(List<Integer> tagIds) {
        VHomeLog.logInfo(TAG, "[setInitialData] " + tagIds);
        if (tagIds != null && tagIds.size() > 0) {
            this.selectedTagIds = tagIds;
            updateResetButton();
        }
    }

    /**
     * Changes clickable, not enabled; the adapter listener and setResetEnable change enabled.
     * Through setInitialData it is only reached with a non-empty list, so it makes the button
     * clickable.
     */
    public void updateResetButton() {
        if (selectedTagIds.size() > 0) {
            VHomeLog.logDebug(TAG, "setEnabled(true) ");
            resetButton.setClickable(true);
        } else {
            VHomeLog.logDebug(TAG, "setEnabled(false) ");
            resetButton.setClickable(false);

        }
    }

    /**
     * 获取菜谱筛选条件
     */
    private void getRecipeFiltrateList() {
        VHomeLog.logDebug(TAG,"[getRecipeFiltrateList]");
        // The callback thread is not assumed; every view change below goes through post or
        // postDelayed.
        RequestHelper.queryWithCode(new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object o) {
                // A non-success code shows the error view on the UI thread, which sets status 1.
                if (!RequestHelper.isSuccessCode(code)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showNetworkError();
                        }
                    });
                    return;
                }
                // A success code whose payload is not a String leaves the views and status
                // unchanged.
                if (o instanceof String) {
                    String jsonSource = (String) o;
                    try {
                        Gson gson = new Gson();
                        Type t = new TypeToken<List<RecipeTagsBean>>(){}.getType();
                        // If parsing throws JsonSyntaxException, tagList keeps its earlier value.
                        // The delayed check below then sees that older list, or null.
                        tagList = gson.fromJson(jsonSource, t);
                        VHomeLog.logDebug(TAG, "queryRecipeFiltrateList " + tagList);
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logErrorWithTag(TAG, "e " + e);
                    }

                    // Runs 300 ms later on the UI thread. A null or empty list is shown as the
                    // network error, which sets status 1.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tagList != null && !CollectionUtils.isCollectionEmpty(tagList)) {
                                status = 2;
                                // Selection flags are set before adapter.setTags, so the adapter
                                // gets tags that are already marked.
                                setSelectedTag(tagList);
                                showContent();
                                adapter.setTags(tagList);
                            } else {
                                showNetworkError();
                            }
                        }
                    }, 300);

                }
            }
        });
    }

    /**
     * 设置选中状态
     * @param list 列表
     */
    private void setSelectedTag(List<RecipeTagsBean> list) {
        // Marks each child whose id is in selectedTagIds, and its parent too. Parents with no
        // children are skipped.
        if (CollectionUtils.isCollectionEmpty(list)
                || CollectionUtils.isCollectionEmpty(selectedTagIds)) {
            return;
        }
        // Example: selectedTagIds [5], and a parent P with children 5 and 7. Child 5 and P are
        // selected and 7 is unchanged. Flags are only ever set here, never cleared.
        for (RecipeTagsBean t : list) {
            if (CollectionUtils.isCollectionEmpty(t.getTagChildList())) {
                continue;
            }
            for (Integer i : selectedTagIds) {
                for (RecipeTagsBean tt : t.getTagChildList()) {
                    if (tt.getTagId() == i) {
                        tt.setSelected(true);
                        t.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Inflates into this layout and wires the scroll blur. Adapter setup is left to bindListeners.
     */
    private void initViews() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.recipe_filtrate_dialog_layout, this);
        recyclerView = rootView.findViewById(R.id.recycler_recipe_filtrate);
        blurLayout = rootView.findViewById(R.id.blur_group);
        blurLayout.setBlurEnabled(true);
        blurLayout.setDividerBottom(false);

        // One helper serves all four triggers below: layout passes, content scroll, overscroll and
        // list scroll. Each call passes the same 12 dp values and the same callback, which fades
        // the blur, the material and the divider by the progress.
        final RecyclerViewScrollBlurHelper scrollBlur = new RecyclerViewScrollBlurHelper();
        final ScrollBlurListener callback = new ScrollBlurListener() {
            @Override
            public void onScrollBottomCalculated(float progress) {
                blurLayout.setBlurAlpha(progress);    //模糊透明度渐变
                VBlurUtils.setMaterialAlpha(blurLayout, progress);  //材质透明度渐变
                blurLayout.setDividerAlpha(progress);   //模糊分割线渐变
            }

            @Override
            public void onScrollTopCalculated(float progress) {
            }
        };
        nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
        nestedScrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every global layout pass of the scroll container, not just the first, so
                // the blur follows layout changes.
                scrollBlur.calculateBlur(recyclerView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12),
                        null, blurLayout, callback);
            }
        });

        nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
            @Override
            public void onOverScrollStarted() {
            }

            @Override
            public void onContentScrollChanged(View view, int l, int t, int oldl, int oldt) {
                scrollBlur.calculateBlur(recyclerView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12),
                        null, blurLayout, callback);
            }

            @Override
            public void onOverScrollTranslated(float scale) {
                // The overscroll path alone uses the overload that also takes the spring scale.
                scrollBlur.calculateBlur(recyclerView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12),
                        null, blurLayout, scale, callback);
            }

            @Override
            public void onOverScrollEnded() {
            }

            @Override
            public void onOverScrollCancelled() {
            }
        });

        recyclerView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollBlur.calculateBlur(recyclerView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12),
                        null, blurLayout, callback);
            }
        });
        blankView = rootView.findViewById(R.id.blank_view);
        divider = rootView.findViewById(R.id.recipe_divider);
        bottomLayout = rootView.findViewById(R.id.recipe_filtrate_bottom_layout);
        resetButton = rootView.findViewById(R.id.recipe_filtrate_reset);
        doneButton = rootView.findViewById(R.id.recipe_filtrate_done);
        resetButton.setFontWeight(800);
        doneButton.setFontWeight(800);

        // With gesture navigation the margin is 0. Otherwise the bottom buttons are lifted by the
        // bottom bar height.
        int bottomBarHeight = !ScreenUtils2.isGestureNavigation() ? ScreenUtils2.getBottomBarHeight() : 0;
        MarginLayoutParams params = (MarginLayoutParams) bottomLayout.getLayoutParams();
        params.bottomMargin = bottomBarHeight;

    }

    private void bindListeners() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecipeFiltrateAdapter(activity);
        recyclerView.setAdapter(adapter);
        // The adapter drives the reset button's enabled state from its own selection changes.
        adapter.setListener(new RecipeFiltrateAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(boolean isSelect) {
                VHomeLog.logErrorWithTag(TAG, "isSelect " + isSelect);
                if (isSelect) {
                    resetButton.setEnabled(true);
                } else {
                    resetButton.setEnabled(false);
                }
            }
        });

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the children's flags; parents keep theirs. Re-setting the list makes
                // the adapter rebind from the edited objects.
                if (!CollectionUtils.isCollectionEmpty(tagList)) {
                    for (RecipeTagsBean tab : tagList) {
                        List<RecipeTagsBean> subTab = tab.getTagChildList();
                        if (!CollectionUtils.isCollectionEmpty(subTab)) {
                            for (RecipeTagsBean t : subTab) {
                                t.setSelected(false);
                            }
                        }
                    }
                    adapter.setTags(tagList);
                }

                // The reset announcement is spoken only if the button was enabled when tapped.
                if (resetButton.isEnabled()) {
                    resetButton.announceForAccessibility(getContext().getString(R.string.talkback_recipe_filtrate_reset));
                }
                // Disabling is held back 100 ms, after the announcement. The hover-enter event
                // then brings accessibility focus back to the now disabled button.
                resetButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetButton.setEnabled(false);
                        resetButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                }, 100);
            }
        });

        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids submitted here are the ones posted when the response arrives (see
                // submitFilter). They are copied, as the adapter reuses its list on every call.
                submitFilter(new ArrayList<>(adapter.getSelectedIds()));
                DataReportHelper.reportRecipeFilterTags(adapter.getSelectedNames());
                // Reported on every Done tap, measured from construction.
                reportStayDuration();
                VHomeLog.logDebug(TAG, "[queryRecipeFiltrateList] result: " + adapter.getSelectedIds().toString());
            }
        });
    }

    /**
     * Maps status to a report code: status 1 reports 3, status 2 reports 1. Example: status 2 with
     * 4500 ms elapsed reports (1, 4500).
     */
    private void reportStayDuration() {
        long duration = SystemClock.elapsedRealtime() - startTime;
        switch (status) {
            case 1:
                DataReportHelper.reportRecipeFilterDuration(3, duration);
                break;
            case 2:
                DataReportHelper.reportRecipeFilterDuration(1, duration);
                break;
            // Status 0 means no response has been handled yet, so nothing is reported.
            default:
                break;
        }
    }

    private void showContent() {
        blankView.stopAnimation();
        divider.setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
        bottomLayout.setVisibility(VISIBLE);
    }

    private void showNetworkError() {
        // Status is set before the views change, so a later Done tap reports the failure code.
        status = 1;
        bottomLayout.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
        divider.setVisibility(GONE);
        BlankViewUtils.showNetworkButtonView(activity,
                blankView,
                R.drawable.ic_network_error,
                NetworkUtils2.getNetworkErrorTip(0),
                getContext().getString(R.string.error_network_lotties_path),
                getResources().getString(R.string.setting_up_the_network),
                getResources().getString(R.string.refresh),
                new BlankViewUtils.RefreshCallback() {
                    @Override
                    public void clickRefresh() {
                        // Refresh only repeats the request. The views change when its response is
                        // handled, as in loadData.
                        getRecipeFiltrateList();
                    }
                });
        blankView.startAnimation();
    }

    /**
     * Only code 200 posts the event, on the UI thread. Any other code shows a toast with the
     * matching error text.
     */
    private void submitFilter(List<Integer> ids) {
        RequestHelper.manageTags(ids, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                if (code == 200) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posts the submitted ids; status is read at response time.
                            RxBus.getInstance().post(new RecipeFilterEvent(ids, status));
                        }
                    });
                } else {
                    ToastUtils.showToast(activity, NetworkUtils2.getNetworkErrorTip(code));
                }

            }
        });
    }

    /**
     * Lets the host set the enabled state directly, apart from the adapter listener.
     */
    public void setResetEnable(boolean enable) {
        resetButton.setEnabled(enable);
    }
}
