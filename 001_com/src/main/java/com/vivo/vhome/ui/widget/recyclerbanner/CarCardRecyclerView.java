package com.vivo.vhome.ui.widget.recyclerbanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.db.IotCarCardBean;

/** The list of car cards on the family page; a tap on a card goes to its ItemClickCallback. */
public class CarCardRecyclerView extends RecyclerView {

    public interface ItemClickCallback {
        void onItemClick(IotCarCardBean cardInfo);
    }

    public CarCardRecyclerView(Context context) {
        super(context);
    }

    public CarCardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
