/*
 * Builds two kinds of popups with the widget library. One is a tips popup that shows text, has a
 * given type and gravity, and accepts touches. The other is a drop-down list anchored to a view,
 * whose item clicks go to the caller's listener before the popup closes. showPopupWindow only logs
 * and passes its arguments on to showListPopup in a different order.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.widget.popup.VDropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.tipspopupwindow.TipsPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PopWindowUtils {
    private static final String TAG = "PopWindowUtils";

    /**
     * These dp sizes are converted to pixels once, when the class loads.
     */
    private static int horizontalPadding = ScreenUtils2.dpToPx(20);
    private static int verticalPadding = ScreenUtils2.dpToPx(17);
    private static int textSize = 15;
    private static int itemHeight = ScreenUtils2.dpToPx(65);

    private static LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);

    /**
     * type goes unchanged to the TipsPopupWindow constructor; the window is returned unshown, so
     * the caller decides when and where to show it.
     */
    public static TipsPopupWindow createCommonPopupWindow(Context context, int type, String content, int gravity){
        VHomeLog.logDebug(TAG, "[getCommonPopupWindow]");
        TipsPopupWindow commonPopupWindow = new TipsPopupWindow(context, type);
        commonPopupWindow.showText(content);
        commonPopupWindow.setGravity(gravity);
        commonPopupWindow.setTouchable(true);
        return commonPopupWindow;
    }

    /**
     * @Desc:To display a list popup
     */
    public static void showListPopup(Context context, final View parentView, final AdapterView.OnItemClickListener listener, final String[] items) {
        // List drop-down Design mode
        VListPopupWindow popupWindow = new VListPopupWindow(context);
        // Each string becomes one drop-down item in array order, so a click position equals the
        // index in items.
        List<VDropDownListItem> listItems = new ArrayList<>();
        for (int i = 0 ; i < items.length; i++) {
            String key = VCollectionUtils.getItem(items, i);
            VDropDownListItem listItem = new VDropDownListItem(key);
            listItems.add(listItem);
        }
        popupWindow.setItems(listItems);
        popupWindow.setItemChoiceMode(0);

        popupWindow.setAnchorView(parentView);
        popupWindow.resetOffsetFlags();
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                // The caller's listener runs before dismiss on every click, with the position and
                // id of the clicked row.
                listener.onItemClick(parentView, view, position, id);
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    /**
     * Keeps the older argument order, with items before the listener, for its callers.
     */
    public static void showPopupWindow(Context context, final View parentView, final String[] items, AdapterView.OnItemClickListener listener) {
        VHomeLog.logDebug(TAG, "[showPopupWindow]");
        showListPopup(context, parentView, listener, items);
    }
}
