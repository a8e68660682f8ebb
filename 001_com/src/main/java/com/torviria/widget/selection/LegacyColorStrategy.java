package com.torviria.widget.selection;

/**
 * The check box's drawables and colouring below ROM 14: the same vectors, whose animations are
 * coloured by target as well as by path.
 */
public class LegacyColorStrategy extends ButtonIconResolver {
    @Override
    public boolean[][] getUncheckToCheckTargetFlags() {
        return getUncheckToCheckPathFlags();
    }

    @Override
    public boolean[][] getCheckToUncheckTargetFlags() {
        return getCheckToUncheckPathFlags();
    }
}
