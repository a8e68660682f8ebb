package com.vivo.vhome.devicescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.vivo.vhome.db.ConfigFileInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ProductCodeInfo;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.Md5Utils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** Job: a BLE device advertising nearby is recognised by the downloaded scan rules and the product codes. */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceScannerTest {

    private static void downloadedRules(String xml) throws Exception {
        File file = new File(AppContextHolder.appContext.getFilesDir(), "ble_scan_rule.xml");
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        ConfigFileInfo info = new ConfigFileInfo();
        info.setType("ble");
        info.setFileName(file.getPath());
        info.setMd5(Md5Utils2.getMd5ByFile(file));
        info.setVersion(3);
        if (DbUtils.queryConfigFileInfo("ble") == null) {
            DbUtils.addConfigFileInfo(info);
        } else {
            DbUtils.updateConfigFileInfo(info);
        }
        ScanConfigManager.getInstance().loadConfig("ble");
    }

    private static ScanResult advertising(String name) throws Exception {
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[5 + nameBytes.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09;
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        ScanRecord scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, record);
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), scanRecord, -60, 0L);
    }

    @Test
    public void advertisedNameGivesTheProduct() throws Exception {
        ScanConfigManager.getInstance();
        ProductCodeInfo product = new ProductCodeInfo();
        product.setVendorId("v-1");
        product.setVendorCode("ACME");
        product.setVendorName("Acme");
        product.setMainProductCode("1f");
        product.setMainCode(27);
        product.setMainName("Lamp");
        DbUtils.addProductCodeInfos(new ArrayList<>(Collections.singletonList(product)));
        downloadedRules("<Rules><Version version=\"1.0\"/>"
                + "<Rule vivoManufacturerCode=\"ACME\" mainregex=\"ACME-[0-9A-F]{2}-.*\">"
                + "<type position=\"5\" len=\"2\"></type><sn position=\"8\" len=\"4\"></sn><mode tranfor=\"int\">3</mode>"
                + "</Rule></Rules>");

        DeviceInfo found = BleDeviceScanner.getInstance().parseAdData(advertising("ACME-1F-A0B1"), true, 0);
        // Type "1F" finds the product whatever its case; the serial from the name ends the shown name.
        assertEquals("AcmeLampA0B1", found.getName());
        assertEquals(27, found.getClassId());
        assertEquals(3, found.getNetworkConfigMode());
        assertEquals("00:11:22:33:44:55", found.getDeviceMac());

        // A name no rule matches, or a type with no product, finds nothing.
        assertNull(BleDeviceScanner.getInstance().parseAdData(advertising("OTHER-1F-A0B1"), true, 0));
        assertNull(BleDeviceScanner.getInstance().parseAdData(advertising("ACME-2E-A0B1"), true, 0));

        // Rules of an unknown file version are not used.
        downloadedRules("<Rules><Version version=\"2.0\"/><Rule vivoManufacturerCode=\"ACME\" mainregex=\"ACME-.*\">"
                + "<type position=\"5\" len=\"2\"></type></Rule></Rules>");
        assertNull(BleDeviceScanner.getInstance().parseAdData(advertising("ACME-1F-A0B1"), true, 0));
    }
}
