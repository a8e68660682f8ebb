/*
 * Turns a view's XML attributes into a ResponseAttrs through three separate static entry points.
 * fromTypedArray reads an already-styled TypedArray for the library's ResponseAttr set and lets a
 * referenced style override the display conditions. fromAttributeSet reads the raw attributes by
 * namespace and name and converts dimension text with parseDimensionAttr. fromAndroidAttrs reads
 * the standard android: layout attributes. The first two also build a ResponsiveConditionAttrs for
 * the conditions and a BannerAttrs, and attach both to the result. Unset values are marked by
 * defaults: -3 for layout width and height, -1 for orientation, and 0 or -1 elsewhere.
 */
package com.vivo.responsivecore.rxuiattrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.rxuiattrs.impl.ResponsiveConditionAttrs;
import com.vivo.rxui.util.LogUtils2;

/**
 * Holds no state. Every method is static, and each builder call returns a fresh ResponseAttrs.
 */
public class ResponseAttrParser {

    /**
     * Resolves a dimension attribute to pixels. A resource reference wins and is resolved to its
     * pixel size. Otherwise a literal
     * with a dp, dip, sp or px suffix is converted. Anything else returns defaultVal unchanged,
     * including a keyword such as match_parent, a negative number or an unparsable number, and
     * callers use defaultVal as a "not given" marker. context is dereferenced only for resource
     * references and dp, dip and sp literals.
     */
    public static int parseDimensionAttr(AttributeSet attrs, Context context,
                                         String namespace, String name, int defaultVal) {
        // getAttributeResourceValue returns defaultVal when the attribute is absent or is not a
        // reference, so any other value is a resource ID to resolve. Example: @dimen/x resolves to
        // its pixel size, while a plain 12dp falls through to the string parsing below.
        int result = attrs.getAttributeResourceValue(namespace, name, defaultVal);
        if (result != defaultVal) {
            return context.getResources().getDimensionPixelSize(result);
        }
        // This point is reached only when no reference was found. An absent attribute gives a null
        // value, and TextUtils.isEmpty then leaves result at defaultVal.
        if (result == defaultVal) {
            String value = attrs.getAttributeValue(namespace, name);
            if (!TextUtils.isEmpty(value)) {
                float number;
                float px;
                // The suffixes are tested in the order dp, dip, sp, px. A value ending in dip does
                // not end in dp, so those two cannot collide. replace removes every occurrence of
                // the suffix, not only the trailing one.
                if (value.endsWith("dp")) {
                    number = parseFloatSafe(value.replace("dp", ""));
                    // negative or unparsable values keep the default
                    if (!(number >= 0.0F)) {
                        return result;
                    }
                    // Adding 0.5 before the int cast rounds to the nearest pixel, because the cast
                    // truncates non-negative values. Example: 16dp at density 2.75 gives 16 × 2.75
                    // + 0.5 = 44.5, which is stored as 44.
                    px = number * context.getResources().getDisplayMetrics().density + 0.5F;
                } else if (value.endsWith("dip")) {
                    number = parseFloatSafe(value.replace("dip", ""));
                    // The check is written as a negated >= so that NaN, which fails every
                    // comparison, is rejected along with negative numbers and parseFloatSafe's -1
                    // failure value.
                    if (!(number >= 0.0F)) {
                        return result;
                    }
                    px = number * context.getResources().getDisplayMetrics().density + 0.5F;
                } else if (value.endsWith("sp")) {
                    number = parseFloatSafe(value.replace("sp", ""));
                    if (!(number >= 0.0F)) {
                        return result;
                    }
                    // sp uses scaledDensity, so the result follows the font scale. Example: 10sp
                    // at scaledDensity 3.3 gives 33.5, which is stored as 33.
                    px = number * context.getResources().getDisplayMetrics().scaledDensity + 0.5F;
                } else if (value.endsWith("px")) {
                    // Pixel literals get no rounding. Example: 12.7px is truncated to 12.
                    px = parseFloatSafe(value.replace("px", ""));
                    if (!(px >= 0.0F)) {
                        return result;
                    }
                } else {
                    // A bare number, any other suffix and keywords such as wrap_content all leave
                    // defaultVal in place.
                    return result;
                }
                // A float beyond the int range saturates at Integer.MAX_VALUE in this cast instead
                // of wrapping around.
                result = (int) px;
            }
        }
        return result;
    }

    /**
     * Reads an already-obtained TypedArray for the ResponseAttr styleable. The caller keeps
     * ownership of array and must recycle it, because this method does not. Returns null when
     * array is null or holds no attributes, so callers must handle a null result. context is used
     * only to resolve the style reference.
     */
    public static ResponseAttrs fromTypedArray(Context context, TypedArray array) {
        if (array == null || array.getIndexCount() <= 0) {
            return null;
        }
        ResponseAttrs responseAttrs = new ResponseAttrs();

        // Each condition value defaults to 0 when absent. Together they seed a fresh
        // ResponsiveConditionAttrs.
        int status = array.getInt(R.styleable.ResponseAttr_responsive_status, 0);
        int device = array.getInt(R.styleable.ResponseAttr_responsive_device, 0);
        int os = array.getInt(R.styleable.ResponseAttr_responsive_os, 0);
        int model = array.getInt(R.styleable.ResponseAttr_responsive_model, 0);
        ResponsiveConditionAttrs responsiveAttrs = new ResponsiveConditionAttrs(status, device, os, model);
        responsiveAttrs.setMinHeight(array.getLayoutDimension(R.styleable.ResponseAttr_responsive_minHeight, 0));
        responsiveAttrs.setMaxHeight(array.getLayoutDimension(R.styleable.ResponseAttr_responsive_maxHeight, 0));
        responsiveAttrs.setMaxWidth(array.getLayoutDimension(R.styleable.ResponseAttr_responsive_maxWidth, 0));
        responsiveAttrs.setMinWidth(array.getLayoutDimension(R.styleable.ResponseAttr_responsive_minWidth, 0));

        //style:responsive
        int styleRef = array.getResourceId(R.styleable.ResponseAttr_rxui_style_responsive, 0);
        // The referenced style is read only when its id is positive and a context exists. If that
        // style holds any ResponseAttr values, all eight condition fields are overwritten. Any
        // field the style omits is reset to 0, which discards the value array supplied for it.
        if (styleRef > 0) {
            if (context != null) {
                TypedArray ta = context.getTheme().obtainStyledAttributes(styleRef,
                        R.styleable.ResponseAttr);
                if (ta != null && ta.getIndexCount() > 0) {
                    responsiveAttrs.setStatus(
                            ta.getInt(R.styleable.ResponseAttr_responsive_status, 0));
                    responsiveAttrs.setDevice(
                            ta.getInt(R.styleable.ResponseAttr_responsive_device, 0));
                    responsiveAttrs.setOs(ta.getInt(R.styleable.ResponseAttr_responsive_os,
                            0));
                    responsiveAttrs.setModel(ta.getInt(R.styleable.ResponseAttr_responsive_model,
                            0));
                    responsiveAttrs.setMinHeight(ta.getLayoutDimension(
                            R.styleable.ResponseAttr_responsive_minHeight, 0));
                    responsiveAttrs.setMaxHeight(ta.getLayoutDimension(
                            R.styleable.ResponseAttr_responsive_maxHeight, 0));
                    responsiveAttrs.setMaxWidth(ta.getLayoutDimension(
                            R.styleable.ResponseAttr_responsive_maxWidth, 0));
                    responsiveAttrs.setMinWidth(ta.getLayoutDimension(
                            R.styleable.ResponseAttr_responsive_minWidth, 0));
                }
                // The styled array is recycled whether or not it held any values.
                if (ta != null) {
                    ta.recycle();
                }
            }
        }
        //end
        responseAttrs.setResponsiveState(responsiveAttrs);

        // -3 marks an unset width or height. getLayoutDimension returns MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) for the layout keywords, so -3 cannot be confused with either.
        responseAttrs.setLayoutWidth(array.getLayoutDimension(
                R.styleable.ResponseAttr_response_layout_width, -3));
        responseAttrs.setLayoutHeight(array.getLayoutDimension(
                R.styleable.ResponseAttr_response_layout_height, -3));
        responseAttrs.setMinHeight(
                array.getLayoutDimension(R.styleable.ResponseAttr_response_minHeight, 0));
        responseAttrs.setMinWidth(
                array.getLayoutDimension(R.styleable.ResponseAttr_response_minWidth, 0));
        responseAttrs.setLayoutMargin(array.getLayoutDimension(
                R.styleable.ResponseAttr_response_layout_margin, 0));
        responseAttrs.setLayoutMarginTop(array.getLayoutDimension(
                R.styleable.ResponseAttr_response_layout_marginTop, 0));
        responseAttrs.setLayoutMarginBottom(array.getLayoutDimension(
                R.styleable.ResponseAttr_response_layout_marginBottom, 0));
        responseAttrs.setLayoutMarginStart(array.getLayoutDimension(
                R.styleable.ResponseAttr_response_layout_marginStart, 0));
        responseAttrs.setLayoutMarginEnd(array.getLayoutDimension(
                R.styleable.ResponseAttr_response_layout_marginEnd, 0));
        responseAttrs.setPadding(
                array.getLayoutDimension(R.styleable.ResponseAttr_response_padding, 0));
        responseAttrs.setPaddingTop(array.getLayoutDimension(
                R.styleable.ResponseAttr_response_paddingTop, 0));
        responseAttrs.setPaddingBottom(array.getLayoutDimension(
                R.styleable.ResponseAttr_response_paddingBottom, 0));
        responseAttrs.setPaddingStart(array.getLayoutDimension(
                R.styleable.ResponseAttr_response_paddingStart, 0));
        responseAttrs.setPaddingEnd(array.getLayoutDimension(
                R.styleable.ResponseAttr_response_paddingEnd, 0));
        responseAttrs.setBackground(array.getResourceId(
                R.styleable.ResponseAttr_response_background, 0));
        responseAttrs.setNumColumns(array.getInt(R.styleable.ResponseAttr_response_num_columns, 0));

        responseAttrs.setVisibility(array.getInt(R.styleable.ResponseAttr_response_visible, 0));

        // Weight is read with getInt and widened to float here. fromAndroidAttrs and
        // fromAttributeSet read it as a float instead.
        responseAttrs.setLayoutWeight((float) array.getInt(R.styleable.ResponseAttr_response_layout_weight, 0));
        // For Orientation
        int orientation = array.getInt(R.styleable.ResponseAttr_response_orientation, -1);
        // -1 means no integer value was read, so the attribute's text is matched. vertical gives 1
        // and horizontal gives 0, the LinearLayout orientation constants. Any other text keeps -1.
        if (orientation == -1) {
            String orientationStr = array.getString(R.styleable.ResponseAttr_response_orientation);
            if (TextUtils.equals(orientationStr, "vertical")) {
                orientation = 1;
            } else if (TextUtils.equals(orientationStr, "horizontal")) {
                orientation = 0;
            }
        }
        responseAttrs.setOrientation(orientation);

        responseAttrs.setWidthRatio(array.getFloat(R.styleable.ResponseAttr_width_proportion, 0.0F));
        responseAttrs.setHeightRatio(array.getFloat(R.styleable.ResponseAttr_height_proportion, 0.0F));
        responseAttrs.setHoverAbAsync(
                array.getBoolean(R.styleable.ResponseAttr_response_hover_ab_async, false));
        responseAttrs.setHoverAbSynchronized(
                array.getBoolean(R.styleable.ResponseAttr_response_hover_ab_synchronized, false));

        // For Animation Start
        responseAttrs.setHoverContent(array.getResourceId(
                R.styleable.ResponseAttr_hover_content, 0));
        responseAttrs.setHoverController(array.getResourceId(
                R.styleable.ResponseAttr_hover_controller, 0));
        responseAttrs.setAppearAnim(
                array.getResourceId(R.styleable.ResponseAttr_appear_anim, 0));
        responseAttrs.setDisappearAnim(array.getResourceId(
                R.styleable.ResponseAttr_disappear_anim, 0));
        // For Animation End

        // for Banner Start
        BannerAttrs bannerAttrs = new BannerAttrs();
        // Banner sizes, margins and dot drawables are read with getResourceId, so they are stored
        // as resource IDs. -1, or 0 for the two margins, marks an absent or non-reference value.
        // The count, the type and the loop duration default to -1.
        bannerAttrs.setBannerAdapt(array.getBoolean(R.styleable.ResponseAttr_banner_adapt, false));
        bannerAttrs.setBannerItemNum(array.getFloat(R.styleable.ResponseAttr_banner_item_num, -1));
        bannerAttrs.setBannerWidth(
                array.getResourceId(R.styleable.ResponseAttr_banner_item_width, -1));
        bannerAttrs.setBannerHeight(
                array.getResourceId(R.styleable.ResponseAttr_banner_item_height, -1));
        bannerAttrs.setBannerItemMargin(
                array.getResourceId(R.styleable.ResponseAttr_banner_item_margin, 0));
        bannerAttrs.setDefaultType(array.getInt(R.styleable.ResponseAttr_banner_default_type, -1));
        bannerAttrs.setShowDots(array.getBoolean(R.styleable.ResponseAttr_banner_show_dots, false));
        bannerAttrs.setDotsCount(array.getInt(R.styleable.ResponseAttr_banner_dots_count, -1));
        bannerAttrs.setFocusDotRef(
                array.getResourceId(R.styleable.ResponseAttr_banner_focus_dot, -1));
        bannerAttrs.setNormalDotRef(
                array.getResourceId(R.styleable.ResponseAttr_banner_normal_dot, -1));
        bannerAttrs.setDotMargin(
                array.getResourceId(R.styleable.ResponseAttr_banner_dot_margin, 0));
        bannerAttrs.setDotWidth(
                array.getResourceId(R.styleable.ResponseAttr_banner_dot_width, -1));
        bannerAttrs.setDotHeight(
                array.getResourceId(R.styleable.ResponseAttr_banner_dot_height, -1));
        bannerAttrs.setAutoLoop(
                array.getBoolean(R.styleable.ResponseAttr_banner_auto_loop, false));
        bannerAttrs.setLoopDuration(array.getInt(R.styleable.ResponseAttr_banner_loop_duration, -1));
        // The banner settings are attached to the result through setResponsiveListener.
        responseAttrs.setResponsiveListener(bannerAttrs);
        // for Banner End

        return responseAttrs;
    }

    /**
     * Reads the raw attributes without applying styles or themes. Condition values come from the
     * res-auto namespace and everything else from the rxui namespace. Returns null only for a null
     * attrs. A dimension reference or a dp, dip or sp literal needs a non-null context.
     */
    public static ResponseAttrs fromAttributeSet(AttributeSet attrs, Context context) {
        if (attrs == null) {
            return null;
        }
        ResponseAttrs responseAttrs = new ResponseAttrs();
        // These strings are matched exactly against the namespace URIs in the XML. Attributes
        // declared under any other URI are not found.
        String namespaceRxui = "http://schemas.android.com/apk/rxui";
        String namespaceAuto = "http://schemas.android.com/apk/res-auto";
        // Each condition defaults to 0 when absent, the same default fromTypedArray uses.
        int status = attrs.getAttributeIntValue(namespaceAuto, "responsive_status",
                0);
        int device = attrs.getAttributeIntValue(namespaceAuto, "responsive_device",
                0);
        int os = attrs.getAttributeIntValue(namespaceAuto, "responsive_os", 0);
        int model = attrs.getAttributeIntValue(namespaceAuto, "responsive_model",
                0);
        ResponsiveConditionAttrs responsiveAttrs = new ResponsiveConditionAttrs(status, device, os, model);
        responseAttrs.setResponsiveState(responsiveAttrs);
        responsiveAttrs.setMinHeight(parseDimensionAttr(attrs, context, namespaceRxui,
                "responsive_minHeight", 0));
        responsiveAttrs.setMaxHeight(parseDimensionAttr(attrs, context, namespaceRxui,
                "responsive_maxHeight", 0));
        responsiveAttrs.setMaxWidth(parseDimensionAttr(attrs, context, namespaceRxui,
                "responsive_maxWidth", 0));
        responsiveAttrs.setMinWidth(parseDimensionAttr(attrs, context, namespaceRxui,
                "responsive_minWidth", 0));

        int layoutWidth = parseDimensionAttr(attrs, context, namespaceRxui,
                "response_layout_width", -3);
        // -3 here means parseDimensionAttr found neither a reference nor a usable dp, dip, sp or
        // px literal, so the raw text is checked for the layout keywords. Example: wrap_content
        // yields -3 and then WRAP_CONTENT (-2). An unknown word stays -3.
        if (layoutWidth == -3) {
            String tempStr = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/rxui", "response_layout_width");
            if (TextUtils.equals(tempStr, "match_parent") || TextUtils.equals(tempStr, "fill_parent")) {
                layoutWidth = LayoutParams.MATCH_PARENT;
            } else if (TextUtils.equals(tempStr, "wrap_content")) {
                layoutWidth = LayoutParams.WRAP_CONTENT;
            }
        }
        responseAttrs.setLayoutWidth(layoutWidth);
        int layoutHeight = parseDimensionAttr(attrs, context, namespaceRxui,
                "response_layout_height", -3);
        // The height uses the same keyword mapping as the width. match_parent and fill_parent both
        // map to MATCH_PARENT (-1).
        if (layoutHeight == -3) {
            String tempStr = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/rxui", "response_layout_height");
            if (TextUtils.equals(tempStr, "match_parent") || TextUtils.equals(tempStr, "fill_parent")) {
                layoutHeight = LayoutParams.MATCH_PARENT;
            } else if (TextUtils.equals(tempStr, "wrap_content")) {
                layoutHeight = LayoutParams.WRAP_CONTENT;
            }
        }
        responseAttrs.setLayoutHeight(layoutHeight);
        responseAttrs.setMinHeight(parseDimensionAttr(attrs, context, namespaceRxui,
                "response_minHeight", 0));
        responseAttrs.setMinWidth(parseDimensionAttr(attrs, context, namespaceRxui,
                "response_minWidth", 0));
        responseAttrs.setLayoutMargin(parseDimensionAttr(attrs, context, namespaceRxui,
                "response_layout_margin", 0));
        responseAttrs.setLayoutMarginTop(parseDimensionAttr(attrs, context, namespaceRxui,
                "response_layout_marginTop", 0));
        responseAttrs.setLayoutMarginBottom(parseDimensionAttr(attrs, context, namespaceRxui,
                "response_layout_marginBottom", 0));
        responseAttrs.setLayoutMarginStart(parseDimensionAttr(attrs, context, namespaceRxui,
                "response_layout_marginStart", 0));
        responseAttrs.setLayoutMarginEnd(parseDimensionAttr(attrs, context, namespaceRxui,
                "response_layout_marginEnd", 0));
        responseAttrs.setPadding(parseDimensionAttr(attrs, context, namespaceRxui,
                "response_padding", 0));
        responseAttrs.setPaddingTop(parseDimensionAttr(attrs, context, namespaceRxui,
                "response_paddingTop", 0));
        responseAttrs.setPaddingBottom(parseDimensionAttr(attrs, context, namespaceRxui,
                "response_paddingBottom", 0));
        responseAttrs.setPaddingStart(parseDimensionAttr(attrs, context, namespaceRxui,
                "response_paddingStart", 0));
        responseAttrs.setPaddingEnd(parseDimensionAttr(attrs, context, namespaceRxui,
                "response_paddingEnd", 0));
        // Resource attributes use 0 to mean absent. A literal value such as a colour written
        // inline is not a reference and also gives 0.
        responseAttrs.setBackground(attrs.getAttributeResourceValue(namespaceRxui,
                "response_background", 0));
        responseAttrs.setNumColumns(attrs.getAttributeIntValue(namespaceRxui, "response_num_columns",
                0));

        responseAttrs.setWidthRatio(attrs.getAttributeFloatValue(namespaceRxui,
                "width_proportion", 0.0F));
        responseAttrs.setHeightRatio(attrs.getAttributeFloatValue(namespaceRxui,
                "height_proportion", 0.0F));
        responseAttrs.setHoverAbSynchronized(attrs.getAttributeBooleanValue(namespaceRxui,
                "response_hover_ab_synchronized", false));

        // For Orientation
        int orientation = attrs.getAttributeIntValue(namespaceRxui, "response_orientation", -1);
        // If no integer is read, -1 stays, and the text is then mapped to 1 or 0 as in
        // fromTypedArray.
        if (orientation == -1) {
            String orientationStr = attrs.getAttributeValue(namespaceRxui, "response_orientation");
            if (TextUtils.equals(orientationStr, "vertical")) {
                orientation = 1;
            } else if (TextUtils.equals(orientationStr, "horizontal")) {
                orientation = 0;
            }
        }
        responseAttrs.setOrientation(orientation);

        // An absent or empty weight gives 0, but text that does not parse gives parseFloatSafe's
        // -1 rather than 0. Example: 1.5 gives 1.5, and abc gives -1.
        String layoutWeight = attrs.getAttributeValue(namespaceRxui, "response_layout_weight");
        responseAttrs.setLayoutWeight(TextUtils.isEmpty(layoutWeight) ? 0.0F
                : parseFloatSafe(layoutWeight));

        // For Animation Start
        responseAttrs.setHoverContent(attrs.getAttributeResourceValue(namespaceRxui,
                "hover_content", 0));
        responseAttrs.setHoverController(attrs.getAttributeResourceValue(namespaceRxui,
                "hover_controller", 0));
        responseAttrs.setHoverAbAsync(attrs.getAttributeBooleanValue(namespaceRxui,
                "response_hover_ab_async", false));
        responseAttrs.setAppearAnim(attrs.getAttributeResourceValue(namespaceRxui,
                "appear_anim", 0));
        responseAttrs.setDisappearAnim(attrs.getAttributeResourceValue(namespaceRxui,
                "disappear_anim", 0));
        // For Animation End
        responseAttrs.setVisibility(attrs.getAttributeIntValue(namespaceRxui,
                "response_visible", 0));

        //for banner start
        BannerAttrs bannerAttrs = new BannerAttrs();
        // Sizes and dot drawables must be references. A literal such as 8dp is not a reference and
        // leaves -1, or 0 for the two margins.
        bannerAttrs.setBannerAdapt(attrs.getAttributeBooleanValue(namespaceRxui, "banner_adapt", false));
        bannerAttrs.setBannerItemNum(attrs.getAttributeFloatValue(namespaceRxui, "banner_item_num", -1));
        bannerAttrs.setBannerWidth(attrs.getAttributeResourceValue(namespaceRxui, "banner_item_width", -1));
        bannerAttrs.setBannerHeight(attrs.getAttributeResourceValue(namespaceRxui, "banner_item_height", -1));
        bannerAttrs.setBannerItemMargin(attrs.getAttributeResourceValue(namespaceRxui, "banner_item_margin", 0));
        bannerAttrs.setDefaultType(attrs.getAttributeIntValue(namespaceRxui, "banner_default_type", -1));
        bannerAttrs.setShowDots(attrs.getAttributeBooleanValue(namespaceRxui, "banner_show_dots", false));
        bannerAttrs.setDotsCount(attrs.getAttributeIntValue(namespaceRxui, "banner_dots_count", -1));
        bannerAttrs.setFocusDotRef(attrs.getAttributeResourceValue(namespaceRxui, "banner_focus_dot", -1));
        bannerAttrs.setNormalDotRef(attrs.getAttributeResourceValue(namespaceRxui, "banner_normal_dot", -1));
        bannerAttrs.setDotMargin(attrs.getAttributeResourceValue(namespaceRxui, "banner_dot_margin", 0));
        bannerAttrs.setDotWidth(attrs.getAttributeResourceValue(namespaceRxui, "banner_dot_width", -1));
        bannerAttrs.setDotHeight(attrs.getAttributeResourceValue(namespaceRxui, "banner_dot_height", -1));
        bannerAttrs.setAutoLoop(attrs.getAttributeBooleanValue(namespaceRxui, "banner_auto_loop", false));
        bannerAttrs.setLoopDuration(attrs.getAttributeIntValue(namespaceRxui, "banner_loop_duration", -1));
        responseAttrs.setResponsiveListener(bannerAttrs);
        //banner end
        return responseAttrs;
    }

    /**
     * Returns -1 for any input Float.parseFloat rejects, including null (which throws) and
     * malformed text, and logs the error message. A literal -1 cannot be told apart from a
     * failure. parseDimensionAttr rejects both anyway, because they are negative.
     */
    public static float parseFloatSafe(String s) {
        float ret;
        try {
            ret = Float.parseFloat(s);
        } catch (Throwable t) {
            ret = -1;
            LogUtils2.logError("ParseAttrs", "parseInt t :" + t.getMessage());
        }
        return ret;
    }

    /**
     * Reads the standard android: attributes into a new ResponseAttrs, resolved through
     * obtainStyledAttributes. Unlike the other two builders it never returns null: a null attrs or
     * context yields an empty instance. It sets no condition or banner data.
     */
    public static ResponseAttrs fromAndroidAttrs(AttributeSet attrs, Context context) {
        ResponseAttrs responseAttrs = new ResponseAttrs();
        if (attrs == null || context == null) {
            return responseAttrs;
        }

        // defStyleAttr and defStyleRes are both 0, so no default style is applied. Values come
        // from attrs, its style attribute and the context's theme.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AndroidAttrs, 0, 0);
        // 获取属性
        responseAttrs.setLayoutWidth(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_width, -3));
        responseAttrs.setLayoutHeight(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_height, -3));
        responseAttrs.setMinHeight(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_minHeight, 0));
        responseAttrs.setMinWidth(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_minWidth, 0));
        responseAttrs.setLayoutMargin(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_margin, 0));
        responseAttrs.setLayoutMarginTop(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_marginTop, 0));
        responseAttrs.setLayoutMarginBottom(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_marginBottom, 0));
        responseAttrs.setLayoutMarginStart(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_marginStart, 0));
        responseAttrs.setLayoutMarginEnd(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_marginEnd, 0));
        responseAttrs.setPadding(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_padding, 0));
        responseAttrs.setPaddingTop(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_paddingTop, 0));
        responseAttrs.setPaddingBottom(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_paddingBottom, 0));
        responseAttrs.setPaddingStart(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_paddingStart, 0));
        responseAttrs.setPaddingEnd(array.getLayoutDimension(
                R.styleable.AndroidAttrs_android_paddingEnd, 0));
        responseAttrs.setLayoutWeight(array.getFloat(R.styleable.AndroidAttrs_android_layout_weight, 0.0F));
        responseAttrs.setBackground(array.getResourceId(
                R.styleable.AndroidAttrs_android_background, 0));
        // Orientation stays -1 when absent, so callers can tell it apart from horizontal (0).
        // Visibility defaults to 0.
        responseAttrs.setOrientation(array.getInt(R.styleable.AndroidAttrs_android_orientation, -1));
        responseAttrs.setVisibility(array.getInt(R.styleable.AndroidAttrs_android_visibility, 0));
        // The column count is read from the raw attrs, not from the styled array. It tries
        // android:numColumns, then res-auto spanCount, then rxui num_columns. 0 means absent, so
        // an explicit 0 also falls through to the next source. Example: with numColumns absent and
        // spanCount set to 3, the result is 3.
        int numColumn = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                "numColumns", 0);
        if (numColumn == 0) {
            numColumn = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto",
                    "spanCount", 0);
            if (numColumn == 0) {
                numColumn = attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui",
                        "num_columns", 0);
            }
        }
        responseAttrs.setNumColumns(numColumn);
        // Recycled after the last read, so array must not be used after this point.
        array.recycle();
        return responseAttrs;
    }
}
