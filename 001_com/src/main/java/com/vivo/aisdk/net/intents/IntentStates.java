/*
 * State codes 0–4 for call and SMS flows waiting on a contact, number or SIM, with OTHER as 5.
 */
package com.vivo.aisdk.net.intents;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>需要内部处理的意图独特的一些状态定义.</p>
 */
public class IntentStates {
    //打电话的意图
    //待选联系人
    public static final int CALL_WAIT_CONTACT = 0;
    //待选号码
    public static final int CALL_WAIT_NUMBER = 1;
    //待选sim卡
    public static final int CALL_WAIT_SIM = 2;

    //发短信的意图
    //待选联系人
    public static final int SMS_WAIT_CONTACT = 3;
    //待选号码
    public static final int SMS_WAIT_NUMBER = 4;

    public static final int OTHER = 5;

    /**
     * SOURCE retention drops this marker at compile time, so reflection cannot see it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IntentState {
    }
}
