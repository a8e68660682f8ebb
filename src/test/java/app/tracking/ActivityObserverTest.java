package app.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The report SDK's page observer: once registered, it follows the application's activities. */
@RunWith(RobolectricTestRunner.class)
public class ActivityObserverTest {

    @Test
    public void registeredObserverSeesResumedActivity() {
        ActivityObserver observer = ActivityObserver.getInstance();
        observer.register(RuntimeEnvironment.getApplication(), "M1");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(activity.getLocalClassName(), observer.getCurrentPageName());
    }
}
