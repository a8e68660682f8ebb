package com.vivo.aivoice.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.aivoice.ICommandCallback;
import com.vivo.aivoice.ICommandService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiVoiceCommandServiceTest {

    @Test
    public void relaysCommandsBothWays() throws RemoteException {
        final List<String> handled = new ArrayList<>();
        CommandRegistry.setCommandHandler(new CommandHandler() {
            @Override
            public void handleCommand(String command) {
                handled.add(command);
            }

            @Override
            public String getAppStatus(String packageName) {
                return "ready:" + packageName;
            }
        });
        AiVoiceCommandService service = Robolectric.setupService(AiVoiceCommandService.class);
        IBinder binder = service.onBind(new Intent());
        ICommandService api = (ICommandService) binder.queryLocalInterface(ICommandService.DESCRIPTOR);

        api.dispatchCommand("{\"cmd\":\"open\"}");
        assertEquals("[{\"cmd\":\"open\"}]", handled.toString());
        assertEquals("ready:com.example", api.getAppStatus("com.example"));
        assertEquals(ServiceVersion.getVersion(), api.getVersion());

        final List<String> received = new ArrayList<>();
        api.setClientCallback(new ICommandCallback.ICommandCallbackStub() {
            @Override
            public void dispatchCommand(String jsonMultiCommand) {
                received.add(jsonMultiCommand);
            }
        });
        CommandRegistry.getCommandSink().dispatchCommand("{\"status\":\"done\"}");
        assertEquals("[{\"status\":\"done\"}]", received.toString());
    }

    @Test
    public void noHandlerDropsCommandAndAnswersNullStatus() throws RemoteException {
        CommandRegistry.setCommandHandler(null);
        AiVoiceCommandService service = Robolectric.setupService(AiVoiceCommandService.class);
        ICommandService api = (ICommandService) service.onBind(new Intent()).queryLocalInterface(ICommandService.DESCRIPTOR);
        api.dispatchCommand("{}");
        assertNull(api.getAppStatus("com.example"));
    }
}
