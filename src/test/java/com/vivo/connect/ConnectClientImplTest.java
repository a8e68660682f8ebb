package com.vivo.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;

import com.vivo.connect.tasks.Task;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConnectClientImplTest {

    /** stopScan reaches the bound connect service's binder with its own code, the messenger and the service id. */
    @Test
    public void stopScanReachesBoundService() throws Exception {
        final BlockingQueue<String> calls = new ArrayBlockingQueue<>(4);
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.vivo.connbase.IClient");
                Messenger messenger = data.readInt() != 0 ? Messenger.CREATOR.createFromParcel(data) : null;
                calls.add(code + ":" + (messenger != null) + ":" + data.readString());
                reply.writeNoException();
                return true;
            }
        };
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(
                        new ComponentName("com.vivo.connbase", "com.vivo.connbase.VivoConnectService"), service);

        new ConnectClientImpl(RuntimeEnvironment.getApplication()).stopScan("svc");
        String call = null;
        for (int i = 0; i < 50 && call == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            call = calls.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("66:true:svc", call);
    }

    /** A success reply to checkAppAuthorization without an "extra" bundle completes the task. */
    @Test
    public void authorizationReplyWithoutExtraCompletesTask() throws Exception {
        final BlockingQueue<Messenger> replyTo = new ArrayBlockingQueue<>(4);
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.vivo.connbase.IClient");
                if (code == 90 && data.readInt() != 0) {
                    replyTo.add(Messenger.CREATOR.createFromParcel(data));
                }
                reply.writeNoException();
                return true;
            }
        };
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(
                        new ComponentName("com.vivo.connbase", "com.vivo.connbase.VivoConnectService"), service);

        Task<Boolean> task = new ConnectClientImpl(RuntimeEnvironment.getApplication()).checkAppAuthorization();
        Messenger messenger = null;
        for (int i = 0; i < 50 && messenger == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            messenger = replyTo.poll(100, TimeUnit.MILLISECONDS);
        }
        messenger.send(Message.obtain());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isSuccessful());
    }
}
