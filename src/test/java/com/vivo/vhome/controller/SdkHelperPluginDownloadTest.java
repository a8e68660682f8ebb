package com.vivo.vhome.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.ui.widget.download.DownloadProgressButton;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.ServerStandIn;

/**
 * Job 6: a plugin device's first open asks the servers for its plugin, shows the download dialog
 * with its progress, downloads the plugin file and ends with the plugin ready.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkHelperPluginDownloadTest {

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void aNullDeviceIsReportedAsAFailure() {
        List<Object> results = new ArrayList<>();
        SdkHelper helper = new SdkHelper(RuntimeEnvironment.getApplication());
        helper.setDeviceInfo(null);
        helper.startUpPluginSdk(new SdkHelper.LoadCallback() {
            @Override
            public void onLoadSdkEnd(boolean manual, PluginInfo pluginInfo) {
                results.add(pluginInfo);
            }

            @Override
            public void onLoadSdkFailed(int reason) {
                results.add(reason);
            }
        }, true);
        assertEquals(Collections.singletonList(SdkHelper.REASON_DEVICE_NULL), results);
    }

    @Test
    public void pluginIsOfferedDownloadedAndTheDialogShowsProgress() throws Exception {
        VHomeUtils.setShowUserInstructions(false);
        ServerStandIn.start();
        byte[] plugin = new byte[256 * 1024];
        ServerStandIn.offerPlugin("vendorA", "com.example.plugin", 3, plugin);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        PluginInfo info = new PluginInfo();
        info.setManufacturerId("vendorA");
        info.setDownloadState(1);
        PluginInfoManager.getInstance().savePlugin(info);
        DeviceInfo device = new DeviceInfo();
        device.setManufacturerId("vendorA");
        device.setFeatureSupport(1);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = new ArrayList<>();
        SdkHelper helper = new SdkHelper(activity);
        helper.init();
        helper.setDeviceInfo(device);
        helper.startUpPluginSdk(new SdkHelper.LoadCallback() {
            @Override
            public void onLoadSdkEnd(boolean manual, PluginInfo pluginInfo) {
                results.add(pluginInfo);
            }

            @Override
            public void onLoadSdkFailed(int reason) {
                results.add(reason);
            }
        }, true);

        float shown = 0;
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View button = dialog == null ? null : dialog.findViewById(R.id.download_progress_btn);
            if (button instanceof DownloadProgressButton && button.getVisibility() == View.VISIBLE) {
                shown = Math.max(shown, (float) ReflectionHelpers.getField(button, "progress"));
            }
        }
        helper.release();
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof PluginInfo);
        assertEquals("com.example.plugin", ((PluginInfo) results.get(0)).getSdkPackageName());
        assertEquals(plugin.length, new java.io.File(SdkHelper.getSdkPath("vendorA")).length());
        assertTrue("progress shown: " + shown, shown > 0);
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
