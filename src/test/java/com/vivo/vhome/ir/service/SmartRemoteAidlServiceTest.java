package com.vivo.vhome.ir.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.vhome.SmartRemoteAidlInterface;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job 7: a remote added in the app is announced to the smart-remote app through the bound service. */
@RunWith(RobolectricTestRunner.class)
public class SmartRemoteAidlServiceTest {

    private static Object[] add(String name) throws InterruptedException {
        IrDeviceInfo remote = new IrDeviceInfo();
        remote.setDeviceName(name);
        remote.setClassId(2);
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        IrDataManager.getInstance().addIrDevice(remote, true, false, (success, data) -> {
            result[0] = success;
            result[1] = data;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    private static SmartRemoteAidlInterface bind() {
        SmartRemoteAidlService service = Robolectric.setupService(SmartRemoteAidlService.class);
        return (SmartRemoteAidlInterface) service.onBind(new Intent())
                .queryLocalInterface("com.vivo.vhome.ISmartRemoteAidlInterface");
    }

    @Test
    public void addedRemoteIsListedUntilReleased() throws Exception {
        Object[] added = add("TV " + System.nanoTime());
        assertEquals(true, added[0]);

        SmartRemoteAidlInterface remote = bind();
        // The IR data manager is one per process: an earlier test's remotes may be listed too.
        assertTrue(remote.getDeviceList().contains(String.valueOf(added[1])));
        remote.release();
        assertTrue(remote.getDeviceList().isEmpty());
    }

    @Test
    public void sameNameInstructionsAndBadRequestsAreRefused() throws Exception {
        String name = "Fan " + System.nanoTime();
        assertEquals(true, add(name)[0]);
        Object[] again = add(name);
        assertEquals(false, again[0]);
        assertEquals(6020, again[1]);

        SmartRemoteAidlInterface remote = bind();
        VHomeUtils.setShowUserInstructions(false);
        assertFalse(remote.isConnected());
        Bundle noAction = remote.request("", new Bundle());
        assertEquals(1, noAction.getInt("result_code"));
        Bundle noData = remote.request("getIrDeviceInfoIdNeedShowAppWidgetDialog", null);
        assertEquals(1, noData.getInt("result_code"));
        assertFalse(remote.send("unknown", new Bundle()));
    }
}
