package com.vivo.push.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.vivo.push.model.OperateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The daily limit of a push operation: maxCount calls a day pass, the next is refused with 1001. */
@RunWith(RobolectricTestRunner.class)
public class OperateLimitUtilsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PushPreferences.getInstance().init(context);
    }

    @Test
    public void callsBeyondTheDailyCountAreRefused() {
        OperateInfo info = new OperateInfo(7, 3);
        assertEquals(0, OperateLimitUtils.checkOperateLimit(info));
        assertEquals(0, OperateLimitUtils.checkOperateLimit(info));
        assertEquals(0, OperateLimitUtils.checkOperateLimit(info));
        assertEquals(1001, OperateLimitUtils.checkOperateLimit(info));
        // another operation keeps its own count
        assertEquals(0, OperateLimitUtils.checkOperateLimit(new OperateInfo(8, 3)));
    }

    @Test
    public void windowOlderThanADayOrInTheFutureStartsAgain() {
        OperateInfo info = new OperateInfo(9, 1);
        assertEquals(0, OperateLimitUtils.checkOperateLimit(info));
        assertEquals(1001, OperateLimitUtils.checkOperateLimit(info));
        String start = "com.vivo.push_preferences.operate.9START_TIME";
        PushPreferences.getInstance().putLong(start, System.currentTimeMillis() - 86_400_001L);
        assertEquals(0, OperateLimitUtils.checkOperateLimit(info));
        assertEquals(1001, OperateLimitUtils.checkOperateLimit(info));
        PushPreferences.getInstance().putLong(start, System.currentTimeMillis() + 60_000L);
        assertEquals(0, OperateLimitUtils.checkOperateLimit(info));
    }
}
