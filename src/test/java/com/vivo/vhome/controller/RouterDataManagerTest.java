package com.vivo.vhome.controller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The router passwords that the Wi-Fi set-up pages keep per network name. */
@RunWith(RobolectricTestRunner.class)
public class RouterDataManagerTest {

    @Test
    public void savedPasswordComesBackWholeEvenWithTwoColons() {
        RouterDataManager.getInstance().savePassword("Home", "pa::ss");
        assertEquals("pa::ss", RouterDataManager.getInstance().getPassword("Home"));
    }
}
