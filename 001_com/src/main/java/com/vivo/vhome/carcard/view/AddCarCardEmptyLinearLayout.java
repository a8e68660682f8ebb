/*
 * Inflates a popup layout into this linear layout and passes taps on its one inner text view to a
 * listener given from outside. That listener is set through the setter, not the constructor.
 */
package com.vivo.vhome.carcard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class AddCarCardEmptyLinearLayout extends LinearLayout implements View.OnClickListener{


    private Context context;

    private NoInterestingListener clickListener;

    /**
     * Set this before the text view can be tapped, because onClick calls the listener directly.
     */
    public void setNoInterstingClickListener(NoInterestingListener clickListener) {
        this.clickListener = clickListener;
    }


    private TextView noInterestingView;

    public AddCarCardEmptyLinearLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflateLayout();
    }

    private void inflateLayout() {
        // Inflating with this as the root attaches the layout's views as children here, which is
        // why the findViewById call just below can find the text view.
        LayoutInflater.from(context).inflate(R.layout.add_car_card_empty_popwindow_layout, this);
        noInterestingView = findViewById(R.id.no_intersting);
        noInterestingView.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Only the one text view is registered, so only that id is handled.
        switch (v.getId()) {
            case R.id.no_intersting:
                clickListener.onNoInterestingClick();
                break;
        }
    }


    public interface NoInterestingListener {
        void onNoInterestingClick();
    }
}
