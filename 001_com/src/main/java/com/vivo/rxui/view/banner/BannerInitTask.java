package com.vivo.rxui.view.banner;

import android.content.res.Configuration;
import android.view.View;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrsUtil;
import com.vivo.rxui.util.LogUtils2;

/**
 * Copies the laid-out banner size and the responsive attributes into the Banners instance. Child
 * sizes read 0 until layout has run.
 */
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
            View item = banners.recyclerView.getChildAt(0);
            LogUtils2.debugLog(TAG, "initRxuiAttr item=" + item);
            if (item != null) {
                // -1 marks an unset size; only then is the first child's measured size used.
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
            banners.rxuiAttrs = banners.sizeAttrs.getCurrentAttrs().getBannerAttrs();
            if (banners.rxuiAttrs == null) {
                LogUtils2.warnLog(TAG, "initBannerAttrs mBannerAttrs is null");
            } else {
                LogUtils2.debugLog(TAG, "initBannerAttrs start,mBannerAttrs=" + banners.rxuiAttrs.toString());
                // From here on, -1 from the attributes keeps the current value.
                banners.itemNum = banners.rxuiAttrs.getItemNum() == -1 ? banners.itemNum : banners.rxuiAttrs.getItemNum();
                try {
                    // Resource sizes override the measured ones. If the width lookup throws, the
                    // height is left unchanged too.
                    banners.bannerWidth = banners.rxuiAttrs.getBannerWidthRes() == -1 ? banners.bannerWidth
                            : banners.mContext.getResources().getDimensionPixelSize(banners.rxuiAttrs.getBannerWidthRes());
                    banners.bannerHeight = banners.rxuiAttrs.getBannerHeightRes() == -1 ? banners.bannerHeight
                            : banners.mContext.getResources().getDimensionPixelSize(banners.rxuiAttrs.getBannerHeightRes());
                } catch (Exception exception) {
                    LogUtils2.logErrorWithThrowable(TAG, "initBannerAttrs BannerHeightAndHeight error:", exception);
                }

                banners.defaultType = banners.resolveDefaultType();
                LogUtils2.debugLog(TAG,"initBannerAttrs type="+ banners.defaultType);

                // Attributes can only switch dots on; false keeps the current setting. Auto loop
                // below works the same way.
                banners.dotsVisible = banners.rxuiAttrs.isDotsVisible() ? banners.rxuiAttrs.isDotsVisible() : banners.dotsVisible;
                banners.dotCount = banners.rxuiAttrs.getDotCount() == -1 ? banners.dotCount : banners.rxuiAttrs.getDotCount();
                banners.focusedDot = banners.rxuiAttrs.getFocusedDot() == -1 ? banners.focusedDot : banners.rxuiAttrs.getFocusedDot();
                banners.normalDot = banners.rxuiAttrs.getNormalDot()  == -1 ? banners.normalDot : banners.rxuiAttrs.getNormalDot();
                // Spacing uses 0, not -1, as its unset marker.
                banners.itemSpacing = banners.rxuiAttrs.getItemSpacing() == 0 ? banners.itemSpacing : banners.rxuiAttrs.getItemSpacing();
                try {
                    // All four dimensions are resolved once either width or height is set. Any
                    // failed lookup skips setItemLayoutParams entirely.
                    if (banners.rxuiAttrs.getDotWidthRes() != -1 || banners.rxuiAttrs.getDotHeightRes() != -1) {
                        banners.setItemLayoutParams(banners.mContext.getResources().getDimensionPixelSize(banners.rxuiAttrs.getDotWidthRes()),
                                banners.mContext.getResources().getDimensionPixelSize(banners.rxuiAttrs.getDotHeightRes()),
                                banners.mContext.getResources().getDimensionPixelSize(banners.rxuiAttrs.getDotSpacingRes()),
                                banners.mContext.getResources().getDimensionPixelSize(banners.rxuiAttrs.getDotSpacingRes()),
                                -1, -1);
                    }
                } catch (Exception exception) {
                    LogUtils2.logErrorWithThrowable(TAG, "initBannerAttrs setDotsParams error:", exception);
                }

                banners.autoLoop = banners.rxuiAttrs.isAutoLoop() ? banners.rxuiAttrs.isAutoLoop() : banners.autoLoop;
                banners.autoLoopDelay = banners.rxuiAttrs.getAutoLoopDelay() == -1 ? banners.autoLoopDelay : banners.rxuiAttrs.getAutoLoopDelay();
                // Applied only after every field above is set. Layout is always applied as
                // portrait here.
                banners.setDotsVisible(banners.dotsVisible);
                banners.startAutoLoop();
                banners.applyLayout(Configuration.ORIENTATION_PORTRAIT);
            }
            LogUtils2.debugLog(TAG, "initRxuiAttr mDefaultBannerTypeStrategy=" + banners.patternListener);
            // Runs whenever attributes were found, even if the banner attributes were null. The
            // cast needs the task's view to be a Banners instance.
            if (banners.patternListener != null) {
                // the strategy works on the view this task was created for
                banners.patternListener.resolveBannerType((Banners) view, banners.deviceInfo);
            }
        }
    }
}
