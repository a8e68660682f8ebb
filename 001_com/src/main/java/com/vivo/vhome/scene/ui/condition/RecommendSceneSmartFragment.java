/*
 * Drives the screen for saving a recommended smart scene whose data object is held by the host
 * activity, read through getSceneInfo(). onCreateView builds the views, attaches the condition and
 * result adapters, copies the scene's devices, name, push settings, relation and effective time
 * into the widgets, and only then registers click handlers. Clicks on the push summary, condition
 * row and icon row open dialogs whose choices are written straight back into that scene object.
 * The time row starts a separate chooser whose result comes back through onActivityResult. The
 * start button copies the remaining widget state into the scene, submits it to SceneManager and
 * closes the activity once the save succeeds.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneAction.PushBean;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.model.SceneIconInfo;
import com.vivo.vhome.scene.ui.adapter.DeviceConditionAdapter;
import com.vivo.vhome.scene.ui.adapter.DevicePropertyAdapter;
import com.vivo.vhome.scene.widget.SceneIconRelativeLayout;
import com.vivo.vhome.ui.RecommendSceneCustomizeActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoMoveBoolButton;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FilterTextWatcher;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.SceneIconPages;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;

/**
 * Every handled click first clears focus from the name field, and that focus change hides the soft
 * keyboard.
 */
public class RecommendSceneSmartFragment extends Fragment implements View.OnClickListener {

    private VEditText nameEdit;
    private VButton startButton;
    private ImageView iconImage;
    private TextView timeText;
    private RecyclerView conditionRecycler;
    private RecyclerView resultRecycler;
    private VFastNestedScrollView scrollView;

    private RecommendSceneCustomizeActivity activity;
    private DeviceConditionAdapter conditionAdapter;
    private DevicePropertyAdapter resultAdapter;
    private RelativeLayout timeLayout;
    private RelativeLayout conditionLayout;
    private LinearLayout iconLayout;
    private RelativeLayout pushLayout;
    /**
     * Relation between the trigger conditions as shown by the label mapping: 0 shows the
     * either-satisfies text and 1 shows the both-satisfies text; it stays 0 when the scene has no
     * device bean.
     */
    private int deviceRelation;
    private VEditText pushTitleEdit;
    private VivoMoveBoolButton pushSwitch;
    /**
     * Rebuilt on every icon-row click, unlike the push and condition dialogs, which are created
     * once and then reused.
     */
    protected Dialog iconDialog;
    private Dialog conditionDialog;
    private TextView conditionText;
    /**
     * Same object as the scene's push bean once fillSceneData has run, so text saved from the push
     * dialog lands directly in the scene data.
     */
    private PushBean pushBean;
    private Dialog pushDialog;
    private VListHeading ifHeading;
    private VListHeading executeHeading;

    /**
     * The arguments bundle is empty; the fragment reads all of its data from the host activity
     * instead.
     */
    public static RecommendSceneSmartFragment newInstance() {
        RecommendSceneSmartFragment recommendSceneSmartFragment = new RecommendSceneSmartFragment();
        Bundle args = new Bundle();
        recommendSceneSmartFragment.setArguments(args);
        return recommendSceneSmartFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a RecommendSceneCustomizeActivity; any other host
        // throws ClassCastException here.
        activity = (RecommendSceneCustomizeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must be found before adapters attach to the recyclers, and data is
        // filled before click listeners are bound.
        View view = inflater.inflate(R.layout.fragment_recommend_scene_smart, container, false);
        initView(view);
        bindAdapters();
        fillSceneData();
        bindListeners();
        return view;
    }

    private void initView(View view) {
        conditionRecycler = view.findViewById(R.id.reConditionRecyclerview);
        conditionRecycler.setLayoutManager(new LinearLayoutManager(activity));
        resultRecycler = view.findViewById(R.id.reResultRecyclerview);
        resultRecycler.setLayoutManager(new LinearLayoutManager(activity));
        nameEdit = view.findViewById(R.id.scene_name_edittext);
        startButton = view.findViewById(R.id.start_up_scene_view);
        iconImage = view.findViewById(R.id.scene_icon_imageview);
        scrollView = view.findViewById(R.id.scrollview);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        ifHeading = view.findViewById(R.id.heading_if);
        ifHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        executeHeading = view.findViewById(R.id.heading_execute);
        executeHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        // Caps the name at 20 characters and keeps the start button disabled while the name is
        // empty. For example, pasting 25 characters shows a toast, keeps the first 20, moves the
        // cursor to the end and enables the button. When the watcher reports that it filtered the
        // text, the filtered text is written back the same way.
        FilterTextWatcher limitNumberWatcher = new FilterTextWatcher(false, new FilterTextWatcher.FilterResultListener() {
            @Override
            public void onFilterResult(String filterText, boolean isFilter) {
                // Scene name is limited to 20 characters
                if (filterText.length() > 20) {

                    ToastUtils.showToast(getActivity(),activity.getResources().getString(R.string.maximum_number_reached));

                    // The cut text is reassigned here so the emptiness check below tests the
                    // shortened value.
                    filterText = filterText.substring(0, 20);
                    nameEdit.setText(filterText);
                    nameEdit.setSelection(nameEdit.length());
                } else if (isFilter) {
                    nameEdit.setText(filterText);
                    nameEdit.setSelection(nameEdit.length());
                }
                if (TextUtils.isEmpty(filterText)) {
                    startButton.setEnabled(false);
                } else {
                    startButton.setEnabled(true);
                }
            }
        });
        timeText = view.findViewById(R.id.effect_time_textview);
        nameEdit.addTextChangedListener(limitNumberWatcher);
        timeLayout = view.findViewById(R.id.scene_time_layout);
        conditionLayout = view.findViewById(R.id.condition_layout);
        pushTitleEdit = view.findViewById(R.id.push_summary_title);
        pushSwitch = view.findViewById(R.id.push_bt_switch);
        pushLayout = view.findViewById(R.id.push_layout);
        conditionText = view.findViewById(R.id.smart_con_textview);
        // Losing focus hides the keyboard; peekDecorView returns null when the window has no decor
        // view yet, so that case is skipped.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager)
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View peekView = activity.getWindow().peekDecorView();
                    if (peekView != null) {
                        imm.hideSoftInputFromWindow(peekView.getWindowToken(), 0);
                    }
                }
            }
        });
        iconLayout = view.findViewById(R.id.scene_icon_layout);
    }

    private void bindAdapters() {
        // Both adapters get the trailing argument 2 and listeners that do nothing, so checking an
        // item has no effect on this screen.
        conditionAdapter = new DeviceConditionAdapter(activity, new DeviceConditionAdapter.DeviceCheckListener() {
            @Override
            public void onDeviceChecked(DevicesBean bean) {
            }
        }, 2);
        conditionRecycler.setAdapter(conditionAdapter);
        resultAdapter = new DevicePropertyAdapter(activity, new DevicePropertyAdapter.PropertyCheckListener() {
            @Override
            public void onPropertyChecked(DevicesBean bean) {
            }
        }, 2);
        resultRecycler.setAdapter(resultAdapter);
    }

    /**
     * When getSceneInfo() is null, nothing is filled and every widget keeps its layout defaults.
     */
    private void fillSceneData() {
        if (activity.getSceneInfo() != null) {
            conditionAdapter.setDevices(activity.getSceneInfo().getConditionDeviceBean());
            resultAdapter.setDevices(activity.getSceneInfo().getControlDeviceBean());
            nameEdit.setText(activity.getSceneInfo().getTitle());
            // A scene without push settings gets a default bean that is enabled, with the stock
            // push content. Storing it on the scene means the start button later finds a non-null
            // bean and syncs the switch into it.
            if (activity.getSceneInfo().getPushBean() == null) {
                PushBean pushBean = new PushBean();
                pushBean.setEnable(1);
                pushBean.setContent(getString(R.string.push_content));
                activity.getSceneInfo().setPushBean(pushBean);
            }
            pushBean = activity.getSceneInfo().getPushBean();
            pushTitleEdit.setText(activity.getSceneInfo().getPushBean().getContent());
            if (activity.getSceneInfo().getPushBean().getEnable() == 1) {
                pushSwitch.setChecked(true);
            } else {
                pushSwitch.setChecked(false);
            }
            // With no device bean, deviceRelation stays 0 and the condition label is not changed.
            // Any value other than 0 or 1 also leaves the label untouched.
            if (activity.getSceneInfo().getDeviceBean() != null) {
                deviceRelation = activity.getSceneInfo().getDeviceBean().getDeviceRelation();
                if (deviceRelation == 0) {
                    conditionText.setText(activity.getText(R.string.either_satisfy_scene));
                } else if (deviceRelation == 1) {
                    conditionText.setText(activity.getText(R.string.both_satisfy_scene));
                }
            }
            timeText.setText(SceneUtils.formatEffectiveTime(activity.getSceneInfo(), getActivity()));
        }
    }


    private void bindListeners() {
        iconLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        conditionLayout.setOnClickListener(this);
        pushTitleEdit.setOnClickListener(this);
    }

    /**
     * Accepts null and does nothing unless the dialog is currently showing; it cancels instead of
     * dismissing, so any cancel listener also runs.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        nameEdit.clearFocus();
        switch (v.getId()) {
            case R.id.start_up_scene_view: {
                // An empty name stops the save with a toast. The text watcher normally keeps the
                // button disabled in that case, so this check only guards clicks that get past it.
                String sceneName = nameEdit.getText().toString();
                if (TextUtils.isEmpty(sceneName)) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.scene_name_is_null));
                    return;
                }
                // The switch state is copied into the scene only now, at save time; toggling it
                // earlier changes nothing in the data.
                if (activity.getSceneInfo().getPushBean() != null) {
                    if (pushSwitch.isChecked()) {
                        activity.getSceneInfo().getPushBean().setEnable(1);
                    } else {
                        activity.getSceneInfo().getPushBean().setEnable(0);
                    }
                }

                if (activity.getSceneInfo().getDeviceBean() != null) {
                    activity.getSceneInfo().getDeviceBean().setDeviceRelation(deviceRelation);
                }

                activity.getSceneInfo().setSceneName(sceneName);
                // The button is disabled to block repeat submissions while the request runs, and
                // the callback turns it back on whatever the outcome.
                startButton.setEnabled(false);
                SceneManager.getInstance().addSceneWithCheck(activity.getSceneInfo(), new SceneManager.ResultCallback() {
                    @Override
                    public void onResponse(boolean success, String msg) {
                        VHomeLog.logInfo("RecommendSceneSmartFragment", "success = " + success + "; msg=" + msg);
                        // The re-enable is posted to the UI thread, and it is skipped if the
                        // activity is gone by the time the callback or the posted task runs.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null && !getActivity().isDestroyed()&& null != startButton) {
                                        startButton.setEnabled(true);
                                    }
                                }
                            });
                        }
                        // On success the fragment posts event 4101 on the bus, reports the click
                        // with the scene and the account's open id, shows a toast if it is still
                        // attached, then closes the activity. On failure it shows the server
                        // message, or the generic failure text when that message is empty.
                        if (success) {
                            RxBus.getInstance().post(new NormalEvent(4101));
                            DataReportHelper.reportSceneClick(0,
                                    2,
                                    activity.getSceneInfo(),
                                    AccountManager2.getInstance().getOpenId());
                            if (isAdded()) {
                                ToastUtils.showToast(getActivity(),activity.getResources().getString(R.string.save_success));
                            }
                            finishActivity();

                        } else {
                            if (isAdded()) {
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtils.showToast(getActivity(),getString(R.string.save_fail));
                                } else {
                                    ToastUtils.showToast(getActivity(), msg);
                                }
                            }
                        }
                    }

                });
                break;
            }
            case R.id.push_summary_title: {
                // The first click only builds the dialog through the helper; later clicks reuse
                // the same instance and call show() on it.
                if (pushDialog == null) {
                    pushDialog = DialogHelper2.createPushContentDialog(getActivity(), new DialogHelper2.CheckBoxListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming empty content closes the dialog and leaves the stored
                            // push content unchanged.
                            String content = getText();
                            if (TextUtils.isEmpty(content)) {
                                if (pushDialog != null) {
                                    dismissDialog(pushDialog);
                                }
                                return;
                            }
                            // Writes through pushBean, so this relies on fillSceneData having set
                            // it; a null scene would leave it null.
                            pushBean.setContent(content);
                            pushTitleEdit.setText(pushBean.getContent());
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
            case R.id.condition_layout: {
                if (conditionDialog == null) {
                    // The first click only builds the dialog; later clicks show the cached one
                    // again, so the choice made here persists through deviceRelation.
                    conditionDialog = DialogHelper2.createConditionDialog(getContext(), 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog(conditionDialog);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The option index is inverted into a relation value: choosing index 0
                            // stores relation 1 (both satisfy), and any other index stores 0
                            // (either satisfies). The field, the label and the scene's device bean
                            // are updated together.
                            if (which == 0) {
                                deviceRelation = 1;
                                conditionText.setText(activity.getText(R.string.both_satisfy_scene));
                                if (activity.getSceneInfo().getDeviceBean() != null) {
                                    activity.getSceneInfo().getDeviceBean().setDeviceRelation(1);
                                }
                            } else {
                                deviceRelation = 0;
                                conditionText.setText(activity.getText(R.string.either_satisfy_scene));
                                if (activity.getSceneInfo().getDeviceBean() != null) {
                                    activity.getSceneInfo().getDeviceBean().setDeviceRelation(0);
                                }
                            }
                            dismissDialog(conditionDialog);
                        }
                    });
                } else {
                    conditionDialog.show();
                }
                break;
            }
            case R.id.scene_time_layout: {
                // Starts the time chooser with the scene's current effective time; its result is
                // handled in onActivityResult.
                IntentUtils2.gotoEffectiveTimeChoose(this, activity.getSceneInfo().getEffectiveTimeData(), 2);
                break;
            }
            case R.id.scene_icon_layout: {
                // Paging the icons by 8 must give at least one page; otherwise the click does
                // nothing and no dialog is created.
                if (SceneIconPages.paginate(8) == null || SceneIconPages.paginate(8).size() < 1) {
                    return;
                }

                SceneIconRelativeLayout sceneIconLayout = new SceneIconRelativeLayout(activity);
                sceneIconLayout.setOnSelectedCancelListener(new SceneIconRelativeLayout.OnIconSelectedListener() {

                    @Override
                    public void onIconSelected(SceneIconInfo selectedIcon) {
                        // A null selection leaves the icon unchanged but still closes the dialog.
                        if (selectedIcon != null) {
                            activity.getSceneInfo().setIconUrl(selectedIcon.getIconUrl());
                            ImageLoadUtils.loadRoundOrRectImage(activity.getSceneInfo().getIconUrl(), iconImage, true, null);
                        }
                        DialogHelper2.dismissDialog(iconDialog);
                    }
                });

                iconDialog = DialogHelper2.createCustomIconDialog(getActivity(), sceneIconLayout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogHelper2.dismissDialog(iconDialog);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and only when the extra named
        // sceneTimeBean holds an EffectiveTimeBean; anything else is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Serializable timeBean = IntentUtils2.getSerializableExtraSafe(data, "sceneTimeBean");
            if (timeBean instanceof SceneData.EffectiveTimeBean) {
                SceneData.EffectiveTimeBean timeData = (SceneData.EffectiveTimeBean) timeBean;
                activity.getSceneInfo().setEffectiveTimeData(timeData);
                // The label is rebuilt from the whole scene, in the same way fillSceneData first
                // set it.
                timeText.setText(SceneUtils.formatEffectiveTime(activity.getSceneInfo(), getActivity()));
            }
        }
    }

    /**
     * Posts finish() to the activity's UI thread so that the save callback can call this from
     * whatever thread it runs on. It does nothing once the activity field is null.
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

    @Override
    public void onDestroy() {
        // dismissDialog skips dialogs that are null or not showing, so dialogs that were never
        // opened are safe here.
        super.onDestroy();
        // Dismisses any showing condition, push and icon dialogs before the fragment goes away.
        dismissDialog(conditionDialog);
        dismissDialog(pushDialog);
        dismissDialog(iconDialog);
    }
}
