package com.vivo.vhome.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DevScanEvent;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter2.DeviceListRecyclerViewAdapter;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 3: the nearby-device panel lists what the scan finds, once per device, and shows "not found"
 * when a scan ends with nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanFragmentTest {

    private static DevScanEvent tv(String mac, String name) {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceMac(mac);
        device.setName(name);
        return new DevScanEvent(device, 3, 0);
    }

    /** Runs the main looper until the condition holds: scan results come from a worker thread. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void scanResultsAreListedOnceAndEmptyScanShowsNotFound() throws Exception {
        AccountManager2.getInstance().getAccountInfo().setOpenId("scan-panel-user");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceScanFragment fragment = new DeviceScanFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View notFound = fragment.getView().findViewById(R.id.device_not_found);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerview);
        try {
            RxBus.getInstance().post(new DevScanEvent(null, 3, 2));
            waitFor(() -> notFound.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, notFound.getVisibility());
            assertEquals(activity.getString(R.string.no_device), ((TextView) notFound).getText().toString());

            RxBus.getInstance().post(tv("AA:BB:CC:00:01:01", "Living TV"));
            RxBus.getInstance().post(tv("AA:BB:CC:00:01:01", "Living TV again"));
            RxBus.getInstance().post(tv("AA:BB:CC:00:01:02", ""));
            RxBus.getInstance().post(tv("AA:BB:CC:00:01:03", "Study TV"));
            waitFor(() -> list.getAdapter().getItemCount() >= 2);
            // A scan that ends after devices were found keeps them listed.
            RxBus.getInstance().post(new DevScanEvent(null, 3, 2));
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
        } finally {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, notFound.getVisibility());
        assertEquals("Study TV", ((DeviceInfo) ((DeviceListRecyclerViewAdapter) list.getAdapter())
                .getItems().get(1)).getName());
    }
}
