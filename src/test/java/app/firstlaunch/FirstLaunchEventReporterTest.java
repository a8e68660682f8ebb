package app.firstlaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import app.norbenex.NorbeNexUtil;
import app.store.LocalStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The report SDK's first-launch event: a whitelisted id is reported and recorded once. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchEventReporterTest {

    private static String awaitTriggered(String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !expected.equals(LocalStore.FirstLaunch.getTriggered()); i++) {
            Thread.sleep(20);
        }
        return LocalStore.FirstLaunch.getTriggered();
    }

    @Test
    public void whitelistedEventsAreRecordedOnce() throws InterruptedException {
        NorbeNexUtil.init(RuntimeEnvironment.getApplication());
        FirstLaunchEventReporter reporter = FirstLaunchEventReporter.getInstance();

        // no whitelist yet: nothing is reported
        reporter.onEventTriggered("ev1");
        Thread.sleep(100);
        assertNull(LocalStore.FirstLaunch.getTriggered());

        reporter.onWhitelistUpdated(new ArrayList<>(Arrays.asList("ev1", "ev2")));
        reporter.onWhitelistUpdated(null);
        reporter.onEventTriggered("ev1");
        assertEquals("&ev1&", awaitTriggered("&ev1&"));

        // a repeat, an id off the list and an illegal id add nothing; the next listed one does
        reporter.onEventTriggered("ev1");
        reporter.onEventTriggered("other");
        reporter.onEventTriggered("x");
        reporter.onEventTriggered("ev2");
        assertEquals("&ev1&ev2&", awaitTriggered("&ev1&ev2&"));
    }
}
