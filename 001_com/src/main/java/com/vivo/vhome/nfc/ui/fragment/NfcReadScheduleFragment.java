/*
 * Shows schedule entries taken from a callback message as a single-column list, with a date header
 * row before the first entry of each day. The message comes from the host activity at creation or
 * later from an RxBus event, which also supplies the type that picks the title. While no message
 * is present, a loading state shows. An empty result shows either a no-schedule notice or, for one
 * specific failure message, an error notice with a two-second countdown that closes the activity.
 * buildScheduleList fills the shared schedules list, and refreshView and bindTitleAndList render
 * it.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NfcDataCallbackEvent;
import com.vivo.vhome.component.voice.NfcVoiceHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.nfc.adapter.NfcScheduleAdapter;
import com.vivo.vhome.nfc.command.DateFormatUtils;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcSchedule;
import com.vivo.vhome.nfc.model.NfcScheduleDate;
import com.vivo.vhome.nfc.ui.NfcReadLabelActivity;
import com.vivo.vhome.utils.DateUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class NfcReadScheduleFragment extends NfcLabelBaseFragment {

    private static final String TAG = "NfcReadScheduleFragment";
    private View rootView = null;
    private ImageView exitButton;

    private TextView titleView;
    private TextView countdownText;
    private TextView noticeText;
    private ImageView noticeImage;

    private LinearLayout scheduleListLayout;
    private LinearLayout noScheduleLayout;
    private LinearLayout loadingLayout;

    private NfcReadLabelActivity activity4;

    private NfcAction action;

    private RecyclerView scheduleList = null;

    private NfcScheduleAdapter scheduleAdapter;

    /**
     * Rows in display order: NfcScheduleDate headers mixed with NfcSchedule entries. The adapter
     * receives this same list.
     */
    private List<BaseInfo> schedules = new ArrayList();
    private String callbackMsg;
    /**
     * Stays -1 until an event arrives. Values 9, 10 and 11 select a title; any other value keeps
     * the loading title.
     */
    private int scheduleType = -1;

    /**
     * Runs 2000 ms with 1000 ms ticks. Each tick shows the whole seconds left rounded up: at 1999
     * ms it shows 1999/1000+1 = 2, at 999 ms it shows 1. When it finishes, the activity closes.
     */
    CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {//每隔1000mm掉一次
            countdownText.setText(getString(R.string.know_it) + " (" + (millisUntilFinished / 1000 + 1) + "s)");
        }

        @Override
        public void onFinish() {
            activity4.finish();
        }
    };

    public static NfcReadScheduleFragment newInstance() {
        return new NfcReadScheduleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets NfcDataCallbackEvent receive later data. onDestroy unregisters it.
        RxBus.getInstance().register(this);
        VHomeLog.logInfo(TAG, "[onCreate] ");
        initActivity();
    }

    /**
     * Copies the current message from the host and rebuilds the list. It runs on create and again
     * each time the fragment becomes visible.
     */
    private void initActivity() {
        if (getActivity() instanceof NfcReadLabelActivity) {
            activity4 = (NfcReadLabelActivity) getActivity();
            action = activity4.getNfcAction();
            callbackMsg = activity4.getCallbackMsg();
        }
        buildScheduleList();
    }

    /**
     * records holds the last day key seen, so a header is added only when the day changes. For
     * entries dated 5th 09:00, 5th 14:00 and 6th 10:00, the rows are header(5th, 09:00), entry,
     * entry, header(6th, 10:00), entry. Only the today header gets true as its flag.
     */
    private void buildScheduleList() {
        if (!TextUtils.isEmpty(callbackMsg)) {
            VHomeLog.logInfo(TAG, "get callback data");
            ArrayList<NfcSchedule> list = NfcVoiceHelper.getCalenderSchedule(callbackMsg);
            // An empty message skips the rebuild, and so does a parse result that is null or
            // empty. schedules then keeps its earlier rows.
            if (null == list || list.size() == 0) {
                return;
            }

            if (this.schedules != null) {
                this.schedules.clear();
            }

            String records = "";
            // The weekday label is taken from this array at the index DateFormatUtils computes
            // from the day key.
            String[] titleList = getActivity().getResources().
                    getStringArray(R.array.time_repeat_title_custom_list);
            for (int i = 0; i < list.size(); i++) {
                NfcSchedule schedule = list.get(i);
                long millis = schedule.getDate();
                // The "yyyy-MM-dd" string serves only as the per-day key for grouping and for the
                // weekday index.
                String date = DateFormatUtils.formatDate("yyyy-MM-dd", millis);
                String time = DateFormatUtils.formatHourMinute(millis);
                if (!TextUtils.equals(date, records)) {
                    if (DateUtils2.isToday(millis)) {
                        this.schedules.add(new NfcScheduleDate(getString(R.string.nfc_today), titleList[DateFormatUtils.getWeekdayIndex(date)], time, true, 0));
                    } else if (DateUtils2.isYesterday(millis)) {
                        this.schedules.add(new NfcScheduleDate(getString(R.string.tomorrow), titleList[DateFormatUtils.getWeekdayIndex(date)], time, false, 0));
                    } else if (DateUtils2.isDayBeforeYesterday(millis)) {
                        this.schedules.add(new NfcScheduleDate(getString(R.string.nfc_lastday), titleList[DateFormatUtils.getWeekdayIndex(date)], time, false, 0));
                    } else {
                        // Days outside the three relative cases get a month-and-day label
                        // formatted from the pattern.
                        this.schedules.add(new NfcScheduleDate(DateFormatUtils.formatDate("M\u6708d\u65e5", millis), titleList[DateFormatUtils.getWeekdayIndex(date)], time, false, 0));
                    }
                    records = date;
                }
                this.schedules.add(schedule);
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(inflater);
        refreshView();
        bindExitButton();
        return this.rootView;
    }

    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_nfc_read_schedule, null);
        scheduleList = (RecyclerView) rootView.findViewById(R.id.schedule);
        exitButton = (ImageView) rootView.findViewById(R.id.exit);

        scheduleAdapter = new NfcScheduleAdapter(activity4.getApplicationContext());

        GridLayoutManager mLayoutManager = new GridLayoutManager(activity4, 1);
        scheduleList.setLayoutManager(mLayoutManager);
        scheduleList.setAdapter(scheduleAdapter);
        titleView = (TextView) rootView.findViewById(R.id.title);
        noScheduleLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_schedule);
        noticeText = (TextView) rootView.findViewById(R.id.txt_schedule_notice);
        noticeImage = (ImageView) rootView.findViewById(R.id.img_schedule_notice);
        countdownText = (TextView) rootView.findViewById(R.id.txt_countdown);
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                activity4.finish();
            }
        });

        scheduleListLayout = (LinearLayout) rootView.findViewById(R.id.ll_schedule_list);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
    }

    /**
     * Without a message, only the loading layout is visible and the list is not bound.
     */
    private void refreshView() {
        if (TextUtils.isEmpty(callbackMsg)) {
            loadingLayout.setVisibility(View.VISIBLE);
            scheduleListLayout.setVisibility(View.GONE);
            noScheduleLayout.setVisibility(View.GONE);
            titleView.setText(R.string.nfc_loading_schedule_info);
            return;
        }

        loadingLayout.setVisibility(View.GONE);
        bindTitleAndList();
    }

    private void bindTitleAndList() {
        VHomeLog.logInfo(TAG, "mScheduleType：" + scheduleType);
        switch (scheduleType) {
            case 9:
                titleView.setText(getResources().getString(R.string.nfc_read_schedule_three));
                VHomeLog.logInfo(TAG, "set schedule title：" + getResources().getString(R.string.nfc_read_schedule_three));
                break;
            case 10:
                titleView.setText(getResources().getString(R.string.nfc_read_schedule_week));
                VHomeLog.logInfo(TAG, "set schedule title：" + getResources().getString(R.string.nfc_read_schedule_week));
                break;
            case 11:
                titleView.setText(getResources().getString(R.string.nfc_read_schedule_all));
                VHomeLog.logInfo(TAG, "set schedule title：" + getResources().getString(R.string.nfc_read_schedule_all));
                break;
            default:
                titleView.setText(R.string.nfc_loading_schedule_info);
                break;
        }
        VHomeLog.logInfo(TAG, "schedule title：" + titleView.getText().toString());
        // A non-empty list shows the title and the list and hides the countdown and the notice.
        if (schedules != null && schedules.size() > 0) {
            titleView.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
            noticeText.setVisibility(View.GONE);
            scheduleListLayout.setVisibility(View.VISIBLE);
            noScheduleLayout.setVisibility(View.GONE);
            scheduleAdapter.setItems(schedules);
        } else {
            scheduleListLayout.setVisibility(View.GONE);
            noScheduleLayout.setVisibility(View.VISIBLE);
            // Only an exact match on this failure text shows the error image and starts the
            // auto-close timer. Any other empty result shows the no-schedule notice with no timer.
            if (TextUtils.equals(callbackMsg, "The request get result failure")) {
                titleView.setVisibility(View.GONE);
                noticeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_request_failure));
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(getResources().getString(R.string.nfc_schedule_error_notice));
                countdownText.setText(getResources().getString(R.string.known_show, "2"));
                countdownText.setVisibility(View.VISIBLE);

                countDownTimer.start();
            } else {
                titleView.setVisibility(View.VISIBLE);
                noticeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_schedule));
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(activity4.getString(R.string.no_schedule));
                countdownText.setVisibility(View.GONE);
            }
        }
    }

    private void bindExitButton() {
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps onFinish from calling finish a second time after the user
                // exits.
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                }
                activity4.finish();
            }
        });
    }

    @RxBus.Subscribe
    public void NfcDataCallbackEvent(NfcDataCallbackEvent event) {
        if (event == null) {
            return;
        }

        if (event.getEventType() == 4199) {
            callbackMsg = event.getCallbackMsg();
            scheduleType = event.getNfcType();
            buildScheduleList();
            refreshView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling the timer keeps onFinish from finishing the activity after this fragment is
        // destroyed.
        countDownTimer.cancel();
        RxBus.getInstance().unregister(this);
    }
}
