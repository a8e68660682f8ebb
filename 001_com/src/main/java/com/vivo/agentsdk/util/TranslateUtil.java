/*
 * Handles the agent's request to install a translation app, plus a one-shot recognition flag. On a
 * confirm status, requestInstallApp reports success and opens the package installer on an APK at a
 * fixed system path. On any other status it stops speech that is playing, passes the request to
 * AppSelectUtil and reports back through EventDispatcher. The flag is static state shared by every
 * caller.
 */
package com.vivo.agentsdk.util;

import android.content.Intent;
import android.net.Uri;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.intentparser.appselector.AppSelectUtil;
import com.vivo.agentsdk.speech.SmartVoiceEngine;

import java.io.File;

public class TranslateUtil {

    private static String filePath = "/system/custom/app/AiTranslate/AiTranslate.apk";

    private static boolean NEED_RECOGNIZE = true;

    /**
     * Only the exact status "client.confirm" starts installation. Any other value, null included,
     * goes to the selector, and needClick picks the reply: "userinteraction" when true, "success"
     * when false.
     */
    public static void requestInstallApp(String status, boolean needClick) {
        if ("client.confirm".equals(status)) {
            EventDispatcher.getInstance().onRespone("success");
            installTranslateApp();
        } else {
            if (SmartVoiceEngine.getInstance().ttsIsPlaying()) {
                SmartVoiceEngine.getInstance().stopSpeak();
            }
            AppSelectUtil.requestInstallTranslate(AgentApplication.getAppContext(), status, "com.vivo.aitranslate", "\u7ffb\u8bd1\u6a21\u5f0f", "com.vivo.agent", needClick);
            if (needClick) {
                EventDispatcher.getInstance().onRespone("userinteraction");
            } else {
                EventDispatcher.getInstance().onRespone("success");
            }
        }
    }

    private static void installTranslateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the application
        // context, not on an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        AgentApplication.getAppContext().startActivity(intent);
    }

    /**
     * One-shot read: after setNeedRecognize(false), the first call returns false and resets the
     * flag to true, so the next call returns true.
     */
    public static boolean isNeedRecognize() {
        if (!NEED_RECOGNIZE) {
            NEED_RECOGNIZE = true;
            return false;
        } else {
            return true;
        }
    }

    public static void setNeedRecognize(boolean needRecognize) {
        TranslateUtil.NEED_RECOGNIZE = needRecognize;
    }


}
