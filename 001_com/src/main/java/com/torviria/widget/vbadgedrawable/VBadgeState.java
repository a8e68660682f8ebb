/*
 * Resolves a badge's effective look and placement into one State object. Each value comes from an
 * explicit input State first, then from the styled VBadge attributes, then from resource defaults.
 * The constructor fills the resolved state once. Most setters then write both the input State and
 * the resolved one, and every getter reads only the resolved one. Offset getters choose the
 * with-text or without-text value according to hasNumber and add the additional offsets. The
 * nested State is Parcelable, and its parcel constructor reads fields in the same order
 * writeToParcel writes them.
 */
package com.torviria.widget.vbadgedrawable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.widget.vbadgedrawable.util.StyleAttributeSet;

import java.util.Locale;

public final class VBadgeState {
    /**
     * Stays -1 until the constructor reads the merged ROM version; the color lookup receives this
     * value.
     */
    private float romVersion = -1f;
    /**
     * Fully resolved values; every getter reads from here, never from inputState.
     */
    private final State state;
    /**
     * Holds only explicitly supplied values; a null field or the NOT_SET sentinel means "not
     * given" and lets the constructor fall back to XML or a default.
     */
    private final State inputState;

    /**
     * Precedence example for the background color: if inputState.backgroundColor is null and the
     * style has no vbadgeBackgroundColor, then colors[0] from the color strategy is used; if that
     * array is null, the red default resource is used.
     */
    VBadgeState(Context context, int badgeResId, int badgeGravity, int defStyle, State inputState) {
        this.state = new State();
        // A null input behaves like an empty State, so every value falls through to XML or
        // defaults.
        if (inputState == null) inputState = new State();
        // A nonzero resource id overrides the one stored in the input; zero keeps the input's id,
        // so a State read back from a parcel keeps its style.
        if (badgeResId != 0) inputState.badgeResId = badgeResId;
        state.badgeResId = inputState.badgeResId;

        // Must run before the color lookup below, which takes romVersion as an argument.
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        // Every attribute read must happen between here and the recycle call; the resource
        // dimensions serve as defaults when the style omits an attribute.
        TypedArray a = obtainTypedArray(context, inputState.badgeResId, badgeGravity, defStyle);
        Resources res = context.getResources();
        state.badgeRadius = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeRadius, res.getDimensionPixelSize(R.dimen.torviria_vbadge_radius_default_rom13_5));
        state.badgeWidePadding = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeWidePadding, res.getDimensionPixelSize(R.dimen.torviria_vbadge_long_text_horizontal_padding_default_rom13_5));
        state.badgeWithTextRadius = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeWithTextRadius, res.getDimensionPixelSize(R.dimen.torviria_vbadge_with_text_radius_default_rom13_5));
        state.badgeInset = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeInset, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_rom13_5));
        state.badgeTextInset = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeTextInset, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_text_rom13_5));
        // Only the attribute value 1 yields true; the default 0 and any other value yield false.
        state.isBadgeOuterAnchorView = a.getInt(R.styleable.VBadge_vbadgeOuterAnchorView, 0) == 1;

        // An input alpha equal to the -2 sentinel resolves to fully opaque 255.
        state.alpha =
                inputState.alpha == State.NOT_SET ? 255 : inputState.alpha;
        // A null visibility is treated as visible.
        state.isVisible = inputState.isVisible == null ? true: inputState.isVisible;
        // Example: with input left at -2 and no vbadgeMaxCharacterCount in the style, the limit
        // becomes 4.
        state.maxCharacterCount =
                inputState.maxCharacterCount == State.NOT_SET
                        ? a.getInt(R.styleable.VBadge_vbadgeMaxCharacterCount, 4)
                        : inputState.maxCharacterCount;
        // String.valueOf(NOT_SET) is "-2", the same text as NOT_SET_STR. Input "7" wins outright;
        // input "-2" with vbadgeNumber 3 in XML gives "3"; with neither, the number stays "-2",
        // meaning no number.
        if (!VStringUtils.equalNoNull(inputState.number, String.valueOf(State.NOT_SET))) { // 配置了则优先取配置的
            state.number = inputState.number;
        } else {
            // 无配置，xml里有配置
            if (a.hasValue(R.styleable.VBadge_vbadgeNumber)) {
                state.number = String.valueOf(a.getInt(R.styleable.VBadge_vbadgeNumber, 0));
            } else { // 无配置，xml无配置
                state.number = State.NOT_SET_STR;
            }
        }
        // May be null; index 0 is the background color and index 1 the text color, used only when
        // neither the input nor the XML gives a color.
        int[] colors = LegacyColorStrategy.getColors(context, romVersion, this.state.badgeResId);

        if (inputState.backgroundColor != null) {
            state.backgroundColor = inputState.backgroundColor;
        } else {
            if (a.hasValue(R.styleable.VBadge_vbadgeBackgroundColor)) {
                state.backgroundColor =
                        a.getColor(R.styleable.VBadge_vbadgeBackgroundColor, VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5));
            } else {
                if (colors != null) {
                    state.backgroundColor = colors[0];
                } else {
                    state.backgroundColor = VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5);
                }
            }
        }
        if (inputState.badgeTextColor != null) {
            state.badgeTextColor = inputState.badgeTextColor;
        } else {
            if (a.hasValue(R.styleable.VBadge_vbadgeTextColor)) {
                state.badgeTextColor =
                        a.getColor(
                                R.styleable.VBadge_vbadgeTextColor,
                                VResUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5));
            } else {
                if (colors != null) {
                    state.badgeTextColor = colors[1];
                } else {
                    state.badgeTextColor = VResUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5);
                }
            }
        }
        // getInt always returns a value, so after this step the resolved gravity is non-null; the
        // default is END|TOP.
        state.badgeGravity =
                inputState.badgeGravity == null
                        ? a.getInt(R.styleable.VBadge_vbadgeGravity, Gravity.END | Gravity.TOP)
                        : inputState.badgeGravity;
        state.horizontalOffsetWithoutText =
                inputState.horizontalOffsetWithoutText == null
                        ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeHorizontalOffset, 0)
                        : inputState.horizontalOffsetWithoutText;
        state.verticalOffsetWithoutText =
                inputState.verticalOffsetWithoutText == null
                        ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeVerticalOffset, 0)
                        : inputState.verticalOffsetWithoutText;
        // Falls back to the already resolved without-text offset, so it must run after that
        // assignment. Example: vbadgeHorizontalOffset 4px and no with-text attribute give 4px for
        // both.
        state.horizontalOffsetWithText =
                inputState.horizontalOffsetWithText == null
                        ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeHorizontalOffsetWithText, state.horizontalOffsetWithoutText)
                        : inputState.horizontalOffsetWithText;
        state.verticalOffsetWithText =
                inputState.verticalOffsetWithText == null
                        ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeVerticalOffsetWithText, state.verticalOffsetWithoutText)
                        : inputState.verticalOffsetWithText;
        // Additional offsets never come from XML; they are 0 unless the input supplies them.
        state.additionalHorizontalOffset =
                inputState.additionalHorizontalOffset == null ? 0 : inputState.additionalHorizontalOffset;
        state.additionalVerticalOffset =
                inputState.additionalVerticalOffset == null ? 0 : inputState.additionalVerticalOffset;
        // Releases the TypedArray; no attribute may be read from it after this.
        a.recycle();

        if (inputState.numberLocale == null) {
            // From API 24 on, the FORMAT-category default locale is used; older releases use the
            // plain default locale.
            state.numberLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Locale.getDefault(Locale.Category.FORMAT) : Locale.getDefault();
        } else {
            state.numberLocale = inputState.numberLocale;
        }

        // Stores the possibly newly created input object, so later setters write into the same
        // instance.
        this.inputState = inputState;
    }

    /**
     * Builds the themed attribute array the constructor reads. A nonzero badgeResId loads that XML
     * resource's "VBadge" attributes and takes its style attribute. When there is no resource, or
     * it names no style, defStyle is used instead.
     */
    private TypedArray obtainTypedArray(Context context, int badgeResId, int badgeGravity, int defStyle) {
        int styleResId = 0;
        // Stays null when badgeResId is 0, so only theme and style values are read.
        AttributeSet attributeSet = null;
        if (badgeResId != 0) {
            attributeSet = StyleAttributeSet.loadAttributeSet(context, badgeResId, "VBadge");
            styleResId = attributeSet.getStyleAttribute();
        }
        if (styleResId == 0) {
            styleResId = defStyle;
        }
        return ThemeEnforcement.obtainThemedAttributes(
                context, attributeSet, R.styleable.VBadge, badgeGravity, styleResId);
    }

    boolean isVisible() {
        return state.isVisible;
    }

    public float getBadgeRadius() {
        return state.badgeRadius;
    }

    public float getBadgeWithTextRadius() {
        return state.badgeWithTextRadius;
    }

    public float getBadgeWidePadding() {
        return state.badgeWidePadding;
    }

    /**
     * Reads the resolved flag, so the XML value from the constructor counts until
     * setBadgeOuterAnchorView runs.
     */
    boolean isBadgeOuterAnchorView() {
        return state.isBadgeOuterAnchorView;
    }

    void setBadgeOuterAnchorView(boolean badgeOuterAnchorView) {
        inputState.isBadgeOuterAnchorView = badgeOuterAnchorView;
        state.isBadgeOuterAnchorView = badgeOuterAnchorView;
    }

    /**
     * Returns the amount the badge should be inset away from the sides of the anchor view.
     * <p>
     * If the badge contains a number the text inset is used instead of the plain inset.
     */
    int getBadgeInset() {
        // The cast truncates any fraction; for example, a badgeInset of 3.7 set through
        // setBadgeInset returns 3. While a number is shown the text inset is used, so
        // setBadgeInset has no effect then.
        return (int) (this.hasNumber() ? this.state.badgeTextInset : this.state.badgeInset);
    }


    /**
     * Returns the total vertical offsets (in pixels) from the corner of the anchor view where the
     * badge should be positioned.
     * <p>
     * The total vertical offset is the sum of the vertical offset and the additional vertical offsets
     * of the badge.
     *
     * @see #getVerticalOffsetWithText()
     * @see #getVerticalOffsetWithoutText()
     * @see #getAdditionalVerticalOffset()
     */
    int getTotalVerticalOffset() {
        // Example: number "5", with-text vertical offset 2 and additional offset 3 give 5; with no
        // number and a without-text offset of 1, the result is 4.
        return (hasNumber() ? getVerticalOffsetWithText() : getVerticalOffsetWithoutText())
                + getAdditionalVerticalOffset();
    }

    /**
     * Returns the total horizontal offsets (in pixels) from the corner of the anchor view where the
     * badge should be positioned.
     * <p>
     * The total horizontal offset is the sum of the horizontal offset and the additional horizontal
     * offsets of the badge.
     *
     * @see #getHorizontalOffsetWithText()
     * @see #getHorizontalOffsetWithoutText()
     * @see #getAdditionalHorizontalOffset()
     */
    int getTotalHorizontalOffset() {
        return (hasNumber() ? getHorizontalOffsetWithText() : getHorizontalOffsetWithoutText())
                + getAdditionalHorizontalOffset();
    }

    /**
     * Returns whether the badge has a number.
     */
    boolean hasNumber() {
        // Any string other than "-2" counts as a number, including non-numeric text such as "new".
        return !VStringUtils.equalNoNull(state.number, State.NOT_SET_STR);
    }


    /**
     * Returns true for the unset value "-2". Otherwise it returns true only if the text parses as
     * an int: "42" is true, while "99+" and "3000000000" (beyond int range) are false.
     */
    boolean isNumeric() {
        if(VStringUtils.equalNoNull(state.number, State.NOT_SET_STR)) return true;
        try {
            Integer.parseInt(state.number);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    String getNumber() {
        return state.number;
    }

    void setNumber(String number) {
        // Takes raw text; passing NOT_SET_STR makes hasNumber false again.
        inputState.number = number;
        state.number = number;
    }

    int getAlpha() {
        return state.alpha;
    }

    void setAlpha(int alpha) {
        // Stored as given, with no clamping to 0..255.
        inputState.alpha = alpha;
        state.alpha = alpha;
    }

    void setScale(float scale) {
        // The constructor does not copy the input's scale and the parcel does not carry it, so the
        // resolved scale is 1 until this runs.
        inputState.scale = scale;
        state.scale = scale;
    }

    float getScale() {
        return state.scale;
    }

    int getMaxCharacterCount() {
        return state.maxCharacterCount;
    }

    void setMaxCharacterCount(int maxCharacterCount) {
        // Mirrored into inputState so the explicit limit overrides vbadgeMaxCharacterCount
        // whenever the input is used again.
        inputState.maxCharacterCount = maxCharacterCount;
        state.maxCharacterCount = maxCharacterCount;
    }

    int getBackgroundColor() {
        return state.backgroundColor;
    }

    void setBackgroundColor(int backgroundColor) {
        inputState.backgroundColor = backgroundColor;
        state.backgroundColor = backgroundColor;
    }

    int getBadgeTextColor() {
        return state.badgeTextColor;
    }

    int getBadgeGravity() {
        // Unboxes the resolved gravity and falls back to TOP|END if it is null.
        return VStringUtils.safeUnboxInteger(state.badgeGravity, Gravity.TOP | Gravity.END);
    }

    void setBadgeGravity(int gravity) {
        inputState.badgeGravity = gravity;
        state.badgeGravity = gravity;
    }

    int getBadgeType() {
        return state.badgeType;
    }

    void setBadgeType(int badgeType) {
        // Written only to the resolved state; inputState keeps its own badgeType, which defaults
        // to 1.
        state.badgeType = badgeType;
    }

    public float getRomVersion() {
        return romVersion;
    }

    public int getBadgeResId() {
        return state.badgeResId;
    }

    int getHorizontalOffsetWithoutText() {
        return state.horizontalOffsetWithoutText;
    }

    void setHorizontalOffsetWithoutText(int horizontalOffset) {
        inputState.horizontalOffsetWithoutText = horizontalOffset;
        state.horizontalOffsetWithoutText = horizontalOffset;
    }

    int getVerticalOffsetWithoutText() {
        return state.verticalOffsetWithoutText;
    }

    void setVerticalOffsetWithoutText(int verticalOffset) {
        inputState.verticalOffsetWithoutText = verticalOffset;
        state.verticalOffsetWithoutText = verticalOffset;
    }

    int getHorizontalOffsetWithText() {
        return state.horizontalOffsetWithText;
    }

    void setBadgeInset(float padding) {
        // Written only to the resolved state, and only used by getBadgeInset when no number is
        // set.
        state.badgeInset = padding;
    }

    void setHorizontalOffsetWithText(int horizontalOffset) {
        inputState.horizontalOffsetWithText = horizontalOffset;
        state.horizontalOffsetWithText = horizontalOffset;
    }

    int getVerticalOffsetWithText() {
        return state.verticalOffsetWithText;
    }

    void setVerticalOffsetWithText(int verticalOffset) {
        inputState.verticalOffsetWithText = verticalOffset;
        state.verticalOffsetWithText = verticalOffset;
    }

    int getAdditionalHorizontalOffset() {
        return state.additionalHorizontalOffset;
    }

    void setAdditionalHorizontalOffset(int additionalHorizontalOffset) {
        inputState.additionalHorizontalOffset = additionalHorizontalOffset;
        state.additionalHorizontalOffset = additionalHorizontalOffset;
    }

    int getAdditionalVerticalOffset() {
        return state.additionalVerticalOffset;
    }

    Locale getNumberLocale() {
        // Resolved in the constructor from the input or the default locale; there is no setter, so
        // it stays fixed.
        return state.numberLocale;
    }


    /**
     * One type serves both as the caller's input and as the resolved result. A boxed field left
     * null, or an int left at -2, marks a value as unset. The Parcelable form carries these
     * markers, so a State read back from a parcel can be passed back to the constructor.
     */
    public static final class State implements Parcelable {
        /**
         * Sentinel for unset int fields, such as alpha and maxCharacterCount.
         */
        public static final int NOT_SET = -2;
        /**
         * Text form of the sentinel; as the number it means the badge shows no number.
         */
        public static final String NOT_SET_STR = "-2";
        private float badgeRadius;
        private float badgeWithTextRadius;
        private float badgeWidePadding;
        private float badgeInset;
        private float badgeTextInset;
        private int badgeResId;
        private int alpha = 255;
        private float scale = 1;
        private boolean isBadgeOuterAnchorView = false;
        private String number = NOT_SET_STR;
        private int maxCharacterCount = NOT_SET;
        private int badgeType = 1;
        private Boolean isVisible = true;
        private Integer backgroundColor;
        private Integer badgeTextColor;
        private Integer badgeGravity;
        private Integer horizontalOffsetWithoutText;
        private Integer verticalOffsetWithoutText;
        private Integer horizontalOffsetWithText;
        private Integer verticalOffsetWithText;
        private Integer additionalHorizontalOffset;
        private Integer additionalVerticalOffset;
        private Locale numberLocale;

        public State() {
        }

        /**
         * Reads must follow exactly the order of writeToParcel; a field added to one method must
         * be added at the same position in the other.
         */
        State(Parcel in) {
            badgeResId = in.readInt();
            // readSerializable returns null for a null that was written, so an unset color stays
            // distinct from the color value 0.
            backgroundColor = (Integer) in.readSerializable();
            badgeTextColor = (Integer) in.readSerializable();
            alpha = in.readInt();
            number = in.readString();
            maxCharacterCount = in.readInt();
            badgeType = in.readInt();
            badgeGravity = (Integer) in.readSerializable();
            horizontalOffsetWithoutText = (Integer) in.readSerializable();
            verticalOffsetWithoutText = (Integer) in.readSerializable();
            horizontalOffsetWithText = (Integer) in.readSerializable();
            verticalOffsetWithText = (Integer) in.readSerializable();
            additionalHorizontalOffset = (Integer) in.readSerializable();
            additionalVerticalOffset = (Integer) in.readSerializable();
            isVisible = (Boolean) in.readSerializable();
            numberLocale = (Locale) in.readSerializable();
            // The primitive boolean is boxed when written and unboxed here.
            isBadgeOuterAnchorView = (Boolean) in.readSerializable();
            badgeRadius = in.readFloat();
            badgeWithTextRadius = in.readFloat();
            badgeWidePadding = in.readFloat();
            badgeInset = in.readFloat();
            badgeTextInset = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(badgeResId);
            dest.writeSerializable(backgroundColor);
            dest.writeSerializable(badgeTextColor);
            dest.writeInt(alpha);
            dest.writeString(number);
            dest.writeInt(maxCharacterCount);
            dest.writeInt(badgeType);
            dest.writeSerializable(badgeGravity);
            dest.writeSerializable(horizontalOffsetWithoutText);
            dest.writeSerializable(verticalOffsetWithoutText);
            dest.writeSerializable(horizontalOffsetWithText);
            dest.writeSerializable(verticalOffsetWithText);
            dest.writeSerializable(additionalHorizontalOffset);
            dest.writeSerializable(additionalVerticalOffset);
            dest.writeSerializable(isVisible);
            dest.writeSerializable(numberLocale);
            dest.writeSerializable(isBadgeOuterAnchorView);
            dest.writeFloat(badgeRadius);
            dest.writeFloat(badgeWithTextRadius);
            dest.writeFloat(badgeWidePadding);
            dest.writeFloat(badgeInset);
            dest.writeFloat(badgeTextInset);
        }

        /**
         * Used by Parcel to rebuild a State through the parcel constructor and to allocate typed
         * arrays.
         */
        public static final Parcelable.Creator<State> CREATOR =
                new Parcelable.Creator<State>() {
                    public State createFromParcel(Parcel in) {
                        return new State(in);
                    }

                    public State[] newArray(int size) {
                        return new State[size];
                    }
                };

        public int getBadgeResId() {
            return badgeResId;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }
    }
}
