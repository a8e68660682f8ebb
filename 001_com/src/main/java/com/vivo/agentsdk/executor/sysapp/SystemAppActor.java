/*
 * Connects to a voice command service exported by another app package and sends it command JSON.
 * handleCommand reads the target package from the command's intent field, then calls
 * isServiceCompatible. That call either confirms the bound service belongs to that package and is
 * not newer than this client's SDK, or it starts a bind and returns false, and then this call
 * sends nothing. On connection, serviceConnection registers eventListener with the service and
 * notifies the current ServiceEventListener. eventListener hands each service event to that
 * listener or, with none set, turns "success" and "failure" into EventDispatcher responses.
 * Binding state is split between remoteService and the static serviceBound and boundPackage, which
 * the bind, unbind and RemoteException paths all update.
 */
package com.vivo.agentsdk.executor.sysapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.view.activities.EngineSettingsMainActivity;
import com.vivo.aivoice.AiVoiceCallback;
import com.vivo.aivoice.AiVoiceCommandService;
import com.vivo.aivoice.sdk.SdkVersion;
import com.vivo.aivoice.sdk.command.SysIntentCommand;

import vivo.log.VLog2;

public class SystemAppActor {

    private final String tag = "SystemAppActor";
    /**
     * Created on the first getInstance call under the class lock.
     */
    private static SystemAppActor instance;
    private AiVoiceCommandService remoteService;
    private ServiceEventListener listener;
    /**
     * Package of the latest bind request, set as soon as the bind is requested and before the
     * connection arrives.
     */
    private static String boundPackage;
    /**
     * Holds the latest command from handleCommand until sendCommand clears it.
     */
    private static String lastCommand;
    /**
     * True from a successful bind request until unbind, disconnect or a RemoteException; a pending
     * bind counts as bound while remoteService is still null.
     */
    public static boolean serviceBound;

    public SystemAppActor(){
    }

    public static SystemAppActor getInstance(){
        if (instance == null){
            synchronized (SystemAppActor.class){
                if(instance == null){
                    instance = new SystemAppActor();
                }
            }
        }
        return instance;
    }

    public interface ServiceEventListener{
        void onEvent(String eventJson);
        void onServiceConnected();
    }

    public void handleCommand(String command, ServiceEventListener listener){
        // Each call replaces the listener, so service events go to the most recent caller.
        this.listener = listener;
        lastCommand = command;
        if (TextUtils.isEmpty(command)) {
            VLog2.debug(tag, "handleCommand: command is null");
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        // The command's intent value serves as the service package name for binding and
        // comparison.
        String intent = new Gson().fromJson(command, SysIntentCommand.class).getIntent();
        VLog2.info(tag, "intent command json: " + command + " service bind package:" + SystemAppActor.boundPackage);
        // On false a bind may have started and the command is not sent here; lastCommand still
        // holds it.
        if (isServiceCompatible(intent)){
            VLog2.info(tag, "handleCommand : " + boundPackage);
            if (!TextUtils.isEmpty(command)) {
                sendCommand(command);
            }else {
                VLog2.debug(tag, "handleCommand: command is null");
                EventDispatcher.getInstance().onRespone("failure");
            }
        }

    }

    // True only when already bound to this package and the service's SDK version is not newer
    // than the client's; otherwise (re)binds to the package and returns false.
    public boolean isServiceCompatible(String intentServiceAction){
        if (remoteService != null && !TextUtils.isEmpty(intentServiceAction) && intentServiceAction.equals(boundPackage)){
            try {
                int sysJarVersion = remoteService.getStatus();
                int clientJarVersion = SdkVersion.getVersion();
                VLog2.info(tag, "sysJarVersion: " + sysJarVersion + "; clientJarVersion: " + clientJarVersion);
                // Example: service version 3 with client version 3 or 4 passes. Service version 5
                // with client 4 shows the update tip, notifies the agent with 0, opens
                // EngineSettingsMainActivity in a new task and reports failure, without rebinding.
                if (sysJarVersion <=  clientJarVersion){
                    return true;
                }else {
                    EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.agent_update_tips));
                    EventDispatcher.getInstance().notifyAgent(0);
                    Intent devToolActivityIntent = new Intent();
                    devToolActivityIntent.setClass(AppContext.getContext(), EngineSettingsMainActivity.class);
                    devToolActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(devToolActivityIntent);
                    EventDispatcher.getInstance().onRespone("failure");
                    return false;
                }
            } catch (RemoteException remoteException) {
                // serviceBound is cleared first because bindService does nothing while it is true,
                // so the rebind to the same package goes ahead.
                remoteService =  null;
                serviceBound = false;
                bindService(AppContext.getContext(), intentServiceAction);
                boundPackage = intentServiceAction;
                remoteException.printStackTrace();
                return false;
            }
        }else if (remoteService == null){
            // If a bind to the same package is already in flight (serviceBound true, remoteService
            // still null), bindService skips, so a second bind is never issued.
            if (!TextUtils.equals(intentServiceAction, boundPackage)) {
                unbindService(AppContext.getContext());
            }
            bindService(AppContext.getContext(), intentServiceAction);
            boundPackage = intentServiceAction;
            return false;
        }else {
            // Connected to a different package: unbinding clears serviceBound, which lets
            // bindService start the new bind.
            unbindService(AppContext.getContext());
            bindService(AppContext.getContext(), intentServiceAction);
            boundPackage = intentServiceAction;
            return false;
        }
    }

    /**
     * Returns the service's answer to a query, or null when no service is connected or the call
     * throws; a throw also marks the binding lost.
     */
    public String getStatus(String commandJson){
        if (remoteService != null){
            try {
                return remoteService.queryCommand(commandJson);
            } catch (RemoteException e) {
                remoteService =  null;
                serviceBound = false;
                e.printStackTrace();
            }
            return null;
        }else {
            VLog2.debug(tag,"getStatus: service not bind");
            return null;
        }
    }


    private boolean bindService(Context context, String packageName) {
        VLog2.info(tag, "bindCommandManagerService: " + serviceBound + " packagename: " + packageName);
        if (!serviceBound){
            Intent commandManagerIntent = new Intent();
            commandManagerIntent.setAction("com.vivo.aivoice.sdk.AI_SERVICE");
            commandManagerIntent.setPackage(packageName);
            // Context.bindService returns false when the service cannot be found or bound; the
            // failure is reported as "failconnect" and serviceBound stays false.
            serviceBound = context.bindService(commandManagerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!serviceBound){
                EventDispatcher.getInstance().onRespone("failconnect");
            }

        }
        return serviceBound;
    }

    public void unbindService(Context context) {
        // Releases only a binding this object recorded. Local state is reset here because
        // unbinding does not trigger onServiceDisconnected.
        if (serviceBound) {
            context.unbindService(serviceConnection);
            remoteService = null;
            serviceBound = false;
        }
    }

    public void sendCommand(String commandJson){
        // With no connected service, including while a bind is still pending, nothing is sent and
        // "failconnect" is reported.
        if (remoteService != null){
            try {
                VLog2.debug(tag, "sendCommand: send:" + commandJson);
                if (!TextUtils.isEmpty(commandJson)) {
                    remoteService.sendCommand(commandJson);
                }else {
                    VLog2.debug(tag,"sendCommand: command is null");
                }
            } catch (RemoteException e) {
                remoteService =  null;
                serviceBound = false;
                e.printStackTrace();
            }
        }else {
            EventDispatcher.getInstance().onRespone("failconnect");
        }
        // Cleared whether the command was sent, was empty or failed.
        lastCommand = null;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // eventListener is registered before the listener is told, so service events already
            // have a receiver when the listener acts on the connection.
            remoteService = AiVoiceCommandService.AiVoiceCommandServiceStub.asInterface(service);
            serviceBound = true;
            try {
                if (remoteService != null) {
                    VLog2.info(tag, "onServiceConnected: " + serviceBound);
                    remoteService.registerCallback(eventListener);
                    if (SystemAppActor.this.listener != null){
                        SystemAppActor.this.listener.onServiceConnected();
                    }
                }else {
                    serviceBound = false;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                remoteService = null;
                serviceBound = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VLog2.info(tag, "onServiceDisconnected : " + name);
            // Only local references are cleared; the binding itself is not released here.
            remoteService   = null;
            serviceBound    = false;
        }
    };

    private AiVoiceCallback eventListener = new AiVoiceCallback.AiVoiceCallbackStub() {
        @Override
        public void onEvent(String eventJson) {
            VLog2.info(tag, "onEvent : " + eventJson);
            // Without a listener, only the exact strings "success" and "failure" produce an
            // EventDispatcher response.
            if (listener != null){
                listener.onEvent(eventJson);
            }else {
                if (eventJson.equals("success")) {
                    EventDispatcher.getInstance().onRespone("success");
                } else if (eventJson.equals("failure")) {
                    EventDispatcher.getInstance().onRespone("failure");
                } else {
                    new Gson().fromJson(eventJson, SysIntentCommand.class).getIntent();
                    if (!eventJson.equals("userconfirmaction")) {
                        eventJson.equals("userselectaction");
                    }
                }
            }
        }
    };
}
