/*
 * Base class for commands that a web page triggers by name. parse turns the parameter string into
 * a JSONObject, hands it to the subclass through doParser, and then posts an ExcuteTask to the
 * main thread. Subclasses report errors back to the page host through the OnCommandExcuteCallback
 * given at construction.
 */
package com.vivo.analytics.web;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.log.VLog2;

@NoPorGuard
public abstract class BaseReportCommand {
    private static final String TAG = "BaseReportCommand";
    protected Context mContext;
    private final boolean mNotCompatibility;
    private final Handler mHandler;
    final OnCommandExcuteCallback mOnCommandExcuteCallback;

    BaseReportCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback) {
        this(context, onCommandExcuteCallback, false);
    }

    BaseReportCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback, boolean notCompatibility) {
        this.mContext = context;
        this.mNotCompatibility = notCompatibility;
        // The Handler is bound to the context's main looper, so posted work runs on the UI thread
        // whichever thread calls parse.
        this.mHandler = new Handler(this.mContext.getMainLooper());
        this.mOnCommandExcuteCallback = onCommandExcuteCallback;
    }

    public void parse(String str) throws JSONException {
        // For null or empty input, doParser is skipped but the task is still posted.
        if (TextUtils.isEmpty(str)) {
            excute();
            VLog2.debug(TAG, "doParse, parameters is null");
            return;
        }
        // Malformed JSON throws here, before anything is posted, so nothing runs.
        doParser(new JSONObject(str));
        excute();
    }

    private void excute() {
        this.mHandler.post(new ExcuteTask(this));
    }

    protected abstract void doExcute();

    protected abstract void doParser(JSONObject jsonObject);

    @NoPorGuard
    public interface OnCommandExcuteCallback {
        void catchErrorByLocal();

        void catchErrorByWeb(String str);

        void showWebErrorMsg(String str);
    }
}
