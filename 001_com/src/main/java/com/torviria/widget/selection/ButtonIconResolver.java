package com.torviria.widget.selection;

import java.util.Arrays;

/**
 * The check box's drawables and colouring for ROM 14 and later: per type id (0 to 6) the checked
 * and unchecked vectors and the two transition animations, and which of their paths take the
 * background, frame and tick colours.
 */
public class ButtonIconResolver implements RadioStyleProvider {
    private static final int TYPE_COUNT = 7;

    private static int[][] rows(int[] row) {
        int[][] rows = new int[TYPE_COUNT][];
        Arrays.fill(rows, row);
        return rows;
    }

    private static boolean[][] rows(boolean[] row) {
        boolean[][] rows = new boolean[TYPE_COUNT][];
        Arrays.fill(rows, row);
        return rows;
    }

    // Flags: background, frame, tick, second tick.
    private static final boolean[] CHECKED = {true, false, false, false};
    private static final boolean[] UNCHECKED = {false, true, false, false};

    @Override
    public int[][] getStyleIndexes() {
        return rows(new int[]{R.drawable.torviria_vcheckbox_checked_rom14, R.drawable.torviria_vcheckbox_unchecked_rom14,
                R.drawable.torviria_vcheckbox_uncheck_to_check_rom14, R.drawable.torviria_vcheckbox_check_to_uncheck_rom14});
    }

    @Override
    public boolean[][] getCheckedStateFlags() {
        return rows(CHECKED);
    }

    @Override
    public boolean[][] getUncheckedStateFlags() {
        return rows(UNCHECKED);
    }

    @Override
    public boolean[][] getUncheckToCheckPathFlags() {
        return rows(CHECKED);
    }

    @Override
    public boolean[][] getCheckToUncheckPathFlags() {
        return rows(CHECKED);
    }

    @Override
    public boolean[][] getUncheckToCheckTargetFlags() {
        return new boolean[TYPE_COUNT][];
    }

    @Override
    public boolean[][] getCheckToUncheckTargetFlags() {
        return new boolean[TYPE_COUNT][];
    }
}
