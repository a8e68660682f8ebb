package com.vivo.rxui.view.blockview;

import android.view.ViewGroup;

/**
 * Margins of a {@link BlockItem} in a {@link BlockView}, with where it goes and how large it is,
 * in percent of the BlockView, for the phone and the pad arrangements.
 */
public class BlockItemLayoutParams extends ViewGroup.MarginLayoutParams {

    private final int padColumn;
    private final int padIndex;
    private final int phoneIndex;
    private final int phoneWidthPercent;
    private final int padWidthPercent;
    private final int phoneHeightPercent;
    private final int padHeightPercent;

    public BlockItemLayoutParams(int padColumn, int padIndex, int phoneIndex, int phoneWidthPercent,
            int phoneHeightPercent, int padWidthPercent, int padHeightPercent) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        this.padColumn = padColumn;
        this.padIndex = padIndex;
        this.phoneIndex = phoneIndex;
        this.phoneWidthPercent = phoneWidthPercent;
        this.phoneHeightPercent = phoneHeightPercent;
        this.padWidthPercent = padWidthPercent;
        this.padHeightPercent = padHeightPercent;
    }

    /** Pad column: 1 left, 2 right. */
    public int a() {
        return padColumn;
    }

    /** Place in the pad arrangement. */
    public int b() {
        return padIndex;
    }

    /** Place in the phone arrangement. */
    public int c() {
        return phoneIndex;
    }

    /** Width on a phone, percent. */
    public int d() {
        return phoneWidthPercent;
    }

    /** Width on a pad, percent. */
    public int e() {
        return padWidthPercent;
    }

    /** Height on a phone, percent. */
    public int f() {
        return phoneHeightPercent;
    }

    /** Height on a pad, percent. */
    public int g() {
        return padHeightPercent;
    }
}
