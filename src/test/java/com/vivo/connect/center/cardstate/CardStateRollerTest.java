package com.vivo.connect.center.cardstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.vivo.connectcenter.common.CommonConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device card's look is chosen from (dark, expand, state) and remembered per device and load type. */
@RunWith(RobolectricTestRunner.class)
public class CardStateRollerTest {

    @Before
    public void setUp() {
        CommonConstant.CONTEXT = RuntimeEnvironment.getApplication();
        CardStateRoller.clearCardAppearanceState();
    }

    @Test
    public void eachStateHasItsOwnAppearanceAndTakesTheSystemColor() {
        CardStateRoller.setSystemColor(0xff112233, 0xff445566);
        for (boolean dark : new boolean[] {true, false}) {
            for (boolean expand : new boolean[] {true, false}) {
                for (int state = 0; state <= 2; state++) {
                    CardAppearanceState key = new CardAppearanceState(dark, expand, state);
                    CardAppearance appearance = CardStateRoller.matchCardAppearance(key);
                    assertNotNull(key.toString(), appearance);
                    assertEquals(key, appearance.getCardAppearanceState());
                    assertEquals(0xff112233, appearance.getSystemColor());
                    assertEquals(0xff445566, appearance.getSystemColor4controlCenter());
                }
            }
        }
        assertNull(CardStateRoller.matchCardAppearance(new CardAppearanceState(true, false, 3)));
        assertNull(CardStateRoller.matchCardAppearance(null));
    }

    @Test
    public void statesAreKeptPerDeviceAndLoadType() {
        CardAppearanceState using = new CardAppearanceState(false, true, 2);
        CardAppearanceState idle = new CardAppearanceState(true, false, 0);
        // Without views nothing is applied or remembered.
        CardStateRoller.roll(using, null, "d1", "host");
        assertNull(CardStateRoller.findCardAppearanceState("d1", "host"));

        CardStateRoller.saveCardAppearanceState(new DeviceKey("d1", "host"), using);
        CardStateRoller.saveCardAppearanceState(new DeviceKey("d1", "control"), idle);
        CardStateRoller.saveCardAppearanceState(null, idle);
        assertSame(using, CardStateRoller.findCardAppearanceState("d1", "host"));
        assertSame(idle, CardStateRoller.findCardAppearanceState("d1", "control"));
        assertNull(CardStateRoller.findCardAppearanceState("d2", "host"));
        assertNull(CardStateRoller.findCardAppearanceState(null, null));

        CardStateRoller.saveCardAppearanceState(new DeviceKey("d1", "host"), idle);
        assertSame(idle, CardStateRoller.findCardAppearanceState("d1", "host"));
        CardStateRoller.removeCardAppearanceState(new DeviceKey("d1", "host"));
        assertNull(CardStateRoller.findCardAppearanceState("d1", "host"));
        assertSame(idle, CardStateRoller.findCardAppearanceState("d1", "control"));
    }
}
