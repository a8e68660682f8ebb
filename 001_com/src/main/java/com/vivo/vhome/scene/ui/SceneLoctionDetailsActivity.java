/*
 * Shows one automation scene as a read-only detail page. onCreate looks the scene up through
 * SceneManager by the "scene_id" intent extra, then finds the views and fills them in
 * bindSceneData: name, effective time, enable switch, a condition sentence chosen by scene type,
 * an icon, and the controlled devices. The switch is the only control that changes data: it flips
 * the enable flag at once, asks SceneManager to apply it, and undoes the flip if the call fails.
 * The title's right button hands the scene id to the scene creation screen and closes this page.
 * Theme-change events from RxBus re-tint one icon.
 */
package com.vivo.vhome.scene.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.SimpleColorFilter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.adapter.DevicePropertyAdapter;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoMoveBoolButton;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
  * @Description:  位置详情页面
  */
public class SceneLoctionDetailsActivity extends BaseActivity  {

    private static final String TAG = "SceneLoctionDetailsActivity";

    private RecyclerView previewPositionRecyclerView;
    private DevicePropertyAdapter adapter;
    private RelativeLayout positionAddLayout;
    private VivoMoveBoolButton locationSwitch;
    private LinearLayout positionLayout;
    private TextView autoPositionTypeTextView;
    private TextView addressTextView;
    private VFastScrollView nestedScrollLayout;
    private TextView sceneNameTextView;
    /**
     * Null when the intent has no positive id or the manager returns nothing; bindSceneData and
     * deleteScene both return early then, so the page keeps its layout defaults. The enable switch
     * changes this object's enable flag in place.
     */
    private SceneData sceneData;
    private LinearLayout contentLayout;
    private TextView repeatTimeTextView;
    private ImageView preAddImageView;
    private LinearLayout editHeadLayout;
    private VListHeading executeHeading;
    private VListHeading ifHeading;

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        // Events can arrive while the activity is being torn down, when touching its views is
        // pointless, so such events are dropped before any other check.
        if (isDestroyed() || isFinishing()) {
            VHomeLog.debug(TAG, "[normalEvent] invalid");
            return;
        }

        if (event == null) {
            return;
        }
        // Re-tint the add icon when the theme changes
        if (event.getEventType() == 4224) {
            updateBackground();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.debug(TAG, "onCreate");
        setContentView(R.layout.activity_scene_loction_details);

        // The id defaults to 0, and only ids above 0 are looked up. For example, a missing extra
        // gives 0 and sceneData stays null.
        if (getIntent() != null) {
            long sceneId = IntentUtils2.getLongExtraSafe(getIntent(), "scene_id", 0L);
            if (sceneId > 0) {
                sceneData = SceneManager.getInstance().getSceneById(sceneId);
            }
        }

        // Views must be found before bindSceneData writes to them, and setupBlurFeature comes
        // after initViews so that nestedScrollLayout and contentLayout, which the blur getters at
        // the end return, are already set.
        initTitleBar();
        initViews();
        setupBlurFeature();

        bindSceneData();
    }



    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    /**
     * Puts a single right-hand menu item labelled with the edit string on the title bar and routes
     * the three title clicks to this activity.
     */
    private void initTitleBar() {
        ArrayList<MenuItemInfo> rightMenuItems = new ArrayList<>();
        MenuItemInfo menuItemInfo = new MenuItemInfo();
        menuItemInfo.setButtonName(getString(R.string.edit));
        rightMenuItems.add(menuItemInfo);
        mTitleView.setRightMenuItems(rightMenuItems);
        mTitleView.setOnClickListener(new VivoTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightClick() {
                // The right item does not delete anything here: deleteScene opens the scene
                // creation screen for this scene id and finishes this page.
                deleteScene();
            }

            @Override
            public void onViewClick() {
                // Tapping the title bar itself scrolls the detail content back to the top.
                nestedScrollLayout.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Finds every view that bindSceneData and the blur getters use. It also hides the parts of the
     * shared condition card that are only for editing, and applies the theme card background and
     * heading margins.
     */
    private void initViews() {

        nestedScrollLayout = findViewById(R.id.nested_scroll_layout);
        nestedScrollLayout.setScrollBarEnabled(true);
        nestedScrollLayout.setScrollBarShow(true);

        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(this, nestedScrollLayout, true);

        repeatTimeTextView = findViewById(R.id.repeat_time_textview);
        locationSwitch = findViewById(R.id.location_switch);
        sceneNameTextView = findViewById(R.id.scene_name_textview);

        positionLayout = findViewById(R.id.positionLayout);

        preAddImageView = findViewById(R.id.preAddImageView);


        contentLayout = findViewById(R.id.content_layout);
        editHeadLayout = findViewById(R.id.edit_head_layout);
        BackgroundThemeUtils.setCardBackgroundDefault(editHeadLayout);
        executeHeading = findViewById(R.id.heading_execute);
        executeHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        ifHeading = findViewById(R.id.if_heading);
        ifHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        // Runs only after preAddImageView has been found on the line above, because
        // updateBackground reads that view's background.
        updateBackground();

        previewPositionRecyclerView = positionLayout.findViewById(R.id.previewPositionRecyclerview);
        previewPositionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The check callback is empty, so checking a device in this list does nothing on this
        // page.
        adapter = new DevicePropertyAdapter(this, new DevicePropertyAdapter.PropertyCheckListener() {
            @Override
            public void onPropertyChecked(DevicesBean devicePropertyBean) {
            }
        }, 1);

        previewPositionRecyclerView.setAdapter(adapter);
        autoPositionTypeTextView = positionLayout.findViewById(R.id.autoPositionTypeTextView);
        addressTextView = positionLayout.findViewById(R.id.addressTextView);
        positionAddLayout = positionLayout.findViewById(R.id.position_add_layout);
        // The add row and the next arrow of the condition card are hidden, so the card only shows
        // the existing condition.
        positionAddLayout.setVisibility(View.GONE);
        positionLayout.findViewById(R.id.next_imageView).setVisibility(View.GONE);
        RelativeLayout sceneConditionLayout =  positionLayout.findViewById(R.id.position_layout);
        BackgroundThemeUtils.setCardBackgroundDefault(sceneConditionLayout);

        TextView autoTextView = findViewById(R.id.sceneConTextView);
        List<TextView> textViews = new ArrayList<>();
        textViews.add(sceneNameTextView);
        textViews.add(autoTextView);
        textViews.add(repeatTimeTextView);
        // Passes the scene name, the condition label and the repeat-time text to FontSizeUtils
        // together with the value 5.
        FontSizeUtils.fixFontSize(this, textViews, 5);
    }

    /**
     * Takes the icon's current background drawable, puts a color filter with the current theme
     * color on it, and sets it back. This lets a theme change re-tint the icon without reloading
     * any resource.
     */
    private void updateBackground() {
        Drawable closeBackground = preAddImageView.getBackground();
        SimpleColorFilter filter = new SimpleColorFilter(BackgroundThemeUtils.getThemeColor());
        closeBackground.setColorFilter(filter);
        preAddImageView.setBackground(closeBackground);
    }

    /**
     * Fills every data-bearing view from sceneData in a fixed order: effective time, title and
     * name, switch state and listener, then the condition sentence. The icon and device list come
     * last, so they are set even when the condition part exits early through bindCondition.
     */
    private void bindSceneData() {
        if (sceneData == null) {
            return;
        }

        repeatTimeTextView.setText(SceneUtils.formatEffectiveTime(sceneData, this));

        mTitleView.setTitle(sceneData.getSceneName());
        sceneNameTextView.setText(sceneData.getSceneName());

        // Only the values 0 and 1 are mapped. Any other enable value leaves the switch in its
        // layout default state.
        if (sceneData.getEnable() == 0) {
            locationSwitch.setChecked(false);
        } else if (sceneData.getEnable() == 1) {
            locationSwitch.setChecked(true);
        }

        locationSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedAdapter() {
            @Override
            public void onCompatCheckedChanged(VLoadingMoveBoolButton v, boolean isChecked) {
                // Without a network the request is never sent. The switch is set back to the
                // opposite of its current state, and sceneData is left untouched.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(SceneLoctionDetailsActivity.this, R.string.network_error_tips);
                    locationSwitch.setChecked(!locationSwitch.isOn());
                    return;
                }

                // Toggle the enable flag between 0 and 1
                sceneData.setEnable(Math.abs(sceneData.getEnable() - 1));
                // sceneData was flipped just above, before the server answers; on failure the
                // callback flips it back. isChecked is what gets sent as the requested state.
                SceneManager.getInstance().enableScene(sceneData, isChecked, new SceneManager.ResultCallback() {
                    @Override
                    public void onResponse(boolean success, String msg) {
                        // The state the scene actually ends up in is what gets reported. Example:
                        // the user turns the switch on (isChecked true) and the call fails. isOn()
                        // is still true at this point, so currentState is false, the enable flag
                        // is flipped back, and the switch is set back to off.
                        boolean currentState = success ? locationSwitch.isOn() : !locationSwitch.isOn();
                        if (!success) {
                            sceneData.setEnable(Math.abs(sceneData.getEnable() - 1));
                            // Posted to the UI thread because the switch is a view and this
                            // callback may run on another thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    locationSwitch.setChecked(!isChecked);
                                }
                            });
                        }
                        // This event is posted and the report is sent after every response,
                        // success or failure.
                        RxBus.getInstance().post(new NormalEvent(4131));
                        DataReportHelper.reportSceneItemAutoRun(currentState, sceneData, AccountManager2.getInstance().getOpenId());
                    }
                });

            }
        });

        // 0 means the icon is loaded from the remote icon url
        int iconId = 0;
        // The scene type decides both the fallback icon and which condition sentence fills
        // autoPositionTypeTextView. Types 6 to 12 have their own branches, and every other type is
        // treated as a location condition.
        int sceneType = sceneData.getSceneType();
        bindCondition:
        if (sceneType == 6) {
            if (TextUtils.isEmpty(sceneData.getIconUrl()) || !sceneData.getIconUrl().startsWith("http")) {
                iconId = R.drawable.ic_scene_weather_sunrise;
            }

            // Only the first condition entry is read, and the list is expected to hold at least
            // one entry.
            List<SceneData.ConditionAndControlListBean> conditionAndControlList = sceneData.getConditionAndControlList();
            SceneData.ConditionAndControlListBean conditionAndControlListBean = conditionAndControlList.get(0);
            SceneCondition sceneCondition = conditionAndControlListBean.getCondition();
            if (sceneType == 6) {
                autoPositionTypeTextView.setText(getString(R.string.scene_when_city_sunrise, sceneCondition.getLocationName()));
            } else {
                autoPositionTypeTextView.setText(getString(R.string.scene_when_city_sunset, sceneCondition.getLocationName()));
            }
        } else if (sceneType == 7) {
            if (TextUtils.isEmpty(sceneData.getIconUrl()) || !sceneData.getIconUrl().startsWith("http")) {
                iconId = R.drawable.ic_scene_weather_sunset;
            }

            List<SceneData.ConditionAndControlListBean> conditionAndControlList = sceneData.getConditionAndControlList();
            SceneData.ConditionAndControlListBean conditionAndControlListBean = conditionAndControlList.get(0);
            SceneCondition sceneCondition = conditionAndControlListBean.getCondition();
            if (sceneType == 6) {
                autoPositionTypeTextView.setText(getString(R.string.scene_when_city_sunrise, sceneCondition.getLocationName()));
            } else {
                autoPositionTypeTextView.setText(getString(R.string.scene_when_city_sunset, sceneCondition.getLocationName()));
            }
        } else if (sceneType == 8) {
            if (TextUtils.isEmpty(sceneData.getIconUrl()) || !sceneData.getIconUrl().startsWith("http")) {
                iconId = R.drawable.ic_scene_weather_temperature;
            }

            List<SceneData.ConditionAndControlListBean> conditionAndControlList = sceneData.getConditionAndControlList();
            SceneData.ConditionAndControlListBean conditionAndControlListBean = conditionAndControlList.get(0);
            SceneCondition sceneCondition = conditionAndControlListBean.getCondition();

            // The weather branches read the first device and its first condition property. The
            // property value goes into the sentence, and conditionVal picks the wording.
            DevicesBean devicesBean = sceneCondition.getDevices().get(0);
            List<DevicesBean.ConditionPropertiesBean> conditionProperties = devicesBean.getConditionProperties();
            DevicesBean.ConditionPropertiesBean conditionPropertiesBean = conditionProperties.get(0);
            // A conditionVal of -1 picks the "under" sentence and 1 picks the "super" sentence.
            // Any other value leaves the label text unchanged.
            if (conditionPropertiesBean.getConditionVal() == -1) {
                autoPositionTypeTextView.setText(getString(R.string.scene_when_outdoor_temperature_under, sceneCondition.getLocationName(), conditionPropertiesBean.getPropertyValue()));
            } else if (conditionPropertiesBean.getConditionVal() == 1) {
                autoPositionTypeTextView.setText(getString(R.string.scene_when_outdoor_temperature_super, sceneCondition.getLocationName(), conditionPropertiesBean.getPropertyValue()));
            }
        } else if (sceneType == 9) {
            if (TextUtils.isEmpty(sceneData.getIconUrl()) || !sceneData.getIconUrl().startsWith("http")) {
                iconId = R.drawable.ic_scene_weather_humidness;
            }

            List<SceneData.ConditionAndControlListBean> conditionAndControlList = sceneData.getConditionAndControlList();
            SceneData.ConditionAndControlListBean conditionAndControlListBean = conditionAndControlList.get(0);
            SceneCondition sceneCondition = conditionAndControlListBean.getCondition();

            DevicesBean devicesBean = sceneCondition.getDevices().get(0);
            List<DevicesBean.ConditionPropertiesBean> conditionProperties = devicesBean.getConditionProperties();
            DevicesBean.ConditionPropertiesBean conditionPropertiesBean = conditionProperties.get(0);
            if (conditionPropertiesBean.getConditionVal() == -1) {
                // Humidity gets a "%" appended to the raw property value. Example: a value of 60
                // is passed to the string as "60%".
                autoPositionTypeTextView.setText(getString(R.string.scene_when_outdoor_humidness_under, sceneCondition.getLocationName(), conditionPropertiesBean.getPropertyValue() + "%"));
            } else if (conditionPropertiesBean.getConditionVal() == 1) {
                autoPositionTypeTextView.setText(getString(R.string.scene_when_outdoor_humidness_super, sceneCondition.getLocationName(), conditionPropertiesBean.getPropertyValue() + "%"));
            }

        } else if (sceneType == 10) {
            if (TextUtils.isEmpty(sceneData.getIconUrl()) || !sceneData.getIconUrl().startsWith("http")) {
                iconId = R.drawable.ic_scene_weather_pm25;
            }

            List<SceneData.ConditionAndControlListBean> conditionAndControlList = sceneData.getConditionAndControlList();
            SceneData.ConditionAndControlListBean conditionAndControlListBean = conditionAndControlList.get(0);
            SceneCondition sceneCondition = conditionAndControlListBean.getCondition();
            DevicesBean devicesBean = sceneCondition.getDevices().get(0);
            List<DevicesBean.ConditionPropertiesBean> conditionProperties = devicesBean.getConditionProperties();
            DevicesBean.ConditionPropertiesBean conditionPropertiesBean = conditionProperties.get(0);
            if (conditionPropertiesBean.getConditionVal() == -1) {
                autoPositionTypeTextView.setText(getString(R.string.scene_when_outdoor_pm25_under, sceneCondition.getLocationName(), conditionPropertiesBean.getPropertyValue()));
            } else if (conditionPropertiesBean.getConditionVal() == 1) {
                autoPositionTypeTextView.setText(getString(R.string.scene_when_outdoor_pm25_super, sceneCondition.getLocationName(), conditionPropertiesBean.getPropertyValue()));
            }
        } else if (sceneType == 11) {
            if (TextUtils.isEmpty(sceneData.getIconUrl()) || !sceneData.getIconUrl().startsWith("http")) {
                iconId = R.drawable.ic_scene_clock;
            }

            List<SceneData.ConditionAndControlListBean> conditionAndControlList = sceneData.getConditionAndControlList();
            SceneData.ConditionAndControlListBean conditionAndControlListBean = conditionAndControlList.get(0);

            SceneCondition sceneCondition = conditionAndControlListBean.getCondition();
            if (!SceneUtils.isConditionClockValid(sceneCondition)) {
                VHomeLog.info(TAG, "initData, clock is invalid");
                // Leaving the chain here still lets the icon and device list be filled below.
                break bindCondition;
            }

            SceneCondition.ConditionValue.ClockBean clockBean = sceneCondition.getConditionValue().getClock();

            // Joins every clock time with a comma. Example: times "07:00" and "07:30" become
            // "07:00,07:30" once the trailing comma is cut off below.
            ArrayList<SceneCondition.ConditionValue.ClockBean.Clock> clockList = clockBean.getClockList();
            StringBuilder builder = new StringBuilder();
            for (SceneCondition.ConditionValue.ClockBean.Clock clock : clockList) {
                builder.append(clock.getClockTime());
                builder.append(",");
            }

            // Drop the trailing separator
            String clockTime = builder.subSequence(0, builder.length() - 1).toString();
            String afterRepeatText;
            // clockCondition 1 and 2 pick two different remind texts. Every other value, including
            // 0, falls back to the stop text.
            if (clockBean.getClockCondition() == 1) {
                afterRepeatText = getString(R.string.scene_choose_clock_remind);
            } else if (clockBean.getClockCondition() == 2) {
                afterRepeatText = getString(R.string.scene_choose_clock_later_remind);
            } else {
                afterRepeatText = getString(R.string.scene_choose_clock_stop);
            }

            VHomeLog.info(TAG, "initData, clockBean=" + clockBean);
            autoPositionTypeTextView.setText(clockTime + " " + afterRepeatText);
        } else if (sceneType == 12) {
            if (TextUtils.isEmpty(sceneData.getIconUrl()) || !sceneData.getIconUrl().startsWith("http")) {
                iconId = R.drawable.ic_scene_sleep;
            }

            List<SceneData.ConditionAndControlListBean> conditionAndControlList = sceneData.getConditionAndControlList();
            SceneData.ConditionAndControlListBean conditionAndControlListBean = conditionAndControlList.get(0);
            SceneCondition sceneCondition = conditionAndControlListBean.getCondition();
            if (!SceneUtils.isConditionSleepValid(sceneCondition)) {
                VHomeLog.info(TAG, "initData, clock is invalid");
                break bindCondition;
            }

            SceneCondition.ConditionValue.SleepBean sleepBean = sceneCondition.getConditionValue().getSleep();


            VHomeLog.info(TAG, "initData, sleepBean=" + sleepBean);

            // Defaults to the exit text, and only sleepCondition 1 switches it to the enter text.
            int stringRes = R.string.scene_choose_sleep_exit;
            if (sleepBean.getSleepCondition() == 1) {
                stringRes = R.string.scene_choose_sleep_enter;
            }

            autoPositionTypeTextView.setText(getString(stringRes));
        } else {
            if (TextUtils.isEmpty(sceneData.getIconUrl()) || !sceneData.getIconUrl().startsWith("http")) {
                iconId = R.drawable.ic_scene_position_big;
            }

            List<SceneData.ConditionAndControlListBean> conditionAndControlList = sceneData.getConditionAndControlList();
            SceneData.ConditionAndControlListBean conditionAndControlListBean = conditionAndControlList.get(0);
            SceneCondition sceneCondition = conditionAndControlListBean.getCondition();
            // Like the other early exits, this still lets the icon and device list be filled below.
            if (sceneCondition == null) {
                break bindCondition;
            }

            SceneCondition.LocationBean locationBean = sceneCondition.getLocation();
            if (locationBean == null) {
                break bindCondition;
            }

            // Location type 0 shows the reach text and 1 shows the leave text. Other types leave
            // the label unchanged, but the address is still filled in below.
            int type = locationBean.getType();
            switch (type) {
                case 0:
                    autoPositionTypeTextView.setText(getString(R.string.scene_position_reach));
                    break;
                case 1:
                    autoPositionTypeTextView.setText(getString(R.string.scene_leave));
                    break;
            }
            if (locationBean.getLocationData() != null) {
                String position = locationBean.getLocationData().getPosition();
                addressTextView.setText(position);
            }
        }

        ImageView sceneIconImageView = positionLayout.findViewById(R.id.positionImageView);

        // A 0 left over from the branches above means the icon url starts with "http", so the
        // image is fetched remotely. Otherwise the chosen local drawable is shown directly.
        if (iconId == 0) {
            // All four loading callbacks are empty, so a failed load leaves whatever the image
            // view already shows.
            ImageLoadUtils.loadDefaultImage(sceneData.getIconUrl(), sceneIconImageView, new ImageLoadingListener() {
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
            sceneIconImageView.setImageResource(iconId);
        }
        // Feeds the controlled devices of the scene into the list. This runs even after an early
        // break out of the condition chain.
        adapter.setDevices(sceneData.getControlDeviceBean());
    }

    private void goBack() {
        finish();
    }

    /**
     * Does nothing without loaded scene data. Otherwise it opens the creation screen for this
     * scene id and finishes, so this detail page is not left behind in the back stack.
     */
    private void deleteScene() {
        if (sceneData == null) {
            return;
        }
        IntentUtils2.gotoSceneCreateById(this, sceneData.getSceneId());
        finish();
    }


    /**
     * The scroll view is returned both as the view used for blur calculation and as the observed
     * view below, while the content layout is returned as the extended view.
     */
    @Override
    public View getCalcBlurView() {
        return nestedScrollLayout;
    }

    @Override
    public View getExtendedView() {
        return contentLayout;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    public int applyScrollType() {
        // Returns the fixed scroll type 3 to the base activity.
        return 3;
    }
}
