/*
 * Static helpers for an actor running inside the agent app: two builders turn a result plus NLG
 * text into ResponseEvent JSON, two methods reach the host's ActorManager singleton by reflection
 * to dispatch a command or register a broadcast receiver, and one reads the agent package's
 * version code. The reflective calls look the class up by name at run time, so outside a process
 * where it is loaded they only print the exception and return without effect.
 */
package com.vivo.actor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import vivo.log.VLog2;

public class ResponseEventUtil {

    public static final String TAG = "ResponseEventUtil";

    /**
     * 创建回复事件
     *
     * @param event
     * @param nlg
     * @param nlgType
     * @return
     */
    public static String createResponseEvent(String event, String nlg, int nlgType) {
        // Only res, nlg and nlgType are set; uxType is UX_TYPE_DEFAULT and contents is null.
        ResponseEvent responseEvent = new ResponseEvent(event);
        responseEvent.setNlg(nlg);
        responseEvent.setNlgType(nlgType);
        return new Gson().toJson(responseEvent);
    }

    public static String createResponseEvent(String res, String appName, String intent, String nlg, int nlgType, int uxType, String[] contents, Map<String, String> payload) {
        ResponseEvent event = new ResponseEvent(res, uxType, contents, payload);
        event.setAppName(appName);
        event.setIntent(intent);
        event.setNlg(nlg);
        event.setNlgType(nlgType);

        return new Gson().toJson(event);
    }

    /**
     * 分发指令
     *
     * @param command
     * @param displayContent 屏显
     * @param displayId      显示Id
     * @param payload        扩展信息
     */
    public static void dispatchIntentCommand(String command, String displayContent, int displayId, Map payload) {
        VLog2.debug(TAG, "dispatchIntentCommand : " + command);
        // Apart from the caller's command, payload, displayContent and displayId, every argument
        // is a fixed zero, empty string or false.
        IntentCommand c = new IntentCommand(
                0,
                0,
                "",
                command,
                payload,
                "",
                "",
                false,
                displayContent,
                displayId
        );
        dispatchIntentCommand(c);
    }

    /**
     * 分发指令
     *
     * @param command
     */
    public static void dispatchIntentCommand(IntentCommand command) {
        try {
            Class clazz = Class.forName("com.vivo.agent.executor.actor.ActorManager");
            Method getInstanceMethod =
                    clazz.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            // getInstance is static, so it is invoked with a null receiver.
            Object manager = getInstanceMethod.invoke(null);
            if (manager != null) {
                // getDeclaredMethod searches only the manager's own runtime class, not its
                // superclasses, and the target takes the command as one JSON string, hence the
                // Gson serialization below.
                Method dispatchIntentCommandMethod = manager.getClass().getDeclaredMethod("dispatchIntentCommand", String.class);
                dispatchIntentCommandMethod.setAccessible(true);
                dispatchIntentCommandMethod.invoke(manager, new Gson().toJson(command));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * 注册广播
     *
     * @param receiver
     * @param filter
     */
    public static void registerBroadcast(BroadcastReceiver receiver, IntentFilter filter) {

        try {
            Class clazz = Class.forName("com.vivo.agent.executor.actor.ActorManager");
            Method getInstanceMethod =
                    clazz.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            Object manager = getInstanceMethod.invoke(null);
            if (manager != null) {
                // Same lookup as in dispatchIntentCommand, with the receiver and filter passed
                // straight through.
                Method registerBroadcast = manager.getClass().getDeclaredMethod("registerBroadcast", BroadcastReceiver.class, IntentFilter.class);
                registerBroadcast.setAccessible(true);
                registerBroadcast.invoke(manager, receiver, filter);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取Agent版本号
     * @param context
     * @return
     */
    public static String getAgentVersion(Context context) {
        // Stays empty when the package is missing or any lookup fails.
        String versionCode = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo("com.vivo.agent", 0);
            // The int version code becomes its decimal text, e.g. 1200 gives "1200".
            versionCode = info.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
