/*
 * Supplies style index rows and boolean flag pairs choosing which colors fill each radio vector
 * and animation; VRadioButton reads row 0.
 */
package com.torviria.widget.selection;

public interface RadioStyleProvider {
    int[][] getStyleIndexes();
    boolean[][] getCheckedStateFlags();
    boolean[][] getUncheckedStateFlags();
    boolean[][] getUncheckToCheckPathFlags();
    boolean[][] getCheckToUncheckPathFlags();
    boolean[][] getUncheckToCheckTargetFlags();
    boolean[][] getCheckToUncheckTargetFlags();
}
