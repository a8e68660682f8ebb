/*
 * Renders a clickable row reading "all devices of" a manufacturer plus class. When tapped, it
 * hands the bound CombineInfo to a selection listener. bindCombineInfo stores the info that
 * onClick later reports, so binding must come first.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.CombineInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter.OnItemSelectedListener;
import com.vivo.vhome.utils.FontSizeUtils;

public class DeviceCombineLayout extends RelativeLayout implements View.OnClickListener {

    private Context context = null;
    private TextView titleTv;

    private CombineInfo combineInfo = null;
    private OnItemSelectedListener clickCallback = null;

    public DeviceCombineLayout(Context context) {
        this(context, null);
    }

    public DeviceCombineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveContext(context);
        initViews();
    }

    private void saveContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.vh_item_combine, this);
        titleTv = findViewById(R.id.title_tv);

        FontSizeUtils.fixFontSize(context, titleTv, 5);

        // The whole row is the click target, not only the title text.
        setOnClickListener(this);
    }

    public void bindCombineInfo(CombineInfo info, String highlightTitleStr, boolean isAddByGuide) {
        if (info == null) {
            return;
        }
        if (titleTv != null) {
            // The names are joined with no separator, so manufacturer "A" and class "Lamp" become
            // "ALamp" inside the all_devices_of string.
            String className = info.getManufacturerName() + info.getClassName();
            titleTv.setText(context.getString(R.string.all_devices_of, className));
        }
        // Stored only for non-null info, so a null bind keeps the previous info.
        combineInfo = info;
    }


    public void setItemClickCallback(OnItemSelectedListener callback) {
        clickCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (clickCallback != null) {
            // Passes the last bound info, which is null before any non-null bind.
            clickCallback.onItemSelected(combineInfo);
        }
    }
}
