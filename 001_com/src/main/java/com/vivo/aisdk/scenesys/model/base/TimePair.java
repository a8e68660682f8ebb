package com.vivo.aisdk.scenesys.model.base;

/**
 * A time of day as hour (0-23) and minute.
 */
public class TimePair {

    private final int hour;
    private final int minute;

    public TimePair(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%02d:%02d", hour, minute);
    }
}
