package com.vivo.iot.common.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.vivo.iot.common.R;
import com.vivo.iot.common.config.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Developer tools (job 30): a version code saved on the env-config screen is kept for the
 * application (GlobalConfig) and shows again when the screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvConfigActivityTest {

    @Test
    public void savedVersionCodeIsReadBack() {
        Activity screen = Robolectric.buildActivity(EnvConfigActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.input_version_code)).setText("42");
        ArrayList<View> save = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(save,
                screen.getString(R.string.agent_debug_set_version_code), View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();

        assertEquals(42, GlobalConfig.getTestVersionCode());
        Activity again = Robolectric.buildActivity(EnvConfigActivity.class).setup().get();
        assertEquals("42", ((EditText) again.findViewById(R.id.input_version_code)).getText().toString());
    }
}
