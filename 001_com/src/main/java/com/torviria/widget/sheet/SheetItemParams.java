/*
 * Mutable holder of one sheet item's settings. An item can carry two icon and click-listener
 * pairs. selectedIndex starts at -1, maxLines at 1, count and position at 0, and checked at false.
 */
package com.torviria.widget.sheet;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class SheetItemParams {
    public int type;
    public CharSequence message;
    public CharSequence title;
    public Drawable icon;
    public OnSheetItemClickListener onClickListener;
    public Drawable secondIcon;
    public OnSheetItemClickListener secondClickListener;
    public int mode = 0;

    public int count = 0;
    public int position = 0;

    public boolean checked = false;
    public int maxLines = 1;
    public Drawable background;
    public int selectedIndex = -1;
    public View header;
    public View footer;
    public String tag;
    public ViewGroup.LayoutParams layoutParams;
    public View customView;
}
