package com.torviria.widget.smartrefresh.constant;

/**
 * A fixed set of styles, each with movable and behind flags.
 */
public class SpinnerStyle {
    public final static SpinnerStyle
            STYLE_0  = new SpinnerStyle(0, true, false);


    @Deprecated
    public final static SpinnerStyle
            STYLE_1 = new SpinnerStyle(1, true, true);

    public final static SpinnerStyle STYLE_2 = new SpinnerStyle(2, false, false);

    public final static SpinnerStyle STYLE_3 = new SpinnerStyle(3, true, false);

    public final static SpinnerStyle STYLE_4 = new SpinnerStyle(4, true, false);


    /**
     * Ordered by value, so VALUES[value] returns that style.
     */
    public static final SpinnerStyle[] VALUES = new SpinnerStyle[]{STYLE_0, STYLE_1, STYLE_2, STYLE_3, STYLE_4};
    public static final SpinnerStyle[] values = VALUES;

    /** The style a component has when nothing else sets one. */
    public static final SpinnerStyle DEFAULT = STYLE_0;

    /** A component filling the layout; one side wrapping the other's is drawn upside down. */
    public static final SpinnerStyle FLIP = STYLE_4;

    public final int value;
    public final boolean movable;
    public final boolean behind;

    /**
     * Protected, so subclasses can define styles outside VALUES.
     */
    protected SpinnerStyle(int value, boolean movable, boolean behind) {
        this.value = value;
        this.movable = movable;
        this.behind = behind;
    }
}
