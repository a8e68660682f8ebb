package com.vivo.vhome.virtualexperience;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.vivo.vhome.R;

/** Job 26: the virtual lamp answers its switch, brightness and colour-temperature items. */
@RunWith(RobolectricTestRunner.class)
public class LampControlActivityTest {

    private static LampControlActivity open() {
        LampControlActivity lamp = Robolectric.buildActivity(LampControlActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return lamp;
    }

    private static String value(LampControlActivity lamp) {
        TextView value = lamp.findViewById(R.id.value_tv);
        return value.getVisibility() == View.VISIBLE ? value.getText().toString() : null;
    }

    @Test
    public void switchingOnAndPickingColourTemperature() {
        LampControlActivity lamp = open();
        assertEquals("80%", value(lamp));
        lamp.findViewById(R.id.cct_item).performClick();
        assertEquals("2000k", value(lamp));
        lamp.findViewById(R.id.brightness_item).performClick();
        assertEquals("80%", value(lamp));
        // Off, then on again: back to brightness at 80%.
        lamp.findViewById(R.id.switch_item).performClick();
        assertEquals(null, value(lamp));
        lamp.findViewById(R.id.switch_item).performClick();
        assertEquals("80%", value(lamp));
    }

    @Test
    public void aLampThatIsOffIgnoresItsModes() {
        LampControlActivity lamp = open();
        lamp.findViewById(R.id.switch_item).performClick();
        assertEquals(null, value(lamp));
        lamp.findViewById(R.id.cct_item).performClick();
        lamp.findViewById(R.id.brightness_item).performClick();
        assertEquals(null, value(lamp));
    }
}
