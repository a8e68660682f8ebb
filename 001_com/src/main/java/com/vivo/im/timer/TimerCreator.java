/*
 * Hands out one shared timer per type, created lazily under the class lock, and falls back to
 * HandlerTimer when exact alarms are not permitted.
 */
package com.vivo.im.timer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vivo.im.IMManager;
import com.vivo.im.log.ErrorLogger;

public class TimerCreator {
    public static final int ALARM_TIMER = 0;
    public static final int HANDLER_TIMER = 1;

    public static AlarmTimer alarmTimer;
    public static HandlerTimer handlerTimer;

    /**
     * 用户可以选择 AlarmTimer 或者 HandlerTimer
     * AlarmTimer  定时唤醒设备，由系统发送广播，然后执行任务
     * HandlerTimer  基于Handler实现的定时器
     * 当没有定时任务权限时，降级使用HandlerTimer
     */
    public static Timer2 create(int timerType){
        Timer2 timer2 = null;
        try {
            Context context = IMManager.getManager().getContext().context;
            // On API 31 and later, when SCHEDULE_EXACT_ALARM is not granted, an alarm request
            // becomes a HandlerTimer request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    context != null && context.checkSelfPermission("android.permission.SCHEDULE_EXACT_ALARM") != PackageManager.PERMISSION_GRANTED) {
                timerType = TimerCreator.HANDLER_TIMER;
            }

            // Unknown types, and any exception thrown while getting the context or building a
            // timer, leave the result null.
            if (timerType == ALARM_TIMER){
                synchronized (TimerCreator.class) {
                    if (alarmTimer == null) {
                        // If context is null, AlarmTimer gets no AlarmManager and tries
                        // registration again on each schedule call.
                        alarmTimer = new AlarmTimer(context);
                    }
                    timer2 = alarmTimer;
                }
            }else if (timerType == HANDLER_TIMER){
                synchronized (TimerCreator.class) {
                    if (handlerTimer == null) {
                        handlerTimer = new HandlerTimer();
                    }
                    timer2 = handlerTimer;
                }
            }
        }catch (Exception e){
            ErrorLogger.error("TimerCreator", Log.getStackTraceString(e));
        }

        return timer2;
    }
}
