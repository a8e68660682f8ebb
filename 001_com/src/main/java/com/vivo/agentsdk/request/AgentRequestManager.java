/*
 * Routes speak and stop requests to the text-to-speech path (type 0) or the in-call ask path (type
 * 1) through EventDispatcher and SmartVoiceEngine, and replays the current speak request when
 * speech status callbacks report 7 or 18. Requests come either as objects or as an Intent extra,
 * which first passes a duplicate filter. The private constructor registers a card listener and a
 * status listener through AgentServiceManager. mNowCardData is written by the card listener and
 * the in-call path and read by the status listener to decide on a replay.
 */
package com.vivo.agentsdk.request;

import android.content.Intent;
import android.text.TextUtils;

import com.vivo.agentsdk.AgentService;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.service.AgentServiceManager;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.Logit;

public class AgentRequestManager {
    private static final String TAG = "AgentRequestManager";
    /**
     * Last card seen, set by the card listener or by an in-call speak request; it is checked only
     * when status 18 arrives.
     */
    private BaseCardData mNowCardData;

    private AgentService.CardViewListener mSpeechDataChangeListener = new AgentService.CardViewListener() {
        @Override
        public void onCardDataReceived(BaseCardData data) {
            mNowCardData = data;
            Logit.d(TAG, "onDataChangeListener nowdata: " + mNowCardData);
        }
    };

    private AgentService.SpeechStatusListener mSpeechStatusChangeListener =  new AgentService.SpeechStatusListener() {
        @Override
        public void onSpeechStatusChanged(int status) {
            Logit.d(TAG, "onStatusChangeListener status: " + status);
            // Status 7 always asks for a replay; status 18 asks only when the last card is an
            // AnswerCardData and EventDispatcher is not in ask state.
            if (status == 7) {
                repeatRequestIfNeed();
            } else if (status == 18) {
                Logit.d(TAG, "nowdata: " + mNowCardData + " isask: " + EventDispatcher.getInstance().isAsk());
                if (mNowCardData != null && mNowCardData instanceof AnswerCardData &&
                        !EventDispatcher.getInstance().isAsk()) {
                    repeatRequestIfNeed();
                }
            }
        }
    };

    /**
     * volatile pairs with the double-checked lock in getInstance, so another thread never sees a
     * reference to a half-built instance.
     */
    private static volatile AgentRequestManager sInstance;
    /**
     * Speak request eligible for replay; it is null after a stop request, after clearRequest, or
     * once repeatRequestIfNeed finds no further repeat.
     */
    private AgentRequest mCurrentRequest;

    /**
     * Runs once because instances come only from getInstance; if no service is attached yet,
     * AgentServiceManager queues both listeners until attachService.
     */
    private AgentRequestManager() {
        AgentServiceManager.getInstance().addOnSpeechDataChangeListener(mSpeechDataChangeListener);
        AgentServiceManager.getInstance().addOnSpeechStatusChangeListener(mSpeechStatusChangeListener);
    }

    public static AgentRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (AgentRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new AgentRequestManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only speak requests are kept for repeating, and a stop request clears the current one.
     * incrementSpeakTimesCount runs on every pass, repeats included, so shouldRepeat sees the running
     * count. Types other than 0 and 1 update the state but trigger nothing.
     */
    public void handleRequest(AgentRequest request) {
        Logit.d(TAG, "handleRequest request:" + request);
        if (request == null) {
            return;
        }
        if (request.isSpeak()) {
            mCurrentRequest = request;
            mCurrentRequest.incrementSpeakTimesCount();
        } else {
            mCurrentRequest = null;
        }
        switch (request.getRequestType()) {
            case 0: {
                handleTTSRequest(request);
                break;
            }
            case 1: {
                handleIncallRequset(request);
                break;
            }
        }
    }

    /**
     * Speaking sends the text to NLG with the flag true and, unless the request is background,
     * also shows it as an AskCardData; stopping halts the engine and notifies the agent with 5.
     */
    private void handleTTSRequest(AgentRequest request) {
        if (request.isSpeak()) {
            EventDispatcher.getInstance().requestNlg(request.getNlgText(), true);
            if (!request.isBackground()) {
                EventDispatcher.getInstance().requestCardView(new AskCardData(request.getNlgText()));
            }
        } else {
            SmartVoiceEngine.getInstance().stopSpeak();
            EventDispatcher.getInstance().notifyAgent(5);
        }
    }

    /**
     * The AskCardData set here replaces the last card, so a status 18 replay stays blocked until
     * the card listener delivers an AnswerCardData.
     */
    private void handleIncallRequset(AgentRequest request) {
        if (request.isSpeak()) {
            EventDispatcher.getInstance().requestAsk(request.getNlgText());
            mNowCardData = new AskCardData(request.getNlgText());
            Logit.d(TAG, "handleIncallRequset nowdata: " + mNowCardData);
        } else {
            SmartVoiceEngine.getInstance().stopSpeak();
            EventDispatcher.getInstance().notifyAgent(5);
        }
    }

    /**
     * Re-enters handleRequest with the same object, so the speak count grows each round. Once
     * shouldRepeat is false, the request is dropped.
     */
    public void repeatRequestIfNeed() {
        Logit.d(TAG, "repeatRequestIfNeed mCurrentRequest:" + mCurrentRequest);
        // mCurrentRequest can be null here because a stop request or clearRequest may have run
        // since the status callback was queued.
        if (mCurrentRequest != null && mCurrentRequest.shouldRepeat()) {
            handleRequest(mCurrentRequest);
        } else {
            mCurrentRequest = null;
        }
    }

    public void clearRequest() {
        mCurrentRequest = null;
    }

    /**
     * Intent entry point: it reads the parcelable extra under "tts_request" and stamps its
     * creation time before handing it on.
     */
    public void handleRequest(Intent intent) {
        AgentRequest request = intent.getParcelableExtra("tts_request");
        Logit.d(TAG, "handle request: " + request + " mCurrentRequest:" + mCurrentRequest);
        if (request != null) {
            // A request matching the current one in package, type and speak flag is ignored.
            // Example: while a type 0 speak request from one package is current, another type 0
            // speak from it is dropped, but a type 0 stop from it passes because the speak flag
            // differs.
            if (mCurrentRequest != null
                    && TextUtils.equals(mCurrentRequest.getPackageName(), request.getPackageName())
                    && mCurrentRequest.getRequestType() == request.getRequestType()
                    && mCurrentRequest.isSpeak() == request.isSpeak()) {
                return;
            } else if (!request.isSpeak() && mCurrentRequest == null) {
                return;
            }
            // Only this path sets the time; replays through repeatRequestIfNeed keep the first
            // stamp.
            request.setCreateTime(System.currentTimeMillis());
            handleRequest(request);
        }
    }

}
