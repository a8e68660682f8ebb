package com.vivo.vhome.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import com.vivo.vhome.nfc.model.NfcAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** Job 11: an action written to a tag as an NDEF message reads back as the same action. */
@RunWith(RobolectricTestRunner.class)
public class NfcActionProtocolTest {

    @Test
    public void actionWrittenToTagReadsBack() throws Exception {
        NfcAction written = new NfcAction((byte) 3, (byte) 2, "{\"p\":\"scene-9\"}");
        NdefMessage message = new NfcActionProtocol(written).buildNdefMessage();

        // The tag holds the message as bytes; a reader sees them parsed back into records.
        NdefRecord record = new NdefMessage(message.toByteArray()).getRecords()[0];
        assertEquals(NdefRecord.TNF_MIME_MEDIA, record.getTnf());
        assertArrayEquals("vtouch".getBytes(StandardCharsets.UTF_8), record.getType());

        NfcAction read = new NfcActionProtocol(null).parseNfcAction(record.getPayload());
        assertEquals(3, read.getAction());
        assertEquals(2, read.getSubAction());
        assertEquals("{\"p\":\"scene-9\"}", read.getParams());
    }

    @Test
    public void missingActionOrShortPayloadGivesNothing() {
        assertNull(new NfcActionProtocol(null).buildNdefMessage());
        NfcActionProtocol reader = new NfcActionProtocol(null);
        assertNull(reader.parseNfcAction(null));
        assertNull(reader.parseNfcAction(new byte[]{1, 0, 0, 0}));
        NfcAction bare = reader.parseNfcAction(new byte[]{1, 0, 0, 0, 2, 5, 1});
        assertEquals(5, bare.getAction());
        assertNull(bare.getParams());
    }
}
