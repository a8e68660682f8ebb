/*
 * Builds a dialog body that lists car cards in a RecyclerView and lets the user confirm a choice.
 * The constructor starts an asynchronous card load through CarCardHelper and then inflates the
 * views. The loaded cards are tagged by hidden state and handed to the adapter on the UI thread.
 * On confirm, each card's hidden state is compared with the flag stored for its card type, any
 * change is saved and reported, and the list goes to the ButtonClickListener. The owner must set
 * that listener before the buttons are tapped.
 */
package com.vivo.vhome.carcard.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.utils.SharedPrefUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.carcard.adapter.CarCardAdapter;
import com.vivo.vhome.carcard.callback.CarCardCallback;
import com.vivo.vhome.carcard.listener.CarCardSelectListener;
import com.vivo.vhome.carcard.helper.CarCardHelper;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.IotCarCardBean;
import com.vivo.vhome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CarCardAddDialogLayout extends RelativeLayout implements View.OnClickListener{

    private Context context = null;

    private ImageView closeView = null;
    private TextView titleView = null;
    private RecyclerView recyclerView;
    /**
     * Starts empty so the adapter can be built before loading finishes; the loaded list replaces
     * it later.
     */
    private ArrayList<IotCarCardBean> cards = new ArrayList<>();
    private CarCardAdapter adapter;
    private TextView addCardView;

    public CarCardAddDialogLayout(Context context) {
        super(context, null);
        // loadCards also stores the context field that initViews reads for inflating, so it must
        // run first.
        loadCards(context);
        initViews();
    }


    private void loadCards(final Context context) {
        this.context = context;
        CarCardHelper.loadCarCards(getContext(), new CarCardCallback() {
            @Override
            public void onCardsLoaded(final ArrayList<IotCarCardBean> cards) {
                // Flag mode 1 marks a hidden card and 2 a shown one; every loaded card gets one of
                // the two.
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i).isHide()) {
                        cards.get(i).setFlagMode(1);
                    } else {
                        cards.get(i).setFlagMode(2);
                    }
                }

                ((Activity) CarCardAddDialogLayout.this.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CarCardAddDialogLayout.this.cards = cards;
                        adapter.setData(cards);
                    }
                });
            }
        });
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.car_card_add_dialog_layout, this);

        closeView = findViewById(R.id.img_car_card_add_dialog_close);
        titleView = findViewById(R.id.txt_car_card_add_dialog_title);
        recyclerView = findViewById(R.id.car_card_add_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        addCardView = findViewById(R.id.txt_add_card);

        closeView.setOnClickListener(this);
        addCardView.setOnClickListener(this);
        // The selection listener recolours the add button: it uses the disabled colour when zero
        // cards are selected and the other colour for any count above zero.
        adapter = new CarCardAdapter(context, cards, new CarCardSelectListener() {
            @Override
            public void onSelectionChanged(int selectionNumber) {
                if (selectionNumber == 0) {
                    addCardView.setTextColor(getResources().getColor(R.color.ir_highlight_disable));
                } else {
                    addCardView.setTextColor(getResources().getColor(R.color.checkbox_part_checked));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_car_card_add_dialog_close:
                buttonClickListener.onCloseClick();
                break;
            case R.id.txt_add_card:
                // This holds whatever adapter.getData returns, and the loop below walks every
                // entry of it, not only the selected ones.
                List<IotCarCardBean> selectedCards = adapter.getData();
                // With nothing selected, the user only sees a toast; nothing is saved, reported or
                // passed on.
                if (adapter.getSelectedCount() == 0) {
                    ToastUtils.showToast(R.string.car_card_choose_card_first);
                } else {
                    //有数据变化时
                    for (int i = 0; i < selectedCards.size(); i++) {
                        IotCarCardBean iotCarCardBean = selectedCards.get(i);
                        if (iotCarCardBean.getCardType() == 2) {
                            // The test is true only when the stored flag and the card's hidden
                            // state differ. For example, stored true and card shown gives a save
                            // of false and an add report. Matching values skip both the save and
                            // the report.
                            if ((SharedPrefUtils.getIsCarCardCarKeyCardHide(context)
                                    && !iotCarCardBean.isHide()) || (!SharedPrefUtils.getIsCarCardCarKeyCardHide(context)
                                    && iotCarCardBean.isHide())) {
                                SharedPrefUtils.saveIsCarCardCarKeyCardHide(context, iotCarCardBean.isHide());
                                //数据上报
                                reportCard(iotCarCardBean);
                            }
                        } else if (iotCarCardBean.getCardType() == 3) {
                            // Card type 3 uses the same mismatch test against its own stored flag.
                            if ((SharedPrefUtils.getIsCarCardCarScreenCardHide(context)
                                    && !iotCarCardBean.isHide()) || (!SharedPrefUtils.getIsCarCardCarScreenCardHide(context)
                                    && iotCarCardBean.isHide())) {
                                SharedPrefUtils.saveIsCarCardCarScreenCardHide(context, iotCarCardBean.isHide());
                                reportCard(iotCarCardBean);
                            }
                        } else {
                            // Any type other than 2 or 3 has no comparison, so it is saved and
                            // reported on every confirm.
                            SharedPrefUtils.saveIsCarCardEmptyCardHide(context, iotCarCardBean.isHide());
                            //数据上报
                            reportCard(iotCarCardBean);
                        }
                    }
                    // The listener receives the same list the loop just processed.
                    buttonClickListener.onAddClick(selectedCards);

                }
                break;
        }
    }

    /**
     * Reports a hide event for a hidden card, otherwise an add event.
     */
    private void reportCard(IotCarCardBean iotCarCardBean) {
        if (iotCarCardBean.isHide()) {
            DataReportHelper.reportCarCardHide(iotCarCardBean);
        } else {
            DataReportHelper.reportCarCardAdd(iotCarCardBean);
        }
    }

    /**
     * Used by onClick without a null check, so set it through setButtonClickListener before the
     * buttons are tapped.
     */
    private ButtonClickListener buttonClickListener;
    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public interface ButtonClickListener {
        void onCloseClick();
        void onAddClick(List<IotCarCardBean> data);
    }

}
