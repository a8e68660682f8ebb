package com.torviria.widget.components.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The switch of the settings and list items: a click turns it and tells the screen. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTest {

    private static List<Boolean> listen(VLoadingMoveBoolButton button) {
        final List<Boolean> told = new ArrayList<>();
        button.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedAdapter() {
            @Override
            public void onCompatCheckedChanged(VLoadingMoveBoolButton v, boolean isChecked) {
                told.add(isChecked);
            }
        });
        return told;
    }

    @Test
    public void aClickTurnsTheSwitchAndTellsTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        VLoadingMoveBoolButton button = new VLoadingMoveBoolButton(context);
        List<Boolean> told = listen(button);

        assertTrue(button.getMoveBoolButton().performClick());
        assertTrue(button.isOn());
        assertEquals(1, told.size());
        assertTrue(told.get(0));
    }

    @Test
    public void setCheckedTellsOnlyWithCheckedCallBack() {
        Context context = RuntimeEnvironment.getApplication();
        VLoadingMoveBoolButton button = new VLoadingMoveBoolButton(context);
        List<Boolean> told = listen(button);

        // The scene list's switches (callback type 1) bind with setChecked: no request is sent.
        button.setCallbackType(1);
        button.setChecked(true);
        assertTrue(button.isChecked());
        assertTrue(told.isEmpty());

        button.setCheckedCallBack(true);
        button.setChecked(false);
        assertEquals(1, told.size());
        assertFalse(told.get(0));

        button.setCheckedDirectly(true);
        assertEquals(1, told.size());
    }

    @Test
    public void whileLoadingAClickDoesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        VLoadingMoveBoolButton button = new VLoadingMoveBoolButton(context);
        List<Boolean> told = listen(button);

        button.startLoading();
        assertTrue(button.isLoading());
        button.getMoveBoolButton().performClick();
        assertFalse(button.isChecked());
        assertTrue(told.isEmpty());

        button.endLoading();
        button.getMoveBoolButton().performClick();
        assertTrue(button.isChecked());
    }
}
