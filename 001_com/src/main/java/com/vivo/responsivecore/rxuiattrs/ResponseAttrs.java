/*
 * Holds one set of layout and presentation values for a view, together with the condition under
 * which that set applies. The condition object in responsiveState answers both isResponsive and
 * matches. A caller choosing among several ResponseAttrs for the current device asks each one in
 * turn, as RxuiAttrs and RxuiStyle do. Most setters return this so that values can be chained
 * while parsing. toString prints only the values that differ from their resting state.
 */
package com.vivo.responsivecore.rxuiattrs;

import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.rxuiattrs.impl.ResponsiveConditionAttrs;
import com.vivo.rxui.util.LogUtils2;

/**
 * Fields are public and have no validation. Setters store values exactly as given, so range rules
 * such as non-negative margins or sensible ratios are left to whoever reads them.
 */
public class ResponseAttrs {

    private static final String TAG = "ResponseAttrs";
    /**
     * Bit set carried through setFlags and getFlags. No bit is tested in this class, and it starts
     * cleared at 0.
     */
    public int flags = 0;
    /**
     * A count of 0 or less means no column count. RxuiAttrs.getCurrentNumColumns and toString both
     * ignore non-positive values.
     */
    public int numColumns;
    /**
     * Defaults to a condition built from four zeros, so a new instance has a non-null state.
     * isResponsive, matches and the log check in setResponsiveState can therefore run before any
     * parsing has replaced it.
     */
    public ResponsiveConditionAttrs responsiveState =
            new ResponsiveConditionAttrs(0, 0, 0, 0);
    /**
     * Optional. RxuiStyle.hasResponsiveListener treats null as absent and also requires
     * isBannerAdapt to report true.
     */
    public BannerAttrs responsiveListener;
    /**
     * Separate from the condition in responsiveState. This flag is only stored and returned here,
     * and isResponsive does not consult it.
     */
    public boolean responsiveEnabled;

    /**
     * Read through isAutoLayout. RxuiStyle.hasAutoLayout reports whether any of its candidate sets
     * has it turned on.
     */
    public boolean autoLayout;
    public int layoutWidth;
    public int layoutHeight;
    public float layoutWeight;
    public int minWidth;
    public int minHeight;
    public int layoutMargin;
    public int layoutMarginTop;
    public int layoutMarginBottom;
    public int layoutMarginStart;
    public int layoutMarginEnd;

    public int padding;
    public int paddingTop;
    public int paddingBottom;
    public int paddingStart;
    public int paddingEnd;

    /**
     * Stored without checks, and nothing in this class ties them to layoutWidth or layoutHeight.
     */
    public float widthRatio;
    public float heightRatio;

    public int background;
    public int orientation;
    /**
     * Both gravity fields start at -1 rather than 0, so an unset gravity can be told apart from an
     * explicitly stored 0.
     */
    public int gravity = -1;
    public int innerGravity = -1;
    public int alignment;
    public int alpha;

    public int shadow;
    public int appearAnim;
    public int disappearAnim;
    public int visibility;
    public int hoverContent;
    public int hoverController;
    public boolean hoverAbSynchronized;
    public boolean hoverAbAsync;

    public int getGravity() {
        return this.gravity;
    }

    public int getInnerGravity() {
        return this.innerGravity;
    }

    public BannerAttrs getResponsiveListener() {
        return this.responsiveListener;
    }

    public float getLayoutWeight() {
        return this.layoutWeight;
    }

    /**
     * Delegates entirely to responsiveState without a null check, so this needs that field to be
     * non-null.
     */
    public boolean isResponsive() {
        return this.responsiveState.isResponsive();
    }

    public ResponseAttrs setWidthRatio(float ratio) {
        this.widthRatio = ratio;
        return this;
    }

    public ResponseAttrs setFlags(int flag) {
        this.flags = flag;
        return this;
    }

    public ResponseAttrs setResponsiveListener(BannerAttrs listener) {
        this.responsiveListener = listener;
        return this;
    }

    public ResponseAttrs setResponsiveEnabled(boolean enabled) {
        this.responsiveEnabled = enabled;
        return this;
    }

    public ResponsiveConditionAttrs getResponsiveState() {
        return this.responsiveState;
    }

    /**
     * Decides whether this set applies to the given device purely through its condition object.
     * The layout values play no part in the decision.
     */
    public boolean matches(DeviceInfo2 deviceInfo2) {
        return this.responsiveState.matches(deviceInfo2);
    }

    public int getFlags() {
        return this.flags;
    }

    public ResponseAttrs setHeightRatio(float ratio) {
        this.heightRatio = ratio;
        return this;
    }

    public ResponseAttrs setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        return this;
    }

    public ResponseAttrs setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
        return this;
    }

    public boolean isResponsiveEnabled() {
        return this.responsiveEnabled;
    }

    /**
     * Unlike most setters here this returns void, so it cannot sit in a setter chain.
     */
    public void setLayoutWeight(float weight) {
        this.layoutWeight = weight;
    }

    public ResponseAttrs setLayoutWidth(int width) {
        this.layoutWidth = width;
        return this;
    }

    public int getNumColumns() {
        return this.numColumns;
    }

    public ResponseAttrs setLayoutHeight(int height) {
        this.layoutHeight = height;
        return this;
    }

    public int getLayoutWidth() {
        return this.layoutWidth;
    }

    public ResponseAttrs setMinHeight(int height) {
        this.minHeight = height;
        return this;
    }

    public int getLayoutHeight() {
        return this.layoutHeight;
    }

    public ResponseAttrs setMinWidth(int width) {
        this.minWidth = width;
        return this;
    }

    public int getMinHeight() {
        return this.minHeight;
    }

    public ResponseAttrs setLayoutMargin(int margin) {
        this.layoutMargin = margin;
        return this;
    }

    public int getMinWidth() {
        return this.minWidth;
    }

    public ResponseAttrs setLayoutMarginTop(int margin) {
        this.layoutMarginTop = margin;
        return this;
    }

    public int getLayoutMargin() {
        return this.layoutMargin;
    }

    public ResponseAttrs setLayoutMarginBottom(int margin) {
        this.layoutMarginBottom = margin;
        return this;
    }

    public int getLayoutMarginTop() {
        return this.layoutMarginTop;
    }

    public ResponseAttrs setLayoutMarginStart(int margin) {
        this.layoutMarginStart = margin;
        return this;
    }

    public int getLayoutMarginBottom() {
        return this.layoutMarginBottom;
    }

    public ResponseAttrs setLayoutMarginEnd(int margin) {
        this.layoutMarginEnd = margin;
        return this;
    }

    public int getLayoutMarginStart() {
        return this.layoutMarginStart;
    }

    public ResponseAttrs setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public int getLayoutMarginEnd() {
        return this.layoutMarginEnd;
    }

    public ResponseAttrs setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public int getPadding() {
        return this.padding;
    }

    public ResponseAttrs setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public ResponseAttrs setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
        return this;
    }

    public int getPaddingBottom() {
        return this.paddingBottom;
    }

    public ResponseAttrs setPaddingEnd(int paddingEnd) {
        this.paddingEnd = paddingEnd;
        return this;
    }

    public int getPaddingStart() {
        return this.paddingStart;
    }

    public ResponseAttrs setBackground(int background) {
        this.background = background;
        return this;
    }

    public int getPaddingEnd() {
        return this.paddingEnd;
    }

    public ResponseAttrs setAlignment(int alignment) {
        this.alignment = alignment;
        return this;
    }

    public int getBackground() {
        return this.background;
    }

    public ResponseAttrs setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public ResponseAttrs setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public ResponseAttrs setShadow(int shadow) {
        this.shadow = shadow;
        return this;
    }

    public int getAlpha() {
        return this.alpha;
    }

    public ResponseAttrs setAppearAnim(int appearAnim) {
        this.appearAnim = appearAnim;
        return this;
    }

    public int getShadow() {
        return this.shadow;
    }

    public ResponseAttrs setDisappearAnim(int disappearAnim) {
        this.disappearAnim = disappearAnim;
        return this;
    }

    public boolean isAutoLayout() {
        return this.autoLayout;
    }

    public ResponseAttrs setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public int getAppearAnim() {
        return this.appearAnim;
    }

    public ResponseAttrs setInnerGravity(int innerGravity) {
        this.innerGravity = innerGravity;
        return this;
    }

    public int getDisappearAnim() {
        return this.disappearAnim;
    }

    public ResponseAttrs setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    public ResponseAttrs setHoverContent(int hoverContent) {
        this.hoverContent = hoverContent;
        return this;
    }

    public ResponseAttrs setHoverController(int hoverController) {
        this.hoverController = hoverController;
        return this;
    }

    public ResponseAttrs setHoverAbSynchronized(boolean hoverAbSynchronized) {
        this.hoverAbSynchronized = hoverAbSynchronized;
        return this;
    }

    public ResponseAttrs setHoverAbAsync(boolean hoverAbAsync) {
        this.hoverAbAsync = hoverAbAsync;
        return this;
    }

    /**
     * Replaces the condition. It logs only when the new condition reports itself responsive and
     * debug logging is enabled. isResponsive is read after the assignment, so the new state is the
     * one tested. This method returns void, so it cannot be chained.
     */
    public void setResponsiveState(ResponsiveConditionAttrs state) {
        this.responsiveState = state;
        if (isResponsive() && LogUtils2.isDebugLoggable()) {
            LogUtils2.debugLog(TAG, "setResponsiveState : " + state.toString());
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        if (this.responsiveState != null && this.responsiveState.isResponsive()) {
            sb.append("responsiveState=").append(this.responsiveState.toString());
        }
        if (this.numColumns > 0) {
            sb.append("numColumns=").append(this.numColumns);
        }
        // Only -3 is skipped for the layout dimensions, so a width of 0 or another negative value
        // is still printed.
        if (this.layoutWidth != -3) {
            sb.append(", layoutWidth=").append(this.layoutWidth);
        }
        if (this.layoutHeight != -3) {
            sb.append(", layoutHeight=").append(this.layoutHeight);
        }
        // A weight of 0 or less is treated as unset and left out.
        if (this.layoutWeight > 0.0f) {
            sb.append(", layoutWeight=").append(this.layoutWeight);
        }
        if (this.minWidth > 0) {
            sb.append(", minWidth=").append(this.minWidth);
        }
        if (this.minHeight > 0) {
            sb.append(", minHeight=").append(this.minHeight);
        }
        if (this.layoutMargin > 0) {
            sb.append(", layoutMargin=").append(this.layoutMargin);
        }
        if (this.layoutMarginTop > 0) {
            sb.append(", layoutMarginTop=").append(this.layoutMarginTop);
        }
        if (this.layoutMarginBottom > 0) {
            sb.append(", layoutMarginBottom=").append(this.layoutMarginBottom);
        }
        if (this.layoutMarginStart > 0) {
            sb.append(", layoutMarginStart=").append(this.layoutMarginStart);
        }
        if (this.layoutMarginEnd > 0) {
            sb.append(", layoutMarginEnd=").append(this.layoutMarginEnd);
        }
        if (this.padding > 0) {
            sb.append(", padding=").append(this.padding);
        }
        if (this.paddingTop > 0) {
            sb.append(", paddingTop=").append(this.paddingTop);
        }
        if (this.paddingBottom > 0) {
            sb.append(", paddingBottom=").append(this.paddingBottom);
        }
        if (this.paddingStart > 0) {
            sb.append(", paddingStart=").append(this.paddingStart);
        }
        if (this.paddingEnd > 0) {
            sb.append(", paddingEnd=").append(this.paddingEnd);
        }
        // A background of 0 or less is left out, the same as the other integer fields that use a >
        // 0 test.
        if (this.background > 0) {
            sb.append(", background=").append(this.background);
        }
        // The test is >= 0, not > 0, so the default orientation of 0 is printed.
        if (this.orientation >= 0) {
            sb.append(", orientation=").append(this.orientation);
        }
        if (this.appearAnim > 0) {
            sb.append(", appearAnim=").append(this.appearAnim);
        }
        if (this.disappearAnim > 0) {
            sb.append(", disappearAnim=").append(this.disappearAnim);
        }
        sb.append("}");
        String str = sb.toString();
        sb.setLength(0);
        return str;
    }
}
