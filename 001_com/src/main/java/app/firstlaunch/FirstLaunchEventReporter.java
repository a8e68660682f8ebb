/*
 * Sends a first-launch tracker event the first time each whitelisted event id is triggered, and
 * persists the ids already sent in LocalStore as an '&'-joined string. onWhitelistUpdated sets the
 * filter. onEventTriggered checks that tracking is on, the id is legal and the id is whitelisted.
 * It then queues reportEvent on the "FirstLaunchEvent" queue created in the constructor.
 * reportEvent lazily loads the sent ids, skips known ones, sends the event and records the id. The
 * sent-id list is read and written only inside those queued tasks.
 */
package app.firstlaunch;

import android.text.TextUtils;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.core.TaskQueueManager;

import app.store.LocalStore;
import app.trigger.EventTriggerListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class FirstLaunchEventReporter implements
        EventTriggerListener,WhitelistListener{

    private static final String tag = RuleUtil.genTag("FirstLaunchEvent");

    public static FirstLaunchEventReporter getInstance() {
        return FirstLaunchEventReporterHolder.INSTANCE;
    }

    private static class FirstLaunchEventReporterHolder {
        private static final FirstLaunchEventReporter INSTANCE = new FirstLaunchEventReporter();
    }

    /**
     * In-memory cache of ids already reported. It stays null until the first reportEvent.
     */
    private ArrayList<String> triggeredEvents;
    /**
     * Stays null until the first non-null update. The list reference passed in is held as is.
     */
    private ArrayList<String> whitelist;

    /**
     * 从本地获取已上报首次场景事件编辑自触发事件记录
     */
    private ArrayList<String> getTriggeredEvents() {
        // When nothing is stored, null is returned, but the field is left as an empty list. The
        // next call therefore returns that list, and recordTriggered can append to it.
        if (triggeredEvents == null) {
            triggeredEvents = new ArrayList<>();
            String triggerStr = LocalStore.FirstLaunch.getTriggered();
            if (TextUtils.isEmpty(triggerStr)) {
                return null;
            }
            // Tokens that fail isLegalEventId are dropped, such as the empty token before the
            // leading '&'.
            String fls[] = triggerStr.split("&");
            if (fls.length > 0) {
                for (String f : fls) {
                    if (RuleUtil.isLegalEventId(f)) {
                        triggeredEvents.add(f);
                    }
                }
            }
        }
        return triggeredEvents;
    }

    private FirstLaunchEventReporter() {
        TaskQueueManager.getInstance().createQueue("FirstLaunchEvent",
                2, null);
    }

    private void recordTriggered(String eventId) {
        triggeredEvents.add(eventId);
        // Rewrites the whole stored string on each call: ids a and b become "&a&b&".
        StringBuilder fls = new StringBuilder(triggeredEvents.size() * 2 + 1);
        fls.append("&");
        for (String s : triggeredEvents) {
            if (!TextUtils.isEmpty(s)) {
                fls.append(s).append("&");
            }
        }
        LocalStore.FirstLaunch.setTriggered(fls.toString());
    }

    /**
     * 应用白名单事件策略变更监听
     */
    @Override
    public void onWhitelistUpdated(ArrayList<String> whitelist) {
        // A null update is ignored, so the last non-null whitelist stays. An empty list is stored,
        // and then reporting stops because onEventTriggered requires a non-empty whitelist.
        if (whitelist != null) {
            this.whitelist = whitelist;
        }
    }


    /**
     * 事件触发通知
     */
    @Override
    public void onEventTriggered(String eventId) {
        if (!TrackerConfigImpl.getInstance().isTrackerEnabled()) {
            return;
        }

        if (RuleUtil.isLegalEventId(eventId)) {
            // With no whitelist, or an empty one, no event is ever reported.
            if (this.whitelist != null && this.whitelist.size() > 0) {
                if (!this.whitelist.contains(eventId)) {
                    //不在白名单中、直接过滤
                    return;
                }
                // Reporting runs on the queue rather than the caller's thread. Any Throwable is
                // caught and logged so it does not escape the task.
                TaskQueueManager.getInstance().submit("FirstLaunchEvent",
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    reportEvent(eventId);
                                } catch (Throwable th) {
                                    LogUtil.e(tag, "report error ", th);
                                }
                            }
                        });
            }
        }
    }

    private void reportEvent(String eventId) {
        ArrayList<String> triggEvents = getTriggeredEvents();
        if (triggEvents != null && triggEvents.contains(eventId)) {
            //非首次场景事件 丢弃
            LogUtil.d(tag, "fl has triggered:" + eventId);
            return;
        }
        String moduleId = TrackerConfigImpl.getInstance().getModuleId();
        HashMap<String, String> parm = new HashMap<>(1);
        parm.put("fl", eventId);
        // The time is taken when the task runs, not when the event was triggered.
        long ts = System.currentTimeMillis();
        SingleEvent event = new SingleEvent(
                moduleId, CommonEventUtil.getFirstLaunchEventId(moduleId), ts,
                0, parm);
        TrackerImpl.getInstance().onSingleEvent(event);
        // The id is recorded only after the event is handed to the tracker.
        recordTriggered(eventId);
    }

}
