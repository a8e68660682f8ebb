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
    public int getPadColumn() {
        return padColumn;
    }

    /** Place in the pad arrangement. */
    public int getPadIndex() {
        return padIndex;
    }

    /** Place in the phone arrangement. */
    public int getPhoneIndex() {
        return phoneIndex;
    }

    /** Width on a phone, percent. */
    public int getPhoneWidthPercent() {
        return phoneWidthPercent;
    }

    /** Width on a pad, percent. */
    public int getPadWidthPercent() {
        return padWidthPercent;
    }

    /** Height on a phone, percent. */
    public int getPhoneHeightPercent() {
        return phoneHeightPercent;
    }

    /** Height on a pad, percent. */
    public int getPadHeightPercent() {
        return padHeightPercent;
    }
}
