/*
 * Keeps one process-wide binding to SmartVoiceService and routes speech requests through it and
 * through SmartVoiceEngine. Callers submit AbsSpeechEvent objects. While the service is unbound or
 * the network SDK is not initialized, events are queued in mWaitEvents and a bind is started. Once
 * onServiceConnected installs the engine's recognize callback and the SDK reports init, the queue
 * is drained through handleEvent in submission order, and handleEvent dispatches each event by its
 * class. Most other public methods forward one call to the bound service and do nothing when it is
 * absent, while a disconnect drops queued work and rebinds at once.
 */
package com.vivo.agentsdk.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.AbsSpeechEvent;
import com.vivo.agentsdk.event.AppVoiceStatusEvent;
import com.vivo.agentsdk.event.DictationExitEvent;
import com.vivo.agentsdk.event.PayloadCreateEvent;
import com.vivo.agentsdk.event.PointRequestEvent;
import com.vivo.agentsdk.event.RecognizeRequestEvent;
import com.vivo.agentsdk.event.SpeechStatusEvent;
import com.vivo.agentsdk.event.TtsRequestEvent;
import com.vivo.agentsdk.util.BackgroundUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.TtsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vivo.a.AgentLog;

public class SmartVoiceManager {

    private static final String TAG = "SmartVoiceManager";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static SmartVoiceManager mInstance;
    /**
     * Binder proxy to the service, non-null only while connected; isBound tests nothing else, so
     * every forwarding method keys off this field.
     */
    private ISmartVoiceService mSmartVoiceService;
    /**
     * Set when uploadAllSlot runs while unbound, so the full slot upload is done once the
     * connection comes up; cleared on connect and on disconnect.
     */
    private volatile boolean mNeedUpdateSlot = false;
    /**
     * True from a successful bindService call in bindSpeechServiceIfNeed until the connection
     * callback runs; it only blocks duplicate binds in bindSpeechServiceIfNeed, because
     * bindSpeechService neither reads nor sets it.
     */
    private volatile boolean isOnBinding = false;

    public interface OnNetSDKInitListener {
        void onInit();
    }

    /**
     * Drains queued events once the network SDK reports init. It is handed to initSDKIfNeed and is
     * also called directly from onServiceConnected when the SDK is already up; if the service is
     * unbound at that moment the queue is left for a later drain.
     */
    private OnNetSDKInitListener onNetSDKInitListener = new OnNetSDKInitListener() {
        @Override
        public void onInit() {
            Logit.d(TAG, "netsdk init !");
            if (!isBound()) {
                return;
            }
            // Events are handled in insertion order, then the list is cleared, so each queued
            // event is replayed once per drain.
            if (mWaitEvents != null && mWaitEvents.size() > 0) {
                for (AbsSpeechEvent event : mWaitEvents) {
                    handleEvent(event);
                }
            }
            if (mWaitEvents != null) {
                mWaitEvents.clear();
            }
        }
    };

    public static SmartVoiceManager getInstance() {
        // Double-checked locking on the class object, so concurrent first callers end up sharing
        // one instance.
        if (mInstance == null) {
            synchronized (SmartVoiceManager.class) {
                if (mInstance == null) {
                    mInstance = new SmartVoiceManager();
                }
            }
        }
        return mInstance;
    }

    private SmartVoiceManager() {
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logit.d(TAG, "SmartVoiceService onServiceConnected!");
            // A null binder leaves the manager unbound but clears the binding flag, so a later
            // bindSpeechServiceIfNeed can try again.
            if (iBinder == null) {
                isOnBinding = false;
                return;
            }
            mSmartVoiceService = ISmartVoiceService.Stub.asInterface(iBinder);
            // The engine's recognize callback is registered before any queued event is replayed,
            // so replayed recognition requests already have a receiver for their results.
            try {
                mSmartVoiceService.setRecognizeCallback(SmartVoiceEngine
                        .getInstance().getRecognizeCallback());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Drains the queue at once when the SDK is already initialized; initSDKIfNeed still
            // receives the same listener for the case where init is still pending.
            if (SmartVoiceEngine.getInstance().isNetSdkInited()) {
                onNetSDKInitListener.onInit();
            }
            SmartVoiceEngine.getInstance().initSDKIfNeed(true ,onNetSDKInitListener);
            // Performs the slot upload deferred by uploadAllSlot while the service was unbound.
            if (mNeedUpdateSlot) {
                uploadAllSlot();
                mNeedUpdateSlot = false;
            }
            // Reset last, so bindSpeechServiceIfNeed keeps refusing new binds for the whole setup
            // above.
            isOnBinding = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logit.d(TAG, "SmartVoiceService onServiceDisconnected!");
            // Queued events and a deferred slot upload are dropped, not carried over to the next
            // connection.
            mSmartVoiceService = null;
            mWaitEvents.clear();
            mNeedUpdateSlot = false;
            isOnBinding = false;
            // An active recording is reported to EventBus subscribers as a SpeechStatusEvent; the
            // engine's ASR task is then reset and an unguarded rebind starts immediately.
            if (SmartVoiceEngine.getInstance().isOnRecording()) {
                EventBus.getDefault().post(new SpeechStatusEvent(10));
            }
            SmartVoiceEngine.getInstance().resetAsrTask();
            bindSpeechService(AgentApplication.getAppContext());
        }
    };

    public boolean isBound() {
        return mSmartVoiceService != null;
    }

    /**
     * Guarded bind. It returns early while a bind is pending or done, and stores the bindService
     * result in isOnBinding, so a refused bind leaves the flag false and a later call may retry.
     */
    public void bindSpeechServiceIfNeed(Context context) {
        if (isOnBinding || isBound()) {
            Logit.w(TAG, "SmartVoiceService is onBinding or has been bound!");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, SmartVoiceService.class);
        isOnBinding = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unguarded bind used for reconnects and by initAsrSdk; it checks only isBound and leaves
     * isOnBinding untouched.
     */
    public void bindSpeechService(Context context) {
        Logit.d(TAG, "bindSpeechService " + mSmartVoiceService);
        if (isBound()) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, SmartVoiceService.class);
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Clears the proxy and queue before unbinding; Android does not call onServiceDisconnected for
     * unbindService, so no automatic rebind follows.
     */
    public void unbindSpeechService(Context context) {
        mSmartVoiceService = null;
        mWaitEvents.clear();
        context.unbindService(mConnection);
    }

    public ISmartVoiceService getSpeechService() {
        return mSmartVoiceService;
    }

    /**
     * When bound, passes -1 to the service's uploadSlot; otherwise sets mNeedUpdateSlot so
     * onServiceConnected performs the upload, and starts a guarded bind.
     */
    public void uploadAllSlot() {
        if (isBound()) {
            try {
                mSmartVoiceService.uploadSlot(-1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            mNeedUpdateSlot = true;
            bindSpeechServiceIfNeed(AgentApplication.getAppContext());
        }
    }


    /**
     * FIFO queue of events waiting for both a bound service and an initialized network SDK; a
     * plain ArrayList with no locking of its own.
     */
    private List<AbsSpeechEvent> mWaitEvents = new ArrayList<>();

    /**
     * Queues a non-null event and starts a guarded bind only while unbound. It returns false in
     * every case, and when already bound the event is neither queued nor handled.
     */
    public boolean sumitWaitEvent(AbsSpeechEvent event) {
        if (!isBound()) {
            if (event != null) {
                mWaitEvents.add(event);
            }
            bindSpeechServiceIfNeed(AgentApplication.getAppContext());
        }
        return false;
    }
    public boolean submitEvent(AbsSpeechEvent event){
        return submitSpeechEvent(event,false);
    }
    /**
     * Returns true when the event is handled now or queued. With onlyHandleIfBound set, an event
     * arriving before both bind and SDK init is not queued and false is returned. Example: unbound
     * with the flag false queues the event, starts a bind and returns true.
     */
    public boolean submitSpeechEvent(AbsSpeechEvent event , boolean onlyHandleIfBound ) {
        boolean result = true;
        if (!isBound() || !SmartVoiceEngine.getInstance().isNetSdkInited()) {
            if(!onlyHandleIfBound){
                mWaitEvents.add(event);
            }else{
                result = false;
            }
            bindSpeechServiceIfNeed(AgentApplication.getAppContext());
            return result;
        }

        // Once bound and initialized, a null event is only logged and reported as false.
        if (event != null) {
            handleEvent(event);
        } else {
            Logit.w(TAG, "sumitEvent # event is null!!");
            result = false;
        }
        return result;
    }

    /**
     * Synchronized, so queue replays and direct submissions run one at a time. Only the recognize,
     * TTS and app-status branches call event.handle(); payload, point and dictation-exit events
     * are acted on without it, and any other event class is ignored.
     */
    public synchronized  void handleEvent(AbsSpeechEvent event) {
        if (event instanceof RecognizeRequestEvent) {
            handleRecognizeEvent((RecognizeRequestEvent) event);
            event.handle();
        } else if (event instanceof TtsRequestEvent) {
            TtsRequestEvent ttsRequestEvent = (TtsRequestEvent) event;
            // An invalid TTS request skips the engine call but is still marked handled; action 0
            // speaks the content and any other action stops speech.
            if(ttsRequestEvent.checkValid()){
                if (ttsRequestEvent.getAction() == 0) {
                    SmartVoiceEngine
                            .getInstance().startSpeaking(ttsRequestEvent.getContent(), ((TtsRequestEvent) event).isForceLocal());
                } else {
                    SmartVoiceEngine.getInstance().stopSpeak();
                }
            }

            AgentLog.debug(TAG, "TtsRequestEvent");
            event.handle();
        }else if (event instanceof AppVoiceStatusEvent) {
            AgentLog.debug(TAG, "AppVoiceStatusEvent");
            SmartVoiceEngine.getInstance().syncAppStatus(((AppVoiceStatusEvent) event).getVoiceStatus());
            event.handle();
        } else if (event instanceof PayloadCreateEvent) {
            // Ongoing speech and listening are stopped before the payload is built and dispatched.
            SmartVoiceEngine.getInstance().stopSpeak();
            SmartVoiceEngine.getInstance().cancelListening();
            createPayload((PayloadCreateEvent) event);
        } else if (event instanceof PointRequestEvent) {
            PointRequestEvent pointRequestEvent = (PointRequestEvent)event;
            SmartVoiceEngine.getInstance().postAddPoint(pointRequestEvent.getType(), pointRequestEvent.getPoint(), pointRequestEvent.getMsgId(),
                    pointRequestEvent.getSessionId(), pointRequestEvent .getAction(), pointRequestEvent.getPackageName());
        }else if (event instanceof DictationExitEvent) {
            SmartVoiceEngine.getInstance().resetAsrTask();
        }
    }

    /**
     * Maps type and action onto engine calls; types 1 and 2 differ only in the boolean passed to
     * startListening, false for 1 and true for 2, and unknown types or actions do nothing.
     */
    private void handleRecognizeEvent(RecognizeRequestEvent event) {
        Logit.d(TAG, "handleRecognizeEvent : " + event.getAction());
        if(event == null || !event.checkValid()){
            return;
        }
        // type: 1 and 2 are voice recognition, 4 is text recognition; action: 1 start, 2 cancel, 3 stop
        switch (event.getType()) {
            case 1:
                switch (event.getAction()) {
                    case 1:
                        SmartVoiceEngine.getInstance()
                                .startListening(false, event.getParam());
                        break;

                    case 3:
                        SmartVoiceEngine.getInstance().stopListening();
                        break;

                    case 2:
                        SmartVoiceEngine.getInstance().cancelListening();
                        break;

                    default:
                        break;
                }
                break;

            case 2:
                switch (event.getAction()) {
                    case 1:
                        SmartVoiceEngine.getInstance()
                                .startListening(true, event.getParam());
                        break;

                    case 3:
                        SmartVoiceEngine.getInstance().stopListening();
                        break;

                    case 2:
                        SmartVoiceEngine.getInstance().cancelListening();
                        break;

                    default:
                        break;
                }
                break;

            case 4:
                SmartVoiceEngine.getInstance().textRecoginze(event.getCommand(), event.getParam());
                break;

            default:
                break;
        }
    }

    /**
     * When unbound this only starts an unguarded bind; the request is not queued, so the callback
     * gets nothing for this call.
     */
    public void initAsrSdk(boolean isClearEngine, boolean isOnline, ISdkInitCallback callback){
        if (mSmartVoiceService != null) {
            try {
                mSmartVoiceService.initAsrSdk(isClearEngine, isOnline, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindSpeechService(AgentApplication.getAppContext());
        }

    }

    /**
     * A RemoteException here also resets the engine's ASR task, whereas the other forwarders below
     * only print the exception.
     */
    public void startRecognize(Bundle bundle) {
        try {
            mSmartVoiceService.startRecognize(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
            SmartVoiceEngine.getInstance().resetAsrTask();
        }
    }

    /**
     * Like the forwarders after it, does nothing while unbound and swallows a RemoteException
     * after printing it.
     */
    public void stopRecognize() {
        if (mSmartVoiceService != null) {
            try {
                mSmartVoiceService.stopRecognize();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelRecognize(int flag) {
        if (mSmartVoiceService != null) {
            try {
                mSmartVoiceService.cancelRecognize(flag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void uploadSlot(int type) {
        if (mSmartVoiceService != null) {
            try {
                mSmartVoiceService.uploadSlot(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Goes straight to the engine and needs no bound service.
     */
    public void requestAddPoint(String agent, int classifyId, long msgId, String vendor, String sceneId,
                                String behaviorId){
        SmartVoiceEngine.getInstance().postAddPoint(agent, classifyId, msgId, vendor, sceneId, behaviorId);
    }

    public void feedAudioData(byte[] data) {
        if (mSmartVoiceService != null) {
            try {
                mSmartVoiceService.feedAudioData(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isOnRecording() {
        return SmartVoiceEngine.getInstance().isOnRecording();
    }

    /**
     * The TtsUtils owner is set only after play returns without a RemoteException: type 1 marks
     * news TTS, and every other type marks system TTS.
     */
    public void playTts(int type, String content, String id, boolean canAcceptTtsCorpus, ITtsCallback ittsCall) {
        if (mSmartVoiceService != null) {
            try {
                mSmartVoiceService.play(type, content, id, canAcceptTtsCorpus, ittsCall);
                if(type == 1){
                    TtsUtils.getInstance().setOwner(TtsUtils.NEWS_TTS);
                }else if(type == 0){
                    TtsUtils.getInstance().setOwner(TtsUtils.SYSTEM_TTS);
                }else{
                    TtsUtils.getInstance().setOwner(TtsUtils.SYSTEM_TTS);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopTts(){
        if (mSmartVoiceService != null) {
            try {
                mSmartVoiceService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseTts() {
        if (mSmartVoiceService != null) {
            try {
                mSmartVoiceService.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void resumeTts() {
        if (mSmartVoiceService != null) {
            try {
                mSmartVoiceService.resume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports false both while unbound and when the remote call fails.
     */
    public boolean ttsIsPlaying(){
        if(mSmartVoiceService != null){
            try {
                return mSmartVoiceService.ttsIsPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Skipped while BackgroundUtils reports the app in the foreground, as well as while unbound.
     */
    public void updateTtsFile() {
        if (mSmartVoiceService == null || BackgroundUtils.getInstance().isForeground()) {
            return;
        }
        try {
            mSmartVoiceService.updateTtsFile();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void destroyRecognize() {
        if (mSmartVoiceService != null) {
            try {
                mSmartVoiceService.destroyRecognize();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a payload from the event's action, select, slot and screen-lock values and hands it
     * to PayloadDispatcher; a null event is ignored.
     */
    private void createPayload(PayloadCreateEvent pc) {
        Logit.d(TAG, "PayloadCreateEvent: " + pc);
        if (pc == null) {
            return;
        }
        PayloadDispatcher.dispatch(PayloadBuilder.createPayload(pc.getAction(), pc.getSelect(), pc.getSolt(), pc.getScreenLock()));
    }
}
