package com.vivo.vcode.handler;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcodecommon.logcat.LogUtil;

/**
 * Runs TrackerCompat's old-style calls, by their "what" code, on the tracker: 1 init, 2 init by
 * SDK, 3 debug flag, 4 app id, 5 resident, 6 initialize, 8 to 15 single and monitor events,
 * 16 to 19 trace events, 20 user tag, 21 and 22 manual report, 23 exit. An event posted with an
 * appId is reported under that module id. Delay and immediate events both go to the tracker,
 * which decides when to send.
 */
public class MessageHandler extends Handler {
    private static final String TAG = "MessageHandler";
    private boolean mDebug;

    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                TrackerConfig.init((Application) msg.obj, mDebug);
                break;
            case 2: {
                Bundle data = msg.getData();
                data.setClassLoader(ModuleInfo.class.getClassLoader());
                ModuleInfo moduleInfo = data.getParcelable("moduleInfo");
                TrackerConfig.initByComponent((Application) msg.obj, mDebug, moduleInfo);
                break;
            }
            case 3:
                mDebug = (Boolean) msg.obj;
                break;
            case 4:
            case 5:
            case 6:
                // The tracker takes its module id from init, and has no resident mode.
                LogUtil.d(TAG, "ignored compat call " + msg.what);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                SingleEvent event = (SingleEvent) msg.obj;
                String appId = msg.getData().getString("appId");
                if (event != null && appId != null) {
                    event.setModuleId(appId);
                }
                Tracker.onSingleEvent(event);
                break;
            }
            case 16:
            case 17:
            case 18:
            case 19: {
                TraceEvent event = (TraceEvent) msg.obj;
                String appId = msg.getData().getString("appId");
                if (event != null && appId != null) {
                    event.setModuleId(appId);
                }
                Tracker.onTraceEvent(event);
                break;
            }
            case 20:
                Tracker.setUserTag((String) msg.obj);
                break;
            case 21:
            case 22:
                Tracker.manualReport();
                break;
            case 23:
                Tracker.onExit();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
