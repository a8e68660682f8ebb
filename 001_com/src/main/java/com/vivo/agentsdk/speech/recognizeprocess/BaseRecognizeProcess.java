/*
 * Runs speech recognition on a vivo online engine picked by an engine type, and relays the
 * engine's events to one outside listener. createRecognizeProcess must run first. With type 1 it
 * fetches the engine from the SDK factory, starts its init and builds one internal listener.
 * startRecognize then stores the caller's listener, turns the request Bundle into engine
 * parameters and opens a client, which stopRecognize, cancelRecognize and feedAudioData reuse. For
 * any other type, start, stop and cancel return -1, and feeding, hot-word updates and destroy do
 * nothing.
 */
package com.vivo.agentsdk.speech.recognizeprocess;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vivo.agentsdk.speech.UpdateSlotTask;
import com.vivo.agentsdk.speech.iflyoffline.recognize.IRecognizeListener;
import com.vivo.agentsdk.speech.iflyoffline.recognize.IUpdateSlotListener;
import com.vivo.agentsdk.util.Logit;
import com.vivo.speechsdk.application.client.SpeechSdkClient;
import com.vivo.speechsdk.base.utils.BbklogReceiver;
import com.vivo.speechsdk.core.internal.audio.data.DefaultAudioProvider;
import com.vivo.speechsdk.core.portinglayer.bean.AsrInfo;
import com.vivo.speechsdk.core.portinglayer.bean.NluInfo;
import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;
import com.vivo.speechsdk.core.portinglayer.service.AsrService;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.portinglayer.service.IUpdateHotWordListener;
import com.vivo.speechsdk.core.vivospeech.asr.VivoRecognizeEngine;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrClient;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrRequest;

public class BaseRecognizeProcess {

    private static final String TAG = "BaseRecognizeProcess";


    /**
     * Stays -1 until createRecognizeProcess sets it. Only 1 selects the online engine, and a
     * failed init puts it back to -1. Each forwarded event reads its current value.
     */
    private int mEngineType = -1;

    // 在线vivo
    private VivoRecognizeEngine mVivoOnlineEngine;
    /**
     * Built once in initVivoOnlineEngine and shared by every client that vivoOnlineStartRecognize
     * creates. startRecognize refuses to run while it is null.
     */
    private com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener mOnlineVivoEngineCallBack;

    // 在线讯飞
    private com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener mOnlineIflyEngineCallBack;

    // 离线讯飞
    private IRecognizeListener mIflyOfflineEngineCallBack;

    // 组件对外抛出的回调
    @Nullable
    private IAsrRecognizeListener mOutsideCallBack;

    /**
     * A new client is created on each startRecognize call and replaces the last one. Stop, cancel
     * and feed act only on the latest client.
     */
    private VivoAsrClient mVivoOnlineClient;


    public BaseRecognizeProcess() {
    }

    /**
     * Synchronized so that two concurrent creations cannot interleave their engine setup. Types
     * other than 1 are only recorded, and no engine is made for them. The init outcome reaches
     * asrInitListener from the engine's init callback.
     */
    public synchronized void createRecognizeProcess(Context context, int engineType, IAsrInitListener asrInitListener) {
        mEngineType = engineType;
        if(mEngineType == 1) { // 在线vivo
            initVivoOnlineEngine(asrInitListener);
        }
    }

    /**
     * Returns -1 unless type 1 was created and both the engine and the internal listener exist.
     * Otherwise it returns the value of the new client's startRecognize.
     */
    public int startRecognize(Bundle request, IAsrRecognizeListener callBack) {
        int ret = -1;
        if(mEngineType == 1 && mVivoOnlineEngine != null && mOnlineVivoEngineCallBack != null) { // 在线vivo
            ret = vivoOnlineStartRecognize(request, callBack);
        }

        return ret;
    }

    /**
     * Needs the client from an earlier startRecognize and returns -1 without one. cancelRecognize
     * below follows the same rule.
     */
    public int stopRecognize() {
        int ret = -1;
        if(mEngineType == 1 && mVivoOnlineClient != null) { // 在线vivo
            ret = mVivoOnlineClient.stopRecognize();
        }

        return ret;
    }

    public int cancelRecognize() {
        int ret = -1;
        if(mEngineType == 1 && mVivoOnlineClient != null) { // 在线vivo
            ret = mVivoOnlineClient.cancelRecognize();
        }

        return ret;
    }

    /**
     * A null buffer is passed on with length 0 instead of throwing. Audio is dropped when no
     * client exists yet, for example before the first startRecognize.
     */
    public void feedAudioData(byte[] buffer) {
        int length = buffer != null ? buffer.length : 0;
        if(mEngineType == 1 && mVivoOnlineClient != null) { // 在线vivo
            mVivoOnlineClient.feedAudioData(buffer, length);
        }
    }

    /**
     * The listener is wrapped and called only for type 1 with a live engine. Otherwise the method
     * returns without ever calling it.
     */
    public void updateHotWord(UpdateSlotTask task, final IHotWordUpdateListener updateHotWordListener) {
        Bundle param = new Bundle();
        // The task's slot travels as a Serializable under key_hotword_content.
        param.putSerializable("key_hotword_content", task.getSlot());
        if(mEngineType == 1 && mVivoOnlineEngine != null) { // 在线vivo
            mVivoOnlineEngine.updateHotWord(param, new IUpdateHotWordListener() {
                @Override
                public void onUpdateSuccess() {
                    updateHotWordListener.onUpdateSuccess();
                }

                @Override
                public void onUpdateFailed(int errorCode, String errorMsg) {
                    updateHotWordListener.onUpdateFailed(errorCode, errorMsg);
                }
            });
        }
    }

    public void updateSlot(UpdateSlotTask task, IUpdateSlotListener updateHotWordListener) {
    }

    public int getEngineType() {
        return mEngineType;
    }

    /**
     * Reports the engine's own init state. It returns false when no engine is held, for example
     * after destroyEngine or after a failed init.
     */
    public boolean isInit() {
        boolean init = false;
        if(mVivoOnlineEngine != null) {
            init = mVivoOnlineEngine.isInit();
        }

        return init;
    }

    /**
     * 识别实例资源回收，与createRecognizeProcess 成对使用
     */
    public void destroyEngine() {
        Logit.d(TAG, "destroyEngine : " + mEngineType + mVivoOnlineEngine);
        // Cleared first, so any engine event that still arrives finds no outside listener and is
        // dropped by the internal listener's null checks.
        mOutsideCallBack = null;
        // mEngineType and the internal listener are kept, so a later createRecognizeProcess reuses
        // that same listener.
        if(mEngineType == 1 && mVivoOnlineEngine != null) { // 在线vivo
            mVivoOnlineEngine.destroyEngine();
            mVivoOnlineEngine = null;
            mVivoOnlineClient = null;
        }
    }


    private void initVivoOnlineEngine(final IAsrInitListener asrInitListener) {
        // The factory result is cast to VivoRecognizeEngine, so a different returned type throws
        // ClassCastException.
        mVivoOnlineEngine = (VivoRecognizeEngine)SpeechSdkClient.getVivoCoreEngineFactory().get(AsrService.class);
        if(mVivoOnlineEngine != null) {
            // Init gets no parameters. Its success or failure is forwarded with the engine type
            // current when the callback fires.
            mVivoOnlineEngine.init(null, new IInitializeListener() {
                @Override
                public void onInitSuccess() {
                    Logit.d(TAG, "onInitSuccess : " + mEngineType + mVivoOnlineEngine);
                    asrInitListener.onSuccess(mEngineType);
                }

                @Override
                public void onInitFailed(int error, String msg) {
                    Logit.d(TAG, "onInitFailed : " + mEngineType + mVivoOnlineEngine);
                    asrInitListener.onFail(mEngineType, error, msg);

                    // After a failed init, the engine, the internal listener and the type are
                    // reset, so startRecognize returns -1 until createRecognizeProcess runs again.
                    mVivoOnlineEngine = null;
                    mOnlineVivoEngineCallBack = null;
                    mEngineType = -1;
                }
            });
        } else {
            asrInitListener.onSuccess(mEngineType);
        }


        // Built only when absent, so repeated creations keep one listener instance. Each method
        // forwards to mOutsideCallBack only when it is non-null and adds mEngineType.
        if(mOnlineVivoEngineCallBack == null) {
            mOnlineVivoEngineCallBack = new com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener() {
                @Override
                public void onAsrResult(AsrInfo asrInfo) {
                    if (mOutsideCallBack != null) {
                        mOutsideCallBack.onAsrResult(mEngineType, new AsrInformation(asrInfo));
                    }
                }

                @Override
                public void onNluResult(NluInfo nluInfo) {
                    if (mOutsideCallBack != null) {
                        mOutsideCallBack.onNluResult(mEngineType, new NluInformation(nluInfo));
                    }
                }

                @Override
                public void onTtsResult(TtsInfo ttsInfo) {

                }

                @Override
                public void onSpeechStart() {
                    if (mOutsideCallBack != null) {
                        mOutsideCallBack.onSpeechStart(mEngineType);
                    }
                }

                @Override
                public void onSpeechEnd() {
                    if (mOutsideCallBack != null) {
                        mOutsideCallBack.onSpeechEnd(mEngineType);
                    }
                }

                @Override
                public void onVolumeChanged(int i) {
                    if (mOutsideCallBack != null) {
                        mOutsideCallBack.onVolumeChanged(mEngineType, i);
                    }
                }

                @Override
                public void onAudioProcess(byte[] buffer, int length) {
                    if (mOutsideCallBack != null) {
                        mOutsideCallBack.onAudioProcess(mEngineType, buffer, length);
                    }
                }

                @Override
                public void onRecordStart() {
                    if (mOutsideCallBack != null) {
                        mOutsideCallBack.onRecordStart(mEngineType);
                    }
                }

                @Override
                public void onRecordEnd() {
                    if (mOutsideCallBack != null) {
                        mOutsideCallBack.onRecordEnd(mEngineType);
                    }
                }

                @Override
                public void onEnd() {
                    if (mOutsideCallBack != null) {
                        mOutsideCallBack.onEnd(mEngineType);
                    }
                }

                @Override
                public void onEvent(int what, Bundle bundle) {
                    if (mOutsideCallBack != null) {
                        // Event 5005 is reported as onSpeechStart rather than onEvent. Every other
                        // event passes through with its Bundle.
                        if(what == 5005) {
                            mOutsideCallBack.onSpeechStart(mEngineType);
                        }else {
                            mOutsideCallBack.onEvent(mEngineType, what, bundle);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (mOutsideCallBack != null) {
                        mOutsideCallBack.onError(mEngineType, errorCode, errorMsg);
                    }
                }
            };
        }
    }
    private int vivoOnlineStartRecognize(Bundle request, IAsrRecognizeListener callBack) {
        // Stored before the client exists, so the shared internal listener reaches this caller
        // from the first event. Each call replaces the previous caller.
        mOutsideCallBack = callBack;
        VivoAsrRequest vivoAsrRequest = new VivoAsrRequest();
        // request must not be null, because both generateVivoParam and the key_inner_recorder
        // check read it directly.
        Bundle param = generateVivoParam(request);
        vivoAsrRequest.putBundle(param);
        // A missing key reads as true here, matching generateVivoParam, so no DefaultAudioProvider is attached.
        if(!request.getBoolean("key_inner_recorder", true)) {
            vivoAsrRequest.setDefaultAudioProvider(new DefaultAudioProvider());
        }
        // The engine is non-null here because startRecognize checked it before calling.
        mVivoOnlineClient = mVivoOnlineEngine.newAsrClient(vivoAsrRequest, mOnlineVivoEngineCallBack);
        return mVivoOnlineClient.startRecognize();
    }

    /**
     * Copies only the keys the caller set, renaming business_info to key_business_info and
     * key_vivo_ws_host to key_websocket_host. asr_log_vad_out always comes from the bbklog switch.
     */
    private Bundle generateVivoParam(Bundle bundle) {
        Bundle param = new Bundle();

        if(bundle.containsKey("key_vivo_ws_host")) {
            String host = bundle.getString("key_vivo_ws_host", "");
            Logit.r(TAG, "vivoHost:" + host);
            // An empty host is not copied, so param then carries no host key at all.
            if(!TextUtils.isEmpty(host)) {
                param.putString("key_websocket_host", host);
            }
        }

        param.putBoolean("asr_log_vad_out", BbklogReceiver.getInstance().isBbklogOn());

        // ws连接参数
        if(bundle.containsKey("business_info"))
            param.putString("key_business_info", bundle.getString("business_info"));
        if(bundle.containsKey("key_session_id"))
            param.putInt("key_session_id", bundle.getInt("key_session_id"));
        if(bundle.containsKey("key_vad_front_time"))
            param.putInt("key_vad_front_time", bundle.getInt("key_vad_front_time"));
        if(bundle.containsKey("key_vad_end_time"))
            param.putInt("key_vad_end_time", bundle.getInt("key_vad_end_time"));

        // 录音相关参数

        if(bundle.containsKey("key_audio_source"))
            param.putInt("key_audio_source", bundle.getInt("key_audio_source", 0));
        // Every copy in these blocks is guarded by containsKey, so the stored value is always the
        // caller's own, and a key the caller omits stays absent from param.
        if(bundle.containsKey("key_sample_rate_hz"))
            param.putInt("key_sample_rate_hz", bundle.getInt("key_sample_rate_hz", 16000));
        if(bundle.containsKey("key_channel_config"))
            param.putInt("key_channel_config", bundle.getInt("key_channel_config", 16));


        // 在线识别参数
        if(bundle.containsKey("key_asr_time_out"))
            param.putInt("key_asr_time_out", bundle.getInt("key_asr_time_out", 5000));
        if(bundle.containsKey("key_request_mode"))
            param.putInt("key_request_mode", bundle.getInt("key_request_mode", 1));

        if(bundle.containsKey("key_audio_source"))
            param.putInt("key_audio_source", bundle.getInt("key_audio_source", 1));
        if(bundle.containsKey("key_audio_format"))
            param.putInt("key_audio_format", bundle.getInt("key_audio_format", 2));
        if(bundle.containsKey("key_asr_mode"))
            param.putString("key_asr_mode", bundle.getString("key_asr_mode", "asr_cloud_normal"));


        // These three keys are always written. For example, an empty bundle yields
        // key_inner_recorder true, key_denoise false and key_nlu_time_out 5000.
        boolean innerRecorder = bundle.getBoolean("key_inner_recorder", true);
        boolean denoise = bundle.getBoolean("key_denoise");
        int nluTimeOut = bundle.getInt("key_nlu_time_out", 5 * 1000 );

        param.putBoolean("key_inner_recorder", innerRecorder);
        param.putBoolean("key_denoise", denoise);
        param.putInt("key_nlu_time_out", nluTimeOut);
        Logit.d(TAG, "generateVivoParam :"  + param);
        return param;
    }

}
