/*
 * Binds to the voice assistant service, registers this client with an app id and privacy value,
 * and then lets one InteractRequest at a time run against the bound InteractSession. Events arrive
 * on binder threads: server state, interaction results and binder death. Each is wrapped in a
 * Message and posted to a Handler on the chosen Looper, so doBind, doRegister, doDisconnect and
 * changeState all run on that one thread, which checkThread enforces. The usual order is start,
 * then the connection posts register, then the server pushes state 1 through stateListener, after
 * which startInteraction succeeds.
 */
package com.vivo.agent.interact;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.agent.recognition.RecognitionRequest;

/**
 * Voice client
 * VoiceInteractor is a bridge for clients to interact with voice assistant.
 * VoiceInteractor allow clients to use the interaction skill of voice assistant,
 * clients can interact(recognition, command, choice, abort) with voice service through VoiceInteractor.
 */
public final class VoiceInteractor {
    /**
     * Message codes handled by messageCallback: 1 to 4 drive the connection lifecycle, and 10 to
     * 16 carry results from interactCallback onto the handler thread.
     */
    private static final int MSG_BIND = 1;
    private static final int MSG_REGISTER = 2;
    private static final int MSG_STATE_CHANGED = 3;
    private static final int MSG_DISCONNECT = 4;
    private static final int MSG_CALLBACK_ON_CONFIRM = 10;
    private static final int MSG_CALLBACK_ON_CHOICE = 11;
    private static final int MSG_CALLBACK_ON_COMPLETE = 12;
    private static final int MSG_CALLBACK_ON_ABORT = 13;
    private static final int MSG_CALLBACK_ON_COMMAND = 14;
    private static final int MSG_CALLBACK_ON_CANCELLED = 15;
    private static final int MSG_CALLBACK_ON_RECOGNITION = 16;

    public static final InteractRequest[] emptyRecognitions = new InteractRequest[0];

    /**
     * Sent to the server at registration under extra_key_appid; start refuses to bind when it is
     * null or empty.
     */
    public final String appId;

    /**
     * Built on looper in the constructor, so every posted message runs on the thread that
     * checkThread compares against.
     */
    public final Handler handler;
    public final Looper looper;
    /**
     * Sent under extra_key_privacy at registration; the shorter create overloads set it to 1.
     */
    public final int privacy;
    public Context context;
    /**
     * Set in onServiceConnected and cleared on unbind; isUnbound and startInteraction treat null
     * as not connected.
     */
    public InteractSession voiceService;
    /**
     * Non-null from the moment doBind starts binding until the unbind, which keeps doBind from
     * binding a second time.
     */
    public VoiceServiceConnection serviceConnection;
    public StateCallback stateCallback;
    /**
     * Starts at -1, which start requires and which changeState treats as the signal to disconnect;
     * doBind sets 10, doRegister sets 12, and startInteraction accepts only 1.
     */
    public int state = -1;

    /**
     * For command, recognition and choice results, arg1 is the server's finished flag. The request
     * stays in activeInteractions and keeps receiving results until a message arrives with arg1
     * set, and only then is it removed and finished. Complete, confirmation, cancel and abort
     * results always remove and finish the request. A result whose binder is no longer in the map,
     * for example after cancelAll, yields null and is dropped.
     */
    public final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is null for the lifecycle messages, so the cast yields null there; incoming
            // is only read in the result cases.
            final InteractMessage incoming = (InteractMessage) msg.obj;
            final InteractRequest team;
            final boolean getCompoundState;
            boolean final2;
            switch (msg.what) {
                case MSG_BIND:
                    doBind();
                    break;
                case MSG_REGISTER:
                    doRegister();
                    break;
                case MSG_DISCONNECT:
                    doDisconnect();
                    break;
                case MSG_CALLBACK_ON_COMMAND:
                    getCompoundState = msg.arg1 != 0;
                    team = removeInteraction(VoiceInteractor.this, incoming.result, getCompoundState);
                    if (team != null) {
                        ((CommandRequest) team).onCommandResult(msg.arg1 != 0, (Bundle) incoming.data);
                        if (!getCompoundState) break;
                        team.finish();
                    }
                    break;
                case MSG_STATE_CHANGED:
                    changeState(msg.arg1);
                    break;
                case MSG_CALLBACK_ON_RECOGNITION:
                    getCompoundState = msg.arg1 != 0;
                    team = removeInteraction(VoiceInteractor.this, incoming.result, getCompoundState);
                    if (team != null) {
                        ((RecognitionRequest) team).onRecognitionResult(msg.arg1 != 0, (Bundle) incoming.data);
                        if (!getCompoundState) break;
                        team.finish();
                    }
                    break;
                case MSG_CALLBACK_ON_CHOICE:
                    final2 = msg.arg1 != 0;
                    team = removeInteraction(VoiceInteractor.this, incoming.result, final2);
                    if (team != null) {
                        ((ChoiceRequest) team).onChoiceResult(final2,
                                (Option[]) incoming.data, (Bundle) incoming.extras);
                        if (final2) {
                            team.finish();
                        }
                    }
                    break;
                case MSG_CALLBACK_ON_COMPLETE:
                    team = removeInteraction(VoiceInteractor.this, incoming.result, true);
                    if (team != null) {
                        ((CompleteVoiceRequest) team).onCompleteResult((Bundle) incoming.data);
                        team.finish();
                    }
                    break;
                case MSG_CALLBACK_ON_CONFIRM:
                    team = removeInteraction(VoiceInteractor.this, incoming.result, true);
                    if (team != null) {
                        ((ConfirmationRequest) team).onConfirmationResult(msg.arg1 != 0, (Bundle) incoming.data);
                        team.finish();
                    }
                    break;
                case MSG_CALLBACK_ON_CANCELLED:
                    team = removeInteraction(VoiceInteractor.this, incoming.result, true);
                    if (team != null) {
                        team.onCancel();
                        team.finish();
                    }
                    break;
                case MSG_CALLBACK_ON_ABORT:
                    team = removeInteraction(VoiceInteractor.this, incoming.result, true);
                    if (team != null) {
                        ((AbortVoiceRequest) team).onAbortResult((Bundle) incoming.data);
                        team.finish();
                    }
                    break;
            }

            return true;
        }
    };

    /**
     * Called on a binder thread and re-posted to the handler. State follows the server whether or
     * not a StateCallback is set.
     */
    public final ServerStateListener.Stub stateListener = new ServerStateListener.Stub() {
        @Override
        public void onServerStateChanged(int state) throws RemoteException {
            // Only the state int travels, in arg1. Within this class this is the only path by
            // which state can become 1, the value startInteraction requires.
            handler.obtainMessage(MSG_STATE_CHANGED, state, 0).sendToTarget();
        }
    };

    /**
     * Receives the bind result from the platform. On connect it wraps the binder as an
     * InteractSession and watches it for death. It then posts registration to the handler rather
     * than registering inline, so doRegister's checkThread holds.
     */
    public class VoiceServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VoiceInteractor.this.voiceService = InteractSession.Stub.asInterface(service);
            try {
                // If linking fails the connection is still used, but this binder's death will then
                // not post MSG_DISCONNECT.
                service.linkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                VoiceLog.warn("link watcher error", e);
            }
            VoiceInteractor.this.register();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VoiceLog.debug("Client - Voice server Disconnected!");
            // force is true, so unlinking and unregistering are skipped and only the unbind runs.
            // When that unbind clears voiceService, cancelAll below drops each request without
            // calling request.cancel.
            disconnectService(true);
            cancelAll();
        }
    }

    /**
     * Server callbacks, run on binder threads. Each packs the InteractResult that identifies the
     * request, plus its payload, into an InteractMessage and posts it; where a finished flag
     * exists it rides in arg1 as 1 or 0.
     */
    public final InteractCallback.Stub interactCallback =
            new InteractCallback.Stub() {
                @Override
                public void onCancel(InteractResult interactResult) {
                    final InteractMessage msg = new InteractMessage();
                    msg.result = interactResult;
                    handler.obtainMessage(MSG_CALLBACK_ON_CANCELLED, msg).sendToTarget();
                }

                @Override
                public void onComplete(InteractResult interactResult, Bundle completeState) {
                    final InteractMessage msg = new InteractMessage();
                    msg.result = interactResult;
                    msg.data = completeState;
                    handler.obtainMessage(MSG_CALLBACK_ON_COMPLETE, msg).sendToTarget();
                }

                @Override
                public void onConfirmation(InteractResult interactResult, boolean finished, Bundle confirmationState) {
                    final InteractMessage msg = new InteractMessage();
                    msg.result = interactResult;
                    msg.data = confirmationState;
                    handler.obtainMessage(MSG_CALLBACK_ON_CONFIRM,
                            finished ? 1 : 0, 0, msg).sendToTarget();
                }

                @Override
                public void onChoice(InteractResult interactResult, boolean finished, Option[] choices, Bundle choiceState) {
                    final InteractMessage msg = new InteractMessage();
                    msg.result = interactResult;
                    msg.data = choices;
                    msg.extras = choiceState;
                    handler.obtainMessage(MSG_CALLBACK_ON_CHOICE, finished ? 1 : 0, 0, msg).sendToTarget();
                }

                @Override
                public void onAbort(InteractResult interactResult, Bundle abortState) {
                    final InteractMessage msg = new InteractMessage();
                    msg.result = interactResult;
                    msg.data = abortState;
                    handler.obtainMessage(MSG_CALLBACK_ON_ABORT, msg).sendToTarget();
                }

                @Override
                public void onCommand(InteractResult interactResult, boolean finished, Bundle recognitionState) {
                    final InteractMessage msg = new InteractMessage();
                    msg.result = interactResult;
                    msg.data = recognitionState;
                    handler.obtainMessage(MSG_CALLBACK_ON_COMMAND, finished ? 1 : 0, 0, msg).sendToTarget();
                }

                @Override
                public void onRecognition(InteractResult interactResult, boolean finished, Bundle recognitionState) throws RemoteException {
                    final InteractMessage msg = new InteractMessage();
                    msg.result = interactResult;
                    msg.data = recognitionState;
                    handler.obtainMessage(MSG_CALLBACK_ON_RECOGNITION, finished ? 1 : 0, 0, msg).sendToTarget();
                }
            };
    /**
     * Maps the binder of each submitted request's InteractResult to that request. startInteraction
     * admits a new request only while the map is empty, so it holds at most one entry when filled
     * that way.
     */
    public final ArrayMap<IBinder, InteractRequest> activeInteractions =
            new ArrayMap<IBinder, InteractRequest>();
    /**
     * Runs on a binder thread, so it only posts MSG_DISCONNECT and leaves the teardown to
     * doDisconnect on the handler thread.
     */
    public final IBinder.DeathRecipient deathRecipient =
            new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    VoiceLog.warn("Voice server died!");
                    handler.sendEmptyMessage(MSG_DISCONNECT);
                }
            };


    /**
     * Create a VoiceInteractor
     * @param context The context to bind with voice service
     * @param appid appid for the service
     * @return VoiceInteractor
     */
    public static VoiceInteractor create(Context context, String appid) {
        // Defaults privacy to 1 and, through the next overload, the main looper.
        return create(context, appid, 1);
    }

    public static VoiceInteractor create(Context context, String appid, int privacy) {
        return create(context, appid, privacy, Looper.getMainLooper());
    }

    public static VoiceInteractor create(Context context, String appid, int privacy, Looper looper) {
        // Only the context is checked here; an empty appid is caught later, in start.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null)");
        }
        return new VoiceInteractor(context, appid,privacy, looper);
    }

    /**
     * The handler is tied to the given looper, so only that looper's thread may run the do*
     * methods and changeState.
     */
    public VoiceInteractor(Context context, String appid, int privacy, Looper looper) {
        this.context = context;
        this.appId = appid;
        this.privacy = privacy;
        this.looper = looper;
        this.handler = new Handler(looper, messageCallback);
    }

    /**
     * Start the voice client connect to voice service
     */
    public void start() {
        // Any state other than -1 means a bind, registration or session is already under way, so a
        // second start is ignored.
        if (getState() != -1) {
            VoiceLog.warn("VaVoice service is initializing");
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            VoiceLog.error("appid cannot be null");
            return;
        }
        // A missing callback only warns: state still changes but is not reported to anyone.
        if (stateCallback == null) {
            VoiceLog.warn("VoiceStateCallback is null");
        }
        // Binding is posted rather than done here, so it runs on the handler thread even when
        // start is called from another thread.
        handler.sendEmptyMessage(MSG_BIND);
    }

    /**
     * Set StateCallback
     * @param stateCallback VoiceStateCallback
     */
    public void setStateCallback(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    /**
     * With force false, the client first unlinks the death watcher and unregisters its package
     * name from the server; each step logs and swallows its own failure. With force true both are
     * skipped. In either case it then unbinds if still bound and clears serviceConnection and
     * voiceService, so a later doBind can bind again.
     */
    public final void disconnectService(boolean force) {
        if (!force) {
            if (voiceService != null) {
                try {
                    voiceService.asBinder().unlinkToDeath(deathRecipient, 0);
                } catch (Exception e) {
                    VoiceLog.warn("unlink watcher error", e);
                }
                try {
                    voiceService.unregister(context.getPackageName());
                } catch (Exception e) {
                    VoiceLog.warn("unregister error", e);
                }
            }
        }
        try {
            if (context != null && serviceConnection != null) {
                context.unbindService(serviceConnection);
                serviceConnection = null;
                voiceService = null;
            }
        } catch (Exception e) {
            VoiceLog.error("unbindService error ", e);
        }
    }

    /**
     * Start a voice request
     *
     * @param request an subclass for InteractRequest
     * @return <code>true</code> if can be request later
     * <code>false</code> if the voice is unavailable now
     */
    public boolean startInteraction(InteractRequest request) {
        return startInteraction(request, null);
    }

    /**
     * Register client to the voice service
     */
    public void register() {
        // Only posts the message; doRegister runs on the handler thread.
        handler.sendEmptyMessage(MSG_REGISTER);
    }

    /**
     * Unregister client to the voice service
     */
    public void release() {
        // Takes the same path as binder death: cancel requests, set state -1, drop pending
        // messages, then clear context and stateCallback.
        handler.sendEmptyMessage(MSG_DISCONNECT);
    }

    public int getState() {
        return state;
    }

    /**
     * Check whether client is unbound from the voice service
     * @return boolean
     */
    public boolean isUnbound() {
        return (voiceService == null);
    }

    /**
     * Returns false without contacting the server when unbound, when state is not 1, or while any
     * interaction is still in activeInteractions. A request whose interaction field is already set
     * throws instead. On success the returned InteractResult is stored on the request, and its
     * binder keys the request in activeInteractions, where the posted results find it.
     */
    public boolean startInteraction(InteractRequest request, String interactId) {
        if (this.isUnbound()) {
            VoiceLog.warn("Cannot interact with a destroyed voice interactor");
            return false;
        }
        if (getState() != 1) {
            VoiceLog.warn("Cannot interact with a INACTIVE voice, initialize/register first!");
            return false;
        } else {
            try {
                if (request.interaction != null) {
                    throw new IllegalStateException("Given " + request + " is already active");
                }
                if (!activeInteractions.isEmpty()) {
                    VoiceLog.warn("a Recognition is Running, you should cancel it first");
                    return false;
                }
                InteractResult interaction = request.interaction =
                        request.submit(voiceService, context.getPackageName(), interactCallback);
                request.context = context;
                request.interactId = interactId;
                synchronized (activeInteractions) {
                    activeInteractions.put(interaction.asBinder(), request);
                    return true;
                }
            } catch (RemoteException e) {
                VoiceLog.warn("Remove voice interactor service died", e);
                return false;
            }
        }
    }

    /**
     * Sets state 10 before binding so that start rejects repeats. When bindService returns false,
     * serviceConnection is cleared first, so changeState(-1) then finds nothing to unregister or
     * unbind and leaves state at -1 for another start.
     */
    private void doBind() {
        this.checkThread();
        if (this.serviceConnection == null) {
            changeState(10);
            serviceConnection = new VoiceServiceConnection();
            Intent i = new Intent("com.vivo.agent.action.VOICE_SKILL");
            i.setPackage(VoiceSkillUtils.VoiceSkillHelper.getVoicePackage(context));
            boolean bind = context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!bind) {
                VoiceLog.error("bind to VaVoice service failed");
                this.serviceConnection = null;
                this.voiceService = null;
                changeState(-1);
            }
        }
    }

    /**
     * Requests are cancelled while voiceService may still be set, so active ones can get
     * request.cancel. Next, changeState(-1) unregisters and unbinds, unless state was already -1.
     * Last, pending messages are removed, so results queued behind this message are discarded.
     */
    private void doDisconnect() {
        checkThread();
        cancelAll();
        changeState(-1);
        handler.removeCallbacksAndMessages(null);
        // From here the instance keeps no reference to the caller's Context or callback.
        context = null;
        stateCallback = null;
    }

    /**
     * Walks from the last index down, so removeAt never shifts an entry not yet visited. Each
     * request is removed before it is cancelled, so its own later results find nothing.
     * request.cancel is called only while voiceService is set and the request reports itself
     * active.
     */
    public final void cancelAll() {
        for (int i = activeInteractions.size() - 1; i >= 0; --i) {
            InteractRequest request = activeInteractions.valueAt(i);
            activeInteractions.removeAt(i);
            if (voiceService != null && request.isActive()) {
                request.cancel();
            }
        }
    }

    /**
     * Sets state 12, then registers the package name, stateListener and a Bundle holding appId and
     * privacy. If voiceService is null, nothing is sent and state stays 12.
     */
    private void doRegister() {
        checkThread();
        changeState(12);
        Bundle info = new Bundle();
        info.putString("extra_key_appid", appId);
        info.putInt("extra_key_privacy", privacy);
        try {
            if (voiceService != null) {
                voiceService.register(context.getPackageName(), stateListener, info);
            }

        } catch (RemoteException e) {
            VoiceLog.error("onRegister error ", e);
        }
    }

    /**
     * Set VoiceServer's state and do some change due to the state
     */
    public final void changeState(int state) {
        VoiceLog.debug("changeState state=" + state + ", cur=" + this.state);
        checkThread();
        // Only a real change updates the field, and a change to -1 also unregisters and unbinds.
        // The callback below fires even when nothing changed, so changeState(-1) while already at
        // -1 still reports -1 but does not disconnect again.
        if (this.state != state) {
            this.state = state;
            if (state == -1) {
                System.currentTimeMillis();
                disconnectService(false);
            }
        }

        //通知使用方
        StateCallback stateCallback = this.stateCallback;
        if (stateCallback != null) {
            stateCallback.onStateChanged(state);
        }
    }

    /**
     * Compares the caller's looper with the one given at creation; for example, calling
     * changeState directly from a binder thread throws.
     */
    public final void checkThread() {
        if (Looper.myLooper() != this.looper) {
            throw new RuntimeException("should be used only from the initialized thread");
        }
    }

    /**
     * Looks up the request by the binder of interaction under the map's lock. With remove false
     * the entry stays, so partial results can follow. An unknown binder returns null.
     */
    public static InteractRequest removeInteraction(VoiceInteractor interactor, IInterface interaction, boolean remove) {
        synchronized (interactor.activeInteractions) {
            InteractRequest request = interactor.activeInteractions.get(interaction.asBinder());
            if (request != null && remove) {
                interactor.activeInteractions.remove(interaction.asBinder());
            }
            return request;
        }
    }

}
