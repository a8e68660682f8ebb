package app.account.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evmerel.account.oauth.UserInfoResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 2: the user info an authorized app asks for, and how each answer of the server reaches it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFetcherTest {
    private Application app;
    private UserInfoFetcher fetcher;
    private final List<UserInfoResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        fetcher = new UserInfoFetcher(app);
        fetcher.callback = results::add;
    }

    private UserInfoResult answer(int result, String data) {
        fetcher.new ResultHandler().onResponse(null, null, result, data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void withoutNetworkTheRequestReportsANetworkError() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        new UserInfoRequest(fetcher, "token", "app-id").run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(13, results.get(0).getStatusCode());
        assertEquals("Network error", results.get(0).getStatusMsg());
    }

    @Test
    public void serverAnswerIsParsedIntoTheUserInfo() {
        UserInfoResult info = answer(300,
                "{\"code\":200,\"msg\":\"ok\",\"data\":{\"openid\":\"o1\",\"nickname\":\"Ann\",\"avatar\":\"http://a/1.png\"}}");

        assertEquals(200, info.getStatusCode());
        assertEquals("o1", info.getOpenid());
        assertEquals("Ann", info.getNickname());
        assertEquals("http://a/1.png", info.getAvatar());
    }

    @Test
    public void answerWithoutCodeOrDataIsAnOtherError() {
        UserInfoResult info = answer(300, "{\"msg\":\"token expired\"}");

        assertEquals(14, info.getStatusCode());
        assertEquals("token expired", info.getStatusMsg());
        assertEquals(null, info.getOpenid());
    }

    @Test
    public void unreadableAnswerIsAnOtherErrorWithTheReason() {
        UserInfoResult info = answer(300, "not json");

        assertEquals(14, info.getStatusCode());
        assertTrue(info.getStatusMsg().startsWith("unknown error"));
    }

    @Test
    public void failedConnectionAndOtherCodesAreErrors() {
        assertEquals(13, answer(202, null).getStatusCode());
        results.clear();
        UserInfoResult other = answer(201, null);
        assertEquals(14, other.getStatusCode());
        assertEquals("unknown error, resoncode 201", other.getStatusMsg());
    }

    @Test
    public void noCallbackNoDelivery() {
        fetcher.callback = null;
        fetcher.new ResultHandler().onResponse(null, null, 202, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }
}
