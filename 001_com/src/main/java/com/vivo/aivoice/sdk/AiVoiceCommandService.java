/*
 * Exposes a bound Android service that relays voice command JSON in both directions. Incoming
 * binder calls are forwarded to the CommandHandler held in CommandRegistry. Commands pushed
 * through CommandRegistry's sink go out to the client callback registered over the binder. The
 * service installs itself as that sink in onCreate and clears it in onDestroy.
 */
package com.vivo.aivoice.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import com.vivo.aivoice.ICommandCallback;
import com.vivo.aivoice.ICommandService;

public class AiVoiceCommandService extends Service implements CommandSink {

    private final String TAG = "AiVoiceCommandService";

    private CommandHandler commandHandler;
    private ICommandCallback clientCallback = null;

    /**
     * Looks up the handler lazily on each call until one is registered, so a handler set after
     * binding is still picked up; commands arriving before that are dropped, and status queries
     * return null.
     */
    private ICommandService.ICommandStub binder = new ICommandService.ICommandStub() {

        @Override
        public void dispatchCommand(String jsonMultiCommand) throws RemoteException {
            if (commandHandler == null) {
                commandHandler = CommandRegistry.getCommandHandler();
            }
            if (commandHandler != null) {
                commandHandler.handleCommand(jsonMultiCommand);
            }
        }

        @Override
        public int getVersion() {
            return ServiceVersion.getVersion();
        }

        @Override
        public void setClientCallback(ICommandCallback clientCallback) throws RemoteException {
            AiVoiceCommandService.this.clientCallback = clientCallback;
        }

        @Override
        public String getAppStatus(String packageName) {
            if (commandHandler == null) {
                commandHandler = CommandRegistry.getCommandHandler();
            }
            return commandHandler != null ? commandHandler.getAppStatus(packageName) : null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        CommandRegistry.setCommandSink(this);
    }

    @Override
    public void onDestroy() {
        CommandRegistry.setCommandSink(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void dispatchCommand(String jsonMultiCommand) {
        // Copied to a local so a concurrent setClientCallback cannot change it between the null
        // check and the call; a RemoteException from a dead client is only printed.
        ICommandCallback callback = clientCallback;
        if (callback != null) {
            try {
                callback.dispatchCommand(jsonMultiCommand);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
