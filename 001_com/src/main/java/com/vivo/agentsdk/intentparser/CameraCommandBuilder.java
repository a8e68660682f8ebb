/*
 * Turns a parsed camera scene item into a camera launch or a camera-control broadcast, and reports
 * the outcome through the shared EventDispatcher. generateCommand checks the executable flag, then
 * sends the "camera.photo" intent to generateCameraPhoto. That method copies the slots and nlg
 * fields into a SysIntentCommand payload and translates the photo type and direction slots into
 * the camera's extra values. It then calls sendBroadCastToCamera when mProcessState is 2 and a
 * foreground process is named after the camera package, and startCamera otherwise. Each path ends
 * with one onRespone call of "success" or "failure", and failure paths first display the error
 * tip. mContext, mProcessState, mPackageName and mExecutorAppName are inherited state.
 */
package com.vivo.agentsdk.intentparser;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.aivoice.sdk.command.SysIntentCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vivo.log.VLog2;

/**
 * Holds per-call state in systemIntentCommand, nlgText and nlgType, so concurrent calls on one
 * instance would overwrite each other's values.
 */
public class CameraCommandBuilder extends SystemCommandBuilder {

    private final String TAG = "CameraCommandBuilder";
    private final String PACKAGE_CAMERA = "com.android.camera";

    /**
     * Rebuilt on every generateCameraPhoto call and read there only to get its payload back.
     */
    private SysIntentCommand systemIntentCommand;

    //slot name
    private final String INTENT_CAMERA_PHOTO = "camera.photo";
    /**
     * Slot keys looked up in the payload; their values are matched against the PHOTO_TYPE and
     * CAMERA_DIRECTION constants below.
     */
    private final String KEY_PHOTO_TYPE = "photo_type";
    private final String KEY_CAMERA_DIRECTION = "camera_direction";
    private final String KEY_PHOTO = "photo";
    //camera module
    private final String PHOTO_TYPE_TAKE_PHOTO = "take_photo";
    private final String PHOTO_TYPE_NORMAL_MODULE = "normal_module";
    private final String PHOTO_TYPE_FACE_BEAUTY = "face_beauty";
    private final String PHOTO_TYPE_PANORAMA = "panorama";
    private final String PHOTO_TYPE_PROFESSIONAL = "professional";
    private final String PHOTO_TYPE_VIDEOS = "videos";
    private final String PHOTO_TYPE_AR_TICKERS = "ar_tickers";
    private final String PHOTO_TYPE_SLOW_MOTION = "slow_motion";
    private final String PHOTO_TYPE_TIME_LAPSE = "time_lapse";
    private final String PHOTO_TYPE_PORTRAIT_BOKEH = "portrait_bokeh";
    private final String PHOTO_TYPE_LIVE_PHOTO = "live_photo";
    //camera direction
    private final String CAMERA_DIRECTION_FRONT_CAMERA = "front_camera";
    private final String CAMERA_DIRECTION_BACK_CAMERA = "back_camera";
    //camera intent action
    private final String INTENT_CAMERA_ACTIVITY_ACTION_SECURE = "android.media.action.VIVO_STILL_IMAGE_CAMERA_SECURE";
    private final String INTENT_CAMERA_ACTIVITY_ACTION = "android.media.action.STILL_IMAGE_CAMERA";
    private final String INTENT_CAMERA_BROADCAST_ACTION = "com.vivo.agent.action.OPERATE_CAMERA";
    //camera intent extras key
    private final String INTENT_KEY_NFD_CAMERA_ID = "NFD_cameraId";
    private final String INTENT_KEY_NFD_CAMERA_MODULE = "NFD_cameraModule";
    private final String INTENT_KEY_NFD_CAMERA_SETTING_OPTION = "NFD_cameraSettingOption";
    private final String INTENT_KEY_NFD_AUTO_CAPTURE = "NFD_autoCapture";
    private final String INTENT_KEY_NFD_TAKE_PHOTO = "NFD_takePhoto";
    //camera intent extras value
    private final String NFD_CAMERA_ID_FRONT = "front";
    private final String NFD_CAMERA_ID_BACK = "back";
    private final String CAMERA_MODULE_NORMAL_MODULE = "normalModule";
    private final String CAMERA_MODULE_PANORAMA_MODULE = "panoramaModule";
    private final String CAMERA_MODULE_BEAUTY_MODULE = "beautyModule";
    private final String CAMERA_MODULE_VIDEO_MODULE = "videoModule";
    private final String CAMERA_MODULE_AR_STICKER = "arSticker";
    private final String CAMERA_MODULE_ADVANCED_MODULE = "advancedModule";
    private final String CAMERA_SETTING_OPTION_SINGLE_BLUR = "singleBlur";
    private final String CAMERA_SETTING_OPTION_REFOCUS = "refocus";
    private final String CAMERA_SETTING_OPTION_LIVE_PHOTO = "livePhoto";
    private final String CAMERA_SETTING_OPTION_FILTER = "filter";
    private final String CAMERA_SETTING_OPTION_SLOW_FUNNY_VIDEO = "slowFunnyVideo";
    private final String CAMERA_SETTING_OPTION_FAST_FUNNY_VIDEO = "fastFunnyVideo";
    private final String CAMERA_SETTING_OPTION_FRONT_FLASH_LIGHT = "frontFlashLight";
    private final String CAMERA_SETTING_OPTION_HD_BEAUTY = "hdBeauty";
    private final String CAMERA_SETTING_OPTION_HDR = "hdr";
    private final String CAMERA_SETTING_OPTION_COMPOSITION = "composition";
    private final String CAMERA_SETTING_OPTION_DUAL_PIXEL = "dualPixel";

    private String nlgText;
    private String nlgType;

    public CameraCommandBuilder(Context context){
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem item, String pkg) {
        VLog2.debug(TAG, "generateCommand: "+item);
        Map<String, String> nlg = item.getNlg();
        int executable;
        // A null or non-numeric executable string makes parseInt throw, which ends the call with
        // the error tip and a failure response before any camera work.
        try {
            executable = Integer.parseInt(item.getExecutable());
        } catch (Exception e) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        // Executable 1 means speak only: the nlg text is asked and success reported without
        // touching the camera. For example, "1" stops here, while "0" goes on to the switch.
        if (executable == 1) {
            if (nlg != null) {
                String text = nlg.get("text");
                EventDispatcher.getInstance().requestAsk(text);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }
        // Only the "camera.photo" intent is handled; any other pkg value shows the error tip and
        // reports failure.
        switch (pkg) {
            case INTENT_CAMERA_PHOTO:
                generateCameraPhoto(item, pkg);
                break;
            default:
                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
                EventDispatcher.getInstance().onRespone("failure");
                break;
        }
    }

    @Override
    public void buildCommand(LocalSceneItem item, String pkg) {
        super.buildCommand(item, pkg);
    }

    private void generateCameraPhoto(LocalSceneItem item, String pkg) {
        Map<String, String> nlg = item.getNlg();
        // An absent nlg map is replaced by an empty one, so the get calls below return null
        // instead of throwing.
        if (nlg == null) {
            nlg = new HashMap<>();
        }
        nlgText = null;
        nlgType = null;
        // Joins text and type with a comma, for example "OK" and "2" give "OK,2"; missing keys
        // give "null,null".
        String commandId = nlg.get("text")+","+nlg.get("type");
        Map<String, String> map = new HashMap<>();
        // Slots are copied first, so the nlgtext, nlgtype and appisalive entries written after
        // them win over any slot with the same name.
        if (item.getSlot() != null) {
            map.putAll(item.getSlot());
        }
        // nlgText and nlgType are fields, cleared above, so only this call's text is displayed on
        // success.
        if (!TextUtils.isEmpty(nlg.get("text"))) {
            nlgText = nlg.get("text");
            map.put("nlgtext", nlg.get("text"));
        }
        if (!TextUtils.isEmpty(nlg.get("type"))) {
            nlgType = nlg.get("type");
            map.put("nlgtype", nlg.get("type"));
        }
        // Carries the process state as text, for example 2 becomes "2".
        map.put("appisalive", String.valueOf(mProcessState));
        systemIntentCommand = new SysIntentCommand(0,
                0,
                commandId,
                pkg,
                map,
                mPackageName,
                mExecutorAppName,
                false);

        // The three slot values are read back from the payload of the command just built rather
        // than from item.getSlot().
        String cameraMode = systemIntentCommand.getPayload().get(KEY_PHOTO_TYPE);
        String cameraId = systemIntentCommand.getPayload().get(KEY_CAMERA_DIRECTION);
        String autoPhoto = systemIntentCommand.getPayload().get(KEY_PHOTO);
        String cameraSettingOption = null;
        boolean autoCapture = false;
        boolean takePhoto = false;
        // Maps the spoken photo type to a camera module value, for example "panorama" becomes
        // "panoramaModule". An empty or absent type is left as it is, and every unmatched or
        // unsupported type becomes null, so no module extra is sent.
        if(!TextUtils.isEmpty(cameraMode)){
            switch (cameraMode) {
                case PHOTO_TYPE_NORMAL_MODULE:
                    cameraMode = CAMERA_MODULE_NORMAL_MODULE;
                    break;
                case PHOTO_TYPE_FACE_BEAUTY:
                    cameraMode = CAMERA_MODULE_BEAUTY_MODULE;
                    break;
                case PHOTO_TYPE_PANORAMA:
                    cameraMode = CAMERA_MODULE_PANORAMA_MODULE;
                    break;
                case PHOTO_TYPE_VIDEOS:
                    cameraMode = CAMERA_MODULE_VIDEO_MODULE;
                    break;
                case PHOTO_TYPE_AR_TICKERS:
                    cameraMode = CAMERA_MODULE_AR_STICKER;
                    break;
                // Professional mode forces the back camera over any direction slot: "professional"
                // with "front_camera" leaves cameraId as "back_camera", which the next switch
                // turns into "back".
                case PHOTO_TYPE_PROFESSIONAL:
                    cameraMode = CAMERA_MODULE_ADVANCED_MODULE;
                    cameraId = CAMERA_DIRECTION_BACK_CAMERA;
                    break;
                case PHOTO_TYPE_SLOW_MOTION:
                    //暂不支持
                    cameraMode = null;
                    break;
                case PHOTO_TYPE_TIME_LAPSE:
                    //暂不支持
                    cameraMode = null;
                    break;
                case PHOTO_TYPE_PORTRAIT_BOKEH:
                    //暂不支持
                    cameraMode = null;
                    break;
                case PHOTO_TYPE_LIVE_PHOTO:
                    //暂不支持
                    cameraMode = null;
                    break;
                // A plain take-photo request sends no module and sets the takePhoto extra instead.
                case PHOTO_TYPE_TAKE_PHOTO:
                    cameraMode = null;
                    takePhoto = true;
                    break;
                default:
                    cameraMode = null;
                    break;
            }
        }

        // Must run after the mode switch, because professional mode rewrites cameraId into a
        // direction value this switch then converts. Unknown directions become null and the extra
        // is omitted.
        if (!TextUtils.isEmpty(cameraId)) {
            switch (cameraId) {
                case CAMERA_DIRECTION_FRONT_CAMERA:
                    cameraId = NFD_CAMERA_ID_FRONT;
                    break;
                case CAMERA_DIRECTION_BACK_CAMERA:
                    cameraId = NFD_CAMERA_ID_BACK;
                    break;
                default:
                    cameraId = null;
                    break;
            }
        }
        // Only the exact string "1" turns on auto-capture; "true", "0" or a missing slot all give
        // false.
        autoCapture = "1".equals(autoPhoto) ? true : false;
        // The foreground check runs on every call, even when mProcessState is not 2 and the result
        // cannot change the path.
        boolean isCameraForeground = isAppForeground(mContext, PACKAGE_CAMERA);
        VLog2.debug(TAG, "generateCameraPhoto: cameraMode:" + cameraMode + ";cameraId:" + cameraId
                + ";cameraSettingOption:" + cameraSettingOption + ";autoCapture:" + autoCapture
                + ";takePhoto:" + takePhoto+";isCameraForeground:"+isCameraForeground);
        // process state 2: the camera is already in front, so drive it by broadcast
        if (mProcessState == 2 && isCameraForeground) {
            // Success here only means the broadcast was sent without an exception; the nlg text is
            // then shown if one was given.
            if (sendBroadCastToCamera(cameraMode, cameraId, cameraSettingOption, autoCapture, takePhoto)) {
                if (!TextUtils.isEmpty(nlgText)) {
                    EventDispatcher.getInstance().requestDisplay(nlgText);
                }
                EventDispatcher.getInstance().onRespone("success");
            } else {
                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
                EventDispatcher.getInstance().onRespone("failure");
            }
        } else {
            // Reached when the process state is not 2 or the camera process is not in the
            // foreground; an activity launch also brings the camera forward.
            if (startCamera(cameraMode, cameraId, cameraSettingOption, autoCapture, takePhoto)) {
                if (!TextUtils.isEmpty(nlgText)) {
                    EventDispatcher.getInstance().requestDisplay(nlgText);
                }
                EventDispatcher.getInstance().onRespone("success");
            } else {
                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
                EventDispatcher.getInstance().onRespone("failure");
            }
        }
    }

    private boolean startCamera(String cameraModule, String cameraId,
                                String cameraSettingOption, boolean autoCapture, boolean takePhoto) {
        // Returns true only when startActivity returns without throwing. A null context gives
        // false, and any exception, such as no activity handling the action, is caught and also
        // gives false, which the caller turns into a failure response.
        boolean result = false;
        try {
            if (mContext != null) {
                // A device that is secure but currently unlocked gets the plain action and the
                // smart wake dismiss broadcast.
                boolean isSecure = isKeyguardSecureLocked(mContext);
                Intent intent = null;
                if (isSecure) {
                    intent = new Intent(INTENT_CAMERA_ACTIVITY_ACTION_SECURE);
                } else {
                    intent = new Intent(INTENT_CAMERA_ACTIVITY_ACTION);
                    // ask smart wake to dismiss before launching the camera
                    mContext.sendBroadcast(new Intent("com.vivo.smartwake.dismiss"));
                }
                // Always added on the activity path; the broadcast path adds
                // new_function_broadcast instead.
                intent.putExtra("new_function_demonstrate", true);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity
                // context. FLAG_ACTIVITY_NO_USER_ACTION stops the paused activity from getting
                // onUserLeaveHint.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NEW_TASK);

                // String extras are added only when non-empty, while the two booleans are always
                // added, so the camera sees an explicit false rather than a missing key.
                if (!TextUtils.isEmpty(cameraModule)) {
                    intent.putExtra(INTENT_KEY_NFD_CAMERA_MODULE, cameraModule);
                }
                if (!TextUtils.isEmpty(cameraId)) {
                    intent.putExtra(INTENT_KEY_NFD_CAMERA_ID, cameraId);
                }
                if (!TextUtils.isEmpty(cameraSettingOption)) {
                    intent.putExtra(INTENT_KEY_NFD_CAMERA_SETTING_OPTION, cameraSettingOption);
                }
                intent.putExtra(INTENT_KEY_NFD_AUTO_CAPTURE, autoCapture);
                intent.putExtra(INTENT_KEY_NFD_TAKE_PHOTO, takePhoto);

                mContext.startActivity(intent);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils2.logVerbose(TAG, "startCamera result:" + result);
        return result;
    }

    private boolean sendBroadCastToCamera(String cameraModule, String cameraId,
                                          String cameraSettingOption, boolean autoCapture, boolean takePhoto) {
        // Sends an implicit broadcast with no target package; true means sendBroadcast returned,
        // not that any receiver acted on it. A null context or a thrown exception gives false.
        boolean result = false;
        try {
            if (mContext != null) {
                Intent intent = new Intent();
                intent.setAction(INTENT_CAMERA_BROADCAST_ACTION);
                intent.putExtra("new_function_broadcast", true);

                if (!TextUtils.isEmpty(cameraModule)) {
                    intent.putExtra(INTENT_KEY_NFD_CAMERA_MODULE, cameraModule);
                }
                if (!TextUtils.isEmpty(cameraId)) {
                    intent.putExtra(INTENT_KEY_NFD_CAMERA_ID, cameraId);
                }
                if (!TextUtils.isEmpty(cameraSettingOption)) {
                    intent.putExtra(INTENT_KEY_NFD_CAMERA_SETTING_OPTION, cameraSettingOption);
                }
                intent.putExtra(INTENT_KEY_NFD_AUTO_CAPTURE, autoCapture);
                intent.putExtra(INTENT_KEY_NFD_TAKE_PHOTO, takePhoto);

                mContext.sendBroadcast(intent);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils2.logVerbose(TAG, "sendBroadCast result:" + result);
        return result;
    }

    /**
     * Both conditions must hold: the device has a secure lock such as a PIN, pattern or password,
     * and it is locked now. A null context gives false, which selects the non-secure action.
     */
    private boolean isKeyguardSecureLocked(Context context) {
        boolean isSecure = false;
        if (context != null) {
            KeyguardManager km = (KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            isSecure = km.isKeyguardSecure() && km.isKeyguardLocked();
        }
        LogUtils2.logVerbose(TAG, "isKeyguardSecureLocked: " + isSecure);
        return isSecure;
    }

    /**
     * Returns the launcher intent of the camera package, or null when the package manager has none
     * or the lookup throws, since the exception is swallowed.
     */
    public Intent getLaunchCameraIntent(Context context) {
        Intent intent = null;
        try {
            intent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(PACKAGE_CAMERA);
        } catch (Exception e) {

        }
        return intent;
    }

    /**
     * Compares process names, not package names, so it matches only a process whose name equals
     * the package string exactly. It returns true at the first foreground-importance process with
     * that name.
     */
    public boolean isAppForeground(Context context, String appPackageName) {
        LogUtils2.logVerbose(TAG, "isAppForeground: " + appPackageName);
        if (context == null || TextUtils.isEmpty(appPackageName))
            return false;
        final ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        //get all runningAppProcess
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null or empty process list is treated as not in the foreground.
        if (appProcesses == null || appProcesses.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            LogUtils2.logVerbose(TAG, "isAppForeground: " + appProcess.processName + "--" + appProcess.importance);
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                LogUtils2.logVerbose(TAG, "isAppForeground: " + appProcess.processName);
                if (appPackageName.equals(appProcess.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
