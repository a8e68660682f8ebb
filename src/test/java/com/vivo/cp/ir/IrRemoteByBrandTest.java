package com.vivo.cp.ir;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.RemoteList;
import com.vivo.cp.ir.model.KuKongBrandList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.IrCodeServer;
import standin.ShadowConsumerIrManager;

/** Job 7: on a phone with an IR emitter, a TV remote added by brand from the IR code server sends its key's pattern. */
@RunWith(RobolectricTestRunner.class)
public class IrRemoteByBrandTest {

    @After
    public void clear() {
        IrCodeServer.clear();
    }

    @Test
    public void remoteAddedByBrandSendsItsKey() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The phone has an IR emitter (ShadowConsumerIrManager); IrStateProvider turns IR on for the maker's phone.
        IrManager.setDebug(true);
        assertTrue(IrManager.initSeldeNoSdk(app, false));

        IrCodeServer.addBrand(2, brand(7, "Sony"));
        IrCodeServer.addBrand(2, brand(8, "LG"));
        IrData remote = new IrData();
        remote.rid = 101;
        remote.fre = 38000;
        remote.keys = new ArrayList<>();
        IrData.IrKey power = new IrData.IrKey();
        power.fkey = "power";
        power.pulse = "9000,4500,560,560";
        remote.keys.add(power);
        IrCodeServer.addRemote(2, 7, remote);

        KuKongBrandList brands = (KuKongBrandList) result(cb -> IrManager.getBrands(2, cb));
        assertEquals(2, brands.getBrandList().size());
        assertEquals("Sony", brands.getBrandList().get(0).getCname());
        RemoteList ids = (RemoteList) result(cb -> IrManager.getRemoteIds(2, 7, 0, 0, cb));
        assertEquals(101, (int) ids.rids.get(0));
        IrData codes = (IrData) result(cb -> IrManager.getIrData("101", 2, cb));
        assertEquals("power", codes.keys.get(0).fkey);

        CountDownLatch sent = new CountDownLatch(1);
        IrManager.sendIr(codes.fre, codes.keys.get(0).pulse, new IrSendCallback() {
            @Override
            public void onSendResult(boolean success, String ret) {
                sent.countDown();
            }

            @Override
            public void onPatternSent(String frequency, String pattern) {
            }
        });
        assertTrue(sent.await(10, TimeUnit.SECONDS));
        assertEquals(38000, ShadowConsumerIrManager.getTransmittedFrequency());
        assertArrayEquals(new int[] {9000, 4500, 560, 560}, ShadowConsumerIrManager.getTransmittedPattern());

        // A brand the server does not keep: its failure.
        assertEquals("fail", result(cb -> IrManager.getRemoteIds(2, 9, 0, 0, cb)));
    }

    private static BrandList.Brand brand(int id, String name) {
        BrandList.Brand brand = new BrandList.Brand();
        brand.brandId = id;
        brand.cname = name;
        brand.ename = name;
        return brand;
    }

    private interface Request {
        void send(IRequestResult callback);
    }

    private static Object result(Request request) throws InterruptedException {
        Object[] result = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        request.send(new IRequestResult<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                result[0] = data;
                done.countDown();
            }

            @Override
            public void onFail(Integer errorCode, String msg) {
                result[0] = "fail";
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }
}
