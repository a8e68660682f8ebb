/*
 * Draws a device card with rounded, clipped corners that expands and collapses. It has a header
 * row (icon, name, subtitle, indicator) and a details area showing either a not-connected panel or
 * a connected content panel, both inflated from subclass layouts. Subclasses supply the layouts,
 * icon, subtitle and accessibility strings, and setData pushes each new DeviceCardInfo into either
 * animated transitions or a direct UI refresh. Expansion state lives in DeviceDataManager keyed by
 * card id, except that cards whose mLoadType is not "LOADING_FROM_CONNECT_CENTER" always report
 * themselves as expanded. Expanded heights are measured in a pre-draw pass, then the root layout
 * height is animated while CardStateRoller blends colours between the saved and the new appearance
 * state.
 */
package com.vivo.connect.center.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.VNightModeUtils;
import com.vivo.connect.center.DeviceDataManager;
import com.vivo.connect.center.cardstate.CardAppearance;
import com.vivo.connect.center.cardstate.CardAppearanceState;
import com.vivo.connect.center.cardstate.CardStateRoller;
import com.vivo.connect.center.cardstate.CardViewsHolder;
import com.vivo.connect.center.cardstate.DeviceKey;
import com.vivo.connect.center.helper.DataReportHelper;
import com.vivo.connect.center.model.AnimInfo;
import com.vivo.connect.center.plugins.model.DeviceParameters;
import com.vivo.connect.center.utils.AnimatorHelper;
import com.vivo.connect.center.utils.DataSecUtils;
import com.vivo.connect.center.utils.ThemeIconManagerUtils;
import com.vivo.connectcenter.ConnCenterCardSdk;
import com.vivo.connectcenter.bean.LoadingTypeStr;
import com.vivo.connectcenter.card.R;
import com.vivo.connectcenter.common.model.DeviceCardInfo;
import com.vivo.connectcenter.common.utils.DeviceUtils;
import com.vivo.connectcenter.common.utils.TalkbackUtils;
import com.vivo.connectcenter.common.utils.VLog;
import com.vivo.connectcenter.utils.CardStateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * init() runs inside every constructor and calls the subclass hooks (layout ids,
 * onGetNotConnectPanelHeight, onExpandDetailsLayoutInflated, onGetMidBgViews, onGetFooterBgViews).
 * By Java rules those overrides run before subclass field initializers, so they must not rely on
 * subclass fields.
 */
public abstract class BaseDeviceCardView extends FrameLayout {

    /**
     * Not final: setData replaces it with "BaseView-" plus the first 12 characters of the card
     * name, so later log lines identify the device.
     */
    private String TAG = "BaseView";

    private static final int FLAG_HAS_SERVICE_REQUESTED = 1;
    private static final String TAG_PRE = "BaseView";
    private int flags;
    private boolean mRequesting;

    // 区分哪个端在加载view, 默认是LOADING_FROM_CONNECT_CENTER
    @LoadingTypeStr
    public String mLoadType = "LOADING_FROM_CONNECT_CENTER";

    /**
     * Read once in init from ThemeIconManagerUtils and not refreshed by this class afterwards.
     */
    public int mCurSystemFilletLevel;

    /**
     * Cached colour for mLoadType. onConfigurationChanged compares the current value against it to
     * detect a theme colour change before pushing updates.
     */
    public int mSystemColor;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow. setData only runs its animated
     * path while this is set.
     */
    protected boolean mAttached;
    protected Context mContext;
    /**
     * Rounded-rectangle clip rebuilt in onSizeChanged and applied to children in dispatchDraw.
     */
    private Path mPath;
    /**
     * Last size and old size are kept so updateFillet can replay onSizeChanged with a new radius
     * without waiting for a real resize.
     */
    private int mWidth;
    private int mHeight;
    private int mOldw;
    private int mOldh;
    // 卡片圆角半径
    private int radius;
    // 卡片展开后测量的内容框高度
    protected int contentExpandHeight;
    /**
     * Expanded height used when the not-connected panel shows: expandHeaderHeight plus
     * onGetNotConnectPanelHeight(), computed without measuring.
     */
    private int stateExpandHeight;
    /**
     * Time of the last click accepted by canClickNow, in elapsedRealtime milliseconds.
     */
    protected long mClickTs;
    /**
     * Set true by doAnimFromControlCenter when setExpand refuses to change the expansion state.
     */
    protected boolean mExpandShow;
    /**
     * True while a root-height animation runs. Header clicks and doExpandOrCollapseAnim do nothing
     * while it is set, so two height animations cannot overlap.
     */
    private boolean animating;
    /**
     * True only during doExpandOrCollapseAnim. The highlight transition in
     * doConnectStateChangeAnim checks it and leaves the guideline and indicator alone so the two
     * animations do not fight over them.
     */
    private boolean headAnimating;
    // 卡片收起后的高度
    protected int collapseHeight ;
    /**
     * Height of one function button. getCardHeightBeforeDraw subtracts it once per pending-removal
     * function from the measured content height.
     */
    private int activeFunctionButtonHeight ;

    /**
     * Guideline top margin in the expanded state, and also the header part of both expanded
     * heights.
     */
    protected int expandHeaderHeight;
    /**
     * Time of the last setData. Header clicks within 350 ms of it are ignored.
     */
    private long mUpdateTime;
    /**
     * mLastHeight holds the root's measured height captured at the start of setData;
     * cardViewHeightChangeTransition animates from it.
     */
    private int mLastHeight,mLastStateExpandHeight,mLastContentExpandHeight;
    
    /**
     * Current card data. Most state queries (connect state, expansion, ids) return defaults or
     * bail out while it is null.
     */
    protected DeviceCardInfo mDeviceCardInfo;
    /**
     * Latched from DeviceCardInfo.isDontMeasure in setData. When set, the next setData skips the
     * pre-draw measurement once and then clears the latch.
     */
    protected boolean mDontMeasure;
    /**
     * Animator returned by the last startTransition, kept so onDetachedFromWindow can cancel it.
     */
    private ValueAnimator mValueAnimator;
    /**
     * Whether the subtitle is currently shown and the title box shifted up.
     * doSubtitleExpandOrCollapseAnim uses it to skip repeated requests and noAnimUpdateUI resets
     * it.
     */
    private boolean mTitleExpand;
    /**
     * Bundle of views that CardStateRoller recolours for each appearance state; built once in
     * init.
     */
    private CardViewsHolder mCardViewsHolder;
    /**
     * Orientation and fold state snapshots; onConfigurationChanged calls refreshView only when
     * either one differs.
     */
    private int mScreenOrientation;
    private boolean mIsFold;
    // 底部按钮
    protected FrameLayout mConnectContentPanel;
    /**
     * Hosts the getStateExpandLayoutId() layout. It is shown while expanded unless
     * shouldShowConnectPanel() is true.
     */
    protected FrameLayout mNotConnectPanel;
    /**
     * Its height is set to fixed values frame by frame during animations and returned to
     * WRAP_CONTENT when they end.
     */
    protected ConstraintLayout mRootLayout;
    /**
     * Overlay used only by playTwinkleAnim. It is faded in and out and left GONE afterwards.
     */
    private View mCoverView;
    /**
     * Header click target, and the view that gets accessibility focus once an expand animation
     * finishes.
     */
    protected View mTopLayer;
    // 分隔线
    private View mTopDivider;
    /**
     * Two name views are kept in step. mDeviceName2's top offset inside the title box sets how far
     * the title box shifts when highlighted.
     */
    private TextView mDeviceName;
    private TextView mDeviceName2;
    private TextView mDeviceSubTitle;
    /**
     * Shifted upward (negative translationY) while the subtitle is shown, and back to 0 otherwise.
     */
    private FrameLayout mTitleBox;
    private ImageView mDeviceImg;
    /**
     * Rotation 0 means collapsed and 180 means expanded. Height animations tween between them
     * unless they come from doAnimFromControlCenter for a non-local card.
     */
    protected ImageView mIndicatorImg;
    /**
     * Its top margin moves between collapseHeight (collapsed) and expandHeaderHeight (expanded) in
     * step with the height animation.
     */
    protected View mGuideline;
    /**
     * Forced VISIBLE during measurement in getCardHeightBeforeDraw, then restored to its previous
     * visibility.
     */
    private FrameLayout mExpandDetailsContainer;
    private View mBackgroundLayer2;

    /**
     * True while the subtitle alpha animation runs.
     */
    private boolean titleAnimating;
    /**
     * Parameters from the DeviceParameters constructor or setCardDeviceParams. They are used for
     * click reporting and logging, and returned by getDeviceParameters.
     */
    protected DeviceParameters mCardDeviceParams;


    /**
     * mLoadType keeps its default literal here, so this card counts as locally loaded
     * (isLoadByLocal is true).
     */
    public BaseDeviceCardView(Context context) {
        super(context);
        init(context);
    }

    public BaseDeviceCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDeviceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Same as the plain constructor, with XML attributes and styles; init still reads the default
     * mLoadType.
     */
    public BaseDeviceCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * mLoadType must be taken from the parameters before init, because init reads it for the
     * system colour and the initial details visibility. setCardShowViewInfo must follow init
     * because the views only exist after inflation. deviceParameters is dereferenced right away,
     * so it must be non-null.
     */
    public BaseDeviceCardView(Context context, DeviceParameters deviceParameters) {
        super(context);
        VLog.d(TAG, "BaseDeviceCardView-Create :"+ deviceParameters.getDeviceId()+" \n"+ deviceParameters);
        mCardDeviceParams = deviceParameters;
        mLoadType = deviceParameters.getLoadingType();
        init(context);
        setCardShowViewInfo(deviceParameters);
    }

    /**
     * Only stores the parameters; nothing on screen is refreshed by this call.
     */
    public void setCardDeviceParams(DeviceParameters deviceParameters) {
        mCardDeviceParams = deviceParameters;
        VLog.d(TAG, "setCardDeviceParams :"+ deviceParameters);
    }

    /**
     * The name comes from the parameters, but the subtitle and icon come from the subclass hooks,
     * which may read other state.
     */
    private void setCardShowViewInfo(DeviceParameters deviceParameters) {
        mDeviceName.setText(deviceParameters.getDeviceName());
        mDeviceName2.setText(deviceParameters.getDeviceName());
        String subtitleString = getSubTitleString();
        mDeviceSubTitle.setText(subtitleString);
        int deviceIconResId = getDeviceIconResId();
        VLog.i(TAG, "setCardShowViewInfo, deviceIconResId:" + deviceIconResId +
                ", subtitleString:" + subtitleString);
        mDeviceImg.setImageResource(deviceIconResId);
        updateTitleColor(deviceParameters);
    }

    /**
     * Builds the appearance from the parameters' using state (not the card info) and applies it
     * immediately, with no transition.
     */
    private void updateTitleColor(DeviceParameters deviceParameters) {
        if (deviceParameters == null) {
            return;
        }
        // makeCardAppearanceState also folds in night mode and the current isExpand().
        CardAppearanceState cardAppearanceState = makeCardAppearanceState(deviceParameters);
        CardStateRoller.roll(cardAppearanceState, mCardViewsHolder, deviceParameters.getDeviceId(), mLoadType);
        VLog.i(TAG, "updateTitleColor roll finish.");
    }

    /**
     * Order matters: colour and radius are read before inflation, initView binds the base views
     * before subclass layouts are inflated into the two panels, and CardViewsHolder is built only
     * after onExpandDetailsLayoutInflated has run.
     */
    private void init(Context context) {
        VLog.i(TAG, "controlTheme:,mLoadType: " + mLoadType);
        // Depends on mLoadType, so subclass constructors that change the load type after super()
        // will not affect this value.
        mSystemColor = ThemeIconManagerUtils.getSystemColor(mLoadType);
        mCurSystemFilletLevel = ThemeIconManagerUtils.getSystemFilletLevel();
        mContext = context;
        mPath = new Path();
        initCardViewRadius();
        // collapseHeight is both the lower clamp for every height animation and the guideline
        // margin in the collapsed state.
        collapseHeight = getResources().getDimensionPixelSize(R.dimen.device_card_height);
        expandHeaderHeight = getResources().getDimensionPixelSize(R.dimen.expand_details_container_top_margin);
        activeFunctionButtonHeight = getResources().getDimensionPixelSize(R.dimen.device_card_button_height);

        VLog.i(TAG, "init: " + radius);
        // Publishes the colour read above; see updateSystemColor.
        updateSystemColor();
        // Inflating with this view as parent attaches the base layout directly, so initView can
        // find its children.
        LayoutInflater.from(context).inflate(R.layout.view_base_device_card, this);
        // 初始化View
        initView();


        // 设置各模块的布局
        LayoutInflater.from(context).inflate(getStateExpandLayoutId(), mNotConnectPanel);
        // Subclass content is inflated into the connected panel; its measured height later becomes
        // contentExpandHeight.
        LayoutInflater.from(context).inflate(getContentExpandLayoutId(), mConnectContentPanel);
        //设置状态布局高度
        if (mNotConnectPanel.getChildCount() > 0) {
            // Only the first child of the not-connected panel is considered.
            View childAt = mNotConnectPanel.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            // The height comes from onGetNotConnectPanelHeight, the same value stateExpandHeight
            // adds, so the animated expanded height matches the panel.
            layoutParams.height = onGetNotConnectPanelHeight();
            mNotConnectPanel.setLayoutParams(layoutParams);
        }
        // Subclasses can bind their views here before CardViewsHolder collects the background
        // views below.
        onExpandDetailsLayoutInflated(mExpandDetailsContainer);
        // onGetMidBgViews and onGetFooterBgViews return null unless overridden.
        mCardViewsHolder = new CardViewsHolder(mDeviceImg, mDeviceName, mDeviceSubTitle,
                mIndicatorImg, mBackgroundLayer2, onGetMidBgViews(), mTopLayer, onGetFooterBgViews());
        VLog.i(TAG, "mira isLoadByLocal() = " + isLoadByLocal() + "" + " ; " + mLoadType + " hex = "+ this);
        // Local cards start collapsed with the details hidden. Other cards treat themselves as
        // always expanded (see isExpand), so the details start visible.
        if (isLoadByLocal()) {
            setExpandViewVisibility(GONE);
        } else {
            setExpandViewVisibility(VISIBLE);
        }

        // Snapshots for onConfigurationChanged.
        mScreenOrientation = getResources().getConfiguration().orientation;
        mIsFold = DeviceUtils.isFoldState(context);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before toggling, so the report receives the target state !expandBefore.
                final boolean expandBefore = isExpand();
                DataReportHelper.reportHomeDeviceClick(!expandBefore, "", 0, mDeviceCardInfo,mCardDeviceParams);
                VLog.d(TAG, "onClick, height:" + mRootLayout.getMeasuredHeight() +
                        ", time:" + AnimatorHelper.getInstance().getAnimRestTime());
                // A click is accepted only when no height animation is running, at least 350 ms
                // have passed since setData, and data exists. For example, setData at t=1000 and a
                // click at t=1200 gives 200 < 350, so the click is ignored and logged.
                if (!animating && (SystemClock.elapsedRealtime() - mUpdateTime) >= 350 && mDeviceCardInfo != null) {
                    final boolean newExpand = !isExpand();
                    // The new state is stored in DeviceDataManager before any animation. If the
                    // card id is empty, setExpand changes nothing and isExpand() below still reads
                    // the old state.
                    setExpand(newExpand);

                    // A subclass may consume the click here; the stored expansion state has
                    // already changed, but no height animation runs.
                    if (onHeaderClick(newExpand)) return;

                    //如果是收起，则不用测量按钮隐藏的高度。
                    if (isExpand()) {
                        // Expanding needs a fresh measurement of the content panel, because its
                        // contents may have changed while collapsed.
                        getCardHeightBeforeDraw(expandRunnable);
                    } else {//收起
                        // Collapsing reuses the cached expanded heights as the animation's start
                        // value.
                        expandRunnable.run();
                    }
                    return;
                }
                VLog.w(TAG, "return, animating:" + animating + ", mDeviceCardInfo=null?" + (mDeviceCardInfo == null));
            }
        };
        // The same listener serves both views; setAccesibilityInfo decides which one is focusable
        // for the current state.
        mTopLayer.setOnClickListener(listener);
        mRootLayout.setOnClickListener(listener);
    }

    /**
     * CardStateRoller is refreshed and the change flag reset only when putSystemColor reports true
     * for this load type's colour.
     */
    private void updateSystemColor() {
        if (ThemeIconManagerUtils.putSystemColor(mLoadType, mSystemColor)) {
            CardStateRoller.setSystemColor();
            ThemeIconManagerUtils.setSystemColorNotChanged();
        }
    }

    /**
     * The radius is derived from the current card radius type; updateFillet calls this again when
     * that type changes.
     */
    private void initCardViewRadius(){
        radius = ThemeIconManagerUtils.getRealRadius(ThemeIconManagerUtils.getCardRadiusType());
    }

    /**
     * Run after a click once measurement has finished (or straight away when collapsing). It reads
     * isExpand() at run time to choose the direction.
     */
    private Runnable expandRunnable = new Runnable() {
        @Override
        public void run() {
            // Snapshot of the field; when the connected panel applies, contentExpandHeight
            // replaces it as the target.
            final int stateExpandHeight = BaseDeviceCardView.this.stateExpandHeight;
            int expandHeight = stateExpandHeight;
            if(shouldShowConnectPanel()){//连接成功
                expandHeight = contentExpandHeight;
            }
            VLog.i(TAG, "contentExpandHeight:" + contentExpandHeight + ", expandHeight:" + expandHeight);
            doExpandOrCollapseAnim(isExpand(), collapseHeight, expandHeight);
        }
    };
    /**
     * True only for connect states 6 and 7; in every other state, including 0 when there is no
     * data, the not-connected panel is used. Subclasses may override.
     */
    protected boolean shouldShowConnectPanel ()
    {
        int deviceConnectState = getDeviceConnectState();
        return deviceConnectState == 6
                || deviceConnectState == 7;
    }

    /**
     * One-shot: consumes the card's dont-measure flag and remeasures with no follow-up action. It
     * dereferences mDeviceCardInfo, so data must be set first.
     */
    public void doMeasure() {
        if (mDeviceCardInfo.isDontMeasure()) {
            VLog.d(TAG, "getCardHeightBeforeDraw sdk doMeasure");
            mDeviceCardInfo.setDontMeasure(false);
            getCardHeightBeforeDraw(null);
        }
    }

    /**
     * Default height for the not-connected panel; subclasses can override it and stateExpandHeight
     * follows.
     */
    protected int onGetNotConnectPanelHeight() {
        return getResources().getDimensionPixelSize(R.dimen.device_card_state_expand_layout_height);
    }

    /**
     * 在绘制前测量展开时的卡片高度。
     * 因为这里测量的是展开时或切换到展开时的高度，所以展开时的UI都要设置正确。
     *
     * @param endRunnable 测量结束后执行，可为null
     */
    protected void getCardHeightBeforeDraw(Runnable endRunnable) {
        // The current visibilities are saved so they can be restored once the forced-visible
        // measurement is done.
        int containerVisibility = mExpandDetailsContainer.getVisibility();
        int contentLayoutVisibility = mConnectContentPanel.getVisibility();

        /**设置控件为展开态的显示状态，以获得布局的正确高度，测量结束后恢复原始可见性
         * */
        mExpandDetailsContainer.setVisibility(View.VISIBLE);
        // A GONE view gets no measured height, so both containers are made visible for the next
        // layout pass.
        mConnectContentPanel.setVisibility(View.VISIBLE);

        // Arithmetic only; e.g. header 56 + panel 120 gives 176 whatever the panel's contents are.
        stateExpandHeight = expandHeaderHeight + onGetNotConnectPanelHeight();
        // 用 onPreDraw 测量内容面板的高度
        long start = SystemClock.uptimeMillis();
        VLog.i(TAG, "getCardHeightBeforeDraw, start:" + start + ", loadType:" + mLoadType + ", containerVisibility:" +
                containerVisibility + ", contentLayoutVisibility:" + contentLayoutVisibility +
                ", stateExpandHeight:" + stateExpandHeight);
        // The listener fires once, just before the next frame is drawn, after the layout pass has
        // measured the content panel with the forced visibility.
        mRootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // It removes itself first, so later frames do not recompute the heights.
                if (mRootLayout.getViewTreeObserver().isAlive()) {
                    mRootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // If data was cleared meanwhile, no height is computed, visibility is not restored
                // and endRunnable is not run.
                if (mDeviceCardInfo == null) {
                    return false;
                }

                // Example: panel measured at 300 and header 56 gives 356.
                contentExpandHeight = mConnectContentPanel.getMeasuredHeight() + expandHeaderHeight;
                int pendingRemoveFunctions = mDeviceCardInfo.sizeOfPendingRemoveFunctions();
                // Buttons still in the layout but due for removal would inflate the height. With
                // two pending and a button height of 48, 356 becomes 260.
                if (pendingRemoveFunctions > 0) {
                    // 减去待移除按钮的高度
                    contentExpandHeight -= activeFunctionButtonHeight * pendingRemoveFunctions;
                    // Cleared so the next measurement does not subtract the same buttons again.
                    mDeviceCardInfo.clearPendingRemoveFunctions();
                }
                VLog.i(TAG, "onPreDraw, end:" + start + ", contentExpandHeight:" + contentExpandHeight +
                        ", deviceId:" + DataSecUtils.getDesensitized(mDeviceCardInfo.getId())+ ", deviceType:" + mDeviceCardInfo.getDeviceType() +
                        ", loadingType:" + (mCardDeviceParams == null?"":mCardDeviceParams.getLoadingType()) + ", contentLayoutVisibility:" + contentLayoutVisibility);

                //恢复设置的可见性，防止测量影响正常的展开收起和布局
                mConnectContentPanel.setVisibility(contentLayoutVisibility);
                // Restored before endRunnable, so the animation that follows sets the visibilities
                // it needs from a known state.
                mExpandDetailsContainer.setVisibility(containerVisibility);

                // Runs on the UI thread inside the pre-draw callback, after both expanded heights
                // are current.
                if (endRunnable != null) {
                    endRunnable.run();
                }
                // Returning false cancels this draw; the next frame draws with the restored
                // visibilities.
                return false;
            }
        });
    }

    /**
     * 调试用，打印视图树的可见性
     */
    private void traversalViews(View v) {
        // Depth-first walk that logs each view's class name and visibility.
        if (v == null) return;
        VLog.d(TAG, "name:"+v.getClass().getSimpleName() + ", visibility:"+v.getVisibility());
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int childCount = group.getChildCount();
            VLog.d(TAG, "childCount:" + childCount);
            for (int i = 0; i < childCount; i++) {
                View view = group.getChildAt(i);
                traversalViews(view);
            }
        }
    }

    /**
     * State 0 stands in for "no data" in every caller of this method.
     */
    protected int getDeviceConnectState() {
        return mDeviceCardInfo == null ? 0 : mDeviceCardInfo.getConnectState();
    }

    /**
     * True only for connect state 7; updateColor uses the same test.
     */
    protected boolean isDeviceUsing() {
        return getDeviceConnectState() == 7;
    }


    /**
     * For non-local cards in state 6 or above, the not-connected panel is hidden whatever the
     * argument, and the divider keeps its visibility. In every case the connected panel receives
     * the requested visibility.
     */
    protected void setExpandViewVisibility(int visibility) {
        if ((!isLoadByLocal()) && (getDeviceConnectState() >= 6)) {
            /**
             * 非连接中心加载且已连接时，只隐藏未连接面板，不处理分割线。
             */
            mNotConnectPanel.setVisibility(View.GONE);
        } else {
            mTopDivider.setVisibility(visibility);
            mNotConnectPanel.setVisibility(visibility);
        }

        mConnectContentPanel.setVisibility(visibility);
    }

    /**
     * isGone true gives GONE, false gives VISIBLE; INVISIBLE is never produced here.
     */
    private void setViewGone(View view, boolean isGone) {
        view.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    /**
     * Fades the divider and both panels together; callers pick which panel is visible beforehand.
     */
    protected void setExpandViewAlpha(float alpha) {
        setAlphaIfNotNull(alpha, mTopDivider, mNotConnectPanel, mConnectContentPanel);
    }

    /**
     * Each element is checked on its own, so null entries are skipped.
     */
    protected void setAlphaIfNotNull(float alpha, View... views) {
        if (views == null) return;
        for (View view : views) {
            setAlphaIfNotNull(alpha, view);
        }
    }

    protected void setAlphaIfNotNull(float alpha, View view) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * @param deviceParameters 卡片参数信息
     * @param isExpand  是否需要展开或者折叠 false 是折叠，true 是展开
     */
    public void doAnimFromControlCenter(final DeviceParameters deviceParameters, final boolean isExpand) {
        // With no parameters nothing is posted and the card is not touched.
        if (deviceParameters == null) {
            VLog.i(TAG, "deviceParameters is null");
            return;
        }
        VLog.i(TAG, "doAnimFromControlCenter mHandler.post ");
        // Posted to the main-looper handler, so the body runs on the UI thread after any work
        // already queued.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                VLog.i(TAG, "doAnimFromControlCenter run ");
                // A local card that is already expanded only reports the end of the animation and
                // plays the twinkle. mDeviceCardInfo is non-null here because isExpand() returns
                // true only when it has an id.
                if (isLoadByLocal() && isExpand()) {//连接中心中已经展开
                    VLog.i(TAG, "doAnimFromControlCenter  is expand ");
                    ConnCenterCardSdk.onDeviceCardAnimEnd(mDeviceCardInfo.getId());
                    playTwinkleAnim();
                    return;
                }
                // Fails only when there is no data or the card id is empty; then nothing animates
                // and mExpandShow records it.
                boolean expandSuccess = setExpand(isExpand);
                if (expandSuccess) {
                    // Heights are measured first so the target height reflects the current panels.
                    getCardHeightBeforeDraw(new Runnable() {
                        @Override
                        public void run() {
                            int expandHeight = stateExpandHeight;
                            if (shouldShowConnectPanel()) { // 连接成功
                                expandHeight = contentExpandHeight;
                            }

                            VLog.i(TAG, "doAnimFromControlCenter, stateExpandHeight: " + stateExpandHeight +
                                    ", contentExpandHeight:" + contentExpandHeight + ", expandHeight:" + expandHeight);
                            // The fourth argument is true for non-local cards, so their indicator
                            // is not rotated; local cards rotate it as on a click.
                            doExpandOrCollapseAnim(isExpand, collapseHeight, expandHeight, !isLoadByLocal());

                            // The twinkle overlay runs alongside the height animation rather than
                            // after it.
                            playTwinkleAnim();
                        }
                    });
                } else {
                    mExpandShow = true;
                    VLog.i(TAG, "doAnimFromControlCenter  mExpandShow");
                }
            }
        });
    }

    /**
     * The click path; the indicator rotates.
     */
    private void doExpandOrCollapseAnim(boolean isExpand, int collapseHeight, int expandHeight) {
        doExpandOrCollapseAnim(isExpand, collapseHeight, expandHeight, false);
    }

    /**
     * fromControlCenter 为true时不旋转指示图标
     */
    private void doExpandOrCollapseAnim(final boolean expand, final int collapseHeight, final int expandHeight,
                                        final boolean fromControlCenter) {
        // A request that arrives during another height animation is dropped.
        if (animating) return;

        // Expand animates collapse → expanded and collapse the reverse. Both ends are clamped to
        // at least collapseHeight. Example: collapse 72 with a measured expanded height of 40
        // gives 72 → 72, so the height does not change.
        int valueStart = expand ? collapseHeight : expandHeight;
        int valueEnd = expand ? expandHeight : collapseHeight;
        valueStart = Math.max(collapseHeight, valueStart);
        valueEnd = Math.max(collapseHeight, valueEnd);
        // Evaluated once, so the end listener and the alpha animation use the same panel choice
        // even if the state changes mid-animation.
        final boolean showExpandContentPanel = shouldShowConnectPanel();
        VLog.d(TAG, "doExpandOrCollapseAnim, expand:" + expand + ", showExpandContentPanel:"
                + showExpandContentPanel + ", start:" + valueStart + ", end:" + valueEnd);
        // Fixing the start height now avoids a frame drawn at the old WRAP_CONTENT height before
        // the first update.
        setRootLayoutViewHeight(valueStart);
        ValueAnimator valueAnimator = AnimatorHelper.getInstance().genTranslateValueAnim(valueStart, valueEnd);

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
                headAnimating = true;
                if (expand) {
                    if(!fromControlCenter) {
                        mIndicatorImg.setRotation(0);
                    }
                    setViewMarginTop(mGuideline, collapseHeight);
                } else {
                    if(!fromControlCenter) {
                        mIndicatorImg.setRotation(180);
                    }
                    setViewMarginTop(mGuideline, expandHeaderHeight);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                VLog.e(TAG, "[doExpandOrCollapseAnim] onAnimationEnd");
                if(expand) {
                    //展开动画结束时，上报展开事件
                    if(mDeviceCardInfo != null) {
                        ConnCenterCardSdk.onDeviceCardAnimEnd(mDeviceCardInfo.getId());
                    }
                }
                if (expand) {
                    if(!fromControlCenter) {
                        mIndicatorImg.setRotation(180);
                    }
                    setViewMarginTop(mGuideline, expandHeaderHeight);
                    //展开动画结束，焦点移动到展开内容
                    TalkbackUtils.makeViewGetFocusAfterAction(mTopLayer);
                } else {
                    if(!fromControlCenter) {
                        mIndicatorImg.setRotation(0);
                    }
                    setViewMarginTop(mGuideline, collapseHeight);
                }
                // WRAP_CONTENT lets later content changes resize the card without another
                // animation.
                setRootLayoutViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                VLog.w(TAG, " onAnimationEnd, expand:" + expand + ", height:" + expandHeight + ", measureHeight:" + mRootLayout.getMeasuredHeight());
                if (expand) {
                    if (showExpandContentPanel) {
                        // This uses the panel's height from the last layout pass, so it may lag a
                        // layout still pending from the WRAP_CONTENT change above.
                        contentExpandHeight = expandHeaderHeight + mConnectContentPanel.getMeasuredHeight();
                        VLog.w(TAG, " onAnimationEnd, contentExpandHeight:" + contentExpandHeight);
                    } else {
                        stateExpandHeight = expandHeaderHeight + onGetNotConnectPanelHeight();
                        VLog.w(TAG, " onAnimationEnd, stateExpandHeight:" + stateExpandHeight);
                    }
                }
                // Cleared last, so clicks stay blocked until the cached heights have been
                // refreshed.
                animating = false;
                headAnimating = false;
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator's value is unboxed as Integer and applied directly as the root
                // height.
                int height = (int) animation.getAnimatedValue();
                setRootLayoutViewHeight(height);
                float scale = animation.getAnimatedFraction();
                if (expand) {
                    if(!fromControlCenter) {
                        mIndicatorImg.setRotation(0 + (180 - 0) * scale);
                    }
                    // The margin moves linearly from collapseHeight to expandHeaderHeight.
                    // Example: 72 and 56 at fraction 0.5 give 72 − 8 = 64.
                    setViewMarginTop(mGuideline, collapseHeight - (int)((collapseHeight - expandHeaderHeight) * scale));
                } else {
                    if(!fromControlCenter) {
                        mIndicatorImg.setRotation(180 - (180 - 0) * scale);
                    }
                    // Mirror of the expand case: at fraction 0.5 with the same values the margin
                    // is 56 + 8 = 64.
                    setViewMarginTop(mGuideline, expandHeaderHeight + (int)((collapseHeight - expandHeaderHeight) * scale));
                }
            }
        });
        valueAnimator.start();


        // The previously saved appearance for this card and load type is compared with one built
        // from the new expansion state (already stored by setExpand). The new state is saved
        // first, so the next transition starts from it.
        CardAppearanceState legacyState = CardStateRoller.findCardAppearanceState(mDeviceCardInfo.getId(), mLoadType);
        CardAppearanceState appearanceState = makeCardAppearanceState(null);
        CardAppearance legacyAppearance = CardStateRoller.matchCardAppearance(legacyState);
        CardAppearance currentAppearance = CardStateRoller.matchCardAppearance(appearanceState);
        CardStateRoller.saveCardAppearanceState(makeDeviceKey(), appearanceState);

        // Runs alongside the height animator and fades the details while CardStateRoller blends
        // colours.
        ValueAnimator animator = AnimatorHelper.getInstance().genAlphaValueAnim(fromControlCenter, null);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shows only the panel that applies, then sets the starting alpha: 0 to fade in
                // when expanding, 1 to fade out when collapsing.
                super.onAnimationStart(animation);
                setExpandViewVisibility(VISIBLE);
                if (showExpandContentPanel) {
                    mNotConnectPanel.setVisibility(GONE);
                } else {
                    mConnectContentPanel.setVisibility(GONE);
                }
                if (expand) {
                    setExpandViewAlpha(0);
                } else {
                    setExpandViewAlpha(1f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the final alpha; a collapse also hides the details. The appearance is
                // applied at fraction 1.0 so the colours land exactly on the new state.
                super.onAnimationEnd(animation);
                if (expand) {
                    setExpandViewAlpha(1f);
                } else {
                    setExpandViewAlpha(0f);
                    setExpandViewVisibility(GONE);
                }
                CardStateRoller.transitionInProgress(mCardViewsHolder, mLoadType, 1.0f, legacyAppearance, currentAppearance);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = valueAnimator.getAnimatedFraction();
                if (expand) {
                    setExpandViewAlpha(scale);
                } else {
                    setExpandViewAlpha(1 - scale);
                }
                // Colours are blended with the same fraction as the alpha, from the old appearance
                // to the new one.
                CardStateRoller.transitionInProgress(mCardViewsHolder, mLoadType, scale, legacyAppearance, currentAppearance);
            }
        });
        animator.start();
    }

    /**
     * Values may be pixel heights or WRAP_CONTENT.
     */
    private void setRootLayoutViewHeight(int value) {
        setViewHeight(mRootLayout, value);
    }

    /**
     * The view's layout params must be MarginLayoutParams, otherwise the cast throws.
     */
    protected void setViewHeight(View view, int value) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.height = value;
        view.setLayoutParams(params);
    }

    /**
     * 设置View上边距
     *
     * @param view
     * @param marginTop
     */

    protected void setViewMarginTop(View view, int marginTop) {
        // Same cast requirement as setViewHeight; the layout is re-requested through
        // setLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = marginTop;
        view.setLayoutParams(params);
    }

    /**
     * 副标题动画，有变化才做处理，高亮时显示，其余情况下隐藏
     */
    private void doSubtitleExpandOrCollapseAnim(final boolean titleExpand) {
        // Repeated requests in the same direction are ignored, so no animation restarts.
        if (titleExpand == mTitleExpand) {
            VLog.w(TAG, "doSubtitleExpandOrCollapseAnim, same titleExpand:" + titleExpand);
            return;
        }
        mTitleExpand = titleExpand;
        float endY;
        float endAlpha;
        if (titleExpand) {
            // The shift is the vertical distance between the title box top and the second name's
            // top, moved upward. Example: tops 10 and 37 give −27.
            final int titleBoxTop = mTitleBox.getTop();
            final int deviceNameTop = mDeviceName2.getTop();
            int height = Math.abs(titleBoxTop - deviceNameTop);
            endY = -height;
            // When that distance is zero (e.g. the views have not been laid out), a fixed upward
            // shift of 27 pixels is used.
            if (endY == 0) {//卡片有问题，默认移动27像素
                endY = -27;
            }
            endAlpha = 1f;
        } else {
            endY = 0;
            endAlpha = 0f;
        }
        VLog.i(TAG, "doSubtitleExpandOrCollapseAnim end = " + endY + " ; mTitleBox.getTop() " + mTitleBox.getTop() + "; mDeviceName2.getTop()  = " + mDeviceName2.getTop());
        // Title shift and subtitle fade start together, with different durations and curves.
        genViewTranslatePropertyAnim(mTitleBox).translationY(endY).start();
        // The subtitle is made visible at the start so the fade-in can be seen, and set INVISIBLE
        // (keeping its space) at the end of a fade-out.
        genViewAlphaPropertyAnim(mDeviceSubTitle).alpha(endAlpha).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                titleAnimating = true;
                if (titleExpand) {
                    mDeviceSubTitle.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                titleAnimating = false;
                if (titleExpand) {
                    mDeviceSubTitle.setAlpha(1);
                } else {
                    mDeviceSubTitle.setAlpha(0);
                    mDeviceSubTitle.setVisibility(INVISIBLE);
                }
            }
        }).start();
    }

    /**
     * 连接状态切换动画，高亮状态刷新div颜色
     *
     * @param fromState
     * @param toState
     * @return true 已经处理了
     */
    private boolean doConnectStateChangeAnim(final int fromState, final int toState, int deviceType) {
        // Returns true only when it has handled the change; setData falls back to noAnimUpdateUI
        // on false.
        VLog.i(TAG, "doConnectStateChangeAnim, fromState:" + fromState + ", toState:" + toState);
        // No state change means nothing to animate.
        if (fromState == toState) {
            return false;
        }
        // Only changes between two connected states are animated here; any change to or from a
        // disconnected state returns false.
        boolean fromIsConnected = CardStateUtils.judgeCardConnected(fromState);
        boolean toIsConnected = CardStateUtils.judgeCardConnected(toState);
        if (fromIsConnected && toIsConnected) {
            int fromHighLightState = CardStateUtils.judgeHighLightState(fromState);
            int toHighLightState = CardStateUtils.judgeHighLightState(toState);

            //都是连接态并且高亮状态相同，不需要做状态刷新，否则要做字符串和颜色的刷新
            if (fromHighLightState == toHighLightState && toHighLightState != 1) {
                return false;
            }

            // Panel cross-fades only make sense while expanded; colours are blended in either case
            // below.
            if (isExpand()) {
                List<AnimInfo> animInfos = new ArrayList<>();
                startState2contentTransition(shouldShowConnectPanel(), animInfos);
                if (toHighLightState == 2) {
                    // An AnimInfo with no view acts only as a timing driver; its listener moves
                    // the guideline and indicator to the expanded position when the new highlight
                    // level is 2.
                    final AnimInfo animInfo = new AnimInfo(null, 0f, 0f);
                    animInfos.add(animInfo);
                    animInfo.setAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Skipped while the head animation owns these views, and when the
                            // guideline is already at the expanded margin.
                            if (!headAnimating) {
                                float scale = animation.getAnimatedFraction();
                                int currentMarginTop = ((ViewGroup.MarginLayoutParams) mGuideline.getLayoutParams()).topMargin;
                                if (currentMarginTop != expandHeaderHeight) {
                                    mIndicatorImg.setRotation(180 * scale);
                                    setViewMarginTop(mGuideline, collapseHeight - (int) ((collapseHeight - expandHeaderHeight) * scale));
                                }
                            }
                        }
                    });
                }
                // Runs all collected fades as one transition and stores the animator for
                // cancellation on detach.
                startTransition(animInfos);
            }

            // Same save-then-blend pattern as in doExpandOrCollapseAnim, so consecutive
            // transitions chain from the last saved state.
            CardAppearanceState legacyState = CardStateRoller.findCardAppearanceState(mDeviceCardInfo.getId(), mLoadType);
            CardAppearanceState appearanceState = makeCardAppearanceState(null);
            final CardAppearance legacyAppearance = CardStateRoller.matchCardAppearance(legacyState);
            final CardAppearance currentAppearance = CardStateRoller.matchCardAppearance(appearanceState);
            CardStateRoller.saveCardAppearanceState(makeDeviceKey(), appearanceState);

            VLog.i(TAG, "doConnectStateChangeAnim, saveCardAppearanceState:" + appearanceState);

            ValueAnimator alphaAnim = AnimatorHelper.getInstance().genAlphaValueAnim(false, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = animation.getAnimatedFraction();
                    CardStateRoller.transitionInProgress(mCardViewsHolder, mLoadType, scale, legacyAppearance, currentAppearance);
                }
            });
            alphaAnim.start();
            // The caller hides the details afterwards if the card is collapsed.
            return true;
        }
        return false;
    }

    /**
     * 卡片展开时，高度变化的过渡动画
     */
    private void cardViewHeightChangeTransition() {
        // Collapsed cards keep collapseHeight, so there is nothing to animate.
        if (!isExpand()) {
            return;
        }

        // Copied to a local before anything can overwrite the field.
        final int lastHeight = mLastHeight;//因为mLastHeight后续会被刷新，所以这里先缓存起来
        final int currentHeight;
        if (shouldShowConnectPanel()) {
            currentHeight = contentExpandHeight;
        } else {
            currentHeight = stateExpandHeight;
        }

        int end = currentHeight;
        int start = lastHeight;
        // Only the end is clamped; the start is whatever height was measured before setData.
        end = Math.max(collapseHeight, end);

        // Equal heights mean no visible change, so no animator is created.
        if (start == end) {
            return;
        }

        VLog.d(TAG, "cardViewHeightChangeTransition, start:" + start + ", end:" + end);
        // The start height is set immediately to avoid a frame at the new WRAP_CONTENT height.
        setRootLayoutViewHeight(start);
        ValueAnimator animator = AnimatorHelper.getInstance().genTranslateValueAnim(start, end);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setRootLayoutViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                animating = false;
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                setRootLayoutViewHeight(height);
            }
        });

        animator.start();
    }

    private ViewPropertyAnimator genViewAlphaPropertyAnim(View view) {
        return genViewAlphaPropertyAnim(view, false);
    }

    /**
     * Durations are multiplied by AnimatorHelper.ANIM_SPEED. The fade-out variant uses 350 instead
     * of 250 and a different curve.
     */
    private ViewPropertyAnimator genViewAlphaPropertyAnim(View view, boolean isOut) {
        int duration = 250;
        PathInterpolator interpolator = new PathInterpolator(0.33f, 0, 0.67f, 1.00f);
        if (isOut) {
            duration = 350;
            interpolator = new PathInterpolator(0.28f, 0.34f, 0.21f, 1f);
        }
        return view.animate().setDuration(AnimatorHelper.ANIM_SPEED * duration).setInterpolator(interpolator);
    }

    /**
     * Fixed 350 unit duration with its own curve; used for the title-box shift.
     */
    private ViewPropertyAnimator genViewTranslatePropertyAnim(View view) {
        int duration = 350;
        PathInterpolator interpolator = new PathInterpolator(0.2f, 0.15f, 0.16f, 1f);
        return view.animate().setDuration(AnimatorHelper.ANIM_SPEED * duration).setInterpolator(interpolator);
    }

    /**
     * Hook called right after each startTransition; empty by default.
     */
    protected void onTransitionStart() {
    }

    /**
     * 蓝牙状态 切换到 设备使用状态 属于内容变化 刷新的动画
     */
    private void startState2contentTransition(final boolean showContentPanel, List<AnimInfo> animInfos) {
        // Turns the panel switch into alpha fades collected in animInfos. The caller starts them.
        VLog.i(TAG, "startState2contentTransition, showContentPanel:" + showContentPanel);
        // 面板为GONE或INVISIBLE时先设为透明并可见，再做透明度过渡
        VLog.d(TAG, "mExpandStatePanel visibility:" + mNotConnectPanel.getVisibility() + ", alpha:" + mNotConnectPanel.getAlpha());
        VLog.d(TAG, "mExpandContentPanel visibility:" + mConnectContentPanel.getVisibility() + ", alpha:" + mConnectContentPanel.getAlpha());
        // A hidden panel is made transparent and visible so it can fade in from 0 rather than pop
        // in.
        if(mNotConnectPanel.getVisibility() == View.GONE || mNotConnectPanel.getVisibility() == View.INVISIBLE) {
            mNotConnectPanel.setAlpha(0f);
            mNotConnectPanel.setVisibility(View.VISIBLE);
        }
        if(mConnectContentPanel.getVisibility() == View.GONE || mConnectContentPanel.getVisibility() == View.INVISIBLE) {
            mConnectContentPanel.setAlpha(0f);
            mConnectContentPanel.setVisibility(View.VISIBLE);
        }
        // For non-local cards in state 6 or above this hides the not-connected panel again; see
        // setExpandViewVisibility.
        setExpandViewVisibility(View.VISIBLE);

        // The not-connected panel fades out when the connected panel applies, and in otherwise.
        float startAlpha = mNotConnectPanel.getAlpha();
        float targetAlpha = showContentPanel ? 0 : 1.0f;
        VLog.d(TAG, "mExpandStatePanel alpha:" + startAlpha + ", targetAlpha:" + targetAlpha);
        // Both end and cancel set the final visibility, so a cancelled transition still leaves
        // each panel fully shown or GONE.
        if (startAlpha != targetAlpha) {
            AnimInfo animInfo = new AnimInfo(mNotConnectPanel, startAlpha, targetAlpha);
            animInfos.add(animInfo);
            animInfo.setAnimatorListenerAdapter(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    setViewGone(mNotConnectPanel, showContentPanel);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setViewGone(mNotConnectPanel, showContentPanel);
                }

            });
        } else {
            // Already at its target alpha, so the visibility is applied at once.
            setViewGone(mNotConnectPanel, showContentPanel);
        }

        // The connected panel's target is the mirror image: 1 when it applies, 0 otherwise.
        startAlpha = mConnectContentPanel.getAlpha();
        targetAlpha = showContentPanel ? 1.0f : 0;
        VLog.d(TAG, "mExpandContentPanel alpha:" + startAlpha + ", targetAlpha:" + targetAlpha);
        if (startAlpha != targetAlpha) {
            AnimInfo animInfo = new AnimInfo(mConnectContentPanel, startAlpha, targetAlpha);
            animInfos.add(animInfo);
            animInfo.setAnimatorListenerAdapter(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    setViewGone(mConnectContentPanel, !showContentPanel);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setViewGone(mConnectContentPanel, !showContentPanel);
                }
            });
        } else {
            setViewGone(mConnectContentPanel, !showContentPanel);
        }
    }

    /**
     * The returned animator is kept so onDetachedFromWindow can cancel it.
     */
    private void startTransition(List<AnimInfo> animInfos) {
        mValueAnimator = AnimatorHelper.getInstance().startTransition(animInfos);
        onTransitionStart();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mOldw = oldw;
        mOldh = oldh;
        // 按圆角裁剪卡片的路径
        mPath.reset();
        // The clip path covers the new size with the current corner radius in both directions.
        mPath.addRoundRect(0, 0, w, h, radius, radius, Path.Direction.CW);
    }

    /**
     * Binds the views of the base layout; it must run after it is inflated and before the subclass
     * layouts go into the panels.
     */
    private void initView() {
        mRootLayout = (ConstraintLayout) findViewById(R.id.root_layout);
        mTopLayer = findViewById(R.id.top_layer);
        mTopDivider = findViewById(R.id.top_divider);
        mDeviceImg = (ImageView) findViewById(R.id.device_img);
        mTitleBox = (FrameLayout) findViewById(R.id.title_box);
        mDeviceName = (TextView) findViewById(R.id.device_name);
        mDeviceName2 = (TextView) findViewById(R.id.device_name2);
        mDeviceSubTitle = (TextView) findViewById(R.id.device_state);
        mIndicatorImg = (ImageView) findViewById(R.id.indicator_img);
        mGuideline = findViewById(R.id.guideline);
        mExpandDetailsContainer = (FrameLayout) findViewById(R.id.expand_details_container);
        mBackgroundLayer2 = findViewById(R.id.background_layer2);
        mNotConnectPanel = (FrameLayout) findViewById(R.id.expand_state_panel);
        mConnectContentPanel = (FrameLayout) findViewById(R.id.expand_content_panel);
        mCoverView = findViewById(R.id.cover_view);
    }

    /**
     * 防止连续点击，两次点击间隔需超过500毫秒
     */
    protected boolean canClickNow() {
        // Example: last accepted at 1000, now 1400 gives 400 ≤ 500, so it is refused; at 1501 it
        // passes and the timestamp moves.
        long now = SystemClock.elapsedRealtime();
        if (now - mClickTs > 500) {
            mClickTs = now;
            return true;
        }
        return false;
    }

    /**
     * Default false lets the header click go on to animate.
     */
    protected boolean onHeaderClick(Boolean isExpand) {
        return false;
    }


    /**
     * 设置卡片数据，这里UI一次性全部设置好
     *
     * @param deviceCardInfo 卡片数据
     */
    protected void setData(final DeviceCardInfo deviceCardInfo) {
        // Null data is ignored and the previous card stays on screen.
        if (deviceCardInfo == null) {
            return;
        }
        // Captured before any visibility changes, as the start of the height transition.
        mLastHeight = mRootLayout.getMeasuredHeight();
        mDeviceCardInfo = deviceCardInfo;
        // The previous state comes from the card info itself; it is updated at the end of this
        // method.
        final int fromState = deviceCardInfo.getLastConnectState();
        final int toState = getDeviceConnectState();
        final boolean expand = isExpand();
        VLog.i(TAG, "setData, fromState:" + fromState + ", toState:" + toState + ", expand:" + expand + ", mLastHeight:" + mLastHeight);

        // Opens the 350 ms window in which header clicks are ignored.
        mUpdateTime = SystemClock.elapsedRealtime();
        // The log tag takes at most the first 12 characters of the name.
        String deviceId = deviceCardInfo.getName();
        if (!TextUtils.isEmpty(deviceId) && deviceId.length() > 0) {
            deviceId = deviceId.substring(0, Math.min(deviceId.length(), 12));
            TAG = "BaseView-" + deviceId;
        }

        int deviceIconResId = getDeviceIconResId();
        VLog.i(TAG, "setData, id:" + deviceCardInfo.getId() +
                ", type:" + deviceCardInfo.getDeviceType() + ", name:" + deviceCardInfo.getName() + ", deviceIconResId:" + deviceIconResId);

        mDeviceImg.setImageResource(deviceIconResId);
        mDeviceName.setText(deviceCardInfo.getName());
        mDeviceName2.setText(deviceCardInfo.getName());
        String subTitleString = getSubTitleString();
        // In state 4 the subtitle is replaced with the R.string.adding text, whatever the subclass
        // returned.
        if (deviceCardInfo.getState() == 4) {
            subTitleString = mContext.getString(R.string.adding);
        }
        mDeviceSubTitle.setText(subTitleString);
        // Descriptions use the new data, so the accessibility text matches the refreshed views.
        setAccesibilityInfo();

        VLog.i(TAG, "setData, mExpandStatePanel visibility:" + mNotConnectPanel.getVisibility()
                + ", mExpandContentPanel visibility:" + mConnectContentPanel.getVisibility()
                + ", isShouldAnim:" + mDeviceCardInfo.isShouldAnim() + " ; mAttached = " + mAttached
                + " ; subtitleString = " + subTitleString
        );

        // Animations run only when attached and when the card info asks for them; otherwise the UI
        // is set directly.
        if (mAttached && deviceCardInfo.isShouldAnim()) {
            //副标题动画
            final boolean showTitle = isCardHighlight(deviceCardInfo.getConnectState());
            doSubtitleExpandOrCollapseAnim(showTitle);

            //连接状态切换动画
            boolean animDone = doConnectStateChangeAnim(fromState, toState, mDeviceCardInfo.getDeviceType());
            // When the connect-state animation handled the change, a collapsed card still has its
            // details hidden.
            if (animDone) {
                if (!expand) {
                    setExpandViewVisibility(GONE);
                }
            } else {
                noAnimUpdateUI(deviceCardInfo);
            }
        } else {
            noAnimUpdateUI(deviceCardInfo);
        }

        // Recorded so the next setData can detect a state change.
        mDeviceCardInfo.setLastConnectState(mDeviceCardInfo.getConnectState());
        mLastStateExpandHeight = stateExpandHeight;
        mLastContentExpandHeight = contentExpandHeight;

        // Latched here because the card's own flag may be cleared elsewhere, such as in doMeasure.
        if (mDeviceCardInfo.isDontMeasure()) {
            mDontMeasure = true;
        }
        VLog.d(TAG, "set data height: " + mRootLayout.getMeasuredHeight() + ", mDontMeasure:" + mDontMeasure + ", isShouldAnim:"+deviceCardInfo.isShouldAnim());
        // Expanded cards are remeasured first, then the height transition runs once and clears
        // shouldAnim so it does not repeat for the same data.
        if (!mDontMeasure && isExpand()) {
            VLog.d(TAG, "getCardHeightBeforeDraw sdk setData. ");
            getCardHeightBeforeDraw(new Runnable() {
                @Override
                public void run() {
                    //测量完成后再做高度过渡动画，并清除动画标记
                    if(deviceCardInfo.isShouldAnim()) {
                        deviceCardInfo.setShouldAnim(false);
                        cardViewHeightChangeTransition();
                    }
                }
            });
        } else {
            // Clears the latch so only one setData skips measurement; the transition then uses the
            // cached heights.
            mDontMeasure = false;
            //不测量时直接做高度过渡动画，并清除动画标记
            if(deviceCardInfo.isShouldAnim()) {
                deviceCardInfo.setShouldAnim(false);
                cardViewHeightChangeTransition();
            }
        }
    }

    /**
     * Builds the accessibility description and double-tap hints, and chooses whether the root or
     * the header takes focus.
     */
    private void setAccesibilityInfo() {
        final String desc = getContentDescriptionForDeviceCard();
        final boolean isExpand = isExpand();
        mTopLayer.setContentDescription(desc);
        // The hint names the action a double tap performs: collapse when expanded, expand
        // otherwise.
        String btoa = mContext.getString(isExpand ? R.string.collapse : R.string.expand);

        //默认内容打开双击回调，上报
        TalkbackUtils.doubleClickToString2(mTopLayer, btoa);

        //卡片整体收起双击回调，上报
        mRootLayout.setContentDescription(desc);
        TalkbackUtils.doubleClickToString2(mRootLayout, btoa);

        // Non-local cards cannot be toggled, so the double-tap hints set just above are removed
        // again.
        if (!isLoadByLocal()) {
            //非连接中心加载时没有展开和收起，去掉所有双击回调
            TalkbackUtils.removeDoubleClickReport1(mTopLayer);
            TalkbackUtils.removeDoubleClickReport(mTopLayer);
            TalkbackUtils.removeDoubleClickReport1(mRootLayout);
            TalkbackUtils.removeDoubleClickReport(mRootLayout);
        }

        // Collapsed: the whole card is the focusable target. Expanded: the header takes over and
        // the root drops focus.
        if (!isExpand) {
            VLog.d(TAG, "setAccesibilityInfo,true");
            //卡片收起时，整体可点击并上报
            mRootLayout.setClickable(true);
            mRootLayout.setFocusable(true);
            TalkbackUtils.recoverViewReport(mRootLayout);
        } else {
            VLog.d(TAG, "setAccesibilityInfo,false");
            //卡片展开时，整体收起无效，内容视图收起双击回调
            mTopLayer.setFocusable(true);
            mTopLayer.setClickable(true);
            TalkbackUtils.removeViewFocus(mRootLayout);
        }
    }

    /**
     * 判断当前卡片是否处于高亮状态，高亮时标题区域高亮显示
     *
     * @param connectState 当前卡片连接状态
     * @return 是否高亮显示
     */
    private boolean isCardHighlight(int connectState) {
        // Highlight level 2 is the only one that counts; the same value triggers the guideline
        // driver in doConnectStateChangeAnim.
        return CardStateUtils.judgeHighLightState(connectState) == 2;
    }

    /**
     * 获取主题模式，是否为夜间模式
     */
    private boolean isDarkMode() {
        // Used as part of the appearance state, so night-mode changes affect the colour blending.
        return VNightModeUtils.isNightMode(mContext);
    }

    /**
     * Parameters give the using state; without them the card's connect state is used. Either way
     * the result also carries night mode and isExpand().
     */
    private CardAppearanceState makeCardAppearanceState(DeviceParameters deviceParameters) {
        int connectState;
        if (deviceParameters != null) {
            connectState = deviceParameters.getUsingState();
        }
        else {
            connectState = getDeviceConnectState();
        }
        int highLightState = CardStateUtils.judgeHighLightState(connectState);
        return new CardAppearanceState(isDarkMode(), isExpand(), highLightState);
    }

    /**
     * Key under which CardStateRoller stores this card's appearance; it requires non-null card
     * data.
     */
    private DeviceKey makeDeviceKey() {
        return new DeviceKey(mDeviceCardInfo.getId(), mLoadType);
    }

    /**
     * Applies the end state of every animation at once: colours, panel visibility, indicator
     * rotation, guideline margin, alpha and title position.
     */
    private void noAnimUpdateUI(DeviceCardInfo deviceCardInfo) {
        boolean expand = isExpand();
        VLog.i(TAG, "noAnimUpdateUI, expand:" + expand);
        CardAppearanceState cardAppearanceState = makeCardAppearanceState(null);
        // roll applies the colours directly, without the blending the animated paths use.
        CardStateRoller.roll(cardAppearanceState, mCardViewsHolder, mDeviceCardInfo.getId(), mLoadType);
        // Expanded: only the panel that applies stays visible, fully opaque, with the indicator at
        // 180 and the guideline at the header margin.
        if (expand) {
            setExpandViewVisibility(VISIBLE);
            if (shouldShowConnectPanel()) {
                mNotConnectPanel.setVisibility(View.GONE);
            } else {
                mConnectContentPanel.setVisibility(View.GONE);
            }
            mIndicatorImg.setRotation(180);
            setViewMarginTop(mGuideline, expandHeaderHeight);
            setExpandViewAlpha(1f);
        } else {
            // Collapsed: the details are GONE and transparent, with the indicator at 0 and the
            // guideline at collapseHeight.
            setExpandViewVisibility(GONE);
            mIndicatorImg.setRotation(0);
            setViewMarginTop(mGuideline, collapseHeight);
            setExpandViewAlpha(0f);
        }

        mTitleExpand = false;
        // The subtitle shows only when the connected panel applies and the card is highlighted.
        if (shouldShowConnectPanel() && isCardHighlight(deviceCardInfo.getConnectState())) {
            mDeviceSubTitle.setAlpha(1f);
            mDeviceSubTitle.setVisibility(VISIBLE);
            mTitleExpand = true;
            // The title shift is posted so it runs after layout, when the view tops are valid.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The state is re-checked because newer data may have arrived before the
                    // posted task ran.
                    if(!isCardHighlight(mDeviceCardInfo.getConnectState())) {//防止显示错误
                        VLog.w(TAG, "post run return! cause state is not highlight! " + mDeviceCardInfo.getConnectState());
                        return;
                    }

                    // The shift equals the second name's offset below the title box top.
                    int diff = mDeviceName2.getTop() - mTitleBox.getTop();
                    VLog.i(TAG, "diff:" + diff);
                    mTitleBox.setTranslationY(diff);
                }
            });
        }

        // In every other case the subtitle is hidden and the title box returned to its resting
        // position.
        if(!mTitleExpand){//防止显示错误
            mDeviceSubTitle.setVisibility(INVISIBLE);
            mTitleBox.setTranslationY(0f);
        }
    }

    /**
     * 设置当前控卡片展开信息。
     *
     * @param isExpand 是否展开
     * @return true 表示设置成功，false 表示设置失败
     */
    protected boolean setExpand(boolean isExpand) {
        VLog.i(TAG, "CardSdk setExpand, expand:" + isExpand);
        // Without an id there is nothing to store, and the caller sees false.
        if (mDeviceCardInfo == null || TextUtils.isEmpty(mDeviceCardInfo.getId())) {
            VLog.w(TAG, "setExpand, expand: deviceId is null!!");
            return false;
        }
        if (isExpand) {
            // Expansion is stored by card id in DeviceDataManager, not in this view, so other
            // views of the same card read the same state.
            DeviceDataManager.getInstance().setDeviceCardExpand(mDeviceCardInfo.getId());
        } else {
            DeviceDataManager.getInstance().removeDeviceCardExpand(mDeviceCardInfo.getId());
        }
        // Descriptions and focus are refreshed to match the new state.
        setAccesibilityInfo();
        return true;
    }

    public boolean isExpand() {
        // Non-local cards report expanded whatever is stored, so their header clicks and height
        // logic treat them as open.
        if (!isLoadByLocal()) {
            return true;
        }
        if (mDeviceCardInfo == null || TextUtils.isEmpty(mDeviceCardInfo.getId())) {
            VLog.d(TAG, "setExpand,  isExpand = false ; " + mDeviceCardInfo);
            return false;
        }
        // Local cards read the state stored by setExpand.
        return DeviceDataManager.getInstance().isDeviceCardExpand(mDeviceCardInfo.getId());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are clipped to the rounded path between save and restore, so the clip does not
        // leak to later drawing.
        canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Enables the animated path in setData.
        mAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        VLog.d(TAG, "onDetachedFromWindow");
        // Cancels the last panel transition; its cancel listeners set each panel's final
        // visibility.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mAttached = false;
        super.onDetachedFromWindow();
    }

    /**
     * Runs on the main looper; subclasses receive messages through handleMessageInner, and the
     * base class posts UI tasks to it.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMessageInner(msg);
        }
    };

    protected void handleMessageInner(Message msg) {

    }

    /**
     * The icon gets the system colour only in connect state 7 and only while collapsed.
     */
    protected void updateColor() {
        if (getDeviceConnectState() != 7) {
            //未在使用中时不设置系统色
            return;
        }
        if (isExpand()) {
            return;
        }
        ThemeIconManagerUtils.setViewSystemColor(mDeviceImg, mLoadType);
    }

    protected void refreshView() {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Colour and fold/orientation changes are handled independently, so one configuration
        // change can trigger both.
        super.onConfigurationChanged(newConfig);
        // A changed colour is stored, published and applied to the icon.
        int systemColor = ThemeIconManagerUtils.getSystemColor(mLoadType);
        if (mSystemColor != systemColor) {
            VLog.i(TAG, "SystemColor has changed, send rxbus");
            mSystemColor = systemColor;
            updateSystemColor();
            updateColor();
        }

        boolean nextIsFold = DeviceUtils.isFoldState(mContext);
        int nextOrientation = newConfig.orientation;
        // refreshView runs only when the fold state or orientation actually changed.
        if (mIsFold != nextIsFold || mScreenOrientation != nextOrientation) {
            mScreenOrientation = nextOrientation;
            mIsFold = nextIsFold;
            refreshView();
        }
    }

    /**
     * Re-reads the radius, rebuilds the clip path by replaying onSizeChanged with the cached
     * sizes, and sets the outline with the same radius.
     */
    protected void updateFillet() {
        initCardViewRadius();
        onSizeChanged(mWidth, mHeight, mOldw, mOldh);
        final int radius = ThemeIconManagerUtils.getRealRadius(ThemeIconManagerUtils.getCardRadiusType());
        ThemeIconManagerUtils.setViewOutLineG2RoundRect(this, radius);
    }

    /**
     * Used in the accessibility description after the device name.
     */
    protected abstract String getDeviceTypeString();

    protected abstract String getDeviceStateString();

    /**
     * 拼接设备数据：设备名、设备类型、设备状态
     *
     * @return 拼接后的字符串
     */
    private String getContentDescriptionForDeviceCard() {
        // Empty when there is no data; otherwise name, type and state joined by commas.
        if (mDeviceCardInfo == null) {
            return "";
        }
        return mDeviceCardInfo.getName()
                + "," + getDeviceTypeString()
                + "," + getDeviceStateString();
    }

    /**
     * 由子类实现该方法，设置不同设备类型及设备状态下的 partial content image
     *
     * @return partial content image
     */
    protected abstract int getDeviceIconResId();

    /**
     * 由子类实现该方法，设置不同设备类型及设备状态下的 header content title
     *
     * @return header content title
     */
    protected abstract String getSubTitleString();

    /**
     * Empty text is ignored, so the previous subtitle stays.
     */
    public void setSubTitleString(String subTitleString) {
        if (!TextUtils.isEmpty(subTitleString) && mDeviceSubTitle != null) {
            mDeviceSubTitle.setText(subTitleString);
        }
    }

    /**
     * Both name views are updated together, keeping the title-shift measurement consistent.
     */
    public void setDeviceName(String deviceName) {
        if (mDeviceName != null && mDeviceName2 != null) {
            mDeviceName.setText(deviceName);
            mDeviceName2.setText(deviceName);
        }
    }

    /**
     * True only for the exact default literal; any other load type, including null, counts as
     * non-local.
     */
    public boolean isLoadByLocal() {
        return TextUtils.equals(mLoadType, "LOADING_FROM_CONNECT_CENTER");
    }

    /**
     * 由子类实现该方法，设置未连接状态面板的布局资源id
     *
     * @return 未连接状态 layout res id
     */
    abstract protected int getStateExpandLayoutId();

    /**
     * 由子类实现该方法，设置展开content的布局资源id
     *
     * @return 展开content layout res id
     */
    protected abstract int getContentExpandLayoutId();

    /**
     * 将展开的布局资源应用到{@link BaseDeviceCardView#mNotConnectPanel}
     *
     * @param connectLayout 未连接状态面板
     */
    protected abstract void onNotConnectLayoutInflated(FrameLayout connectLayout);

    /**
     * 将展开的布局资源应用到{@link BaseDeviceCardView#mConnectContentPanel}
     *
     * @param connectLayout 连接内容面板
     */
    protected abstract void onConnectLayoutInflated(FrameLayout connectLayout);

    /**
     * 将展开的布局资源应用到{@link BaseDeviceCardView#mExpandDetailsContainer}
     *
     * @param expandLayout 展开详情容器
     */
    protected abstract void onExpandDetailsLayoutInflated(View expandLayout);

    /**
     * Default null: no extra views for CardStateRoller to colour.
     */
    protected View[] onGetMidBgViews() {
        return null;
    }

    protected View[] onGetFooterBgViews() {
        return null;
    }

    /**
     * GONE when hidden, so it takes no layout space.
     */
    public void setBackgroundLayerVisible(boolean visible) {
        if (mBackgroundLayer2 != null) {
            mBackgroundLayer2.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * May return null if the card was built without parameters.
     */
    public DeviceParameters getDeviceParameters(){
        VLog.d(TAG, "BaseDeviceCardView-get \n" + mCardDeviceParams);
        return mCardDeviceParams;
    }

    /**
     * Fades the cover in over 350 ms, then out over 350 ms after a 250 ms delay, then hides it.
     */
    protected void playTwinkleAnim() {
        VLog.i(TAG, "playTwinkleAnim");
        mCoverView.setAlpha(0);
        mCoverView.setVisibility(VISIBLE);
        // The listener is cleared before cancel, so cancelling an earlier twinkle does not start
        // its fade-out chain.
        mCoverView.animate().setListener(null);
        mCoverView.animate().cancel();

        mCoverView.animate()
                .alpha(1f)
                .setDuration(350L)
                .setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1.00f))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // A cancelled fade-in still moves on to the fade-out, so the cover does
                        // not stay opaque.
                        onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The view's animator keeps its listener between animate() calls, so it is
                        // cleared before the next leg is set up.
                        mCoverView.animate().setListener(null);
                        mCoverView.animate()
                                .alpha(0f)
                                .setDuration(350L)
                                .setStartDelay(250L)
                                .setInterpolator(new PathInterpolator(0.2f, 0.15f, 0.16f, 1f))
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        super.onAnimationCancel(animation);
                                        onAnimationEnd(animation);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // The cover ends GONE whether the fade-out finished or was
                                        // cancelled.
                                        mCoverView.setVisibility(GONE);
                                        mCoverView.animate().setListener(null);
                                    }
                                })
                        .start();
                    }
                })
                .start();
    }
}
