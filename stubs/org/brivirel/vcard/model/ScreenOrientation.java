package org.brivirel.vcard.model;

/**
 * Stand-in for the card engine's ScreenOrientation (the engine is not in the tree and no
 * registry serves it): a page's new orientation and the screen's angle.
 */
public class ScreenOrientation {
    private final String mOrientation;
    private final float mAngel;

    public ScreenOrientation(String orientation, float angel) {
        mOrientation = orientation;
        mAngel = angel;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public float getAngel() {
        return mAngel;
    }
}
