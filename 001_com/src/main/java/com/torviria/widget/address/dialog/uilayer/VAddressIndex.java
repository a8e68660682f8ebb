/*
 * An index bar built on VToastThumb whose entries are the group keys of an address map.
 */
package com.torviria.widget.address.dialog.uilayer;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;

import com.torviria.widget.address.dialog.base.AddressTheme;
import com.torviria.widget.address.dialog.data.AddressItem;
import com.torviria.widget.components.indexbar.VToastThumb;

import java.util.ArrayList;
import java.util.List;

public class VAddressIndex extends VToastThumb {

    private AddressTheme theme;

    public VAddressIndex(Context context) {
        super(context);
    }

    public VAddressIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Storing the theme also turns on auto switch mode.
     */
    public void setTheme(AddressTheme theme) {
        this.theme = theme;
        setEnableAutoSwitchMode(true);
    }

    public void setAddressMap(ArrayMap<String, List<AddressItem>> map) {
        // The keys become the alphabet in map order, and a null map passes null. requestLayout
        // follows so the bar is measured again for the new entries.
        List<String> indexList = map == null ? null : new ArrayList<>(map.keySet());
        setAlphabet(indexList);
        requestLayout();
    }
}
