/*
 * Shows calendar schedules as a list whose adapter and extras depend on the schedule type. Build
 * and query cards play the add tone once, query and change cards pass keywords to the adapter, and
 * delete cards reveal a confirmation area. Tapping an item checks on a SchedulerUtil task whether
 * the event still exists in the calendar provider, then posts the result to the handler, which
 * shows a toast or starts the item's intent. The title row shows the calendar app's icon and
 * label, and tapping it stops speech output and listening and then dispatches an open-app payload.
 * bindViews must run before bindData, which uses the list and confirmation layout it caches.
 */
package com.vivo.agentsdk.view.card;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.audio.AddCardTonePlayer;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.Schedule;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.SchedulerUtil;
import com.vivo.agentsdk.util.ToastUtil2;
import com.vivo.agentsdk.view.adapter.ScheduleAdapter;
import com.vivo.agentsdk.view.custom.CustomChildListView;

import java.util.List;

public class CalendarCardView extends BaseCardView implements CardBindable {

    private final String TAG = "CalendarCardView";

    private CustomChildListView listContent;
    private RelativeLayout deleteConfirmLayout;
    /**
     * The context given to the constructor, used for adapters, toasts, activity starts and
     * provider queries.
     */
    private Context cardContext;
    /**
     * what 0 shows the not-found toast, and what 1 starts the Intent carried in obj. The
     * no-argument Handler binds to the looper of the thread that built the view. Any failure to
     * start the activity is logged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil2.showToast(cardContext, R.string.calendar_not_found_event, Toast.LENGTH_SHORT);
                    break;
                case 1:
                    try {
                        cardContext.startActivity((Intent) msg.obj);
                    } catch (Exception e) {
                        LogUtils2.logException(TAG, "start schedule activity exception!", e);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CalendarCardView(Context context) {
        super(context);
        this.cardContext = context;
    }

    public CalendarCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cardContext = context;
    }

    public CalendarCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cardContext = context;
    }

    @Override
    public void bindData(BaseCardData cardData) {

        if (cardData != null) {
            // The cast is unchecked, so non-null data must be a Schedule.
            final Schedule schedule = (Schedule) cardData;
            LogUtils2.logInfo(TAG, "Schedule: " + schedule);
            final List<Schedule.ScheduleData> list = schedule.getDataList();
            ScheduleAdapter adapter = null;

            switch (schedule.getScheduleType()) {
                case BUILDCARD:
                    adapter = new ScheduleAdapter(cardContext, R.layout.calendar_card_item, list);
                    // The played flag is stored on the data object, so binding the same Schedule
                    // again does not replay the tone.
                    if (!schedule.getHasPlayedVoice()) {
                        AddCardTonePlayer.getInstance().play();
                        schedule.setHasPlayedVoice(true); //消耗标志位
                    }
                    break;
                case QUERYCARD:
                    adapter = new ScheduleAdapter(cardContext, R.layout.calendar_card_item, list,
                            ((Schedule) cardData).getKeyWords());
                    //播放提示音
                    if (!schedule.getHasPlayedVoice()) {
                        AddCardTonePlayer.getInstance().play();
                        schedule.setHasPlayedVoice(true); //消耗标志位
                    }
                    break;
                // Change cards play no tone.
                case CHANGECARD:
                    adapter = new ScheduleAdapter(cardContext, R.layout.calendar_card_item, list,
                            ((Schedule) cardData).getKeyWords());
                    break;
                case DELETECARD:
                    // Only this case makes the confirmation area visible; the other types never
                    // hide it again.
                    deleteConfirmLayout.setVisibility(View.VISIBLE);
                    adapter = new ScheduleAdapter(cardContext, R.layout.calendar_card_item, list);
                    break;
                // For an unknown type adapter stays null, so setAdapter below receives null and
                // the list shows no rows.
                default:
                    break;
            }
            listContent.setAdapter(adapter);
            // The listener captures this bind's list, and the clicked position is used directly as
            // an index into it.
            listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                    final Schedule.ScheduleData data = list.get(position);
                    // The provider query runs on SchedulerUtil's task instead of the touch thread;
                    // the handler carries the result back for the toast or the activity start.
                    SchedulerUtil.getInstance().scheduleTask(new Runnable() {
                        @Override
                        public void run() {
                            // A missing event, or a failed query, sends what 0; otherwise the
                            // item's Intent goes in obj with what 1.
                            if (eventExists(data.getmEventID())) {
                                Message msg = handler.obtainMessage();
                                msg.what = 1;
                                msg.obj = data.getIntent();
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns true only when a query of the event's content URI returns at least one row, so id 42
     * queries Events.CONTENT_URI with 42 appended. A null cursor, zero rows or any exception gives
     * false.
     */
    private boolean eventExists(long eventId) {
        ContentResolver cr = cardContext.getContentResolver();
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            LogUtils2.logException(TAG, "query shedule event exception!", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }

    @Override
    public void bindViews() {
        RelativeLayout calendarTitle = findViewById(R.id.calendar_card_title);
        ImageView calendarTitleIcon = findViewById(R.id.calendar_card_title_icon);
        // The icon and label come from the installed app with this package name, looked up once
        // when the views are bound.
        calendarTitleIcon.setImageDrawable(AppInfoUtils.getInstance().getAppIcon("com.evmerel.calendar"));
        TextView calendarTitleName = findViewById(R.id.calendar_card_title_name);
        calendarTitleName.setText(AppInfoUtils.getInstance().getAppLabel("com.evmerel.calendar"));
        listContent = findViewById(R.id.calendar_list_content);
        deleteConfirmLayout = findViewById(R.id.calendar_delete_confirm);

        calendarTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speech output and listening are stopped before the open-app payload is
                // dispatched.
                SmartVoiceEngine.getInstance().stopTts();
                SmartVoiceEngine.getInstance().cancelListening();
                PayloadDispatcher.dispatchPayload(PayloadFactory.openAppPayload("com.evmerel.calendar"));
            }
        });
    }
}
