package com.vivo.vhome.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.IotCarCardBean;
import com.vivo.vhome.ui.VirtualExperienceActivity;
import com.vivo.vhome.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The family page's banners: the commonly-used reminder and the car-screen card. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerWidgetsTest {

    public static class Events {
        final List<Integer> types = new ArrayList<>();

        @RxBus.Subscribe
        public void onEvent(NormalEvent event) {
            types.add(event.getEventType());
        }
    }

    @Test
    public void reminderOpensTheExperienceOrAsksToRemoveTheBanner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyCommonlyRemindLayout remind = new FamilyCommonlyRemindLayout(activity, null);
        Events events = new Events();
        RxBus.getInstance().register(events);
        try {
            remind.findViewById(R.id.commonly_open_textView).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(VirtualExperienceActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(PrefsUtils.getBoolean("banner_component_no_tip", false));
            assertTrue(events.types.isEmpty());

            remind.findViewById(R.id.commonly_no_tip_textView).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(List.of(4168), events.types);
        } finally {
            RxBus.getInstance().unregister(events);
        }
    }

    @Test
    public void carScreenCardCapsItsTotalsAndLinksToTheCarLauncher() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarCardItemLayout card = new CarCardItemLayout(activity);
        IotCarCardBean bean = new IotCarCardBean();
        bean.setCardType(3);
        bean.setHasLastWeekRecord(true);
        bean.setTotalMinute(12345);
        bean.setTotalKm(20);
        bean.setNeedShowKnowUpdate(true);
        card.bindCard(bean, 0);

        TextView summary = card.findViewById(R.id.car_drive_summary);
        assertEquals(activity.getString(R.string.car_card_driver_summary, 9999, 20), summary.getText().toString());
        View knowUpdate = card.findViewById(R.id.txt_know_update);
        assertEquals(View.VISIBLE, knowUpdate.getVisibility());

        knowUpdate.performClick();
        assertEquals(View.GONE, knowUpdate.getVisibility());
        assertTrue(!bean.isNeedShowKnowUpdate());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("carlauncher", next.getData().getScheme());
    }
}
