/*
 * Shows a tip bubble with an arrow as a PopupWindow pointing at an anchor view. showText,
 * showTextOptionalScroll or Builder inflate a layout, fill a TipsViewHolder and hand it to
 * setContent, which styles the window by tipType, and setGravity picks the arrow side.
 * showPointToAdaptive measures the room around the anchor to set the arrow offset and the text max
 * width. showPointTo then works out drop-down offsets, may cap the scroll area height, and shows
 * the window. On window attach the parent view gets its outline and the enter animation. dismiss
 * plays the exit animation, while the animating and dismissing flags block overlapping show and
 * dismiss calls.
 */
package com.torviria.widget.tipspopupwindow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Method;

/**
 * 气泡提示
 */
public class TipsPopupWindow extends PopupWindow {
    /**
     * Created once in the constructor and set as the content view. tipsLayout and contentLayout
     * are taken from it.
     */
    private VTipsContainer container = null;
    /**
     * Null until showText, showTextOptionalScroll or Builder.build sets it. showPointToAdaptive
     * calls views.getFirstText() without a null check, so content must be set before that call.
     */
    private TipsViewHolder views;
    /**
     * When non-null, the showText variants attach it to the close button. Otherwise the close
     * button calls dismiss().
     */
    private View.OnClickListener closeListener;
    /**
     * Always an absolute side (LEFT, RIGHT, TOP, BOTTOM or a corner) once setGravity has mapped
     * START and END. It drives the offsets in showPointTo and showPointToAdaptive, the arrow point
     * and the outline shape.
     */
    private int gravity = Gravity.TOP;
    /**
     * Set true when a show starts. It is cleared when the enter animation ends or is cancelled,
     * when the enter animation is skipped, or when the exit animation starts. While true, show
     * calls are ignored.
     */
    private boolean animating = false;
    /**
     * True from dismiss() until the exit animation ends or is cancelled. It blocks a second
     * dismiss and any new show meanwhile.
     */
    private boolean dismissing = false;
    /**
     * Passed to the container in setContent. Changing it later has no effect until setContent runs
     * again.
     */
    private boolean followSystemColor = true;
    /**
     * Also read by setupOutline: when false, the outline radius is fixed at 12dp instead of
     * following the system fillet level.
     */
    private boolean followSystemRadius = true;
    /**
     * Read by setContent, setupOutline and announceForAccessibility, so it must be set before
     * setContent. 0 gives a transparent window with no elevation; 1 gives a colored background,
     * elevation, outline clipping and a spoken announcement.
     */
    private int tipType = -1;//设置气泡弹框类型
    /**
     * When set, the showText variants copy it into maxTextWidth and the text's max width.
     */
    private int maxWidth = -1; // -1代表用户没设置maxWidth值
    /**
     * Computed once in the constructor. It chooses between the two elevations set in
     * elevationListener.
     */
    private boolean flipDisplay = false;// 是否为翻折设备且首个显示屏 id 为 1
    /**
     * Only runEnterAnimation reads this. runExitAnimation checks only the system animator scale.
     */
    private boolean disableAnimation = false;
    /**
     * Makes isLayoutRtl return false, so START and END map as in LTR and showPointTo skips its RTL
     * x shift.
     */
    private boolean forceLtr = false; // 是否强行使用ltr
    /**
     * When true, showPointToAdaptive subtracts the status bar height from the anchor's y before
     * checking the space above it.
     */
    private boolean statusBarAdjust = false; // 是否适配statusBar, 默认不适配
    /** 箭头顶点到边界的间距 */
    private int arrowPadding = VResUtils.dp2Px(10);
    /** 容器圆角等级 */
    private int maxFilletLevel = 3;
    /**
     * 184dp, fixed in the constructor. Along with 10dp and the arrow height it caps the space
     * showPointTo counts above and below the anchor.
     */
    private int maxContentHeight;
    /**
     * 312dp, or 438dp when VDeviceUtils.isPad() is true. It is the upper bound on bubble width in
     * showPointToAdaptive.
     */
    private int maxPanelWidth;
    /**
     * setContent replaces its children. Its background alpha is animated from 0 to 255 and back.
     */
    private RelativeLayout contentLayout = null;//内容区域
    /**
     * Shift of the arrow tip along its edge. applyArrowOffset adds it to y for LEFT and RIGHT and
     * to x for the other gravities. It is kept here for the outline and forwarded to tipsLayout
     * for drawing.
     */
    private int arrowOffset; //偏移量
    /**
     * Static, so every constructor reassigns it with that context's density. For corner gravities
     * it is the distance from the near side edge to the arrow tip.
     */
    private static int arrowInset;
    /**
     * Supplies arrow size, content size and arrow tip point. It is hidden on exit and shown again
     * by the enter animation.
     */
    private VTipsLayout tipsLayout = null;
    /**
     * Installed by setupOutline on the popup's parent view for tipType 1, and run on each layout
     * change of that view.
     */
    private final View.OnLayoutChangeListener elevationListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                // Both methods are looked up by name on each call. If either is missing, getMethod
                // throws before the elevation below is set, and the catch branch supplies
                // elevation instead.
                final Class<?> clazz = Class.forName("android.view.View");
                final Method setLightSourceGeometry = clazz.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
                final Method setLightSourceAlpha = clazz.getMethod("setLightSourceAlpha", float.class, float.class);
                //添加阴影
                v.setElevation(flipDisplay ? 150f : 208f);
                // setAccessible is called before each invoke. Any failure in invoke lands in the
                // same catch as a failed lookup.
                setLightSourceGeometry.setAccessible(true);
                setLightSourceGeometry.invoke(v, 0f, 0f, 10000f, 2650f);
                setLightSourceAlpha.setAccessible(true);
                setLightSourceAlpha.invoke(v, 0f, 0.13f);
                v.invalidate();
            } catch (Exception e) {
                // Fallback for any exception above: elevation from a dimension resource, and the
                // error is logged.
                v.setElevation(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
                // setOutlineSpotShadowColor exists only from API 28, hence the version guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    v.setOutlineSpotShadowColor(Color.parseColor("#64000000"));
                }
                VLogUtils.e("VTipsPopupWindow", "setLightSourceGeometry: ", e);
            }
        }
    };
    /**
     * Used for resources, system services and dp conversion throughout, including from the static
     * Builder through the popup it creates.
     */
    private Context context;
    /**
     * Upper bound applied with the available width in showPointToAdaptive. Integer.MAX_VALUE means
     * the width is limited only by the room around the anchor.
     */
    private int maxTextWidth = Integer.MAX_VALUE;
    /**
     * Registered on the anchor by showPointTo. When the anchor leaves its window, the bubble
     * closes at once without the exit animation.
     */
    private final View.OnAttachStateChangeListener detachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Removes itself first so the anchor drops this listener. dismissNow then finds
            // listenedAnchor and removes it again, which has no further effect.
            v.removeOnAttachStateChangeListener(this);
            dismissNow();
        }
    };
    /** The anchor that holds detachListener, until the popup is dismissed. */
    private View listenedAnchor;
    /**
     * Runs on the main looper. A message with what 0 triggers the animated dismiss, and dismiss()
     * removes any pending what-0 message so it cannot fire after the bubble is closing.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dismiss();
            }
        }
    };
    /**
     * The view that holds container inside the popup window, read in onWindowAttached. Enter and
     * exit animations scale and fade it, and the outline is set on it. Both animations do nothing
     * while it is null.
     */
    private View parentView;
    /**
     * Builds the container and sets the window to wrap content, touchable outside and not
     * focusable. setAnimationStyle(0) turns off the window's own animation so only the custom
     * enter and exit animations run.
     */
    public TipsPopupWindow(Context context) {
        VLogUtils.d("vtipspopupwindow_5.0.2.1", "new instance");
        this.context = context;
        flipDisplay = isFlipDisplay(context);
        container = new VTipsContainer(context);
        tipsLayout = container.getVTips();
        contentLayout = container.getVTipsContent();
        tipsLayout.updateBackground();
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(false);
        setContentView(container);
        setAnimationStyle(0);

        // These dp values are converted with this context's density at construction time.
        arrowInset = dpToPx(context, 28);
        maxContentHeight = dpToPx(context, 184);
        maxPanelWidth = VDeviceUtils.isPad() ? dpToPx(context, 438) : dpToPx(context, 312);
    }

    /**
     * The width is only stored here. It takes effect when showText or showTextOptionalScroll
     * builds the content.
     */
    public TipsPopupWindow(Context context, int maxWidth) {
        this(context);
        this.maxWidth = maxWidth;
    }

    /**
     * Returns true only on API 30+, when VDeviceUtils.isFlip() holds and the first display's id is
     * 1. Any exception, such as an empty display array, yields false.
     */
    private boolean isFlipDisplay(Context context) {
        int SDK_INT = Build.VERSION.SDK_INT;
        boolean flipDisplay = false;
        if (SDK_INT >= 30) {
            try {
                DisplayManager root = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                if (VDeviceUtils.isFlip() && root.getDisplays(null)[0].getDisplayId() == 1) {
                    flipDisplay = true;
                }
            } catch (Exception ignored) {
            }
        }
        return flipDisplay;
    }

    /**
     * Used by Builder.build when a button color was set.
     */
    private void setTextButtonColor(int color) {
        container.setTextBtnColor(color);
    }

    /**
     * Builder sets type 0 through this before setContent reads it.
     */
    private void setTipType(int tipType) {
        this.tipType = tipType;
    }

    private void setViews(TipsViewHolder views) {
        this.views = views;
    }

    /**
     * 设置自定义布局，支持业务放入复杂插件
     */
    public View setContent(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        container.setMaxFilletLevel(maxFilletLevel);
        container.setTipType(tipType);
        container.setViewWrap(views);
        // Type 0: the window itself paints nothing and casts no shadow, so only the container's
        // own drawing shows.
        if (tipType == 0) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setElevation(0f);
            hideFromAccessibility();
        } else if (tipType == 1) {
            if (supportsOutlineFillet()) {
                setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0)));
            } else {
                // Below API 34 the drawable keeps the resource color, but its draw() fills the
                // bounds with a transparent paint, so it paints nothing visible.
                setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_shadow_color_rom_14_0)) {
                    @Override
                    public void draw(Canvas canvas) {
                        Rect bounds = getBounds();
                        Paint paint = new Paint();
                        paint.setColor(Color.TRANSPARENT); // 设置填充颜色为透明
                        // 绘制Rectangle区域
                        canvas.drawRect(bounds, paint);
                    }
                });
            }
            // Window elevation for type 1 comes from a dimension resource in both branches.
            setElevation(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
            hideFromAccessibility();
        }
        container.setFollowSystemColor(followSystemColor);
        container.setFollowSystemRadius(followSystemRadius);
        return view;
    }

    /**
     * NO_HIDE_DESCENDANTS hides the container and every child from accessibility services.
     * setContent calls it for types 0 and 1, so type 1 is spoken through announceForAccessibility
     * instead.
     */
    public void hideFromAccessibility() {
        container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /**
     * Offsets are relative to showAsDropDown's default placement below the anchor. gravity TOP
     * puts the arrow on top, so the bubble sits under the anchor. canFixY centers the bubble on
     * the anchor for top and bottom arrows; showPointToAdaptive passes false once it has set
     * offsetX itself. A null anchor is logged and nothing is shown.
     */
    public void showPointTo(View anchor, int offsetX, int offsetY, boolean canFixY) {
        if (anchor == null) {
            VLogUtils.d("VTipsPopupWindow", "showPointTo" + "-anchor is null");
            return;
        }
        // Removing first keeps one registration when the same anchor is shown twice.
        anchor.removeOnAttachStateChangeListener(detachListener);
        anchor.addOnAttachStateChangeListener(detachListener);
        listenedAnchor = anchor;
        int xOff = 0;
        int yOff = 0;

        // Despite their names, these hold the anchor's measured size, not the screen's.
        int screenWidth = anchor.getMeasuredWidth();
        int screenHeight = anchor.getMeasuredHeight();
        Size contentSize = getContentSize();
        switch (gravity) {
            case Gravity.TOP:
                if (canFixY) {
                    // Centers the bubble on the anchor. For example, anchor width 100 and content
                    // width 300 give xOff -100.
                    xOff = -(contentSize.getWidth() - screenWidth) / 2;
                }
                break;
            case Gravity.BOTTOM:
                if (canFixY) {
                    xOff = -(contentSize.getWidth() - screenWidth) / 2;
                }
                // Lifts the bubble above the anchor. For example, anchor height 40, content height
                // 120 and arrow height 10 give yOff -170.
                yOff = -(screenHeight + contentSize.getHeight()) - getArrowHeight();
                break;
            case Gravity.LEFT:
                // Arrow on the left, so the bubble starts at the anchor's right edge.
                xOff = screenWidth;
                // Centers vertically. Content 120 and anchor 40 give -80, so the bubble spans from
                // 40 above the anchor's top to 40 below its bottom.
                yOff = -(contentSize.getHeight() + screenHeight) / 2;
                break;
            case Gravity.RIGHT:
                // Arrow on the right, so the bubble plus arrow ends at the anchor's left edge.
                xOff = -(contentSize.getWidth() + getArrowHeight());
                yOff = -(contentSize.getHeight() + screenHeight) / 2;
                break;
            case Gravity.LEFT | Gravity.TOP:
                // Corner arrows sit arrowInset from the bubble's side, so this puts the tip over
                // the anchor's horizontal center.
                xOff = (screenWidth / 2) - arrowInset;
                yOff = 0;
                break;
            case Gravity.LEFT | Gravity.BOTTOM:
                xOff = (screenWidth / 2) - arrowInset;
                yOff = -(screenHeight + contentSize.getHeight()) - getArrowHeight();
                break;
            case Gravity.RIGHT | Gravity.TOP:
                xOff = -(contentSize.getWidth() - (screenWidth / 2) - arrowInset);
                yOff = 0;
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
                xOff = -(contentSize.getWidth() - (screenWidth / 2) - arrowInset);
                yOff = -(screenHeight + contentSize.getHeight()) - getArrowHeight();
                break;
            default:
        }

        // isLayoutRtl reads the context configuration and forceLtr, not the anchor's own layout
        // direction.
        if (isLayoutRtl(context)) {
            xOff -= screenWidth;
        }

        // 截取content区域高度
        if (views != null && views.getAnchorView() != null) {
            int[] pLocation = new int[2];
            int[] pSize = new int[2];
            // 获取锚点相对屏幕的位置
            anchor.getLocationOnScreen(pLocation);
            pSize[0] = anchor.getMeasuredWidth();
            pSize[1] = anchor.getMeasuredHeight();

            // 获取可视区域
            Rect rect = new Rect();
            anchor.getRootView().getWindowVisibleDisplayFrame(rect);
            int[] location = new int[2];
            // getLocationOnScreen获取的是控件相对屏幕的位置
            // 所以先获取对应根布局控件相对屏幕的位置，再平移计算
            anchor.getRootView().getLocationOnScreen(location);
            int[] pMargin = new int[2];
            pMargin[0] = pLocation[0] - location[0];
            pMargin[1] = pLocation[1] - location[1];
            // This reduces to location[1], the root view's top on screen. endY is then the
            // anchor's bottom on screen.
            int startY = pLocation[1] - (pLocation[1] - location[1]);
            int endY = pMargin[1] + pSize[1] + startY;

            // Room below the anchor, capped at maxContentHeight + 10dp + arrow height and reduced
            // by offsetY. With cap 408 and 300 pixels free below the anchor, belowHeight is 300.
            int belowHeight = Math.min(maxContentHeight + dpToPx(context, 10f) + getArrowHeight(), rect.bottom - endY) - offsetY;
            // endY - pSize[1] is the anchor's top, so this is the room above it within the visible
            // frame.
            int aboveHeight = Math.min(maxContentHeight + dpToPx(context, 10f) + getArrowHeight(), endY - pSize[1] - rect.top) + offsetY;

            ViewGroup.LayoutParams contentLP = views.getAnchorView().getLayoutParams();
            // Reset to wrap content so a cap from an earlier show does not carry over.
            contentLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            views.getAnchorView().setLayoutParams(contentLP);
            switch (gravity) {
                case Gravity.LEFT:
                case Gravity.RIGHT:
                    // Side bubbles can span the room above, the anchor and the room below. The
                    // scroll area is capped to that span minus 52dp, the arrow height and the
                    // button row height.
                    int topHeight = dpToPx(context, 52f) + getArrowHeight();
                    if (views.getContainer() != null) {
                        topHeight += views.getContainer().getMeasuredHeight();
                    }
                    int middleHeight = aboveHeight + belowHeight + pSize[1];
                    if (getContentSize().getHeight() > middleHeight - dpToPx(context, 20f)) {
                        contentLP.height = middleHeight - topHeight;
                        views.getAnchorView().setLayoutParams(contentLP);
                    }
                    break;
                case Gravity.TOP:
                case Gravity.LEFT | Gravity.TOP:
                case Gravity.RIGHT | Gravity.TOP:
                    // Arrow on top means the bubble hangs below the anchor, so only belowHeight is
                    // checked. 42dp, the arrow height and the button row height are reserved
                    // outside the scroll area.
                    int topButtonHeight = dpToPx(context, 42f) + getArrowHeight();
                    if (views.getContainer() != null) {
                        topButtonHeight += views.getContainer().getMeasuredHeight();
                    }
                    if (getContentSize().getHeight() > belowHeight - dpToPx(context, 10f)) {
                        contentLP.height = belowHeight - topButtonHeight;
                        views.getAnchorView().setLayoutParams(contentLP);
                    }
                    break;
                case Gravity.BOTTOM:
                case Gravity.LEFT | Gravity.BOTTOM:
                case Gravity.RIGHT | Gravity.BOTTOM:
                    int bottomButtonHeight = dpToPx(context, 42f) + getArrowHeight();
                    if (views.getContainer() != null) {
                        bottomButtonHeight += views.getContainer().getMeasuredHeight();
                    }
                    // Same rule mirrored for bubbles above the anchor, using aboveHeight.
                    if (getContentSize().getHeight() > aboveHeight - dpToPx(context, 10f)) {
                        contentLP.height = aboveHeight - bottomButtonHeight;
                        views.getAnchorView().setLayoutParams(contentLP);
                        // yOff is recomputed from the content size read again after the new height
                        // is set, so the bubble stays above the anchor.
                        yOff = -(screenHeight + getContentSize().getHeight()) - getArrowHeight();
                    }
                    break;
                default:
            }
        }

        // The platform's three-argument showAsDropDown forwards to the four-argument overload
        // below, which applies the show guards.
        showAsDropDown(anchor, xOff + offsetX, yOff + offsetY);
    }

    /**
     * 指向目标View，上下方向时与其水平居中对齐
     */
    public void showPointTo(View anchor, int offsetX, int offsetY) {
        // Centers the bubble on top and bottom arrows.
        showPointTo(anchor, offsetX, offsetY, true);
    }

    /**
     * 自适应显示，根据锚点位置调整箭头偏移与最大宽度，最大宽度为312dp,pad为438dp
     */
    public void showPointToAdaptive(View anchor, int offsetX, int offsetY) {
        // Needs views already set, and uses the anchor's measured size and window position, so the
        // anchor should be laid out. Its results reach showPointTo through offsetX, offsetY and
        // the arrow offset.
        if (anchor == null) {
            VLogUtils.d("VTipsPopupWindow", "showPointToAdaptive" + "-anchor is null");
            return;
        }
        int[] pXY = new int[2];
        int[] pSize = new int[2];
        int[] location1 = new int[2];

        // 获取控件在窗体中的位置
        anchor.getLocationInWindow(pXY);
        anchor.getLocationOnScreen(location1);
        pSize[0] = anchor.getMeasuredWidth();
        pSize[1] = anchor.getMeasuredHeight();
        int leftOrRight = 0;
        boolean canFixY = true;

        // Distances from the anchor's left and right edges to the window sides, each less a 24dp
        // margin. The right one also drops the stable right inset on API 23+.
        int anchorLeftDistance = pXY[0] - dpToPx(context, 24f);
        int anchorRightDistance = anchor.getRootView().getMeasuredWidth() - pXY[0] - pSize[0] - dpToPx(context, 24f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (anchor.getRootWindowInsets() != null && anchor.getRootWindowInsets() != null) {
                anchorRightDistance -= anchor.getRootWindowInsets().getStableInsetRight();
            }
        }

        // Window width less the stable side insets. leftOrRight subtracts a further 48dp, the 24dp
        // margin on both sides.
        int windowWidth = anchor.getRootView().getMeasuredWidth();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (anchor.getRootWindowInsets() != null) {
                windowWidth = windowWidth - (anchor.getRootWindowInsets().getStableInsetRight() + anchor.getRootWindowInsets().getStableInsetLeft());
            }
        }

        // 控件相对其所在window的y坐标，扣除顶部系统窗口边距
        int pxy1 = pXY[1];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (anchor.getRootWindowInsets() != null) {
                pxy1 -= anchor.getRootWindowInsets().getSystemWindowInsetTop();
            }
        }
        if (statusBarAdjust) {
            pxy1 -= VStatusBarUtils.getStatusBarHeight(context);
        }

        windowWidth = anchor.getRootView().getMeasuredWidth();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (anchor.getRootWindowInsets() != null) {
                windowWidth = windowWidth - (anchor.getRootWindowInsets().getStableInsetRight() + anchor.getRootWindowInsets().getStableInsetLeft());
            }
        }

        // leftOrRight ends as the widest the bubble may be for the chosen gravity. For gravities
        // not listed it stays 0.
        switch (gravity) {
            case Gravity.TOP:
            case Gravity.BOTTOM://上下方向默认相对anchor居中,允许贴边
                //最大宽度是maxPanelWidth和锚点的左右安全距离最小值*2+锚点宽度中最小值。
                int width = Math.min(Math.min(anchorRightDistance, anchorLeftDistance) * 2 + pSize[0], maxPanelWidth);
                // 可用宽度 = 窗口宽度扣除左右边距，且不超过maxPanelWidth
                leftOrRight = Math.min(windowWidth - dpToPx(context, 48f), maxPanelWidth);
                // Example at density 3 with a 1080px window and a 60px anchor at x 100: left
                // distance 28 and right distance 848, so width is 116 and leftOrRight is 936.
                int w = getContentSize().getWidth();
                if (w > width) {//超出定宽，看右边放不放的下
                    // With content width 936 the centered bubble would start at x -338. Shifting
                    // it right by dis/2 = 410 puts its left edge at 72 (24dp), and moving the
                    // arrow by -410 keeps the tip at x 130, the anchor's center.
                    if (anchorRightDistance > anchorLeftDistance) {//右边放得下，以左边贴边为基准向右摆放。
                        int dis = leftOrRight - width;
                        setArrowOffset(-(dis) / 2);//把文本向左移动，箭头就还是向右移动了
                        offsetX = offsetX + dis / 2;
                    } else {
                        //以右边贴边为基准向左摆放
                        int max = w / 2;
                        // Half the bubble does not fit to the right of the anchor's center, so the
                        // bubble's right edge is pinned to the right margin.
                        if (max > (pSize[0] / 2 + anchorRightDistance)) {
                            // The arrow moves right from the bubble's center by dis. That leaves
                            // the tip at w - anchorWidth/2 - rightDistance, which is the anchor's
                            // center.
                            int dis = max - (pSize[0] / 2 + anchorRightDistance);
                            setArrowOffset(dis);
                            // Places the bubble's right edge at the anchor's right plus
                            // anchorRightDistance. canFixY false stops showPointTo from
                            // re-centering.
                            offsetX = offsetX - (w - (pSize[0] + anchorRightDistance));
                            canFixY = false;
                        } else {
                            // There is room around the anchor's center, so the bubble and arrow
                            // shift by half the extra width in opposite directions.
                            int dis = ((leftOrRight - width) / 2);
                            setArrowOffset(dis);
                            offsetX = offsetX - dis;
                        }
                    }
                }
                break;
            case Gravity.RIGHT:
                // Arrow on the right, so the bubble's width is bounded by the space left of the
                // anchor minus the arrow.
                leftOrRight = Math.min(anchorLeftDistance - getArrowHeight(), maxPanelWidth);
                // Checks whether the vertically centered bubble would rise above the window top
                // less arrowPadding.
                if (getContentSize().getHeight() / 2 > pSize[1] / 2 + pxy1 - arrowPadding) {
                    //内容高度的一半超出锚点上方空间时，调整箭头偏移和y偏移
                    int arrowOffset = getContentSize().getHeight() / 2 - (pSize[1] / 2 + pxy1);
                    // Example: content 400, anchor 60, pxy1 100 and arrowPadding 30 give
                    // arrowOffset 70. The arrow moves up 100 and offsetY grows by 100, so the
                    // bubble top lands 30 below the top while the tip stays on the anchor's
                    // center.
                    setArrowOffset(-arrowOffset - arrowPadding);
                    offsetY = offsetY + (-pxy1 - pSize[1] / 2 + getContentSize().getHeight() / 2) + arrowPadding;
                }
                break;
            case Gravity.LEFT:
                // Mirror of the RIGHT case, using the space right of the anchor.
                leftOrRight = Math.min(anchorRightDistance - getArrowHeight(), maxPanelWidth);
                if (getContentSize().getHeight() / 2 > pSize[1] / 2 + pxy1 - arrowPadding) {
                    //内容高度的一半超出锚点上方空间时，调整箭头偏移和y偏移
                    int arrowOffset = getContentSize().getHeight() / 2 - (pSize[1] / 2 + pxy1);
                    setArrowOffset(-arrowOffset - arrowPadding);
                    offsetY = offsetY + (-pxy1 - pSize[1] / 2 + getContentSize().getHeight() / 2) + arrowPadding;
                }
                break;
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.LEFT | Gravity.BOTTOM:
                // Room from the arrow tip position to the right margin, plus the arrowInset part
                // to the tip's left.
                int rightSpace = Math.min(anchorRightDistance + pSize[0] / 2 + arrowInset, maxPanelWidth);
                leftOrRight = Math.min(windowWidth - dpToPx(context, 48f), maxPanelWidth);
                if (getContentSize().getWidth() > rightSpace) {//宽度不够
                    // Content wider than that room: the bubble moves left by the shortfall and the
                    // arrow moves right by the same amount, so the tip stays over the anchor.
                    setArrowOffset(leftOrRight - rightSpace);
                    offsetX = offsetX + rightSpace - leftOrRight;
                }
                break;
            case Gravity.RIGHT | Gravity.TOP:
            case Gravity.RIGHT | Gravity.BOTTOM:
                // Mirror for right corners, using the room to the left of the anchor's center.
                int leftSpace = anchorLeftDistance + pSize[0] / 2 + arrowInset;
                leftOrRight = Math.min(windowWidth - dpToPx(context, 48f), maxPanelWidth);
                if (getContentSize().getWidth() > leftSpace) {//宽度不够
                    setArrowOffset(leftSpace - leftOrRight);
                    offsetX = offsetX + leftOrRight - leftSpace;
                }
                break;
            default:
                break;
        }
        // getStyleId() is subtracted as a pixel width. The content builders set it to dpToPx(65),
        // or dpToPx(121) when an icon is shown.
        views.getFirstText().setMaxWidth(Math.min(maxTextWidth, leftOrRight - views.getStyleId()));
        showPointTo(anchor, offsetX, offsetY, canFixY);
    }

    /**
     * 到达锚点
     */
    public void showPointToAnchor(View anchor) {
        showPointTo(anchor, 0, 0);
    }

    private void updateGravityOnLayout() {
        // The listener is added on every call, and it keeps the icon aligned with the first line
        // of the text.
        if (views == null) return;
        views.getFirstText().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Multi-line text pins the icon to the top. Single-line text centers it. The
                // icon's parent must be a LinearLayout for the cast.
                if (views.getFirstText().getLineCount() > 1) {
                    ((LinearLayout.LayoutParams) views.getIcon().getLayoutParams()).gravity = Gravity.TOP;
                } else {
                    ((LinearLayout.LayoutParams) views.getIcon().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                }
            }
        });
    }

    /**
     * Runs just before each show. It stacks the two buttons vertically when, side by side with a
     * 10dp gap, they would be wider than the text's unconstrained width.
     */
    private void updateButtonLayout() {
        if (views == null) return;
        LinearLayout containerLayout = views.getContainer();
        if (containerLayout == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs give each view its natural single-line width. For example, buttons of
        // 120 and 150 plus 20 for the gap make 290, which exceeds a 250px text, so the layout
        // turns vertical.
        views.getFirstText().measure(widthSpec, heightSpec);
        views.getSecondText().measure(widthSpec, heightSpec);
        views.getThirdText().measure(widthSpec, heightSpec);
        int buttonWidth = views.getSecondText().getMeasuredWidth() + views.getThirdText().getMeasuredWidth() + dpToPx(context, 10f);
        if (buttonWidth > views.getFirstText().getMeasuredWidth()) {
            containerLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams threeParams = (LinearLayout.LayoutParams) views.getThirdText().getLayoutParams();
            threeParams.setMarginStart(0);
            if (views.getThirdText().getVisibility() == View.VISIBLE) {
                // A 12dp bottom margin applies only when the third view is visible in the vertical
                // layout. The horizontal layout always uses 16dp.
                VViewUtils.setMarginBottom(views.getContainer(), dpToPx(context, 12f));

            }
            views.getThirdText().setLayoutParams(threeParams);
        } else {
            containerLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams threeParams = (LinearLayout.LayoutParams) views.getThirdText().getLayoutParams();
            threeParams.setMarginStart(dpToPx(context, 10f));
            VViewUtils.setMarginBottom(views.getContainer(), dpToPx(context, 16f));
            views.getThirdText().setLayoutParams(threeParams);
        }
    }

    /**
     * 0级toast
     *
     * @param tips
     */
    public TipsViewHolder showText(CharSequence tips) {
        // tipType must be set before setContent at the end, which reads it.
        tipType = 1;
        View popContentView = LayoutInflater.from(context).inflate(context.getResources().getLayout(R.layout.torviria_tipspopupwindow_text_rom14_0), null, false);
        TextView tip = popContentView.findViewById(R.id.tips_text);
        View scrollView = popContentView.findViewById(R.id.scroll_view);
        // Only a width given to the two-argument constructor is applied here.
        if (maxWidth != -1) {
            this.maxTextWidth = maxWidth;
            tip.setMaxWidth(maxWidth);
        }
        VTextWeightUtils.setTextWeight60(tip);
        tip.setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));

        ImageButton closeButton = popContentView.findViewById(R.id.tips_img);
        if (closeListener != null) {
            closeButton.setOnClickListener(closeListener);
        } else {
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        final Drawable closeDrawable = context.getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0);
        closeButton.setImageDrawable(closeDrawable);
        // A new holder on each call. The close button doubles as the icon whose gravity follows
        // the text line count, and the scroll view is the area showPointTo may cap.
        views = new TipsViewHolder();
        views.setIcon(closeButton);
        views.setFirstText(tip);
        views.setAnchorView(scrollView);
        views.setStyleId(dpToPx(context, 65f));
        // LinkMovementMethod makes links in the text clickable.
        tip.setMovementMethod(LinkMovementMethod.getInstance());
        tip.setText(tips);
        VViewUtils.setClickAnimByTouchListener(closeButton);
        updateGravityOnLayout();
        setFocusable(false);
        // Called last, because it reads tipType and views.
        setContent(popContentView);
        return views;
    }

    /**
     * 依据是否需要滚动，返回0级toast样式
     *
     * @param tips
     * @param needScroll
     */
    public TipsViewHolder showTextOptionalScroll(CharSequence tips, boolean needScroll) {
        // Builds type 0 content, unlike showText.
        tipType = 0;
        // Without scroll, no anchor view is recorded, so showPointTo never caps the content
        // height.
        int tipLayout = needScroll ? R.layout.torviria_tipspopupwindow_text_rom14_0 : R.layout.torviria_tipspopupwindow_text_no_scroll_rom14_0;
        View popContentView = LayoutInflater.from(context).inflate(context.getResources().getLayout(tipLayout), null, false);
        TextView tip = popContentView.findViewById(R.id.tips_text);
        View scrollView;
        if (maxWidth != -1) {
            this.maxTextWidth = maxWidth;
            tip.setMaxWidth(maxWidth);
        }
        VTextWeightUtils.setTextWeight60(tip);

        ImageButton closeButton = popContentView.findViewById(R.id.tips_img);
        if (closeListener != null)
            closeButton.setOnClickListener(closeListener);
        else {
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        views = new TipsViewHolder();
        views.setIcon(closeButton);
        views.setFirstText(tip);
        if (needScroll) {
            scrollView = popContentView.findViewById(R.id.scroll_view);
            views.setAnchorView(scrollView);
        }
        views.setStyleId(dpToPx(context, 65f));
        // Guarded because the chosen layout is only looked up by id, and a missing text view
        // leaves tip null here. The lines before this still use tip unguarded.
        if (tip != null) {
            tip.setMovementMethod(LinkMovementMethod.getInstance());
            tip.setText(tips);
        }
        updateGravityOnLayout();
        VViewUtils.setClickAnimByTouchListener(closeButton);
        setFocusable(false);
        setContent(popContentView);
        return views;
    }

    /**
     * 0级toast
     *
     * @param tips
     */
    public TipsViewHolder showScrollText(CharSequence tips) {
        // Type 0 content with the scrolling layout.
        return showTextOptionalScroll(tips, true);
    }

    public int getArrowWidth() {
        // Returns 0 when there is no tipsLayout, and the offset math then ignores the arrow.
        if (tipsLayout != null) {
            return tipsLayout.getArrowWidth();
        }
        return 0;
    }

    public int getArrowHeight() {
        if (tipsLayout != null) {
            return tipsLayout.getArrowHeight();
        }
        return 0;
    }

    /**
     * Gravity.START and END carry the relative flag, so they differ from LEFT and RIGHT. Here
     * they, alone or with TOP or BOTTOM, are mapped to absolute sides by layout direction. Call
     * this before showing, because offsets and the outline read the stored value.
     */
    public void setGravity(int gravity) {
        //        设置rtl属性
        switch (gravity) {
            case Gravity.START:
                if (isLayoutRtl(context)) {
                    this.gravity = Gravity.RIGHT;
                    tipsLayout.setArrowGravity(this.gravity);
                } else {
                    this.gravity = Gravity.LEFT;
                    tipsLayout.setArrowGravity(this.gravity);
                }
                break;
            case Gravity.END:
                if (isLayoutRtl(context)) {
                    this.gravity = Gravity.LEFT;
                    tipsLayout.setArrowGravity(this.gravity);
                } else {
                    this.gravity = Gravity.RIGHT;
                    tipsLayout.setArrowGravity(this.gravity);
                }
                break;
            case Gravity.START | Gravity.TOP:
                if (isLayoutRtl(context)) {
                    this.gravity = Gravity.RIGHT | Gravity.TOP;
                    tipsLayout.setArrowGravity(this.gravity);
                } else {
                    this.gravity = Gravity.LEFT | Gravity.TOP;
                    tipsLayout.setArrowGravity(this.gravity);
                }
                break;
            case Gravity.END | Gravity.TOP:
                if (isLayoutRtl(context)) {
                    this.gravity = Gravity.LEFT | Gravity.TOP;
                    tipsLayout.setArrowGravity(this.gravity);
                } else {
                    this.gravity = Gravity.RIGHT | Gravity.TOP;
                    tipsLayout.setArrowGravity(this.gravity);
                }
                break;
            case Gravity.START | Gravity.BOTTOM:
                if (isLayoutRtl(context)) {
                    this.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    tipsLayout.setArrowGravity(this.gravity);
                } else {
                    this.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    tipsLayout.setArrowGravity(this.gravity);
                }
                break;
            case Gravity.END | Gravity.BOTTOM:
                if (isLayoutRtl(context)) {
                    this.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    tipsLayout.setArrowGravity(this.gravity);
                } else {
                    this.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    tipsLayout.setArrowGravity(this.gravity);
                }
                break;
            // Absolute or other values are stored as given.
            default:
                this.gravity = gravity;
                if (tipsLayout != null) {
                    tipsLayout.setArrowGravity(gravity);
                }
        }
    }

    /**
     * The two swaps cancel out, so the result has the same width and height as tipsLayout's
     * content size. It returns null when tipsLayout is null.
     */
    public Size getContentSize() {
        if (tipsLayout != null) {
            Size tipsContentSize = tipsLayout.getContentSize();
            int width = tipsContentSize.getHeight();
            int height = tipsContentSize.getWidth();
            return new Size(height, width);
        }
        return null;
    }

    /**
     * Positive values move the tip right, or down for side arrows. The value is stored for the
     * outline and forwarded to tipsLayout for drawing.
     */
    public void setArrowOffset(int offset) {
        this.arrowOffset = offset;
        if (tipsLayout != null) {
            tipsLayout.setArrowOffset(offset);
        }
    }

    public void setTextColor2(int color) {
        // Builder.build calls this before setViews, so views is still null then and the color goes
        // to the container.
        if (views != null && views.getIcon() != null) {
            views.getFirstText().setTextColor(color);
        } else {
            container.setTipTextColor(color);
        }
    }

    /**
     * 自定义入场动效，缩放，透明
     */
    private void enter() {
        // Posted 36 ms after the popup window attaches.
        runEnterAnimation();
    }

    private void runEnterAnimation() {
        // With animations off, the bubble appears at full opacity and is announced at once.
        if (isAnimationDisabled() || disableAnimation) {
            if (tipsLayout != null) {
                tipsLayout.setVisibility(View.VISIBLE);
            }
            if (parentView != null) {
                parentView.setAlpha(1f);
            }
            animating = false;
            announceForAccessibility();
        } else {
            if (parentView != null) {
                dismissing = false;
                // The pivot is the arrow tip, so the bubble grows out of its arrow.
                final PointF arrowPointF = tipsLayout.getArrowTopPoint();
                parentView.setPivotX(arrowPointF.x);
                parentView.setPivotY(arrowPointF.y);
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                valueAnimator.setDuration(300);
                valueAnimator.setInterpolator(new PathInterpolator(0.28f, 0.85f, 0.3f, 1f));
                valueAnimator.setRepeatCount(0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final float animatedValue = (float) animation.getAnimatedValue();
                        final float topRoundAlpha = animatedValue;
                        // At animated value 0.5 the scale is 0.9, the view alpha 0.5 and the
                        // background alpha 127. contentLayout must have a background here.
                        final float scale = 0.8f + 0.2f * topRoundAlpha;
                        parentView.setScaleX(scale);
                        parentView.setScaleY(scale);
                        parentView.setAlpha(animatedValue);
                        final Drawable drawable = contentLayout.getBackground();
                        drawable.setAlpha((int) (255 * topRoundAlpha));
                        drawable.invalidateSelf();
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        tipsLayout.setVisibility(View.VISIBLE);
                        if (parentView != null) {
                            parentView.setAlpha(0f);
                        }
                    }
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        animating = false;
                        // The announcement follows only a completed animation. A cancelled one
                        // clears animating without announcing.
                        announceForAccessibility();
                    }
                    @Override
                    public void onAnimationCancel(final Animator animation) {
                        animating = false;
                    }
                    @Override
                    public void onAnimationRepeat(final Animator animation) {
                    }
                });
                valueAnimator.start();
            }
        }
    }

    /**
     * 自定义出场动效，缩放，透明
     */
    private void runExitAnimation() {
        // Closes immediately when the system animator scale is "0".
        if (isAnimationDisabled()) {
            super.dismiss();
            dismissing = false;
        } else {
            if (parentView != null) {
                // The same pivot, scale and alpha mapping as the enter animation, run from 1 to 0.
                final PointF arrowPointF = tipsLayout.getArrowTopPoint();
                parentView.setPivotX(arrowPointF.x);
                parentView.setPivotY(arrowPointF.y);
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                valueAnimator.setDuration(300);
                valueAnimator.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
                valueAnimator.setRepeatCount(0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final float animatedValue = (float) animation.getAnimatedValue();
                        final float topRoundAlpha = animatedValue;
                        final float scale = 0.8f + 0.2f * topRoundAlpha;
                        parentView.setScaleX(scale);
                        parentView.setScaleY(scale);
                        parentView.setAlpha(animatedValue);
                        final Drawable drawable = contentLayout.getBackground();
                        drawable.setAlpha((int) (255 * topRoundAlpha));
                        drawable.invalidateSelf();
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Calls the platform dismiss directly, since this class's dismiss would
                        // start another exit. tipsLayout is hidden until the next enter animation
                        // shows it.
                        TipsPopupWindow.super.dismiss();
                        tipsLayout.setVisibility(View.INVISIBLE);
                        dismissing = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled exit still closes the window and resets dismissing.
                        TipsPopupWindow.super.dismiss();
                        tipsLayout.setVisibility(View.INVISIBLE);
                        dismissing = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // Cleared when the exit starts, so the enter flag does not outlive the bubble.
                animating = false;
                valueAnimator.start();
            }
        }
    }

    /**
     * 立即关闭
     */
    public void dismissNow() {
        removeDetachListener();
        super.dismiss();
    }

    /**
     * Idempotent: listenedAnchor is nulled after removal.
     */
    private void removeDetachListener() {
        if (listenedAnchor != null) {
            listenedAnchor.removeOnAttachStateChangeListener(detachListener);
            listenedAnchor = null;
        }
    }

    public void dismiss() {
        // The anchor listener is removed even when the guard below skips the exit.
        removeDetachListener();
        // Proceeds only while showing and not already closing. dismissing stays true until the
        // exit animation finishes.
        if (isShowing() && !dismissing && tipsLayout != null) {
            dismissing = true;
            handler.removeMessages(0);
            runExitAnimation();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Ignored while showing, entering or closing. The button layout is fixed and the attach
        // listener is registered before the platform shows the window.
        if (!isShowing() && !animating && !dismissing && tipsLayout != null) {
            updateButtonLayout();
            animating = true;
            addWindowAttachListener();
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Same guards and order as showAtLocation. Both showPointTo paths end here.
        if (!isShowing() && !animating && !dismissing && tipsLayout != null) {
            updateButtonLayout();
            animating = true;
            addWindowAttachListener();
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    /**
     * 获取箭头的位置
     *
     * @param view 外层自定义布局高宽、边距、偏移的基准。
     * @return 返回箭头尖端的位置
     */
    private PointF getArrowPosition(View view) {
        // Both steps read the current gravity and arrowOffset when the outline is computed.
        final PointF pointF = computeArrowPoint(view); // 计算箭头位置
        return applyArrowOffset(pointF); // 应用偏移量
    }

    /**
     * The tip is in the given view's coordinates. For example, width 300, height 200 and RIGHT|TOP
     * with arrowInset 84 give (216, 0). An unknown gravity gives (0, 0).
     */
    private PointF computeArrowPoint(View view) {
        final PointF pointF = new PointF(0f, 0f); // 初始化箭头位置
        final int width = view.getWidth();
        final int height = view.getHeight();
        switch (gravity) {
            case Gravity.LEFT:
                // 箭头居中
                pointF.set(0, height / 2F);
                break;
            case Gravity.RIGHT:
                pointF.set(width, height / 2F);
                break;
            case Gravity.LEFT | Gravity.TOP:
                pointF.set(arrowInset, 0);
                break;
            case Gravity.LEFT | Gravity.BOTTOM:
                pointF.set(arrowInset, height);
                break;
            case Gravity.RIGHT | Gravity.TOP:
                pointF.set(width - arrowInset, 0f);
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
                pointF.set(width - arrowInset, height);
                break;
            case Gravity.TOP:
                // 箭头居中
                pointF.set(width / 2F, 0);
                break;
            case Gravity.BOTTOM:
                // 箭头居中
                pointF.set(width / 2F, height);
                break;
            default:
                break;
        }
        return pointF;
    }

    /**
     * For example, TOP with width 300 and arrowOffset -40 moves the tip from (150, 0) to (110, 0).
     */
    private PointF applyArrowOffset(PointF pointF) {
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                pointF.y += arrowOffset;
                break;
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.RIGHT | Gravity.TOP:
            case Gravity.RIGHT | Gravity.BOTTOM:
            case Gravity.TOP:
            case Gravity.BOTTOM:
                pointF.x += arrowOffset;
                break;
            default:
                break;
        }
        return pointF;
    }

    /**
     * API 34+ only. For tipType 1 the elevation listener is added too, and the radius comes from
     * the system fillet level capped at maxFilletLevel.
     */
    private void setupOutline(View target) {
        if (!supportsOutlineFillet()) {
            return;
        }
        if (tipType == 1) {
            target.addOnLayoutChangeListener(elevationListener);
        }
        final int defaultRadius = dpToPx(context, 12f);
        int radius;
        // A fixed 12dp applies when system radius is not followed or the merged ROM version is
        // below 14.
        if (!followSystemRadius || VRomVersionUtils.getMergedRomVersion(context) < 14f) {
            radius = defaultRadius;
        } else {
            int filletRadiusLevel = VThemeIconUtils.getSystemFilletLevel();
            if (filletRadiusLevel > maxFilletLevel) {
                filletRadiusLevel = maxFilletLevel;
            }
            // 按系统圆角等级选取圆角半径
            switch (filletRadiusLevel) {
                // Level 0 gives 4dp, 2 gives 17dp and 3 gives 24dp. Level 1 and any other value
                // fall back to 12dp.
                case 0:
                    radius = dpToPx(context, 4f);
                    break;
                case 2:
                    radius = dpToPx(context, 17f);
                    break;
                case 3:
                    radius = dpToPx(context, 24f);
                    break;
                default:
                    radius = defaultRadius;
            }
        }
        final int finalRadius = radius;
        parentView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rebuilt on each outline request, so it reflects the current gravity and
                // arrowOffset.
                PointF arrowPoint = getArrowPosition(view);
                Path combinedPath = new Path();
                // 圆角矩形路径
                RectF rect = null;
                switch (gravity) {
                    case Gravity.LEFT:
                        // The rounded rectangle leaves an arrow-height strip on the arrow's side
                        // for the triangle.
                        rect = new RectF(getArrowHeight(), 0, view.getWidth(), view.getHeight());
                        combinedPath.addRoundRect(rect, finalRadius, finalRadius, Path.Direction.CW);
                        // 三角形箭头路径
                        Path trianglePath = new Path();
                        // The triangle's base is 3px inside the rectangle, so the union leaves no
                        // gap. With arrow height 20, width 40 and tip y 100, the base runs from
                        // (23, 80) to (23, 120) and the tip is (0, 100).
                        trianglePath.moveTo(getArrowHeight() + 3, arrowPoint.y - getArrowWidth() / 2F);
                        trianglePath.lineTo(arrowPoint.x, arrowPoint.y);
                        trianglePath.lineTo(getArrowHeight() + 3, arrowPoint.y + getArrowWidth() / 2F);
                        trianglePath.close();
                        // 合并路径
                        combinedPath.op(trianglePath, Path.Op.UNION);
                        break;
                    case Gravity.RIGHT:
                        rect = new RectF(0, 0, view.getWidth() - getArrowHeight(), view.getHeight());
                        combinedPath.addRoundRect(rect, finalRadius, finalRadius, Path.Direction.CW);
                        // 三角形箭头路径
                        Path trianglePath1 = new Path();
                        trianglePath1.moveTo(view.getWidth() - getArrowHeight() - 3, arrowPoint.y - getArrowWidth() / 2F);
                        trianglePath1.lineTo(arrowPoint.x, arrowPoint.y);
                        trianglePath1.lineTo(view.getWidth() - getArrowHeight() - 3, arrowPoint.y + getArrowWidth() / 2F);
                        trianglePath1.close();
                        // 合并路径
                        combinedPath.op(trianglePath1, Path.Op.UNION);
                        break;
                    case Gravity.TOP:
                    case Gravity.LEFT | Gravity.TOP:
                    case Gravity.RIGHT | Gravity.TOP:
                        rect = new RectF(0, getArrowHeight(), view.getWidth(), view.getHeight());
                        combinedPath.addRoundRect(rect, finalRadius, finalRadius, Path.Direction.CW);
                        // 三角形箭头路径
                        Path trianglePath2 = new Path();
                        trianglePath2.moveTo(arrowPoint.x - getArrowWidth() / 2F, getArrowHeight() + 3);
                        trianglePath2.lineTo(arrowPoint.x, arrowPoint.y);
                        trianglePath2.lineTo(arrowPoint.x + getArrowWidth() / 2F, getArrowHeight() + 3);
                        trianglePath2.close();
                        // 合并路径
                        combinedPath.op(trianglePath2, Path.Op.UNION);
                        break;
                    case Gravity.BOTTOM:
                    case Gravity.LEFT | Gravity.BOTTOM:
                    case Gravity.RIGHT | Gravity.BOTTOM:
                        rect = new RectF(0, 0, view.getWidth(), view.getHeight() - getArrowHeight());
                        combinedPath.addRoundRect(rect, finalRadius, finalRadius, Path.Direction.CW);
                        // 三角形箭头路径
                        Path trianglePath3 = new Path();
                        // The tip y is the view height here, so this base sits arrow height plus
                        // 3px above the bottom, inside the rectangle.
                        trianglePath3.moveTo(arrowPoint.x - getArrowWidth() / 2F, arrowPoint.y - getArrowHeight() - 3F);
                        trianglePath3.lineTo(arrowPoint.x, arrowPoint.y);
                        trianglePath3.lineTo(arrowPoint.x + getArrowWidth() / 2F, arrowPoint.y - getArrowHeight() - 3F);
                        trianglePath3.close();
                        // 合并路径
                        combinedPath.op(trianglePath3, Path.Op.UNION);
                        break;
                    default:
                        break;
                }
                if (Build.VERSION.SDK_INT >= 30) {
                    outline.setPath(combinedPath);
                }
            }
        });
        // Clipping to this outline shapes the solid background into the bubble with its arrow.
        parentView.setClipToOutline(true);
    }

    private boolean supportsOutlineFillet() {
        // API 34 is UPSIDE_DOWN_CAKE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    private void addWindowAttachListener() {
        // A new listener is added on each show, and the stored observer and listener are
        // overwritten.
        viewTreeObserver = container.getViewTreeObserver();
        windowAttachListener = new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                // The parent is read only once the popup window is attached.
                parentView = (View) container.getParent();
                if (parentView != null && tipType == 1) {
                    // Type 1 starts transparent so it does not show before the enter animation
                    // runs.
                    parentView.setAlpha(0f);
                    setupOutline(parentView);
                }
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enter();
                    }
                }, 36);

            }

            @Override
            public void onWindowDetached() {
                // Removes itself, then closes without animation when the popup's window goes away.
                container.getViewTreeObserver().removeOnWindowAttachListener(windowAttachListener);
                dismissNow();
            }
        };
        viewTreeObserver.addOnWindowAttachListener(windowAttachListener);
    }

    private void announceForAccessibility() {
        // Only type 1 content with a first text view is announced.
        if (tipType != 1 || views == null || views.getFirstText() == null) {
            return;
        }
        final AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Sent only when touch exploration is on.
        if (accessibilityManager != null && accessibilityManager.isEnabled()
                && accessibilityManager.isTouchExplorationEnabled()) {
            // The event carries the Toast class name and the first text view's content.
            AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            e.setClassName(Toast.class.getName());
            e.setPackageName(context.getPackageName());
            views.getFirstText().dispatchPopulateAccessibilityEvent(e);
            accessibilityManager.sendAccessibilityEvent(e);
        }
    }

    /**
     * Set by addWindowAttachListener on each show.
     */
    private ViewTreeObserver viewTreeObserver = null;
    private ViewTreeObserver.OnWindowAttachListener windowAttachListener = null;


    private boolean isAnimationDisabled() {
        // True only for the exact string "0". An unset value or "0.0" counts as animations on.
        return TextUtils.equals("0", Settings.Global.getString(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE));
    }

    private boolean isLayoutRtl(Context context) {
        if (context == null) return false;
        // forceLtr overrides the locale's direction.
        if (forceLtr) {
            return false;
        }
        //直接返回语言环境
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds by adding 0.5 and truncating. For example, 10dp at density 2.75 is 27.5 + 0.5,
        // which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Builds a type 0 popup with text, optional title, icon, close button and up to two buttons.
     * Each build() inflates a fresh layout and returns a new popup.
     */
    public static class Builder {
        private View rootView;
        private TextView titleText, tipText;
        private ImageView image;
        private TextView mainButton, secondaryButton;
        private Context context;
        private CharSequence title;
        private CharSequence text;
        private String mainButtonLabel;
        private String secondaryButtonLabel;
        private View.OnClickListener mainButtonListener;
        private View.OnClickListener secondaryButtonListener;
        private View.OnClickListener closeListener;
        /**
         * -1 means no limit. Otherwise build() copies it into the popup's maxTextWidth and the
         * text's max width.
         */
        private int maxWidth = -1; // -1代表用户没设置maxWidth值
        /**
         * build() copies this into the popup's maxFilletLevel, not into its arrow gravity.
         */
        private int gravity = 3;
        private ImageView closeButton;
        /**
         * For these three colors, 0 means not set, and build() skips applying them.
         */
        private int buttonColor;
        private int textColor;
        private int titleColor;
        private Drawable iconDrawable;

        public Builder(Context context, CharSequence text) {
            this.context = context;
            this.text = text;
        }

        /**
         * The main button is shown only when the label is non-null. Otherwise the layout's own
         * visibility is kept.
         */
        public Builder setMainButton(String label, View.OnClickListener listener) {
            this.mainButtonLabel = label;
            this.mainButtonListener = listener;
            return this;
        }


        /**
         * Same rule as the main button, for the secondary one.
         */
        public Builder setSecondaryButton(String label, View.OnClickListener listener) {
            this.secondaryButtonLabel = label;
            this.secondaryButtonListener = listener;
            return this;
        }

        /**
         * Order matters here: the type and views must be set on the popup before setContent, which
         * reads both.
         */
        public TipsPopupWindow build() {
            TipsPopupWindow popup = new TipsPopupWindow(context);
            if (maxWidth != -1) {
                // Writes the popup's private field directly, since the nested class can reach it.
                popup.maxTextWidth = maxWidth;
            }
            popup.setTipType(0);
            popup.setFocusable(false);
            rootView = LayoutInflater.from(context).inflate(context.getResources().getLayout(R.layout.torviria_tipspopupwindow_help_text_button_rom14_0), null, false);
            tipText = rootView.findViewById(R.id.tv_vtip);
            titleText = rootView.findViewById(R.id.tv_vtitle);
            View scrollView = rootView.findViewById(R.id.scroll_view);
            closeButton = rootView.findViewById(R.id.tips_img);
            if (closeListener != null)
                closeButton.setOnClickListener(closeListener);
            else {
                closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
            }
            if (maxWidth != -1) {
                tipText.setMaxWidth(maxWidth);
            }
            mainButton = rootView.findViewById(R.id.main_button);
            secondaryButton = rootView.findViewById(R.id.secondary_button);
            // Both buttons report the Button class to accessibility services, whatever view type
            // they are.
            mainButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
            secondaryButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
            image = rootView.findViewById(R.id.iv_vimg);
            //设置字重
            VTextWeightUtils.setTextWeight60(tipText);
            VTextWeightUtils.setTextWeight75(mainButton);
            VTextWeightUtils.setTextWeight75(secondaryButton);
            //点击缩放动效
            VViewUtils.setClickAnimByTouchListener(closeButton);
            tipText.setText(text);
            if (textColor != 0) {
                tipText.setTextColor(textColor);
                // The popup's views are still null here, so setTextColor2 also sends the color to
                // the container.
                popup.setTextColor2(textColor);
            }
            if (title != null) {
                titleText.setText(title);
            }
            if (titleColor != 0) {
                titleText.setTextColor(titleColor);
            }

            if (mainButtonLabel != null) {
                mainButton.setText(mainButtonLabel);
                mainButton.setOnClickListener(mainButtonListener);
                mainButton.setVisibility(View.VISIBLE);
                VViewUtils.setClickAnimByTouchListener(mainButton);
            }

            if (secondaryButtonLabel != null) {
                secondaryButton.setText(secondaryButtonLabel);
                secondaryButton.setOnClickListener(secondaryButtonListener);
                secondaryButton.setVisibility(View.VISIBLE);
                VViewUtils.setClickAnimByTouchListener(secondaryButton);
            }
            TipsViewHolder views = new TipsViewHolder();
            // Pixel width kept free of text in showPointToAdaptive: 65dp, or 121dp when an icon is
            // shown.
            views.setStyleId(dpToPx(context, 65f));
            if (iconDrawable != null) {
                image.setVisibility(View.VISIBLE);
                image.setImageDrawable(iconDrawable);
                views.setStyleId(dpToPx(context, 121f));
            }
            if (buttonColor != 0) {
                popup.setTextButtonColor(buttonColor);
            }
            // The button row becomes the holder's container, which updateButtonLayout reorients
            // and showPointTo counts in its height caps.
            LinearLayout buttonLayout = rootView.findViewById(R.id.button_layout);
            views.setIcon(closeButton);
            views.setSecondText(mainButton);
            views.setThirdText(secondaryButton);
            views.setFirstText(tipText);
            views.setContainer(buttonLayout);
            views.setAnchorView(scrollView);
            // With the default of 3, the outline radius can follow the system fillet level up to
            // level 3.
            popup.maxFilletLevel = gravity;
            popup.setViews(views);
            // Called last, after type and views are in place.
            popup.setContent(rootView);
            return popup;

        }
    }

}
