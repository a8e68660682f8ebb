/*
 * Shows the entry page for adding an infrared remote, with a scan card, a manual-add card and an
 * illustration. Its title menu also leads to scanning and to help. It reports page entry and
 * clicks, and it passes on where the user came from when opening the next page. It listens on
 * RxBus for a close event while alive and unregisters in onDestroy. On resume it redraws the card
 * backgrounds when the system fillet level has changed since it was last read.
 */
package com.vivo.vhome.ir.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.cp.ir.IrChecker;
import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.atomic.AtomicManager;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ClosePageEvent;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.discover.image.BitmapUtil;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DrawableUtils2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class IRDeviceAddActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView scrollView;
    private LinearLayout scrollContent;
    
    private LinearLayout scanButton;
    private TextView tip1Text;
    private TextView tip2Text;
    private ImageView aiPic;
    private TextView photoText;
    private TextView manualText;

    private LinearLayout manualAddButton;
    private ImageView cameraIcon;
    private ImageView addIcon;

    /**
     * Stores the fillet level read at creation and on resume. Despite its name, it is compared
     * only to detect a change in that level.
     */
    private int nightMode;
    /**
     * The caller tag read from the intent. It stays null if no intent is present.
     */
    private String appFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nightMode = BackgroundThemeUtils.getSystemFilletLevel();
        setContentView(R.layout.activity_ir_device_add);
        initViews();
        setupBlurFeature();
        // Registered here and unregistered in onDestroy, so closePage receives events only while
        // the page exists.
        RxBus.getInstance().register(this);

        Intent intent = getIntent();
        if (null != intent) {
            appFrom = IntentUtils2.getStringExtraSafe(intent, "iot_app_from");
            // An entry from vhome_activity is reported with first argument 2. Any other entry is
            // reported with 1, and its tag is stored in AtomicManager.defaultText, with null
            // replaced by an empty string.
            if (TextUtils.equals(appFrom,"vhome_activity")) {
                DataReportHelper.reportIrPageEnter(2, 1, null);
            } else {
                AtomicManager.defaultText = appFrom;
                VHomeLog.v("IRDeviceAddActivity", "mAppFrom:" + AtomicManager.defaultText);
                if (AtomicManager.defaultText == null) {
                    AtomicManager.defaultText = "";
                }
                DataReportHelper.reportIrPageEnter(1, 1, null);
            }
        }
    }

    /**
     * Uses the same IrChecker.isBackInfrared() check as the image choice in initViews.
     */
    @Override
    protected int getBgColorResId() {
        if (IrChecker.isBackInfrared())
            return R.color.vhome_fragment_bg;
        else
            return R.color.page_bg;
    }

    private void initViews() {
        mTitleView.setTitle(getString(R.string.ir_remote));
        mTitleView.setBackgroundColor(getResources().getColor(R.color.nfc_page_bg, null));

        // Two menu items: a scan entry and a help entry, each with its own accessibility text.
        ArrayList<MenuItemInfo> list = new ArrayList<>();
        MenuItemInfo info = new MenuItemInfo();
        info.setIconRes(3867);
        info.setTalkbackString(getString(R.string.text_scan));
        info.setTalkbackDoubleClickString(getString(R.string.text_scan));
        list.add(info);

        info = new MenuItemInfo();
        info.setIconRes(R.drawable.help_black_svg);
        info.setTalkbackString(getString(R.string.help_and_feedback));
        list.add(info);
        mTitleView.setMenuItems(list);

        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Help needs a network connection. Without one, a toast is shown and nothing else
                // happens.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(IRDeviceAddActivity.this, R.string.network_error_tips);
                    return;
                }
                IntentUtils2.gotoFaqWithChannel(IRDeviceAddActivity.this, 1);
                DataReportHelper.reportIrRemoteHomePageClick(1, 10, null);
            }

            @Override
            public void onRight2Click() {
                // The scan started from the title uses a different source tag and arguments from
                // the scan card in onClick.
                IntentUtils2.gotoScanForIr(IRDeviceAddActivity.this, "ir_smart_remote_homepage",
                        0, true);
                DataReportHelper.reportIrRemoteHomePageClick(1, 13, null);
            }
        });
        scanButton = findViewById(R.id.scanthing_btn);
        AccessibilityUtils.setRoleDescription(scanButton, getString(R.string.talkback_button));
        manualAddButton = findViewById(R.id.manu_add);
        AccessibilityUtils.setRoleDescription(manualAddButton, getString(R.string.talkback_button));
        tip1Text = findViewById(R.id.tv_tip1);
        tip2Text = findViewById(R.id.tv_tip2);
        aiPic = findViewById(R.id.ai_pic);
        photoText = findViewById(R.id.txt_photo);
        manualText = findViewById(R.id.txt_manual);
        cameraIcon = findViewById(R.id.img_camera);
        addIcon = findViewById(R.id.img_add);

        addIcon.setImageDrawable(DrawableUtils2.tintDrawable(getApplicationContext(), R.drawable.vigour_btn_title_normal_light_svg1, R.color.title_icon_selector_color1));
        cameraIcon.setImageDrawable(DrawableUtils2.tintDrawable(getApplicationContext(), R.drawable.ic_camera2, R.color.title_icon_selector_color1));
        if (IrChecker.isBackInfrared()) {
            aiPic.setImageResource(R.drawable.ir_add_device_back);
        }
        // The delay lets aiPic be measured first. The height then keeps the drawable's ratio:
        // whSize {1000, 600} with a width of 900 gives 900 * 600 / 1000 = 540. Multiplying before
        // dividing avoids losing precision in integer math.
        aiPic.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] whSize;
                // Must follow the same IrChecker.isBackInfrared() check as the image set above, so
                // the ratio matches the drawable actually shown.
                if (IrChecker.isBackInfrared()) {
                    whSize = BitmapUtil.getResourceSize(R.drawable.ir_add_device_back);
                } else {
                    whSize = BitmapUtil.getResourceSize(R.drawable.ir_position_bg);
                }
                ViewGroup.LayoutParams layoutParams = aiPic.getLayoutParams();
                layoutParams.height = aiPic.getMeasuredWidth() * whSize[1] / whSize[0];
                layoutParams.width = aiPic.getMeasuredWidth();
                aiPic.setLayoutParams(layoutParams);
            }
        }, 100);

        scanButton.setOnClickListener(this);
        manualAddButton.setOnClickListener(this);
        setCardBackgrounds();

        ScreenUtils2.setFontWeight(tip1Text, 700);
        ScreenUtils2.setFontWeight(tip2Text, 550);
        ScreenUtils2.setFontWeight(photoText, 750);
        ScreenUtils2.setFontWeight(manualText, 750);

        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.nfc_page_bg, null));
        // Outside the China locale the four texts are passed to fixFontSize with 3.
        if (!FontSizeUtils.isChinaLocale()) {
            List<TextView> list2 = new ArrayList<>();
            list2.add(tip1Text);
            list2.add(tip2Text);
            list2.add(photoText);
            list2.add(manualText);
            FontSizeUtils.fixFontSize(this, list2, 3);
        }
    }

    @Override
    public void onClick(View view) {
        HapticFeedbackHelper.performHapticFeedback(view);
        String from;
        // Only the two known caller tags are passed on. Any other value, including null, becomes
        // ir_add_activity.
        if (TextUtils.equals(appFrom, "vhome_activity") || TextUtils.equals(appFrom, "keyguard_widget_ir_remote_manager_activity")) {
            from = appFrom;
        } else {
            from = "ir_add_activity";
        }
        switch (view.getId()) {
            case R.id.scanthing_btn:
                IntentUtils2.gotoScanForIr(IRDeviceAddActivity.this, from,
                        1, false);
                DataReportHelper.reportIrRemoteHomePageClick(1, 1, null);
                break;
            case R.id.manu_add:
                IntentUtils2.gotoRemoteDeviceTypeSelect(this, from);
                DataReportHelper.reportIrRemoteHomePageClick(1, 2, null);
                break;
        }
    }

    @RxBus.Subscribe
    public void closePage(ClosePageEvent event) {
        // Only event type 4209 closes this page, and other close events are ignored.
        if (event.getEventType() == 4209) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        RxBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        int level = BackgroundThemeUtils.getSystemFilletLevel();
        // Cards are redrawn only when the level has changed, and then the stored level is updated
        // for the next comparison.
        if(level != nightMode) {
            setCardBackgrounds();
            nightMode = level;
        }
    }

    private void setCardBackgrounds() {
        // Shared by initViews and onResume. It rounds the illustration's corners and gives both
        // action cards the same large card background.
        ColorStateList stateList = getResources().getColorStateList(R.color.shadow_card_color, null);
        G2RoundUtils.setAltIconRoundCorner(aiPic);
        BackgroundThemeUtils.setLargeCardBackground(scanButton, stateList);
        BackgroundThemeUtils.setLargeCardBackground(manualAddButton, stateList);
    }

    @Override
    protected void setupBlurFeature() {
        // Looked up before the base call because getCalcBlurView, getExtendedView and
        // getObservedView return these fields.
        scrollView = findViewById(R.id.scroll_view);
        scrollContent = findViewById(R.id.scroll_content_view);
        NestedScrollUtils.setupNestedScroll(this, scrollView, true);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollContent;
    }

    @Override
    public View getObservedView() {
        return scrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }
}
