/*
 * Shows a dialog panel of IR buttons from a list of IrButtonInfo in a three-column RecyclerView
 * grid backed by IrButtonAdapter2. The data constructor stores the list before initViews, which
 * builds the grid and adapter from it.
 */
package com.vivo.vhome.ir.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.ir.adapter.IrButtonAdapter2;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;

import java.util.ArrayList;
import java.util.Map;

public class AlertTimingPanelLayout extends RelativeLayout {
    private RecyclerView recyclerView;
    private Context context = null;
    private VivoIrData irData;
    private Map<Integer, VivoIrKey> keyMap;
    ArrayList<IrButtonInfo> buttonInfos;

    /**
     * For XML inflation: buttonInfos is still null when initViews hands it to the adapter.
     */
    public AlertTimingPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AlertTimingPanelLayout(Context context, VivoIrData irData, ArrayList<IrButtonInfo> buttonInfos) {
        super(context);
        this.context = context;
        this.irData = irData;
        this.keyMap = irData.getKeyMap();
        this.buttonInfos = buttonInfos;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.timing_panel_alert_layout, this);
        recyclerView = view.findViewById(R.id.timing_recyclerview);
        // No span size lookup is set, so each item takes one of the three columns; seven buttons,
        // for example, fill rows of three, three and one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        IrButtonAdapter2 buttonAdapter = new IrButtonAdapter2(buttonInfos);
        recyclerView.setAdapter(buttonAdapter);
    }
}
