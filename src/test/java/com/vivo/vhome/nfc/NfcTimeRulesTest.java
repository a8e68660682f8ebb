package com.vivo.vhome.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.vhome.R;
import com.vivo.vhome.nfc.command.DateFormatUtils;
import com.vivo.vhome.nfc.command.NfcCountDownStore;
import com.vivo.vhome.nfc.model.NfcTime;
import com.vivo.vhome.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

/** Job 11: the times that NFC tags show: countdowns kept between reads, weekdays, "days ago". */
@RunWith(RobolectricTestRunner.class)
public class NfcTimeRulesTest {

    @Test
    public void countdownsAreKeptAndFormatted() {
        Application app = RuntimeEnvironment.getApplication();
        NfcTime tea = new NfcTime();
        tea.setName("Tea");
        tea.setHourTime("00");
        tea.setMinTime("03");
        tea.setSecTime("30");
        ArrayList<NfcTime> list = new ArrayList<>();
        list.add(tea);
        NfcCountDownStore.saveCountdownList(list);
        NfcTime read = NfcCountDownStore.loadCountdownList().get(0);
        assertEquals("Tea", read.getName());
        assertEquals("03", read.getMinTime());
        assertEquals(app.getString(R.string.countdown_min, "03") + app.getString(R.string.countdown_sec, "30"),
                DateFormatUtils.formatCountdown(read.getHourTime(), read.getMinTime(), read.getSecTime()));

        SharedPreferencesUtils.putString3("countdown_time", "[{\"name\":\"A\",\"hour\":\"1\",\"min\":\"2\",\"sec\":\"3\"},{\"name\":\"B\"}]");
        assertEquals(1, NfcCountDownStore.loadCountdownList().size());
    }

    @Test
    public void weekdaysAndDaysAgo() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0, DateFormatUtils.getWeekdayIndex("2024-01-01"));
        assertEquals(6, DateFormatUtils.getWeekdayIndex("2024-01-07"));
        assertEquals("2024/01/07", DateFormatUtils.convertDateFormat("2024-01-07", "yyyy-MM-dd", "yyyy/MM/dd"));
        assertEquals("not a date", DateFormatUtils.convertDateFormat("not a date", "yyyy-MM-dd", "yyyy/MM/dd"));

        Calendar now = Calendar.getInstance();
        assertTrue(DateFormatUtils.formatTimeAgo(now.getTimeInMillis()).startsWith(app.getString(R.string.nfc_today)));
        now.add(Calendar.DAY_OF_YEAR, -1);
        assertTrue(DateFormatUtils.formatTimeAgo(now.getTimeInMillis()).startsWith(app.getString(R.string.yesterday)));
        now.add(Calendar.DAY_OF_YEAR, -399);
        String longAgo = app.getResources().getQuantityString(R.plurals.app_widget_a_few_days_ago, 2, 400);
        assertTrue(DateFormatUtils.formatTimeAgo(now.getTimeInMillis()).startsWith(longAgo));
    }
}
