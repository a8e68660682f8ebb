/*
 * Implements a two-state preference that keeps a checked flag and mirrors it into a loading switch
 * widget bound from a list item view. For each change it chooses between notifying and rebinding
 * directly or driving the switch's animated path. Binding goes through d(View), which refreshes
 * the click mode with e() and then calls a(VListContent) to configure the switch and install a
 * listener that feeds switch changes into d(View, boolean). Field a holds the preference's state,
 * e holds the last state the switch reported, and i selects whether taps on the whole item drive
 * the toggle. While attached, a content observer re-runs e() shortly after the secure
 * enabled-accessibility-services setting changes, and the checked state round-trips through
 * SavedState.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.components.switches.d_2;
import com.torviria.widget.listitem.VListContent;

/**
 * A base class for {@link Preference} objects that are two-state options.
 */
public abstract class TwoStatePreference extends Preference {

    protected boolean a;//checked state
    protected boolean e;//last checked state reported by the switch
    private boolean aq;//whether the checked state has been set once
    private boolean ar;//disable dependents while checked instead of while unchecked

    private CharSequence ao;//summary shown when checked
    private CharSequence ap;//summary shown when unchecked

    protected CharSequence j;//accessibility text for the checked state
    protected CharSequence k;//accessibility text for the unchecked state
    /**
     * Reused builder for the content description; every user empties it with setLength(0) after
     * reading it, so each call starts from an empty buffer.
     */
    private StringBuilder av;

    private View aw;
    private ContentObserver ax;
    private VMoveBoolButton at;
    protected VLoadingMoveBoolButton g;
    protected boolean f = true;
    protected boolean h = true;
    protected boolean i = false;//item click or accessibility services handle the toggle
    private VMoveBoolButton.b_2 as;
    private int au = -1;//wait type

    public TwoStatePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Plain view that is never shown: i() and e_() read tags from it, and its context reaches
        // the content resolver for observer registration.
        aw = new View(context);
        j = VResUtils.getString(context, VGlobalThemeUtils.getGlobalIdentifier(b, "accessibility_shortcut_menu_item_status_on", "string", "android"));
        k = VResUtils.getString(context, VGlobalThemeUtils.getGlobalIdentifier(b, "accessibility_shortcut_menu_item_status_off", "string", "android"));
        // Callbacks run on the main looper, so posting to u below happens on the UI thread.
        ax = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri, int flags) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", z() + " ContentObserver onChange ");
                }
                // Without a bound item view u the change is ignored; the next bind calls e()
                // anyway. Otherwise e() runs 200 ms later rather than immediately.
                if (u != null) {
                    u.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            e();
                        }
                    }, 200L);
                }

            }
        };
    }

    /**
     * Construct a new TwoStatePreference with the given style options.
     *
     * @param context      The Context that will style this preference
     * @param attrs        Style attributes that differ from the default
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view.
     */
    public TwoStatePreference(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Construct a new TwoStatePreference with the given style options.
     *
     * @param context The Context that will style this preference
     * @param attrs   Style attributes that differ from the default
     */
    public TwoStatePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Refreshes i before deciding; when a switch is bound and item clicks are off, the inherited
     * M() handling is skipped so the tap is left to the switch widget.
     */
    @Override
    public void M() {
        e();
        if (g != null && !i) {
            return;
        }
        super.M();
    }

    @Override
    protected void h() {
        super.h();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", z() + ",onClick mTempItemClick=" + i + ",mVLoadingMoveBoolButton=" + g);
        }
        // Only acts when item clicks drive the toggle; otherwise the switch's own listener handles
        // changes.
        if (!i) {
            return;
        }
        boolean newValue = !d();
        // Without a switch, the inverted value is offered to b(Boolean) and applied through f only
        // if accepted. With a switch, clicking the inner button lets its listener path decide, and
        // the fields are set directly only while no wait type (au == -1) is cached.
        if (g == null || g.getMoveBoolButton() == null) {
            if (b(Boolean.valueOf(newValue))) {
                f(newValue);
            }
        } else {
            g.getMoveBoolButton().performClick();
            if (au == -1) {
                a = newValue;
                e = newValue;
            }
        }

        // Keeps any platform Switch in view c visually in step, showing newValue when b accepts it
        // and the old value otherwise.
        if (c != null) {
            View switchWidget = c.findViewById(android.R.id.switch_widget);
            if (switchWidget instanceof Switch) {
                VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "mGoogleItemView view sync");
                ((Switch) switchWidget).setChecked(b(Boolean.valueOf(newValue)) ? newValue : !newValue);
            }
        }
    }

    @Override
    public void a(AccessibilityNodeInfoCompat info) {
        super.a(info);
        // Only applies when J is set and getCurrentRomVersion() reports at least 12.0.
        if (J && VRomVersionUtils.getCurrentRomVersion() >= 12.0F) {
            info.setStateDescription(d() ? j : k);

            if (av == null) {
                av = new StringBuilder();
            }
            // Content description is z() optionally followed by "." and l, e.g. z() "Sync" with l
            // "Daily" gives "Sync.Daily".
            av.append(z());
            if (!TextUtils.isEmpty(l)) {
                av.append(".");
                av.append(l);
            }
            info.setContentDescription(av.toString());
            info.setClassName(Switch.class.getName());
            info.setCheckable(true);
            info.setChecked(d());
            av.setLength(0);
        }
    }

    /**
     * Returns the checked state.
     *
     * @return The checked state.
     */
    public boolean d() {
        return a;
    }

    /**
     * Sets the checked state.
     *
     * @param checked The checked state.
     */
    public void f(boolean checked) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "setChecked checked=" + checked + ",mChecked=" + this.a);
        }
        // Always persist/notify the first time; don't assume the field's default of false.
        final boolean changed = this.a != checked;
        // A repeated value after the first call is a no-op. On the first call with an unchanged
        // value, the fields and d(checked) are applied but no branch below runs, so nothing is
        // notified.
        if (changed || !aq) {
            this.a = checked;
            this.e = checked;
            aq = true;
            d(checked);
            // && binds tighter than ||, so this reads (changed && !d_2.b(b)) || (changed && g ==
            // null): any change with no switch bound is rebound through c(o()) and j().
            if (changed && !d_2.b(b) || (changed && g == null)) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "setChecked notifyChanged");
                }
                c(o());
                j();
            } else if (changed && d_2.b(b) && g != null) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "setChecked VLoadingMoveBoolButton Anim");
                }
                g.setChecked(checked);
                h(checked);
            } else if (changed) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "setChecked");
                }
                c(o());
                j();
            }
        }
    }

    /**
     * Like f(boolean) but with no first-time or same-value gate: the fields are always written. A
     * branch is chosen from i and d_2.b(b), not only from whether the value changed.
     */
    private void l(boolean checked) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "setCheckedAlways checked=" + checked + ",mChecked=" + this.a);
        }
        final boolean changed = this.a != checked;
        this.a = checked;
        this.e = checked;
        aq = true;
        d(checked);
        // Rebinds when item clicks are off and d_2.b(b) is false, or when the value changed and no
        // switch is bound. With i true, d_2.b(b) false and a switch bound, neither branch runs and
        // only the fields change.
        if ((!i && !d_2.b(b)) || (changed && g == null)) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "setCheckedAlways notifyChanged");
            }
            c(o());
            j();
        } else if ((i && d_2.b(b)) && g != null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "setCheckedAlways VLoadingMoveBoolButton Anim");
            }
            c(o());
            g.setChecked(checked);
            h(checked);
        }
    }

    public void e() {
        // i is true when either D or d_2.b(b) holds, and it is recomputed on every bind, click and
        // observer callback.
        i = D || d_2.b(b);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", z() + ",refreshAccessState mTempItemClick=" + i + ",mIsItemClick=" + D + ",readAccessibilityServicesStatus=" + d_2.b(b));
        }
        if (!i && u != null) {
            a(u, false);
        } else if (i && u != null) {
            a(u, true);
            // The background is replaced only under the global theme and when ac() is -1.
            if (VGlobalThemeUtils.isApplyGlobalTheme(b) && ac() == -1) {
                u.setBackground(VResUtils.getDrawable(b, VGlobalThemeUtils.getGlobalIdentifier(b, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_light", "drawable", "vivo")));
            }
        }
    }

    @Override
    public boolean o() {
        // Example: with ar false and a false, shouldDisable is true; with ar true, dependents are
        // disabled while checked instead.
        boolean shouldDisable = ar ? a : !a;
        return shouldDisable || super.o();
    }

    /**
     * Sets the summary for when the checkbox/switch is checked.
     *
     * @param summary The summary to be shown when the checkbox/switch is checked.
     */
    public void e(CharSequence summary) {
        ao = summary;
        // Rebinds only when the checked summary is the one currently shown.
        if (d()) {
            j();
        }
    }

    /**
     * @return The summary shown when the checkbox/switch is checked
     * @see #e(CharSequence)
     */
    public CharSequence f() {
        return ao;
    }

    /**
     * Sets the summary for when the checkbox/switch is unchecked.
     *
     * @param summary The summary to be shown when the checkbox/switch is
     *                unchecked.
     */
    public void f(CharSequence summary) {
        ap = summary;
        // Rebinds only when the unchecked summary is the one currently shown.
        if (!d()) {
            j();
        }
    }

    /**
     * @return The summary shown when the checkbox/switch is unchecked
     * @see #f(CharSequence)
     */
    public CharSequence g() {
        return ap;
    }

    /**
     * Sets whether dependents are disabled while checked instead of while unchecked.
     *
     * @param inverted True to disable dependents while checked
     */
    public void g(boolean inverted) {
        this.ar = inverted;
    }

    @Override
    protected Object a(TypedArray a, int index) {
        // A missing attribute yields false.
        return a.getBoolean(index, false);
    }

    @Override
    protected void a(Object defaultValue) {
        // A null default is treated as false before passing through e(boolean) into f.
        f(e(defaultValue == null ? false : (Boolean) defaultValue));
    }

    /**
     * Syncs the summary view of the given holder with the current state.
     */
    protected void b(PreferenceViewHolder holder) {
        final View summaryView = holder.findViewById(android.R.id.summary);
        c(summaryView);
    }

    /**
     * Ignores views that are not TextViews.
     */
    protected void c(View summaryView) {
        if (!(summaryView instanceof TextView)) {
            return;
        }
        TextView summary = (TextView) summaryView;

        // Priority: the state-specific summary when non-empty, then m(). If both are empty, the
        // view is hidden with GONE.
        boolean useDefaultSummary = true;
        if (a && !TextUtils.isEmpty(ao)) {
            summary.setText(ao);
            useDefaultSummary = false;
        } else if (!a && !TextUtils.isEmpty(ap)) {
            summary.setText(ap);
            useDefaultSummary = false;
        }

        if (useDefaultSummary) {
            final CharSequence summaryText = m();
            if (!TextUtils.isEmpty(summaryText)) {
                summary.setText(summaryText);
                useDefaultSummary = false;
            }
        }

        final int newVisibility = useDefaultSummary ? View.GONE : View.VISIBLE;
        // Visibility is written only when it differs, which avoids a redundant layout request.
        if (newVisibility != summary.getVisibility()) {
            summary.setVisibility(newVisibility);
        }
    }

    @Override
    protected Parcelable p() {
        final Parcelable superState = super.p();
        // When H() is true the inherited state is returned unwrapped, and a(Parcelable) then takes
        // its fallback branch.
        if (H()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.mChecked = d();
        return myState;
    }

    @Override
    protected void a(Parcelable state) {
        // Exact class equality is used, so a subclass of SavedState is passed to super unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in p()
            super.a(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.a(myState.getSuperState());
        // Restoring through f applies the saved value like any other change, including its
        // notifications.
        f(myState.mChecked);
    }

    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        boolean mChecked;

        SavedState(Parcel source) {
            super(source);
            // Reads the flag as 1 or 0, after the inherited fields, in the same order
            // writeToParcel writes them.
            mChecked = source.readInt() == 1;
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mChecked ? 1 : 0);
        }
    }

    // Applies the last reported switch state after frequent refreshes settle
    private final Handler ay = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1024 is sent only by the listener in a(VListContent), 250 ms after the last
            // report. Each report cancels the pending one, so only the final state e is applied
            // through d(View, boolean).
            if (msg.what == 1024) {
                d(g, e);
            }
        }
    };

    @Override
    protected void a(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.a(context, attrs, defStyleAttr, defStyleRes);
        // Called through the class, so compatible mode is switched on for VLoadingMoveBoolButton
        // as a whole, not only this instance.
        VLoadingMoveBoolButton.setCompatible(true);
        h = true;
    }

    protected void a(VListContent view) {
        // When Z() is true, the switch is left entirely to custom handling and nothing below is
        // wired.
        if (Z()) {
            VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "SwitchButton Custom");
            return;
        }
        VLoadingMoveBoolButton vLoadingMoveBoolButton = (VLoadingMoveBoolButton) view.getSwitchView();
        // Replaces any listeners left from an earlier binding with no-op ones, so the
        // reconfiguration below reaches no stale callback. The real listener is installed only at
        // the end.
        vLoadingMoveBoolButton.setComptCheckedChangedListener(new VLoadingMoveBoolButton.ComptCheckedChangedAdapter() {
            @Override
            public void onComptCheckedChanged(View view, boolean isChecked) {

            }
        });
        vLoadingMoveBoolButton.setOnBBKCheckedChangeListener(new VMoveBoolButton.a_2() {
            @Override
            public void a(VMoveBoolButton view, boolean isChecked) {

            }
        });
        this.g = vLoadingMoveBoolButton;

        // The whole item carries the accessibility node, and the switch is made unfocusable and
        // unimportant so it is not announced separately.
        if (J) {
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo nodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        nodeInfo.setStateDescription(d() ? j : k);
                    }

                    if (av == null) {
                        av = new StringBuilder();
                    }
                    av.append(z());
                    if (!TextUtils.isEmpty(l)) {
                        av.append(".");
                        av.append(l);
                    }
                    nodeInfo.setContentDescription(av.toString());
                    nodeInfo.setClassName(Switch.class.getName());
                    nodeInfo.setCheckable(true);
                    av.setLength(0);
                }
            });
            g.setFocusable(false);
            g.setFocusableInTouchMode(false);
            g.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        at = vLoadingMoveBoolButton.getMoveBoolButton();

        vLoadingMoveBoolButton.a(VThemeIconUtils.getFollowSystemColor());
        // With a wait listener the switch calls back and waits, and h(d()) then applies the wait
        // type. Without one it never waits.
        if (e_() != null && g != null) {
            g.setCheckedCallBack(true);
            g.setNotWait(false);
            g.setOnWaitListener(e_());
            h = false;
            h(d());
        } else if (g != null) {
            g.setCheckedCallBack(false);
            g.setNotWait(true);
            g.setOnWaitListener(null);
            h = false;
        }

        g.setCallbackType(1);
        VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", z() + ":initSwitchButtonRom14 isChecked()=" + d() + ",mVLoadingMoveBoolButton.isChecked()=" + g.isOn() + ",mTempChecked=" + e);
        // If the last reported state e disagrees with the button, the button is snapped to d()
        // without animation.
        if (e != g.isOn()) {
            g.setCheckedDirectly(d());
        }
        vLoadingMoveBoolButton.b();

        vLoadingMoveBoolButton.setComptCheckedChangedListener(new VLoadingMoveBoolButton.ComptCheckedChangedAdapter() {
            @Override
            public void onComptCheckedChanged(View view, boolean isChecked) {
                // While an is true, direct change reports are ignored and onCheckedChanged below
                // defers to the handler instead.
                if (an) {
                    return;
                }
                VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "onCheckedChanged isChecked=" + isChecked + ",isChecked()=" + TwoStatePreference.this.d() + ",mTempItemClick=" + i);
                TwoStatePreference.this.d(view, isChecked);
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
                VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", TwoStatePreference.this.z() + " onPerformClickCheckedChanged isChecked=" + isChecked + ",mFrequentRefresh=" + an);
                // e tracks every report, so the handler and later binds see the latest switch
                // state.
                e = isChecked;
                if (an) {
                    ay.removeCallbacksAndMessages(null);
                    ay.sendEmptyMessageDelayed(1024, 250L);
                }
            }
        });
    }

    /**
     * Announces the state text, then applies the change. Without item clicks it goes through
     * i(boolean); with item clicks, b(Boolean) decides, and a refusal reverts via l(!isChecked).
     */
    private void d(View view, boolean isChecked) {
        VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "onPerformCheckedChanged isChecked=" + isChecked);
        if (isChecked) {
            view.announceForAccessibility(j);
        } else {
            view.announceForAccessibility(k);
        }
        if (!i) {
            i(isChecked);
            h(isChecked);
        } else {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "onCheckedChanged callChangeListener");
            }
            if (b(Boolean.valueOf(isChecked))) {
                l(isChecked);
                h(isChecked);
            } else {
                l(!isChecked);
            }
        }
    }

    @Override
    public void R() {
        super.R();
        VLogUtils.d("xyz", "onAttached singleView=" + aw + ",mAccessObserver=" + ax);
        if (aw != null && ax != null) {
            aw.getContext().getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES),
                    false, ax);
        }
    }

    @Override
    public void S() {
        VLogUtils.d("xyz", "onDetached singleView=" + aw + ",mAccessObserver=" + ax);
        if (aw != null && ax != null) {
            aw.getContext().getContentResolver().unregisterContentObserver(ax);
        }
        super.S();
    }

    @Override
    protected void W() {
        super.W();
        VLogUtils.d("xyz", "onDestroyRelease singleView=" + aw + ",mAccessObserver=" + ax);
        if (aw != null && ax != null) {
            aw.getContext().getContentResolver().unregisterContentObserver(ax);
            ax = null;
        }
    }

    /**
     * The holder view must be a VListContent; the cast throws otherwise.
     */
    protected void d(View holderView) {
        // Runs first so i is current before a(u, true) below.
        e();
        u = ((VListContent) holderView);
        u.setOnClickListener(d);
        if (K != -1) {
            u.setIconSize(K);
        }
        u.setIcon(A ? A() : null);
        // With icons enabled but no icon set and K not -1, the icon view keeps its space
        // (INVISIBLE) only when J() is true.
        if (A && A() == null) {
            if (K != -1) {
                u.getIconView().setVisibility(J() ? View.INVISIBLE : View.GONE);
            }
        }
        u.setTitle(z());

        if (!Z()) {
            u.setWidgetType(3);
        }
        u.setBadgeVisible(o);
        if (i) {
            a(u, true);
            if (VGlobalThemeUtils.isApplyGlobalTheme(b) && ac() == -1) {
                u.setBackground(VResUtils.getDrawable(b, VGlobalThemeUtils.getGlobalIdentifier(b, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_light", "drawable", "vivo")));
            }
        }

        b(holderView, B());
        VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "initSwitchButtonRom14");
        // Configures the switch last, after the title, icon and click state are in place.
        a(u);
    }

    /**
     * Returns the wait type, taken from the view tag when one is set.
     */
    public int i() {
        Object object = VViewUtils.getTag(aw, R.id.torviria_switch_waittype_rom14);
        if (object instanceof Integer) {
            au = (Integer) object;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", z() + " getWaitType mWaitType=" + au);
            }
            return au;
        }
        return au;
    }

    /**
     * Resets the callback and wait setup from e_() before applying the wait type.
     */
    public void h(boolean isChecked) {
        if (e_() != null && g != null) {
            g.setCheckedCallBack(true);
            g.setNotWait(false);
            g.setOnWaitListener(e_());
        } else if (g != null) {
            g.setCheckedCallBack(false);
            g.setNotWait(true);
            g.setOnWaitListener(null);
        }
        VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "resetNotWaitChange isChecked=" + isChecked + ",mWaitType=" + au + ",mVLoadingMoveBoolButton=" + g);
        int waitType = i();
        // Type 0 passes !isChecked, so turning on gives setNotWait(false) and turning off gives
        // true. Type 1 is the reverse, type 2 always passes false, and any other type passes true.
        switch (waitType) {
            case 0:
                if (g != null) {
                    g.setNotWait(!isChecked);
                }
                break;
            case 1:
                if (g != null) {
                    g.setNotWait(isChecked);
                }
                break;
            case 2:
                g.setNotWait(false);
                break;
            default:
                if (g != null) {
                    g.setNotWait(true);
                }
                break;
        }
    }

    /**
     * Applies the change only if b(Boolean) accepts it. Otherwise the switch snaps back to the old
     * state without animation, and the inherited M() runs either way.
     */
    public void i(boolean isChecked) {
        if (b(Boolean.valueOf(isChecked))) {
            f(isChecked);
        } else {
            g.setCheckedDirectly(!isChecked);
        }
        super.M();
    }

    @Override
    public Object e_() {
        // A listener tagged on aw takes precedence over the field as.
        Object object = VViewUtils.getTag(aw, R.id.torviria_switch_waitlistener_rom14);
        if (object instanceof VMoveBoolButton.b_2) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "getWaitListener waitListener=" + object);
            }
            return (VMoveBoolButton.b_2) object;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vandroidxpreference_5.1.0.2_VTwoStatePreference", "getWaitListener mOnWaitListener=" + as);
        }
        return as;
    }
}
