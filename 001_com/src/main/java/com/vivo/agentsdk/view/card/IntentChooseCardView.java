/*
 * Renders a card that asks the user to pick one entry from a list of apps, intents, app-store
 * downloads or share targets. The card data's min flag chooses between a compact floating layout
 * and a full layout. bindViews caches the child views and must run before bindData. bindData sets
 * which views are visible, builds an IntentChooseAdapter over the data's list and installs a click
 * listener for the card's intent type. Most clicks echo the tapped row's name through
 * sendCardQuery and submit a client.select_list event carrying the 1-based choice. Download rows
 * instead open the app store, or, for the appended decline row, stop recognition and show a cancel
 * message after a delay.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.os.Handler;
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
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.event.PayloadCreateEvent;
import com.vivo.agentsdk.intentparser.appselector.AppSelectUtil;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.IntentChooseCardData;
import com.vivo.agentsdk.service.AgentServiceManager;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.DensityUtil;
import com.vivo.agentsdk.view.adapter.IntentChooseAdapter;
import com.vivo.agentsdk.view.custom.CustomChildListView;
import com.vivo.agentsdk.view.FloatWindowManager;

import java.util.List;

public class IntentChooseCardView extends BaseCardView implements CardBindable {
    private TextView nlgTextView;
    private RelativeLayout floatTitleLayout;
    private TextView floatTitleText;
    private ListView floatList;
    private CustomChildListView fullList;
    private ImageView floatToFullButton;
    private View bottomCardFull;
    private Context context;
    /**
     * Delay in milliseconds between answering a tapped decline row and posting the install-cancel
     * message.
     */
    private final int delayMs = 500;
    /**
     * Created with the view, so it posts to the looper of the thread that constructs the view; it
     * is used only for the delayed cancel message.
     */
    private Handler handler = new Handler();

    /**
     * Each constructor keeps the context, which is later used for building adapters, inflating the
     * footer and reaching the float window manager.
     */
    public IntentChooseCardView(Context context) {
        super(context);
        this.context = context;
    }

    public IntentChooseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public IntentChooseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The data must be an IntentChooseCardData, or the cast below fails, and a null card leaves
     * every view as it was. Within each layout the intent-type checks are separate ifs, but a card
     * has a single type, so only one of them matches.
     */
    @Override
    public void bindData(BaseCardData data) {
        if (data == null) {
            return;
        }
        final IntentChooseCardData cardData = (IntentChooseCardData) data;
        LogUtils2.logInfo("IntentChooseCardView", "IntentChooseCardData: " + cardData);


        // Floating layout: hasBottomCard records whether the expand button is shown, and that
        // decides later whether the footer is a 50 dp bottom card or a blank view.
        if (cardData.getMinFlag()) {
            boolean hasBottomCard = false;
            nlgTextView.setVisibility(View.GONE);
            floatTitleLayout.setVisibility(View.VISIBLE);
            floatList.setVisibility(View.VISIBLE);
            fullList.setVisibility(View.GONE);
            bottomCardFull.setVisibility(View.GONE);

            floatTitleText.setText(cardData.getNlgString());

            // Apps with more than three entries get the expand button, which opens the full
            // activity with this same card data. For example, five apps show the button and three
            // do not; the adapter is built the same way in both cases.
            if (cardData.getIntentType() == IntentChooseCardData.IntentType.CHOOSEAPP && cardData.getList() != null
                    && !cardData.getList().isEmpty()) {
                final List<IntentChooseCardData.IntentChooseItemData> itemList = cardData.getList();
                IntentChooseAdapter adapter ;
                if(itemList.size() > 3){
                    floatToFullButton.setVisibility(View.VISIBLE);
                    hasBottomCard = true;
                    floatToFullButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) { FloatWindowManager.getInstance(context).startFullActivity(cardData,true);
                        }
                    });
                    adapter = new IntentChooseAdapter(context, R.layout.intent_choose_card_item, itemList, IntentChooseCardData.IntentType.CHOOSEAPP);
                }
                else {
                    hasBottomCard = false;
                    floatToFullButton.setVisibility(View.GONE);
                    adapter = new IntentChooseAdapter(context, R.layout.intent_choose_card_item, itemList, IntentChooseCardData.IntentType.CHOOSEAPP);
                }

                floatList.setAdapter(adapter);
                // A blank header view is added at the end of bindData, so the position is shifted
                // by the header count to index itemList. For example, with one header, tapping
                // position 2 gives index 1 and submits "2" together with the card's slot.
                floatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int index = position - floatList.getHeaderViewsCount();
                        sendCardQuery(view);
                        SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("client.select_list",
                                cardData.getSlot(), (index+1) + ""));
                        LogUtils2.logInfo("IntentChooseCardView",
                                "IntentChooseCard clicked item NO: " + (index+1) + ", Data: " + itemList.get(index).toString());
                    }
                });
            }
            // Intent choices show the expand button unless a teach view is needed, in which case
            // hasBottomCard stays false. The button is set here even when the list turns out to be
            // empty.
            if (cardData.getIntentType() == IntentChooseCardData.IntentType.CHOOSEINTENT) {
                if(cardData.isNeedShowTeach()){
                    floatToFullButton.setVisibility(View.GONE);
                }else{
                    hasBottomCard = true;
                    floatToFullButton.setVisibility(View.VISIBLE);
                    floatToFullButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) { FloatWindowManager.getInstance(context).startFullActivity(cardData,true);
                        }
                    });
                }


                if (cardData.getList() != null && !cardData.getList().isEmpty()) {
                    final List<IntentChooseCardData.IntentChooseItemData> itemList = cardData.getList();
                    IntentChooseAdapter adapter = new IntentChooseAdapter(context, R.layout.intent_choose_card_item, itemList, IntentChooseCardData.IntentType.CHOOSEINTENT);
                    floatList.setAdapter(adapter);
                    floatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int index = position - floatList.getHeaderViewsCount();
                            sendCardQuery(view);
                            SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("client.select_list",
                                    cardData.getSlot(), (index+1) + ""));
                            LogUtils2.logInfo("IntentChooseCardView",
                                    "IntentChooseCard clicked item NO: " + (index+1) + ", Data: " + itemList.get(index).toString());
                        }
                    });
                }
            }
            // Download lists never show the expand button. A localized decline entry is appended
            // to the card's own list only once: the hasAddNotNeed flag on the data stops a rebind
            // of the same card from appending it again, and the full layout branch shares that
            // flag.
            if (cardData.getIntentType() == IntentChooseCardData.IntentType.CHOOSEDOWNLOAD) {
                floatToFullButton.setVisibility(View.GONE);
                if (cardData.getList() != null && !cardData.getList().isEmpty()) {
                    final List<IntentChooseCardData.IntentChooseItemData> list = cardData.getList();
                    if(!cardData.hasAddNotNeed){
                        list.add(new IntentChooseCardData.IntentChooseItemData(getResources().getString(R.string.not_need)));
                        cardData.setHasAddNotNeed(true);
                    }
                    IntentChooseAdapter adapter = new IntentChooseAdapter(context, R.layout.intent_choose_card_item, list, IntentChooseCardData.IntentType.CHOOSEDOWNLOAD);
                    floatList.setAdapter(adapter);
                    floatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Listening is cancelled before either branch runs, so both the
                            // decline path and the store jump start with listening cancelled.
                            SmartVoiceEngine.getInstance().cancelListening();
                            int index = position - floatList.getHeaderViewsCount();
                            IntentChooseCardData.IntentChooseItemData itemData = list.get(index);
                            LogUtils2.logInfo("IntentChooseCardView","IntentChooseCard clicked item NO: " + (index+1) + ", Data: " + itemData.getPackageName());
                            // A row counts as the decline entry when its package name equals the
                            // not_need string. That row stops recognition and speech output,
                            // answers the pending event with success, and posts the cancel message
                            // delayMs later. Any other row is echoed as a query and opens the app
                            // store for its package.
                            if(getResources().getString(R.string.not_need).equals(itemData.getPackageName())){
                                AgentServiceManager.getInstance().sendRecognizeStop();
                                SmartVoiceEngine.getInstance().stopTts();
                                EventDispatcher.getInstance().onRespone("success");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventDispatcher.getInstance().requestDisplay(getResources().getString(R.string.app_install_cancel_other));
                                    }
                                },delayMs);
                            }
                            else
                            {
                                sendCardQuery(view);
                                AppSelectUtil.jumpToAppStore(context, itemData.getPackageName());
                                EventDispatcher.getInstance().onRespone("success");
                            }
                        }
                    });
                }
            }
            // Share targets never show the expand button, and the choice is sent by 1-based
            // position as in the app and intent branches.
            if (IntentChooseCardData.IntentType.SHAREINTENT == cardData.getIntentType()) {
                floatToFullButton.setVisibility(View.GONE);
                if (cardData.getList() != null && !cardData.getList().isEmpty()) {
                    final List<IntentChooseCardData.IntentChooseItemData> itemList = cardData.getList();
                    IntentChooseAdapter adapter = new IntentChooseAdapter(context, R.layout.intent_choose_card_item, itemList, IntentChooseCardData.IntentType.SHAREINTENT);
                    floatList.setAdapter(adapter);
                    floatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int index = position - floatList.getHeaderViewsCount();
                            sendCardQuery(view);
                            SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("client.select_list",
                                    cardData.getSlot(), (index+1) + ""));
                            LogUtils2.logInfo("IntentChooseCardView",
                                    "IntentChooseCard clicked item NO: " + (index+1) + ", Data: " + itemList.get(index).toString());
                        }
                    });
                }
            }

            // 如果有底部卡片的话需要统一加高度为50的底部卡片
            if(hasBottomCard){
                View viewBottom = LayoutInflater.from(context).inflate(R.layout.choose_card_listview_bottom, null);
                // Width -1 is MATCH_PARENT; the height is 50 dp converted to pixels for this
                // context.
                viewBottom.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtil.dip2px(context,50.0f)));
                // A blank header is added in both cases, which is why every floating click handler
                // subtracts getHeaderViewsCount().
                floatList.addHeaderView(new View(context));
                // Adding the footer as not selectable keeps taps on the bottom card away from the
                // item click listener.
                floatList.addFooterView(viewBottom,null,false);
            }
            else{
                floatList.addHeaderView(new View(context));
                floatList.addFooterView(new View(context));
            }
        } else {
            nlgTextView.setVisibility(View.VISIBLE);
            floatTitleLayout.setVisibility(View.GONE);
            floatList.setVisibility(View.GONE);
            fullList.setVisibility(View.VISIBLE);
            floatToFullButton.setVisibility(View.GONE);
            bottomCardFull.setVisibility(View.VISIBLE);

            nlgTextView.setText(cardData.getNlgString());

            if (cardData.getIntentType() == IntentChooseCardData.IntentType.CHOOSEAPP) {
                if (cardData.getList() == null) {
                    return;
                }

                if (cardData.getList().isEmpty()) {
                    return;
                }

                final List<IntentChooseCardData.IntentChooseItemData> itemList = cardData.getList();
                IntentChooseAdapter adapter = new IntentChooseAdapter(context, R.layout.intent_choose_card_item, itemList, IntentChooseCardData.IntentType.CHOOSEAPP);
                fullList.setAdapter(adapter);
                // fullList gets no header, so the raw position indexes itemList directly; tapping
                // position 0 submits "1".
                fullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        sendCardQuery(view);
                        SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("client.select_list",
                                cardData.getSlot(), (position+1) + ""));
                        LogUtils2.logInfo("IntentChooseCardView",
                                "IntentChooseCard clicked item NO: " + (position+1) + ", Data: " + itemList.get(position).toString());
                    }
                });
            }
            if (cardData.getIntentType() == IntentChooseCardData.IntentType.CHOOSEINTENT) {
                if (cardData.getList() == null) {
                    return;
                }

                if (cardData.getList().isEmpty()) {
                    return;
                }

                final List<IntentChooseCardData.IntentChooseItemData> itemList = cardData.getList();
                IntentChooseAdapter adapter = new IntentChooseAdapter(context, R.layout.intent_choose_card_item, itemList, IntentChooseCardData.IntentType.CHOOSEINTENT);
                fullList.setAdapter(adapter);
                fullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        sendCardQuery(view);
                        SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("client.select_list",
                                cardData.getSlot(), (position+1) + ""));
                        LogUtils2.logInfo("IntentChooseCardView",
                                "IntentChooseCard clicked item NO: " + (position+1) + ", Data: " + itemList.get(position).toString());
                    }
                });
            }
            // This is the same once-only decline entry as in the floating download branch, guarded
            // by the same flag on the data.
            if (cardData.getIntentType() == IntentChooseCardData.IntentType.CHOOSEDOWNLOAD) {
                if (cardData.getList() == null) {
                    return;
                }

                if (cardData.getList().isEmpty()) {
                    return;
                }

                final List<IntentChooseCardData.IntentChooseItemData> list = cardData.getList();
                if(!cardData.hasAddNotNeed){
                    list.add(new IntentChooseCardData.IntentChooseItemData(getResources().getString(R.string.not_need)));
                    cardData.setHasAddNotNeed(true);
                }
                IntentChooseAdapter adapter = new IntentChooseAdapter(context, R.layout.intent_choose_card_item, list, IntentChooseCardData.IntentType.CHOOSEDOWNLOAD);
                fullList.setAdapter(adapter);
                fullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        IntentChooseCardData.IntentChooseItemData itemData = list.get(position);
                        LogUtils2.logInfo("IntentChooseCardView","IntentChooseCard clicked item NO: " + (position+1) + ", Data: " + itemData.getPackageName());
                        // Here the decline row stops recognition and cancels listening but does
                        // not stop speech output. Other rows echo the query and open the store for
                        // the row's package.
                        if(getResources().getString(R.string.not_need).equals(itemData.getPackageName())){
                            AgentServiceManager.getInstance().sendRecognizeStop();
                            SmartVoiceEngine.getInstance().cancelListening();
                            EventDispatcher.getInstance().onRespone("success");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventDispatcher.getInstance().requestDisplay(getResources().getString(R.string.app_install_cancel_other));
                                }
                            },delayMs);
                        } else{
                            sendCardQuery(view);
                            AppSelectUtil.jumpToAppStore(context, itemData.getPackageName());
                            EventDispatcher.getInstance().onRespone("success");
                        }
                    }
                });
            }
            // Share targets use the same 1-based position selection as the app and intent lists.
            if (IntentChooseCardData.IntentType.SHAREINTENT == cardData.getIntentType()) {
                if (cardData.getList() == null) {
                    return;
                }

                if (cardData.getList().isEmpty()) {
                    return;
                }

                final List<IntentChooseCardData.IntentChooseItemData> itemList = cardData.getList();
                IntentChooseAdapter adapter = new IntentChooseAdapter(context, R.layout.intent_choose_card_item, itemList, IntentChooseCardData.IntentType.SHAREINTENT);
                fullList.setAdapter(adapter);
                fullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        sendCardQuery(view);
                        SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("client.select_list",
                                cardData.getSlot(), (position+1) + ""));
                        LogUtils2.logInfo("IntentChooseCardView",
                                "IntentChooseCard clicked item NO: " + (position+1) + ", Data: " + itemList.get(position).toString());
                    }
                });
            }
        }
    }

    /**
     * Reads the name shown in the tapped row and asks the dispatcher for an AskCardData card built
     * from that text. A row without an intent_choose_name text view is ignored and nothing is
     * requested.
     */
    public void sendCardQuery(View view) {
        TextView textView = (TextView) view.findViewById(R.id.intent_choose_name);
        if (textView == null) {
            return;
        }
        String appName = textView.getText().toString();
        AskCardData cardData = new AskCardData(appName);
        EventDispatcher.getInstance().requestCardView(cardData);
    }

    /**
     * Looks up the child views by id. bindData dereferences every one of them, so this must run
     * before bindData, and the layout must contain all seven ids.
     */
    @Override
    public void bindViews() {
        nlgTextView = (TextView) findViewById(R.id.intent_choose_nlg_text);
        floatTitleLayout = (RelativeLayout) findViewById(R.id.intent_choose_float_title);
        floatTitleText = (TextView) findViewById(R.id.intent_choose_float_title_text);
        floatList = (ListView) findViewById(R.id.intent_list_float);
        fullList = (CustomChildListView) findViewById(R.id.intent_list_full);
        floatToFullButton = (ImageView) findViewById(R.id.intent_choose_float_to_full);
        bottomCardFull = findViewById(R.id.intent_choose_bottom_card_full);
    }
}
