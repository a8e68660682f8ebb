package org.brivirel.model;

/**
 * Stand-in for the quick-app engine's menu bar item (the engine is not in the tree and no registry
 * serves it): the label, icon and row of one item of the menu bar's dialog, the key that names it
 * whatever its label, and whether the shown item must be drawn again.
 */
public class MenubarItemData {
    private String mName;
    private final int mDrawableId;
    private final int mTag;
    private final boolean mShowPoint;
    private String mKey;
    private boolean mNeedUpdate;

    public MenubarItemData(String name, int drawableId, int tag, boolean showPoint) {
        mName = name;
        mDrawableId = drawableId;
        mTag = tag;
        mShowPoint = showPoint;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setNeedUpdate(boolean needUpdate) {
        mNeedUpdate = needUpdate;
    }
}
