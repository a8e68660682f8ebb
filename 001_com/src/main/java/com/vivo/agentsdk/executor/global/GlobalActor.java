package com.vivo.agentsdk.executor.global;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.AbsActor;
import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActorEventListener;
import com.vivo.actor.sdk.ActorManagerApi;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.util.LogUtils2;

import vivo.log.VLog2;

/**
 * 通用控制
 */
public class GlobalActor extends AbsActor implements ActorEventListener {

    //微信包名
    public static String wechatPackage = "com.tencent.mm";
    //微信发送
    public static String sendActivity = "com.tencent.mm.plugin.sns.ui.SnsUploadUI";
    //微信相册预览
    public static String albumPreviewActivity = "com.tencent.mm.plugin.gallery.ui.AlbumPreviewUI";
    //微信发红包
    public static String luckyMoneyPrepareActivity = "com.tencent.mm.plugin.luckymoney.ui.LuckyMoneyPrepareUI";
    //手机QQ包名
    public static String qqPackage = "com.tencent.mobileqq";
    //手机QQ发布空间
    public static String qzonePublishActivity = "cooperation.qzone.QzonePublishMoodProxyActivity";
    //手机QQ发红包
    public static String qqSendHbActivity = "com.tencent.mobileqq.activity.qwallet.SendHbActivity";
    //短信包名
    public static String smsPackage = "com.android.mms";

    private final String tag = "GlobalActor";
    private String nlg;

    public GlobalActor(AccessibilityServiceAPI accessibilityServiceAPI, ActorManagerApi actorManagerApi) {
        super(accessibilityServiceAPI, actorManagerApi);
    }

    @Override
    public void handleAction(String instruction) {

    }

    public void hangUp() {

    }

    public void requestDisplay(String text) {

    }

    public void requestContentDisplay(String html) {

    }

    public void requestAsk(String text) {

    }

    /**
     * Parses the command as an IntentCommand and has a GlobalHandler click the first on-screen
     * node that matches a payload keyword. The "regexmatch" and "longclick" flags are on only for
     * the exact string "true"; any other value, or none, leaves them off. A null command reports
     * "failure" without touching the screen.
     */
    @Override
    public void handleCommand(String command) {
        VLog2.info(tag, "handleCommand : " + command);
        //取消超时定时任务
        cancelTimeout();
        if (command != null) {
            Gson gson = new Gson();
            IntentCommand intentCommand = gson.fromJson(command, IntentCommand.class);
            // Kept in a field because onResponse, reached later through the handler, shows it on
            // success.
            nlg = intentCommand.getNlg();
            String viewText = (String) intentCommand.getPayload().get("keyword");
            String regexmatch = (String) intentCommand.getPayload().get("regexmatch");
            boolean isRegexMatch = "true".equals(regexmatch);
            String longclick = (String) intentCommand.getPayload().get("longclick");
            boolean isLongClick = "true".equals(longclick);
            //获取top activity名称
            String activity = (String) intentCommand.getPayload().get("activity");
            //当前应用的包名
            String currentPkg = (String) intentCommand.getPayload().get("currentpkg");
            //操作
            String operation = (String) intentCommand.getPayload().get("operation");

            GlobalHandler globalHandler = new GlobalHandler(mAccessibilityApi, this);

            LogUtils2.d(tag, "viewText : " + viewText + " ; activity : " + activity);

            // Unless the operation is "send", only the spoken keyword is searched; a null keyword
            // stays as a single null entry.
            String[] viewTexts = new String[]{viewText};

            if (TextUtils.equals(operation, "send")) {
                viewTexts = buildSearchTexts(viewText, activity, currentPkg);
            }

            globalHandler.setParams(viewTexts, isLongClick, isRegexMatch);
            globalHandler.doAction(command);
        } else {
            onResponse("failure");
        }
    }

    /**
     * 构建查找关键字
     */
    public static String[] buildSearchTexts(String viewText, String activity, String currentPkg) {
        // Order matters: the handler stops at the first successful click, so earlier texts win.
        // The activity check runs second and replaces any list built from the package. For
        // example, currentPkg = smsPackage with no activity gives {send, viewText}. On
        // sendActivity, viewText comes first, then the four send labels.
        String[] viewTexts = new String[]{viewText};

        //短信 微信 QQ当前后应用判断
        if (!TextUtils.isEmpty(currentPkg)) {
            if (TextUtils.equals(currentPkg, wechatPackage) ||
                    TextUtils.equals(currentPkg, qqPackage) ||
                    TextUtils.equals(currentPkg, smsPackage)) {
                viewTexts = new String[]{AppContext.getContext().getString(R.string.send), viewText};
            }
        }

        //控件属于指定的微信或者QQ界面
        if (!TextUtils.isEmpty(activity)) {
            //微信
            if (TextUtils.equals(albumPreviewActivity, activity)) {
                viewTexts = new String[]{AppContext.getContext().getString(R.string.send), viewText};
            } else if (TextUtils.equals(sendActivity, activity)) {
                viewTexts = new String[]{viewText, AppContext.getContext().getString(R.string.send_to), AppContext.getContext().getString(R.string.send), AppContext.getContext().getString(R.string.send_ft),
                        AppContext.getContext().getString(R.string.send_to_ft)};
            } else if (TextUtils.equals(luckyMoneyPrepareActivity, activity)) {
                viewTexts = new String[]{viewText, AppContext.getContext().getString(R.string.geive_lucky_money)};
            }
            //QQ
            else if (TextUtils.equals(qqSendHbActivity, activity)) {
                viewTexts = new String[]{viewText, AppContext.getContext().getString(R.string.get_money)};
            } else if (TextUtils.equals(qzonePublishActivity, activity)) {
                viewTexts = new String[]{viewText, AppContext.getContext().getString(R.string.send_to), AppContext.getContext().getString(R.string.send), AppContext.getContext().getString(R.string.send_ft),
                        AppContext.getContext().getString(R.string.send_to_ft)};
            }
        }
        return viewTexts;
    }

    @Override
    public void onResponse(String result) {
        // Cancelled here too, because this can also be called directly from handleCommand. result
        // must not be null, since equals is called on it.
        cancelTimeout();

        if (result.equals("success")) {
            mActorManagerApi.requestDisplay(nlg);
        } else {
            mActorManagerApi.requestDisplay(AppContext.getContext().getString(R.string.msg_scene_error));
        }
        VLog2.info(tag, "onResponse : " + result);
        finishActor(result);
    }

    public void notifyAgent(int code) {
        // Forwards only while a manager is attached; otherwise the code is dropped.
        if (null != mActorManagerApi) {
            mActorManagerApi.notifyAgent(code);
        }
    }

    @Override
    public void finishActor(String result) {
        super.finishActor(result);
    }
}
