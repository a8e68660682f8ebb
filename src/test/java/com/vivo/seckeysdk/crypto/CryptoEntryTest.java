package com.vivo.seckeysdk.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vivo.seckeysdk.utils.FixedKeyPackage;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.util.Arrays;

import org.junit.Test;

public class CryptoEntryTest {

    @Test
    public void encodedHeadersParseBackToTheirFields() throws Exception {
        CryptoEntryV3 v3 = new CryptoEntryV3();
        v3.setKeyToken("key-7");
        v3.setSequence(513);
        v3.setMode(2);
        v3.setExtend2(new byte[] {1, 2, 3});
        CryptoEntry parsed = CryptoEntryFactory.create(v3.encode());
        assertTrue(parsed instanceof CryptoEntryV3);
        assertEquals("key-7", parsed.getKeyToken());
        assertEquals(513, parsed.getSequence());
        assertEquals(2, parsed.getMode());
        assertArrayEquals(new byte[0], ((CryptoEntryV3) parsed).getExtend1());
        assertArrayEquals(new byte[] {1, 2, 3}, ((CryptoEntryV3) parsed).getExtend2());
        assertTrue(parsed.verify());

        CryptoEntryV1 v1 = new CryptoEntryV1();
        v1.setKeyToken("k");
        v1.setSequence(9);
        CryptoEntry parsedV1 = CryptoEntryFactory.create(v1.encode());
        assertEquals(1, parsedV1.getVersion());
        assertEquals("k", parsedV1.getKeyToken());
        assertEquals(9, parsedV1.getSequence());
        assertTrue(parsedV1.verify());
    }

    @Test
    public void damagedOrUnknownHeadersAreRefused() throws Exception {
        CryptoEntryV3 v3 = new CryptoEntryV3();
        v3.setKeyToken("key-7");
        byte[] encoded = v3.encode();

        byte[] changed = encoded.clone();
        changed[13] ^= 0x01;
        assertFalse(CryptoEntryFactory.create(changed).verify());

        assertCode(150, Arrays.copyOf(encoded, 11));
        byte[] unknown = encoded.clone();
        unknown[11] = 9;
        assertCode(180, unknown);
        // A header cut inside the extends says its full length but holds less.
        byte[] cut = Arrays.copyOf(encoded, encoded.length - 2);
        cut[1] = (byte) cut.length;
        assertCode(150, cut);

        try {
            new CryptoEntryV3().encode();
            fail("a header needs a key token");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aFixedKeyPackageCutInsideItsRandomIsRefused() throws Exception {
        FixedKeyPackage pack = new FixedKeyPackage("fixedKey@com.vivo.vhome", 1, 0x10, new byte[] {1, 2, 3});
        pack.setRandom("0123456789abcdef".getBytes("UTF-8"));
        byte[] encoded = pack.toBytes();
        try {
            FixedKeyPackage.parse(Arrays.copyOf(encoded, encoded.length - 10));
            fail("a cut package was accepted");
        } catch (SecurityKeyException e) {
            assertEquals(181, e.getErrorCode());
        }
    }

    private static void assertCode(int code, byte[] data) {
        try {
            CryptoEntryFactory.create(data);
            fail("accepted " + Arrays.toString(data));
        } catch (SecurityKeyException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
