package com.vivo.vhome.ui.adapter3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.IotCarCardBean;
import com.vivo.vhome.ui.widget.PowerWidget;
import com.vivo.vhome.ui.widget.drag.ItemTouchCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** Job 1: the home page's device list shows a stored device as a card with its name and power switch. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDeviceListTest {

    @Test
    public void deviceCardShowsNameAndPowerWidget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        DeviceInfo device = new DeviceInfo();
        device.setDeviceUid("uid-1");
        device.setCpDeviceId("cp-1");
        device.setName("Desk lamp");
        device.setItemType(3);
        DeviceAdapter adapter = new DeviceAdapter();
        adapter.setData(Collections.singletonList(device));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getChildCount());
        View card = list.getChildAt(0);
        assertEquals("Desk lamp", ((TextView) card.findViewById(R.id.name_tv)).getText().toString());
        assertTrue(card.findViewById(R.id.power_widget) instanceof PowerWidget);
    }

    /** A car key card whose first condition comes without a message still shows as a card. */
    @Test
    public void carKeyCardWithoutConditionMessageShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        IotCarCardBean car = new IotCarCardBean();
        car.setName("My car");
        car.setItemType(3);
        car.setCardType(-101);
        car.setSupportType(1);
        ArrayList<IotCarCardBean.CarConditionInfo> conditions = new ArrayList<>();
        conditions.add(new IotCarCardBean.CarConditionInfo());
        car.setCarConditionInfos(conditions);
        DeviceAdapter adapter = new DeviceAdapter();
        adapter.setData(Collections.singletonList(car));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getChildCount());
        assertEquals("My car", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void droppedDeviceCardIsNoLongerDimmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        DeviceInfo device = new DeviceInfo();
        device.setDeviceUid("uid-1");
        device.setCpDeviceId("cp-1");
        device.setName("Desk lamp");
        device.setItemType(3);
        DeviceAdapter adapter = new DeviceAdapter();
        adapter.setData(Collections.singletonList(device));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View card = list.getChildAt(0);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(card);
        ItemTouchCallback callback = new ItemTouchCallback(adapter);

        callback.onSelectedChanged(holder, ItemTouchHelper.ACTION_STATE_DRAG);
        assertEquals(0.65f, card.getAlpha(), 0.001f);
        callback.clearView(list, holder);

        assertEquals(1f, card.getAlpha(), 0.001f);
    }
}
