package com.vivo.vhome.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.vivo.vhome.config.bean.DynamicConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/** Job: the server's dynamic config (NFC sale flag, connect-center support range) reaches the app. */
@RunWith(RobolectricTestRunner.class)
public class DynamicConfigManagerTest {

    private static DynamicConfigInfo config(boolean nfc, String vendor) {
        String range = "[{\\\"vendor\\\":\\\"" + vendor + "\\\"}]";
        return new Gson().fromJson("{\"quick_nfc_tag_sell\":" + nfc + ",\"cc_device_range\":\"" + range + "\"}",
                DynamicConfigInfo.class);
    }

    @Test
    public void observersGetTheNewConfigAndReadItBack() {
        DynamicConfigManager manager = DynamicConfigManager.getInstance();
        manager.setDynamicConfigInfo(config(true, "first"));
        DynamicConfigInfo next = config(false, "second");
        List<Object> seen = new ArrayList<>();
        Observer observer = (o, arg) -> {
            seen.add(arg);
            seen.add(manager.getCcSupportRange().get(0).vendor);
        };
        manager.addObserver(observer);
        manager.setDynamicConfigInfo(next);
        manager.deleteObserver(observer);
        assertEquals(2, seen.size());
        assertSame(next, seen.get(0));
        assertEquals("second", seen.get(1));
    }

    @Test
    public void aChangedSupportRangeReplacesTheOldOne() {
        DynamicConfigManager manager = DynamicConfigManager.getInstance();
        manager.setDynamicConfigInfo(config(true, "old"));
        manager.setDynamicConfigInfo(config(true, "new"));
        assertEquals("new", manager.getCcSupportRange().get(0).vendor);
    }
}
