/*
 * Shows the devices a scene controls and, for type 5, a push notification option whose on/off
 * state and text are written into the push bean taken from sceneData. The type comes from the
 * fragment arguments and decides whether the push row is visible. onCreateView builds the views,
 * then the adapter, then fills in state from sceneData, then binds clicks and sets up the header
 * blur. refreshPushState runs again each time the fragment is shown, so the list and the push row
 * follow sceneData. A cached dialog edits the push text, and the last blur alpha is kept for
 * onCancel.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.scene.model.SceneAction;
import com.vivo.vhome.scene.ui.adapter.DeviceListAdapter;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoMoveBoolButton;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.ScreenUtils2;

public class StatusConditionFragment extends BaseSceneEditFragment implements View.OnClickListener{

    private Context context;

    /**
     * Stays 4 when no arguments are set; only the value 5 turns on push handling in initView and
     * refreshPushState.
     */
    private int type = 4;

    private ShadowFrameLayout pushLayout;
    private TextView pushSummary;
    private VivoMoveBoolButton pushSwitch;
    /**
     * Set only by refreshPushState for type 5; while it is null, the switch and the dialog leave
     * the push data alone.
     */
    private SceneAction.PushBean pushBean;
    private DeviceListAdapter deviceAdapter;
    private RecyclerView recyclerView;
    /**
     * Created on the first tap of the summary and reused on later taps.
     */
    private Dialog pushDialog = null;
    private View rootView;
    private NestedScrollLayout nestedScrollLayout;
    private VFastNestedScrollView nestedScrollView;
    private LinearLayout contentLayout;
    /**
     * Kept so onCancel can restore the header to the alpha last computed while scrolling.
     */
    private float blurAlpha = 0;  //标题栏高斯模糊透明度

    /**
     * The type is stored under the key param1, which onCreate reads back.
     */
    public static StatusConditionFragment newInstance(int type) {
        StatusConditionFragment fragment = new StatusConditionFragment();
        Bundle args = new Bundle();
        args.putInt("param1", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            type = getArguments().getInt("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: refreshPushState uses deviceAdapter from setupAdapter and the push
        // views found in initView.
        initView(inflater);
        setupAdapter();
        refreshPushState();
        bindListeners();
        initData();
        return rootView;
    }

    private void initData() {
        // Posted so that blurLayout has been measured before its height is read.
        nestedScrollLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Without blurLayout nothing is set up, neither the top padding nor any scroll
                // listener, because this fragment has no titleView fallback.
                if (blurLayout == null){
                    return;
                }
                // The content starts below the header by the header's measured height, and the
                // bottom padding is set to 0.
                int topPadding = blurLayout.getMeasuredHeight();
                contentLayout.setPadding(
                        contentLayout.getPaddingLeft(),
                        topPadding,
                        contentLayout.getPaddingRight(),
                        0);

                // Stores the computed top alpha and applies it to the blur view, its material
                // layer and its divider.
                ScrollBlurListener blurCallback = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float topAlpha) {
                        blurAlpha = topAlpha;
                        blurLayout.setBlurAlpha(blurAlpha); //设置blurview透明度
                        VBlurUtils.setMaterialAlpha(blurLayout, blurAlpha); //设置底部模糊层的透明度
                        blurLayout.setDividerAlpha(blurAlpha);  //设置黑线的透明底
                    }

                    @Override
                    public void onScrollBottomCalculated(float alpha) {
                        //blur bottomblur
                    }
                };
                NestedScrollViewScrollBlurHelper scrollBlur = new NestedScrollViewScrollBlurHelper();
                nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollStarted() {
                    }

                    @Override
                    public void onOverScrollTranslated(float deltaX) {
                        // Over-scroll translation also passes deltaX; the two plain scroll
                        // callbacks below make the same call without it, and all three share one
                        // helper and one callback.
                        scrollBlur.calculateBlur(nestedScrollView,
                                ScreenUtils2.dpToPx(12), 0, blurLayout,
                                null, deltaX, blurCallback);
                    }

                    @Override
                    public void onContentScrollChanged(View target, int l, int t, int oldl, int oldt) {
                        scrollBlur.calculateBlur(nestedScrollView,
                                ScreenUtils2.dpToPx(12), 0, blurLayout,
                                null, blurCallback);
                    }

                    @Override
                    public void onOverScrollEnded() {

                    }

                    @Override
                    public void onOverScrollCancelled() {

                    }
                });
                nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        scrollBlur.calculateBlur(nestedScrollView,
                                ScreenUtils2.dpToPx(12), 0, blurLayout,
                                null, blurCallback);
                    }
                });
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the devices and the push state from sceneData whenever the fragment becomes
        // visible again.
        if (!hidden) {
            refreshPushState();
        }
    }

    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_scene_condition_select_status,null);
        nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);
        contentLayout = rootView.findViewById(R.id.content_layout);
        recyclerView = rootView.findViewById(R.id.scenConditionRecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        pushLayout = rootView.findViewById(R.id.push_layout);

        // only type 5 shows the push option
        switch (type) {
            case 5:
                pushLayout.setVisibility(View.VISIBLE);
                break;
            // A type listed in neither group keeps the visibility the layout file gives the push
            // row.
            case 0:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                pushLayout.setVisibility(View.GONE);
                break;
        }

        pushSummary = rootView.findViewById(R.id.push_summary_title);
        pushSwitch = rootView.findViewById(R.id.push_bt_switch);
        pushSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedAdapter() {
            @Override
            public void onCompatCheckedChanged(VLoadingMoveBoolButton buttonView, boolean isChecked) {
                // Toggles made before a push bean exists are ignored.
                if (pushBean == null) {
                    return;
                }

                // Reads the switch's own isOn state instead of the isChecked argument; on is
                // stored as 1 and off as 0.
                if (pushSwitch.isOn()) {
                    pushBean.setEnable(1);
                } else {
                    pushBean.setEnable(0);
                }
            }
        });
    }

    private void setupAdapter() {
        // Must exist before refreshPushState runs, since that method passes it the control
        // devices.
        deviceAdapter = new DeviceListAdapter(context);
        recyclerView.setAdapter(deviceAdapter);
    }

    private void refreshPushState() {
        // Without sceneData nothing is refreshed, and the list and the push row stay as they were.
        if (sceneData != null) {
            deviceAdapter.setDevices(sceneData.getControlDeviceBean());

            // A push bean is created only when none exists yet. That bean is enabled and has the
            // default content; an existing bean is kept, so earlier edits to the switch and text
            // survive the fragment being shown again.
            if (type == 5) {
                if (sceneData.getPushBean() == null) {
                    SceneAction.PushBean pushBean = new SceneAction.PushBean();
                    pushBean.setEnable(1);
                    pushBean.setContent(getString(R.string.push_content));
                    sceneData.setPushBean(pushBean);
                }

                this.pushBean = sceneData.getPushBean();
                // An empty content leaves the summary text unchanged instead of clearing it.
                if (this.pushBean != null && (!TextUtils.isEmpty(this.pushBean.getContent()))) {
                    pushSummary.setText(this.pushBean.getContent());
                }
                // Only an enable value of 1 turns the switch on; 0 or any other value leaves it
                // off.
                if (sceneData.getPushBean().getEnable() == 1) {
                    pushSwitch.setChecked(true);
                } else {
                    pushSwitch.setChecked(false);
                }
            }
        }
    }

    private void bindListeners() {
        pushSummary.setOnClickListener(this);
    }

    private void dismissDialog(Dialog dialog) {
        // Accepts null and cancels the dialog only while it is showing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.push_summary_title:
                // The dialog is built only on the first tap; later taps call show on the cached
                // instance.
                if (pushDialog == null) {
                    pushDialog = DialogHelper2.createPushContentDialog(createActivity,
                            new DialogHelper2.CheckBoxListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String pushContent = getText();
                                    // Empty input closes the dialog without touching the bean or
                                    // the summary.
                                    if (TextUtils.isEmpty(pushContent)) {
                                        dismissDialog(pushDialog);
                                        return;
                                    }

                                    // Stores the new text in pushBean and shows the stored value;
                                    // without a bean the text is discarded and the dialog still
                                    // closes.
                                    if (pushBean != null) {
                                        pushBean.setContent(pushContent);
                                        pushSummary.setText(pushBean.getContent());
                                    }
                                    dismissDialog(pushDialog);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissDialog(pushDialog);
                                }
                            });
                } else {
                    pushDialog.show();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog if it is still showing when the view is torn down; the field keeps the
        // instance for later taps.
        dismissDialog(pushDialog);
    }

    @Override
    public void onCancel() {
        // Reapplies the stored alpha only when blurLayout exists, just as initData skips blur
        // setup without it.
        if (blurLayout != null) {
            //blur topblur
            blurLayout.setBlurAlpha(blurAlpha); //设置blurview透明度
            VBlurUtils.setMaterialAlpha(blurLayout, blurAlpha); //设置底部模糊层的透明度
            blurLayout.setDividerAlpha(blurAlpha);  //设置黑线的透明底
        }
    }
}
