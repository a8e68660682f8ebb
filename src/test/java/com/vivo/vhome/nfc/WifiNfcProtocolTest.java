package com.vivo.vhome.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A Wi-Fi network written to a tag as a Wi-Fi Simple Configuration credential. */
@RunWith(RobolectricTestRunner.class)
public class WifiNfcProtocolTest {

    /** The credential's attributes (type to value), as a phone reading the tag sees them. */
    private static Map<Integer, byte[]> credential(String ssid, String password, String security) throws Exception {
        NdefMessage built = new WifiNfcProtocol.Builder().setSsid(ssid).setPassword(password).setSecurity(security).build()
                .buildNdefMessage();
        NdefRecord record = new NdefMessage(built.toByteArray()).getRecords()[0];
        assertEquals(NdefRecord.TNF_MIME_MEDIA, record.getTnf());
        assertEquals("application/vnd.wfa.wsc", new String(record.getType(), StandardCharsets.US_ASCII));

        ByteBuffer payload = ByteBuffer.wrap(record.getPayload());
        assertEquals(0x100E, payload.getShort());
        int length = payload.getShort();
        assertEquals(payload.remaining(), length);
        Map<Integer, byte[]> attributes = new LinkedHashMap<>();
        while (payload.hasRemaining()) {
            int type = payload.getShort();
            byte[] value = new byte[payload.getShort()];
            payload.get(value);
            attributes.put(type, value);
        }
        return attributes;
    }

    private static int authType(String security) throws Exception {
        return ByteBuffer.wrap(credential("net", "secret12", security).get(0x1003)).getShort();
    }

    @Test
    public void networkReadsBackFromTheTag() throws Exception {
        Map<Integer, byte[]> attributes = credential("Home-5G", "pa55word", "[WPA2-PSK-CCMP][ESS]");
        assertEquals("Home-5G", new String(attributes.get(0x1045), StandardCharsets.UTF_8));
        assertEquals("pa55word", new String(attributes.get(0x1027), StandardCharsets.UTF_8));
        assertEquals(0x20, ByteBuffer.wrap(attributes.get(0x1003)).getShort());

        // An open network carries no key attribute.
        assertFalse(credential("Cafe", "", "[ESS]").containsKey(0x1027));
    }

    @Test
    public void securityStringGivesAuthType() throws Exception {
        assertEquals(0x22, authType("[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]"));
        assertEquals(0x02, authType("[WPA-PSK-TKIP]"));
        assertEquals(0x20, authType("[WPA2-PSK-CCMP]"));
        assertEquals(0x20, authType(null));
        assertEquals(0x08, authType("[WPA-EAP-CCMP]"));
        assertEquals(0x10, authType("[WPA2-EAP-CCMP]"));
        assertEquals(0x01, authType("[ESS]"));
    }
}
