/*
 * Holds an ordered list of candidate ResponseAttrs parsed from a style's TypedArray and answers
 * questions across that list. Each attribute present in the array points at a style resource,
 * which is resolved against the theme and parsed into one ResponseAttrs. Empty entries, and
 * entries the parser rejects, are dropped. Lookups walk the list in insertion order:
 * findMatchingAttrs returns the earliest match, and each has check stops at the first entry that
 * qualifies.
 */
package com.vivo.responsivecore.rxuiattrs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo2;

import java.util.ArrayList;
import java.util.Iterator;

public class RxuiStyle {

    /**
     * Entries keep the order in which their attributes appear in the source TypedArray, and that
     * order decides which match wins.
     */
    public ArrayList<ResponseAttrs> responseAttrsList = new ArrayList<>();

    /**
     * Parses during construction and does not recycle the array. The caller owns the TypedArray
     * and recycles it afterwards, as RxuiAttrs.loadRxuiStyle does.
     */
    public RxuiStyle(Context context, TypedArray a) {
        parseResponseAttrs(context, a);
    }

    public ResponseAttrs findMatchingAttrs(DeviceInfo2 deviceInfo2) {
        if (this.responseAttrsList.size() <= 0) {
            return null;
        }
        Iterator it = this.responseAttrsList.iterator();
        while (it.hasNext()) {
            ResponseAttrs responseAttrs = (ResponseAttrs) it.next();
            // Null entries are skipped rather than ending the search.
            if (responseAttrs != null && responseAttrs.matches(deviceInfo2)) {
                return responseAttrs;
            }
        }
        return null;
    }

    /**
     * Appends to the existing list rather than replacing it, so calling this again adds a second
     * copy of every entry.
     */
    public void parseResponseAttrs(Context context, TypedArray typedArr) {
        if (typedArr != null && context != null) {
            int attrCount = typedArr.getIndexCount();
            if (attrCount > 0) {
                Resources.Theme theme = context.getTheme();
                for (int i = 0; i < attrCount; i++) {
                    // getIndex maps the i-th attribute actually present to its styleable index, so
                    // attributes the style did not set are never visited.
                    int index = typedArr.getIndex(i);
                    TypedValue typeValue = new TypedValue();
                    typedArr.getValue(index, typeValue);
                    // Each entry references a style resource holding one set of ResponseAttr values
                    TypedArray styleSet = theme.obtainStyledAttributes(typeValue.resourceId, R.styleable.ResponseAttr);
                    if (styleSet != null) {
                        if (styleSet.getIndexCount() > 0) {
                            ResponseAttrs attrs = ResponseAttrParser.fromTypedArray(context, styleSet);
                            if (attrs != null) {
                                this.responseAttrsList.add(attrs);
                            }
                        }
                        // Recycled after the parser returns, whether or not an entry was added.
                        styleSet.recycle();
                    }
                }
            }
        }
    }

    public boolean hasResponsiveState() {
        if (this.responseAttrsList.size() <= 0) {
            return false;
        }
        Iterator it = this.responseAttrsList.iterator();
        while (it.hasNext()) {
            ResponseAttrs responseAttrs = (ResponseAttrs) it.next();
            // One responsive entry is enough; the others are not inspected.
            if (responseAttrs != null && responseAttrs.isResponsive()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAutoLayout() {
        if (this.responseAttrsList.size() <= 0) {
            return false;
        }
        Iterator it = this.responseAttrsList.iterator();
        while (it.hasNext()) {
            ResponseAttrs responseAttrs = (ResponseAttrs) it.next();
            if (responseAttrs != null && responseAttrs.isAutoLayout()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasResponsiveListener() {
        if (this.responseAttrsList.size() <= 0) {
            return false;
        }
        Iterator it = this.responseAttrsList.iterator();
        while (it.hasNext()) {
            ResponseAttrs attrs = (ResponseAttrs) it.next();
            // A listener counts only if it is present and reports isBannerAdapt.
            if (attrs != null && attrs.getResponsiveListener() != null && attrs.getResponsiveListener().isBannerAdapt()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        if (this.responseAttrsList.size() > 0) {
            Iterator it = this.responseAttrsList.iterator();
            while (it.hasNext()) {
                ResponseAttrs attrs = (ResponseAttrs) it.next();
                if (attrs != null) {
                    sb.append(" responseAttrs : ").append(attrs.toString());
                }
            }
        }
        sb.append('}');
        String str = sb.toString();
        sb.setLength(0);
        return str;
    }
}
