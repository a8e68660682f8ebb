/*
 * Wraps one shared PointSdk instance: it initializes the SDK lazily from the account's openId and
 * access token, binds or unbinds the user on each event, and decides whether an incoming intent
 * targets the point market through an rs value of 11. The rs value is read from the intent extras
 * or from a url-encoded JSON params query list. Most public entry points first call initSdk when
 * the SDK is not set up and the account is logged in. When that init is skipped, pointSdk stays
 * null and the SDK calls are skipped. The static flags sdkInitialized and openIdBound are shared
 * by all methods, and onUserLogout clears both, so the next entry point runs init again.
 */
package com.vivo.vhome.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.identifier.IdentifierManager;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.listener.ActivityEventListener;
import com.vivo.pointsdk.listener.InfoProvider;
import com.vivo.pointsdk.listener.PeriodicListener;
import com.vivo.pointsdk.listener.SnackbarEventListener;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager;
import com.vivo.vhome.jump.JumpParam;
import com.vivo.vhome.ui.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/**
 * @Desc:To reach the point system
 */
public class PointMarketUtils {

    private static final String TAG = "PointMarketUtils";

    // rs parameter for pointMarket
    private static final String RS_POINT_MARKET = "rs";
    // The value of rs representing pointMarket
    private static final int RS_POINT_VALUE = 11;
    // 参数列表
    private static final String PARAMS_LIST = "params";

    /**
     * Bound to the main looper, so delayed event reports run on the main thread whichever thread
     * calls onEvent.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // pointSdk object
    private static PointSdk pointSdk = null;
    // Whether openId has been bound
    private static boolean openIdBound = false;
    // Whether point market has been initialized
    private static boolean sdkInitialized = false;

    /**
     * Runs at most once until onUserLogout clears sdkInitialized; the callers in this class check
     * isLoggedIn before calling it, so init normally sees the current account's openId and token.
     */
    public static void initSdk(){
        if(!sdkInitialized) {
            pointSdk = PointSdk.getInstance();
            String openId = AccountManager.getInstance().getOpenId();
            String accessToken = AccountManager.getInstance().getAccessToken();
            // The cipher key is read from a string resource and passed unchanged to PointSdk.init
            // with the openId and token.
            String key = AppContextHolder.appContext.getString(R.string.security_key_cipher_client_token);
            // Only whether each credential is empty is logged, never the values themselves.
            VHomeLog.logInfo(TAG, "PointMarketUtils: openId is empty? " + TextUtils.isEmpty(openId));
            VHomeLog.logInfo(TAG, "PointMarketUtils: token is empty? " + TextUtils.isEmpty(accessToken));
            pointSdk.init(AppContextHolder.appContext, openId, accessToken, key);
            // Set before the two register calls, because both of them require sdkInitialized to be
            // true.
            sdkInitialized = true;
            VHomeLog.logInfo(TAG, "PointMarketUtils: initPointMarketSdk success");
            // Both register calls act only if openIdBound is already true; otherwise they reach
            // ensureSdkReady, which does nothing because sdkInitialized was just set.
            registerPageJumpCallback();
            registerIdentifierCallback();
        }
    }

    /**
     * Returns true if the intent points to the point market (rs == 11)
     */
    public static boolean handleRsIntent(Intent intent) {
        // A null intent is never treated as a point market intent.
        if (intent == null) {
            VHomeLog.logErrorWithTag(TAG, "Uri is null");
            return false;
        }

        Uri intentData = intent.getData();
        // Without a data Uri, the int extra rs is checked instead; a missing extra reads as 0 and
        // so never matches 11.
        if (intentData == null) {
            VHomeLog.logErrorWithTag(TAG, "intent getData is null");
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                Integer rs = bundle.getInt(RS_POINT_MARKET, 0);
                if (rs == RS_POINT_VALUE) {
                    // On a match, init happens only for a logged-in account, but true is returned
                    // either way.
                    if(!sdkInitialized || pointSdk == null){
                        if(AccountManager.getInstance().isLoggedIn())initSdk();
                    }
                    return true;
                }
            }
        } else {
            VHomeLog.logInfo(TAG, "Uri = " + intentData);
            String params = null;
            // Uri.getQueryParameter throws for an opaque, non-hierarchical Uri; that case returns
            // false instead of propagating.
            try {
                params = intentData.getQueryParameter(PARAMS_LIST);
            } catch (Exception e) {
                VHomeLog.logErrorWithTag(TAG, "handleOutcomeUri ex: " + e);
                return false;
            }
            // Example: a list holding two rs entries with values abc and 11 skips the first
            // through the NumberFormatException continue and returns true on the second.
            List<JumpParam> listParam = parseParams(params);
            if (null != listParam && listParam.size() > 0) {
                for (int i = 0; i < listParam.size(); i++) {
                    if (RS_POINT_MARKET.equals(listParam.get(i).getName())) {
                        String value = listParam.get(i).getValue();
                        VHomeLog.logInfo(TAG, "PointMarketSdk rs = " + value);
                        int rsValue;
                        try {
                            rsValue = Integer.parseInt(value);
                        } catch (NumberFormatException e) {
                            // Skipping instead of returning lets a later rs entry in the same list
                            // still match.
                            continue;
                        }
                        if (rsValue == RS_POINT_VALUE) {
                            // answer, this scheme is belong to point market
                            if(!sdkInitialized || pointSdk == null){
                                if(AccountManager.getInstance().isLoggedIn())initSdk();
                            }
                            return true;
                        }
                    }
                }
            }
        }
        // Reached for a data Uri whose params are missing, unparseable or hold no rs equal to 11,
        // and for extras without rs 11.
        return false;
    }

    /**
     * Reports a point event to the PointSdk
     */
    public static void onEvent(final String eventId, final Map<String, String> params){
        // Lazy init guard shared by the public entry points; nothing happens here while logged
        // out.
        if(!sdkInitialized || pointSdk == null){
            if(AccountManager.getInstance().isLoggedIn())initSdk();
        }
        String openId = AccountManager.getInstance().getOpenId();
        String token = AccountManager.getInstance().getAccessToken();
        // Only when both credentials are empty is the user treated as logged out, and the SDK is
        // unbound only if a user was bound before. If either credential is present, onUserLogin
        // runs on every event.
        if (TextUtils.isEmpty(openId) && TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG, "PointMarketUtils: pointMarket exec onEvent: eventId = " + null
                    + " && params = " + null + ", mHasBindOpenId = " + openIdBound);
            if(openIdBound) onUserLogout();
        }else{
            // Sets openIdBound only when pointSdk exists, so the flag stays false if init was
            // skipped.
            onUserLogin(openId, token);
            VHomeLog.logVerbose(TAG, "PointMarketUtils: pointMarket exec onEvent: exec onUserLogin");
        }
        // Report the event after a short delay
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pointSdk is checked again when the runnable runs 200 ms later; onUserLogout
                // never nulls it, so a reference obtained once is kept.
                if(pointSdk != null)pointSdk.onEvent(eventId, params);
                VHomeLog.logVerbose(TAG, "PointMarketUtils: pointMarket exec onEvent: eventId = "
                        + eventId + ", params = " + params.toString());
            }
        }, 200);
    }

    /**
     * Does nothing, and leaves openIdBound unchanged, while pointSdk is null; otherwise it marks
     * the user as bound, which both register methods require.
     */
    public static void onUserLogin(String openId, String token) {
        if (pointSdk != null) {
            pointSdk.onUserLogin(openId, token);
            openIdBound = true;
        }
    }

    /**
     * Keeps the pointSdk reference but clears sdkInitialized. The next entry point that sees a
     * logged-in account therefore runs PointSdk.init and the callback registration again.
     */
    public static void onUserLogout() {
        VHomeLog.logInfo(TAG, "PointMarketUtils: onUserLogout");
        if (null != pointSdk) {
            pointSdk.onUserLogout();
        }
        openIdBound = false;
        sdkInitialized = false;
    }

    /**
     * Registers the handler the SDK calls to open a url. jumpType 1 opens WebViewActivity from the
     * given Activity, 2 sends an ACTION_VIEW intent, and 0 is first resolved from the scheme. Any
     * other jump type is ignored.
     */
    public static void registerPageJumpCallback() {
        if(sdkInitialized && pointSdk != null && openIdBound) {
            VHomeLog.logInfo(TAG, "PointMarketUtils: registerPageJumpCallback");
            pointSdk.registerPageJumpCallback(new ActivityEventListener() {
                @Override
                public void onActivityEvent(Activity context, String url, int jumpType) {
                    if (context == null || TextUtils.isEmpty(url)) {
                        return;
                    }
                    if (jumpType == 0) {//If jump type is not set, then we should predict it.
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            jumpType = 1;
                        } else {
                            jumpType = 2;
                        }
                    }
                    if (jumpType == 1) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    } else if (jumpType == 2) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        // NEW_TASK is required because this intent is started from the application
                        // context, not from an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(uri);
                        AppContextHolder.appContext.startActivity(intent);
                    }
                }
            });
        } else {
            // ensureSdkReady may call initSdk, which calls back into this method. The recursion
            // stops because initSdk sets sdkInitialized first, so a second pass without a bound
            // user does nothing.
            ensureSdkReady();
        }
    }

    /**
     * Gives the SDK device identifiers on request: the first slot gets the value from
     * DeviceIdHelper.getImei, the second gets the OAID, and the third and fourth get null.
     */
    public static void registerIdentifierCallback() {
        // Uses the same bound-user guard and the same one-level recursion through ensureSdkReady
        // as registerPageJumpCallback.
        if(sdkInitialized && pointSdk != null && openIdBound) {
            VHomeLog.logInfo(TAG, "PointMarketUtils: registerIdentifierCallback");
            if (null != pointSdk) {
                pointSdk.registerIdentifierCallback(new InfoProvider() {
                    @Override
                    public String getThirdInfo() {
                        return null;
                    }

                    @Override
                    public String getSecondInfo() {
                        String oaid = IdentifierManager.getOAID(AppContextHolder.appContext);
                        // A null or empty OAID is returned as an empty string, so this slot never
                        // hands the SDK null.
                        return TextUtils.isEmpty(oaid)?"":oaid;
                    }

                    @Override
                    public String getFirstInfo() {
                        return DeviceIdHelper.getImei();
                    }

                    @Override
                    public String getFourthInfo() {
                        return null;
                    }
                });
            }
        } else {
            ensureSdkReady();
        }
    }

    /**
     * A message is forwarded only when the SDK recognizes it through isPointPushMsg; all messages
     * are dropped while pointSdk is null.
     */
    public static void onPushMsg(String pushMessage) {
        if(!sdkInitialized || pointSdk == null){
            if(AccountManager.getInstance().isLoggedIn())initSdk();
        }
        if (null != pointSdk && pointSdk.isPointPushMsg(pushMessage)) {
            pointSdk.onPushMsg(pushMessage);
        }
    }

    /**
     * Always passes the single shared pointTaskListener, so a later unregister removes exactly
     * what this added.
     */
    public static void registerPointTaskListener() {
        if(!sdkInitialized || pointSdk == null){
            if(AccountManager.getInstance().isLoggedIn())initSdk();
        }
        VHomeLog.logInfo(TAG, "PointMarketUtils: registerPointTaskListener");
        if (null != pointSdk) {
            pointSdk.registerPointTaskListener(pointTaskListener);
        }
    }

    public static void unregisterPointTaskListener() {
        if(!sdkInitialized || pointSdk == null){
            if(AccountManager.getInstance().isLoggedIn())initSdk();
        }
        VHomeLog.logInfo(TAG, "PointMarketUtils: unRegisterPointTaskListener");
        if (null != pointSdk) {
            pointSdk.unregisterPointTaskListener(pointTaskListener);
        }
    }

    /**
     * Parses the url-encoded json list of jump params
     */
    private static List<JumpParam> parseParams(String params) {
        VHomeLog.logInfo(TAG, "PointMarketUtils: parseParams, params: " + params);
        // An empty or missing params value returns null, which handleRsIntent treats as no match.
        if (TextUtils.isEmpty(params)) {
            return null;
        }

        try {
            // If decoding fails, the error is logged and the undecoded string still goes to Gson.
            params = URLDecoder.decode(params, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            VHomeLog.logErrorWithTag(TAG, "parseParams, decode fail: " + e);
        }

        Gson gson = new Gson();
        List<JumpParam> lists = null;

        // try to parse params
        try {
            // The anonymous TypeToken subclass keeps the generic List<JumpParam> type for Gson;
            // malformed JSON is logged and leaves lists null.
            lists = gson.fromJson(params, new com.google.gson.reflect.TypeToken<List<JumpParam>>() {}.getType());
        } catch (JsonSyntaxException e) {
            VHomeLog.logErrorWithTag(TAG, "parseParams, parse fail: " + e);
        }
        // A failed parse and an empty JSON array both become null, so callers only need a null or
        // size check.
        if (lists == null || lists.isEmpty()) {
            return null;
        }
        return lists;
    }

    /**
     * The same guard the public entry points write inline: init only when the SDK is not set up
     * and the account is logged in.
     */
    private static void ensureSdkReady() {
        if (!sdkInitialized || pointSdk == null) {
            if (AccountManager.getInstance().isLoggedIn()) {
                initSdk();
            }
        }
    }

    /**
     * Its callbacks only log the start, end and update of point task reporting.
     */
    private static PeriodicListener pointTaskListener = new PeriodicListener() {

        @Override
        public void onStart() {
            VHomeLog.logInfo(TAG, "PointMarketUtils: point task is reporting");
        }

        @Override
        public void onStop() {
            VHomeLog.logInfo(TAG, "PointMarketUtils: point task has reported finish");
        }

        @Override
        public void onUpdate(long taskId, boolean result) {
            VHomeLog.logInfo(TAG, "PointMarketUtils: point has reported, and point is into the account");
        }
    };

    private static SnackbarEventListener identifierListener = new SnackbarEventListener() {
        @Override
        public int getShowState(String s, int i) {
            return 0;
        }

        @Override
        public void onStateChanged(String s, int i, int i1) {

        }

        @Override
        public void onDismissed(String s, int i) {

        }

        @Override
        public void onShown(String s, int i) {

        }

        @Override
        public void onHidden(String s, int i) {

        }
    };
}
