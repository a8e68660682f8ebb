/*
 * Combines the attribute sets that apply to one view and picks among them for the current device.
 * androidAttrs holds values read from standard attributes, and responseAttrs holds the library's
 * own; both are parsed from the same AttributeSet. An optional RxuiStyle adds more candidate sets.
 * findMatchingAttrs checks the base set before the style's list. currentAttrs holds whichever set
 * a caller last chose, and getCurrentNumColumns reads it when responsive is on.
 */
package com.vivo.responsivecore.rxuiattrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverModeAttrs;

public class RxuiAttrs {

    public ResponseAttrs androidAttrs;
    public ResponseAttrs responseAttrs;
    public RxuiStyle rxuiStyle;
    public ResponseAttrs currentAttrs;
    public HoverModeAttrs hoverAttrs;
    public boolean responsive = false;

    /**
     * Leaves currentAttrs, rxuiStyle and hoverAttrs null. setCurrentAttrs must run before
     * getCurrentNumColumns is called with responsive on.
     */
    public RxuiAttrs() {
        this.androidAttrs = new ResponseAttrs();
        this.responseAttrs = new ResponseAttrs();
    }

    public RxuiAttrs(AttributeSet attrs, boolean responsiveEnable, Context context) {
        this.responsive = responsiveEnable;
        this.androidAttrs = ResponseAttrParser.fromAndroidAttrs(attrs, context);
        this.responseAttrs = ResponseAttrParser.fromAttributeSet(attrs, context);
        // The parsed custom set is the starting choice until setCurrentAttrs replaces it.
        this.currentAttrs = this.responseAttrs;
    }

    public ResponseAttrs getAndroidAttrs() {
        return this.androidAttrs;
    }

    /**
     * Returns the first set whose condition matches. The base responseAttrs wins over any style
     * entry, and style entries are tried in list order. Null means nothing matched, and the caller
     * must choose its own fallback.
     */
    public ResponseAttrs findMatchingAttrs(DeviceInfo2 deviceInfo2) {
        if (this.responseAttrs.matches(deviceInfo2)) {
            return this.responseAttrs;
        }
        if (this.rxuiStyle != null) {
            ResponseAttrs result = this.rxuiStyle.findMatchingAttrs(deviceInfo2);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Creates a style only when the theme yields at least one RxuiStyle attribute; otherwise any
     * earlier rxuiStyle is kept. The TypedArray is recycled in both cases, after the RxuiStyle
     * constructor has finished reading it.
     */
    public void loadRxuiStyle(Context context, AttributeSet attrs) {
        if (context != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RxuiStyle, 0, 0);
            if (a != null) {
                if (a.getIndexCount() > 0) {
                    this.rxuiStyle = new RxuiStyle(context, a);
                }
                a.recycle();
            }
        }
    }

    public void setCurrentAttrs(ResponseAttrs attrs) {
        this.currentAttrs = attrs;
    }

    public void setResponsive(boolean responsive) {
        this.responsive = responsive;
    }

    public ResponseAttrs getResponseAttrs() {
        return this.responseAttrs;
    }

    public RxuiStyle getRxuiStyle() {
        return this.rxuiStyle;
    }

    public ResponseAttrs getCurrentAttrs() {
        return this.currentAttrs;
    }

    public boolean isResponsive() {
        return this.responsive;
    }

    /**
     * Example: if android attrs give 2 columns and current attrs give 4, the result is 4 with
     * responsive on. It is 2 with responsive off, or when the current count is 0.
     */
    public int getCurrentNumColumns() {
        int androidNumColumns = getAndroidAttrs().getNumColumns();
        if (isResponsive() && getCurrentAttrs().getNumColumns() > 0) {
            androidNumColumns = getCurrentAttrs().getNumColumns();
        }
        return androidNumColumns;
    }

    /**
     * True if either the base set or any style entry carries a responsive condition.
     */
    public boolean hasResponsiveState() {
        if (this.responseAttrs.isResponsive()
                || (this.rxuiStyle != null && this.rxuiStyle.hasResponsiveState())) {
            return true;
        }
        return false;
    }

    /**
     * hoverAttrs stays null until this is called, so getHoverAttrs can return null before then.
     */
    public void initHoverAttrs() {
        this.hoverAttrs = new HoverModeAttrs();
    }

    public HoverModeAttrs getHoverAttrs() {
        return this.hoverAttrs;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("RxuiAttrs{");
        sb.append(" androidAttrs = ").append(this.androidAttrs);
        if (this.responseAttrs != null) {
            sb.append(", responseAttrs = ").append(this.responseAttrs);
        }
        if (this.rxuiStyle != null) {
            sb.append(", rxuiStyle = ").append(this.rxuiStyle.toString());
        }
        sb.append('}');
        String str = sb.toString();
        sb.setLength(0);
        return str;
    }
}
