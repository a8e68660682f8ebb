/*
 * Runs a step-by-step wizard that creates a scene or edits an existing one. init reads the launch
 * intent into a SceneData and a step count. setFragmentType maps the current step to a fragment
 * type, and SceneConditionFragmentManager shows that fragment. next and back move mStep by one and
 * then repeat setFragmentType, showFragment, setupSceneTitle and updateTitle, so the step title
 * and title bar follow the fragment on screen. Fragments call back into the activity to read or
 * replace the shared SceneData, take a deep-copied clone, and push their selected condition and
 * control device counts, which drive a select-and-delete edit mode.
 */
package com.vivo.vhome.scene.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.button.VButton;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.condition.BaseSceneEditFragment;
import com.vivo.vhome.scene.ui.condition.ClockSelectFragment;
import com.vivo.vhome.scene.ui.condition.LocationConditionFragment;
import com.vivo.vhome.scene.ui.condition.SceneAutoPreviewFragment;
import com.vivo.vhome.scene.ui.condition.SceneConditionFragmentManager;
import com.vivo.vhome.scene.ui.condition.SceneConditionSelectWeatherFragment;
import com.vivo.vhome.scene.ui.condition.SceneCreatePreviewFragment;
import com.vivo.vhome.scene.ui.condition.SceneDeviceChangePreviewFragment;
import com.vivo.vhome.scene.ui.condition.SceneDeviceSelectFragment;
import com.vivo.vhome.scene.ui.condition.SleepConditionFragment;
import com.vivo.vhome.scene.ui.condition.SmartConditionFragment;
import com.vivo.vhome.scene.ui.condition.StatusConditionFragment;
import com.vivo.vhome.scene.ui.condition.TimeConditionFragment;
import com.vivo.vhome.scene.ui.condition.TimeStatusFragment;
import com.vivo.vhome.scene.ui.widget.SceneDeviceSelectedLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.ui.widget.scene.SceneTitleLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.ViewTransitions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 智能场景的添加页面，停车场景添加页面
 */
public class SceneCreateActivity extends BasePermissionFragmentActivity {
    private static final String TAG = "SceneCreateActivity";
    public static final int REQUESTCODE_SEAERCH = 1000;

    /**
     * Counted from 1. When it equals mTotalStep the wizard is on its last step, where the right
     * title button saves instead of advancing.
     */
    private int mStep = 1;              //当前用户处于第几步
    /**
     * Type 4 scenes use TOTAL_STEP_MANU and every other type uses TOTAL_STEP_AUTO. setFragmentType
     * gives non-manual scenes one extra first step whose fragment depends on the scene type.
     */
    private int mTotalStep = 3;         //总共要有几步
    private static final int TOTAL_STEP_MANU = 3;
    private static final int TOTAL_STEP_AUTO = 4;
    private SceneData mSceneData;                   //保存用户选择数据、编辑数据场景对象
    /**
     * Replaced by a fresh deep copy on every getSceneDataClone call. getTotalCount reads this
     * field, so edit-mode counting relies on a clone having been taken first.
     */
    private SceneData mClonedSceneData;             //编辑对象时候，需要复制一份用于编辑的对象
    private VivoTitleView mTitleView = null;
    private SceneConditionFragmentManager mFragmentManager = null;
    private SceneTitleLayout mSceneTitleLayout;
    private RelativeLayout mContentLayout;
    /**
     * Key passed to SceneConditionFragmentManager.showFragment. setFragmentType recomputes it from
     * mStep and mSceneType before each showFragment call.
     */
    private int mFragmentType = 3;
    private String mOpenId = "";
    /**
     * Entry-source code read from the "rs" extra and passed unchanged to the step and save
     * reports.
     */
    private int mFrom = 0;
    /**
     * Checked in finishToVhome to decide whether finishing also opens the main tab.
     */
    private String mAppFrom;
    private int mSceneType = 4;//默认是手动场景
    /**
     * Positive only when an existing scene is opened by id; zero or less means a new scene, as
     * isAddScene reports.
     */
    private long mSceneId;
    /**
     * True while devices are being selected. It switches the title to a count with select-all and
     * cancel buttons, and shows mDeleteBtn.
     */
    private boolean mIsEditMode = false;
    private VButton mDeleteBtn;
    /**
     * This count and mSelectedConditionDeviceCount are pushed in by fragments.
     * getSceneSelectedCount sums them for the edit-mode title, the delete button state and the
     * select-all label.
     */
    private int mSelectedControlDeviceCount =0;          //用来储存当前选中的控制设备的个数
    private int mSelectedConditionDeviceCount =0;        //用来储存当前选中的条件设备的个数
    /**
     * Filled by initDeviceInfo. The three lists are handed out by reference through getDeviceInfo,
     * getConditionDeviceInfo and getControlDeviceInfo.
     */
    private List<DeviceInfo>mLocalDeviceInfos = new ArrayList<>();         //用来储存本地所有设备信息
    private List<DeviceInfo>mConditionDeviceInfos = new ArrayList<>();    //用来储存本地条件设备信息
    private List<DeviceInfo>mControlDeviceInfos = new ArrayList<>();    //用来储存本地控制设备信息

    private Dialog mPermissionDialog = null;

    private Dialog mQuitSceneEditingDialog;

    private com.torviria.widget.sheet.BottomSheetDialog mAddDeviceDialog;         //用来显示所有可用设备弹窗
    private VBlurLinearLayout mBlurGroup;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Registered before init, so the subscription exists even when init fails; onDestroy
        // unregisters it in both cases.
        RxBus.getInstance().register(this);
        setContentView(R.layout.activity_scene_create);
        // init must succeed before setupViews because it creates mFragmentManager and settles
        // mStep and mFragmentType. With no intent, a car launch without a SceneData, or an unknown
        // scene id, the activity closes without building views.
        if (init()){
            setupViews();
            setupBlurFeature();
            // Manual scenes are reported one step higher so their numbering lines up with
            // automatic scenes. A new manual scene at mStep 1 is reported as step 2, the same
            // number an automatic scene reports when it reaches fragment type 3.
            DataReportHelper.reportSceneCreateStep(mFrom,mSceneType==4?mStep+1:mStep,mSceneData);
        }else{
            finish();
        }
    }

    private void setupViews(){
        mSceneTitleLayout = (SceneTitleLayout)findViewById(R.id.scene_title);
        mContentLayout = (RelativeLayout)findViewById(R.id.content_layout);
        // The fragment is shown before setupSceneTitle, which picks the step title from the
        // current fragment.
        mFragmentManager.showFragment(mFragmentType, mSceneType);
        int colorId = R.color.vhome_fragment_bg;
        mSceneTitleLayout.setBackgroundColor(getResources().getColor(colorId, null));
        mBlurGroup = (VBlurLinearLayout) findViewById(R.id.blur_group);
        mBlurGroup.setBlurEnabled(true);
        mBlurGroup.setDividerBottom(true);
        // setupTitleView sets the visibility of mSceneTitleLayout, so it must run after the lookup
        // above.
        setupTitleView();
        setupSceneTitle();
        initDeviceInfo();
        initBottomView();
        updateLayoutWithTaskBar(mContentLayout);
    }

    private void initBottomView(){
        mDeleteBtn = (VButton)findViewById(R.id.delete_btn);
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is left first so the title and delete button return to normal. Then
                // the current fragment gets onSceneSaved and is reset with status 0, the same
                // status exitEditMode sends.
                setEditMode(false);
                mFragmentManager.getCurrentFragment().onSceneSaved();
                mFragmentManager.getCurrentFragment().onStatusChanged(0);
            }
        });
        // Stays hidden until updateBottomLayout shows it in edit mode.
        mDeleteBtn.setVisibility(View.GONE);
    }

    private void setupSceneTitle(){
        // Progress uses the raw mStep, unlike the shifted number used in the step reports.
        mSceneTitleLayout.setStepsProgress(getCurrStep(),getTotalStep());
        BaseSceneEditFragment fragment = mFragmentManager.getCurrentFragment();
        if (fragment == null){
            return;
        }
        // Cleared on every call, so the subtitle from the device selection step does not stay
        // after moving to another step.
        mSceneTitleLayout.setVirtualTitle("");
        if (fragment instanceof TimeConditionFragment){
            mSceneTitleLayout.setTitle(getString(R.string.scene_add_time_step2));
        }else if (fragment instanceof LocationConditionFragment){
            mSceneTitleLayout.setTitle("");
        }else if (fragment instanceof SceneConditionSelectWeatherFragment){
            // The weather fragment also fixes the scene type from the launch extra "weather_type":
            // 1 gives type 6, 2 gives 7, 3 or 4 give 8, 5 or 6 give 9, and 7 or 8 give 10. Any
            // other value leaves both title and type unchanged. mSceneData and mSceneType are
            // updated together so later setFragmentType and showFragment calls see the same type.
            int type = IntentUtils2.getIntExtraSafe(getIntent(), "weather_type", 0);
            switch (type) {
                case 1:
                    mSceneTitleLayout.setTitle(getString(R.string.scene_weather_choose_sunrise_city));
                    mSceneData.setSceneType(6);
                    mSceneType = 6;
                    break;
                case 2:
                    mSceneTitleLayout.setTitle(getString(R.string.scene_weather_choose_sunset_city));
                    mSceneData.setSceneType(7);
                    mSceneType = 7;
                    break;
                case 3:
                case 4:
                    mSceneTitleLayout.setTitle(getString(R.string.scene_weather_choose, getString(R.string.scene_outdoor_temperature)));
                    mSceneData.setSceneType(8);
                    mSceneType = 8;
                    break;
                case 5:
                case 6:
                    mSceneTitleLayout.setTitle(getString(R.string.scene_weather_choose, getString(R.string.scene_outdoor_humidness)));
                    mSceneData.setSceneType(9);
                    mSceneType = 9;
                    break;
                case 7:
                case 8:
                    mSceneTitleLayout.setTitle(getString(R.string.scene_weather_choose, getString(R.string.scene_outdoor_pm25)));
                    mSceneData.setSceneType(10);
                    mSceneType = 10;
                    break;
            }
        }else if (fragment instanceof SmartConditionFragment){
            mSceneTitleLayout.setTitle(getString(R.string.scene_add_smart_step2));
        }else if (fragment instanceof ClockSelectFragment){
            mSceneTitleLayout.setTitle(getString(R.string.scene_add_clock_step2));

        }
        // This is a separate if, not part of the chain above, so it runs after those branches and
        // can replace their title.
        if (fragment instanceof SleepConditionFragment){
            mSceneTitleLayout.setTitle(getString(R.string.scene_sleep));
        }
        if (fragment instanceof SceneDeviceSelectFragment){
            mSceneTitleLayout.setTitle(getString(R.string.scene_choose_device_step3));
            mSceneTitleLayout.setVirtualTitle(getString(R.string.scene_choose_device_step3_tip));
        }else if (fragment instanceof StatusConditionFragment || fragment instanceof TimeStatusFragment){
            // More than one entry in the condition-and-control list selects the step-4 time title.
            // One entry or none selects the manual step-4 title.
            if (mSceneData.getConditionAndControlList().size()>1){
                mSceneTitleLayout.setTitle(getString(R.string.scene_add_time_step4));
            }else{
                mSceneTitleLayout.setTitle(getString(R.string.scene_add_manu_step4));
            }
        }else if (fragment instanceof SceneAutoPreviewFragment){
            mSceneTitleLayout.setTitle(getString(R.string.scene_add_manu_step5));
        }else if (fragment instanceof SceneDeviceChangePreviewFragment){
            mSceneTitleLayout.setTitle(getString(R.string.scene_add_manu_step5));
        }else if (fragment instanceof SceneCreatePreviewFragment){
            mSceneTitleLayout.setTitle(getString(R.string.scene_add_manu_step5));
        }
    }

    private void setupTitleView() {
        mTitleView = (VivoTitleView) findViewById(R.id.title_view);
        mTitleView.setBackgroundColor(getColor(R.color.vhome_fragment_bg));
        mTitleView.setNavigationIcon(3859);
        mTitleView.setNavigationViewVisiable(View.VISIBLE);
        mTitleView.setUseVToolbarOSBackground(false);
        mTitleView.setSuportCustomBackgroundBlur(true);
        mTitleView.setCustomVToolBarBackground(
                DrawableUtils.createRoundedDrawable(mTitleView, 0.0f, null, 0,
                        getResources().getColorStateList(R.color.vhome_fragment_bg, null)));
        // An existing scene gets a fixed cancel/complete edit bar and no step progress, since init
        // already placed it on its last step.
        if (mSceneId>0){
            mSceneTitleLayout.setVisibility(View.GONE);
            mTitleView.setEditMode(true);
            mTitleView.setCenterTitleText(getString(R.string.edit_scene));
            mTitleView.setLeftButtonText(getString(R.string.cancel));
            mTitleView.setRightButtonText(getString(R.string.complete));
        }else{
            mSceneTitleLayout.setVisibility(View.VISIBLE);
            mTitleView.setEditMode(false);
            mTitleView.setTitle(getNavTitle());
            ArrayList<MenuItemInfo> menu = new ArrayList<MenuItemInfo>();
            MenuItemInfo item = new MenuItemInfo();
            // For a new scene, only the last step shows start_using. Earlier steps show next with
            // a screen-reader double-tap hint.
            if (isLastStep()){
                item.setButtonName(getString(R.string.start_using));
            }else{
                item.setButtonName(getString(R.string.next));
                item.setTalkbackDoubleClickString(getString(R.string.talkback_enter_next));
            }
            menu.add(item);
            mTitleView.clearMenuItems();
            mTitleView.setRightMenuItems(menu);
        }
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                leftBtnClick();
            }

            @Override
            public void onRightClick() {
                rightBtnClick();
            }

            @Override
            public void onViewClick() {
                // A tap on the title view itself is passed to the current fragment through
                // onSceneReady.
                mFragmentManager.getCurrentFragment().onSceneReady();
            }
        });
    }

    private boolean init(){
        Intent intent = getIntent();
        if (intent != null) {
            mFrom = IntentUtils2.getIntExtraSafe(intent, "rs", 0);
            mAppFrom = IntentUtils2.getStringExtraSafe(intent, "iot_app_from");
            mSceneId = IntentUtils2.getLongExtraSafe(intent, "scene_id", 0L);
            mOpenId = AccountManager2.getInstance().getOpenId();
            // There are three launch paths: a "car" extra carrying a serialized SceneData, a
            // positive scene id for an existing scene, or a new scene built from the "scene_type"
            // extra.
            if (TextUtils.equals("car", IntentUtils2.getStringExtraSafe(intent, "extra"))) {
                //Intent启动传递序列化对象
                Serializable serializable = IntentUtils2.getSerializableExtraSafe(intent, "serializable");
                if (serializable instanceof SceneData) {
                    mSceneData = (SceneData) serializable;
                } else {
                    // A missing payload, or one that is not a SceneData, makes init fail so
                    // onCreate finishes.
                    return false;
                }
                VHomeLog.logInfo(TAG,"init car recommend scene ");
                mSceneType = mSceneData.getSceneType();
                mTotalStep = mSceneType == 4 ? TOTAL_STEP_MANU : TOTAL_STEP_AUTO;
                // Like an existing scene, the car scene opens directly on its last step, so back
                // on it goes straight to the quit dialog.
                mStep = mSceneType == 4 ? TOTAL_STEP_MANU : TOTAL_STEP_AUTO;
            } else {
                if (mSceneId>0){
                    mSceneData = SceneManager.getInstance().getSceneById(mSceneId);
                    if (mSceneData !=null){
                        mSceneType = mSceneData.getSceneType();
                    } else {
                        return false;
                    }
                    // An existing scene also opens on the last step. A failed lookup has already
                    // returned false above, so onCreate finishes the activity.
                    mTotalStep = mSceneType == 4 ? TOTAL_STEP_MANU : TOTAL_STEP_AUTO;
                    mStep = mSceneType == 4 ? TOTAL_STEP_MANU : TOTAL_STEP_AUTO;

                }else{
                    mSceneData = new SceneData();
                    // A missing extra gives -1. That is not 4, so the scene counts as automatic
                    // with four steps while mStep stays 1; setFragmentType then matches no step-1
                    // branch and mFragmentType keeps its default 3.
                    mSceneType = IntentUtils2.getIntExtraSafe(intent, "scene_type", -1);
                    mTotalStep = mSceneType == 4 ? TOTAL_STEP_MANU : TOTAL_STEP_AUTO;
                    mSceneData.setSceneType(mSceneType);
                    // New scenes start with WORKDAY as their only effective day.
                    SceneData.EffectiveTimeBean timeBean = new SceneData.EffectiveTimeBean();
                    timeBean.setDays(new String[]{"WORKDAY"});
                    mSceneData.setEffectiveTimeData(timeBean);
                }
            }
            // Created only after mSceneData, mSceneType and mStep are settled, because
            // setFragmentType reads mStep and mSceneType.
            mFragmentManager = new SceneConditionFragmentManager(this);
            setFragmentType();
            return true;
        }
        return false;
    }

    public void showSceneTitleView(boolean isShow){
        mSceneTitleLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
    }
    /**
     * mStep表示当前用户所处于第几步
     * mTotalStep表示总共要有几步
     * mFragmentType表示当前要显示的fragment
     */
    private void setFragmentType(){
        // For manual scenes, steps 1, 2 and 3 give types 3, 4 and 5. Automatic steps 2, 3 and 4
        // give the same 3, 4 and 5, so both kinds share the last three fragments and only
        // automatic step 1 differs.
        if (mSceneType == 4){
            switch (mStep){
                case 1:
                    mFragmentType = 3;
                    break;
                case 2:
                    mFragmentType = 4;
                    break;
                case 3:
                    mFragmentType = 5;
                    break;
            }
        }else{
            switch (mStep){
                // Automatic step 1 chooses by scene type: 3 gives 0, 5 gives 2, 0 gives 1, 13 or 6
                // to 10 give 6, 11 gives 7, and 12 gives 8. An unmatched type keeps the previous
                // mFragmentType.
                case 1:
                    if (mSceneType == 3){
                        mFragmentType = 0;
                    }else if (mSceneType == 5){
                        mFragmentType = 2;
                    }else if (mSceneType == 0){
                        mFragmentType = 1;
                    }else if (mSceneType == 13 || (mSceneType >= 6 && mSceneType <= 10)) {
                        mFragmentType = 6;
                    }else if (mSceneType == 11) {
                        mFragmentType = 7;
                    }else if (mSceneType == 12) {
                        mFragmentType = 8;
                    }
                    break;
                case 2:
                    mFragmentType = 3;
                    break;
                case 3:
                    mFragmentType = 4;
                    break;
                case 4:
                    mFragmentType = 5;
                    break;
            }
        }
    }

    /**
     * Every entry into or exit from edit mode redraws the title, both title buttons and the bottom
     * bar together.
     */
    public void setEditMode(boolean editMode){
        mIsEditMode = editMode;
        updateTitleAndBottomLayout();
    }

    private void updateTitleAndBottomLayout(){
        updateTitle();
        updateLeftBtn();
        updateRightBtn();
        updateBottomLayout();
    }

    private void exitEditMode(){
        setEditMode(false);
        // Status 0 is sent to the current fragment after the layout is reset; the delete button
        // sends the same value.
        mFragmentManager.getCurrentFragment().onStatusChanged(0);
    }
    /**
     * Fragments call this whenever their control selection changes, and the title and delete
     * button are redrawn at once.
     */
    public void updateSelectedControlDeviceCount(int selectedDeviceCount){

        mSelectedControlDeviceCount = selectedDeviceCount;
        updateTitleAndBottomLayout();

    }

    public void updateSelectedCondtionDeviceCount(int selectedDeviceCount){
        mSelectedConditionDeviceCount = selectedDeviceCount;
        updateTitleAndBottomLayout();
    }

    private void updateBottomLayout(){
        if (mIsEditMode){
            mDeleteBtn.setVisibility(View.VISIBLE);
            int selecCount = getSceneSelectedCount();
            // Deleting is possible only with at least one condition or control device selected.
            mDeleteBtn.setEnabled(selecCount > 0);
        }else{
            mDeleteBtn.setVisibility(View.GONE);
        }
    }


    /**
     * Counts all condition and control device entries in the clone, treating a null list as 0. For
     * example, 2 condition and 3 control beans give 5, and the selected count is compared with
     * that number to choose between select-all and unselect-all.
     */
    private int getTotalCount(){
        int totalCount = 0;
        List<DevicesBean>conditionDeviceBeanList = mClonedSceneData.getConditionDeviceBean();
        if (conditionDeviceBeanList!=null){
            totalCount += mClonedSceneData.getConditionDeviceBean().size();
        }
        List<DevicesBean>controlDeviceBeanList = mClonedSceneData.getControlDeviceBean();
        if (controlDeviceBeanList!=null){
            totalCount += mClonedSceneData.getControlDeviceBean().size();
        }
        return totalCount;
    }

    public void updateTitleRight(boolean enable) {
        VHomeLog.logVerbose(TAG,"updateTitleRight "+enable);
        if (isLastStep()){
            // The last step colors the button with the resolved theme color, or with the default
            // theme color when that lookup returns -1. Earlier steps use the plain icon color.
            int themeColor = BackgroundThemeUtils.getResolvedThemeColor();
            if (themeColor!=-1){
                mTitleView.setMenuItemViewColor(0, ColorStateList.valueOf(themeColor), true);
            }else{
                mTitleView.setMenuItemViewColor(0, getResources().getColorStateList(R.color.app_default_theme_color, null), true);
            }
        }else{
            mTitleView.setMenuItemViewColor(0,getResources().getColorStateList(R.color.title_icon_color, null), false);
        }
        // A disabled button is drawn at 30% opacity rather than removed.
        mTitleView.setMenuItemViewAlpha(0,enable?1.0f:0.3f);
        // Without a screen reader, the item stays clickable even when drawn as disabled, so taps
        // still reach rightBtnClick and the fragment's saveSceneData decides. With a screen
        // reader, the enabled state follows the argument.
        if (AccessibilityUtils.isScreenReaderEnabled()) {
            mTitleView.setMenuItemViewEnabled(0, enable);
        }else{
            mTitleView.setMenuItemViewEnabled(0, true);
        }
    }

    private void rightBtnClick() {
        // In edit mode the right button is cancel. Otherwise the step advances only when the
        // current fragment's saveSceneData returns true, so a fragment can keep the user on its
        // step.
        if (mIsEditMode){
            exitEditMode();
        }else{
            if (mFragmentManager.getCurrentFragment().saveSceneData()) {
                next();
            }
        }
    }

    public BaseSceneEditFragment getCurrectFragment(){
        // Returns null before init has created the fragment manager.
        if (mFragmentManager!=null) {
            return mFragmentManager.getCurrentFragment();
        }
        return null;
    }
    private void leftBtnClick(){
        // In edit mode the left button toggles all. With 2 of 5 devices selected the fragment gets
        // status 2 and the label reads select_all; with 5 of 5 it gets status 3. The buttons and
        // bottom bar are then redrawn from whatever counts the fragment has pushed back by then.
        if (mIsEditMode){
            if (mTitleView ==null){
                return;
            }
            int selecCount = getSceneSelectedCount();
            if (selecCount != getTotalCount()){
                mFragmentManager.getCurrentFragment().onStatusChanged(2);
            }else {
                mFragmentManager.getCurrentFragment().onStatusChanged(3);
            }
            updateLeftBtn();
            updateTitle();
            updateBottomLayout();
        }else{
            back();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public SceneData getSceneDataClone(){
        // Fragments get a deep copy, so their changes do not reach mSceneData until a result is
        // passed to updateSceneData. Each call discards the previous clone.
        mClonedSceneData =  (SceneData) IoUtils.deepCopy(mSceneData);
        return mClonedSceneData;
    }

    public SceneData getCurrentClonedSceneData(){
        return mClonedSceneData;
    }

    public void updateSceneData(SceneData data){
        // Replaces the shared scene object; later getSceneData calls and the reports in next see
        // the new one.
        mSceneData = data;
    }

    public boolean isAddScene(){
        return mSceneId<=0;
    }

    public SceneData getSceneData(){
        return mSceneData;
    }

    public void back() {
        VHomeLog.logInfo(TAG,"back");
        // On the last step, back does not move back but asks in a dialog whether to quit.
        // Confirming sets RESULT_CANCELED and leaves through finishToVhome. Because existing and
        // car scenes start on the last step, back always asks for them.
        if (isLastStep()){
            mQuitSceneEditingDialog = DialogHelper2.createExitSceneDialog(SceneCreateActivity.this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_CANCELED);
                            finishToVhome();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mQuitSceneEditingDialog.dismiss();
                        }
                    });
            return;
        }
        // At the first step the activity just finishes. Otherwise it goes one step back and
        // redraws in the same order as next, and the right button is re-enabled.
        if (mStep <= 1){
            finish();
            return;
        }
        mStep -=1;
        setFragmentType();
        mFragmentManager.showFragment(mFragmentType, mSceneType);
        setupSceneTitle();
        updateTitle();
        updateTitleRight(true);
    }

    public void next() {
        VHomeLog.logInfo(TAG,"next "+isLastStep());
        // On the last step, the report depends on mSceneId: an edit-complete report for an
        // existing scene, a create-save report for a new one. Then RESULT_OK is set and the
        // activity finishes on the UI thread.
        if (isLastStep()){
            if (mSceneId>0){
                DataReportHelper.reportSceneEditComplete(mSceneData, AccountManager2.getInstance().getOpenId());
            }else{
                DataReportHelper.reportSceneCreateSave(mFrom, 1, mSceneData,AccountManager2.getInstance().getOpenId());
            }
            setResult(RESULT_OK);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishToVhome();
                }
            });
            return;
        }
        mStep +=1;
        // The report uses the new step, again shifted by one for manual scenes so the two kinds
        // share numbering.
        DataReportHelper.reportSceneCreateStep(mFrom,(mSceneType == 4 )?mStep+1 : mStep ,mSceneData);
        setFragmentType();
        mFragmentManager.showFragment(mFragmentType, mSceneType);
        setupSceneTitle();
        updateTitle();
    }

    private void updateTitle(){
        // On the last step in edit mode, the center shows the selected count. Outside edit mode,
        // the title and single button depend on whether an existing scene is saved or a new one is
        // started. Earlier steps always show next.
        if (isLastStep()){
            mTitleView.setEditMode(mIsEditMode);
            if (mIsEditMode){
                mTitleView.setCenterTitleText(getString(R.string.selected_count,getSceneSelectedCount()));
            }else{
                ArrayList<MenuItemInfo> menu = new ArrayList<>();
                MenuItemInfo item = new MenuItemInfo();
                if (mSceneId>0){
                    mTitleView.setTitle(getString(R.string.edit_scene));
                    item.setButtonName(getString(R.string.save));
                }else{
                    mTitleView.setTitle(getNavTitle());
                    item.setButtonName(getString(R.string.start_using));
                }
                menu.add(item);
                mTitleView.clearMenuItems();
                mTitleView.setRightMenuItems(menu);
            }
        }else{
            ArrayList<MenuItemInfo> menu = new ArrayList<>();
            MenuItemInfo item = new MenuItemInfo();
            item.setButtonName(getString(R.string.next));
            item.setTalkbackDoubleClickString(getString(R.string.talkback_enter_next));
            menu.add(item);
            mTitleView.clearMenuItems();
            mTitleView.setRightMenuItems(menu);
        }
    }
    private void updateLeftBtn(){
        if (mTitleView ==null){
            return;
        }
        mTitleView.setEditMode(mIsEditMode);
        if (mIsEditMode){
            int selecCount = getSceneSelectedCount();
            // The label offers select_all while some devices are unselected and unselect_all once
            // all are selected.
            mTitleView.setLeftButtonText(getString(selecCount != getTotalCount() ? R.string.select_all : R.string.unselect_all));
        }
    }

    private void updateRightBtn() {
        if (mTitleView ==null){
            return;
        }
        // In edit mode the right button cancels the selection. Otherwise it becomes a single save
        // item for an existing scene, or start_using for a new one.
        if (mIsEditMode){

            mTitleView.setRightButtonText(getString(R.string.cancel));
        }else {
            ArrayList<MenuItemInfo> menu = new ArrayList<>();
            MenuItemInfo item = new MenuItemInfo();
            menu.add(item);
            if (mSceneId>0){
                item.setButtonName(getString(R.string.save));
            }else{
                item.setButtonName(getString(R.string.start_using));
            }
            mTitleView.clearMenuItems();
            mTitleView.setRightMenuItems(menu);
        }
    }

    private int getSceneSelectedCount(){
        return mSelectedConditionDeviceCount + mSelectedControlDeviceCount;
    }

    private boolean isLastStep(){
        // True once mStep reaches mTotalStep: step 3 for manual scenes, step 4 for automatic ones.
        return mStep == mTotalStep;
    }

    public int getCurrStep(){
        return mStep;
    }

    public int getTotalStep(){
        return mTotalStep;
    }

    public String getNavTitle() {
        // Reads the type from mSceneData, so a weather type set by setupSceneTitle shows the
        // automatic title.
        if (mSceneData.getSceneType() == 4) {
            return getString(R.string.scene_create)+ getString(R.string.scene_manu);
        } else {
            return getString(R.string.scene_create)+ getString(R.string.scene_auto);
        }
    }
    @Override
    public void onBackPressed() {
        // The system back key leaves edit mode first, and runs the step-back logic only when not
        // editing.
        if (mIsEditMode){
            exitEditMode();
        }else{
            back();
        }
    }
    public void showDeviceSelectedWindow(List<DeviceInfo> deviceInfoList, SceneDeviceSelectedLayout.DeviceSelectListener deviceSelectListener) {
        // Builds a fresh selection layout and sheet on every call. mAddDeviceDialog keeps the
        // newest sheet so onDestroy can dismiss it.
        final SceneDeviceSelectedLayout selectLayout = new SceneDeviceSelectedLayout(this);
        selectLayout.updateDeviceList(deviceInfoList);
        selectLayout.setItemClickCallBack(deviceSelectListener);
        mAddDeviceDialog = DialogHelper2.createDeviceSelectSheet(this, selectLayout);
        mAddDeviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the sheet clears the layout's selection, so the next time the sheet
                // is opened it starts empty.
                selectLayout.clearSelection();
            }
        });
        selectLayout.setDialog(mAddDeviceDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        // Dialogs still showing are dismissed so they do not outlive the activity.
        if (mQuitSceneEditingDialog != null && mQuitSceneEditingDialog.isShowing()){
            mQuitSceneEditingDialog.dismiss();
        }
        if (mAddDeviceDialog != null && mAddDeviceDialog.isShowing()){
            mAddDeviceDialog.dismiss();
        }
        cancelPermissionDialog();
    }

    private void initDeviceInfo(){
        // Every loaded device goes into mLocalDeviceInfos. A device with intelligent functions is
        // a condition device only; otherwise it is a control device only if support data exists
        // for its uid. For three devices, one with intelligent functions and one with support
        // data, the lists hold 3, 1 and 1.
        List<DeviceInfo> list = DbUtils.loadDeviceList(mOpenId);
        if (CollectionUtils.isCollectionEmpty(list)){
            VHomeLog.logInfo(TAG,"list is null ");
            // An empty load returns here, before the clears, so the lists are left as they were.
            return;
        }
        mLocalDeviceInfos.clear();
        mConditionDeviceInfos.clear();
        mControlDeviceInfos.clear();
        List<DeviceInfo> conditionList = new ArrayList<>();
        List<DeviceInfo> controlList = new ArrayList<>();
        VHomeLog.logInfo(TAG,"initDeviceInfo = size " +list.size());
        for (DeviceInfo info: list){
            if (SceneSupportManager.getInstance().hasIntelligentFunctions(info)) {
                conditionList.add(info);
            }else{
                if (SceneSupportManager.getInstance().getSupportData(info.getDeviceUid())!=null){
                    controlList.add(info);
                }
            }
        }
        mLocalDeviceInfos.addAll(list);
        mControlDeviceInfos.addAll(controlList);
        mConditionDeviceInfos.addAll(conditionList);
    }

    private void finishToVhome(){
        // When isStatusZero holds for mAppFrom, the main tab is opened before finishing. The close
        // transition is applied after finish in either case.
        if (VHomeUtils.isStatusZero(this.mAppFrom)) {
            //跳回智能首页
            IntentUtils2.gotoMainTab(this, 1);
        }
        finish();
        ViewTransitions.overridePendingCloseTransition(this);
    }

    public List<DeviceInfo> getDeviceInfo(){
        // Returns the activity's own list rather than a copy, so callers share its contents.
        return mLocalDeviceInfos;
    }

    public List<DeviceInfo> getConditionDeviceInfo(){
        return mConditionDeviceInfos;
    }

    public List<DeviceInfo> getControlDeviceInfo(){
        return mControlDeviceInfos;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visits are reported only for scenes that already have an id. The id is read from
        // mSceneData rather than mSceneId, so a car scene carrying an id is reported too.
        if (mSceneData.getSceneId() > 0) {
            DataReportHelper.reportSceneEditVisit(mSceneData, mLocalDeviceInfos);
        }
    }

    @Override
    public void onPermissionResult(String permission, boolean grant, boolean neverAsked) {
        super.onPermissionResult(permission, grant, neverAsked);
        // Only location permissions are handled here, and a grant or neverAsked result ends
        // handling at the return below.
        if (PermissionManager.isLocationPermission(permission)) {
            VHomeLog.logInfo(TAG,"onPermissionResult");
            if (grant || neverAsked) {
                if (grant) {
                    // A grant restarts locating in whichever of the two location-using fragments
                    // is current; other fragments are left alone.
                    if (getCurrectFragment() instanceof LocationConditionFragment) {
                        ((LocationConditionFragment) getCurrectFragment()).restartLocate();
                    } else if (getCurrectFragment() instanceof SceneConditionSelectWeatherFragment) {
                        ((SceneConditionSelectWeatherFragment) getCurrectFragment()).requestLocation();
                    }
                }
                return;
            }
            // A denial with neverAsked false shows an explanation dialog, but only when
            // markShownOnce returns true for "permission_location".
            if (!DialogHelper2.markShownOnce("permission_location")) {
                return;
            }

            // Any earlier dialog is cancelled first so mPermissionDialog refers to the one on
            // screen.
            cancelPermissionDialog();
            mPermissionDialog = DialogHelper2.createPermissionDialog(SceneCreateActivity.this, permission,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // Both buttons close the dialog and report a choice (2,2 here, 2,1
                            // below); this one also opens the FAQ page.
                            DataReportHelper.reportPermissionDialogClick(2, 2);
                            IntentUtils2.gotoFaqWithChannel(SceneCreateActivity.this, 1);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            DataReportHelper.reportPermissionDialogClick(2, 1);
                        }
                    });

        }
    }

    private void cancelPermissionDialog() {
        // Does nothing when there is no dialog or it is already hidden, so it can be called both
        // before each new dialog and from onDestroy.
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.cancel();
        }
    }

    protected void setupBlurFeature() {
        mTitleView.setBlurEnabled(2, true);
        setupExtraBlurViewFeature();
    }

    protected void setupExtraBlurViewFeature() {
        int statusBarHeight = ScreenUtils2.getStatusBarHeight();
        // The top padding is set to the status bar height so the title's content starts below the
        // status bar; the other paddings keep their values.
        mTitleView.setPadding(mTitleView.getPaddingStart(), statusBarHeight, mTitleView.getPaddingEnd(), mTitleView.getPaddingBottom());
    }

    public VBlurLinearLayout getBlurView(){
        // Null until setupViews has looked up the group and enabled its blur.
        return mBlurGroup;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
