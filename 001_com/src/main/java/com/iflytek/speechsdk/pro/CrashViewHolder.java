/*
 * Holds the four TextViews of one crash list row so a recycled row can be refilled without new
 * lookups.
 */
package com.iflytek.speechsdk.pro;

import android.widget.TextView;

public class CrashViewHolder {
    TextView type;
    TextView exceptionName;
    TextView message;
    TextView time;
}
