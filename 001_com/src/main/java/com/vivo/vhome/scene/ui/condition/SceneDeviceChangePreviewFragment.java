/*
 * Edits a scene that is triggered by device state changes and saves it through SceneManager.
 * onCreateView inflates the layout and builds two list adapters, one for condition devices and one
 * for controlled devices. It then copies the inherited sceneData into those adapters and into the
 * name, push and relation widgets, and wires click and scroll-blur listeners. User edits are
 * written straight back into sceneData, and most of them end with a checkSceneData call. The host
 * activity switches a multi-select mode through onStatusChanged and onSceneSaved, and the fragment
 * reports checked-item counts back through createActivity. Saving validates the scene, then adds
 * or updates it and handles the outcome in one shared callback.
 */
package com.vivo.vhome.scene.ui.condition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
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
import com.vivo.vhome.scene.model.SceneAction;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.adapter.DeviceConditionAdapter;
import com.vivo.vhome.scene.ui.adapter.DevicePropertyAdapter;
import com.vivo.vhome.scene.ui.widget.SceneDeviceSelectedLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoMoveBoolButton;
import com.vivo.vhome.utils.SceneIconPages;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FilterTextWatcher;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IntentUtils2;

import java.io.Serializable;
import java.util.List;

/**
 * Edits a device-change scene: its name, icon, condition devices, control devices, condition
 * relation, effective time and push message. sceneData, createActivity, iconView and blurLayout
 * are not declared here and are inherited from the base class.
 */
public class SceneDeviceChangePreviewFragment extends BaseSceneEditFragment implements View.OnClickListener {


    private RecyclerView conditionRecyclerView;
    private RecyclerView resultRecyclerView;
    private DeviceConditionAdapter conditionAdapter;
    private DevicePropertyAdapter resultAdapter;

    private TextView addConditionTextView;
    private TextView addResultTextView;
    private ImageView conditionAddImageView;
    private ImageView resultAddImageView;
    private VListHeading ifHeading, executeHeading;

    private Dialog relationDialog;

    private TextView repeatTimeTextView;
    private VEditText pushSummaryEditText;
    private View rootView;
    /**
     * Set to the host activity in onCreate and used for adapters, string lookups and the input
     * method service, so it is null until onCreate has run.
     */
    private Context context;
    private VEditText sceneNameEditText;
    private VivoMoveBoolButton pushSwitch;

    /**
     * Taken from sceneData in fillData; the push-content dialog writes new text into this object.
     * Null when the scene has no push settings, in which case the push card is hidden.
     */
    private SceneAction.PushBean pushBean;

    private TextView conRelationTextView;//逻辑关系
    private Dialog pushDialog = null;

    /**
     * Number of checked condition rows while in multi-select mode. The adapter check callback and
     * long-press change it, every onStatusChanged call resets it to zero, and each change is sent
     * to createActivity.
     */
    private int selectedConditionCount = 0;
    /**
     * Same bookkeeping as selectedConditionCount, but for the controlled-device list.
     */
    private int selectedControlCount = 0;
    /**
     * True only after onStatusChanged(1) and until onStatusChanged(0); while it is false the check
     * callbacks and onSceneSaved return without doing anything.
     */
    private boolean editMode;
    private RelativeLayout takeEffectLayout;
    private LinearLayout pushLayout;
    private NestedScrollLayout nestedScrollLayout;
    private VFastNestedScrollView scrollView;
    private RelativeLayout conditionRelationshipLayout, addConLayout, addResultLayout;
    private LinearLayout contentLayout, editHeadLayout;
    /**
     * Last alpha reported by the top-scroll blur callback, kept so that onCancel can restore the
     * header to the same blur level.
     */
    private float mBlurAlpha = 0;

    public static SceneDeviceChangePreviewFragment newInstance() {
        SceneDeviceChangePreviewFragment fragment = new SceneDeviceChangePreviewFragment();
        // The argument bundle stays empty; nothing in this class reads fragment arguments.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Needed for normalEvent to receive events; the matching unregister is in onDestroy.
        RxBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: fillData fills adapters that initAdapters creates, and bindListeners and
        // initScrollBlur use views that initViews looks up, so initViews must run first.
        initViews(inflater);
        initAdapters();
        fillData();
        bindListeners();
        checkSceneData();
        initScrollBlur();
        return rootView;
    }

    /**
     * Posted so that blurLayout has been measured before its height is read. Content gets a top
     * padding equal to that height so that it starts below the blurred header. The blur is
     * recomputed from two sources: the spring layout's nested-scroll callbacks and the scroll
     * view's own scroll changes. All three calls pass the same 12dp value, so change them
     * together.
     */
    private void initScrollBlur() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (blurLayout == null) {
                    return;
                }
                final int blurLayoutHeight = blurLayout.getMeasuredHeight();
                contentLayout.setPadding(contentLayout.getPaddingLeft(), blurLayoutHeight, contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
                final ScrollBlurListener callback = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float alpha) {
                        mBlurAlpha = alpha;
                        blurLayout.setBlurAlpha(alpha);
                        VBlurUtils.setMaterialAlpha(blurLayout, alpha);
                        blurLayout.setDividerAlpha(alpha);
                    }

                    @Override
                    public void onScrollBottomCalculated(float alpha) {
                    }
                };
                NestedScrollViewScrollBlurHelper nestedScrollViewScrollBlur = new NestedScrollViewScrollBlurHelper();
                nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollTranslated(float v) {
                        nestedScrollViewScrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, v, callback);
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

                    @Override
                    public void onContentScrollChanged(View v, int x, int y, int lastX, int lastY) {
                        nestedScrollViewScrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, callback);
                    }
                });
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int x, int y, int lastX, int lastY) {
                        nestedScrollViewScrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, callback);
                    }
                });

            }
        });
    }

    private void initViews(LayoutInflater inflater) {
        // Inflated without a parent, so the root keeps no layout params from the container;
        // rootView is what onCreateView returns.
        rootView = inflater.inflate(R.layout.device_change_preview, null);

        ifHeading = rootView.findViewById(R.id.heading_if);
        ifHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        executeHeading = rootView.findViewById(R.id.heading_execute);
        executeHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        addConditionTextView = rootView.findViewById(R.id.add_condition);
        addResultTextView = rootView.findViewById(R.id.add_result_tv);
        scrollView = rootView.findViewById(R.id.scrollView);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        nestedScrollLayout = rootView.findViewById(R.id.nsl_content);
        contentLayout = rootView.findViewById(R.id.content_layout);
        editHeadLayout = rootView.findViewById(R.id.edit_head_layout);
        resultAddImageView = rootView.findViewById(R.id.resultAddImageView);
        conditionAddImageView = rootView.findViewById(R.id.conditionAddImageView);
        // Must come after both add icons and both add labels are looked up, because it tints all
        // four.
        initTintColors();
        conditionRecyclerView = rootView.findViewById(R.id.devChangeConRecyclerview);
        resultRecyclerView = rootView.findViewById(R.id.addResultRecyclerview);
        conditionRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        sceneNameEditText = rootView.findViewById(R.id.sceneNameEditText);
        sceneNameEditText.setBackgroundStrokeColors(0, 0);

        repeatTimeTextView = rootView.findViewById(R.id.repeatTimeTextView);
        pushSummaryEditText = rootView.findViewById(R.id.push_summary_title);
        pushSwitch = rootView.findViewById(R.id.push_bt_switch);
        pushLayout = rootView.findViewById(R.id.push_layout);
        FilterTextWatcher filterTextWatcher = new FilterTextWatcher(false, new FilterTextWatcher.FilterResultListener() {
            @Override
            public void onFilterResult(String content, boolean isAllowed) {
                // Names are capped at 20 characters: a 23-character entry is cut to its first 20
                // and a toast is shown. Shorter text is written back only when the filter allows
                // it, and the cursor then goes to the end.
                if (content.length() > 20) {
                    ToastUtils.showToast(createActivity, createActivity.getResources().getString(R.string.maximum_number_reached));
                    String newStr = content.substring(0, 20);
                    sceneNameEditText.setText(newStr);
                    //将光标移至文字末尾
                    sceneNameEditText.setSelection(sceneNameEditText.length());
                } else if (isAllowed) {
                    sceneNameEditText.setText(content);
                    //将光标移至文字末尾
                    sceneNameEditText.setSelection(sceneNameEditText.length());
                }
                // Runs on every filtered change, so sceneData always holds the current name even
                // before a save.
                if (sceneData != null) {
                    sceneData.setSceneName(getSceneName());
                }
                checkSceneData();
            }
        });
        sceneNameEditText.addTextChangedListener(filterTextWatcher);
        takeEffectLayout = rootView.findViewById(R.id.take_effect_layout);
        iconView = rootView.findViewById(R.id.sceneIconImageView);
        // The icon is loaded only when the scene already has an icon URL; otherwise the layout's
        // default image stays.
        if (sceneData != null) {
            if (!TextUtils.isEmpty(sceneData.getIconUrl())) {
                ImageLoadUtils.loadRoundOrRectImage(sceneData.getIconUrl(), iconView, true, null);
            }
        }
        conditionRelationshipLayout = rootView.findViewById(R.id.condition_relationship_layout);
        addConLayout = rootView.findViewById(R.id.add_con_layout);
        addResultLayout = rootView.findViewById(R.id.add_result_layout);
        conRelationTextView = rootView.findViewById(R.id.con_relation_textview);
        // Called before initAdapters, so conditionAdapter is still null here; updateViewFillet
        // checks for that.
        updateViewFillet();
        if (sceneData != null) {
            if (!TextUtils.isEmpty(sceneData.getSceneName())) {
                // The name watcher is already attached, so this setText goes through it like a
                // user edit.
                sceneNameEditText.setText(sceneData.getSceneName());
            }
        }
        sceneNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When the name field loses focus, the soft keyboard is hidden using the decor
                // view's window token. If the decor view does not exist yet, peekDecorView returns
                // null and nothing happens.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View v = createActivity.getWindow().peekDecorView();
                    if (null != v) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });


        AccessibilityUtils.setClickActionLabel(iconView, getString(R.string.talkback_choose_image));
        AccessibilityUtils.setRoleDescription(iconView, " ");
    }

    @Override
    public void onSceneReady() {
        // Scrolls the content back to the top once the host reports that the scene is ready.
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Recolors the two add icons and add labels with the current theme color by setting a color
     * filter on each icon's background drawable. It runs again when the theme event arrives in
     * normalEvent.
     */
    private void initTintColors() {
        Drawable tintDrawable = conditionAddImageView.getBackground();
        final int themeColor = BackgroundThemeUtils.getThemeColor();
        tintDrawable.setColorFilter(new SimpleColorFilter(themeColor));
        conditionAddImageView.setBackground(tintDrawable);
        addConditionTextView.setTextColor(themeColor);

        Drawable tintDrawable2 = resultAddImageView.getBackground();
        tintDrawable2.setColorFilter(new SimpleColorFilter(themeColor));
        resultAddImageView.setBackground(tintDrawable2);
        addResultTextView.setTextColor(themeColor);
    }

    private void initAdapters() {
        conditionAdapter = new DeviceConditionAdapter(context, new DeviceConditionAdapter.DeviceCheckListener() {
            @Override
            public void onDeviceChecked(DevicesBean devicesBean) {
                // Taps only change the counts in multi-select mode; outside that mode the check
                // state is not tracked here.
                if (!editMode) {
                    return;
                }
                if (devicesBean.isChecked()) {
                    selectedConditionCount++;
                } else {
                    selectedConditionCount--;
                }
                createActivity.updateSelectedCondtionDeviceCount(selectedConditionCount);
            }
        }, 2);

        conditionAdapter.setLongClickListener(new DeviceConditionAdapter.DeviceLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // A long-press enters multi-select mode with the pressed row already checked.
                // onStatusChanged(1) zeroes both counts, so the increment must come after it to
                // leave the count at 1.
                sceneNameEditText.clearFocus();
                createActivity.setEditMode(true);
                onStatusChanged(1);
                selectedConditionCount++;
                conditionAdapter.checkItem(position);
                createActivity.updateSelectedCondtionDeviceCount(selectedConditionCount);
            }
        });

        resultAdapter = new DevicePropertyAdapter(context, new DevicePropertyAdapter.PropertyCheckListener() {
            @Override
            public void onPropertyChecked(DevicesBean devicesBean) {
                if (!editMode) {
                    return;
                }
                if (devicesBean.isChecked()) {
                    selectedControlCount++;
                } else {
                    selectedControlCount--;
                }
                createActivity.updateSelectedControlDeviceCount(selectedControlCount);
            }
        }, 2);

        resultAdapter.setLongClickListener(new DevicePropertyAdapter.PropertyLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // Same sequence as the condition long-press, applied to the control list and
                // selectedControlCount.
                sceneNameEditText.clearFocus();
                createActivity.setEditMode(true);
                onStatusChanged(1);
                selectedControlCount++;
                resultAdapter.checkItem(position);
                createActivity.updateSelectedControlDeviceCount(selectedControlCount);
            }
        });

        conditionRecyclerView.setAdapter(conditionAdapter);
        resultRecyclerView.setAdapter(resultAdapter);
    }

    private void fillData() {
        // Without sceneData the widgets keep their layout defaults and both lists stay empty.
        if (sceneData == null) {
            return;
        }
        conditionAdapter.setDevices(sceneData.getConditionDeviceBean());
        resultAdapter.setDevices(sceneData.getControlDeviceBean());
        pushBean = sceneData.getPushBean();
        if (pushBean == null) {
            // Scenes with no push settings show no push card at all.
            pushLayout.setVisibility(View.GONE);
        } else {
            pushLayout.setVisibility(View.VISIBLE);
            if (sceneData.getPushBean() != null && !TextUtils.isEmpty(sceneData.getPushBean().getContent())) {
                pushSummaryEditText.setText(sceneData.getPushBean().getContent());
            }
            // Only an enable value of 1 turns the switch on; every other value shows it off.
            if (pushBean.getEnable() == 1) {
                pushSwitch.setChecked(true);
            } else {
                pushSwitch.setChecked(false);
            }
        }

        if (null != sceneData.getDeviceBean()) {
            int deviceRelation = sceneData.getDeviceBean().getDeviceRelation();
            // Relation 1 shows the all-conditions text and 0 shows the any-condition text. Any
            // other value leaves the label unchanged.
            switch (deviceRelation) {
                case 1:
                    conRelationTextView.setText(context.getText(R.string.both_satisfy_scene));
                    break;
                case 0:
                    conRelationTextView.setText(context.getText(R.string.either_satisfy_scene));
                    break;
            }
        }
        // The time label is built from sceneData by SceneUtils; onActivityResult rebuilds it the
        // same way after a new time is chosen.
        repeatTimeTextView.setText(SceneUtils.formatEffectiveTime(sceneData, getActivity()));
    }

    private void bindListeners() {
        // The icon and the four layouts all go to onClick, which tells them apart by view id.
        iconView.setOnClickListener(this);
        takeEffectLayout.setOnClickListener(this);
        addResultLayout.setOnClickListener(this);
        addConLayout.setOnClickListener(this);
        conditionRelationshipLayout.setOnClickListener(this);
        pushSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedAdapter() {
            @Override
            public void onCompatCheckedChanged(VLoadingMoveBoolButton buttonView, boolean isChecked) {
                // Without scene data the switch state is not stored, and only checkSceneData runs.
                if (sceneData == null) {
                    checkSceneData();
                    return;
                }
                // Switch on maps to enable 1 and off maps to 0, the same encoding that fillData
                // reads back.
                if (sceneData.getPushBean() != null) {
                    if (isChecked) {
                        sceneData.getPushBean().setEnable(1);
                    } else {
                        sceneData.getPushBean().setEnable(0);
                    }
                }
                checkSceneData();
            }
        });
        pushSummaryEditText.setOnClickListener(this);
    }

    /**
     * Appends the picked devices to the scene's own list and hands that list back to the adapter.
     * Type 1 goes to conditions and type 2 to controls. Any other type, or a null list in
     * sceneData, adds nothing.
     */
    private void appendDevices(List<DevicesBean> devices, int deviceType) {
        if (sceneData == null) {
            return;
        }
        if (deviceType == 1) {
            if (sceneData.getConditionDeviceBean() != null) {
                sceneData.getConditionDeviceBean().addAll(devices);
                conditionAdapter.setDevices(sceneData.getConditionDeviceBean());
            }
        } else if (deviceType == 2) {
            if (sceneData.getControlDeviceBean() != null) {
                sceneData.getControlDeviceBean().addAll(devices);
                resultAdapter.setDevices(sceneData.getControlDeviceBean());
            }
        }
    }

    @Override
    public boolean saveSceneData() {
        // An empty name stops the save with a toast. Otherwise the name is copied into sceneData
        // and the scene is validated first, and only a successful ResultData leads to saveScene.
        if (TextUtils.isEmpty(getSceneName())) {
            ToastUtils.showToast(createActivity, getResources().getString(R.string.scene_name_is_null));
        } else {
            if (sceneData != null) {
                sceneData.setSceneName(getSceneName());
            }
            ResultData resultData = SceneUtils.validateScene(sceneData);
            if (resultData != null && resultData.isSuccess()) {
                saveScene();
            } else {
                VHomeLog.logErrorWithTag("SceneDeviceChangePreviewFragment", "[onTitleRightClicked] checkSceneOKForCreate false");
            }
        }
        // Returns false on every path; the result of the save arrives later through saveCallback.
        return false;
    }

    private void saveScene() {
        if (sceneData == null) {
            return;
        }
        // A positive scene id marks a scene that already exists and is updated; an id of zero or
        // less is added as a new scene. Both requests report back through saveCallback.
        if (sceneData.getSceneId() > 0) {
            SceneManager.getInstance().updateMyScene(sceneData, this.saveCallback);
        } else {
            SceneManager.getInstance().addScene(sceneData, this.saveCallback);
        }
    }

    /**
     * Shared by add and update. On success it posts one of two events depending on whether the
     * host is adding a scene, passes the saved data to the host and advances it.
     */
    private SceneManager.ResultCallback saveCallback = new SceneManager.ResultCallback() {
        @Override
        public void onResponse(boolean success, String msg) {
            VHomeLog.logInfo("SceneDeviceChangePreviewFragment", "success = " + success + "; msg=" + msg);
            if (success) {
                if (createActivity.isAddScene()) {
                    RxBus.getInstance().post(new NormalEvent(4101));
                } else {
                    RxBus.getInstance().post(new NormalEvent(4131));
                }
                createActivity.updateSceneData(sceneData);
                createActivity.next();
                // The toast is shown only while the fragment is still attached, because getString
                // needs an attached fragment.
                if (isAdded()) {
                    ToastUtils.showToast(createActivity, getString(R.string.save_success));
                }
            } else {
                if (isAdded()) {
                    // A failure with no message shows the generic save-failed text; otherwise the
                    // message from SceneManager is shown as is.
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
    public void onClick(View v) {
        // Clearing focus first makes the name field's focus listener hide the keyboard before any
        // picker or dialog opens.
        sceneNameEditText.clearFocus();
        switch (v.getId()) {
            case R.id.sceneIconImageView:
                // The icon picker opens only when SceneIconPages returns at least one page for a
                // page size of 8.
                if (SceneIconPages.paginate(8) == null || SceneIconPages.paginate(8).size() < 1) {
                    return;
                }
                showIconPicker();
                break;
            case R.id.take_effect_layout:
                if (sceneData != null) {
                    // Opens the effective-time chooser with the scene's current time data; the
                    // chosen value comes back through onActivityResult.
                    IntentUtils2.gotoEffectiveTimeChoose(this, sceneData.getEffectiveTimeData(), 2);
                }
                break;
            case R.id.add_con_layout:
                // Type 1 selects condition devices and type 2 selects controlled devices;
                // appendDevices uses the same type codes.
                showDeviceSelector(1);
                break;
            case R.id.add_result_layout:
                showDeviceSelector(2);
                break;
            case R.id.condition_relationship_layout:
                if (null == sceneData.getDeviceBean()) {
                    return;
                }
                // The relation dialog is built on the first click and kept; later clicks show the
                // same instance again.
                if (null == relationDialog) {
                    relationDialog = DialogHelper2.createConditionDialog(getContext(), sceneData.getDeviceBean().getDeviceRelation(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog(relationDialog);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dialog row 0 stores relation 1 (all conditions must hold) and any
                            // other row stores relation 0. This is the reverse of the numbering
                            // that fillData reads, so keep both in step when changing either.
                            if (which == 0) {
                                conRelationTextView.setText(context.getText(R.string.both_satisfy_scene));
                                if (sceneData != null && sceneData.getDeviceBean() != null) {
                                    sceneData.getDeviceBean().setDeviceRelation(1);
                                }
                                if (relationDialog != null) {
                                    relationDialog.dismiss();
                                }
                            } else {
                                conRelationTextView.setText(context.getText(R.string.either_satisfy_scene));
                                if (sceneData != null && sceneData.getDeviceBean() != null) {
                                    sceneData.getDeviceBean().setDeviceRelation(0);
                                }
                                if (relationDialog != null) {
                                    relationDialog.dismiss();
                                }
                            }
                        }
                    });
                } else {
                    relationDialog.show();
                }
                break;
            case R.id.push_summary_title:
                // The push-content dialog is also built once and cached like the relation dialog.
                if (pushDialog == null) {
                    pushDialog = DialogHelper2.createPushContentDialog(createActivity, new DialogHelper2.CheckBoxListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // getText() here is the listener's own method, since the fragment has
                            // no getText without arguments.
                            String content = getText();
                            // Empty content leaves the push text unchanged.
                            if (TextUtils.isEmpty(content)) {
                                if (relationDialog != null) {
                                    dismissDialog(relationDialog);
                                }
                                return;
                            }
                            // Writes into the same PushBean object that fillData took from
                            // sceneData, then shows the stored text in the summary field.
                            if (pushBean != null) {
                                pushBean.setContent(content);
                                pushSummaryEditText.setText(pushBean.getContent());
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled here, and the result must carry the time
        // bean under the key sceneTimeBean.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            if (data == null) {
                return;
            }

            Serializable timerBeanSerializable = IntentUtils2.getSerializableExtraSafe(data, "sceneTimeBean");
            // The instanceof test also rejects a missing extra, because null is never an instance.
            if (!(timerBeanSerializable instanceof SceneData.EffectiveTimeBean)) {
                return;
            }
            SceneData.EffectiveTimeBean timerBean = (SceneData.EffectiveTimeBean) timerBeanSerializable;
            if (sceneData != null) {
                sceneData.setEffectiveTimeData(timerBean);
                repeatTimeTextView.setText(SceneUtils.formatEffectiveTime(sceneData, getActivity()));
            }
        }
    }

    private void showDeviceSelector(final int type) {
        // Stays null when there is no scene data, so the selector gets no exclusion list.
        List<DeviceInfo> exclude = null;
        if (null != sceneData) {
            if (type == 1) {
                // Builds the exclusion list from the host's device info and the devices already
                // bound to this scene, for the condition list or the control list depending on
                // type.
                exclude = SceneUtils.excludeBoundDevices(createActivity.getConditionDeviceInfo(), sceneData.getConditionDeviceBean());
            } else {
                exclude = SceneUtils.excludeBoundDevices(createActivity.getControlDeviceInfo(), sceneData.getControlDeviceBean());
            }
        }
        createActivity.showDeviceSelectedWindow(exclude, new SceneDeviceSelectedLayout.DeviceSelectListener() {
            @Override
            public void onDeviceSelected(DeviceInfo deviceInfo) {
                // Single-device picks are only logged; the list changes only when a selection is
                // confirmed.
                VHomeLog.logInfo("SceneDeviceChangePreviewFragment", "clickCallBack =" + deviceInfo);
            }

            @Override
            public void onDevicesConfirmed(final List<DeviceInfo> deviceInfos) {
                VHomeLog.logInfo("SceneDeviceChangePreviewFragment", "clickCallBack =" + deviceInfos);
                // A null or empty confirmation changes nothing. Otherwise the devices are
                // converted to DevicesBean, appended under the same type, and the scene is checked
                // again.
                if (deviceInfos != null && deviceInfos.size() != 0) {
                    List<DevicesBean> devicesBeans = SceneUtils.toDevicesBeans(deviceInfos);
                    appendDevices(devicesBeans, type);
                    checkSceneData();
                }
            }
        });
    }

    /**
     * Returns the raw field text without trimming; saveSceneData's empty-name check relies on it.
     */
    public String getSceneName() {
        return sceneNameEditText.getText().toString();
    }

    /**
     * Safe to call with null or with a dialog that is not showing; it cancels only a dialog that
     * is on screen.
     */
    private void dismissDialog(Dialog dialog) {
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. The cached dialogs are closed so that none
        // stays on screen after the fragment is destroyed.
        RxBus.getInstance().unregister(this);
        dismissDialog(relationDialog);
        dismissDialog(pushDialog);
    }

    @Override
    public void onStatusChanged(int status) {
        super.onStatusChanged(status);
        // Every status starts from zero counts, so each case only sets what it changes.
        selectedConditionCount = 0;
        selectedControlCount = 0;
        switch (status) {
            case 1:
                editMode = true;
                conditionAdapter.setCanCheck(editMode);
                resultAdapter.setCanCheck(editMode);
                break;
            case 0:
                editMode = false;
                conditionAdapter.setCanCheck(editMode);
                resultAdapter.setCanCheck(editMode);
                break;
            case 2:
                conditionAdapter.checkAll();
                resultAdapter.checkAll();
                // Select-all takes the counts from the scene lists: with 3 condition devices and 2
                // control devices the host receives 3 and 2. Status 3 unchecks everything and
                // leaves both counts at zero.
                selectedConditionCount = sceneData.getConditionDeviceBean().size();
                selectedControlCount = sceneData.getControlDeviceBean().size();
                break;
            case 3:
                conditionAdapter.uncheckAll();
                resultAdapter.uncheckAll();
                break;
            default:
                break;
        }
        // Both counts are reported for every status, including unknown ones, which report zero.
        createActivity.updateSelectedControlDeviceCount(selectedControlCount);
        createActivity.updateSelectedCondtionDeviceCount(selectedConditionCount);
    }

    @Override
    public void onSceneSaved() {
        super.onSceneSaved();
        // Outside multi-select mode nothing is removed. In that mode both adapters drop their
        // checked rows, and the scene is checked again.
        if (!editMode) {
            return;
        }
        conditionAdapter.removeChecked();
        resultAdapter.removeChecked();
        checkSceneData();
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        // Events that arrive after the activity is gone or finishing are ignored, because the
        // handlers touch views.
        if (getActivity() == null || getActivity().isFinishing()) {
            VHomeLog.logVerbose("SceneDeviceChangePreviewFragment", "[normalEvent] invalid");
            return;
        }
        if (event == null) {
            return;
        }
        // One event type triggers checkSceneData, one retints the add buttons, and one redraws the
        // card backgrounds; other types are ignored.
        int type = event.getEventType();
        if (type == 4166) {
            checkSceneData();
        } else if (type == 4224) {
            initTintColors();
        } else if (type == 4217) {
            updateViewFillet();
        }
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        BackgroundThemeUtils.setCardBackgroundDefault(pushLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(editHeadLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(conditionRelationshipLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(addConLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(addResultLayout);
        if (conditionAdapter != null) {
            conditionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancel() {
        // Restores the header blur, material alpha and divider alpha to the last value from the
        // scroll callback, the same three settings the callback applies.
        if (blurLayout != null) {
            blurLayout.setBlurAlpha(mBlurAlpha);
            VBlurUtils.setMaterialAlpha(blurLayout, mBlurAlpha);
            blurLayout.setDividerAlpha(mBlurAlpha);
        }
    }
}
