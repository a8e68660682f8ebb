/*
 * Runnable that finishes setting up a Banners view once its first item can be measured. It first
 * fills still-unknown banner sizes from the first RecyclerView child and records the ViewPager
 * width. It then reads the responsive attributes of the given view and lets each attribute that is
 * set replace the matching field. After that it resolves the default type, applies dot visibility,
 * starts auto looping, lays out for portrait, and finally hands the view to the pattern listener
 * if one is set.
 */
package com.vivo.rxui.view.banner;

import android.content.res.Configuration;
import android.view.View;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrsUtil;
import com.vivo.rxui.util.LogUtils2;

public class BannerInitTask implements Runnable{
    private static final String TAG = "Banners";

    public final Banners banners;
    public final View view;

    public BannerInitTask(Banners banners,View view) {
        this.banners = banners;
        this.view = view;
    }

    @Override
    public void run() {
        LogUtils2.debugLog(TAG, "initRxuiAttr mRxuiAttrs");
        if (banners.recyclerView != null) {
            // Only the first child is measured; without a laid-out child the sizes keep their
            // current values, which may still be -1.
            View item = banners.recyclerView.getChildAt(0);
            LogUtils2.debugLog(TAG, "initRxuiAttr item=" + item);
            if (item != null) {
                // Here -1 marks a size not yet known, so a size already set is kept; the attribute
                // values below can still override it.
                banners.bannerHeight = banners.bannerHeight == -1 ? item.getHeight() : banners.bannerHeight;
                banners.bannerWidth = banners.bannerWidth == -1 ? item.getWidth() : banners.bannerWidth;
                banners.containerWidth = banners.viewPager.getWidth();
                LogUtils2.debugLog(TAG, "initRxuiAttr viewholder height=" + banners.bannerHeight + ",width=" + banners.bannerWidth
                        + ",mBannerContainerWidth=" + banners.containerWidth);
            }
        }
        banners.sizeAttrs   = RxuiAttrsUtil.getResponseAttrs(view);
        LogUtils2.debugLog(TAG, "initRxuiAttr mRxuiAttrs=" + banners.sizeAttrs);
        if (banners.sizeAttrs != null) {
            banners.rxuiAttrs = banners.sizeAttrs.getCurrentAttrs().getResponsiveListener();
            if (banners.rxuiAttrs == null) {
                LogUtils2.warnLog(TAG, "initBannerAttrs mBannerAttrs is null");
            } else {
                LogUtils2.debugLog(TAG, "initBannerAttrs start,mBannerAttrs=" + banners.rxuiAttrs.toString());
                // For this and the following numeric attributes, -1 means unset and keeps the
                // current value.
                banners.itemNum = banners.rxuiAttrs.getBannerItemNum() == -1 ? banners.itemNum : banners.rxuiAttrs.getBannerItemNum();
                try {
                    // Width and height attributes are dimension resource ids resolved to pixels; a
                    // failed lookup is logged and leaves whatever value was assigned before it.
                    banners.bannerWidth = banners.rxuiAttrs.getBannerWidth() == -1 ? banners.bannerWidth
                            : banners.mContext.getResources().getDimensionPixelSize(banners.rxuiAttrs.getBannerWidth());
                    banners.bannerHeight = banners.rxuiAttrs.getBannerHeight() == -1 ? banners.bannerHeight
                            : banners.mContext.getResources().getDimensionPixelSize(banners.rxuiAttrs.getBannerHeight());
                } catch (Exception exception) {
                    LogUtils2.logErrorWithThrowable(TAG, "initBannerAttrs BannerHeightAndHeight error:", exception);
                }

                // Resolved only after the item count and sizes are final, so it runs with the
                // attribute overrides already in place.
                banners.defaultType = banners.resolveDefaultType();
                LogUtils2.debugLog(TAG,"initBannerAttrs type="+ banners.defaultType);

                // The boolean attribute can only switch dots on: false keeps the current field, so
                // an earlier true is not cleared here.
                banners.dotsVisible = banners.rxuiAttrs.isShowDots() ? banners.rxuiAttrs.isShowDots() : banners.dotsVisible;
                banners.dotCount = banners.rxuiAttrs.getDotsCount() == -1 ? banners.dotCount : banners.rxuiAttrs.getDotsCount();
                banners.focusedDot = banners.rxuiAttrs.getFocusDotRef() == -1 ? banners.focusedDot : banners.rxuiAttrs.getFocusDotRef();
                banners.normalDot = banners.rxuiAttrs.getNormalDotRef()  == -1 ? banners.normalDot : banners.rxuiAttrs.getNormalDotRef();
                // Spacing uses 0 rather than -1 as its unset marker.
                banners.itemSpacing = banners.rxuiAttrs.getBannerItemMargin() == 0 ? banners.itemSpacing : banners.rxuiAttrs.getBannerItemMargin();
                try {
                    // Dot width, height and margin are all resolved as dimension resources once
                    // either width or height is set; any lookup failure skips setItemLayoutParams
                    // entirely.
                    if (banners.rxuiAttrs.getDotWidth() != -1 || banners.rxuiAttrs.getDotHeight() != -1) {
                        banners.setItemLayoutParams(banners.mContext.getResources().getDimensionPixelSize(banners.rxuiAttrs.getDotWidth()),
                                banners.mContext.getResources().getDimensionPixelSize(banners.rxuiAttrs.getDotHeight()),
                                banners.mContext.getResources().getDimensionPixelSize(banners.rxuiAttrs.getDotMargin()),
                                banners.mContext.getResources().getDimensionPixelSize(banners.rxuiAttrs.getDotMargin()),
                                -1, -1);
                    }
                } catch (Exception exception) {
                    LogUtils2.logErrorWithThrowable(TAG, "initBannerAttrs setDotsParams error:", exception);
                }

                // As with dots, the attribute can turn auto looping on but not off.
                banners.autoLoop = banners.rxuiAttrs.isAutoLoop() ? banners.rxuiAttrs.isAutoLoop() : banners.autoLoop;
                banners.autoLoopDelay = banners.rxuiAttrs.getLoopDuration() == -1 ? banners.autoLoopDelay : banners.rxuiAttrs.getLoopDuration();
                banners.setDotsVisible(banners.dotsVisible);
                banners.startAutoLoop();
                banners.applyLayout(Configuration.ORIENTATION_PORTRAIT);
            }
            // The pattern listener runs whenever attributes were found, even when the responsive
            // listener was null and the block above was skipped.
            LogUtils2.debugLog(TAG, "initRxuiAttr mDefaultBannerTypeStrategy=" + banners.patternListener);
            if (banners.patternListener != null) {
                // the strategy works on the view this task was created for
                banners.patternListener.resolveBannerType((Banners) view, banners.deviceInfo);
            }
        }
    }
}
