package deviceList;

import java.util.Calendar;

/**
 * Stand-in for the data-report SDK's time-slot helper (its run-time dex, not in the tree): a time
 * slot is the hour of the day.
 */
public class DayTime {
    public static int getTimeSlot(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
