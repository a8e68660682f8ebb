/*
 * Lists quick-app shortcuts that each start the NFC write-label flow with a fixed action code.
 * Every row shares onClick, which switches on the view id, sets the code on a new NfcAction, opens
 * the write page through IntentUtils2 and sends a report pair. isLoadData is read from the
 * "nfc_is_load_data" extra before the views are built, and only the device and device-scene rows
 * forward it. Both album rows are hidden when NfcTagUtils reports that album writing is
 * unsupported.
 */
package com.vivo.vhome.nfc.ui;

import android.os.Bundle;
import android.view.View;

import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.nfc.command.NfcTagUtils;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * 快应用分类
 */
public class QuickAppActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Nine shortcut rows, each bound to this activity as its click listener in bindClickListeners.
     */
    private VListContent deviceItem, deviceSceneItem, castScreenItem, phoneItem,
            weatherItem, clockItem, scheduleItem, albumsScreenItem, albumsPrintItem;
    private VFastNestedScrollView scrollView;
    private NestedScrollLayout scrollContentLayout;
    /**
     * Stays false unless the launching intent carries "nfc_is_load_data" as true.
     */
    private boolean isLoadData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_app);
        if (getIntent() != null) {
            // When the extra is missing, the default false passed here is used.
            isLoadData = IntentUtils2.getBooleanExtraSafe(getIntent(), "nfc_is_load_data", false);
        }
        initViews();
        setupBlurFeature();
        // Listeners are bound after initViews has assigned every row field; binding them earlier
        // would dereference null fields.
        bindClickListeners();
    }

    private void initViews() {
        mTitleView.setTitle(getString(R.string.fast_app_label));
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            // The right title click has an empty body, so it does nothing on this page.
            @Override
            public void onRightClick() {
            }
        });
        deviceItem = findViewById(R.id.nfc_device);
        deviceSceneItem = findViewById(R.id.nfc_device_scene);
        castScreenItem = findViewById(R.id.nfc_cast_screen);
        phoneItem = findViewById(R.id.nfc_phone);
        weatherItem = findViewById(R.id.nfc_weather);
        clockItem = findViewById(R.id.nfc_clock);
        scheduleItem = findViewById(R.id.nfc_schedule);
        albumsScreenItem = findViewById(R.id.nfc_albums_screen);
        albumsPrintItem = findViewById(R.id.nfc_albums_print);
        // Both album rows are hidden together. A hidden row cannot be clicked, so their switch
        // cases run only when albums are supported.
        if (!NfcTagUtils.isAlbumSupported()) {
            albumsScreenItem.setVisibility(View.GONE);
            albumsPrintItem.setVisibility(View.GONE);
        }

        AccessibilityUtils.setClickActionLabel(deviceItem, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(deviceSceneItem, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(castScreenItem, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(phoneItem, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(weatherItem, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(clockItem, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(scheduleItem, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(albumsScreenItem, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(albumsPrintItem, getString(R.string.talkback_start_write));
    }

    private void bindClickListeners() {
        deviceItem.setOnClickListener(this);
        deviceSceneItem.setOnClickListener(this);
        castScreenItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        weatherItem.setOnClickListener(this);
        clockItem.setOnClickListener(this);
        scheduleItem.setOnClickListener(this);
        albumsScreenItem.setOnClickListener(this);
        albumsPrintItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new NfcAction is built for every click, even when the id matches no case and the
        // default branch discards it.
        NfcAction action = new NfcAction();
        switch (v.getId()) {
            // In the report pairs, the first argument is shared by related rows and the second is
            // unique per row: the device rows send (1, 1) to (1, 3), phone (2, 4), weather (3, 5),
            // clock (4, 6), schedule (5, 7), and the album rows (6, 8) and (6, 9).
            case R.id.nfc_device:
                action.setAction((byte) 1);
                // Device and device-scene use the WithLoad variant so the write flow receives
                // isLoadData; every other row calls gotoNfcWriteLabel without it.
                IntentUtils2.gotoNfcWriteLabelWithLoad(getApplicationContext(), action, isLoadData);
                DataReportHelper.reportNfcQuickAppClick(1, 1);
                break;
            case R.id.nfc_device_scene:
                action.setAction((byte) 8);
                IntentUtils2.gotoNfcWriteLabelWithLoad(getApplicationContext(), action, isLoadData);
                DataReportHelper.reportNfcQuickAppClick(1, 2);
                break;
            case R.id.nfc_cast_screen:
                action.setAction((byte) 9);
                IntentUtils2.gotoNfcWriteLabel(getApplicationContext(), action);
                DataReportHelper.reportNfcQuickAppClick(1, 3);
                break;
            case R.id.nfc_clock:
                // Clock uses the same action code 2 and report (4, 6) as the clock row on the NFC
                // label page, so both entries behave alike.
                action.setAction((byte) 2);
                IntentUtils2.gotoNfcWriteLabel(getApplicationContext(), action);
                DataReportHelper.reportNfcQuickAppClick(4, 6);
                break;
            case R.id.nfc_weather:
                action.setAction((byte) 6);
                IntentUtils2.gotoNfcWriteLabel(getApplicationContext(), action);
                DataReportHelper.reportNfcQuickAppClick(3, 5);
                break;
            case R.id.nfc_schedule:
                action.setAction((byte) 5);
                IntentUtils2.gotoNfcWriteLabel(getApplicationContext(), action);
                DataReportHelper.reportNfcQuickAppClick(5, 7);
                break;
            case R.id.nfc_phone:
                action.setAction((byte) 7);
                IntentUtils2.gotoNfcWriteLabel(getApplicationContext(), action);
                DataReportHelper.reportNfcQuickAppClick(2, 4);
                break;
            case R.id.nfc_albums_screen:
                action.setAction((byte) 10);
                IntentUtils2.gotoNfcWriteLabel(getApplicationContext(), action);
                DataReportHelper.reportNfcQuickAppClick(6, 8);
                break;
            case R.id.nfc_albums_print:
                action.setAction((byte) 11);
                IntentUtils2.gotoNfcWriteLabel(getApplicationContext(), action);
                DataReportHelper.reportNfcQuickAppClick(6, 9);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setupBlurFeature() {
        // Views are found before super.setupBlurFeature(), so the blur getters below return them
        // instead of null from that point.
        scrollView = findViewById(R.id.scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        scrollContentLayout = findViewById(R.id.scroll_content_layout);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollView;
    }

    @Override
    public View getObservedView() {
        // The inner content layout is observed, while blur calculation and extension use the outer
        // scroll view.
        return scrollContentLayout;
    }

    @Override
    public int applyScrollType() {
        return 5;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
