/*
 * Runs a screen that writes the NfcAction passed in the launch intent onto a physical NFC tag,
 * then stores the written command locally. onCreate reads the action, and NfcFragmentManager shows
 * the fragment for it. onStart and onResume enable foreground dispatch, so a tapped tag comes back
 * through onNewIntent and then startWriteTag, which hands the tag to the current fragment.
 * writeNfcTag or writeNfcTagWithCallback then builds the NDEF message, and writeMessageToTag
 * writes it to the stored tag, showing success or error dialogs. The shared readyToWrite flag
 * gates both stages, and one Handler carries the 6000 ms write timeout that either outcome clears.
 */
package com.vivo.vhome.nfc.ui;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.tipscard.TipsCard;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.nfc.NfcActionProtocol;
import com.vivo.vhome.nfc.NfcProtocol;
import com.vivo.vhome.nfc.NfcWriteCallback;
import com.vivo.vhome.nfc.command.NfcTagUtils;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.nfc.ui.fragment.NfcFragmentManager;
import com.vivo.vhome.nfc.ui.fragment.NfcLabelBaseFragment;
import com.vivo.vhome.nfc.ui.fragment.NfcWriteInternetFragment;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.presenter.WifiConnectPresenter;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogWriteNFCLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.KeyboardResizeHelper;
import com.vivo.vhome.utils.KeyboardVisibilityHelper;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.SimStateReceiver;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 写标签
 */

public class NfcWriteLabelActivity extends BasePermissionFragmentActivity implements WifiConnectPresenter.PasswordCallback {
    /** 数据是否加载过 */
    private boolean loadData = false;
    /** nfc适配器 */
    private NfcAdapter nfcAdapter;
    /**  启动Intent */
    private PendingIntent pendingIntent;
    /** Nfc 信息 */
    private Tag tag;
    /** SIM状态监听器 */
    private SimStateReceiver mSimStateReceiver;
    /** NFC未打开对话框 */
    private Dialog nfcOffDialog = null;
    /** 是否准备开始写入 */
    private boolean readyToWrite = false;
    /** 标签 */
    private NfcAction nfcAction;
    /** 写入标签的 */
    private NfcProtocol nfcWriter;
    /** nfc 写提示 图标 */
    private ImageView nfcWriteImage;
    /** nfc 写开始页面布局 */
    private View nfcStartWriteLayout;
    /** 对话框布局 */
    private AlertDialogWriteNFCLayout dialogLayout;
    /** 显示不同状态下写入操作对话框 */
    private Dialog successDialog, errorDialog, tipDialog, writeDialog;
    /** 写入完成后的回调 */
    private NfcWriteCallback writeCallback;
    /** Activity是否可见 */
    private boolean resumed = false;
    /**
     * Container of the current fragment; its global layout listener recomputes the title and
     * bottom bar blur whenever the fragment content changes size.
     */
    private FrameLayout fragmentContainer;
    private VivoTitleView titleView;
    /**
     * Created only in initViews, so it stays null when onCreate returns early or the intent has no
     * NfcAction; onBackPressed checks for that.
     */
    private NfcFragmentManager stateManager;
    /**
     * Total 2000 ms with 1000 ms ticks. The label shows millisUntilFinished / 1000 + 1, so about
     * 1999 ms shows "2s" and 999 ms shows "1s". successDialog must be the VDialog type for the cast in
     * onTick.
     */
    CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            ((VDialog)successDialog).getButton(DialogInterface.BUTTON_NEGATIVE).setText(
                    getString(R.string.off) + " (" + (millisUntilFinished / 1000 + 1) + "s)");
        }

        // Runs 2000 ms after the success dialog appears and does what that dialog's button does by
        // hand: closes it, calls gotoNfcLabel with the same arguments, and finishes.
        @Override
        public void onFinish() {
            NfcWriteLabelActivity.this.dismissDialog(successDialog);
            IntentUtils2.gotoNfcLabel(NfcWriteLabelActivity.this, 0, false);
            finish();
        }
    };
    private ScrollBlurListener scrollBlurListener;
    private TipsCard tipsCard;
    private NestedScrollViewScrollBlurHelper scrollAlphaHelper;
    private RelativeLayout contentLayout;
    private HomeNavigationBar bottomNavigationBar;
    private VFastNestedScrollView nestedScrollView;
    private NestedScrollLayout nestedScrollLayout;
    private RelativeLayout rootLayout;

    /**
     * Sets up nothing past super.onCreate when the intent lacks the share extra, so every view
     * field and stateManager stay null in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!IntentUtils2.hasShareExtra(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_nfc_write_label);
        WindowManager.LayoutParams lp = NfcWriteLabelActivity.this.getWindow().getAttributes();
        // Clears FLAG_LAYOUT_NO_LIMITS so the window stays within the screen bounds rather than
        // extending past them.
        lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        NfcWriteLabelActivity.this.getWindow().setAttributes(lp);

        ScreenUtils2.setImmersiveStatusBarDark(this);
        // initViews dereferences nfcAction.getAction(), so the intent must parse first; without a
        // valid action the page closes at once.
        if (parseNfcAction()) {
            initViews();
            initScrollEffects();
            // initScrollEffects assigns bottomNavigationBar and initViews assigns
            // nestedScrollLayout, so both calls must come after those methods or they would
            // receive null.
            updateLayoutWithTaskBar(nestedScrollLayout);
            updateLayoutWithTaskBar(bottomNavigationBar);
        } else {
            finish();
        }
    }

    /**
     * Builds the bottom bar and the scroll-driven blur; the listeners are created inside a posted
     * runnable, so they exist only after the first layout pass.
     */
    private void initScrollEffects() {
        // 底栏初始化
        bottomNavigationBar = findViewById(R.id.bottom_layout);
        bottomNavigationBar.bringToFront();
        // 默认隐藏分割线
        bottomNavigationBar.setDividerBottom(false);
        bottomNavigationBar.setDividerVisible(true);

        // Posting defers the work until contentLayout is laid out, when
        // titleView.getMeasuredHeight() holds the real title height used as the top padding.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                int mBottomNavHeight = 0;
                // The taskbar height counts only when a taskbar is shown and gesture navigation is
                // off; for example, a 48 px taskbar gives a bottom padding of dpToPx(102) + 48.
                if (ScreenUtils2.isTaskBarShown(NfcWriteLabelActivity.this) && !ScreenUtils2.isGestureNavigation()) {
                    mBottomNavHeight = ScreenUtils2.getTaskBarHeight(NfcWriteLabelActivity.this);
                }
                // 将标题布局高度计算出来后, 对内容进行一个顶部偏移
                contentLayout.setPadding(contentLayout.getPaddingLeft(), titleView.getMeasuredHeight(),
                        contentLayout.getPaddingRight(), ScreenUtils2.dpToPx(102) + mBottomNavHeight);

                // Maps top scroll progress to the title's blur and divider alpha, and bottom
                // progress to the bottom bar's divider, material and blur alpha.
                scrollBlurListener = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float progress) {
                        titleView.setVToolbarBlureAlpha(progress);
                        titleView.setTitleDividerAlpha(progress);
                    }

                    @Override
                    public void onScrollBottomCalculated(float progress) {
                        bottomNavigationBar.setDividerAlpha(progress);
                        VBlurUtils.setMaterialAlpha(bottomNavigationBar, progress);
                        bottomNavigationBar.setBlurAlpha(progress);
                    }
                };
                scrollAlphaHelper = new NestedScrollViewScrollBlurHelper();
                // Both this listener and the nested-scroll content listener recompute blur with
                // the same 12 dp and 48 dp thresholds, so normal scrolling and nested scrolling
                // produce the same effect.
                nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        scrollAlphaHelper.calculateBlur(nestedScrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(48),
                                titleView, bottomNavigationBar, scrollBlurListener);
                    }
                });
                nestedScrollLayout.setNestedListener(new com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter() {
                    // Over-scroll start, end and cancel need no blur change; only content scroll
                    // and the translated over-scroll progress below feed the helper.
                    @Override
                    public void onOverScrollCancelled() {

                    }

                    @Override
                    public void onOverScrollEnded() {

                    }

                    @Override
                    public void onOverScrollStarted() {

                    }

                    @Override
                    public void onContentScrollChanged(View scrollView, int x, int y, int oldX, int oldY) {
                        scrollAlphaHelper.calculateBlur(nestedScrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(48),
                                titleView, bottomNavigationBar, scrollBlurListener);
                    }

                    @Override
                    public void onOverScrollTranslated(float progress) {
                        // This overload also passes the over-scroll progress, so the blur follows
                        // the spring translation past the scroll range.
                        scrollAlphaHelper.calculateBlur(nestedScrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(48),
                                titleView, bottomNavigationBar, progress, scrollBlurListener);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A null stateManager means the page never built its fragments, so back falls straight
        // through to the default behaviour.
        if (stateManager == null) {
            super.onBackPressed();
            return;
        }
        NfcLabelBaseFragment fragment = stateManager.getCurrentFragment();
        // When the current fragment reports an edited label, the first back press only clears that
        // flag and stays on the page; a second press leaves.
        if (fragment.isLabelChanged()) {
            fragment.setLabelChanged(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 解析传入数据
     */
    private boolean parseNfcAction() {
        // loadData is read whenever an intent exists, even if the action extra is then missing;
        // only a Serializable under "nfc_action" that is an NfcAction yields true.
        Intent intent = getIntent();
        if (intent != null) {
            loadData = IntentUtils2.getBooleanExtraSafe(intent, "nfc_is_load_data", false);
            Serializable nfcAction = IntentUtils2.getSerializableExtraSafe(intent, "nfc_action");
            if (nfcAction != null && nfcAction instanceof NfcAction) {
                this.nfcAction = (NfcAction) nfcAction;
                return this.nfcAction != null;
            }
        }
        return false;
    }

    /**
     * 初始化
     */
    private void initViews() {
        // 初始化Fragment管理器
        stateManager = new NfcFragmentManager(this);
        // The fragment must be shown before initTitleView, because the title text comes from the
        // current fragment's getTitleRes().
        stateManager.showFragment(nfcAction.getAction());

        initTitleView();
        initTipsCard();

        nestedScrollLayout = findViewById(R.id.nsl_content);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);

        contentLayout = findViewById(R.id.content_layout);
        rootLayout = findViewById(R.id.root_layout);
        nfcStartWriteLayout = findViewById(R.id.nfc_start_write_layout);
        // The writer starts with the page's action; writeNfcTagWithCallback swaps in the action it
        // is given before building each message.
        nfcWriter = new NfcActionProtocol(nfcAction);
        nfcWriteImage = findViewById(R.id.nfc_write_image);
        fragmentContainer = findViewById(R.id.fragment);
        // The blur objects are created later in initScrollEffects' posted runnable, so layouts
        // before that point skip the calculation through the null check.
        fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 安全判空后，再行测量
                if (scrollBlurListener != null && scrollAlphaHelper != null) {
                    scrollAlphaHelper.calculateBlur(nestedScrollView, ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(48),
                            titleView, bottomNavigationBar, scrollBlurListener);
                }
            }
        });
        // 取色
        int themeColor = BackgroundThemeUtils.getResolvedThemeColor();
        // A value of -1 means no theme color was resolved, which initTipsCard also treats that
        // way; the wave drawable set in the layout is then kept unchanged.
        if (themeColor != -1) {
            com.torviria.widget.drawable.a.AnimatedVectorDrawableCompat wave = com.torviria.widget.drawable.a.AnimatedVectorDrawableCompat.create(this, R.drawable.nfc_wave_svg);
            ArrayList<String> waves = new ArrayList<>();
            waves.add("_R_G_L_7_G_D_0_P_0");
            waves.add("_R_G_L_6_G_D_0_P_0");
            waves.add("_R_G_L_5_G_D_0_P_0");
            waves.add("_R_G_L_4_G_D_0_P_0");
            waves.add("_R_G_L_3_G_D_0_P_0");
            waves.add("_R_G_L_2_G_D_0_P_0");
            waves.add("_R_G_L_1_G_D_0_P_0");
            waves.add("_R_G_L_0_G_D_0_P_0");
            // Every listed path of the animated wave gets the same theme color before the drawable
            // replaces the image.
            for (int i = 0; i < waves.size(); i++) {
                wave.setPathColor(waves.get(i), themeColor);
            }
            nfcWriteImage.setImageDrawable(wave);
        }
        // Starts the animation for either drawable, the recolored one or the layout's own, as long
        // as it is Animatable.
        Drawable drawable = nfcWriteImage.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable)drawable).start();
        }

        KeyboardVisibilityHelper.attach(this).setListener(new KeyboardVisibilityHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // The bar is hidden directly rather than through hideBottomBar, so readyToWrite is
                // left unchanged while the keyboard is open.
                bottomNavigationBar.setVisibility(View.GONE);
                stateManager.getCurrentFragment().setAutoSaveEnabled(false);
            }

            @Override
            public void onKeyboardHidden() {
                // Auto-save is disabled while typing and re-enabled here; the bottom bar is not
                // made visible again in this listener.
                NfcLabelBaseFragment fragment = stateManager.getCurrentFragment();
                fragment.setAutoSaveEnabled(true);
                // 在键盘收起后, 稍微延迟一下在更新
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.refreshWriteState();
                    }
                }, 200);
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitleView() {
        // Needs stateManager to already hold a current fragment, since the default title is read
        // from it.
        titleView = findViewById(R.id.title_view);
        titleView.bringToFront();
        titleView.setVToolbarBlureAlpha(0);
        titleView.setUseVToolbarOSBackground(false);
        titleView.setSuportCustomBackgroundBlur(true);
        titleView.setTitleDividerVisibility(true);
        // The toolbar background uses the same color resource that getBgColorResId supplies for
        // the page.
        titleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(titleView, 0, null, 0,
                getResources().getColorStateList(getBgColorResId(), null)));

        int statusBarHeight = ScreenUtils2.getStatusBarHeight();
        // Top padding equal to the status bar height keeps the title content below the status bar
        // under the immersive dark status bar set in onCreate.
        titleView.setPadding(titleView.getPaddingLeft(), statusBarHeight, titleView.getPaddingRight(), titleView.getPaddingBottom());
        titleView.setNavigationIcon(3859);
        titleView.setNavigationViewVisiable(View.VISIBLE);
        // 默认的标题
        titleView.setTitle(getString(stateManager.getCurrentFragment().getTitleRes()));
        // 标题点击事件
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                // 关闭页面
                finish();
            }
        });
    }

    /**
     * 初始化提示条
     */
    private void initTipsCard() {
        tipsCard = findViewById(R.id.tips_card);
        // The "nfc_detail_tip_close" preference persists the dismissal, so once it is true the
        // card never shows again on this page.
        boolean isClose = SharedPreferencesUtils.getBoolean3( "nfc_detail_tip_close", false);
        if (isClose) {
            tipsCard.setVisibility(View.GONE);
        } else {
            tipsCard.setVisibility(View.VISIBLE);
            tipsCard.setCloseButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing stores the flag, shows a toast and hides the card at once.
                    SharedPreferencesUtils.putBoolean3("nfc_detail_tip_close",
                            true);
                    ToastUtils.showToast(NfcWriteLabelActivity.this,
                            getString(R.string.nfc_detail_close_tip));
                    tipsCard.setVisibility(View.GONE);
                }
            });
            int themeColor = BackgroundThemeUtils.getResolvedThemeColor();
            // Falls back to the app's default theme color when none was resolved, so the main
            // button always gets a color.
            if (themeColor == -1) {
                themeColor = getColor(R.color.app_default_theme_color);
            }
            tipsCard.setMainButton(getString(R.string.nfc_location), themeColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening NFC settings also sets the dismissal flag; the card stays visible
                    // now but is hidden the next time the page is created.
                    IntentUtils2.gotoNfcSettings(NfcWriteLabelActivity.this, 0);
                    SharedPreferencesUtils.putBoolean3("nfc_detail_tip_close",
                            true);
                }
            });
        }
    }

    /**
     * Showing the bar also arms readyToWrite, so a tag tapped afterwards starts a write; nothing
     * happens before initScrollEffects has set the bar.
     */
    public void showBottomBar() {
        if (bottomNavigationBar != null) {
            this.readyToWrite = true;
            bottomNavigationBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding the bar disarms writing, so tags tapped while it is hidden are ignored by
     * startWriteTag.
     */
    public void hideBottomBar() {
        if (bottomNavigationBar != null) {
            this.readyToWrite = false;
            bottomNavigationBar.setVisibility(View.GONE);
        }
    }

    public VivoTitleView getTitleView() {
        return titleView;
    }

    /**
     * Changes only the write gate, leaving the bottom bar's visibility as it is.
     */
    public void setReadyToWrite(boolean readyToWrite) {
        this.readyToWrite = readyToWrite;
    }

    public NfcAction getNfcAction() {
        return nfcAction;
    }

    /**
     * 设备密码回调
     */
    @Override
    public void onPasswordInput(String account, String password) {
        // Only the internet fragment handles device credentials; other fragments drop the
        // callback.
        NfcLabelBaseFragment fragment = stateManager.getCurrentFragment();
        if (fragment instanceof NfcWriteInternetFragment) {
            ((NfcWriteInternetFragment)fragment).onPasswordInput(account, password);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Without an adapter the page finishes and returns before the receiver is created, so
        // mSimStateReceiver stays null and onStop skips unregistering it.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            VHomeLog.logInfo("NfcWriteLabelActivity", "nfc not support");
            try {
                finish();
            } catch (Exception e) {
            }
            return;
        }

        mSimStateReceiver = new SimStateReceiver();
        mSimStateReceiver.setListener(new SimStateReceiver.SimStateListener() {
            @Override
            public void onSimStateChanged(int simState) {
                // After a SIM change the adapter is fetched again 100 ms later, and dispatch is
                // re-enabled only while the page is resumed, matching what onResume does.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nfcAdapter = null;
                        nfcAdapter = NfcAdapter.getDefaultAdapter(NfcWriteLabelActivity.this);

                        if (nfcAdapter != null && resumed) {
                            nfcAdapter.enableForegroundDispatch(NfcWriteLabelActivity.this, pendingIntent, null, null);
                            VHomeLog.logInfo("NfcWriteLabelActivity", "SIM state has changed, mNfcAdapter enableForegroundDispatch");
                        }
                    }
                }, 100);
            }
        });
        //注册广播
        IntentFilter filter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
        // A new receiver is registered on each onStart and unregistered in onStop, keeping
        // registration paired with the started state.
        registerReceiver(mSimStateReceiver, filter);

        // The pending intent targets this activity's own class, so with foreground dispatch a
        // discovered tag comes back here through onNewIntent.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                getClass()), 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // NFC tag 信息
        tag = (Tag) IntentUtils2.getParcelableExtraSafe(intent, NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            VHomeLog.logInfo("NfcWriteLabelActivity", "mTag is null");
            return;
        }

        // The write flow starts only when NfcTagUtils.prepareTag accepts the tag.
        if (NfcTagUtils.prepareTag(tag)) {
            startWriteTag(tag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        VHomeLog.logInfo("NfcWriteLabelActivity", "NfcWriteLabelActivity onResume");

        // Read by the delayed SIM-change runnable to decide whether foreground dispatch may be
        // re-enabled.
        resumed = true;

        //获取手机NFC状态
        if (nfcAdapter != null) {
            // The NFC-off dialog does not stop dispatch from being enabled; dispatch works once
            // the user turns NFC on.
            if (!nfcAdapter.isEnabled()) { // 未打开NFC，弹出对话框，让用户去设置打开
                VHomeLog.logInfo("NfcWriteLabelActivity", "nfc is not open ");
                showNfcOffDialog();
            }
            //启用NfcAdapter的前台分派系统
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
            VHomeLog.logInfo("NfcWriteLabelActivity", "mNfcAdapter enableForegroundDispatch");
        }

        KeyboardResizeHelper.attach(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        VHomeLog.logInfo("NfcWriteLabelActivity", "NfcWriteLabelActivity onPause");
        if (nfcAdapter != null) {
            //禁用NfcAdapter的前台分派
            nfcAdapter.disableForegroundDispatch(this);
            VHomeLog.logInfo("NfcWriteLabelActivity", "mNfcAdapter disableForegroundDispatch");
        }
    }

    /**
     * 第一步: 用作写NFC或者其他操作前的准备
     * @param tag tag
     */
    private void startWriteTag(Tag tag) {
        if (!readyToWrite) {
            return;
        }
        NfcLabelBaseFragment fragment = stateManager.getCurrentFragment();
        // A null fragment fails this test and skips the whole write.
        if (fragment instanceof NfcLabelBaseFragment) {
            dismissAllDialogs();
            if (writeDialog == null) {
                dialogLayout = new AlertDialogWriteNFCLayout(NfcWriteLabelActivity.this);
                dialogLayout.setLayoutType(1);
                writeDialog = DialogHelper2.createNfcWriteDialog(NfcWriteLabelActivity.this,
                        1, dialogLayout, null, null);
            } else {
                writeDialog.show();
            }

            // After 6000 ms the write is cancelled and whatever writeCallback holds at that moment
            // gets onError(-1); the field is null until the first writeMessageToTag.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NfcTagUtils.cancelWrite();
                    if (writeCallback != null) {
                        writeCallback.onError(-1, "write NFC Time out");
                    }
                }
            }, 6000);

            // The fragment receives the tag only after the dialog is up and the timeout armed, so
            // any write it starts is already covered by both.
            fragment.onTagDiscovered(tag);
            VHomeLog.logInfo("NfcWriteLabelActivity", "write NFC message to tag");
        }
    }

    /**
     * Shared by the write timeout; onSuccess, onError and onDestroy clear every pending message on
     * it, removing the timeout.
     */
    private Handler handler = new Handler();

    /**
     * 写NFC 消息到标签
     * @param nfcAction 标签
     */
    public void writeNfcTag(final NfcAction nfcAction, final NfcInfo nfcInfo) {
        // Same write with no caller callback; the page's own dialogs still report the outcome.
        writeNfcTagWithCallback(nfcAction, nfcInfo, null);
    }

    public void writeNfcTagWithCallback(final NfcAction nfcAction, final NfcInfo nfcInfo, final NfcWriteCallback callback) {
        VHomeLog.logInfo("NfcWriteLabelActivity", "writeNfcTag nfcAction =" + nfcAction + " NfcInfo =" + nfcInfo);
        // 设置新的标签信息
        nfcWriter.setNfcAction(nfcAction);
        //把 NdefMessage 调出来
        NdefMessage ndefMessage = nfcWriter.buildNdefMessage();
        // A null message is reported only through the caller's callback; readyToWrite stays set
        // and the timeout from startWriteTag remains pending.
        if (ndefMessage == null) {
            VHomeLog.logInfo("NfcWriteLabelActivity", "ndefMessage  is null ");
            if (callback != null) {
                callback.onError(-1, "ndefMessage  is null ");
            }
            return;
        }

        writeMessageToTag(ndefMessage, nfcInfo, callback);
    }

    /**
     * 第二步: 写入标签信息
     * @param nfcMessage 标签消息
     * @param nfcInfo 标签消息
     */
    public void writeMessageToTag(NdefMessage nfcMessage, NfcInfo nfcInfo, NfcWriteCallback callback) {
        // Stage two also needs readyToWrite, and clearing it at once means a second tag tapped
        // during the write is turned away by startWriteTag.
        if (!readyToWrite) {
            return;
        }
        readyToWrite = false;
        // 这里设置自己实现的回调
        writeCallback = new NfcWriteCallback() {

            @Override
            public void onSuccess(int code, String message) {
                // Success clears the pending 6000 ms timeout, so it cannot fire an error after the
                // tag was written.
                handler.removeCallbacksAndMessages(null);
                VHomeLog.logInfo("NfcWriteLabelActivity", "success, remove time out listener");
                VHomeLog.logInfo("NfcWriteLabelActivity", "onSuccess  code =" + code + " message =" + message);
                // 上报数据
                if (nfcInfo != null && nfcInfo.getDataReport() != null) {
                    // The same report call is used for both outcomes; its last argument is true
                    // here and false in onError.
                    DataReportHelper.reportNfcLabelWriteSuccess(nfcInfo.getDataReport().getFrom(), nfcInfo.getDataReport().getType(),
                            nfcInfo.getDataReport().getInfo(),
                            nfcInfo.getDataReport().isChangeName(), true);
                }
                // The success UI waits 1000 ms on a fresh Handler, which
                // removeCallbacksAndMessages on the shared handler does not clear, hence the
                // lifecycle check inside.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A page closed during the delay shows no dialog or countdown; the
                        // written tag is still saved and the caller told.
                        if (isFinishing() || isDestroyed()) {
                            saveNfcInfo(nfcInfo);
                            if (callback != null) {
                                callback.onSuccess(code, message);
                            }
                            return;
                        }
                        dismissAllDialogs();
                        // The first success builds the dialog and starts the 2000 ms countdown;
                        // later successes show the existing dialog again and restart the
                        // countdown.
                        if (successDialog == null) {
                            dialogLayout = new AlertDialogWriteNFCLayout(NfcWriteLabelActivity.this);
                            dialogLayout.setLayoutType(2);
                            successDialog = DialogHelper2.createNfcWriteDialog(NfcWriteLabelActivity.this,
                                    2, dialogLayout, null, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismissDialog(successDialog);
                                            countDownTimer.cancel();
                                            IntentUtils2.gotoNfcLabel(NfcWriteLabelActivity.this, 0, false);
                                            finish();
                                            // readyToWrite is set back after finish() is called,
                                            // as this handler leaves the page.
                                            readyToWrite = true;
                                        }
                                    });
                            countDownTimer.start();
                        } else {
                            if (!isFinishing() && !isDestroyed() && successDialog != null && !successDialog.isShowing()) {
                                successDialog.show();
                            }
                            if (countDownTimer != null) {
                                countDownTimer.start();
                            }
                        }
                        // 保存数据
                        saveNfcInfo(nfcInfo);
                        if (callback != null) {
                            callback.onSuccess(code, message);
                        }
                    }
                }, 1000);

            }

            @Override
            public void onError(int code, String message) {
                handler.removeCallbacksAndMessages(null);
                VHomeLog.logInfo("NfcWriteLabelActivity", "error, remove time out listener");
                VHomeLog.logErrorWithTag("NfcWriteLabelActivity", "onError code =" + code + " message =" + message);
                // 上报数据
                if (nfcInfo != null && nfcInfo.getDataReport() != null) {
                    DataReportHelper.reportNfcLabelWriteSuccess(nfcInfo.getDataReport().getFrom(), nfcInfo.getDataReport().getType(),
                            nfcInfo.getDataReport().getInfo(),
                            nfcInfo.getDataReport().isChangeName(), false);
                }
                dismissAllDialogs();
                // The first listener clears all dialogs, re-arms writing and shows the tip dialog;
                // the second closes the error dialog, calls gotoNfcLabel and finishes.
                if (errorDialog == null) {
                    dialogLayout = new AlertDialogWriteNFCLayout(NfcWriteLabelActivity.this);
                    dialogLayout.setLayoutType(3);
                    errorDialog = DialogHelper2.createNfcWriteDialog(NfcWriteLabelActivity.this,
                            3, dialogLayout, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissAllDialogs();
                                    // Re-arming readyToWrite lets the next tag tap start a fresh
                                    // write after a failure.
                                    readyToWrite = true;
                                    showTipDialog();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissDialog(errorDialog);
                                    IntentUtils2.gotoNfcLabel(NfcWriteLabelActivity.this, 0, false);
                                    finish();
                                }
                            });
                } else {
                    errorDialog.show();
                }
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        };

        // Writes to the tag captured in onNewIntent; the result arrives through writeCallback
        // above.
        nfcWriter.writeMessage(nfcMessage, tag, writeCallback);
    }

    public boolean isLoadData() {
        return loadData;
    }

    public void setLoadData(boolean loadData) {
        this.loadData = loadData;
    }

    /**
     * 存储nfc标签
     */
    public boolean saveNfcInfo(NfcInfo nfcInfo) {
        if (nfcInfo == null || TextUtils.isEmpty(nfcInfo.getCmdName())) {
            VHomeLog.logInfo("NfcWriteLabelActivity", "nfcInfo is null");
            return false;
        }

        NfcInfo oldNfcInfo = DbUtils.queryNfcInfo(AccountManager2.getInstance().getOpenId(), nfcInfo.getCmdName());
        if (oldNfcInfo != null) {
            // Example: with "Home" and "Home-1" stored, saving "Home" gives
            // buildUniqueCmdName("Home", "Home") = "Home-1", which is taken, so the loop yields
            // "Home-2".
            String newName = buildUniqueCmdName(nfcInfo.getCmdName(), oldNfcInfo.getCmdName());
            // The newest name of the family need not be its highest, so the new name moves on
            // until no stored command has exactly that name.
            List<NfcInfo> storedInfos = DbUtils.queryNfcInfo(AccountManager2.getInstance().getOpenId());
            List<String> storedNames = new ArrayList<>();
            if (storedInfos != null) {
                for (NfcInfo storedInfo : storedInfos) {
                    storedNames.add(storedInfo.getCmdName());
                }
            }
            // Each step derives from the last candidate, so the suffix climbs by one until a name
            // absent from the account's stored list is found.
            while (storedNames.contains(newName)) {
                newName = buildUniqueCmdName(nfcInfo.getCmdName(), newName);
            }
            VHomeLog.logInfo("NfcWriteLabelActivity", " old " + nfcInfo + "; new " + newName);
            nfcInfo.setCmdName(newName);
            ToastUtils.showToast(NfcWriteLabelActivity.this, getString(R.string.nfc_name_desc, newName));
        }

        return DbUtils.insertNfcInfo(nfcInfo);
    }

    /**
     * Derives the next name from oldName's last "-" suffix. ("Home", "Home-3") gives "Home-4". A
     * different base, as in ("Home", "Room-2"), gives "Home-1". A suffix of zero or one that is
     * not a number is kept and gets "-1" added, so "Home-0" gives "Home-0-1". An empty oldName
     * gives "".
     */
    private String buildUniqueCmdName(String currentName, String oldName) {
        if (TextUtils.isEmpty(oldName)) {
            return "";
        }
        int index = oldName.lastIndexOf("-");
        // Requiring index > 0 means a leading "-" counts as no suffix, so "-5" becomes "-5-1".
        if (index > 0) {
            String sequenceStr = oldName.substring(index + 1);
            String nameStr = oldName.substring(0, index);
            // Names containing their own "-" fall here; ("A-b", "A-b") compares "A" with "A-b" and
            // returns "A-b-1".
            if (!TextUtils.equals(currentName, nameStr)) {
                return currentName + "-1";
            }

            int sequence = 0;
            try {
                sequence = Integer.parseInt(sequenceStr);
            } catch (NumberFormatException e) {
                VHomeLog.logInfo("NfcWriteLabelActivity", " exp" + e);
            }

            if (sequence > 0) {
                sequence = sequence + 1;
                currentName = nameStr + "-" + sequence;
            } else {
                currentName = oldName + "-1";
            }
        } else {
            // 无后缀
            currentName = oldName + "-1";
        }
        return currentName;
    }

    /**
     * 取消显示对话框
     */
    private void dismissDialog(Dialog dialog) {
        // Cancels only a dialog that exists and is showing, so callers may pass null or hidden
        // dialogs freely.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 取消显示所有对话框
     */
    public void dismissAllDialogs() {
        // Covers the four write-flow dialogs; the NFC-off dialog is handled separately by
        // dismissNfcOffDialog.
        dismissDialog(errorDialog);
        dismissDialog(successDialog);
        dismissDialog(writeDialog);
        dismissDialog(tipDialog);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //销毁广播监听
        if (mSimStateReceiver != null) {
            // Pairs with the registration in onStart; the stale receiver object is replaced by a
            // new one on the next start.
            unregisterReceiver(mSimStateReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending write timeout so it cannot run against a destroyed page.
        handler.removeCallbacksAndMessages(null);
        dismissAllDialogs();
        // Stopping the countdown keeps onFinish from touching the success dialog or starting
        // navigation after destruction.
        countDownTimer.cancel();
    }

    /**
     * 显示nfc开关未打开的对话框
     */
    private void showNfcOffDialog() {
        // onResume calls this each time NFC is off, so the showing check prevents stacked dialogs.
        if (nfcOffDialog != null && nfcOffDialog.isShowing()) {
            return;
        }
        // The first listener opens NFC settings with argument 1; the second only closes the
        // dialog.
        nfcOffDialog = DialogHelper2.createNfcMessageDialog(NfcWriteLabelActivity.this,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissNfcOffDialog();
                IntentUtils2.gotoNfcSettings(NfcWriteLabelActivity.this, 1);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissNfcOffDialog();
            }
        });
    }

    /**
     * 取消显示nfc开关未打开的对话框
     */
    private void dismissNfcOffDialog() {
        if (nfcOffDialog != null && nfcOffDialog.isShowing()) {
            nfcOffDialog.cancel();
        }
    }

    /**
     * Built once with layout type 4 and shown again on later calls; reached only from the error
     * dialog's first button.
     */
    private void showTipDialog() {
        if (tipDialog == null) {
            dialogLayout = new AlertDialogWriteNFCLayout(this);
            dialogLayout.setLayoutType(4);
            tipDialog = DialogHelper2.createNfcWriteDialog(this, 4,
                    dialogLayout, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog(tipDialog);
                        }
                    });
        } else {
            tipDialog.show();
        }
    }

    /**
     * 更新底部安全区域
     */
    @Override
    public void updateLayoutWithTaskBarAfterSetPadding() {
        super.updateLayoutWithTaskBarAfterSetPadding();
        int mBottomNavHeight = 0;
        if (ScreenUtils2.isTaskBarShown(NfcWriteLabelActivity.this) && !ScreenUtils2.isGestureNavigation()) {
            mBottomNavHeight = ScreenUtils2.getTaskBarHeight(NfcWriteLabelActivity.this);
        }
        // 将标题布局高度计算出来后, 对内容进行一个顶部偏移
        contentLayout.setPadding(contentLayout.getPaddingLeft(), titleView.getMeasuredHeight(),
                contentLayout.getPaddingRight(), ScreenUtils2.dpToPx(102) + mBottomNavHeight);
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @Override
    protected boolean isContentFitNavigationGesture() {
        return false;
    }
}
