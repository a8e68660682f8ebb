/*
 * Hosts one seek bar chosen when createSeekbar runs: a platform SeekBar with a system style when
 * the merged ROM version is below 14 and the light style is requested, otherwise a
 * VProgressSeekbar. Each public method forwards to whichever bar exists, checking vigourSeekbar
 * first, and features only VProgressSeekbar has are dropped when the platform bar is in use.
 * createSeekbar or createDefaultSeekbar must run before any other call, because the fallback
 * branches dereference plainSeekbar, which is null until then. The last vigour style is kept so
 * setThumb can reapply it.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class VProgressSeekbarCompat extends RelativeLayout {
    private Context context;
    /**
     * Read once in init; createSeekbar compares it with 14 to choose the bar type.
     */
    private float mergedRomVersion;
    private boolean lightStyle = false;
    private VProgressSeekbar vigourSeekbar;
    private SeekBar plainSeekbar;
    /**
     * Last value passed to setVigourStyle; setThumb reapplies it after the thumb changes.
     */
    private boolean vigourStyle = false;
    /**
     * Gates the reflective setVigourStyle call on the platform bar to 13 and above.
     */
    private float currentRomVersion;

    public VProgressSeekbarCompat(Context context) {
        super(context);
        init(context);
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        currentRomVersion = VRomVersionUtils.getCurrentRomVersion();
    }

    public void createDefaultSeekbar(boolean lightStyle) {
        createSeekbar(lightStyle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Can be called again to rebuild, since removeAllViews drops the old child first. The platform
     * branch clears vigourSeekbar so forwarding switches to plainSeekbar. The other branch
     * replaces vigourSeekbar and leaves plainSeekbar as it was, which forwarding ignores because
     * vigourSeekbar is checked first. Exceptions are logged, not rethrown.
     */
    public void createSeekbar(boolean lightStyle, int width, int height) {
        this.lightStyle = lightStyle;
        removeAllViews();
        try {
            // ROM 14 以下且为 light 样式时使用系统 SeekBar
            if (mergedRomVersion < 14.0f && this.lightStyle) {
                // Looks up a style by name in the system package. A result of 0 means it was not
                // found, and the library's own seek bar style is used instead.
                int id = VResUtils.getIdentifier(context, "vivo:style/Widget.Vigour.SeekBar.Light", "null", "vivo");
                if (id == 0) {
                    id = R.style.Widget_TorviRia_SeekBar;
                }
                vigourSeekbar = null;
                plainSeekbar = new SeekBar(context, null, 0, id);
                this.addView(plainSeekbar, new ViewGroup.LayoutParams(width, height));
            } else {
                vigourSeekbar = new VProgressSeekbar(context, null, 0, R.style.Widget_TorviRia_SeekBar);
                this.addView(vigourSeekbar, new ViewGroup.LayoutParams(width, height));
                // Runs after the bar is added, passing 0 to VReflectionUtils.setNightMode for the
                // new bar.
                VReflectionUtils.setNightMode(vigourSeekbar, 0);
            }
        } catch (Exception e) {
            VLogUtils.e("VProgressSeekbarCompat", "vprogressSeekbar init error:" + e.getMessage());
        }
    }

    /**
     * Decides every forward. It is false before any createSeekbar call and after the platform
     * branch, and true after the other branch.
     */
    private boolean hasVigourSeekbar() {
        return vigourSeekbar != null;
    }

    public interface ToastTextFormatter {
        String format(int progress);
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(VProgressSeekbarCompat seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VProgressSeekbarCompat seekBar);

        void onStopTrackingTouch(VProgressSeekbarCompat seekBar);
    }

    @Deprecated
    public void setFollowSystemColorLegacy(boolean isFollow) {
        // Same as setFollowSystemColor.
        setFollowSystemColor(isFollow);
    }

    public void setFollowSystemColor(boolean isFollow) {
        // Has no effect on the platform bar; the same holds for each setter below that checks only
        // hasVigourSeekbar.
        if (hasVigourSeekbar()) {
            vigourSeekbar.setFollowSystemColor(isFollow);
        }
    }

    public void setOnSeekBarChangeListener(OnProgressChangeListener listener) {
        // The inner bar's callbacks are wrapped so listeners receive this compat view rather than
        // the inner bar. The null check runs at callback time, so passing null installs a wrapper
        // that does nothing instead of removing the old listener.
        if (hasVigourSeekbar()) {
            vigourSeekbar.setOnSeekBarChangeListener(new VigourSeekbar.OnSeekbarChangeListener() {
                @Override
                public void onProgressChanged(VigourSeekbar seekBar, int progress, boolean fromUser) {
                    if (listener != null) {
                        listener.onProgressChanged(VProgressSeekbarCompat.this, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(VigourSeekbar seekBar) {
                    if (listener != null) {
                        listener.onStartTrackingTouch(VProgressSeekbarCompat.this);
                    }
                }

                @Override
                public void onStopTrackingTouch(VigourSeekbar seekBar) {
                    if (listener != null) {
                        listener.onStopTrackingTouch(VProgressSeekbarCompat.this);
                    }
                }
            });
        } else {
            plainSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (listener != null) {
                        listener.onProgressChanged(VProgressSeekbarCompat.this, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (listener != null) {
                        listener.onStartTrackingTouch(VProgressSeekbarCompat.this);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (listener != null) {
                        listener.onStopTrackingTouch(VProgressSeekbarCompat.this);
                    }
                }
            });
        }
    }

    public int getProgress() {
        if (hasVigourSeekbar()) {
            return vigourSeekbar.getProgress();
        } else {
            return plainSeekbar.getProgress();
        }
    }

    public void setProgress(int progress) {
        if (hasVigourSeekbar()) {
            // The non-platform bar is set through setProgressFromUser with all three flags false;
            // the platform bar uses plain setProgress.
            vigourSeekbar.setProgressFromUser(progress, false, false, false);
        } else {
            plainSeekbar.setProgress(progress);
        }
    }

    public void setThumb(Drawable drawable) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setThumb(drawable);
        } else {
            plainSeekbar.setThumb(drawable);
        }
        // Reapplies the stored vigour style after the thumb is replaced; for VProgressSeekbar this
        // also runs refreshStyle first.
        setVigourStyle(vigourStyle);
    }

    public Drawable getThumb() {
        if (hasVigourSeekbar()) {
            return vigourSeekbar.getThumb();
        } else {
            return plainSeekbar.getThumb();
        }
    }

    public int getThumbOffset() {
        if (hasVigourSeekbar()) {
            return vigourSeekbar.getThumbOffset();
        } else {
            return plainSeekbar.getThumbOffset();
        }
    }

    public void setThumbOffset(int thumbOffset) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setThumbOffset(thumbOffset);
        } else {
            plainSeekbar.setThumbOffset(thumbOffset);
        }
    }

    public void setThumbColor(int color) {
        setThumbColors(color, color);
    }

    public void setThumbColors(int color, int color2) {
        if (hasVigourSeekbar()) {
            // Both arguments are color resource ids resolved with getResources().getColor, so
            // color ints belong in setThumbColorInts instead.
            vigourSeekbar.setThumbGradientColors(getResources().getColor(color), getResources().getColor(color2));
        }
    }

    public void setThumbTriColors(int color, int color2, int color3) {
        if (hasVigourSeekbar()) {
            // These are also resource ids, resolved into three colors before being forwarded.
            vigourSeekbar.setThumbColors(getResources().getColor(color), getResources().getColor(color2), getResources().getColor(color3));
        }
    }

    public void setThumbColorInt(int color) {
        setThumbColorInts(color, color);
    }

    public void setThumbColorInts(int color, int color2) {
        if (hasVigourSeekbar()) {
            // Takes color ints directly, unlike setThumbColors.
            vigourSeekbar.setThumbGradientColors(color, color2);
        }
    }

    public void setEnableBackgroundCorner(boolean enableBackground) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setEnableBackgroundCorner(enableBackground);
        }
    }

    public void setUseDisableAlpha(boolean useDisableAlpha) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setUseDisableAlpha(useDisableAlpha);
        }
    }

    public void setVigourStyle(boolean isVigourStyle) {
        // Stored before forwarding, so the value survives later setThumb calls even on the
        // platform bar.
        vigourStyle = isVigourStyle;
        if (hasVigourSeekbar()) {
            vigourSeekbar.refreshStyle();
            vigourSeekbar.setVigourStyle(isVigourStyle);
        } else {
            if (currentRomVersion >= 13.0f) {
                try {
                    // Asks the platform SeekBar's class for a public setVigourStyle(boolean).
                    // Where no such method exists, the exception is ignored and the call has no
                    // effect.
                    plainSeekbar.getClass().getMethod("setVigourStyle",boolean.class).invoke(plainSeekbar, isVigourStyle);
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    /**
     * Returns the live inner bar for direct access, or null if createSeekbar never ran.
     */
    public ProgressBar getProgressBar() {
        if (hasVigourSeekbar()) {
            return vigourSeekbar;
        } else {
            return plainSeekbar;
        }
    }

    public void setToastColor(int color) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setToastColor(color);
        }
    }

    public void setToastTextColor(int color) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setToastTextColor(color);
        }
    }

    public void setToastListener(ToastTextFormatter listener) {
        // A null formatter is ignored, so this method cannot clear a formatter that was already
        // set.
        if (listener != null && hasVigourSeekbar()) {
            vigourSeekbar.setToastListener(listener);
        }
    }

    public void setTickProgress(int[] nodeProgresses) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setTickProgress(nodeProgresses);
        }
    }

    public void setCustomAnchor(ViewGroup group) {
        // Same as setAnchorGroup with ignoreDuplicates set to false.
        setAnchorGroup(group, false);
    }

    public void setAnchorGroup(ViewGroup group, boolean ignoreDuplicates) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setAnchorView(group, ignoreDuplicates);
        }
    }

    public void setToastLeftPadding(int leftPadding) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setToastLeftPadding(leftPadding);
        }
    }

    public void setToastRightPadding(int rightPadding) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setToastRightPadding(rightPadding);
        }
    }

    public void setFollowSystemCallback(boolean isFollow) {
        if (hasVigourSeekbar()) {
            // Forwards to setFollowSystemTalkback on the inner bar.
            vigourSeekbar.setFollowSystemTalkback(isFollow);
        }
    }

    public void setSeekbarTalkbackCallback(TalkbackCallback callback) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setTalkbackCallback(callback);
        }
    }

    public void setMinSlidingValue(int minSlidingValue) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setMinSlidingValue(minSlidingValue);
        }
    }


    public void setBroadcastComponentName(String broadcastComponentName) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setBroadcastComponentName(broadcastComponentName);
        }
    }

    public void setNeedMinSlidingValue(boolean needMinSlidingValue) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setNeedMinSlidingValue(needMinSlidingValue);
        }
    }

    public void setCalculateMode(int calculateMode) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setCalculateMode(calculateMode);
        }
    }

    public void setUseAllCallbackForAccessibility(boolean useAllCallbackForAccessibility) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setUseAllCallbackForAccessibility(useAllCallbackForAccessibility);
        }
    }

    public void setTouchable(boolean touchable) {
        // Only VProgressSeekbar receives this; the platform bar stays touchable.
        if (hasVigourSeekbar()) {
            vigourSeekbar.setTouchable(touchable);
        }
    }

    public void setProgressChangeImmediately(boolean progressChangeImmediately) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setProgressChangeImmediately(progressChangeImmediately);
        }
    }

    public void setAllowRefreshColorWhenAttach(boolean isAllowRefresh) {
        if (hasVigourSeekbar()) {
            vigourSeekbar.setAllowRefreshColorWhenAttach(isAllowRefresh);
        }
    }
}
