package com.vivo.hybrid.permission;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A quick app's runtime permissions: refused ones stay refused until the user grants them. */
@RunWith(RobolectricTestRunner.class)
public class VivoRuntimePermissionProviderImplTest {
    private static final String PKG = "com.example.light";
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String MIC = "android.permission.RECORD_AUDIO";

    @Test
    public void refusalHoldsUntilGrantAndGrantClearsIt() {
        VivoRuntimePermissionProviderImpl provider =
                new VivoRuntimePermissionProviderImpl(RuntimeEnvironment.getApplication());

        // Not decided yet: asked for.
        assertArrayEquals(new int[] {1}, provider.checkPermissions(PKG, new String[] {CAMERA}));

        provider.rejectPermissions(PKG, new String[] {CAMERA}, true);
        assertArrayEquals(new int[] {2}, provider.checkPermissions(PKG, new String[] {CAMERA}));
        // Each permission of the list keeps its own state: the undecided one is still asked for.
        assertArrayEquals(new int[] {1, 2}, provider.checkPermissions(PKG, new String[] {MIC, CAMERA}));

        provider.grantPermissions(PKG, new String[] {CAMERA});
        assertArrayEquals(new int[] {0}, provider.checkPermissions(PKG, new String[] {CAMERA}));

        provider.rejectPermissions(PKG, new String[] {MIC}, false);
        provider.clearRejectPermissionCache();
        // A refusal without "forbid" is asked for again once the session's cache is cleared.
        assertArrayEquals(new int[] {1}, provider.checkPermissions(PKG, new String[] {MIC}));
    }
}
