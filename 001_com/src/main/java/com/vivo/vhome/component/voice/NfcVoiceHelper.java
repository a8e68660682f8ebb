/*
 * Runs an NFC tag's action by turning it into a scene request for the voice assistant SDK, then
 * turns the SDK's answer into success or error calls on a VoiceCallBack.
 * initInteractorAndExecNfcAction stores the call's inputs in static fields and makes sure an
 * interactor is registered. execNfcAction then builds a SceneAction through getSceneActionBuilder
 * and sends it with doRequest, guarded by a timeout on a shared Handler. The weather action first
 * gets a location fix in startLocate and sends its request from the location callback. A
 * confirmation dialog may sit between the request and its result. The public static parsers and
 * icon mapper then turn responses into schedule lists, weather data and drawable ids for display.
 */
package com.vivo.vhome.component.voice;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.agent.actions.SceneAction;
import com.vivo.agent.actions.SwitchContract;
import com.vivo.agent.actions.resp.Response;
import com.vivo.agent.interact.CommandRequest;
import com.vivo.agent.interact.VoiceInteractor;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.controller.LocationManager2;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.nfc.command.DateFormatUtils;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcSchedule;
import com.vivo.vhome.nfc.model.WeatherInfo;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * nfc工具类
 */
public class NfcVoiceHelper {
    /**
     * 调用集成方法成功
     */
    public static final String NFC_REQUEST_KEYBOOST_SUCCESS = "nfc request keyboost success";
    /**
     * 双重确认对话框点击取消
     */
    public static final String DOUBLE_CHECK_CHOICE_CANCEL = "double check choice cancel";
    /**
     * 请求无响应
     */
    public static final String THE_REQUEST_GET_RESULT_FAILURE = "The request get result failure";
    /**
     * Callback失败
     */
    public static final String THE_REQUEST_CALLBACK_FAILURE = "The request callback failure";
    private static final String TAG = "NfcVoiceHelper";
    /**
     * The value is passed straight to Handler.postDelayed, which takes milliseconds, so the
     * timeout is 5000 ms, that is five seconds.
     */
    private static final int TIMEOUT_SECONDS = 5 * 1000;
    /**
     * Payload keys read from the parsed Response in doRequest once the result reaches stage 2.
     */
    private static final String CONFIRM = "confirm";
    private static final String ISON = "isOn";
    private static final String SILENCEKEY = "silenceKey";
    /**
     * Values of the confirm payload entry; only HAS_CANCEL is compared, and it turns an otherwise
     * successful result into a DOUBLE_CHECK_CHOICE_CANCEL error.
     */
    private static final String HAS_CONFIRM = "1";
    private static final String HAS_CANCEL = "0";
    /**
     * Only SILENCE_KEY_ON is compared in dealSilenceKeyStatus; any other non-empty silenceKey
     * value takes the "off" toasts.
     */
    private static final String SILENCE_KEY_ON = "0";
    private static final String SILENCE_KEY_OFF = "1";
    /**
     * One interactor shared by all calls; it is created lazily, and when execNfcAction finds a
     * state that needs re-registration it is released and set to null so it gets built again.
     */
    private static VoiceInteractor mInteractor;
    /**
     * At most one request is in flight; doRequest refuses to start another while this one is
     * active, and the double-check dialog answers into it through attemptTo.
     */
    private static CommandRequest mRequest;
    /**
     * Kept in a field so the timeout runnable can stop a location lookup that never delivered a
     * usable fix.
     */
    private static LocationManager2 mlocationManager;
    /**
     * Static copies of the latest call's inputs; the interactor listener and the request callbacks
     * read these fields when they fire, not the values seen when the listener was built.
     */
    private static int mNfcType;
    private static boolean mControlStatus;
    private static String mContent;
    private static WeakReference<InnerJumpActivity> mActivity;
    /**
     * getSceneActionBuilder and startLocate parse the label from this field, not from their
     * nfcAction parameter, so it must be set before execNfcAction runs.
     */
    private static NfcAction mNfcAction = new NfcAction();
    private static LocationInfo mLocateInfo = null;
    /**
     * The flag tells the dismiss listener whether the user already confirmed, so that a single
     * answer is sent to the request.
     */
    private static Dialog mDoublecheckDialog;
    private static boolean mHasDoubleChecked = false;
    /**
     * Built when the class loads, so it posts to that thread's looper; it carries only the timeout
     * runnable, which startTimeOutProcess replaces each time.
     */
    private static Handler mHandler = new Handler();
    /**
     * Weather and schedule labels reuse "0", "1" and "2"; each set is compared only inside its own
     * action branch.
     */
    public static final String NFC_LABEL_TYPE_WEATHER_TODAY = "0";
    public static final String NFC_LABEL_TYPE_WEATHER_THREE = "1";
    public static final String NFC_LABEL_TYPE_WEATHER_WEEK = "2";
    public static final String NFC_LABEL_TYPE_SCHUDLE_THREE = "0";
    public static final String NFC_LABEL_TYPE_SCHUDLE_WEEK = "1";
    public static final String NFC_LABEL_TYPE_SCHUDLE_ALL = "2";

    /**
     * Entry point: stores the inputs in the static fields, then either creates the interactor and
     * waits for its state callback, or acts at once on the current connection state.
     */
    public static void initInteractorAndExecNfcAction(boolean controlStatus, InnerJumpActivity activity, String content, final int type, NfcAction nfcAction, final VoiceCallBack callBack) {
        mNfcType = type;
        mActivity = new WeakReference<InnerJumpActivity>(activity);
        mContent = content;
        // Only action 3 (switch control) updates mControlStatus; for other actions the earlier
        // value stays and is still read when a request is rebuilt.
        if (nfcAction.getAction() == 3) {
            mControlStatus = controlStatus;
        }
        mNfcAction = nfcAction;
        // On the first call, or after execNfcAction released the interactor, nothing is executed
        // here; the action runs only when the listener later reports state 1.
        if (mInteractor == null) {
            VHomeLog.logInfo(TAG, "mInteractor = null");
            mInteractor = VoiceHelper.getInteractor(new NfcVoiceCallBack() {
                @Override
                public void callbak(int state) {
                    VHomeLog.logInfo(TAG, "callbak state = " + state);
                    // State 1 is the same state execNfcAction requires before sending, so the
                    // action is retried from inside the listener.
                    if (state == 1) {
                        execNfcAction(mNfcType, mNfcAction, callBack);
                    } else if (state == 101) {
                        // The activity is held weakly, so it may already be gone; in that case the
                        // refusal is only logged.
                        if (mActivity == null || mActivity.get() == null) {
                            return;
                        }
                        mActivity.get().finish();
                        VHomeLog.logInfo(TAG, "finish activity because of VOICE_STATE_ERROR_USER_REFUSE");
                    } else if (state == 102) {
                        ToastUtils.showToast(R.string.network_error_tips);
                        if (mActivity != null && mActivity.get() != null) {
                            mActivity.get().finish();
                            VHomeLog.logInfo(TAG, "finish activity because of VOICE_STATE_ERROR_NETWORK");
                        }
                    }
                }
            });
        } else {
            // An interactor already exists; states 101 and 102 re-register it and wait for the
            // listener, and any other state goes straight to execNfcAction, which checks the state
            // again.
            int currentConState = VoiceHelper.getCurrentConState();
            VHomeLog.logInfo(TAG, "currentConState = " + currentConState);
            if (currentConState == 101 || currentConState == 102) {
                mInteractor.register();
            } else {
                execNfcAction(mNfcType, mNfcAction, callBack);
            }
        }
    }

    /**
     * 执行NFC动作，调用语音面板sdk
     */
    private static void execNfcAction(int type, NfcAction nfcAction, final VoiceCallBack callBack) {
        // Only state 1 sends a request; the other listed states tear down the interactor and
        // re-enter initInteractorAndExecNfcAction, and anything else reports an error with the
        // state as code.
        int currentConState = VoiceHelper.getCurrentConState();
        if (currentConState == 1) {
            // This bundle goes with the request to the SDK and is also handed to
            // getSceneActionBuilder so the weather path can send its own request later.
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_key_nlu", false);
            bundle.putBoolean("extra_key_window", false);
            bundle.putBoolean("extra_key_exe", true);

            //创建builder
            SceneAction.Builder builder = getSceneActionBuilder(type, nfcAction, callBack, bundle);
            // For action 6 the request is sent by startLocate after a location fix, so returning
            // here avoids a second send and a second timeout.
            if (nfcAction.getAction() == 6) {
                return;
            }
            // A null builder means no branch in getSceneActionBuilder matched the action and
            // sub-action, for example action 3 with a sub-action outside 1 to 8.
            if (builder == null) {
                callBack.onError(0, "Get NFC Info Error, Can't Create builder", nfcAction, mActivity.get());
                return;
            }
            //启动超时
            startTimeOutProcess(nfcAction, callBack);
            //发送功能请求
            doRequest(nfcAction, callBack, bundle, builder, type);
        } else if (currentConState == 101 || currentConState == 0
                || currentConState == 13 || currentConState == 16
                || currentConState == 12) {
            //当处于以上状态,需要重新注册语音面板
            mInteractor.release();
            // Setting the field to null makes the re-entry below take the creation branch, so a
            // fresh interactor is registered and the action runs from its listener.
            mInteractor = null;
            initInteractorAndExecNfcAction(mControlStatus, mActivity.get(), mContent, type, nfcAction, callBack);
            VHomeLog.logInfo(TAG, "mInteractor need register");
        } else if (currentConState == -1) {
            //重新初始化语音面板
            mInteractor.release();
            mInteractor = null;
            initInteractorAndExecNfcAction(mControlStatus, mActivity.get(), mContent, type, nfcAction, callBack);
            VHomeLog.logInfo(TAG, "mInteractor need init again");
        } else {
            // Unknown states are reported to the caller with the current state as the error code
            // and an empty message.
            callBack.onError(VoiceHelper.getCurrentConState(), "", nfcAction, mActivity.get());
            VHomeLog.logInfo(TAG, "mInteractor error");
        }
    }

    /**
     * 发送功能请求
     */
    private static void doRequest(final NfcAction nfcAction, final VoiceCallBack callBack, Bundle bundle, SceneAction.Builder builder, final int type) {
        // The builder is turned into its JSON form, and that string is the command content of the
        // request.
        String content = builder.build().toJson();
        VHomeLog.logInfo(TAG, "nfc current builder:" + content);
        // While an earlier request is still active this call only logs: nothing is sent and no new
        // timeout is set.
        if (mRequest != null && mRequest.isActive()) {
            VHomeLog.logInfo(TAG, "last request never finish");
        } else {
            // The callback routes the result: a non-zero code gives onError with resp; code 0 with
            // msg "failure" gives onError; otherwise only stage 2 is acted on.
            mRequest = new CommandRequest(content, bundle) {
                @Override
                public void onCommandResult(boolean isExecResult, Bundle result) {
                    // 当code != 0时,走onError()
                    // 当msg为failure时,走onError()
                    // 当stage为2时,处理响应结果
                    int code = result.getInt("result_key_code");
                    // resp falls back to an empty string, but msg has no default.
                    String resp = result.getString("result_key_resp", "");
                    String msg = result.getString("result_key_msg");
                    int stage = result.getInt("result_key_stage");
                    if (code == 0) {
                        if (TextUtils.equals(msg, "failure")) {
                            callBack.onError(code, result.getString("result_key_resp"), nfcAction, mActivity.get());
                            VHomeLog.logInfo(TAG, "the request is failure,callback error info");
                        } else {
                            VHomeLog.logInfo(TAG, "the request is not failure, resultstage = " + stage);
                            // Results at other stages are only logged, and the pending timeout
                            // keeps running until a stage 2 result or an error arrives.
                            if (stage == 2) {
                                VHomeLog.logInfo(TAG, "current response= " + resp);
                                Gson jsonUtils = new Gson();
                                // Response is parsed with Gson from resp; res decides between
                                // asking the user and finishing.
                                Response parseResp = jsonUtils.fromJson(resp, Response.class);
                                String res = parseResp.getRes();
                                parseResp.getUxType();

                                // The SDK wants a confirmation: the timeout is cleared so it does
                                // not fire while the dialog is open, and doubleCheck restarts it
                                // once the user answers.
                                if ("userinteraction".equals(res)) {
                                    //需要二次确认
                                    mHandler.removeCallbacksAndMessages(null);
                                    //显示二次确认提醒
                                    NfcVoiceHelper.doubleCheck(nfcAction, callBack);
                                } else {
                                    if (callBack != null) {
                                        //模拟语音录入成功回调
                                        mHandler.removeCallbacksAndMessages(null);
                                        // Each value stays an empty string unless the payload has
                                        // that key, so a missing payload takes the plain success
                                        // branch below.
                                        String confirmValue = "";
                                        String isOnValue = "";
                                        String silenceKeyValue = "";
                                        Map<String, String> payload = parseResp.getPayload();
                                        if (payload != null) {
                                            if (payload.containsKey(CONFIRM)) {
                                                confirmValue = payload.getOrDefault(CONFIRM, "");
                                                VHomeLog.logInfo(TAG, "confirmValue = " + confirmValue);
                                            }
                                            if (payload.containsKey(ISON)) {
                                                isOnValue = payload.getOrDefault(ISON, "");
                                                VHomeLog.logInfo(TAG, "isOnValue = " + isOnValue);
                                            }
                                            if (payload.containsKey(SILENCEKEY)) {
                                                silenceKeyValue = payload.getOrDefault(SILENCEKEY, "");
                                                VHomeLog.logInfo(TAG, "silenceKeyValue = " + silenceKeyValue);
                                            }
                                        }
                                        // Example: payload {confirm: "0"} reports
                                        // DOUBLE_CHECK_CHOICE_CANCEL as an error even though the
                                        // code was 0.
                                        if (!TextUtils.isEmpty(confirmValue) && TextUtils.equals(confirmValue, HAS_CANCEL)) {
                                            callBack.onError(code, DOUBLE_CHECK_CHOICE_CANCEL, nfcAction, mActivity.get());
                                            VHomeLog.logInfo(TAG, DOUBLE_CHECK_CHOICE_CANCEL);
                                        } else if (nfcAction.getAction() == 4) {
                                            callBack.onSuccess(msg, nfcAction, type, mActivity.get(), mContent);
                                            VHomeLog.logInfo(TAG, "TYPE_KEYBOOST exec success");
                                            //模拟语音静默
                                        } else if (!TextUtils.isEmpty(silenceKeyValue) && nfcAction.getAction() == 3
                                                && (nfcAction.getSubAction() == 7
                                                || nfcAction.getSubAction() == 8) && TextUtils.isEmpty(isOnValue)) {
                                            // Example: action 3, sub-action 8, payload
                                            // {silenceKey: "0"} with no isOn gives a toast, then
                                            // every InnerJumpActivity closes without calling
                                            // onSuccess.
                                            dealSilenceKeyStatus(silenceKeyValue, nfcAction);
                                            finishInnerJumpActivity();
                                        } else {
                                            // All other stage 2 results, including weather and
                                            // schedule, pass the raw resp for the caller to parse,
                                            // for example with getWeatherData or
                                            // getCalenderSchedule.
                                            callBack.onSuccess(resp, nfcAction, type, mActivity.get(), mContent);
                                            VHomeLog.logInfo(TAG, "get voice sdk callback success");
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-zero code gives onError with the raw resp as message.
                        if (callBack != null) {
                            // 当code != 0时,走onError()
                            callBack.onError(code, resp, nfcAction, mActivity.get());
                        }
                    }
                }

                @Override
                public void onCancel() {
                    // A cancel from the timeout runnable ends here; the caller's error comes from
                    // the timeout itself.
                    super.onCancel();
                    VHomeLog.logInfo(TAG, "NFC mRequest has Timeout, and mRequest been cancel");
                }
            };
            VHomeLog.logInfo(TAG, "NFC mRequest = " + mRequest);
            // The result of the submit is only logged; a failed submit still leaves the timeout
            // below to report THE_REQUEST_GET_RESULT_FAILURE.
            boolean isSubmitSuccess = mInteractor.startInteraction(mRequest);
            VHomeLog.logInfo(TAG, "NFC mRequest has been submit, isSubmitSuccess = " + isSubmitSuccess);
            // This replaces the timeout that execNfcAction or startLocate started just before, so
            // the five seconds count from the moment of sending.
            startTimeOutProcess(nfcAction, callBack);
        }
    }

    /**
     * 模拟语音具控
     */
    private static void dealSilenceKeyStatus(String silenceKeyValue, NfcAction nfcAction) {
        // Picks one of eight toasts from three inputs: silenceKey "0" or not, sub-action 7 or 8,
        // and mControlStatus. Example: "0", sub-action 7, mControlStatus true gives
        // nfc_mute_key_on_and_close_vibrate.
        if (TextUtils.equals(silenceKeyValue, SILENCE_KEY_ON)) {
            //silencekey来判定，0则是打开
            if (nfcAction.getSubAction() == 7) {
                // mControlStatus true is the case in which getSceneActionBuilder sent op "close",
                // so it picks the "close" string.
                if (mControlStatus) {
                    ToastUtils.showToast(mActivity.get(), R.string.nfc_mute_key_on_and_close_vibrate);
                } else {
                    ToastUtils.showToast(mActivity.get(), R.string.nfc_mute_key_on_and_open_vibrate);
                }
            } else if (nfcAction.getSubAction() == 8) {
                if (mControlStatus) {
                    ToastUtils.showToast(mActivity.get(), R.string.nfc_mute_key_on_and_close_mute);
                } else {
                    ToastUtils.showToast(mActivity.get(), R.string.nfc_mute_key_on_and_open_mute);
                }
            }
        } else {
            // Any silenceKey other than "0" lands here, including values outside the two
            // constants.
            if (nfcAction.getSubAction() == 7) {
                if (mControlStatus) {
                    ToastUtils.showToast(mActivity.get(), R.string.nfc_mute_key_off_and_close_vibrate);
                } else {
                    ToastUtils.showToast(mActivity.get(), R.string.nfc_mute_key_off_and_open_vibrate);
                }
            } else if (nfcAction.getSubAction() == 8) {//模拟静音状态输出吐司
                if (mControlStatus) {
                    ToastUtils.showToast(mActivity.get(), R.string.nfc_mute_key_off_and_close_mute);
                } else {
                    ToastUtils.showToast(mActivity.get(), R.string.nfc_mute_key_off_and_open_mute);
                }
            }
        }
    }

    /**
     * 启动超时机制
     */
    private static void startTimeOutProcess(final NfcAction nfcAction, final VoiceCallBack callBack) {
        // Clearing everything on the shared handler keeps a single timeout pending; each call
        // restarts the full five seconds.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On expiry the active request is cancelled and any location lookup stopped before
                // the error is sent, so a late result or fix does not follow.
                if (mRequest != null && mRequest.isActive()) {
                    mRequest.cancel();
                }
                if (mlocationManager != null) {
                    mlocationManager.stop();
                }
                VHomeLog.logInfo(TAG, "NFC mRequest has Timeout");
                // The error code is always 0 here; callers tell a timeout apart by the
                // THE_REQUEST_GET_RESULT_FAILURE message.
                callBack.onError(0, THE_REQUEST_GET_RESULT_FAILURE, nfcAction, mActivity.get());
            }
        }, TIMEOUT_SECONDS);
    }

    /**
     * 双重确认提醒
     */
    private static void doubleCheck(final NfcAction nfcAction, final VoiceCallBack callBack) {
        // Only the reference itself is checked; the activity inside it is dereferenced below for
        // every string.
        if (mActivity == null) {
            return;
        }
        String negativeText = mActivity.get().getString(R.string.cancel);
        String title = "", message = "", okText = "";
        // Texts are set only for do-not-disturb (3, 5) and Wi-Fi (3, 1); any other pair shows the
        // dialog with empty title, message and OK text.
        if (nfcAction.getAction() == 3 && nfcAction.getSubAction() == 5) {
            title = mActivity.get().getString(R.string.nfc_confirm_not_disturb);
            okText = mActivity.get().getString(R.string.nfc_btn_open);
            message = mActivity.get().getString(R.string.nfc_confirm_not_disturb_desc);
        } else if (nfcAction.getAction() == 3 && nfcAction.getSubAction() == 1) {
            title = mActivity.get().getString(R.string.nfc_confirm_open_wifi);
            okText = mActivity.get().getString(R.string.dialog_continue);
            message = mActivity.get().getString(R.string.nfc_close_hotspot);
        }
        // An earlier dialog is closed first; the flag is reset only afterwards, and the earlier
        // dialog's own listener may send its answer to the current request.
        DialogHelper2.dismissDialog(mDoublecheckDialog);
        mHasDoubleChecked = false;
        mDoublecheckDialog = DialogHelper2.createSimpleTwoButtonDialog(mActivity.get(), title, message, okText, negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Setting the flag before dismissing keeps the dismiss listener from also sending
                // the cancel answer.
                mHasDoubleChecked = true;
                // The confirm button answers -1 into the still-open request, and the timeout
                // starts again while waiting for the final result.
                mRequest.attemptTo(-1);
                startTimeOutProcess(nfcAction, callBack);
                DialogHelper2.dismissDialog(mDoublecheckDialog);
            }

        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button only dismisses; the dismiss listener then sends -2 because
                // the flag is still false.
                DialogHelper2.dismissDialog(mDoublecheckDialog);
            }
        });
        mDoublecheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal without confirmation, such as back press, outside touch or
                // closeDoubleCheckDialog, counts as cancel and is sent just once.
                if (!mHasDoubleChecked) {
                    mHasDoubleChecked = true;
                    //未点击确认就关闭对话框,按取消处理
                    mRequest.attemptTo(-2);
                    startTimeOutProcess(nfcAction, callBack);
                }
            }
        });
    }

    /**
     * 构建SceneAction.Builder
     */
    private static SceneAction.Builder getSceneActionBuilder(int type, NfcAction nfcAction, VoiceCallBack callBack, Bundle bundle) {
        // Returns null when nothing matches; execNfcAction turns that into an error.
        SceneAction.Builder builder = null;
        // Each sub-action from 1 to 8 maps to one controller name. op is "close" when
        // mControlStatus is true, else "open": sub-action 3 with status true sends controller
        // "bluetooth", op "close".
        if (nfcAction.getAction() == 3) {
            if (nfcAction.getSubAction() == 1) {
                builder = SceneAction.builder(SwitchContract.ACTION).appendReqs(SwitchContract.REQ_KEY_CONTROLLER, "wifi").appendReqs(SwitchContract.REQ_KEY_OP, mControlStatus ? "close" : "open");
            } else if (nfcAction.getSubAction() == 2) {
                builder = SceneAction.builder(SwitchContract.ACTION).appendReqs(SwitchContract.REQ_KEY_CONTROLLER, "data_network").appendReqs(SwitchContract.REQ_KEY_OP, mControlStatus ? "close" : "open");
            } else if (nfcAction.getSubAction() == 3) {
                builder = SceneAction.builder(SwitchContract.ACTION).appendReqs(SwitchContract.REQ_KEY_CONTROLLER, "bluetooth").appendReqs(SwitchContract.REQ_KEY_OP, mControlStatus ? "close" : "open");
            } else if (nfcAction.getSubAction() == 4) {
                builder = SceneAction.builder(SwitchContract.ACTION).appendReqs(SwitchContract.REQ_KEY_CONTROLLER, "flashlight").appendReqs(SwitchContract.REQ_KEY_OP, mControlStatus ? "close" : "open");
            } else if (nfcAction.getSubAction() == 5) {
                builder = SceneAction.builder(SwitchContract.ACTION).appendReqs(SwitchContract.REQ_KEY_CONTROLLER, "do_not_disturb").appendReqs(SwitchContract.REQ_KEY_OP, mControlStatus ? "close" : "open");
            } else if (nfcAction.getSubAction() == 6) {
                builder = SceneAction.builder(SwitchContract.ACTION).appendReqs(SwitchContract.REQ_KEY_CONTROLLER, "offline_mode").appendReqs(SwitchContract.REQ_KEY_OP, mControlStatus ? "close" : "open");
            } else if (nfcAction.getSubAction() == 7) {
                builder = SceneAction.builder(SwitchContract.ACTION).appendReqs(SwitchContract.REQ_KEY_CONTROLLER, "vibration").appendReqs(SwitchContract.REQ_KEY_OP, mControlStatus ? "close" : "open");
            } else if (nfcAction.getSubAction() == 8) {
                builder = SceneAction.builder(SwitchContract.ACTION).appendReqs(SwitchContract.REQ_KEY_CONTROLLER, "mute").appendReqs(SwitchContract.REQ_KEY_OP, mControlStatus ? "close" : "open");
            }
            // Logged for every action 3 call, even when the sub-action matched none of the
            // branches and builder is still null.
            VHomeLog.logInfo(TAG, "NFC request builder created success, builder = " + builder);
        } else if (nfcAction.getAction() == 5) {
            // 创建格式化时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The schedule builder is returned even when the label is empty; in that case it has
            // no date range and no read-label screen is opened.
            builder = SceneAction.builder("schedule.schedule_search").appendReqs("just_open", "false");
            // 获取Calendar
            Calendar calendar = Calendar.getInstance();
            // 获取Date
            Date date = calendar.getTime();
            // 获取传过来的label
            String label = com.vivo.vhome.nfc.command.NfcTagUtils.parsePayload(mNfcAction.getParams());
            // The label comes from the params of mNfcAction, not of nfcAction; the two differ only
            // if the field was changed after this call began.
            if (!TextUtils.isEmpty(label)) {
                // Three-day range: at 14:05:00 on day D, date_start is D 14:05:00 and date_end is
                // D+2 23:59:59. A lenient Calendar rolls day numbers past the month's end into the
                // next month.
                if (TextUtils.equals(label, NFC_LABEL_TYPE_SCHUDLE_THREE)) {
                    builder.appendReqs("date_start", simpleDateFormat.format(date));
                    // 设置时间
                    calendar.setTime(date);
                    // 将天数加2
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 2);
                    // 获取三天后的当前时间
                    Date toDate = calendar.getTime();
                    // 获取三天后具体时间点
                    builder.appendReqs("date_end", new SimpleDateFormat("yyyy-MM-dd").format(toDate) + " 23:59:59");
                } else if (TextUtils.equals(label, NFC_LABEL_TYPE_SCHUDLE_WEEK)) {
                    // Week range: from now until 23:59:59 on day D+6, which covers seven calendar
                    // days counting today.
                    builder.appendReqs("date_start", simpleDateFormat.format(date));
                    // 设置时间
                    calendar.setTime(date);
                    // 将天数加6
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 6);
                    // 获取六天后的当前时间
                    Date toDate = calendar.getTime();
                    builder.appendReqs("date_end", new SimpleDateFormat("yyyy-MM-dd").format(toDate) + " 23:59:59");
                } else if (TextUtils.equals(label, NFC_LABEL_TYPE_SCHUDLE_ALL)) {
                    // "All" sends both bounds as null, so the query has no date limit.
                    builder.appendReqs("date_start", null);
                    builder.appendReqs("date_end", null);
                }
                IntentUtils2.gotoNfcReadLabel(mActivity.get(), nfcAction, "");
            }
        } else if (nfcAction.getAction() == 6) {
            // This builder is returned but not used by execNfcAction; startLocate keeps its own
            // reference and adds location and dates to it.
            builder = SceneAction.builder("weather.weather_forecast_local").appendReqs("just_open", "false");
            startLocate(type, nfcAction, callBack, bundle, builder);
        } else if (nfcAction.getAction() == 4) {
            //调用集成方法
            builder = SceneAction.builder("setting.speed_up").appendReqs("control", "start");
            // Opens the read-label screen, then the speed-up request is sent by execNfcAction.
            IntentUtils2.gotoNfcReadLabel(mActivity.get(), nfcAction, "");
        } else if (nfcAction.getAction() == 2) {
            // The first three bytes of params are weighted by 3600, 60 and 1: bytes 1, 30, 0 give
            // 3600 + 1800 + 0 = 5400. Java bytes are signed, and fewer than three bytes throw
            // ArrayIndexOutOfBoundsException.
            byte[] bytes = nfcAction.getParams().getBytes();
            int timeValue = bytes[0] * 60 * 60 + bytes[1] * 60 + bytes[2];
            builder = SceneAction.builder("alarm.timer_setting").appendReqs("control", "start").appendReqs("tool", "timer").appendReqs("time", String.valueOf(timeValue));
        } else {
            // Any action outside 2 to 6 leaves builder null.
            VHomeLog.logInfo(TAG, "Get NFC Info Error, Can't Create builder");
        }
        return builder;
    }

    /**
     * 定位后发送天气请求
     */
    private static void startLocate(final int type, final NfcAction nfcAction, final VoiceCallBack callBack, final Bundle bundle, final SceneAction.Builder builder) {
        // The timeout starts before locating, so the location fix and the request both fit inside
        // it; if no usable fix arrives, the runnable stops the manager and reports failure.
        startTimeOutProcess(nfcAction, callBack);
        // Without location permission nothing more happens here; the pending timeout is what later
        // reports the error.
        if (PermissionManager.hasLocationPermission(mActivity.get())) {
            mlocationManager = new LocationManager2();
            IntentUtils2.gotoNfcReadLabel(mActivity.get(), nfcAction, "");
            mlocationManager.setCallback(new LocationManager2.LocateCallback() {
                @Override
                public void onLocateReceive(LocationInfo locateInfo) {
                    // A fix whose type is not NORMAL_CODE is discarded and location restarts; the
                    // callback waits for the next fix while the timeout keeps counting.
                    if (locateInfo.getLocType() != LocationInfo.NORMAL_CODE) {
                        VHomeLog.logInfo(TAG, "[startLocate]: onLocateReceive failed, locType = " + locateInfo.getLocType());
                        mlocationManager.start();
                        return;
                    }
                    // Location stops after the first usable fix, so the request is built and sent
                    // once.
                    mlocationManager.stop();
                    mLocateInfo = locateInfo;
                    if (mLocateInfo != null) {
                        // Province, city and county go in as request fields, latitude and
                        // longitude as response fields; a missing text value becomes an empty
                        // string.
                        builder.appendReqs("loc_province", mLocateInfo == null || TextUtils.isEmpty(mLocateInfo.getProvince()) ? "" : mLocateInfo.getProvince()).appendReqs("loc_city",
                                mLocateInfo == null || TextUtils.isEmpty(mLocateInfo.getCity()) ? "" : mLocateInfo.getCity()).appendReqs("loc_county",
                                mLocateInfo == null || TextUtils.isEmpty(mLocateInfo.getDistrict()) ? "" : mLocateInfo.getDistrict()).appendRsps("latitude",
                                mLocateInfo == null ? "" : mLocateInfo.getLatitude() + "").appendRsps("longitude",
                                mLocateInfo == null ? "" : mLocateInfo.getLongitude() + "");
                    }
                    // Weather dates are bare yyyyMMdd days without a time of day, unlike the
                    // schedule range.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    // 获取Calendar
                    Calendar calendar1 = Calendar.getInstance();
                    String label = com.vivo.vhome.nfc.command.NfcTagUtils.parsePayload(mNfcAction.getParams());
                    // Today only: date_start and date_end are the same day.
                    if (TextUtils.equals(label, NFC_LABEL_TYPE_WEATHER_TODAY)) {
                        builder.appendReqs("date_start", simpleDateFormat.format(calendar1.getTime()));
                        builder.appendReqs("date_end", simpleDateFormat.format(calendar1.getTime()));
                    } else if (TextUtils.equals(label, NFC_LABEL_TYPE_WEATHER_THREE)) {
                        calendar1.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
                        builder.appendReqs("date_start", simpleDateFormat.format(calendar1.getTime()));
                        // 设置时间
                        calendar1.setTime(calendar1.getTime());
                        // 将天数加2
                        calendar1.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH) + 2);
                        // 获取三天后的当前时间
                        Date toDate = calendar1.getTime();
                        builder.appendReqs("date_end", simpleDateFormat.format(toDate));
                    } else if (TextUtils.equals(label, NFC_LABEL_TYPE_WEATHER_WEEK)) {
                        calendar1.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
                        builder.appendReqs("date_start", simpleDateFormat.format(calendar1.getTime()));
                        // 设置时间
                        calendar1.setTime(calendar1.getTime());
                        // 将天数加6
                        calendar1.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH) + 6);
                        // 获取六天后的当前时间
                        Date toDate = calendar1.getTime();
                        builder.appendReqs("date_end", simpleDateFormat.format(toDate));
                    }
                    // Sent from the location callback; doRequest restarts the timeout when it
                    // submits.
                    doRequest(nfcAction, callBack, bundle, builder, type);
                }
            });
            // Nothing is sent until the callback above receives a usable fix.
            mlocationManager.start();
        }
    }

    /**
     * response must be a JSON object whose "extras" value is itself a JSON string holding
     * "schedule_list". Every item becomes an NfcSchedule with item type 1; a JSONException ends
     * parsing and keeps the items added so far.
     */
    public static ArrayList<NfcSchedule> getCalenderSchedule(String response) {
        ArrayList<NfcSchedule> schedule = new ArrayList<NfcSchedule>();
        NfcSchedule nfcSchedule;
        try {
            JSONObject jsonObject = new JSONObject(response);
            response = jsonObject.getString("extras");
            jsonObject = new JSONObject(response);
            JSONArray arrays = jsonObject.getJSONArray("schedule_list");
            if (arrays != null && arrays.length() > 0) {
                for (int i = 0; i < arrays.length(); i++) {
                    nfcSchedule = new NfcSchedule();
                    JSONObject item = (JSONObject) arrays.get(i);
                    if (item != null) {
                        // color goes through String.valueOf and then Integer.valueOf; a
                        // non-numeric value throws NumberFormatException, which this catch does
                        // not handle.
                        if ((item.has("color") && item.get("color") != null)) {
                            nfcSchedule.setColor(Integer.valueOf(String.valueOf(item.get("color"))));
                        }
                        if ((item.has("content") && item.get("content") != null)) {
                            nfcSchedule.setContent(String.valueOf(item.get("content")));
                        }
                        if ((item.has("endTime") && item.get("endTime") != null)) {
                            // The raw numeric endTime is formatted into hour and minute text by
                            // DateFormatUtils.formatHourMinute.
                            String endTime = DateFormatUtils.formatHourMinute((new Long(String.valueOf(item.get("endTime")))).longValue());
                            nfcSchedule.setEndTime(endTime);
                        }
                        if ((item.has("startTime") && item.get("startTime") != null)) {
                            String startTime = DateFormatUtils.formatHourMinute((new Long(String.valueOf(item.get("startTime")))).longValue());
                            nfcSchedule.setStartTime(startTime);
                        }
                        // startTime is read twice: once formatted for display and once kept as a
                        // raw long for the date.
                        if ((item.has("startTime") && item.get("startTime") != null)) {
                            nfcSchedule.setDate(Long.valueOf(String.valueOf(item.get("startTime"))));
                        }
                        if ((item.has("mAllday") && item.get("mAllday") != null)) {
                            nfcSchedule.setAllday(Integer.valueOf(String.valueOf(item.get("mAllday"))));
                        }
                        nfcSchedule.setItemType(1);
                        schedule.add(nfcSchedule);
                    }
                }
            }
        } catch (JSONException e) {
            VHomeLog.logErrorWithTag(TAG, "error =" + e);
        }
        return schedule;
    }

    /**
     * Same two-step "extras" unwrapping as getCalenderSchedule, then the weather_info string is
     * mapped to WeatherInfo with Gson; a JSONException returns the empty instance made at the
     * start.
     */
    public static WeatherInfo getWeatherData(String response) {
        WeatherInfo weatherInfo = new WeatherInfo();
        try {
            JSONObject jsonObject = new JSONObject(response);
            response = jsonObject.getString("extras");
            jsonObject = new JSONObject(response);
            response = jsonObject.getString("weather_info");
            // An empty weather_info returns an empty WeatherInfo rather than null.
            if (TextUtils.isEmpty(response)) {
                return weatherInfo;
            }
            Gson jsonUtils = new Gson();
            // Gson parse errors are not JSONException, so they are not caught here.
            weatherInfo = jsonUtils.fromJson(response, WeatherInfo.class);
        } catch (JSONException e) {
            VHomeLog.logErrorWithTag(TAG, "error =" + e);
        }
        return weatherInfo;
    }

    /**
     * Closes every InnerJumpActivity in the application's list, not only the one held in
     * mActivity.
     */
    public static void finishInnerJumpActivity() {
        List<Activity> list = VHomeApplication.getInstance().getActivityList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof InnerJumpActivity) {
                    list.get(i).finish();
                }
            }
            VHomeLog.logInfo(TAG, "NFC execute end, All InnerJumpActivity has finished");
        }
    }

    /**
     * Dismissing an unconfirmed dialog fires its dismiss listener, which answers -2 to the request
     * and restarts the timeout.
     */
    public static void closeDoubleCheckDialog() {
        if (mDoublecheckDialog != null) {
            if (mDoublecheckDialog.isShowing()) {
                mDoublecheckDialog.dismiss();
            }
        }
    }
    /**
     * Maps weather types 0 to 14 to drawables, with night variants only for 0 and 1: 1 with
     * isNight true gives the cloudy-night icon, and any other value, such as 15, returns -1.
     */
    public static int getWeatherIconBig(int iconType, boolean isNight) {
        int resId = -1;
        switch (iconType) {
            case 0 :
                if (isNight) {
                    resId = R.drawable.icon_weather_sunny_night;
                } else {
                    resId = R.drawable.icon_weather_sunny_day;
                }
                break;
            case 1:
                if (isNight) {
                    resId = R.drawable.icon_weather_cloudy_night;
                } else {
                    resId = R.drawable.icon_weather_cloudy_day;
                }
                break;
            case 2:
                resId = R.drawable.icon_weather_shade;
                break;
            case 3:
                resId = R.drawable.icon_weather_thundershower;
                break;
            case 4:
                resId = R.drawable.icon_weather_thundershower_hail;
                break;
            case 5:
                resId = R.drawable.icon_weather_small_rain;
                break;
            case 6:
                resId = R.drawable.icon_weather_heavy_rain;
                break;
            case 7:
                resId = R.drawable.icon_weather_small_snow;
                break;
            case 8:
                resId = R.drawable.icon_weather_heavy_snow;
                break;
            case 9:
                resId = R.drawable.icon_weather_sleet;
                break;
            case 10:
                resId = R.drawable.icon_weather_freezing_rain;
                break;
            case 11:
                resId = R.drawable.icon_weather_ice_snow;
                break;
            case 12:
                resId = R.drawable.icon_weather_fog;
                break;
            case 13:
                resId = R.drawable.icon_weather_sandstorm;
                break;
            case 14:
                resId = R.drawable.icon_weather_flying_dust;
                break;
            default:
                break;
        }
        return resId;
    }
}
