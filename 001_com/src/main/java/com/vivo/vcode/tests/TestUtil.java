package com.vivo.vcode.tests;

import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.SystemUtil;

/**
 * Test switches of the tracker SDK, read once from system properties; all off on a user build
 * unless the property is set to "yes".
 */
public final class TestUtil {
    private static final boolean LOG_SENSITIVE =
            DeviceUtil.IS_ENG || isOn("persist.vcode.test.log_sensitive");
    private static final boolean EXCEPTION_TEST = isOn("persist.vcode.test.exception");
    private static final boolean INNER_TEST = isOn("persist.vcode.test.inner");

    private TestUtil() {
    }

    private static boolean isOn(String key) {
        return "yes".equalsIgnoreCase(SystemUtil.getSystemProperties(key, "no"));
    }

    /** Event contents may be logged. */
    public static boolean isLogSensitiveTestMode() {
        return LOG_SENSITIVE;
    }

    /** The crash-test broadcasts are answered. */
    public static boolean isExceptionTestMode() {
        return EXCEPTION_TEST;
    }

    /** Quality checks run in their inner-test form. */
    public static boolean isInnerTestMode() {
        return INNER_TEST;
    }

    /**
     * Throws on the thread that runs it, to test the SDK's crash handling.
     */
    public static final class ExceptionRunnable implements Runnable {
        private final String name;

        public ExceptionRunnable(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            throw new RuntimeException("vcode exception test: " + name);
        }
    }
}
