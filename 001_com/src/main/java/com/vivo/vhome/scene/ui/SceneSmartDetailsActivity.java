/*
 * Shows one smart scene read-only: its name, on/off switch, trigger conditions and how they
 * combine, controlled devices, push message and effective time. onCreate and onNewIntent take a
 * scene id from the intent and look up the cached scene. loadScene falls back to a server query
 * when the cache has nothing, then bindSceneData fills the views. The on/off switch is the one
 * editable control; it calls SceneManager.enableScene and undoes the change if the request fails.
 * The title bar's right button hands the scene to the editor, and both back paths go through
 * exitPage.
 */
package com.vivo.vhome.scene.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.SimpleColorFilter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.adapter.DeviceConditionAdapter;
import com.vivo.vhome.scene.ui.adapter.DevicePropertyAdapter;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoMoveBoolButton;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.ViewTransitions;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个场景详情页面
 *
 */
public class SceneSmartDetailsActivity extends BaseActivity {
    /**
     * Log tag used by every VHomeLog call in this class.
     */
    private static final String TAG = "SceneSmartDetailsActivity";
    //场景名称
    private TextView sceneNameTextView;
    //设备状态改变的条件
    private RecyclerView conditionRecyclerView;
    //设备状态的结果集合
    private RecyclerView addResultRecyclerView;
    //场景开关
    private VivoMoveBoolButton smartSwitch;
    /**
     * Condition and control adapters are created in initAdapters and only filled in bindSceneData,
     * so both must exist before any bind runs.
     */
    private DeviceConditionAdapter conditionAdapter;
    private DevicePropertyAdapter controlAdapter;
    /**
     * Null until found in SceneManager's cache or parsed from the queryMyScene response;
     * loadScene, the switch listener and goToEditScene all read it.
     */
    private SceneData sceneData;
    //条件中-条件关系,是指一个条件和多个条件之间的关系
    private TextView conRelationTextView;
    //执行中-命令执行的时间段
    private TextView repeatTimeTextView;
    private TextView pushSummaryTitle;
    /**
     * Disabled in initViews, so on this page it only shows a state.
     */
    private VivoMoveBoolButton pushSwitch;
    //推送的部分
    private RelativeLayout pushLayout;
    //一个条件的布局部分
    private RelativeLayout addConLayout;
    private RelativeLayout addResultLayout;
    //添加智控的图标
    private ImageView resultAddImageView;
    private ImageView conditionAddImageView;
    private LinearLayout scrollContentView;

    private RelativeLayout conditionRelationLayout;
    private LinearLayout sceneNameLayout;

    private VFastNestedScrollView scrollView;

    /**
     * Positive ids are scenes; 0 is the default when the extra is missing and is treated as
     * invalid.
     */
    private long sceneId;

    /**
     * 进入到此界面的来源
     */
    private String iotAppFrom;

    private NestedScrollLayout nestedScrollLayout;

    /**
     * Section headings for the condition ("if") and action ("execute") parts; initViews gives both
     * a 4dp start and end margin.
     */
    private VListHeading ifHeading;
    private VListHeading executeHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logVerbose(TAG, "onCreate");
        // An invalid id sends the user to the home page and finishes, but execution goes on past
        // finish(), so the views below are still built. If the intent is null, sceneId stays 0 and
        // no redirect happens.
        setContentView(R.layout.activity_scene_smart);
        Intent intent = getIntent();
        if (intent != null) {
            sceneId = IntentUtils2.getLongExtraSafe(getIntent(), "scene_id", 0L);
            iotAppFrom = intent.getStringExtra("iot_app_from");
            if (sceneId > 0) {
                sceneData = SceneManager.getInstance().getSceneById(sceneId);
            } else {
                VHomeLog.logErrorWithTag(TAG, "scene id invalid, go to main page. sceneId " + sceneId);
                IntentUtils2.gotoHomeMain((Context) this);
                finish();
            }
        }
        // Order matters: initViews finds the scroll view and recycler views that setupBlurFeature
        // and initAdapters use, and loadScene runs last because binding writes into the adapters.
        initTitleView4();
        initViews();
        setupBlurFeature();
        initAdapters();
        loadScene();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null){
            // sceneId is overwritten before the check, so an invalid id replaces the previous
            // value even though the old scene stays on screen.
            sceneId = IntentUtils2.getLongExtraSafe(intent, "scene_id", 0L);
            if (sceneId <= 0){
                VHomeLog.logErrorWithTag(TAG, "onNewIntent, scene id invalid, sceneId " + sceneId);
                return;
            }
            iotAppFrom = intent.getStringExtra("iot_app_from");
            sceneData = SceneManager.getInstance().getSceneById(sceneId);
            loadScene();
        }
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        // Events can arrive while the activity is being torn down; returning early keeps
        // tintAddIcons from touching views of a finishing page.
        if (isDestroyed() || isFinishing()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }
        if (event == null) {
            return;
        }
        switch (event.getEventType()) {
            //主题变化
            case 4224:
                // Re-applies the theme colour to the add icons, which initViews only tinted once.
                tintAddIcons();
                break;
            default:
        }
    }

    /**
     * Builds the title bar with a single right menu item labelled "edit" and routes the three
     * title clicks: left to exitPage, right to the editor, and a tap on the title to scroll back
     * to the top.
     */
    private void initTitleView4() {
        //初始化右部按钮
        ArrayList<MenuItemInfo> rightBtnList = new ArrayList<>();
        MenuItemInfo menuItemInfo = new MenuItemInfo();
        menuItemInfo.setButtonName(getString(R.string.edit));
        rightBtnList.add(menuItemInfo);
        mTitleView.setRightMenuItems(rightBtnList);
        //点击事件的监听
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                exitPage();
            }

            @Override
            public void onRightClick() {
                //跳入到编辑智控页面
                goToEditScene();
            }

            @Override
            public void onViewClick() {
                //回到顶部
                scrollView.scrollTo(0, 0);
            }
        });

    }

    /**
     * Binds every view field, applies card backgrounds, and hides the "add condition" and "add
     * result" rows because nothing can be added from this page.
     */
    private void initViews() {
        scrollView = findViewById(R.id.scrollView);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        smartSwitch = findViewById(R.id.smart_switch);
        sceneNameTextView = findViewById(R.id.scene_name_textview);
        conditionRecyclerView = findViewById(R.id.devChangeConRecyclerview);
        addResultRecyclerView = findViewById(R.id.addResultRecyclerview);
        conditionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addResultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pushSummaryTitle = findViewById(R.id.push_summary_title);
        pushSwitch = findViewById(R.id.push_bt_switch);
        pushLayout = findViewById(R.id.push_layout);
        BackgroundThemeUtils.setCardBackgroundDefault(pushLayout);
        addConLayout = findViewById(R.id.add_con_layout);
        addConLayout.setVisibility(View.GONE);
        addResultLayout = findViewById(R.id.add_result_layout);
        addResultLayout.setVisibility(View.GONE);
        conRelationTextView = findViewById(R.id.con_relation_textview);
        repeatTimeTextView = findViewById(R.id.repeat_time_textview);
        pushSwitch.setEnabled(false);

        resultAddImageView = findViewById(R.id.resultAddImageView);
        conditionAddImageView = findViewById(R.id.conditionAddImageView);

        sceneNameLayout = findViewById(R.id.scene_name_layout);
        BackgroundThemeUtils.setCardBackgroundDefault(sceneNameLayout);
        conditionRelationLayout = findViewById(R.id.condition_relationship_layout);
        BackgroundThemeUtils.setCardBackgroundDefault(conditionRelationLayout);

        ifHeading = findViewById(R.id.heading_if);
        // dpToPx converts the 4dp margin to pixels for the current screen density.
        ifHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        executeHeading = findViewById(R.id.heading_execute);
        executeHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        tintAddIcons();

        TextView sceneConditionTitleView = findViewById(R.id.sceneConTextView);

        List<TextView> viewList = new ArrayList<>();
        viewList.add(sceneNameTextView);
        viewList.add(sceneConditionTitleView);
        viewList.add(repeatTimeTextView);
        // Passes the scene name, condition title and repeat-time text to FontSizeUtils together,
        // so all three follow the same rule.
        FontSizeUtils.fixFontSize(this, viewList, 5);

    }

    /**
     * Takes each add icon's background drawable, sets a SimpleColorFilter with the current theme
     * colour on it, then sets it back. Called once from initViews and again on each theme-change
     * event.
     */
    private void tintAddIcons() {
        Drawable addIcon = conditionAddImageView.getBackground();
        addIcon.setColorFilter(new SimpleColorFilter(BackgroundThemeUtils.getThemeColor()));
        conditionAddImageView.setBackground(addIcon);

        Drawable addIcon2 = resultAddImageView.getBackground();
        addIcon2.setColorFilter(new SimpleColorFilter(BackgroundThemeUtils.getThemeColor()));
        resultAddImageView.setBackground(addIcon2);
    }

    /**
     * Both adapters get empty check listeners, so tapping an item does nothing here. Only the
     * condition adapter is marked as being used in the detail page.
     */
    private void initAdapters() {
        conditionAdapter = new DeviceConditionAdapter(this, new DeviceConditionAdapter.DeviceCheckListener() {
            @Override
            public void onDeviceChecked(DevicesBean devicesBean) {

            }
        }, 1);
        controlAdapter = new DevicePropertyAdapter(this, new DevicePropertyAdapter.PropertyCheckListener() {
            @Override
            public void onPropertyChecked(DevicesBean propertyInfoBean) {

            }
        }, 1);
        conditionAdapter.setDetailActivity(true);
        conditionRecyclerView.setAdapter(conditionAdapter);
        addResultRecyclerView.setAdapter(controlAdapter);
    }

    /**
     * A cache hit binds at once. A miss asks the server, where the result is a JSON array and only
     * the first scene is used. A failed request, a parse error or an empty list leaves sceneData
     * null, and nothing is bound.
     */
    private void loadScene() {
        if (sceneData == null) {
            SceneManager.getInstance().queryMyScene(sceneId, new SceneManager.ResultCallback() {
                @Override
                public void onResponse(boolean isSuccess, String result) {
                    if (!isSuccess) {
                        return;
                    }
                    List<SceneData> list = null;
                    try {
                        list = new Gson().fromJson(result, new TypeToken<List<SceneData>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        // A syntax error is logged and leaves list null, so the empty check below
                        // skips binding.
                        VHomeLog.logErrorWithTag(TAG, "queryMyScene onResponse, e " + e);
                    }
                    if (!CollectionUtils.isCollectionEmpty(list)) {
                        sceneData = list.get(0);
                        bindSceneData();
                    }
                }
            });
        } else {
            bindSceneData();
        }
    }

    /**
     * Posting to mTitleView runs the body on the main thread after 100 ms, so it is safe to call
     * from the queryMyScene callback. The null check inside the runnable guards the same case.
     */
    private void bindSceneData() {
        mTitleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sceneData != null) {
                    mTitleView.setTitle(sceneData.getSceneName());
                    sceneNameTextView.setText(sceneData.getSceneName());
                    //场景开关信息
                    if (sceneData.getEnable() == 0) {
                        //关
                        smartSwitch.setChecked(false);
                    } else if (sceneData.getEnable() == 1) {
                        //开
                        smartSwitch.setChecked(true);
                    }
                    // The listener is attached after the initial state has been set. Each bind
                    // sets a new listener that reads the current sceneData.
                    smartSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedAdapter() {
                        @Override
                        public void onCompatCheckedChanged(VLoadingMoveBoolButton vLoadingMoveBoolButton, boolean checked) {
                            if (!NetworkUtils2.isNetworkConnected()) {
                                ToastUtils.showToast(SceneSmartDetailsActivity.this, R.string.network_error_tips);
                                // No network: shows a toast and flips the switch back to its state
                                // before the tap, so the UI never shows a change that was not
                                // sent.
                                smartSwitch.setChecked(!smartSwitch.isOn());
                            } else {
                                // abs(enable - 1) flips the flag optimistically before the
                                // request: 0 becomes abs(-1) = 1, and 1 becomes abs(0) = 0.
                                sceneData.setEnable(Math.abs(sceneData.getEnable() - 1));
                                SceneManager.getInstance().enableScene(sceneData, checked, new SceneManager.ResultCallback() {
                                    @Override
                                    public void onResponse(boolean success, String result) {
                                        final boolean enabled;
                                        if (success) {
                                            enabled = smartSwitch.isOn();
                                        } else {
                                            enabled = !smartSwitch.isOn();
                                            // On failure the same flip undoes the optimistic
                                            // change, and the switch goes back to !checked on the
                                            // UI thread. The reported state is then the opposite
                                            // of the switch as read at that moment.
                                            sceneData.setEnable(Math.abs(sceneData.getEnable() - 1));
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    smartSwitch.setChecked(!checked);
                                                }
                                            });
                                        }
                                        // Event 4131 is posted and the report is sent after every
                                        // response, success or failure.
                                        RxBus.getInstance().post(new NormalEvent(4131));
                                        DataReportHelper.reportSceneItemAutoRun(enabled, sceneData, AccountManager2.getInstance().getOpenId());
                                    }
                                });
                            }
                        }

                    });
                    conditionAdapter.setDevices(sceneData.getConditionDeviceBean());
                    controlAdapter.setDevices(sceneData.getControlDeviceBean());
                    //如果推送的信息为空,那么就隐藏布局
                    if (sceneData.getPushBean() == null) {
                        pushLayout.setVisibility(View.GONE);
                    } else {
                        pushLayout.setVisibility(View.VISIBLE);
                        if (sceneData.getPushBean() != null && !TextUtils.isEmpty(sceneData.getPushBean().getContent())) {
                            pushSummaryTitle.setText(sceneData.getPushBean().getContent());
                        }
                    }

                    if (sceneData.getDeviceBean() != null) {
                        int relation = sceneData.getDeviceBean().getDeviceRelation();
                        // 0 shows "either satisfies" and 1 shows "both satisfy". Any other value
                        // leaves the previous relation text unchanged.
                        switch (relation) {
                            case 0:
                                conRelationTextView.setText(getText(R.string.either_satisfy_scene));
                                break;
                            case 1:
                                conRelationTextView.setText(getText(R.string.both_satisfy_scene));
                                break;
                            default:
                        }
                    }

                    //触发时间段
                    repeatTimeTextView.setText(SceneUtils.formatEffectiveTime(sceneData, SceneSmartDetailsActivity.this));
                }
            }
        }, 100);


    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Shared by the back key and the title's left button. When isStatusZero(iotAppFrom) holds,
     * main tab 1 is opened before finishing. Then the close transition is applied.
     */
    private void exitPage() {
        if (VHomeUtils.isStatusZero(iotAppFrom)) {
            IntentUtils2.gotoMainTab((Context) this, 1);
        }
        finish();
        ViewTransitions.overridePendingCloseTransition(this);
    }

    /**
     * Editing needs a loaded scene; while sceneData is null the tap is only logged. The editor
     * gets the scene id and the same source value. This page then finishes, so returning from the
     * editor does not land back on it.
     */
    private void goToEditScene() {
        if (sceneData == null) {
            VHomeLog.logInfo(TAG, "rightBtnClick scene data is null");
            return;
        }
        IntentUtils2.gotoSceneCreateWithFrom(this, sceneId, iotAppFrom);
        finish();
    }

    @Override
    protected void setupBlurFeature() {
        // These two fields are set before super.setupBlurFeature(), because getObservedView and
        // getExtendedView below return them.
        nestedScrollLayout = findViewById(R.id.nsl_content);
        nestedScrollLayout.setAllowedListenOutOfChild(true);

        scrollContentView = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();

        new NestedScrollViewScrollBlurHelper();
        // Needs scrollView from initViews. The title divider shows only while the content is
        // scrolled away from the top (scrollY > 0).
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mTitleView.setTitleDividerVisibility(scrollY > 0);
            }
        });
    }

    /**
     * The blur hooks return the scroll view, its inner content layout and the outer nested scroll
     * layout, all of which are assigned in initViews and setupBlurFeature.
     */
    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollContentView;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    /**
     * Scroll type constant handed to the blur base class; it is returned unchanged on every call.
     */
    @Override
    public int applyScrollType() {
        return 5;
    }

    /**
     * Background colour resource used for this page.
     */
    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
