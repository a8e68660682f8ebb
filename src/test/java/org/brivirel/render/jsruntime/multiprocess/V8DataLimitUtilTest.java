package org.brivirel.render.jsruntime.multiprocess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The size limit on script and data sent to a card's V8 runtime. */
@RunWith(RobolectricTestRunner.class)
public class V8DataLimitUtilTest {

    private static String ofLength(int n) {
        return new String(new char[n]).replace('\0', 'a');
    }

    @Test
    public void dataUnderTheRejectSizePassesAndAtItIsRefused() {
        assertTrue(V8DataLimitUtil.checkData(null, null));
        assertTrue(V8DataLimitUtil.checkData(ofLength(100000), null));
        assertTrue(V8DataLimitUtil.checkData(ofLength(149999), null));
        assertFalse(V8DataLimitUtil.checkData(ofLength(150000), null));
    }
}
