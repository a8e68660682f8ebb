/*
 * Shows a list of appellation choices and opens the speaker settings screen when one is tapped.
 * bindViews finds the list and the divider; bindData, for AppellationSelectCardData only, sets
 * padding, background and divider for the compact or full form, fills the list through
 * AppellationSelectAdapter and installs an item click handler. Any other data type leaves the card
 * as it was.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.AppellationSelectCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.reflect.ReflectionHelper;
import com.vivo.agentsdk.service.AgentServiceManager;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.DensityUtil;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.activities.SpeakerSettingsActivity;
import com.vivo.agentsdk.view.adapter.AppellationSelectAdapter;

import java.util.List;

/**
 * @ClassName: AppellationSelectCardView
 * @Description: 选择称呼卡片
 */
public class AppellationSelectCardView extends BaseCardView implements CardBindable {

    public final String tag = "AppellationSelectCardView";

    private ListView listView;
    private View divider;
    /**
     * Constructor context, used for dp conversion, the adapter and starting the settings activity.
     */
    private Context context3;

    public AppellationSelectCardView(Context context) {
        super(context);
        this.context3 = context;
    }

    public AppellationSelectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context3 = context;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.appellation_select_list);
        divider = findViewById(R.id.divider);
    }

    @Override
    public void bindData(BaseCardData appellationSelectCardData) {
        LogUtils2.logDebug(tag, "AppellationSelectCardView:loadCardData");
        if (appellationSelectCardData instanceof AppellationSelectCardData) {
            AppellationSelectCardData cardData = (AppellationSelectCardData) appellationSelectCardData;
            // Compact form shows the divider, pads only the bottom by 50dp and uses the float
            // background; full form hides the divider and pads top and bottom by 16dp each, with
            // zero side padding in both.
            if (cardData.getMinFlag()) {
                divider.setVisibility(View.VISIBLE);
                setPadding(0, 0, 0, DensityUtil.dpToPx(context3, 50f));
                setBackground(getResources().getDrawable(R.drawable.card_float_background, null));
            } else {
                divider.setVisibility(View.GONE);
                setPadding(0, DensityUtil.dpToPx(context3, 16f), 0, DensityUtil.dpToPx(context3, 16f));
                setBackgroundResource(R.drawable.card_full_background);
            }
            List<AppellationSelectCardData.AppellationSelectItemData> list = cardData.getListData();
            AppellationSelectAdapter adapter = new AppellationSelectAdapter(context3, list);
            listView.setAdapter(adapter);
            // Clicked position i is passed as the positionFromCard extra; the extra keyed by tag
            // carries the activity's name.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    //点击卡片跳转设置界面时,停止当前语音指令识别
                    SmartVoiceEngine.getInstance().cancelListening();
                    Intent intent = new Intent(context3, SpeakerSettingsActivity.class);
                    intent.putExtra(tag, "SpeakerSettingsActivity");
                    intent.putExtra("positionFromCard", i);
                    // NEW_TASK is added only when the helper reports Android P or later; on older
                    // versions the intent is started without it.
                    if (ReflectionHelper.isAndroidPOrLater()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context3.startActivity(intent);
                    // Recognize-start is sent after the activity is launched, and speech output is
                    // stopped last.
                    AgentServiceManager.getInstance().sendRecognizeStart();
                    // 当用户点击卡片，停止tts
                    SmartVoiceEngine.getInstance().stopTts();
                }
            });
        }
    }
}
