/*
 * Keeps a plain SeekBar as a child from construction on, and picks the backend for each call from
 * two fields: hasDelegate, which is true when gearSeekbar or absSeekbarNewStyle is non-null, and
 * useNewStyle. Change listeners are wrapped so every event reaches a GearSeekbarChangeListener
 * with this wrapper as its source, whichever seekbar raised it. Tick count, tick level and tick
 * description calls on the plain SeekBar go through reflection and swallow any Exception. Toast,
 * anchor, stick, immediate-change and refresh settings reach only absSeekbarNewStyle and are
 * dropped in every other case.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.util.List;

/**
 * Wraps one of three seekbars and routes each call to it. If either TorviRia seekbar is set,
 * useNewStyle picks absSeekbarNewStyle over gearSeekbar; otherwise the plain SeekBar is used.
 * Calls with no plain SeekBar equivalent do nothing in that case.
 */
public class VGearSeekbarCompat extends RelativeLayout {
    /**
     * Kept so that setThumbColor can resolve color resource IDs.
     */
    private Context context;
    private VGearSeekbar gearSeekbar;
    private VAbsSeekbarNewStyle absSeekbarNewStyle;
    /**
     * Read once, when the view is constructed.
     */
    private float romVersion;
    private SeekBar seekBar;
    private boolean followSystemColor = false;
    /**
     * Only consulted when hasDelegate is true: true routes to absSeekbarNewStyle, false to
     * gearSeekbar. With false, most routing methods call gearSeekbar directly, so that combination
     * requires gearSeekbar to be non-null.
     */
    private boolean useNewStyle = false;

    /**
     * Builds the toast text from the current progress and max; only the new-style seekbar ever
     * receives one.
     */
    public interface ToastTextProvider {
        String formatToastText(int progress, int max);
    }

    /**
     * One callback type for all three backends, so callers need not know which seekbar is active.
     */
    public interface GearSeekbarChangeListener {
        void onStartTrackingTouch2(VGearSeekbarCompat seekBar);

        void onProgressChanged2(VGearSeekbarCompat seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch2(VGearSeekbarCompat seekBar);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    /**
     * Both constructors run this, so the plain SeekBar exists in every case; it fills the
     * wrapper's width and takes its own height.
     */
    private void initContext(Context context2) {
        this.context = context2;
        this.romVersion = VRomVersionUtils.getMergedRomVersion(context2);
        this.seekBar = new SeekBar(context2);
        addView(this.seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // True when one of the TorviRia seekbars is used instead of the plain SeekBar.
    private boolean hasDelegate() {
        return (this.gearSeekbar == null && this.absSeekbarNewStyle == null) ? false : true;
    }

    /**
     * There is no plain SeekBar branch, so without a delegate the flag is silently dropped.
     */
    public void setFollowSystemColor(boolean z) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setFollowSystemColor(z);
            } else {
                this.gearSeekbar.setFollowSystemColor(z);
            }
        }
    }

    /**
     * Forwards to the delegate's setFollowSystemTalkback. The null check only logs, because
     * hasDelegate can be true with only absSeekbarNewStyle set while useNewStyle is false.
     */
    public void setFollowSystemCallback(boolean z) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setFollowSystemTalkback(z);
            } else if (this.gearSeekbar == null) {
                VLogUtils.d("VGearSeekbarCompat", "setFollowSystemCallback mVGearSeekbar is null");
            } else {
                this.gearSeekbar.setFollowSystemTalkback(z);
            }
        }
    }

    /**
     * Uses the same routing and logging as setFollowSystemCallback; the plain SeekBar gets no
     * callback.
     */
    public void setSeekbarTalkbackCallback(TalkbackCallback talkbackCallback) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setSeekBarTalkCallback(talkbackCallback);
            } else if (this.gearSeekbar == null) {
                VLogUtils.d("VGearSeekbarCompat", "setSeekbarTalkbackCallback mVGearSeekbar is null");
            } else {
                this.gearSeekbar.setSeekBarTalkCallback(talkbackCallback);
            }
        }
    }

    /**
     * The listener is attached only to the backend chosen at call time. If the delegate fields or
     * useNewStyle change afterwards, the new backend has no listener until this is called again. A
     * null listener still installs an adapter whose callbacks do nothing, which in effect silences
     * events.
     */
    public void setOnSeekBarChangeListener(GearSeekbarChangeListener listener) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                // The new-style callbacks are named onStartTracking and onStopTracking; each is
                // mapped to the matching method of the listener.
                this.absSeekbarNewStyle.setOnSeekBarChangeListener(new VAbsSeekbarNewStyle.ProgressChangeListener() {
                    @Override
                    public void onProgressChanged(VAbsSeekbarNewStyle seekBar, int progress, boolean fromUser) {
                        if (listener != null) {
                            listener.onProgressChanged2(VGearSeekbarCompat.this, progress, fromUser);
                        }
                    }

                    @Override
                    public void onStartTracking(VAbsSeekbarNewStyle seekBar) {
                        if (listener != null) {
                            listener.onStartTrackingTouch2(VGearSeekbarCompat.this);
                        }
                    }

                    @Override
                    public void onStopTracking(VAbsSeekbarNewStyle seekBar) {
                        if (listener != null) {
                            listener.onStopTrackingTouch2(VGearSeekbarCompat.this);
                        }
                    }
                });
            } else {
                // The progress and fromUser values pass through unchanged; only the source seekbar
                // is replaced by this wrapper.
                this.gearSeekbar.setOnSeekBarChangeListener(new VAbsSeekbar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(VAbsSeekbar seekBar, int progress, boolean fromUser) {
                        if (listener != null) {
                            listener.onProgressChanged2(VGearSeekbarCompat.this, progress, fromUser);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(VAbsSeekbar seekBar) {
                        if (listener != null) {
                            listener.onStartTrackingTouch2(VGearSeekbarCompat.this);
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(VAbsSeekbar seekBar) {
                        if (listener != null) {
                            listener.onStopTrackingTouch2(VGearSeekbarCompat.this);
                        }
                    }
                });
            }
        } else {
            // Without a delegate, events come from the child created in initContext.
            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (listener != null) {
                        listener.onProgressChanged2(VGearSeekbarCompat.this, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (listener != null) {
                        listener.onStartTrackingTouch2(VGearSeekbarCompat.this);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (listener != null) {
                        listener.onStopTrackingTouch2(VGearSeekbarCompat.this);
                    }
                }
            });
        }
    }

    /**
     * Reads from the same backend that setProgress writes to, so a value set here reads back
     * consistently while the routing fields stay unchanged.
     */
    public int getProgress() {
        if (hasDelegate()) {
            return this.useNewStyle ? this.absSeekbarNewStyle.getProgress() : this.gearSeekbar.getProgress();
        }
        return this.seekBar.getProgress();
    }

    public void setProgress(int progress) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setProgress(progress);
            } else {
                this.gearSeekbar.setProgress(progress);
            }
        } else {
            this.seekBar.setProgress(progress);
        }
    }

    public void setThumb(Drawable drawable) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setThumb(drawable);
            } else {
                this.gearSeekbar.setThumb(drawable);
            }
        } else {
            this.seekBar.setThumb(drawable);
        }
    }

    public Drawable getThumb() {
        if (hasDelegate()) {
            return this.useNewStyle ? this.absSeekbarNewStyle.getThumb() : this.gearSeekbar.getThumb();
        }
        return this.seekBar.getThumb();
    }

    public int getThumbOffset() {
        if (hasDelegate()) {
            return this.useNewStyle ? this.absSeekbarNewStyle.getThumbOffset() : this.gearSeekbar.getThumbOffset();
        }
        return this.seekBar.getThumbOffset();
    }

    public void setThumbOffset(int offset) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setThumbOffset(offset);
            } else {
                this.gearSeekbar.setThumbOffset(offset);
            }
        } else {
            this.seekBar.setThumbOffset(offset);
        }
    }

    /**
     * Takes a color resource ID and resolves it to a color value first. The new style takes two
     * thumb colors and gets the same value for both. With no delegate, nothing changes.
     */
    public void setThumbColor(int colorRes) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setThumbColors(VResUtils.getColor(this.context, colorRes), VResUtils.getColor(this.context, colorRes));
            } else {
                this.gearSeekbar.setThumbColor(VResUtils.getColor(this.context, colorRes));
            }
        }
    }

    /**
     * The same as setThumbColor, but with an already resolved color value, so no resource lookup
     * is done.
     */
    public void setThumbColorInt(int colorValue) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setThumbColors(colorValue, colorValue);
            } else {
                this.gearSeekbar.setThumbColor(colorValue);
            }
        }
    }

    public void setTickCount(int tickCount) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setTickCount(tickCount);
            } else {
                this.gearSeekbar.setTickCount(tickCount);
            }
        } else {
            // The plain SeekBar only has this method on some ROMs.
            try {
                // The lookup needs an exact setTickCount(int) signature; if the method is missing
                // or the call throws, the exception is swallowed and the call does nothing.
                this.seekBar.getClass().getMethod("setTickCount", new Class[] { Integer.TYPE }).invoke(this.seekBar, new Object[] { Integer.valueOf(tickCount) });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Starts at 0, so a plain SeekBar with no getCurrentTickLevel method, or one whose call fails,
     * reports level 0.
     */
    public int getCurrentTickLevel() {
        int level = 0;
        if (hasDelegate()) {
            return this.useNewStyle ? this.absSeekbarNewStyle.getCurrentTickLevel() : this.gearSeekbar.getCurrentTickLevel();
        }
        try {
            // If the method returns null, unboxing throws inside the try, and the method still
            // returns 0.
            level = ((Integer) this.seekBar.getClass().getMethod("getCurrentTickLevel", new Class[0]).invoke(this.seekBar, new Object[0])).intValue();
        } catch (Exception e) {
        }
        return level;
    }

    public void setCurrentTickLevel(int tickLevel) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setCurrentTickLevel(tickLevel);
            } else {
                // The gear seekbar's setter takes an extra flag, and this passes false for it.
                this.gearSeekbar.setTickLevel(tickLevel, false);
            }
        } else {
            try {
                this.seekBar.getClass().getMethod("setCurrentTickLevel", new Class[] { Integer.TYPE }).invoke(this.seekBar, new Object[] { Integer.valueOf(tickLevel) });
            } catch (Exception e) {
            }
        }
    }

    public void setTickMark(Drawable tickMark) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setTickMark(tickMark);
            } else {
                this.gearSeekbar.setTickMark(tickMark);
            }
        } else if (Build.VERSION.SDK_INT >= 24) {
            this.seekBar.setTickMark(tickMark);
        }
    }

    public void setTickContentDes(List<String> descs) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setTickContentDes(descs);
            } else {
                this.gearSeekbar.setTickContentDes(descs);
            }
        } else {
            try {
                // The reflective lookup matches the parameter type List exactly, so a method
                // declared with another collection type is not found.
                this.seekBar.getClass().getMethod("setTickContentDes", new Class[] { List.class }).invoke(this.seekBar, new Object[] { descs });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns whichever view currently handles calls; both delegates are ProgressBar subclasses,
     * so callers can use the common ProgressBar API on the result.
     */
    public ProgressBar getProgressBar() {
        if (hasDelegate()) {
            return this.useNewStyle ? this.absSeekbarNewStyle : this.gearSeekbar;
        }
        return this.seekBar;
    }

    /**
     * Toast settings exist only on the new style; in the other two cases the value is dropped.
     */
    public void setToastColor(int color) {
        if (hasDelegate() && this.useNewStyle) {
            this.absSeekbarNewStyle.setToastColor(color);
        }
    }

    public void setToastTextColor(int color) {
        if (hasDelegate() && this.useNewStyle) {
            this.absSeekbarNewStyle.setToastTextColor(color);
        }
    }

    public void setToastListener(ToastTextProvider listener) {
        // Because null returns early, this method cannot clear a provider that was set earlier.
        if (listener == null) {
            return;
        }
        if (hasDelegate() && this.useNewStyle) {
            this.absSeekbarNewStyle.setToastListener(listener);
        }
    }

    /**
     * Shorthand for setAnchor with keepCustomAnchor false.
     */
    public void setCustomAnchor(ViewGroup anchor) {
        setAnchor(anchor, false);
    }

    public void setToastLeftPadding(int padding) {
        if (hasDelegate() && this.useNewStyle) {
            this.absSeekbarNewStyle.setToastLeftPadding(padding);
        }
    }

    public void setToastRightPadding(int padding) {
        if (hasDelegate() && this.useNewStyle) {
            this.absSeekbarNewStyle.setToastRightPadding(padding);
        }
    }

    /**
     * Passes keepCustomAnchor through to the new-style seekbar unchanged.
     */
    public void setAnchor(ViewGroup anchor, boolean keepCustomAnchor) {
        if (hasDelegate() && this.useNewStyle) {
            this.absSeekbarNewStyle.setToastAnchor(anchor, keepCustomAnchor);
        }
    }

    /**
     * Goes to either delegate; the plain SeekBar has no equivalent.
     */
    public void setBroadcastComponentName(String broadcastComponentName) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setBroadcastComponentName(broadcastComponentName);
            } else {
                this.gearSeekbar.setBroadcastComponentName(broadcastComponentName);
            }
        }
    }

    public void setAnimDistance(int offset) {
        // Only the gear seekbar supports this, so the method checks for null itself before calling
        // it.
        if (hasDelegate() && !this.useNewStyle && this.gearSeekbar != null) {
            this.gearSeekbar.setAnimDistance(offset);
        }
    }

    /**
     * Without a delegate, the plain SeekBar stays touchable whatever is passed.
     */
    public void setTouchable(boolean isTouchable) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setTouchable(isTouchable);
            } else {
                this.gearSeekbar.setTouchable(isTouchable);
            }
        }
    }

    public void setProgressChangeImmediately(boolean changeImmediately) {
        if (hasDelegate() && this.useNewStyle) {
            this.absSeekbarNewStyle.setProgressChangeImmediately(changeImmediately);
        }
    }

    /**
     * SeekbarOptions goes to either delegate; without one, it is dropped.
     */
    public void setCustomLogicListener(SeekbarOptions listener) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setCustomLogicListener(listener);
            } else {
                this.gearSeekbar.setCustomLogicListener(listener);
            }
        }
    }

    public void setEnableStick(boolean enableStick) {
        if (hasDelegate() && this.useNewStyle) {
            this.absSeekbarNewStyle.setEnableStick(enableStick);
        }
    }

    /**
     * Takes a color value, not a resource ID, unlike setThumbColor.
     */
    public void setTickMarkColor(int color) {
        if (hasDelegate()) {
            if (this.useNewStyle) {
                this.absSeekbarNewStyle.setTickMarkColor(color);
            } else {
                this.gearSeekbar.setTickMarkColor(color);
            }
        }
    }

    /**
     * Applies only to the new style, so gear and plain seekbars ignore it.
     */
    public void setAllowRefreshColorWhenAttach(boolean allow) {
        if (hasDelegate() && this.useNewStyle) {
            this.absSeekbarNewStyle.setAllowRefreshColorWhenAttach(allow);
        }
    }
}
