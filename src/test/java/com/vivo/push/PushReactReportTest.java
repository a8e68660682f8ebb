package com.vivo.push;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 19: which in-app push results a quick app reports become events for the push service. */
@RunWith(RobolectricTestRunner.class)
public class PushReactReportTest {

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoPush.Report")) {
            events.add(item.msg);
        }
        ShadowLog.clear();
        return events;
    }

    @Test
    public void onlyFailedPresentsInRangeSuccessfulUndoAndClicksAreReported() {
        PushReactClient client = PushReactClient.getInstance(RuntimeEnvironment.getApplication());
        ShadowLog.clear();

        client.reportNoticePresentResult(7L, 0, "shown");
        client.reportNoticePresentResult(7L, 100, "out of range");
        client.reportNoticePresentResult(7L, -1, "negative");
        assertEquals(Collections.emptyList(), events());
        client.reportNoticePresentResult(7L, 1, "first");
        client.reportNoticePresentResult(7L, 99, "last");
        assertEquals(List.of("message 7 event 2001", "message 7 event 2099"), events());

        client.reportMessageUndoResult(8L, 3, "failed");
        assertEquals(Collections.emptyList(), events());
        client.reportMessageUndoResult(8L, 0, "undone");
        client.reportNoticeClicked(9L, null);
        assertEquals(List.of("message 8 event 1031", "message 9 event 1030"), events());
    }
}
