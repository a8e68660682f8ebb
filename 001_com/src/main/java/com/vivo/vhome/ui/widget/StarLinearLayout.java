/*
 * Inflates a two-button bar into this LinearLayout and forwards each button's click to an
 * OnSelectedCancelListener as either a multi-select or a cancel event.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class StarLinearLayout extends LinearLayout implements View.OnClickListener {

    private TextView cancelView;
    private TextView selectedView;
    private OnSelectedCancelListener listener;
    private Context context;

    public StarLinearLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setOnSelectedCancelListener(OnSelectedCancelListener listener) {
        this.listener = listener;
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        // Inflates directly into this layout, so the two text views are looked up from its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.star_layout, this);
        cancelView = findViewById(R.id.cancel_star);
        selectedView = findViewById(R.id.mul_selected);
        cancelView.setOnClickListener(this);
        selectedView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so setOnSelectedCancelListener must run
        // before either view can be clicked.
        switch (v.getId()) {
        case R.id.cancel_star:
            listener.onCancel();
            break;
        case R.id.mul_selected:
            listener.onMulSelected();
            break;
        default:
            break;
        }
    }

    /**
     * Receives the two actions; which callback runs is chosen by the id of the clicked view.
     */
    public interface OnSelectedCancelListener {
        void onMulSelected();
        void onCancel();
    }

}
