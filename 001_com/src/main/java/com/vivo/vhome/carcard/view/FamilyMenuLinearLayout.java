/*
 * Forwards clicks from the add-car and add-device views to one OnFamilyMenuClickListener. The
 * layout gets clicks only from views that register it as their click listener. A listener must be
 * set before a click with either id arrives; clicks on other ids are ignored.
 */
package com.vivo.vhome.carcard.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.vhome.R;

public class FamilyMenuLinearLayout extends LinearLayout implements View.OnClickListener {
    private OnFamilyMenuClickListener menuListener;
    public interface OnFamilyMenuClickListener {
        void onAddDeviceClick();
        void onAddCarClick();
    }

    protected FamilyMenuLinearLayout(Context context) {
        super(context);
    }

    public void setOnFamilyMenuClickListener(OnFamilyMenuClickListener ml){
        menuListener = ml;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_car_card_add:
                menuListener.onAddCarClick();
                break;
            case R.id.txt_device_add:
                menuListener.onAddDeviceClick();
                break;
        }
    }
}
