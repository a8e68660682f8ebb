package com.vivo.responsivecore.rxuiattrs.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;

/** Finds the responsive (rxui) attributes of an inflated view and tags the view with them. */
public class ResponseAttrsChecker {
    static final String NAMESPACE_RXUI = "http://schemas.android.com/apk/rxui";
    static final String NAMESPACE_AUTO = "http://schemas.android.com/apk/res-auto";

    /** True when the set holds an attribute of the rxui namespace or a responsive_* one. */
    public static boolean hasResponseAttrs(AttributeSet attrs, Context context) {
        if (attrs == null) {
            return false;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (attrs.getAttributeValue(NAMESPACE_RXUI, name) != null
                    || (name != null && name.startsWith("responsive_") && attrs.getAttributeValue(NAMESPACE_AUTO, name) != null)) {
                return true;
            }
        }
        return false;
    }

    /** Tags a view that declares responsive attributes with its parsed RxuiAttrs, once. */
    public static void check(View view, AttributeSet attrs) {
        if (view == null || attrs == null || view.getTag(R.id.tag_rxui_response_attrs) != null) {
            return;
        }
        if (hasResponseAttrs(attrs, view.getContext())) {
            view.setTag(R.id.tag_rxui_response_attrs, new RxuiAttrs(attrs, false, view.getContext()));
        }
    }
}
