package app.accountevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import app.norbenex.NorbeNexUtil;
import app.store.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The report SDK's account event: sign-in keeps the id sealed, sign-out opens it and clears. */
@RunWith(RobolectricTestRunner.class)
public class AccountEventReporterTest {

    @Before
    public void setUp() {
        NorbeNexUtil.init(RuntimeEnvironment.getApplication());
        LocalStore.Account.clear();
    }

    @Test
    public void signInKeepsSealedIdUntilSignOut() {
        AccountEventReporter reporter = AccountEventReporter.getInstance();
        reporter.onAccountSignIn("uuid-1", 2, 1000L);

        String stored = LocalStore.Account.getId();
        assertNotEquals("uuid-1", stored);
        assertEquals(2, LocalStore.Account.getType());

        // a second sign-in while signed in changes nothing
        reporter.onAccountSignIn("uuid-2", 3, 2000L);
        assertEquals(stored, LocalStore.Account.getId());
        assertEquals(2, LocalStore.Account.getType());

        reporter.onAccountSignOut(3000L);
        assertNull(LocalStore.Account.getId());
        assertEquals(0, LocalStore.Account.getType());
    }

    @Test
    public void invalidSignInAndUnopenableIdAreHandled() {
        AccountEventReporter reporter = AccountEventReporter.getInstance();
        reporter.onAccountSignIn(null, 2, 1000L);
        reporter.onAccountSignIn("uuid", 0, 1000L);
        reporter.onAccountSignIn("uuid", 2, 0L);
        assertNull(LocalStore.Account.getId());

        // an id that does not open is still cleared, so a later sign-in is not blocked
        LocalStore.Account.setId("bm90LXNlYWxlZA==");
        LocalStore.Account.setType(1);
        LocalStore.Account.setKey("AAAAAAAAAAAAAAAAAAAAAA==");
        reporter.onAccountSignOut(2000L);
        assertNull(LocalStore.Account.getId());
        reporter.onAccountSignIn("uuid", 1, 3000L);
        assertEquals(1, LocalStore.Account.getType());
    }
}
