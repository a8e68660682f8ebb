package com.iflytek.speechsdk.pro;

import android.os.Bundle;

/**
 * 会话事件：事件类型、两个参数与附带数据
 */
public class ResultEvent {
    public int eventType;
    public int arg1;
    public int arg2;
    public Bundle bundle;

    public ResultEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        this.eventType = eventType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.bundle = bundle;
    }
}
