package com.vivo.healthservice.kit.bean.data;

/**
 * 睡眠状态常量
 *
 */
public final class SleepState {

    /**
     * Light sleep.
     */
    public static final int SLEEP_LIGHT = 1;

    /**
     * Deep sleep.
     */
    public static final int SLEEP_DEEP = 2;

    /**
     * Eye open.
     */
    public static final int SLEEP_AWAKE = 3;

    /**
     * Movement.
     */
    public static final int SLEEP_MOVE = 4;

    /**
     * Nap.
     */
    public static final int SLEEP_NAP = 5;

}
