package com.vivo.vhome.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.nfc.command.NfcCountDownStore;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.nfc.ui.fragment.NfcBaseFragment;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.component.account.AccountManager2;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * Job 11: a call tag named by the user is written to an NDEF tag, stored, and tapping it dials; the
 * photo-cast and alarm-clock pages write their tags.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcWriteTagTest {

    /** Plays a writable NDEF tag held to the phone; what the app writes lands in written[0]. */
    private static Tag ndefTag(final NdefMessage[] written) {
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class[] {INfcTag.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("ndefWrite")) {
                        written[0] = (NdefMessage) args[1];
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                });
        Bundle ndef = new Bundle();
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 512);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        Tag tag = new Tag(new byte[] {1, 2, 3, 4}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 1, 1, service);
        // Ndef.connect() does not reach the tag service under Robolectric: the tag is held connected.
        tag.setConnectedTechnology(TagTechnology.NDEF);
        return tag;
    }

    /** The schedule page: the week row is chosen, and the tag written carries that span. */
    @Test
    public void scheduleTagWritesTheChosenSpan() throws Exception {
        VHomeUtils.setShowUserInstructions(false);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        NfcAction schedule = new NfcAction();
        schedule.setAction((byte) 5);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NfcWriteLabelActivity.class).putExtra("nfc_action", schedule);
        ActivityController<NfcWriteLabelActivity> controller = Robolectric.buildActivity(NfcWriteLabelActivity.class, open).setup();
        NfcWriteLabelActivity activity = controller.get();
        activity.findViewById(R.id.look_schedule_week).performClick();
        String week = activity.getString(R.string.nfc_schedule_week);
        assertEquals(week, ((TextView) activity.findViewById(R.id.edit_name_text)).getText().toString());

        NdefMessage[] written = new NdefMessage[1];
        controller.newIntent(new Intent(activity, NfcWriteLabelActivity.class).putExtra(NfcAdapter.EXTRA_TAG, ndefTag(written)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        assertNotNull(written[0]);
        assertEquals(week, DbUtils.queryNfcInfo(AccountManager2.getInstance().getOpenId(), week).getCmdDesc());
    }

    @Test
    public void namedCallTagIsWrittenStoredAndDialsOnTap() throws Exception {
        VHomeUtils.setShowUserInstructions(false);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        NfcAction call = new NfcAction();
        call.setAction((byte) 7);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NfcWriteLabelActivity.class).putExtra("nfc_action", call);
        ActivityController<NfcWriteLabelActivity> controller = Robolectric.buildActivity(NfcWriteLabelActivity.class, open).setup();
        NfcWriteLabelActivity activity = controller.get();
        ((TextView) activity.findViewById(R.id.call_number)).setText("10086");
        ((TextView) activity.findViewById(R.id.edit_name_text)).setText("Mum");

        NdefMessage[] written = new NdefMessage[1];
        controller.newIntent(new Intent(activity, NfcWriteLabelActivity.class).putExtra(NfcAdapter.EXTRA_TAG, ndefTag(written)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        assertNotNull(written[0]);
        assertNotNull(DbUtils.queryNfcInfo(AccountManager2.getInstance().getOpenId(), "Mum"));

        Intent tap = new Intent(RuntimeEnvironment.getApplication(), InnerJumpActivity.class)
                .putExtra("nfc_type", "vtouch")
                .putExtra("payload", written[0].getRecords()[0].getPayload())
                .putExtra("callingPkg", "com.vivo.widget.iot");
        InnerJumpActivity jump = Robolectric.buildActivity(InnerJumpActivity.class, tap).setup().get();
        for (int i = 0; i < 50 && !jump.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals("tel:10086", shadowOf(jump).getNextStartedActivity().getDataString());
    }

    /** A label fragment still loading (it may not update yet) keeps a named call tag from being written. */
    @Test
    public void loadingLabelFragmentBlocksTheWrite() throws Exception {
        VHomeUtils.setShowUserInstructions(false);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        NfcAction call = new NfcAction();
        call.setAction((byte) 7);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NfcWriteLabelActivity.class).putExtra("nfc_action", call);
        ActivityController<NfcWriteLabelActivity> controller = Robolectric.buildActivity(NfcWriteLabelActivity.class, open).setup();
        NfcWriteLabelActivity page = controller.get();
        NfcBaseFragment loading = new NfcBaseFragment() { { activity = page; } };
        loading.setCanUpdate(false);
        loading.bindEditText(page.findViewById(R.id.edit_name_text));
        ((TextView) page.findViewById(R.id.call_number)).setText("10086");
        ((TextView) page.findViewById(R.id.edit_name_text)).setText("Mum");

        NdefMessage[] written = new NdefMessage[1];
        controller.newIntent(new Intent(page, NfcWriteLabelActivity.class).putExtra(NfcAdapter.EXTRA_TAG, ndefTag(written)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        assertNull(written[0]);
    }

    @Test
    public void photoCastAndAlarmClockPagesWriteTags() throws Exception {
        VHomeUtils.setShowUserInstructions(false);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        // The photo-cast page (action 10): the user names the tag.
        ActivityController<NfcWriteLabelActivity> albums = open((byte) 10);
        ((TextView) albums.get().findViewById(R.id.edit_name_text)).setText("Photos");
        assertNotNull(write(albums));
        assertNotNull(DbUtils.queryNfcInfo(AccountManager2.getInstance().getOpenId(), "Photos"));
        // The alarm-clock page (action 2): the user picks the first preset, 25 minutes. The "main"
        // preferences outlive each test's application (SharedPreferencesUtils keeps them in a static
        // field), so countdowns that an earlier test saved would be listed before the presets.
        SharedPreferencesUtils.remove2("countdown_time");
        ActivityController<NfcWriteLabelActivity> clock = open((byte) 2);
        ((RecyclerView) clock.get().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertNotNull(write(clock));
        assertEquals("25", NfcCountDownStore.loadCountdownList().get(0).getMinTime());
    }

    /**
     * Photo-cast tags named Trip-2, Trip-2, Trip-1 and Trip are stored as Trip-2, Trip-2-1, Trip-1
     * and Trip-3: the last one takes a name that no stored tag has.
     */
    @Test
    public void tagOfATakenNameGetsAFreeName() throws Exception {
        VHomeUtils.setShowUserInstructions(false);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        for (String name : new String[] {"Trip-2", "Trip-2", "Trip-1", "Trip"}) {
            ActivityController<NfcWriteLabelActivity> albums = open((byte) 10);
            ((TextView) albums.get().findViewById(R.id.edit_name_text)).setText(name);
            assertNotNull(write(albums));
        }
        String openId = AccountManager2.getInstance().getOpenId();
        assertNotNull(DbUtils.queryNfcInfo(openId, "Trip-2-1"));
        assertNotNull(DbUtils.queryNfcInfo(openId, "Trip-1"));
        assertNotNull(DbUtils.queryNfcInfo(openId, "Trip-3"));
    }

    /** The Wi-Fi tag page: a network that comes in reach shows in the list after a tap on refresh. */
    @Test
    public void wifiPageRefreshShowsNewNetworks() {
        VHomeUtils.setShowUserInstructions(false);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(networks("Home"));
        ActivityController<NfcWriteLabelActivity> page = open((byte) -1);
        ListView list = page.get().findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(wifi).setScanResults(networks("Home", "Office"));
        page.get().findViewById(R.id.wifi_refresh).performClick();
        assertEquals(2, list.getAdapter().getCount());
    }

    private static List<ScanResult> networks(String... ssids) {
        List<ScanResult> points = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult point = new ScanResult();
            point.SSID = ssid;
            point.BSSID = "02:00:00:00:00:1" + points.size();
            point.capabilities = "[WPA2-PSK-CCMP][ESS]";
            point.frequency = 2412;
            points.add(point);
        }
        return points;
    }

    private static ActivityController<NfcWriteLabelActivity> open(byte type) {
        NfcAction action = new NfcAction();
        action.setAction(type);
        return Robolectric.buildActivity(NfcWriteLabelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NfcWriteLabelActivity.class).putExtra("nfc_action", action)).setup();
    }

    /** Holds a writable tag to the phone on that page; returns what the page wrote. */
    private static NdefMessage write(ActivityController<NfcWriteLabelActivity> page) {
        NdefMessage[] written = new NdefMessage[1];
        page.newIntent(new Intent(page.get(), NfcWriteLabelActivity.class).putExtra(NfcAdapter.EXTRA_TAG, ndefTag(written)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return written[0];
    }
}
