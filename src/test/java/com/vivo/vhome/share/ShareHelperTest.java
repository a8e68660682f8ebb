package com.vivo.vhome.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.vivo.vhome.share.response.ShareQRCodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the sharer's code goes into the QR text, and the accepting phone's scan reads it back. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void shareCodeSurvivesTheQrCode() {
        assertEquals("AB12CD", ShareHelper.parseShareQRCode(ShareHelper.getQRCodeText("AB12CD", "share")).getValidCode());
        assertEquals("IR-77", ShareHelper.parseShareQRCode(ShareHelper.getQRCodeText("IR-77", "share_ir")).getValidCode());
    }

    @Test
    public void foreignOrUnreadableScansCarryNoCode() {
        assertEquals("", ShareHelper.getQRCodeText("", "share"));
        ShareQRCodeInfo other = ShareHelper.parseShareQRCode(ShareHelper.getQRCodeText("AB12CD", "pay"));
        assertEquals("", other.getValidCode());
        assertNull(ShareHelper.parseShareQRCode("{\"code\":"));
        assertNull(ShareHelper.parseShareQRCode(""));
        assertFalse(ShareHelper.parseShareQRCode("{\"tag\":\"share\"}").hasCode());
    }
}
