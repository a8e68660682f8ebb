package com.vivo.analytics.web;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stands for a command the page asked for that this SDK does not know: running it tells the
 * page so.
 */
final class NotCompatiblityCommond extends BaseReportCommand {

    NotCompatiblityCommond(Context context, OnCommandExcuteCallback onCommandExcuteCallback) {
        super(context, onCommandExcuteCallback, true);
    }

    @Override
    protected void doExcute() {
        if (mOnCommandExcuteCallback != null) {
            mOnCommandExcuteCallback.catchErrorByLocal();
        }
    }

    @Override
    protected void doParser(JSONObject jsonObject) {
    }
}
