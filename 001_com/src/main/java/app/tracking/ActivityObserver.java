/*
 * Sends usage events by watching the lifecycle of every activity in the app: a launch event when
 * the number of started activities rises from zero, an exit event when it falls back to zero, and
 * page exposure events when a page resumes or pauses. The callbacks only capture names, timestamps
 * and the counter. The config lookups and Tracker.onPublicEvent calls run later as TaskExecutor
 * tasks. resumeTimes carries a page's resume time to its pause, so the pause event can report a
 * duration. currentPageName carries the last resumed page into the exit event. register must run
 * first, because it sets the module id that every lookup and event uses.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import task.TaskExecutor;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.PublicEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.b_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityObserver {

  /**
   * Static and null until register sets it; every config lookup and PublicEvent in this class uses
   * whatever module id was passed to the latest register call.
   */
  private static String appId;

  private static final ActivityObserver instance = new ActivityObserver();

  private static final String logTag = RuleUtil.genTag("ActivityObserver");
  /**
   * Counts activities between onActivityStarted and onActivityStopped. Example: A starts (0→1,
   * launch event), B starts (1→2), A stops (2→1), B stops (1→0, exit event).
   */
  private final AtomicInteger activeActivityCount = new AtomicInteger();

  /**
   * Keyed by the activity's fully qualified class name, with the wall-clock milliseconds at resume
   * as the value. It is concurrent because the callbacks write to it while executor tasks remove
   * from it.
   */
  private final Map<String, Long> resumeTimes = new ConcurrentHashMap<>();

  /**
   * Local class name of the most recently resumed activity; null until the first resume.
   */
  private String currentPageName;

  private ActivityObserver() {
  }

  public static ActivityObserver getInstance() {
    return instance;
  }

  /**
   * Only the paused, resumed, started and stopped callbacks do work; the others are empty.
   */
  private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
      new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPostDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
          // Both names are read now because the task runs later; activityName is matched against
          // the page configs, and className is the same key that onActivityResumed stores in
          // resumeTimes.
          final String activityName = activity.getLocalClassName();
          final String className = activity.getClass().getName();
          LogUtil.d(logTag, " pause : " + activityName);
          TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
              // The pause path skips pages whose config a() is "0", and the resume path skips "1";
              // any other value lets both paths send an exposure.
              String eventId = CommonEventUtil.getExposureEventId(appId);
              ModuleConfig.PageConfig pageConfig = findPageConfig(activityName, eventId);
              if (pageConfig == null) {
                return;
              }

              if ("0".equals(pageConfig.a())) {
                // 触发时机为before
                LogUtil.d(logTag, " exposure is before , can not excute ");
                return;
              }

              // remove rather than get, so a second pause without a fresh resume finds no time and
              // sends nothing. The entry stays in place when a config check returns early; the
              // next resume then overwrites it.
              Object time = resumeTimes.remove(className);
              Long resumeTime =
                  null != time && time instanceof Long ? (Long) time : null;
              if (resumeTime == null) {
                LogUtil.d(logTag, " exposure have not start time , can not excute ");
                return;
              }

              Map<String, String> params = new HashMap<>();
              params.put("page", activityName);
              // Measured when the task runs, so the duration includes any executor delay. Example:
              // resume at 1000 ms and task run at 4500 ms give duration "3500".
              long duration = System.currentTimeMillis() - resumeTime;
              params.put("duration", String.valueOf(duration));
              PublicEvent event = new PublicEvent(appId, eventId, params);
              Tracker.onPublicEvent(event);
            }
          });
        }

        @Override
        public void onActivityPostPaused(Activity activity) {

        }

        @Override
        public void onActivityPrePaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
          LogUtil.d(logTag, " resume : " + activity.getLocalClassName());
          // Also used by the exit event and by getCurrentPageName.
          final String pageName = activity.getLocalClassName();
          currentPageName = pageName;
          // use class name
          resumeTimes.put(activity.getClass().getName(), System.currentTimeMillis());
          TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
              // The resume exposure carries only the page name and no duration.
              String eventId = CommonEventUtil.getExposureEventId(appId);
              ModuleConfig.PageConfig pageConfig = findPageConfig(pageName, eventId);
              if (pageConfig == null) {
                return;
              }

              if ("1".equals(pageConfig.a())) {
                // 触发时机为after
                LogUtil.d(logTag, " exposure is after , can not excute ");
                return;
              }

              Map<String, String> params = new HashMap<>();
              params.put("page", pageName);
              PublicEvent event = new PublicEvent(appId, eventId, params);
              Tracker.onPublicEvent(event);
            }
          });
        }

        @Override
        public void onActivityPostResumed(Activity activity) {

        }

        @Override
        public void onActivityPreResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
          final String activityName = activity.getLocalClassName();
          LogUtil.d(logTag, " start : " + activityName + " and count = "
              + activeActivityCount.get());
          // getAndIncrement returns the old value, so only the single start that moves the count
          // off zero schedules the launch event.
          if (activeActivityCount.getAndIncrement() == 0) {
            TaskExecutor.getInstance().execute(new Runnable() {
              @Override
              public void run() {
                String eventId;
                // SystemUtil.isFirstLaunch chooses between the first-launch event id and the
                // ordinary launch event id.
                if (SystemUtil.isFirstLaunch(appId)) {
                  eventId = CommonEventUtil.getPubFirstLaunchEventId(appId);
                } else {
                  eventId = CommonEventUtil.getLaunchEventId(appId);
                }
                // Launch and exit events are not matched to a page config; only the event config
                // has to pass isAutoEvent.
                if (isAutoEvent(eventId)) {
                  Map<String, String> params = new HashMap<>();
                  PublicEvent event = new PublicEvent(appId, eventId, params);
                  params.put("page", activityName);
                  Tracker.onPublicEvent(event);
                }
              }
            });
          }
        }

        @Override
        public void onActivityPostStarted(Activity activity) {

        }

        @Override
        public void onActivityPreStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
          LogUtil.d(logTag, " stop : " + activity.getLocalClassName() + " and count = "
              + activeActivityCount.get());
          // Only the stop that brings the count to zero sends the exit event. pageName is read
          // here because a resume that comes before the task runs would change currentPageName.
          if (activeActivityCount.decrementAndGet() == 0) {
            final String pageName = currentPageName;
            TaskExecutor.getInstance().execute(new Runnable() {
              @Override
              public void run() {
                String eventId = CommonEventUtil.getExitEventId(appId);
                if (isAutoEvent(eventId)) {
                  Map<String, String> params = new HashMap<>();
                  PublicEvent event = new PublicEvent(appId, eventId, params);
                  params.put("page", pageName);
                  Tracker.onPublicEvent(event);
                }
              }
            });
          }
        }

        @Override
        public void onActivityPostStopped(Activity activity) {

        }

        @Override
        public void onActivityPreStopped(Activity activity) {

        }
      };

  /**
   * Registers the lifecycle callbacks on the application; the events go under moduleId.
   * TrackerConfig.init calls it once.
   */
  public void register(Application application, String moduleId) {
    appId = moduleId;
    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  public String getCurrentPageName() {
    return currentPageName;
  }

  /**
   * Looks up the event config for appId and eventId. Returns false when there is none, and true
   * only when its a() equals "1"; in the other case it logs a warning and returns false.
   */
  private boolean isAutoEvent(String eventId) {
    ModuleConfig.EventConfig eventConfig = b_2
        .c().a(appId, eventId);
    if (eventConfig == null) {
      return false;
    }
    boolean result = "1".equals(eventConfig.a());
    if (!result) {
      LogUtil.w(logTag, " eventConfig is not auto , eventId = " + eventId);
    }
    return result;
  }

  /**
   * Returns null when tracking is disabled, when the event config is missing or its a() is not
   * "1", when the page list is null or empty, or when no entry's b() equals pageName. Otherwise it
   * returns the first matching entry in list order.
   */
  private ModuleConfig.PageConfig findPageConfig(String pageName, String eventId) {
    if (!TrackerConfig.isTrackerEnabled()) {
      return null;
    }

    ModuleConfig.EventConfig eventConfig =
        b_2.c().a(appId, eventId);
    if (eventConfig == null) {
      return null;
    }

    if (!"1".equals(eventConfig.a())) {
      LogUtil.w(logTag, " eventConfig is not auto , eventId = " + eventId);
      return null;
    }

    List<ModuleConfig.PageConfig> pageConfigList = eventConfig.j();
    if (pageConfigList == null || pageConfigList.size() == 0) {
      LogUtil.w(logTag, " pageConfigs is null , eventId = " + eventId);
      return null;
    }

    for (ModuleConfig.PageConfig pageConfig : pageConfigList) {
      if (pageName.equals(pageConfig.b())) {
        return pageConfig;
      }
    }
    LogUtil.w(logTag, " pageConfigs is not exit , eventId = " + eventId);
    return null;
  }
}
