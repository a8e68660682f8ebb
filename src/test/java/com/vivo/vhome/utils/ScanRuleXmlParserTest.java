package com.vivo.vhome.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.vhome.devicescan.bean.WifiScanRuleBean;
import com.vivo.vhome.qrcode.QrcodeScanRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The downloaded scan-rule files read into the rules the Wi-Fi and QR scans match against. */
@RunWith(RobolectricTestRunner.class)
public class ScanRuleXmlParserTest {

    @Test
    public void wifiRules() {
        List<WifiScanRuleBean> rules = ScanRuleXmlParser.parseWifiScanRules("<Rules>"
                + "<Rule vivoManufacturerCode=\"ACME\" mainregex=\"acme_.*\">"
                + "<type position=\"5\" len=\"4\"></type><mode tranfor=\"int\">3</mode><sn></sn><subtype>plug</subtype>"
                + "</Rule><Rule vivoManufacturerCode=\"BETA\" mainregex=\"beta_.*\"></Rule></Rules>");
        // No Version element reads as 1.0.
        assertEquals(2, rules.size());
        WifiScanRuleBean acme = rules.get(0);
        assertEquals("ACME", acme.getVivoManufacturerCode());
        assertEquals(5, acme.getType().getPosition());
        assertEquals(3, acme.getMode().getDfInt());
        assertEquals("plug", acme.getSubtype().getDfStr());
        // An item with neither a position nor a value is left out.
        assertNull(acme.getSn());

        // Rules after a version other than 1.0 are not read; a broken file keeps the rules before the break.
        assertTrue(ScanRuleXmlParser.parseWifiScanRules("<Rules><Version version=\"2.0\"/>"
                + "<Rule vivoManufacturerCode=\"ACME\" mainregex=\"a\"></Rule></Rules>").isEmpty());
        assertEquals(1, ScanRuleXmlParser.parseWifiScanRules("<Rules><Rule vivoManufacturerCode=\"A\" mainregex=\"a\"></Rule>"
                + "<Rule vivoManufacturerCode=\"B\"><type").size());
    }

    @Test
    public void qrCodeRules() {
        List<QrcodeScanRule> rules = ScanRuleXmlParser.parseQrCodeScanRules("<Rules><Version version=\"1.0\"/>"
                + "<Rule vivoManufacturerCode=\"ACME\" mainregex=\"https://acme/.*\">"
                + "<type subregex=\"pid=([0-9]+)\" position=\"0\" len=\"-1\"></type></Rule></Rules>");
        assertEquals(1, rules.size());
        assertEquals("ACME", rules.get(0).getManufacturerCode());
        assertEquals("pid=([0-9]+)", rules.get(0).getTypeRule().getSubregex());
        assertEquals(0, rules.get(0).getTypeRule().getPosition());
        assertNull(rules.get(0).getSnRule());

        assertTrue(ScanRuleXmlParser.parseQrCodeScanRules("<Rules><Version version=\"1.1\"/>"
                + "<Rule vivoManufacturerCode=\"ACME\" mainregex=\"a\"></Rule></Rules>").isEmpty());
    }
}
