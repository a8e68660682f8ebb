package com.vivo.vhome.ir.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** Job 7: a lamp remote's key-fix page opens with its button grid built from the button JSON. */
@RunWith(RobolectricTestRunner.class)
public class IRKeyFixActivityTest {

    @Test
    public void lampFixPageShowsButtonGrid() {
        IrDeviceInfo device = new IrDeviceInfo();
        device.setClassId(10);
        device.setCpDeviceId("7");
        VivoIrKey key = new VivoIrKey();
        key.setId(1);
        key.setKeyName("power");
        Map<Integer, VivoIrKey> keys = new HashMap<>();
        keys.put(1, key);
        VivoIrData data = new VivoIrData();
        data.setKeyMap(keys);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IRKeyFixActivity.class)
                .putExtra("ir_device_info", device)
                .putExtra("ir_remote_data", data)
                .putExtra("ir_button_data", "[{\"id\":1,\"name\":\"power\",\"type\":1},{\"id\":2,\"name\":\"light\",\"type\":1}]");

        ActivityController<IRKeyFixActivity> controller = Robolectric.buildActivity(IRKeyFixActivity.class, intent).setup();
        IRKeyFixActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
