package com.vivo.vhome;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;

/**
 * The start on a phone of 360 by 740 dp, walked by touch: the user agrees to the instructions, signs
 * in, and goes through the tabs, their menus and first pages. Each tap is a finger's touch at the
 * middle of its view, and the run fails on a tap that doesn't reach its view and on a shown control
 * that is 0 px, off the screen or under another view (StartTest with -Dstart.touch).
 */
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends StartTest {
    @Before
    public void walk() {
        System.setProperty("start.touch", "true");
        System.setProperty("start.signin", "13800000000:secret");
        System.setProperty("start.click", "Tab discover,Tab scene,Scene add,Scene manu,<,<,Tab store,Tab local,@settings_item,<,Tab family,Add");
    }

    @After
    public void walked() {
        System.clearProperty("start.touch");
        System.clearProperty("start.signin");
        System.clearProperty("start.click");
    }
}
