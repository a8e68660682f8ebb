/*
 * Carries the views and style id that make up one tip popup: the anchor view, a LinearLayout
 * container, up to three text views and an icon. Setters store the values and getters hand them
 * back unchanged, with no checks, so any field never set stays null, or 0 for styleId.
 */
package com.torviria.widget.tipspopupwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TipsViewHolder {

    private View anchorView;
    private LinearLayout container;
    /**
     * Returned as stored by getStyleId; nothing in this class interprets the value.
     */
    private int styleId;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private ImageView icon;

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setFirstText(TextView firstText) {
        this.firstText = firstText;
    }

    public void setSecondText(TextView secondText) {
        this.secondText = secondText;
    }

    public void setThirdText(TextView thirdText) {
        this.thirdText = thirdText;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public TextView getFirstText() {
        return firstText;
    }

    public TextView getSecondText() {
        return secondText;
    }

    public TextView getThirdText() {
        return thirdText;
    }

    public ImageView getIcon() {
        return icon;
    }

    public int getStyleId() {
        return styleId;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public View getAnchorView(){
        return anchorView;
    }


}
