package com.vivo.smarttextview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The screens' text keeps its size within the font-size levels the view allows. */
@RunWith(RobolectricTestRunner.class)
public class SmartTextViewTest {

    @Test
    public void theSystemFontScaleIsClampedToTheLevels() {
        RuntimeEnvironment.setFontScale(2.0f);
        Context context = RuntimeEnvironment.getApplication();
        SmartTextView view = new SmartTextView(context, ScaleLevel.TINY, ScaleLevel.BIG);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        assertEquals(14f * GlobalConfig.INSTANCE.ratio() * 1.12f, view.getTextSize(), 0.01f);

        RuntimeEnvironment.setFontScale(0.5f);
        SmartTextView small = new SmartTextView(context, ScaleLevel.SMALL, ScaleLevel.MAXIMUM);
        small.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        assertEquals(14f * GlobalConfig.INSTANCE.ratio() * 0.9f, small.getTextSize(), 0.01f);
    }

    @Test
    public void aButtonWithoutASizeAttributeKeepsItsOwnTextSize() {
        RuntimeEnvironment.setFontScale(1.0f);
        Context context = RuntimeEnvironment.getApplication();
        float sp = Math.round(new Button(context, null, 0).getTextSize()
                / context.getResources().getDisplayMetrics().scaledDensity);
        SmartButton button = new SmartButton(context, null);
        assertEquals(sp * GlobalConfig.INSTANCE.ratio(), button.getTextSize(), 0.01f);
    }

    @Test
    public void levelNumbersOutsideTheRangeReadAsStandard() {
        assertEquals(ScaleLevel.HUGE, UtilKt.convertSizeTypeToEnum(6));
        assertEquals(ScaleLevel.STANDARD, UtilKt.convertSizeTypeToEnum(42));
        assertEquals(ScaleLevel.TINY, ScaleUtilKtKt.toScaleLevel(1));
    }
}
