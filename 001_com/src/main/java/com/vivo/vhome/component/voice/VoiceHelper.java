/*
 * Drives the voice interactor shared by the whole app through static state: one VoiceInteractor,
 * its last reported connection state, a pending-recognition flag and the single active
 * RecognitionRequest. initInteractor creates and starts the interactor; its state callback records
 * each new state, runs a waiting recognition once the state is 1 and forwards the state to the
 * registered NfcVoiceCallBack. gotoVoiceFloat either starts recognition through doRecognize or, on
 * an older agent, opens its settings to update. doRecognize waits for or restarts the connection
 * before submitting a request.
 */
package com.vivo.vhome.component.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.agent.interact.VoiceSkillUtils;
import com.vivo.agent.interact.VoiceInteractor;
import com.vivo.agent.interact.StateCallback;
import com.vivo.agent.recognition.RecognitionListener;
import com.vivo.agent.recognition.RecognitionRequest;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceHelper {

    private static final String TAG = "VoiceHelper";

    private static RecognitionRequest mRequest;
    private static VoiceInteractor mInteractor;
    private static NfcVoiceCallBack mNfcVoiceCallBack;
    /**
     * Bound to the main looper, so delayed events from recognition results are posted on the main
     * thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when recognition was asked for before the interactor was ready; the state callback
     * consumes it when the state reaches 1.
     */
    private static boolean mNeedRecognize = false;
    /**
     * Starts at 0 until the first state callback, so early calls to doRecognize take the
     * register-and-wait path.
     */
    private static int mCurrentConState;
    private static AtomicBoolean sInit = new AtomicBoolean(false);

    /**
     * True only on the vendor's devices running API 27 (O_MR1) or later; init does nothing
     * elsewhere.
     */
    public static boolean voiceSupport() {
        return OsUtils2.isVivoDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }

    private static RecognitionListener mRecognitionListener = new RecognitionListener() {
        @Override
        public void onBeginningOfSpeech() {
            VHomeLog.logDebug(TAG, "[onBeginningOfSpeech]");
        }

        @Override
        public void onRmsChanged(float v) {
        }

        @Override
        public void onPartialResults(Bundle results) {
            String asrResult = results.getString("result_key_asr");
            VHomeLog.logDebug(TAG, "[onPartialResults], asrResult = " + asrResult);
        }

        @Override
        public void onBufferReceived(byte[] bytes) {
            VHomeLog.logDebug(TAG, "[onBeginningOfSpeech], bytes = " + bytes);
        }

        @Override
        public void onEndOfSpeech() {
            VHomeLog.logDebug(TAG, "[onEndOfSpeech]");
        }

        @Override
        public void onResults(Bundle results) {
            String asrResult = results.getString("result_key_asr");
            String nluResult = results.getString("result_key_nlu");
            VHomeLog.logDebug(TAG, "[onResults], asrResult = " + asrResult + ", nluResult = " + nluResult);
        }
    };

    /**
     * Each call creates a new interactor with the application instance and the voice key string
     * from resources, replacing mInteractor, then starts it.
     */
    private static void initInteractor() {
        VHomeLog.logInfo(TAG, "[initInteractor]");
        sInit.set(false);
        if (!sInit.get()) {
            VHomeLog.logDebug(TAG, "initInteractor initialize");
            mInteractor = VoiceInteractor.create(VHomeApplication.getInstance(), AppContextHolder.context.getString(R.string.voice_key));
            mInteractor.setStateCallback(new StateCallback() {
                @Override
                public void onStateChanged(int newState) {
                    VHomeLog.logDebug(TAG, "[onStateChanged], state = " + newState);
                    // The state is stored before doRecognize runs, because doRecognize only
                    // submits a request when mCurrentConState is already 1; otherwise it would
                    // call register and wait again.
                    mCurrentConState = newState;
                    // doRecognize clears mNeedRecognize in its ready path, so a pending
                    // recognition runs once, not on every later state change.
                    if (newState == 1 && mNeedRecognize) {
                        doRecognize();
                    }
                    if (mNfcVoiceCallBack != null) {
                        mNfcVoiceCallBack.callbak(newState);
                    }
                    sInit.set(true);
                }
            });
            mInteractor.start();
        }
    }

    /**
     * Starts the shared interactor at application start where voice control is supported.
     */
    public static void init(Context context) {
        if (voiceSupport()) {
            initInteractor();
        }
    }

    public static void gotoVoiceFloat(Activity activity) {
        VHomeLog.logInfo(TAG, "[gotoVoiceFloat]");
        // Without a network connection only a toast is shown and nothing is started.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(activity, activity.getApplicationContext().getString(R.string.no_network_toast));
            return;
        }

        float voiceVersion = VoiceSkillUtils.VoiceSkillHelper.getVoiceSkillVersion(activity);
        VHomeLog.logInfo(TAG, "[gotoVoiceFloat]: voiceVersion = " + voiceVersion);
        // Recognition needs agent version 1.4 or higher; for example 1.3 opens the update page
        // instead, while 1.4 calls doRecognize.
        if (voiceVersion >= 1.4f) {
            doRecognize();
        } else {
            // Each agent package is tried in its own try, and the second runs only when the first
            // fails to launch.
            try {
                Intent intent = new Intent();
                intent.setPackage("com.vivo.agent");
                intent.setClassName("com.vivo.agent",
                        "com.vivo.agent.view.activities.EngineSettingsMainActivity");
                intent.putExtra(":settings:fragment_args_key", "check_update");
                activity.startActivity(intent);
                ToastUtils.showToast(activity, activity.getApplicationContext().getString(R.string.voice_update_toast));
                // Returning here skips the second package, so the update toast is shown once.
                return;
            } catch (Exception e1) {
                VHomeLog.logDebugWithThrowable(TAG, "[gotoVoiceFloat], e1 = ", e1);
            }
            try {
                Intent intent = new Intent();
                intent.setPackage("com.vivo.base.agent");
                intent.setClassName("com.vivo.base.agent",
                        "com.vivo.agent.view.activities.EngineSettingsMainActivity");
                intent.putExtra(":settings:fragment_args_key", "check_update");
                IntentUtils2.startActivitySafely(activity, intent);
                ToastUtils.showToast(activity, activity.getApplicationContext().getString(R.string.voice_update_toast));
            } catch (Exception e2) {
                VHomeLog.logDebugWithThrowable(TAG, "[gotoVoiceFloat], e2 = ", e2);
            }
        }
    }

    private static void doRecognize() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_key_nlu", true);
        bundle.putBoolean("extra_key_window", true);
        bundle.putBoolean("extra_key_exe", true);
        bundle.putInt("extra_key_privacy", 2);
        bundle.putInt("extra_key_recommend_style", 1);

        // With no interactor yet, one is created and the request is left pending for the state
        // callback.
        if (mInteractor == null) {
            VHomeLog.logInfo(TAG, "[doRecognize]: mInteractor == null, initInteractor ");
            initInteractor();
            mNeedRecognize = true;
            return;
        }

        // 不可用的状态
        mNeedRecognize = false;
        // State -1 is treated as down: the interactor is recreated and the request left pending.
        if (mCurrentConState == -1) {
            VHomeLog.logInfo(TAG, "[doRecognize]: mInteractor != null, mInteractor is down, initInteractor again ");
            mNeedRecognize = true;
            initInteractor();
            return;
        }

        // Any state other than 1, including the initial 0, calls register on the existing
        // interactor and leaves the request pending.
        if (mCurrentConState != 1) {
            mNeedRecognize = true;
            mInteractor.register();
        } else {
            // Cancels an active earlier request so only one recognition runs at a time.
            interactorCancelRequest();
            mRequest = new RecognitionRequest(mRecognitionListener, bundle) {
                @Override
                public void onCancel() {
                    super.cancel();
                    VHomeLog.logDebug(TAG, "[onCancel]");
                }

                @Override
                public void onRecognitionResult(boolean isCompleted, Bundle results) {
                    super.onRecognitionResult(isCompleted, results);
                    String nlu = results.getString("result_key_nlu");
                    int code = results.getInt("result_key_code");
                    VHomeLog.logDebug(TAG, "[onRecognitionResult], isCompleted = "
                            + isCompleted + ", nlu = " + nlu + ", code = " + code);
                    // Results with null or empty NLU text are ignored.
                    if (TextUtils.isEmpty(nlu)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(nlu);
                        // getString throws JSONException when executable is missing, which the
                        // catch below only logs.
                        String executable = jsonObject.getString("executable");
                        VHomeLog.logDebug(TAG, "[onRecognitionResult], executable = " + executable);
                        // An executable value of "0" posts NormalEvent 4100 to the RxBus after
                        // 1000 ms on the main thread; any other value posts nothing.
                        if (TextUtils.equals(executable, "0")) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RxBus.getInstance().post(new NormalEvent(4100));
                                }
                            }, 1000);
                        }
                    } catch (JSONException e) {
                        VHomeLog.logDebug(TAG, "[onRecognitionResult], e = " + e);
                    }
                }
            };
            mInteractor.startInteraction(mRequest);
            VHomeLog.logInfo(TAG, "[doRecognize]: mInteractor submitRequest mRequest");
        }
    }

    public static VoiceInteractor getInteractor(NfcVoiceCallBack callBack) {
        // The callback is replaced on every call, including by null, and then receives every later
        // state change.
        VoiceHelper.mNfcVoiceCallBack = callBack;
        // Checked again under the class lock before creating a new interactor when none exists or
        // the state is -1; the returned interactor may not have connected yet.
        if (mInteractor == null || mCurrentConState == -1) {
            synchronized (VoiceHelper.class) {
                if (mInteractor == null || mCurrentConState == -1) {
                    initInteractor();
                }
            }
        }
        return mInteractor;
    }

    /**
     * Last state the interactor reported, or 0 before any callback.
     */
    public static int getCurrentConState() {
        return mCurrentConState;
    }

    /**
     * Returns true only when an active request was found and cancelled; false when there is none
     * or it is no longer active.
     */
    private static boolean interactorCancelRequest() {
        // 当前在对话的流程中
        if (mRequest != null && mRequest.isActive()) {
            mRequest.cancel();
            return true;
        }
        return false;
    }
}
