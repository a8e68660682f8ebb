/*
 * Applies the layout and look attributes of an RxuiAttrs to any View when a responsive state
 * appears or disappears. apply takes base values from getAndroidAttrs, turning dimension resource
 * ids into pixels, then, only on appear, overrides each one with the matching getCurrentAttrs
 * value when that is set. It writes background, padding, minimum size, an appear or disappear
 * animation, layout params with margins, size and weight, and the hover response. It ends by
 * handing off to RelativeLayoutResponse and BannerResponse when auto layout or a banner listener
 * is requested, and it always returns false.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.ViewResponse;
import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverModeAttrs;
import com.vivo.rxui.view.splitview.anim.AnimationWrapper;

public class BaseViewResponse implements ViewResponse{

    @Override
    public boolean apply(View view, boolean appear, RxuiAttrs rxuiAttrs) {
        // Ids resolve against the resources of the view's own context.
        final Resources res = view.getContext().getResources();
        // -3 marks a layout dimension that is not set
        int width = rxuiAttrs.getAndroidAttrs().getLayoutWidth();
        // Positive values are dimension resource ids converted to pixels. Zero and negatives such
        // as MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through unchanged. An unset value
        // stays -3.
        if (width != -3) {
            width = rxuiAttrs.getAndroidAttrs().getLayoutWidth() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getLayoutWidth()) : rxuiAttrs.getAndroidAttrs().getLayoutWidth();
        } else {
            width = -3;
        }
        // Height follows the same rule as width.
        int height = rxuiAttrs.getAndroidAttrs().getLayoutHeight();
        if (height != -3) {
            height = rxuiAttrs.getAndroidAttrs().getLayoutHeight() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getLayoutHeight()) : rxuiAttrs.getAndroidAttrs().getLayoutHeight();
        } else {
            height = -3;
        }
        // For weight, minimum sizes, background, margins and padding, 0 means unset: any value of
        // zero or less becomes 0.
        float weight = rxuiAttrs.getAndroidAttrs().getLayoutWeight() > 0 ? rxuiAttrs.getAndroidAttrs().getLayoutWeight() : 0;
        int minWidth = rxuiAttrs.getAndroidAttrs().getMinWidth() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getMinWidth()) : 0;
        int minHeight = rxuiAttrs.getAndroidAttrs().getMinHeight() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getMinHeight()) : 0;
        // The background stays a resource id and is not converted to pixels.
        int bgId = rxuiAttrs.getAndroidAttrs().getBackground() > 0 ? rxuiAttrs.getAndroidAttrs().getBackground() : 0;
        int margin = rxuiAttrs.getAndroidAttrs().getLayoutMargin() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getLayoutMargin()) : 0;
        int marginTop = rxuiAttrs.getAndroidAttrs().getLayoutMarginTop() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getLayoutMarginTop()) : 0;
        int marginStart = rxuiAttrs.getAndroidAttrs().getLayoutMarginStart() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getLayoutMarginStart()) : 0;
        int marginBottom = rxuiAttrs.getAndroidAttrs().getLayoutMarginBottom() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getLayoutMarginBottom()) : 0;
        int marginEnd = rxuiAttrs.getAndroidAttrs().getLayoutMarginEnd() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getLayoutMarginEnd()) : 0;
        int padding = rxuiAttrs.getAndroidAttrs().getPadding() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getPadding()) : 0;
        int paddingTop = rxuiAttrs.getAndroidAttrs().getPaddingTop() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getPaddingTop()) : 0;
        int paddingStart = rxuiAttrs.getAndroidAttrs().getPaddingStart() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getPaddingStart()) : 0;
        int paddingBottom = rxuiAttrs.getAndroidAttrs().getPaddingBottom() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getPaddingBottom()) : 0;
        int paddingEnd = rxuiAttrs.getAndroidAttrs().getPaddingEnd() > 0 ? toPixelSize(res, rxuiAttrs.getAndroidAttrs().getPaddingEnd()) : 0;
        rxuiAttrs.getAndroidAttrs().getAlignment();

        // On appear, a current value replaces the base value when it is set: for width and height
        // that means not -3, for the rest above 0. An unset current value keeps the base, for
        // example a base marginTop of 8 px with a current value of 0 stays 8 px. On disappear,
        // only the base values are used.
        if (appear) {
            width = rxuiAttrs.getCurrentAttrs().getLayoutWidth() != -3 ? (rxuiAttrs.getCurrentAttrs().getLayoutWidth() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getLayoutWidth()) : rxuiAttrs.getCurrentAttrs().getLayoutWidth()) : width;
            height = rxuiAttrs.getCurrentAttrs().getLayoutHeight() != -3 ? (rxuiAttrs.getCurrentAttrs().getLayoutHeight() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getLayoutHeight()) : rxuiAttrs.getCurrentAttrs().getLayoutHeight()) : height;
            weight = rxuiAttrs.getCurrentAttrs().getLayoutWeight() > 0? rxuiAttrs.getCurrentAttrs().getLayoutWeight() : weight;
            minHeight = rxuiAttrs.getCurrentAttrs().getMinHeight() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getMinHeight()) : minHeight;
            minWidth = rxuiAttrs.getCurrentAttrs().getMinWidth() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getMinWidth()) : minWidth;
            bgId = rxuiAttrs.getCurrentAttrs().getBackground() > 0? rxuiAttrs.getCurrentAttrs().getBackground() : bgId;
            margin = rxuiAttrs.getCurrentAttrs().getLayoutMargin() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getLayoutMargin()) : margin;
            marginTop = rxuiAttrs.getCurrentAttrs().getLayoutMarginTop() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getLayoutMarginTop()) : marginTop;
            marginStart = rxuiAttrs.getCurrentAttrs().getLayoutMarginStart() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getLayoutMarginStart()) : marginStart;
            marginBottom = rxuiAttrs.getCurrentAttrs().getLayoutMarginBottom() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getLayoutMarginBottom()) : marginBottom;
            marginEnd = rxuiAttrs.getCurrentAttrs().getLayoutMarginEnd() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getLayoutMarginEnd()) : marginEnd;
            padding = rxuiAttrs.getCurrentAttrs().getPadding() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getPadding()) : padding;
            paddingTop = rxuiAttrs.getCurrentAttrs().getPaddingTop() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getPaddingTop()) : paddingTop;
            paddingStart = rxuiAttrs.getCurrentAttrs().getPaddingStart() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getPaddingStart()) : paddingStart;
            paddingBottom = rxuiAttrs.getCurrentAttrs().getPaddingBottom() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getPaddingBottom()) : paddingBottom;
            paddingEnd = rxuiAttrs.getCurrentAttrs().getPaddingEnd() > 0? toPixelSize(res, rxuiAttrs.getCurrentAttrs().getPaddingEnd()) : paddingEnd;
            rxuiAttrs.getResponseAttrs().getAlignment();
        }

        // With no id, the view keeps whatever background it already has.
        if (bgId > 0) {
            view.setBackgroundResource(bgId);
        }

        // A single padding value wins on all four sides. Otherwise the per-side values are written
        // with 0 for any unset side, so earlier padding on the view is overwritten with zero.
        // Start and end follow the layout direction.
        if (padding > 0) {
            view.setPaddingRelative(padding, padding, padding, padding);
        } else {
            view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }

        // Minimum sizes are only written when positive; a zero leaves the view's existing minimum.
        if (minHeight > 0) {
            view.setMinimumHeight(minHeight);
        }

        if (minWidth > 0) {
            view.setMinimumWidth(minWidth);
        }


        // At most one animation runs, chosen by appear; both ids come from getResponseAttrs, and a
        // null from AnimationWrapper.load skips it.
        int appearAnim = rxuiAttrs.getResponseAttrs().getAppearAnim();
        int disappearAnim = rxuiAttrs.getResponseAttrs().getDisappearAnim();
        if (appear && appearAnim > 0) {
            AnimationWrapper appearAniWrapper = AnimationWrapper.load(view.getContext(), appearAnim);
            if (appearAniWrapper != null) {
                appearAniWrapper.start(view, null);
            }
        } else if (!appear && disappearAnim > 0) {
            AnimationWrapper disappearAniWrapper = AnimationWrapper.load(view.getContext(), disappearAnim);
            if (disappearAniWrapper != null) {
                disappearAniWrapper.start(view, null);
            }
        }

        // Two paths follow. When any margin is set, the params become MarginLayoutParams.
        // Otherwise only width and height are written into the params.
        ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
        if (margin > 0 || marginTop > 0 || marginStart > 0 ||
                marginBottom > 0 || marginEnd > 0 ) {
            if (viewLayoutParams == null) {
                viewLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Existing params that are not MarginLayoutParams are replaced by fresh WRAP_CONTENT
            // ones, which drops their size and any other fields unless width or height is set
            // below.
            ViewGroup.MarginLayoutParams layoutParams = viewLayoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) viewLayoutParams :
                    new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            viewLayoutParams = layoutParams;
            if (width != -3) {
                layoutParams.width = width;
            }
            if (height != -3) {
                layoutParams.height = height;
            }
            // A single margin sets all four sides. Otherwise each positive side is set and a side
            // with 0 keeps its current margin, unlike padding, which is zeroed.
            if (margin > 0) {
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
                layoutParams.topMargin = margin;
                layoutParams.bottomMargin = margin;
            } else {
                if (marginStart > 0) {
                    layoutParams.setMarginStart(marginStart);
                }
                if (marginEnd > 0) {
                    layoutParams.setMarginEnd(marginEnd);
                }
                if (marginTop > 0) {
                    layoutParams.topMargin = marginTop;
                }
                if (marginBottom > 0) {
                    layoutParams.bottomMargin = marginBottom;
                }
            }
            // Weight only affects LinearLayout.LayoutParams and is ignored for any other type;
            // here viewLayoutParams is the same object as layoutParams.
            if (weight > 0) {
                if (viewLayoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) viewLayoutParams).weight = weight;
                }
            }
            view.setLayoutParams(layoutParams);
        } else {
            // Without margins, params change only when width or height is set. Existing params are
            // edited in place, and missing params are created with WRAP_CONTENT for the unset
            // side. For example, a width of -1 and a height of -3 with no params give
            // LayoutParams(-1, -2).
            if (width != -3 || height != -3) {
                if (viewLayoutParams != null) {
                    if (width != -3) {
                        viewLayoutParams.width = width;
                    }
                    if (height != -3) {
                        viewLayoutParams.height = height;
                    }
                } else {
                    if (width == -3) {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    if (height == -3) {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    viewLayoutParams = new ViewGroup.LayoutParams(width, height);
                }
            }
            if (weight > 0) {
                if (viewLayoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) viewLayoutParams).weight = weight;
                }
            }
            // Params edited in place are still passed back through setLayoutParams, which makes
            // the view request a new layout; with no params and no size, nothing is set.
            if (viewLayoutParams != null) {
                view.setLayoutParams(viewLayoutParams);
            }
        }

        // Hover turns on only when appearing and canRespond passes on the current attrs; disappear
        // passes false, which reverses any started hover bundles.
        HoverModeAttrs hoverAttrs = rxuiAttrs.getHoverAttrs();
        if (hoverAttrs != null) {
            hoverAttrs.setResponse(view, appear && hoverAttrs.canRespond(rxuiAttrs.getCurrentAttrs()));
        }

        // Auto layout, requested either by the response attrs or by the style, runs
        // RelativeLayoutResponse with the same arguments.
        if (rxuiAttrs.getResponseAttrs().isAutoLayout() || (rxuiAttrs.getRxuiStyle() != null && rxuiAttrs.getRxuiStyle().hasAutoLayout())) {
            new RelativeLayoutResponse().apply(view, appear, rxuiAttrs);
        }

        // BannerResponse runs when the response listener reports banner adapt or when the style
        // has a responsive listener.
        if ((rxuiAttrs.getResponseAttrs().getResponsiveListener() != null && rxuiAttrs.getResponseAttrs().getResponsiveListener().isBannerAdapt())
                || (rxuiAttrs.getRxuiStyle() != null && rxuiAttrs.getRxuiStyle().hasResponsiveListener())) {
            new BannerResponse().apply(view, appear, rxuiAttrs);
        }
        return false;
    }

    /**
     * Resolves a dimension resource id to whole pixels with getDimensionPixelSize; a null res or
     * an id of 0 or below gives 0. When the lookup throws, a value from 1 to 99999 is taken as a
     * raw pixel count, so 48 gives 48, and larger values give 0.
     */
    public int toPixelSize(Resources res, int resId) {
        int value = 0;
        if (null != res && resId > 0) {
            try {
                value = res.getDimensionPixelSize(resId);
            } catch (Throwable t) {
                value = (resId > 0 && resId < 100000) ?
                        resId : value;
            }
        }
        return value;
    }
}
