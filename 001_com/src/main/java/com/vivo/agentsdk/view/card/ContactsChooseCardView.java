/*
 * Shows a list for picking a contact by name, or one phone number of a contact, in either a
 * compact float layout or a full layout chosen by the card data's min flag. bindViews caches the
 * child views, and bindData then shows one layout and hides the other. It fills the matching list
 * with ContactAdapter for names or ContactsAdapter for the first contact's numbers. It wires row
 * taps to send a "client.select_list" payload carrying the slot map and the 1-based row number. In
 * float mode, a list longer than three rows swaps the float bottom strip for a button that opens
 * the full activity with the same card data.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.PayloadCreateEvent;
import com.vivo.agentsdk.intentparser.message.Contact;
import com.vivo.agentsdk.intentparser.message.PhoneInfo;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.ContactsChooseCardData;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.util.DensityUtil;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.FloatWindowManager;
import com.vivo.agentsdk.view.adapter.ContactAdapter;
import com.vivo.agentsdk.view.adapter.ContactsAdapter;
import com.vivo.agentsdk.view.custom.CustomChildListView;

import java.util.List;
import java.util.Map;

public class ContactsChooseCardView extends BaseCardView implements CardBindable {
    final private String tag = "ContactsChooseCardView";
    private RelativeLayout floatTitle;
    private TextView floatTitleText;
    private ListView floatList;
    private CustomChildListView fullList;
    private ImageView floatToFullButton;
    private TextView nlgText;
    private RelativeLayout cardView;
    private View bottomCardFloat;
    private View bottomCardFull;
    /**
     * Context saved by every constructor; the adapters, the layout inflater and FloatWindowManager
     * all take it.
     */
    private Context context5;
    /**
     * Slot map from the latest bindData. The click listeners read this field when a row is tapped,
     * not when they were created, so a later bind changes what rows wired earlier send.
     */
    private Map slot;

    public ContactsChooseCardView(Context context) {
        super(context);
        context5 = context;
    }

    public ContactsChooseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context5 = context;
    }

    public ContactsChooseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context5 = context;
    }

    /**
     * Looks up all nine child views once. bindData dereferences these fields without null checks,
     * so this must run before bindData, and the layout must contain every id.
     */
    @Override
    public void bindViews() {
        nlgText =findViewById(R.id.contacts_choose_nlg_text);
        cardView = findViewById(R.id.contacts_card_view);
        floatTitle = findViewById(R.id.contacts_choose_float_title);
        floatTitleText = findViewById(R.id.contacts_choose_float_title_text);
        floatList = findViewById(R.id.contacts_list_float);
        fullList = findViewById(R.id.contacts_list_full);
        floatToFullButton = findViewById(R.id.contacts_choose_float_to_full);
        bottomCardFloat = findViewById(R.id.contacts_choose_bottom_card_float);
        bottomCardFull = findViewById(R.id.contacts_choose_bottom_card_full);

    }

    @Override
    public void bindData(BaseCardData data) {
        if (data != null) {
            // Only null is screened out; any other BaseCardData subtype throws ClassCastException
            // at this cast.
            final ContactsChooseCardData cardData = (ContactsChooseCardData) data;
            LogUtils2.logInfo(tag, "ContactsChooseCardData: " + cardData);

            slot = cardData.getSlot();

            // Min flag true selects the float layout and false the full layout. Each branch sets
            // all seven toggled views, so switching modes on a rebind leaves nothing from the
            // other mode shown.
            if (cardData.getMinFlag()) {
                nlgText.setVisibility(View.GONE);
                floatTitle.setVisibility(View.VISIBLE);
                floatList.setVisibility(View.VISIBLE);
                fullList.setVisibility(View.GONE);
                floatToFullButton.setVisibility(View.GONE);
                bottomCardFull.setVisibility(View.GONE);

                floatTitleText.setText(cardData.getNlgString());
                cardView.setBackground(getResources().getDrawable(R.drawable.float_card_background));

                // Set true when the shown list has more than three rows; it decides below between
                // the expand button and the float bottom strip.
                Boolean needFull = false;

                //Choose contact name
                if (cardData.getContactsType() == ContactsChooseCardData.ContactsType.CHOOSENAME) {
                    final List<Contact> contactList = cardData.getList();
                    final ContactAdapter adapter = new ContactAdapter(context5, R.layout.contacts_choose_card_item, contactList);
                    floatList.setAdapter(adapter);
                    // Four or more contacts set needFull; exactly three keep the float bottom
                    // strip.
                    if (contactList.size() > 3) {
                        needFull = true;
                    }
                    floatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The event is submitted before contactList.get(i) runs, so an
                            // out-of-range index still sends the selection; only the log lookup
                            // fails into this catch.
                            try {
                                // Sends the 1-based row number as a string: tapping the third row
                                // (i = 2) sends "3".
                                SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("client.select_list", slot, "" + (i + 1)));
                                LogUtils2.logInfo(tag, "ContactsChooseCard clicked item NO: " + (i + 1) + ", Data: " + contactList.get(i).toString());
                            } catch (IndexOutOfBoundsException e) {
                                LogUtils2.logError(tag, "IndexOutOfBoundsException: " + e);
                                LogUtils2.logError(tag, "contactList: " + contactList + ", position: " + i);
                                e.printStackTrace();
                            }
                        }
                    });
                }
                //Choose contact phone number
                if (cardData.getContactsType() == ContactsChooseCardData.ContactsType.CHOOSENUMBER) {
                    try {
                        // Numbers come from the first contact only. An empty or null contact list
                        // throws into the catch below, so the float list gets no new adapter and
                        // needFull stays false.
                        final List<PhoneInfo> list = cardData.getList().get(0).getPhoneInfoList();
                        if (list.size() > 3) {
                            needFull = true;
                        }
                        final ContactsAdapter adapter = new ContactsAdapter(context5, R.layout.contacts_choose_card_item, list);
                        floatList.setAdapter(adapter);
                        floatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                // Header rows are subtracted so the number matches the data list:
                                // with one header, position 3 becomes i = 2 and sends "3".
                                int i = position - floatList.getHeaderViewsCount();
                                SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("client.select_list", slot, "" + (i + 1)));
                                LogUtils2.logInfo(tag, "ContactsChooseCard clicked item NO: " + (i + 1) + ", Data: " + list.get(i).toString());
                            }
                        });
                    } catch (Exception e) {
                        LogUtils2.logError(tag, "getPhoneInfoList error!");
                        e.printStackTrace();
                    }
                }

                // The expand button replaces the float bottom strip, and tapping it hands the same
                // card data to FloatWindowManager.startFullActivity.
                if (needFull) {
                    floatToFullButton.setVisibility(View.VISIBLE);
                    bottomCardFloat.setVisibility(View.GONE);
                    floatToFullButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FloatWindowManager.getInstance(context5).startFullActivity(cardData, true);
                        }
                    });
                    View footView = LayoutInflater.from(context5).inflate(R.layout.choose_card_listview_bottom, null);
                    footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            DensityUtil.dpToPx(context5, 50.0F)));
                } else {
                    floatToFullButton.setVisibility(View.GONE);
                    bottomCardFloat.setVisibility(View.VISIBLE);
                }

            } else {
                // Full layout: the NLG text shows above fullList, the full bottom strip is used,
                // and the expand button is hidden whatever the list length.
                nlgText.setVisibility(View.VISIBLE);
                floatTitle.setVisibility(View.GONE);
                floatList.setVisibility(View.GONE);
                fullList.setVisibility(View.VISIBLE);
                floatToFullButton.setVisibility(View.GONE);
                bottomCardFloat.setVisibility(View.GONE);
                bottomCardFull.setVisibility(View.VISIBLE);

                nlgText.setText(cardData.getNlgString());
                cardView.setBackground(getResources().getDrawable(R.drawable.full_card_background));

                //Choose contact name
                if (cardData.getContactsType() == ContactsChooseCardData.ContactsType.CHOOSENAME) {
                    final List<Contact> list = cardData.getList();
                    final ContactAdapter adapter = new ContactAdapter(context5, R.layout.contacts_choose_card_item, list);
                    fullList.setAdapter(adapter);
                    // Full-mode taps go through submitSpeechEvent with false rather than
                    // submitEvent, use the raw position with no header adjustment, and log no row
                    // data.
                    fullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            LogUtils2.logInfo(tag, "ContactsChooseCard clicked item NO.: " + (i + 1));
                            SmartVoiceManager.getInstance().submitSpeechEvent(new PayloadCreateEvent("client.select_list", slot, "" + (i + 1)), false);
                        }
                    });
                }
                //Choose contact phone number
                if (cardData.getContactsType() == ContactsChooseCardData.ContactsType.CHOOSENUMBER) {
                    // Stays null when the first contact or its numbers can't be read. In that case
                    // no adapter is set, though the click listener below is still attached.
                    List<PhoneInfo> list = null;
                    try {
                        list = cardData.getList().get(0).getPhoneInfoList();
                    } catch (Exception e) {
                        LogUtils2.logError(tag, "getPhoneInfoList error");
                        e.printStackTrace();
                    }
                    if (list != null) {
                        final ContactsAdapter adapter = new ContactsAdapter(context5, R.layout.contacts_choose_card_item, list);
                        fullList.setAdapter(adapter);
                    }
                    fullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            LogUtils2.logInfo(tag, "ContactsChooseCard clicked item NO.: " + (i + 1));
                            SmartVoiceManager.getInstance().submitSpeechEvent(new PayloadCreateEvent("client.select_list", slot, "" + (i + 1)), false);
                        }
                    });
                }
            }
        }
    }
}
