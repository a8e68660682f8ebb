/*
 * Mutable holder of sheet header settings: title texts, optional side, center and bottom views, an
 * icon, and zero defaults for type, color and padding.
 */
package com.torviria.widget.sheet;

import android.graphics.drawable.Drawable;
import android.view.View;

public class SheetHeaderParams {
    public View bottomView;
    public int type = 0;
    public CharSequence title;
    public CharSequence subtitle;
    public View rightView;
    public View leftView;
    public View centerView;
    public int textColor = 0;
    public int padding = 0;
    public Drawable leftIcon;
}
