/*
 * Holds one shared recognizer, synthesizer, wake-up engine and AiuiAgent per process, each guarded
 * by its own reference count. A create call runs the one-time environment setup, builds the
 * instance only if none exists, increments the count and returns the shared object. The matching
 * destroy call decrements the count and destroys the instance once the count reaches zero. Every
 * public method is synchronized on the class, so the counts, the instances and the setup change
 * together. Callers must pair each create with exactly one destroy, since an extra destroy can end
 * an instance that another holder still uses.
 */
package com.iflytek.base.speech.factory;

import android.content.Context;

import com.iflytek.speechsdk.pro.AiuiAgent;
import com.iflytek.speechsdk.pro.AsrMscConfig;
import com.iflytek.speechsdk.pro.DebugLog;
import com.iflytek.speechsdk.pro.Environment2;
import com.iflytek.speechsdk.pro.MscFactory;
import com.iflytek.speechsdk.pro.SpeechParams;
import com.iflytek.speechsdk.pro.SpeechRecognizer;
import com.iflytek.speechsdk.pro.SpeechSynthesizer;
import com.iflytek.speechsdk.pro.StatusCallback;
import com.iflytek.speechsdk.pro.TtsConfig;
import com.iflytek.speechsdk.pro.TtsConfig2;
import com.iflytek.speechsdk.pro.VoiceWakeuper;

/**
 * 语音识别、合成等接口工厂。注意createSpeechXXX，在不需要使用时，需要调用destroyXXX接口以释放资源。
 */
public class SpeechFactory {

    private static final String TAG = "SpeechFactory";

    /**
     * Filled in by initParam with the first caller's application context, but only if it is still
     * null.
     */
    public static Context mAppCtx;

    // AI UI Agent接口
    private static AiuiAgent mAIUIAgent;
    /**
     * The counts are volatile but are only changed inside synchronized methods, which already
     * order the updates.
     */
    private static volatile int mAIUIAgentRefCnt = 0;

    // 语音识别接口  
    private static SpeechRecognizer mReco;
    private static volatile int mAsrRefCnt = 0;

    // 语音合成接口  
    private static SpeechSynthesizer mTts;
    private static volatile int mTtsRefCnt = 0;

    // 唤醒接口  
    private static VoiceWakeuper mIvw;
    private static volatile int mIvwRefCnt = 0;

    private static Environment2 mEnv;
    private static boolean mIsNeedDirectLogin;

    /**
     * 创建语音识别控件，务必搭配destroySpeechRecognizer使用。
     *
     * @param context 对应activity或service的上下文
     * @return 唯一的语音识别控件
     */
    public static synchronized SpeechRecognizer createSpeechRecognizer(Context context) {
        initParam(context);
        initReco(context);

        DebugLog.logInfo(TAG, "createSpeechRecognizer | refCnt = " + mAsrRefCnt);

        // Example: two services call create, and the count becomes 2. One destroys, leaving 1, and
        // the recognizer survives. The second destroys, leaving 0, and the recognizer is
        // destroyed.
        mAsrRefCnt++;
        return mReco;
    }

    /**
     * 销毁语音识别控件，务必搭配createSpeechRecognizer使用。
     *
     */
    public static synchronized void destroySpeechRecognizer() {
        DebugLog.logInfo(TAG, "destroySpeechRecognizer | refCnt = " + mAsrRefCnt);

        // This guard keeps the count from going below zero when destroy is called more often than
        // create.
        if (mAsrRefCnt > 0) {
            mAsrRefCnt--;
        }

        if (mAsrRefCnt <= 0) {
            if (mReco != null) {
                // The field is cleared before destroy runs. Even if destroy throws, the factory
                // will not hand this instance out again, and the next create builds a new one.
                SpeechRecognizer reco = mReco;
                mReco = null;

                reco.destroy();
            }
        }
    }


    /**
     * 获取语音识别控件。未通过createSpeechRecognizer创建时为null
     */
    public static synchronized SpeechRecognizer getSpeechRecognizer() {
        // Does not change the count, so a caller that got the recognizer here should not call
        // destroySpeechRecognizer for it.
        return mReco;
    }


    /**
     * 创建语音合成控件，务必搭配destroySpeechSynthesizer使用。
     *
     * @param context 对应activity或service的上下文
     * @return 语音合成控件
     */
    public static synchronized SpeechSynthesizer createSpeechSynthesizer(Context context) {
        initParam(context);
        initTts(context);

        DebugLog.logInfo(TAG, "createSpeechSynthesizer | refCnt = " + mTtsRefCnt);

        mTtsRefCnt++;
        return mTts;
    }


    /**
     * 销毁语音合成控件，需搭配createSpeechSynthesizer使用。
     *
     */
    public static synchronized void destroySpeechSynthesizer() {
        DebugLog.logInfo(TAG, "destroySpeechSynthesizer | refCnt = " + mTtsRefCnt);

        if (mTtsRefCnt > 0) {
            mTtsRefCnt--;
        }

        if (mTtsRefCnt <= 0) {
            if (mTts != null) {
                SpeechSynthesizer tts = mTts;
                mTts = null;

                tts.destroy();
            }
        }

    }

    /**
     * 创建唤醒控件，务必搭配destroyVoiceWakeuper使用。
     *
     * @param context 对应activity或service的上下文
     * @return 唯一的唤醒控件
     */
    public static synchronized VoiceWakeuper createVoiceWakeuper(Context context) {
        initParam(context);
        initIvw(context);

        DebugLog.logInfo(TAG, "createVoiceWakeuper | refCnt = " + mIvwRefCnt);

        mIvwRefCnt++;
        return mIvw;
    }


    /**
     * 销毁唤醒控件，搭配createVoiceWakeuper使用。
     *
     */
    public static synchronized void destroyVoiceWakeuper() {
        DebugLog.logInfo(TAG, "destroyVoiceWakeuper | refCnt = " + mIvwRefCnt);

        if (mIvwRefCnt > 0) {
            mIvwRefCnt--;
        }

        if (mIvwRefCnt <= 0) {
            if (mIvw != null) {
                VoiceWakeuper ivw = mIvw;
                mIvw = null;

                ivw.destroy();
            }
        }

    }

    /**
     * 创建AI UI Agent控件。务必搭配destroyAIUIAgent使用。
     *
     * @param context  对应activity或service的上下文
     * @param appId    开发者应用APP ID
     * @param listener AI UI Agent 回调监听
     * @return AI UI Agent 对象
     */
    public static synchronized AiuiAgent createAIUIAgent(Context context, String appId, StatusCallback listener) {
        initParam(context);
        initAIUIAgent(context, appId, listener);

        DebugLog.logInfo(TAG, "createAIUIAgent | refCnt = " + mAIUIAgentRefCnt);

        mAIUIAgentRefCnt++;
        return mAIUIAgent;
    }


    /**
     * 销毁AI UI Agent控件，需搭配createAIUIAgent使用。
     */
    public static synchronized void destroyAIUIAgent() {
        DebugLog.logInfo(TAG, "destroyAIUIAgent | refCnt = " + mAIUIAgentRefCnt);

        if (mAIUIAgentRefCnt > 0) {
            mAIUIAgentRefCnt--;
        }

        if (mAIUIAgentRefCnt <= 0) {
            if (mAIUIAgent != null) {
                AiuiAgent aiuiAgent = mAIUIAgent;
                mAIUIAgent = null;

                aiuiAgent.destroy();

                // Only this destroy path calls MscFactory.releaseIfUnused after destroying its
                // instance.
                MscFactory.releaseIfUnused();
            }
        }
    }


    /**
     * 获取AI UI Agent。注意需搭配createAIUIAgent接口调用
     */
    public static synchronized AiuiAgent getAIUIAgent() {
        return mAIUIAgent;
    }


    private static void initParam(Context context) {
        // mEnv acts as the done-once flag. After the first call, later contexts do not update the
        // configuration or repeat the setup below.
        if (mEnv == null) {
            // Set Context
            if (mAppCtx == null) {
                mAppCtx = context.getApplicationContext();
            }

            mEnv = Environment2.getInstance(mAppCtx);
            // The configuration comes from the caller's context, while the environment itself is
            // bound to the application context.
            mEnv.updateConfiguration(context.getResources().getConfiguration(), mAppCtx);

            // tts初始化
            TtsConfig2.setContext(mAppCtx);
            TtsConfig2.setDeviceInfo(mEnv.getDeviceInfo());

            // These are called for their side effect of creating the singletons, and the returned
            // instances are not kept.
            AsrMscConfig.getInstance();
            TtsConfig.getInstance();

            if (mIsNeedDirectLogin) {
                SpeechParams pm = new SpeechParams();
                MscFactory.checkAndLogin(pm);
            }
        }
    }

    private static void initReco(Context context) {
        if (null == mReco) {
            // The application context is stored so the shared instance does not keep the caller's
            // activity or service alive.
            mReco = new SpeechRecognizer(context.getApplicationContext());
        }
    }

    private static void initTts(Context context) {
        if (null == mTts) {
            mTts = new SpeechSynthesizer(context.getApplicationContext());
        }
    }

    private static void initIvw(Context context) {
        if (null == mIvw) {
            mIvw = new VoiceWakeuper(context.getApplicationContext());
        }
    }

    private static void initAIUIAgent(Context context, String appId, StatusCallback listener) {
        if (null == mAIUIAgent) {
            // Unlike the other init methods, this one receives the caller's context as given.
            // appId and listener are used only when no agent exists yet, so later calls with
            // different values still get the first agent.
            mAIUIAgent = AiuiAgent.create(context, appId, listener);
        }
    }
}
