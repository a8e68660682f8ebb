/*
 * Shows the infrared remote "add device" screen with two card buttons: one opens a scan flow and
 * the other opens manual type selection, and both sit behind a privacy-instructions check.
 * onViewCreated finds, styles and tints the views, then setupTitleBar borrows the host activity's
 * title view and lays it over the scrolling content. The content is padded down by the title's
 * height, and scroll, nested-scroll and overscroll events all feed one blur helper, whose callback
 * fades the toolbar blur and the title divider together. hostActivity is cached in onCreate and
 * used for scroll setup, font fixing and navigation.
 */
package com.vivo.vhome.ir.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.vivo.cp.ir.IrManager;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.atomic.AtomicManageActivity;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.permission.RxBusFragment;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.DrawableUtils2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceFragment extends RxBusFragment implements View.OnClickListener {

    private LinearLayout scanThingButton;
    private LinearLayout manualAddButton;
    private TextView tipOneText;
    private TextView tipTwoText;
    private TextView photoText;
    private TextView manualText;
    private ViewGroup rootView = null;
    private ImageView aiPicture;
    /**
     * Captured once in onCreate, and the null check keeps a value that is already set.
     * onViewCreated and onClick rely on it being set before the view exists.
     */
    private FragmentActivity hostActivity = null;
    private ImageView cameraIcon;
    private ImageView addIcon;
    /**
     * Borrowed from the host activity in setupTitleBar, and stays null when the host is neither
     * AtomicManageActivity nor IRDeviceManageActivity.
     */
    private VivoTitleView titleView;
    private LinearLayout contentLayout;
    private NestedScrollView scrollView;
    private NestedScrollLayout nestedScrollLayout;

    public static AddDeviceFragment newInstance() {
        return new AddDeviceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hostActivity == null) {
            hostActivity = getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_ir_device_add, container, false);
        setRegisterRxBus(true);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scanThingButton = view.findViewById(R.id.scanthing_btn);
        AccessibilityUtils.setRoleDescription(scanThingButton, getString(R.string.talkback_button));
        manualAddButton = view.findViewById(R.id.manu_add);
        AccessibilityUtils.setRoleDescription(manualAddButton, getString(R.string.talkback_button));
        tipOneText = view.findViewById(R.id.tv_tip1);
        tipTwoText = view.findViewById(R.id.tv_tip2);
        aiPicture = view.findViewById(R.id.ai_pic);
        photoText = view.findViewById(R.id.txt_photo);
        manualText = view.findViewById(R.id.txt_manual);
        cameraIcon = view.findViewById(R.id.img_camera);
        addIcon = view.findViewById(R.id.img_add);
        // Looked up on rootView, which is the same tree as view because onCreateView returns
        // rootView.
        nestedScrollLayout = rootView.findViewById(R.id.nsl_content);
        scrollView = rootView.findViewById(R.id.nested_scroll_view);
        NestedScrollUtils.setupNestedScroll(hostActivity, scrollView, true);
        contentLayout= rootView.findViewById(R.id.content_layout);

        scanThingButton.setOnClickListener(this);
        manualAddButton.setOnClickListener(this);
        // Dereferences scanThingButton and manualAddButton, so it must stay after their lookups
        // above; it is an override of a base-class hook.
        updateViewFillet();
        addIcon.setImageDrawable(
            DrawableUtils2.tintDrawable(getActivity(), R.drawable.vigour_btn_title_normal_light_svg1,
                R.color.title_icon_selector_color1));
        cameraIcon.setImageDrawable(
            DrawableUtils2.tintDrawable(getActivity(), R.drawable.ic_camera2, R.color.title_icon_selector_color1));
        // When IrManager.isBackInfrared() is true the illustration is swapped; otherwise the
        // layout's default image stays.
        if (IrManager.isBackInfrared()) {
            aiPicture.setImageResource(R.drawable.ir_add_device_back);
        }
        ScreenUtils2.setFontWeight(tipOneText, 700);
        ScreenUtils2.setFontWeight(tipTwoText, 550);
        ScreenUtils2.setFontWeight(photoText, 600);
        ScreenUtils2.setFontWeight(manualText, 600);

        // Outside the China locale the four labels, already weighted above, are passed together to
        // FontSizeUtils.fixFontSize.
        if (!FontSizeUtils.isChinaLocale()) {
            List<TextView> textViews = new ArrayList<>();
            textViews.add(tipOneText);
            textViews.add(tipTwoText);
            textViews.add(photoText);
            textViews.add(manualText);
            FontSizeUtils.fixFontSize(hostActivity, textViews, 3);

        }

        setupTitleBar();
    }

    private void setupTitleBar() {
        if (hostActivity instanceof AtomicManageActivity) {
            titleView = ((AtomicManageActivity) hostActivity).getTitleView();
        }
        if (hostActivity instanceof IRDeviceManageActivity) {
            titleView = ((IRDeviceManageActivity) hostActivity).getTitleView();
        }
        // Without a title view the rest is skipped, so the content keeps its layout padding and no
        // blur listener is ever attached.
        if (titleView == null) {
            return;
        }
        titleView.bringToFront();
        titleView.setUseVToolbarOSBackground(false);
        titleView.setSuportCustomBackgroundBlur(true);
        titleView.setTitleDividerVisibility(true);
        // The OS toolbar background is turned off just above, so the toolbar gets its own
        // background with corner radius 0, built from the page background colour.
        titleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(titleView,
            0.0F, null, 0,
            getResources().getColorStateList(R.color.nfc_page_bg, null)));

        // Posted so that the title's measured height is read later rather than during view
        // creation. The content is then pushed down by exactly that height, so a 180px title gives
        // 180px of top padding. Clipping is turned off so content can scroll under the title.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setPadding(contentLayout.getPaddingStart(), titleView.getMeasuredHeight(),
                    contentLayout.getPaddingEnd(), contentLayout.getPaddingBottom());
                scrollView.setClipToPadding(false);
            }
        });
        // The blur wiring waits 50 ms. The three listeners and the direct call at the end share
        // one helper, the same 12dp value and one callback, so every kind of scroll updates the
        // title in the same way.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                com.torviria.core.blur.ScrollBlurListener callback = new com.torviria.core.blur.ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float alpha) {
                        // Blur and divider take the same alpha, so they fade in step as content
                        // moves under the title.
                        titleView.setVToolbarBlureAlpha(alpha);
                        titleView.setTitleDividerAlpha(alpha);
                    }

                    @Override
                    public void onScrollBottomCalculated(float alpha) {
                    }
                };
                NestedScrollViewScrollBlurHelper scrollBlur = new NestedScrollViewScrollBlurHelper();
                nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollTranslated(float overScrollEdgeEffectOffset) {
                        // Overscroll also passes the spring offset, so the blur follows content
                        // while it is bounced.
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, titleView, null,
                            overScrollEdgeEffectOffset, callback);
                    }

                    @Override
                    public void onContentScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, titleView,
                            null, callback);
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
                });

                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        scrollBlur.calculateBlur(scrollView,ScreenUtils2.dpToPx(12),0, titleView, null, callback);
                    }
                });
                // Computes the starting alpha once, so the title is correct before any scroll
                // event arrives.
                scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, titleView, null,
                    callback);
            }
        }, 50);
    }

    @Override
    public void onClick(View v) {
        // While the user instructions still need to be shown, any tap only opens the privacy
        // dialog, with no haptic feedback, navigation or report.
        if (VHomeUtils.isShowUserInstructions()) {
            new PrivacyDialogHelper(getActivity(), true).show();
            return;
        }

        HapticFeedbackHelper.performHapticFeedback(v);
        // Both targets pass the same source tag, "ir_add_fragment". The report differs only in its
        // second argument: 2 for manual add and 1 for scan.
        switch (v.getId()) {
            // 手动添加
            case R.id.manu_add:
                IntentUtils2.gotoRemoteDeviceTypeSelect(hostActivity, "ir_add_fragment");
                DataReportHelper.reportIrRemoteHomePageClick(1, 2, 0, null, null);
                break;
            // 扫一扫
            case R.id.scanthing_btn:
                IntentUtils2.gotoScanForIr(hostActivity, "ir_add_fragment", 1, false);
                DataReportHelper.reportIrRemoteHomePageClick(1, 1, 0, null, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VHomeLog.logInfo("IRDeviceAddFragment", "onHiddenChanged hidden=" + hidden);
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        super.normalEvent(event);

    }

    @Override
    protected void updateViewFillet() {
        // Both cards get the same colour and a radius of 16. The buttons must already be found,
        // since both are dereferenced.
        ColorStateList whiteTheme = getResources().getColorStateList(R.color.shadow_card_color, null);
        BackgroundThemeUtils.setFilletBackground(scanThingButton, whiteTheme, 16, 0, true);
        BackgroundThemeUtils.setFilletBackground(manualAddButton, whiteTheme, 16, 0, true);
    }

}
