/*
 * Asks the user to confirm or decline opening an app, in a compact floating layout or a full
 * layout chosen by the card's min flag. bindViews looks up both layouts' views and, on a
 * background task, loads the launcher icon of the app store package into the full header. bindData
 * fills the active layout, starts a background download of the app icon when a URL is given, and
 * hooks the yes/no buttons to onClick. Each button press echoes its label as an ask card through
 * sendQuery and submits a client.confirm event with the card's slot and "1" for yes or "0" for no.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.event.PayloadCreateEvent;
import com.vivo.agentsdk.model.carddata.AppCardData;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.util.AppStoreUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.util.SchedulerUtil;
import com.vivo.content.ImageUtil;

import vivo.log.VLog2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: AppCardView
 * @Description: 应用拉起卡片
 */
public class AppCardView extends BaseCardView implements View.OnClickListener, CardBindable {

    private final String tag = "AppCardView";

    private LinearLayout fullLayout;

    private ImageView floatAppIcon;
    private ImageView fullAppIcon;

    private ImageView fullHeaderIcon;

    private TextView floatTitle;
    private TextView fullTitle;

    private TextView floatAppName;
    private TextView fullAppName;

    private Button floatYesButton;
    private Button floatNoButton;

    private Button fullYesButton;
    private Button fullNoButton;

    /**
     * Slot map from the last bound card, sent unchanged with every confirm event.
     */
    private Map<String, String> slot;
    private Map<String, String> eventParams = new HashMap<>();
    /**
     * Copied from the card in bindData; when true, declining in the compact form also stores the
     * smartlock_tips_cancel preference as true.
     */
    private boolean smartLock = false;
    private View floatTop;
    private View floatApp;
    private View floatBottom;
    private String appName;

    public AppCardView(Context context) {
        super(context);
    }

    public AppCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindData(BaseCardData data) {
        // Cast assumes the caller passes an AppCardData; any other type throws ClassCastException.
        final AppCardData cardData = (AppCardData) data;
        appName = cardData.getAppName();
        LogUtils2.logInfo(tag, "AppCardData: " + cardData);
        smartLock = cardData.getSmartLock();
        slot = cardData.getSlot();
        if (cardData.getMinFlag()) {
            floatTop.setVisibility(VISIBLE);
            floatApp.setVisibility(VISIBLE);
            floatBottom.setVisibility(VISIBLE);
            fullLayout.setVisibility(GONE);
            floatTitle.setText(cardData.getTextContent());
            // A null left or right text keeps the button's current label, which may come from the
            // layout or from an earlier bind.
            if (cardData.getLeftText() != null) {
                floatNoButton.setText(cardData.getLeftText());
            }
            if (cardData.getRightText() != null) {
                floatYesButton.setText(cardData.getRightText());
            }

            VLog2.debug(tag, "cardData.getAppIconUrl() = " + cardData.getAppIconUrl());
            VLog2.debug(tag, "cardData.getAppName() = " + cardData.getAppName());
            if (!TextUtils.isEmpty(cardData.getAppIconUrl())) {
                // Icon download and redraw run as a scheduled task instead of on the calling
                // thread; the finished bitmap is applied through post so setImageBitmap runs on
                // the view's UI thread.
                SchedulerUtil.getInstance().scheduleTask(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap appIconBitmap = ImageLoaderUtils
                                .getInstance()
                                .downloadBitmap(
                                        AppContext.getContext(), cardData.getAppIconUrl());
                        BitmapDrawable drawable = new BitmapDrawable(AppContext.getContext().getResources(),
                                appIconBitmap);
                        // Downloaded bitmap is wrapped in a drawable because ImageUtil builds the
                        // redrawn icon bitmap from a drawable.
                        final Bitmap newAppIconBitmap = ImageUtil.getInstance(AppContext.getContext()).createRedrawIconBitmap(drawable);
                        floatAppIcon.post(new Runnable() {
                            @Override
                            public void run() {
                                floatAppIcon.setImageBitmap(newAppIconBitmap);
                            }
                        });
                    }
                });
            }
            floatAppName.setText(cardData.getAppName());

            // Both layouts use this view as the click listener; onClick tells the four buttons
            // apart by view id.
            floatYesButton.setOnClickListener(this);

            floatNoButton.setOnClickListener(this);
        } else {
            floatTop.setVisibility(GONE);
            floatApp.setVisibility(GONE);
            floatBottom.setVisibility(GONE);

            fullLayout.setVisibility(VISIBLE);
            fullTitle.setText(cardData.getTextContent());
            if (cardData.getLeftText() != null) {
                fullNoButton.setText(cardData.getLeftText());
            }
            if (cardData.getRightText() != null) {
                fullYesButton.setText(cardData.getRightText());
            }
            // Same download and redraw path as the compact form, but the result goes to the full
            // icon view.
            if (!TextUtils.isEmpty(cardData.getAppIconUrl())) {
                SchedulerUtil.getInstance().scheduleTask(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap appIconBitmap = ImageLoaderUtils
                                .getInstance()
                                .downloadBitmap(AppContext.getContext(),
                                        cardData.getAppIconUrl()
                                );
                        BitmapDrawable drawable = new BitmapDrawable(AppContext.getContext().getResources(),
                                appIconBitmap);
                        final Bitmap newAppIconBitmap = ImageUtil.getInstance(AppContext.getContext()).createRedrawIconBitmap(drawable);
                        fullAppIcon.post(new Runnable() {
                            @Override
                            public void run() {
                                fullAppIcon.setImageBitmap(newAppIconBitmap);
                            }
                        });
                    }
                });
            }
            fullAppName.setText(cardData.getAppName());

            fullYesButton.setOnClickListener(this);
            fullNoButton.setOnClickListener(this);
        }
    }

    @Override
    public void bindViews() {
        floatTop = findViewById(R.id.app_card_float_top);
        floatApp = findViewById(R.id.app_card_float_app);
        floatBottom = findViewById(R.id.app_card_float_bottom);
        floatTitle = (TextView) findViewById(R.id.app_card_float_title);
        floatAppIcon = (ImageView) findViewById(R.id.float_app_icon);
        floatAppName = (TextView) findViewById(R.id.float_app_name);
        floatYesButton = (Button) findViewById(R.id.app_card_float_yes);
        floatNoButton = (Button) findViewById(R.id.app_card_float_no);

        fullLayout = (LinearLayout) findViewById(R.id.app_card_full);
        fullTitle = (TextView) findViewById(R.id.app_card_full_title);
        fullYesButton = (Button) findViewById(R.id.app_card_full_yes);
        fullNoButton = (Button) findViewById(R.id.app_card_full_no);
        fullAppIcon = (ImageView) findViewById(R.id.full_app_icon);
        fullAppName = (TextView) findViewById(R.id.full_app_name);

        fullHeaderIcon = findViewById(R.id.full_app_header_icon);

        // Package manager queries run as a scheduled task; if the app store package has no launch
        // intent or no matching activity, the header icon is left as it is.
        SchedulerUtil.getInstance().scheduleTask(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = AppContext.getContext().getPackageManager();
                final Intent mainIntent = pm.getLaunchIntentForPackage(AppStoreUtils.APP_STORE_PACKAGENAME);
                if (mainIntent != null) {
                    List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
                    if (apps != null && apps.size() > 0) {
                        //拿到了该包内所有的主类Activity的Info对象，这里只拿第一个
                        final Drawable icon = apps.get(0).loadIcon(pm);
                        fullHeaderIcon.post(new Runnable() {
                            @Override
                            public void run() {
                                fullHeaderIcon.setImageDrawable(icon);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Compact buttons go through submitEvent, while the full buttons use submitSpeechEvent
        // with false; both send the same client.confirm event, slot and value.
        if (id == R.id.app_card_float_yes) {
            sendQuery(floatYesButton.getText().toString());
            SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent(
                    "client.confirm", slot, "1"));
        } else if (id == R.id.app_card_float_no) {
            // Preference is written only on the compact decline button and only for smart-lock
            // cards, before the query and event are sent.
            if (smartLock) {
                PreferenceUtil.putValue(
                        getContext().getApplicationContext(),
                        "smartlock_tips_cancel",
                        true);
            }
            sendQuery(floatNoButton.getText().toString());
            SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent(
                    "client.confirm", slot, "0"));
        } else if (id == R.id.app_card_full_yes) {
            sendQuery(fullYesButton.getText().toString());
            SmartVoiceManager.getInstance().submitSpeechEvent(new PayloadCreateEvent(
                    "client.confirm", slot, "1"), false);
        } else if (id == R.id.app_card_full_no) {
            sendQuery(fullNoButton.getText().toString());
            SmartVoiceManager.getInstance().submitSpeechEvent(new PayloadCreateEvent(
                    "client.confirm", slot, "0"), false);
        }
    }

    /**
     * Empty or null text sends nothing; otherwise the label is wrapped in an AskCardData and
     * passed to requestCardView, e.g. a yes button labelled "Open" yields an ask card reading
     * "Open".
     */
    public void sendQuery(String text) {
        if (!TextUtils.isEmpty(text)) {
            AskCardData askCardData = new AskCardData(text);
            EventDispatcher.getInstance().requestCardView(askCardData);
        }
    }
}
