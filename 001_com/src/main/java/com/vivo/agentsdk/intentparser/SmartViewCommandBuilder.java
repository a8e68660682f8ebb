/*
 * Opens a camera recognition screen for four image recognition intents, or asks a follow-up
 * question when the scene is executable. Each supported intent maps to a path suffix that is
 * appended to the deep-link prefix and set as the data of an intent with the custom action. An
 * unknown intent shows the generic error text, and a failure to start shows NO_SMARTVIEW; both
 * report failure. After a successful start, the nlg text is shown if present, otherwise a default
 * string, and success is reported.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.Map;

/**
 * 功能：智慧观，解析Command并执行业务逻辑
 */
public class SmartViewCommandBuilder extends CommandBuilder {
    private static final String TAG = "SmartViewCommandBuilder";
    private Context context;
    /**
     * Shown when building or starting the activity throws, for example when no activity handles
     * the action.
     */
    private static String NO_SMARTVIEW="对不起，当前版本暂不支持此功能，请等待更新";
    /**
     * Path suffixes appended to vTouchAction; each one matches one of the RECG_ intent names
     * below.
     */
    private static String ACTION_TEXT="text";
    private static String ACTION_TRANSLATE="translate";
    private static String ACTION_TESTS="examination";
    private static String ACTION_IMAGE="common";
    /**
     * Intent names accepted by generateCommand; any other name goes to the default case.
     */
    private static final  String RECG_IMAGE = "image_recg.image_recg_images";
    private static final  String RECG_TEXT = "image_recg.image_recg_text";
    private static final  String RECG_TRANSLATE = "image_recg.image_recg_translate";
    private static final  String RECG_TESTS = "image_recg.image_recg_tests";
    /**
     * Action of the launched intent; the suffixed prefix is set as its data.
     */
    private String intentAction="vivo.intent.action.vtouch.dl.camera";
    private String vTouchAction="vtouch://app.example/deeplink/";

    public SmartViewCommandBuilder(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void buildCommand(LocalSceneItem sceneItem, String originIntent) {
        super.buildCommand(sceneItem, originIntent);
    }

    @Override
    protected void generateCommand(LocalSceneItem sceneItem, String originIntent) {
        LogUtils2.logVerbose(TAG,"generateCommand sceneItem : " + sceneItem);
        // May be null and is checked before every use below.
        Map<String, String> nlg = sceneItem.getNlg();
        int executable;
        try {
            executable = Integer.parseInt(sceneItem.getExecutable());
        } catch (Exception e) {
            // A missing or non-numeric value counts as 0, so the screen is opened.
            executable = 0;
        }
        if (executable == 1) {
            if (nlg != null) {
                String value = nlg.get("text");
                EventDispatcher.getInstance().requestAsk(value);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }else {
            try {
                Intent intent=new Intent(intentAction);
                // A null originIntent makes the string switch throw NullPointerException, which
                // the catch below turns into the NO_SMARTVIEW failure.
                switch (originIntent){
                    case  RECG_TEXT:
                        // For example, RECG_TEXT sets the data to the prefix followed by "text".
                        intent.setData(Uri.parse(vTouchAction+ACTION_TEXT));
                        break;
                    case RECG_IMAGE:
                        intent.setData(Uri.parse(vTouchAction+ACTION_IMAGE));
                        break;
                    case RECG_TESTS:
                        intent.setData(Uri.parse(vTouchAction+ACTION_TESTS));
                        break;
                    case RECG_TRANSLATE:
                        intent.setData(Uri.parse(vTouchAction+ACTION_TRANSLATE));
                        break;
                   // Unknown intents return before any activity is started.
                   default:
                        EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.error_text));
                        EventDispatcher.getInstance().onRespone("failure");
                        return;
                }
                // Started with the base class context, not the context field.
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                EventDispatcher.getInstance().requestDisplay(NO_SMARTVIEW);
                EventDispatcher.getInstance().onRespone("failure");
                return;
            }
            // A null map and empty text both fall back to the default open string.
            if (nlg != null && !TextUtils.isEmpty(nlg.get("text"))) {
                EventDispatcher.getInstance().requestDisplay(nlg.get("text"));
            } else {
                EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.smart_view_open_text));
            }
            EventDispatcher.getInstance().onRespone("success");
        }
    }
}
