/*
 * Wraps a tip bubble. It inflates a layout holding a VTipsLayout and a content RelativeLayout,
 * stores custom colors, a close image, a tip type and a TipsViewHolder, and applies them only when
 * setFollowSystemColor or setFollowSystemRadius is called. The plain setters just record values,
 * so callers must set the type, holder and custom colors before those two methods for them to take
 * effect. setFollowSystemColor passes a callback to VThemeIconUtils whose four methods restyle the
 * bubble and the holder's texts and icon by tip type. setFollowSystemRadius picks a corner radius
 * and, on Android 14 and later, clips the parent view to the bubble-plus-arrow shape. A
 * configuration change re-runs both with the last flags.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * <p>标题: PopupWindow气泡包装容器</p>
 * <p>说明: 气泡容器类</p>
 */

public class VTipsContainer extends RelativeLayout {
    /**
     * Bubble view from the inflated layout; it receives background, stroke and radius, and
     * supplies the arrow geometry used for the parent's outline.
     */
    private VTipsLayout tipsLayout = null;
    /**
     * Content area from the same layout, exposed through getVTipsContent for callers to fill.
     */
    private RelativeLayout tipsContent = null;

    /**
     * Last flag passed to setFollowSystemColor, reused by onConfigurationChanged so a theme change
     * keeps the chosen mode.
     */
    private boolean followSystemColor = true;
    /**
     * Last flag passed to setFollowSystemRadius, reused the same way by onConfigurationChanged.
     */
    private boolean followSystemRadius = true;

    /**
     * Only 0 and 1 get colors in the callbacks; the default -1 gets no colors and a fixed radius
     * in updateRadius.
     */
    private int tipType = -1; //气泡的类型，需要对不同类型气泡进行UI设置

    /**
     * Holder of the tip's texts and icon, null until setViewWrap is called; every use checks for
     * null, so styling skips the holder while it is unset.
     */
    private TipsViewHolder viewWrap;
    /**
     * Custom colors below use 0 to mean unset, falling back to resource colors, so a color value
     * of exactly 0 is read as unset.
     */
    private int textBtnColor = 0;
    private int backgroundColor = 0;
    private int tipTextColor = 0;
    /**
     * Custom close icon; when null, setViewDefaultColor uses the tool exit drawable for type 1 and
     * leaves the icon as it is for type 0.
     */
    private Drawable closeImageDrawable = null;

    /**
     * Upper bound on the system fillet level in updateRadius; higher levels are clamped down to
     * it.
     */
    private int maxFilletLevel = 3;

    /**
     * Kept for resource lookups and for the utility calls that need a Context.
     */
    private Context context;

    public VTipsContainer(Context context) {
        this(context, null);
    }

    public VTipsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the inflated children exist before any setter runs.
     */
    public VTipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates with this container as parent, so the layout's views become its children and
        // the two lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.torviria_tipspopupwindow_layout_rom13_5, this);
        tipsLayout = (VTipsLayout) findViewById(R.id.tips_root);
        tipsContent = (RelativeLayout) findViewById(R.id.tips_content);
    }

    /**
     * The scrollbar thumb drawable API exists only from Android Q, hence the version check; a null
     * view is ignored.
     */
    private void setVerticalScrollBarThumbDrawable(View scrollView) {
        if (null != scrollView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            scrollView.setVerticalScrollbarThumbDrawable(context.getDrawable(R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0));
        }
    }

    public VTipsLayout getVTips() {
        return tipsLayout;
    }

    public RelativeLayout getVTipsContent() {
        return tipsContent;
    }

    /**
     * 监听系统的configuration改变通知
     *
     * @param newConfig
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Calls super first, then re-applies radius before colors with the stored flags, so the
        // bubble is restyled with whatever VThemeIconUtils reports after the change.
        super.onConfigurationChanged(newConfig);
        setFollowSystemRadius(followSystemRadius);
        setFollowSystemColor(followSystemColor);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
        // The scrollbar thumb goes to the holder's anchor view, and only once a holder has been
        // set.
        if (null != viewWrap) {
            setVerticalScrollBarThumbDrawable(viewWrap.getAnchorView());
        }
        // VThemeIconUtils decides which callback method runs; each method branches on tipType, so
        // type and holder must be set first. Every branch rebuilds colors from stored fields and
        // resources, so calling this again gives the same result.
        VThemeIconUtils.setSystemColorOS4(context, this.followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setViewDefaultColor() {
                // Help style (type 0): a custom background is also used as the stroke color, so no
                // separate edge shows; otherwise both come from help resources.
                if (tipType == 0) {
                    if (backgroundColor != 0) {
                        tipsLayout.setBackgroundColor(backgroundColor);
                        tipsLayout.setStrokeColor(backgroundColor);
                    } else {
                        tipsLayout.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        tipsLayout.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }

                    // A custom button color goes to the second and third texts; without one, they
                    // get the help button resource color.
                    if (textBtnColor != 0) {
                        if (viewWrap != null && viewWrap.getSecondText() != null) {
                            viewWrap.getSecondText().setTextColor(textBtnColor);
                        }
                        if (viewWrap != null && viewWrap.getThirdText() != null) {
                            viewWrap.getThirdText().setTextColor(textBtnColor);
                        }
                    } else {
                        if (viewWrap != null && viewWrap.getSecondText() != null) {
                            viewWrap.getSecondText().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                        if (viewWrap != null && viewWrap.getThirdText() != null) {
                            viewWrap.getThirdText().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                    }
                    // The first text and icon change only when custom values are set; otherwise
                    // they keep what they already show.
                    if (tipTextColor != 0) {
                        if (viewWrap != null && viewWrap.getFirstText() != null) {
                            viewWrap.getFirstText().setTextColor(tipTextColor);
                        }
                    }
                    if (null != closeImageDrawable) {
                        if (viewWrap != null && viewWrap.getIcon() != null) {
                            viewWrap.getIcon().setImageDrawable(closeImageDrawable);
                        }
                    }

                } else if (tipType == 1) {
                    // Tool style (type 1) uses a fixed tool background; on Android 14 and later
                    // the stroke and the parent view get the same color, matching the parent
                    // clipped in updateRadius.
                    tipsLayout.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (isAndroid14OrLater()) {
                        tipsLayout.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parentView = (View) VTipsContainer.this.getParent();
                        if (parentView != null) {
                            parentView.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    // The icon shows the custom close drawable if set, else the tool exit
                    // drawable; the first text likewise takes the custom tip color or the tool
                    // text color.
                    if (viewWrap != null && viewWrap.getIcon() != null) {
                        if (null != closeImageDrawable) {
                            if (viewWrap != null && viewWrap.getIcon() != null) {
                                viewWrap.getIcon().setImageDrawable(closeImageDrawable);
                            }
                        } else {
                            viewWrap.getIcon().setImageDrawable(context.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                        }
                    }
                    if (viewWrap != null && viewWrap.getFirstText() != null) {
                        if (tipTextColor != 0) {
                            viewWrap.getFirstText().setTextColor(tipTextColor);
                        } else {
                            viewWrap.getFirstText().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float osVersion) {
                // Same help styling as setViewDefaultColor, except that the custom first-text
                // color and close image are not applied here.
                if (tipType == 0) {
                    if (backgroundColor != 0) {
                        tipsLayout.setBackgroundColor(backgroundColor);
                        tipsLayout.setStrokeColor(backgroundColor);
                    } else {
                        tipsLayout.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        tipsLayout.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }

                    if (textBtnColor != 0) {
                        if (viewWrap != null && viewWrap.getSecondText() != null) {
                            viewWrap.getSecondText().setTextColor(textBtnColor);
                        }
                        if (viewWrap != null && viewWrap.getThirdText() != null) {
                            viewWrap.getThirdText().setTextColor(textBtnColor);
                        }
                    } else {
                        if (viewWrap != null && viewWrap.getSecondText() != null) {
                            viewWrap.getSecondText().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                        if (viewWrap != null && viewWrap.getThirdText() != null) {
                            viewWrap.getThirdText().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                        // From OS 13 on, with no custom button color, the system primary color
                        // replaces the resource button color when color mode is on and the primary
                        // is not -1. For example, osVersion 13.0 with mode on and a primary set
                        // gives both button texts that primary; below 13 or with mode off, the
                        // resource color stays.
                        if (osVersion >= 13.0f) {
                            boolean isColorModeEnabled = VThemeIconUtils.isSystemColorModeEnable();
                            int primaryColor = VThemeIconUtils.getSystemPrimaryColor();
                            if (isColorModeEnabled && primaryColor != -1) {
                                if (viewWrap != null && viewWrap.getSecondText() != null) {
                                    viewWrap.getSecondText().setTextColor(primaryColor);
                                }
                                if (viewWrap != null && viewWrap.getThirdText() != null) {
                                    viewWrap.getThirdText().setTextColor(primaryColor);
                                }
                            }
                        }
                    }
                } else if (tipType == 1) {
                    // Tool styling here ignores the custom tip color and close image and always
                    // uses the tool text color and exit drawable.
                    tipsLayout.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (isAndroid14OrLater()) {
                        tipsLayout.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parentView = (View) VTipsContainer.this.getParent();
                        if (parentView != null) {
                            parentView.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (viewWrap != null && viewWrap.getFirstText() != null) {
                        viewWrap.getFirstText().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (viewWrap != null && viewWrap.getIcon() != null) {
                        viewWrap.getIcon().setImageDrawable(context.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColorList) {
                // Reads palette entries by fixed index, 6 for the help background and 1 for the
                // button text, so the array needs at least seven entries or this throws.
                int backgroundc = systemColorList[6];
                int textColor = systemColorList[1];
                // Help bubbles take the palette background, but the stroke stays the help resource
                // color; custom colors are not used on this path.
                if (tipType == 0) {
                    if (tipsLayout != null) {
                        tipsLayout.setBackgroundColor(backgroundc);
                        tipsLayout.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if (viewWrap != null && viewWrap.getSecondText() != null) {
                        viewWrap.getSecondText().setTextColor(textColor);
                    }
                    if (viewWrap != null && viewWrap.getThirdText() != null) {
                        viewWrap.getThirdText().setTextColor(textColor);
                    }
                } else if (tipType == 1) {
                    // Tool bubbles ignore the palette and use the same resource colors as the
                    // other callbacks.
                    tipsLayout.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (isAndroid14OrLater()) {
                        tipsLayout.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parentView = (View) VTipsContainer.this.getParent();
                        if (parentView != null) {
                            parentView.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (viewWrap != null && viewWrap.getFirstText() != null) {
                        viewWrap.getFirstText().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (viewWrap != null && viewWrap.getIcon() != null) {
                        viewWrap.getIcon().setImageDrawable(context.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColorList) {
                // Night mode also reads index 2 as a second button color and needs at least seven
                // entries.
                int backgroundc = systemColorList[6];
                int textColor2 = systemColorList[2];
                int textColor = systemColorList[1];
                if (tipType == 0) {
                    if (tipsLayout != null) {
                        tipsLayout.setBackgroundColor(backgroundc);
                        tipsLayout.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if (viewWrap != null && viewWrap.getSecondText() != null) {
                        // When isBlackSystemColor is true for the palette, buttons take entry 1 as
                        // in day mode; otherwise they take entry 2.
                        if (VThemeIconUtils.isBlackSystemColor(systemColorList)) {
                            viewWrap.getSecondText().setTextColor(textColor);
                        } else {
                            viewWrap.getSecondText().setTextColor(textColor2);
                        }
                    }
                    if (viewWrap != null && viewWrap.getThirdText() != null) {
                        if (VThemeIconUtils.isBlackSystemColor(systemColorList)) {
                            viewWrap.getThirdText().setTextColor(textColor);
                        } else {
                            viewWrap.getThirdText().setTextColor(textColor2);
                        }
                    }
                } else if (tipType == 1) {
                    tipsLayout.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (isAndroid14OrLater()) {
                        tipsLayout.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parentView = (View) VTipsContainer.this.getParent();
                        if (parentView != null) {
                            parentView.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (viewWrap != null && viewWrap.getFirstText() != null) {
                        viewWrap.getFirstText().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (viewWrap != null && viewWrap.getIcon() != null) {
                        viewWrap.getIcon().setImageDrawable(context.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }
                }
            }
        });
    }

    /**
     * Records the flag and recomputes the radius at once, so tipType and maxFilletLevel must
     * already be set.
     */
    public void setFollowSystemRadius(boolean followSystemRadius) {
        this.followSystemRadius = followSystemRadius;
        updateRadius();
    }

    /**
     * Stored only; it takes effect on the next setFollowSystemColor.
     */
    public void setTextBtnColor(int textBtnColor) {
        this.textBtnColor = textBtnColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTipTextColor(int tipTextColor) {
        this.tipTextColor = tipTextColor;
    }

    public void setCloseImageDrawable(Drawable closeImageDrawable) {
        this.closeImageDrawable = closeImageDrawable;
    }

    /**
     * Stored only; both the color and radius passes read it, so call this before them.
     */
    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public void setViewWrap(TipsViewHolder viewWrap) {
        this.viewWrap = viewWrap;
    }

    /**
     * Stored only; updateRadius reads it on the next setFollowSystemRadius.
     */
    public void setMaxFilletLevel(int level) {
        maxFilletLevel = level;
    }

    /**
     * Last radius given to tipsLayout and read by the parent outline; it stays 0 until
     * updateRadius first runs.
     */
    private int radius;

    public int getRadius() {
        return radius;
    }

    private void updateRadius() {
        // Untyped tips (-1) always get dp2Px(5), whatever the system settings.
        if (tipType == -1) {
            radius = VPixelUtils.dp2Px(context, 5);
        } else if (followSystemRadius && !(VRomVersionUtils.getMergedRomVersion(context) < 14f)) {
            // Example: system level 3 with maxFilletLevel 2 is clamped to 2 and gives dp2Px(17).
            // Level 1, or any value matching no case, gives dp2Px(12).
            int radiusLevel = VThemeIconUtils.getSystemFilletLevel();
            if (radiusLevel > maxFilletLevel) {
                radiusLevel = maxFilletLevel;
            }
            switch (radiusLevel) {
                case 0:
                    radius = VPixelUtils.dp2Px(context, 4);
                    break;
                case 2:
                    radius = VPixelUtils.dp2Px(context, 17);
                    break;
                case 3:
                    radius = VPixelUtils.dp2Px(context, 24);
                    break;
                default:
                    radius = VPixelUtils.dp2Px(context, 12);
                    break;
            }
        } else {
            radius = VPixelUtils.dp2Px(context, 12);
        }
        // Applied to the bubble in every branch, before the outline is built.
        tipsLayout.setRadius(radius);
        if (isAndroid14OrLater()) {
            // The parent is read now; if the container has no parent yet, no outline is installed
            // until the next updateRadius call.
            View parentView = (View) VTipsContainer.this.getParent();
            if (parentView != null) {
                parentView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        PointF arrowTopPoint = tipsLayout.getArrowTopPoint();
                        Path bodyPath = new Path();
                        Path arrowPath = new Path();
                        // The body is a rounded path from G2CornerUtil, inset by the arrow height
                        // on the arrow side, and the arrow is a triangle from its base on the body
                        // edge to arrowTopPoint. For TOP with width 200, height 100, arrow height
                        // 10, arrow width 20 and tip (100, 0), the body spans y 10 to 100 and the
                        // triangle is (90,10), (100,0), (110,10). Any gravity not listed leaves
                        // both paths empty.
                        switch (tipsLayout.getArrowGravity()) {
                            case Gravity.TOP:
                            case Gravity.TOP | Gravity.LEFT:
                            case Gravity.TOP | Gravity.RIGHT:
                                bodyPath.set(G2CornerUtil.getG2RoundConerPath(0, tipsLayout.getArrowHeight(), view.getWidth(), view.getHeight(), radius));
                                arrowPath.moveTo(arrowTopPoint.x - tipsLayout.getArrowWidth() / 2f, tipsLayout.getArrowHeight());
                                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                                arrowPath.lineTo(arrowTopPoint.x + tipsLayout.getArrowWidth() / 2f, tipsLayout.getArrowHeight());
                                break;
                            case Gravity.BOTTOM:
                            case Gravity.BOTTOM | Gravity.LEFT:
                            case Gravity.BOTTOM | Gravity.RIGHT:
                                // Bottom arrows shrink the body height by the arrow height and
                                // place the triangle base that far above the tip; a tip at y 100
                                // with arrow height 10 puts the base at y 90.
                                bodyPath.set(G2CornerUtil.getG2RoundConerPath(0, 0, view.getWidth(), view.getHeight() - tipsLayout.getArrowHeight(), radius));
                                arrowPath.moveTo(arrowTopPoint.x - tipsLayout.getArrowWidth() / 2f, arrowTopPoint.y - tipsLayout.getArrowHeight());
                                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                                arrowPath.lineTo(arrowTopPoint.x + tipsLayout.getArrowWidth() / 2f, arrowTopPoint.y - tipsLayout.getArrowHeight());
                                break;
                            case Gravity.LEFT:
                                // Left and right arrows swap the axes: the arrow height insets x,
                                // and the arrow width spreads the base along y around the tip.
                                bodyPath.set(G2CornerUtil.getG2RoundConerPath(tipsLayout.getArrowHeight(), 0, view.getWidth(), view.getHeight(), radius));
                                arrowPath.moveTo(tipsLayout.getArrowHeight(), arrowTopPoint.y - tipsLayout.getArrowWidth() / 2f);
                                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                                arrowPath.lineTo(tipsLayout.getArrowHeight(), arrowTopPoint.y + tipsLayout.getArrowWidth() / 2f);
                                break;
                            case Gravity.RIGHT:
                                bodyPath.set(G2CornerUtil.getG2RoundConerPath(0, 0, view.getWidth() - tipsLayout.getArrowHeight(), view.getHeight(), radius));
                                arrowPath.moveTo(view.getWidth() - tipsLayout.getArrowHeight(), arrowTopPoint.y - tipsLayout.getArrowWidth() / 2f);
                                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                                arrowPath.lineTo(view.getWidth() - tipsLayout.getArrowHeight(), arrowTopPoint.y + tipsLayout.getArrowWidth() / 2f);
                                break;
                        }
                        // Closing the arrow and taking the union with the body gives one path
                        // covering bubble and pointer. setPath needs Android R, which always holds
                        // here because this code runs only on Android 14 and later.
                        arrowPath.close();
                        bodyPath.op(arrowPath, Path.Op.UNION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            outline.setPath(bodyPath);
                        }
                    }
                });
                // Clipping makes the parent's drawing, including the background set by the tool
                // style, follow the outline shape.
                parentView.setClipToOutline(true);
            }
        }
    }

    /**
     * UPSIDE_DOWN_CAKE is API 34; this check gates the tool stroke, the parent background and the
     * parent outline.
     */
    private boolean isAndroid14OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }
}
