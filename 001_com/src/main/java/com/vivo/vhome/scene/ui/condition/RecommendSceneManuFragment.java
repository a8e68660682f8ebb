/*
 * Lets the user name a recommended scene, pick its icon and save it, reading and changing the
 * scene info held by the host activity. onCreateView binds the views, fills the device list and
 * name from that scene info, wires clicks, then defers blur setup by 100 ms. The name field is
 * capped at 20 characters and drives whether the save button is enabled. Saving writes the name
 * into the scene info and calls SceneManager.addScene; on success it posts NormalEvent(4101),
 * reports, toasts and finishes the activity. Scroll, over-scroll and global-layout events all
 * recompute the bottom bar's blur through the shared blurHelper and blurCallback fields.
 */
package com.vivo.vhome.scene.ui.condition;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.vivo.vhome.permission.RxBusFragment;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneIconInfo;
import com.vivo.vhome.scene.ui.adapter.DevicePropertyAdapter;
import com.vivo.vhome.scene.widget.SceneIconRelativeLayout;
import com.vivo.vhome.ui.RecommendSceneCustomizeActivity;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FilterTextWatcher;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SceneIconPages;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

public class RecommendSceneManuFragment extends RxBusFragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreate; its getSceneInfo() is the single object this fragment fills
     * in and later hands to SceneManager.
     */
    private RecommendSceneCustomizeActivity activity;
    private RecyclerView recyclerView;
    private DevicePropertyAdapter adapter;
    private ImageView iconImageView;
    private VEditText sceneNameEdit;
    private RelativeLayout nameLayout;
    /**
     * Enabled only while the name is non-empty, and also disabled while a save request is pending.
     */
    private VButton startUpButton;
    /**
     * Kept in a field so both the icon-selected callback and the dialog's own button listener can
     * dismiss the same dialog.
     */
    protected Dialog dialog;
    private LinearLayout iconLayout;

    /**
     * This and blurCallback stay null until the delayed runnable in initBlur runs, which is why
     * globalLayoutListener checks both before use.
     */
    private NestedScrollViewScrollBlurHelper blurHelper; //模糊工具初始化
    private VFastNestedScrollView scrollView;
    private NestedScrollLayout nestedScrollLayout;
    private ScrollBlurListener blurCallback;

    private LinearLayout contentLayout;
    private HomeNavigationBar navigationBar;
    private VListHeading heading;

    /**
     * The bundle is empty and no arguments are read back; all scene data comes from the host
     * activity instead.
     */
    public static RecommendSceneManuFragment newInstance() {
        RecommendSceneManuFragment mainSceneFragment = new RecommendSceneManuFragment();
        Bundle bundle = new Bundle();
        mainSceneFragment.setArguments(bundle);
        return mainSceneFragment;
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // The cast throws if the fragment is hosted by any other activity type.
        activity = (RecommendSceneCustomizeActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        // The window's layout listener is removed when scrollView detaches (see initView); this
        // call only clears any listener left on the view's current observer.
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle guru) {
        View view = inflater.inflate(R.layout.fragment_recommend_scene_manu, viewGroup, false);

        setRegisterRxBus(true);

        // Order matters: initView must find the views before initAdapter sets the adapter on
        // recyclerView and loadSceneData writes into sceneNameEdit.
        initView(view);
        initAdapter();
        // Setting the title fires the name watcher, which toggles startUpButton, so this must run
        // after initView has assigned that button.
        loadSceneData();
        bindClickListeners();

        // Blur setup is posted with a delay rather than run here, because it needs the navigation
        // bar's measured height.
        initBlur();

        updateViewFillet();
        return view;
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        super.normalEvent(event);
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        // Reapplies the default card background to the name row whenever the base class refreshes
        // corner styling.
        BackgroundThemeUtils.setCardBackgroundDefault(nameLayout);
    }

    /**
     * 模糊初始化
     */
    private void initBlur() {
        // After 100 ms the bar has usually been measured; the bottom padding becomes bar height
        // plus dpToPx(12), e.g. a 150 px bar and 36 px give 186 px, so the last content can scroll
        // clear of the bar.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), navigationBar.getMeasuredHeight() + ScreenUtils2.dpToPx(12));
                //初始化模糊工具
                blurHelper = new NestedScrollViewScrollBlurHelper();
                blurCallback = new ScrollBlurListener() {
                    //模糊回调
                    @Override
                    public void onScrollTopCalculated(float blurAlpha) {
                    }

                    @Override
                    public void onScrollBottomCalculated(float blurAlpha) {
                        // One alpha value drives the bar's blur, its material alpha and its
                        // divider together, so all three fade in step.
                        navigationBar.setBlurAlpha(blurAlpha);
                        VBlurUtils.setMaterialAlpha(navigationBar, blurAlpha);
                        navigationBar.setDividerAlpha(blurAlpha);
                    }

                };
                nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollTranslated(float progress) {
                        // During over-scroll the translation progress is passed as well, so the
                        // blur follows the spring stretch and not only the scroll offset.
                        blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null, navigationBar, progress, blurCallback);
                    }

                    @Override
                    public void onContentScrollChanged(View target, int dx, int dy, int oldScrollX, int oldScrollY) {
                        // Content scrolls reported by the nested layout and plain scrollView
                        // scrolls both lead to the same recomputation with the same 12 dp margins.
                        blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null, navigationBar, blurCallback);
                    }

                    @Override
                    public void onOverScrollCancelled() {

                    }

                    @Override
                    public void onOverScrollEnded() {

                    }

                    @Override
                    public void onOverScrollStarted() {

                    }
                });

                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null, navigationBar, blurCallback);
                    }
                });
                //初始化模糊状态
                blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null, navigationBar, blurCallback);
            }
        }, 100);
    }


    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        iconImageView = (ImageView) view.findViewById(R.id.scene_icon_imageview);

        sceneNameEdit = (VEditText) view.findViewById(R.id.manual_scene_name_edittext);
        nameLayout = (RelativeLayout) view.findViewById(R.id.scene_name_layout);

        nestedScrollLayout = view.findViewById(R.id.nsl_content);
        scrollView = view.findViewById(R.id.scrollview);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        // The layout listener keeps the blur in step with size changes such as the list filling
        // in.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        scrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before adding keeps at most one registration per observer when the view
                // is attached again; detaching removes it from the window's observer.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                v.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        });
        contentLayout = view.findViewById(R.id.content_layout);

        heading = view.findViewById(R.id.heading);
        heading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        navigationBar = view.findViewById(R.id.bottom_layout);
        // Raised above its siblings so the bar draws over the scrolling content it blurs.
        navigationBar.bringToFront();
        navigationBar.setBlurEnabled(true);
        navigationBar.setDividerBottom(false);
        navigationBar.initDividerPaint();

        FilterTextWatcher watcher = new FilterTextWatcher(false, new FilterTextWatcher.FilterResultListener() {

            @Override
            public void onFilterResult(String str, boolean isFilter) {
                // Over 20 characters: toast, keep the first 20 and move the cursor to the end;
                // e.g. pasting 25 characters leaves 20. setText re-enters this watcher with the
                // shortened string.
                if (str.length() > 20) {
                    ToastUtils.showToast(getActivity(), activity.getResources().getString(R.string.maximum_number_reached));
                    str = str.substring(0, 20);
                    sceneNameEdit.setText(str);
                    sceneNameEdit.setSelection(sceneNameEdit.length());

                } else {
                    // When the watcher reports that filtering changed the text, the filtered
                    // string replaces what was typed, again with the cursor at the end.
                    if (isFilter) {
                        sceneNameEdit.setText(str);
                        sceneNameEdit.setSelection(sceneNameEdit.length());
                    }
                }

                // An empty name disables saving, so clearing the field greys out the button.
                if (TextUtils.isEmpty(str)) {
                    startUpButton.setEnabled(false);
                } else {
                    startUpButton.setEnabled(true);
                }
            }
        });

        sceneNameEdit.addTextChangedListener(watcher);
        startUpButton = (VButton) view.findViewById(R.id.start_up_scene_view);

        sceneNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus hides the keyboard; peekDecorView returns null if the window's
                // decor does not exist yet, in which case nothing is hidden.
                if (!hasFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) (activity).getSystemService(Context.INPUT_METHOD_SERVICE);
                    View mView = activity.getWindow().peekDecorView();
                    if (mView != null) {
                        inputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                    }
                }
            }
        });

        iconLayout = (LinearLayout) view.findViewById(R.id.scene_icon_layout);
    }

    private void initAdapter() {
        // Property checks are ignored here; the list only displays the scene's devices.
        adapter = new DevicePropertyAdapter(activity, new DevicePropertyAdapter.PropertyCheckListener() {
            @Override
            public void onPropertyChecked(DevicesBean data) {
            }
        }, 2);
        recyclerView.setAdapter(adapter);
    }

    private void loadSceneData() {
        // With no scene info the list and name stay empty.
        if (activity.getSceneInfo() != null) {
            adapter.setDevices(activity.getSceneInfo().getControlDeviceBean());
            sceneNameEdit.setText(activity.getSceneInfo().getTitle());
        }
    }

    private void bindClickListeners() {
        iconLayout.setOnClickListener(this);
        startUpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clearing focus triggers the focus listener above, which hides the soft keyboard before
        // any dialog or save.
        sceneNameEdit.clearFocus(); // 确保隐藏软键盘
        switch (v.getId()) {
            case R.id.scene_icon_layout:
                // No icon pages means there is nothing to pick, so no dialog is opened.
                if (SceneIconPages.paginate(8) == null || SceneIconPages.paginate(8).size() < 1) {
                    return;
                }
                SceneIconRelativeLayout sceneIconRelativeLayout = new SceneIconRelativeLayout(activity);
                sceneIconRelativeLayout.setOnSelectedCancelListener(new SceneIconRelativeLayout.OnIconSelectedListener() {
                    @Override
                    public void onIconSelected(SceneIconInfo sceneInfo) {
                        // A null selection just closes the dialog; otherwise the new icon URL is
                        // stored in the scene info and shown at once.
                        if (sceneInfo != null) {
                            activity.getSceneInfo().setIconUrl(sceneInfo.getIconUrl());
                            ImageLoadUtils.loadRoundOrRectImage(activity.getSceneInfo().getIconUrl(), iconImageView, true, null);
                        }
                        DialogHelper2.dismissDialog(dialog);
                    }
                });
                dialog = DialogHelper2.createCustomIconDialog(getActivity(), sceneIconRelativeLayout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        DialogHelper2.dismissDialog(dialog);
                    }
                });
                break;
            case R.id.start_up_scene_view:
                String sceneName = sceneNameEdit.getText().toString();
                // The button is normally disabled when the name is empty, but this check still
                // blocks an empty save.
                if (TextUtils.isEmpty(sceneName)) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.scene_name_is_null));
                    return;
                }
                activity.getSceneInfo().setSceneName(sceneName);
                // Disabled until the callback arrives so repeated taps cannot submit the same
                // scene twice.
                startUpButton.setEnabled(false);
                SceneManager.getInstance().addScene(activity.getSceneInfo(), new SceneManager.ResultCallback() {
                    @Override
                    public void onResponse(boolean success, String msg) {
                        VHomeLog.logInfo("RecommendSceneManuFragment", "success = " + success + "; msg=" + msg);
                        // Re-enabling is posted to the UI thread and rechecked there, since the
                        // activity may be destroyed by the time the runnable runs.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null && !getActivity().isDestroyed() && startUpButton != null) {
                                        startUpButton.setEnabled(true);
                                    }
                                }
                            });
                        }
                        if (success) {
                            // On success the event, report and finish happen even if the fragment
                            // is detached; only the toast needs isAdded().
                            RxBus.getInstance().post(new NormalEvent(4101));
                            DataReportHelper.reportSceneCreateSave(0, 2, activity.getSceneInfo(), AccountManager2.getInstance().getOpenId());
                            if (isAdded()) {
                                ToastUtils.showToast(getActivity(), activity.getResources().getString(R.string.save_success));
                            }
                            finishActivity();
                        } else if (isAdded()) {
                            // The server message is shown when present, otherwise the generic
                            // failure string.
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

    private void finishActivity() {
        // finish() is posted to the UI thread because the save callback's thread is not assumed.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });

        }
    }

    /**
     * Created with the fragment, so it exists before initView registers it; it does nothing until
     * initBlur's runnable has set the helper and callback.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //视图树监听，即时刷新模糊状态
            if (blurHelper != null && blurCallback != null) {
                blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), null, navigationBar, blurCallback);
            }
        }
    };
}
