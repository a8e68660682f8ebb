package com.torviria.widget.selection;

/**
 * The radio button's drawables and colouring (row 0 only): the checked and unchecked vectors, the
 * two transition animations, and which paths take the background and frame colours.
 */
public class DefaultRadioStyleProvider implements RadioStyleProvider {
    // Flags: background, frame.
    private static final boolean[] CHECKED = {true, false};
    private static final boolean[] UNCHECKED = {false, true};

    @Override
    public int[][] getStyleIndexes() {
        return new int[][]{{R.drawable.torviria_vradio_checked_rom14, R.drawable.torviria_vradio_unchecked_rom14,
                R.drawable.torviria_vradio_uncheck_to_check_rom14, R.drawable.torviria_vradio_check_to_uncheck_rom14}};
    }

    @Override
    public boolean[][] getCheckedStateFlags() {
        return new boolean[][]{CHECKED};
    }

    @Override
    public boolean[][] getUncheckedStateFlags() {
        return new boolean[][]{UNCHECKED};
    }

    @Override
    public boolean[][] getUncheckToCheckPathFlags() {
        return new boolean[][]{CHECKED};
    }

    @Override
    public boolean[][] getCheckToUncheckPathFlags() {
        return new boolean[][]{CHECKED};
    }

    @Override
    public boolean[][] getUncheckToCheckTargetFlags() {
        return new boolean[][]{null};
    }

    @Override
    public boolean[][] getCheckToUncheckTargetFlags() {
        return new boolean[][]{null};
    }
}
