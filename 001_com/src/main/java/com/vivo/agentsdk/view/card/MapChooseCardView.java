/*
 * Renders a list of location choices in one of two modes chosen by the card data's min flag: a
 * compact float list with a title and an optional expand button, or a full list under an app
 * header that opens that app. bindViews must run before bindData, which uses the views it caches.
 * A tap on any row in either mode submits a client.select_list speech event with the slot map, the
 * screen-lock value and the row's 1-based number, then requests an AskCardData card built from the
 * row's location text. In full mode the app icon and name are shown from local app info first and
 * then refreshed by async lookups that fall back to an online request.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.event.PayloadCreateEvent;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.MapChooseCardData;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.DensityUtil;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.agentsdk.view.FloatWindowManager;
import com.vivo.agentsdk.view.adapter.LocationListAdapter;
import com.vivo.agentsdk.view.custom.CustomChildListView;
import com.vivo.agentsdk.web.BaseRequest;

import java.util.List;
import java.util.Map;

public class MapChooseCardView extends BaseCardView implements CardBindable {
    private final String TAG = "MapChooseCardView";
    private TextView nlgText;
    private RelativeLayout titleFloat;
    private TextView titleText;
    private RelativeLayout titleFull;
    private ListView listFloat;
    private CustomChildListView listFull;
    private ImageView floatToFullButton;
    private ImageView fullIcon;
    private TextView fullName;
    private Context context;
    /**
     * Raw slot map from the card data, passed unchanged into every select event.
     */
    private Map slot;
    /**
     * Default until bindData copies the card's value; sent with each select event.
     */
    private String screenLock = "0";

    public MapChooseCardView(Context context) {
        super(context);
        this.context = context;
    }

    public MapChooseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MapChooseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Caches the views both modes share; the full-mode icon and name views are looked up later in
     * bindData.
     */
    @Override
    public void bindViews() {
        nlgText = (TextView) findViewById(R.id.map_choose_nlg_text);
        titleFloat = (RelativeLayout) findViewById(R.id.map_choose_title_float);
        titleText = (TextView) findViewById(R.id.map_choose_title);
        titleFull = (RelativeLayout) findViewById(R.id.map_choose_title_full);
        listFloat = (ListView) findViewById(R.id.location_content_float);
        listFull = (CustomChildListView) findViewById(R.id.location_content_full);
        floatToFullButton = (ImageView) findViewById(R.id.map_choose_float_to_full);
    }

    @Override
    public void bindData(BaseCardData data) {
        // A null data leaves every view as it was; any type other than MapChooseCardData throws
        // ClassCastException at the cast.
        if (data != null) {
            final MapChooseCardData cardData = (MapChooseCardData) data;
            LogUtils2.logInfo(TAG, "MapChooseCardData: " + cardData);
            slot = cardData.getSlot();
            screenLock = cardData.getScreenLock();
            // The same list backs the adapter and the click listeners, so taps index straight into
            // it.
            final List<MapChooseCardData.MapChooseItem> list = cardData.getList();
            // True picks the float layout and false the full layout; each branch hides the other
            // mode's views.
            if (cardData.getMinFlag()) {
                nlgText.setVisibility(GONE);
                titleFloat.setVisibility(VISIBLE);
                titleFull.setVisibility(GONE);
                listFloat.setVisibility(VISIBLE);
                listFull.setVisibility(GONE);
                Boolean isOverSize = false;
                // Only lists longer than 3 get the expand button, which reopens this same card
                // data in the full activity.
                if (list.size() > 3) {
                    isOverSize = true;
                    floatToFullButton.setVisibility(VISIBLE);
                    floatToFullButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FloatWindowManager.getInstance(context).startFullActivity(cardData, true);
                        }
                    });
                } else {
                    floatToFullButton.setVisibility(GONE);
                }
                titleText.setText(cardData.getTitle());
                // Both modes use the same row layout, so the location_detail lookups in
                // onItemClicked work for either list.
                LocationListAdapter adapter = new LocationListAdapter(context, R.layout.map_choose_card_item, list);
                listFloat.setAdapter(adapter);
                if (isOverSize) {
                    // The footer is 50 dp converted to pixels; passing false as selectable keeps
                    // taps on it from reaching the item listener.
                    View mListviewBottom = LayoutInflater.from(context).inflate(R.layout.choose_card_listview_bottom, null);
                    mListviewBottom.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50)));
                    // Both cases add one empty header, which shifts adapter positions by one; the
                    // click listener undoes this.
                    listFloat.addHeaderView(new View(context));
                    listFloat.addFooterView(mListviewBottom, null, false);
                } else {
                    listFloat.addHeaderView(new View(context));
                    listFloat.addFooterView(new View(context));
                }
                listFloat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        // Subtracts the headers so position indexes the list; with one header,
                        // tapping the second row gives position 2, index 1 and number 2.
                        int headerCount = listFloat.getHeaderViewsCount();
                        position -= headerCount;
                        MapChooseCardData.MapChooseItem item = list.get(position);
                        int number = position + 1;
                        // The row number is sent as text, 1-based, so the first row sends "1".
                        PayloadCreateEvent event = new PayloadCreateEvent("client.select_list", slot, "" + number);
                        event.setScreenLock(screenLock);
                        SmartVoiceManager.getInstance().submitSpeechEvent(event, false);
                        LogUtils2.logInfo(TAG, "MapChooseCard clicked item NO: " + number + ", Data: " + item);
                        onItemClicked(view);
                    }
                });
            } else {
                nlgText.setVisibility(VISIBLE);
                nlgText.setText(cardData.getTitle());
                titleFloat.setVisibility(GONE);
                titleFull.setVisibility(VISIBLE);
                floatToFullButton.setVisibility(GONE);
                listFloat.setVisibility(GONE);
                listFull.setVisibility(VISIBLE);
                // Stops speech output and listening before dispatching the open-app payload, so
                // the app opens without the assistant still talking or listening.
                titleFull.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SmartVoiceEngine.getInstance().stopTts();
                        SmartVoiceEngine.getInstance().cancelListening();
                        PayloadDispatcher.dispatchPayload(PayloadFactory.openAppPayload(cardData.getPackageName()));
                    }
                });
                // Looked up here rather than in bindViews, so these views are only set in full
                // mode; the async loaders write to them later.
                fullIcon = (ImageView) findViewById(R.id.map_choose_full_icon);
                // Shows the installed app's icon and label at once; loadAppIcon and loadAppName
                // may then overwrite them when their callbacks arrive.
                fullIcon.setImageDrawable(AppInfoUtils.getInstance().getAppIcon(cardData.getPackageName()));
                loadAppIcon(cardData.getPackageName());
                fullName = (TextView) findViewById(R.id.map_choose_full_name);
                fullName.setText(AppInfoUtils.getInstance().getAppLabel(cardData.getPackageName()));
                loadAppName(cardData.getPackageName());
                LocationListAdapter adapter = new LocationListAdapter(context, R.layout.map_choose_card_item, list);
                listFull.setAdapter(adapter);
                // The full list has no header, so position indexes the list directly; the first
                // row sends number 1.
                listFull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        MapChooseCardData.MapChooseItem item = list.get(position);
                        int number = position + 1;
                        PayloadCreateEvent event = new PayloadCreateEvent("client.select_list", slot, "" + number);
                        event.setScreenLock(screenLock);
                        SmartVoiceManager.getInstance().submitSpeechEvent(event, false);
                        if (SettingEngine.getInstance().getDataCallback() != null) {
                            // Searches the clicked row for the
                            // location_detail text passed to the optional data callback.
                            TextView textView = view.findViewById(R.id.location_detail);
                            if (textView != null)
                                SettingEngine.getInstance().getDataCallback().onItemClick(String.valueOf(textView.getText()));
                        }
                        LogUtils2.logInfo(TAG, "MapChooseCard clicked item NO: " + number + ", Data: " + item);
                        onItemClicked(view);
                    }
                });
            }
        }
    }

    /**
     * Reads location_detail from the tapped row and falls back to location_detail_without_distance
     * only when the first is empty; a row without location_detail requests no card at all.
     */
    public void onItemClicked(View view) {
        TextView textView = view.findViewById(R.id.location_detail);
        TextView textViewWithoutDistance = view.findViewById(R.id.location_detail_without_distance);
        if (textView != null) {
            String destName = textView.getText().toString();
            if (TextUtils.isEmpty(destName) && textViewWithoutDistance != null){
                destName =textViewWithoutDistance.getText().toString();
            }
            AskCardData cardData = new AskCardData(destName);
            EventDispatcher.getInstance().requestCardView(cardData);
        }
    }

    /**
     * Queries the local model by package; a null result, an empty list or a load failure all fall
     * back to loadOnlineIcon. Each entry found starts a load into the same fullIcon, with the
     * default app icon as placeholder.
     */
    private void loadAppIcon(final String packageName) {
        ModelManager.getInstance().queryAppByPackageAsync(packageName, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<AppInfo2> list = (List<AppInfo2>) data;
                    if (!ListUtils.isEmpty(list)) {
                        for (AppInfo2 appInfo : list) {
                            LogUtils2.logDebug(TAG, "updateIcon: " + packageName + " - " + appInfo.getAppIcon());
                            ImageLoaderUtils.getInstance().loadImage(context, appInfo.getAppIcon(), fullIcon, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        loadOnlineIcon(packageName);
                    }
                } else {
                    loadOnlineIcon(packageName);
                }
            }

            @Override
            public void onDataLoadFail() {
                loadOnlineIcon(packageName);
            }
        });
    }

    /**
     * Same pattern for the name, using the white-list query; each entry sets fullName in turn, so
     * with several entries the last one's name stays.
     */
    private void loadAppName(final String packageName) {
        ModelManager.getInstance().queryWhiteListByPackage(packageName, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<AppWhiteListBean> list = (List<AppWhiteListBean>) data;
                    if (!ListUtils.isEmpty(list)) {
                        for (AppWhiteListBean appWhiteListBean : list) {
                            LogUtils2.logDebug(TAG, "updateAppName: " + packageName + " - " + appWhiteListBean.getAppName());
                            fullName.setText(appWhiteListBean.getAppName());
                        }
                    } else {
                        loadOnlineAppName(packageName);
                    }
                } else {
                    loadOnlineAppName(packageName);
                }
            }

            @Override
            public void onDataLoadFail() {
                loadOnlineAppName(packageName);
            }
        });
    }

    /**
     * Last step of the icon chain, always asking with the zh_CN locale; failures are only logged
     * at verbose level, leaving whatever icon is already shown.
     */
    private void loadOnlineIcon(final String packageName) {
        BaseRequest.getOnlineIcon(packageName, "iconUrl", "zh_CN", new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<AppInfo2> list = (List<AppInfo2>) data;
                    if (!ListUtils.isEmpty(list)) {
                        for (AppInfo2 appInfo : list) {
                            LogUtils2.logDebug(TAG, "updateOnlineIcon: " + packageName + " - " + appInfo.getAppIcon());
                            ImageLoaderUtils.getInstance().loadImage(context, appInfo.getAppIcon(), fullIcon, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        LogUtils2.logVerbose(TAG,"updateOnlineIcon failed 1");
                    }
                } else {
                    LogUtils2.logVerbose(TAG,"updateOnlineIcon failed 2");
                }
            }

            @Override
            public void onDataLoadFail() {
                LogUtils2.logVerbose(TAG,"updateOnlineIcon onDataLoadFail");
            }
        });
    }

    private void loadOnlineAppName(final String packageName) {
        // Uses the same online request as the icon lookup but with an empty second argument, and
        // reads the app name from each result; failures are only logged, so the label from
        // AppInfoUtils or the white list remains.
        BaseRequest.getOnlineIcon(packageName, "", "zh_CN", new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<AppInfo2> list = (List<AppInfo2>) data;
                    if (!ListUtils.isEmpty(list)) {
                        for (AppInfo2 appInfo : list) {
                            LogUtils2.logDebug(TAG, "updateOnlineAppName: " + packageName + " - " + appInfo.getAppName());
                            fullName.setText(appInfo.getAppName());
                        }
                    } else {
                        LogUtils2.logVerbose(TAG,"updateOnlineAppName failed 1");
                    }
                } else {
                    LogUtils2.logVerbose(TAG,"updateOnlineAppName failed 2");
                }
            }

            @Override
            public void onDataLoadFail() {
                LogUtils2.logVerbose(TAG,"updateOnlineAppName onDataLoadFail");
            }
        });
    }

}
