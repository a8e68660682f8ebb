/*
 * Turns download status codes and progress values (0–100) from onStatusChanged into messages on
 * the main looper. There they show, update, mark failed or cancel a single notification with id
 * 10000000, built by NotifyDealer. Progress updates are throttled to steps of progressStep. Static
 * fields (notifyState, notificationShowing, currentProgress, appContext) hold state shared by the
 * instance and the static query methods. LazySingleton creates the one instance through
 * InstanceFactory. The first getInstance call must pass a context, because the handler is only
 * built when appContext is already set.
 */
package com.vivo.upgradelibrary.upmode;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.download.DownloadListener2;
import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.log.LogUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;
import com.vivo.upgradelibrary.utils.AppConfig;
import com.vivo.upgradelibrary.utils.LazySingleton;

public final class UpgradeNotifier
    implements DownloadListener2 {

  private NotificationManager notificationManager = null;

  private NotifyDealer notificationFactory = null;

  /**
   * Last progress actually shown; this is the baseline for the step throttle in onStatusChanged.
   */
  private int notifiedProgress = 0;

  private int progressStep = 0;

  private Handler handler = null;

  /**
   * True only after status 1000; updateNotification does nothing while it is false.
   */
  private boolean enabled = false;

  /**
   * elapsedRealtime of the last shown update, used for the 60-second debug refresh.
   */
  private long lastUpdateTime;

  private static NotifyState notifyState = NotifyState.NONE;

  public static enum NotifyState {
    NONE, DOWNLOADING, DOWNLOAD_FAILED, CHECKING, CHECK_FAILED, INSTALL
  }

  /**
   * Application context taken from the first getInstance call that has a non-null context.
   */
  private static Context appContext = null;

  private final class NotifyHandler extends Handler {
    private NotifyHandler(Looper looper) {
      super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
      switch (msg.what) {
        case -1000:
          enabled = false;
          notifiedProgress = 0;
          dismissNotification();
          break;
        case 0:
          int progress = msg.arg1;
          if (progress >= 0 && progress <= 100) {
            // The manager is fetched on the first progress message, and createNotification is
            // posted even while disabled; when enabled, updateNotification then redraws the same
            // id with the update form.
            if (notificationManager == null) {
              notificationManager = notificationFactory.getNotificationManager();
              if (notificationManager == null) {
                LogUtils2.error("UpgradeWorkingBack",
                    "mNotificationManager is null please return a NotificationManager!!!");
              } else {
                showNotification(
                    notificationManager,
                    notificationFactory.createNotification(progress));
                notifiedProgress = progress;
              }
              if (notificationManager == null) {
                LogUtils2.error("UpgradeWorkingBack",
                    "mNotificationManager is null please return a NotificationManager!!!");
              }
            }
            if (notificationManager != null) {
              updateNotification(progress);
            }
          }

          // In debug mode, while the notification is shown, this removes any queued progress
          // message and schedules one refresh at currentProgress after 60000 ms, so only one
          // refresh is ever pending.
          if (AppConfig.debugMode && isNotificationShowing()) {
            Logger
                .log("UpgradeWorkingBack", "send delay update notification message.");
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0, currentProgress, 0),
                60000L);
          }
          break;
        case 1000:
          enabled = true;
          Logger
              .log("UpgradeWorkingBack", "handleEnableNotification");
          // Enabling redraws right away at the latest reported progress instead of waiting for the
          // next step.
          updateNotification(currentProgress);
          setNotifyState(UpgradeNotifier.NotifyState.DOWNLOADING);
          break;
        case 1500:
          enabled = false;
          Logger
              .log("UpgradeWorkingBack", "handleDownloadCanceled");
          dismissNotification();
          notifiedProgress = 0;
          break;
        case 2000:
          enabled = false;
          // Download finished: the state becomes CHECKING and the throttle baseline resets, but
          // the notification is left in place.
          setNotifyState(UpgradeNotifier.NotifyState.CHECKING);
          notifiedProgress = 0;
          break;
        case 2100:
          enabled = false;
          setNotifyState(UpgradeNotifier.NotifyState.CHECK_FAILED);
          // The failure codes passed to createFailedNotification are 3 for a failed check, 1 for a
          // network failure (-1) and 2 for a disk failure (-2).
          showFailure(3);
          break;
        case 2200:
          enabled = false;
          setNotifyState(UpgradeNotifier.NotifyState.INSTALL);
          break;
        case 3000:
          enabled = false;
          dismissNotification();
          break;
        case -1:
          enabled = false;
          setNotifyState(UpgradeNotifier.NotifyState.DOWNLOAD_FAILED);
          showFailure(1);
          break;
        case -2:
          enabled = false;
          setNotifyState(UpgradeNotifier.NotifyState.DOWNLOAD_FAILED);
          showFailure(2);
      }
      if (msg.what != 0) {
        Logger
            .log(
                "UpgradeWorkingBack",
                new Object[]{
                    "handleMessage:",
                    notifyCodeName(msg.what),
                    "Notification Enabled:",
                    Boolean.valueOf(enabled)
                }
            );
      }
    }
  }

  private static final LazySingleton instanceHolder = new InstanceFactory();

  UpgradeNotifier() {
    this.notificationManager = null;
    this.notificationFactory = UpgrageModleHelper.getInstance().getNotifyDealer();

    this.notifiedProgress = 0;
    // The step comes from the upgrade strategy, so UpgrageModleHelper must be initialized before the
    // first getInstance.
    this.progressStep = notificationFactory.getNotifyProgressGap();

    this.handler = null;
    this.enabled = false;
    // Without an application context the handler stays null, so onStatusChanged and cancel require
    // getInstance to have been given a context before this instance was built.
    if (appContext == null) {
      return;
    }

    this.handler = new NotifyHandler(Looper.getMainLooper());
  }

  public static UpgradeNotifier getInstance(Context context) {
    // Only the first non-null context is kept; later contexts are ignored.
    if (appContext == null && context != null) {
      appContext = context.getApplicationContext();
    }

    return (UpgradeNotifier) instanceHolder.get();
  }

  @Override
  public final void onStatusChanged(int state) {
    switch (state) {
      case -1000:
      case 2100:
      case 2200:
      case 3000:
      case -1:
      case -2:
        handler.obtainMessage(state).sendToTarget();
        break;
      case 1000:
        handler.obtainMessage(state).sendToTarget();
        break;
      case 1500:
        handler.obtainMessage(state).sendToTarget();
        break;
      case 2000:
        Message msg = handler.obtainMessage(state);
        // Sent to the front of the queue so the finish is handled before any progress messages
        // still waiting.
        handler.sendMessageAtFrontOfQueue(msg);
        break;
    }

    // Progress shares the int range with status codes; all status codes lie outside 0–100. Example
    // with step 5 and 20 already shown: 22 is skipped and 25 is sent, but in debug mode 22 is also
    // sent once 60 s have passed since lastUpdateTime.
    if ((state >= 0) && (state <= 100)) {
      currentProgress = state;
      // Skip the update while the shown progress is within one step, unless the periodic refresh is due
      boolean shouldUpdateNotification =
          !((notificationShowing) && (state < notifiedProgress + progressStep) && !(
              (AppConfig.debugMode) && (
                  SystemClock.elapsedRealtime() - lastUpdateTime >= 60000L)));
      if (shouldUpdateNotification) {
        handler.obtainMessage(0, state, 0).sendToTarget();
      }
    }
  }

  /**
   * Latest reported progress, even when skipped by the throttle; used when enabling and for the
   * debug refresh.
   */
  private static int currentProgress = 0;

  private static boolean notificationShowing = false;

  private static boolean dismissPending = false;

  private void updateNotification(int progress) {
    if (!enabled) {
      return;
    }

    showNotification(notificationManager,
        notificationFactory.createUpdateNotification(progress));
    notifiedProgress = progress;
    lastUpdateTime = SystemClock.elapsedRealtime();
    setNotifyState(UpgradeNotifier.NotifyState.DOWNLOADING);

    Logger
        .log(
            "UpgradeWorkingBack",
            new Object[]{
                "updateNotification:  notify, progress = ",
                progress
            }
        );
  }

  private void showFailure(int code) {
    notifiedProgress = 0;
    if (notificationManager == null) {
      return;
    }

    // While VivoUpgradeBaseActivity's flag is active, no failure notification is shown and the
    // existing one is cancelled.
    if (VivoUpgradeBaseActivity.isFlagActive()) {
      dismissNotification();
      return;
    }

    showNotification(notificationManager,
        notificationFactory.createFailedNotification(code));
    Logger.log("UpgradeWorkingBack", "failed tip:");
  }

  private static void showNotification(NotificationManager notificationManager,
      Notification notification) {
    if (notificationManager == null || notification == null) {
      return;
    }
    setNotificationShowing(true);

    // A fixed id means each notify replaces the same notification, and cancel with the same id
    // removes it.
    notificationManager.notify(10000000, notification);
  }

  private void dismissNotification() {
    if (notificationManager == null) {
      return;
    }
    notificationManager.cancel(10000000);

    setNotificationShowing(false);
  }

  private static void setNotificationShowing(boolean showing) {
    Logger
        .log("UpgradeWorkingBack", "setNotificationState:", Boolean.valueOf(showing));
    notificationShowing = showing;
    // Hiding always resets notifyState to NONE; showing leaves the detailed state unchanged.
    if (!notificationShowing) {
      setNotifyState(UpgradeNotifier.NotifyState.NONE);
    }
  }

  private static void setNotifyState(NotifyState ns) {
    Logger
        .log("UpgradeWorkingBack", "setNotificationDetailState:", ns);
    if (ns != null) {
      notifyState = ns;
    }
  }

  /**
   * Returns null for unknown codes; 2000 is named NOTIFY_OVER, although the handler maps it to
   * CHECKING.
   */
  public static String notifyCodeName(int code) {
    switch (code) {
      case -1000:
        return "NOTIFY_DISABLED";
      case 0:
        return "NOTIFY_UPDATE";
      case 1000:
        return "NOTIFY_ENABLED";
      case 1500:
        return "NOTIFY_CANCELED";
      case 2000:
        return "NOTIFY_OVER";
      case 2100:
        return "NOTIFY_CHECK_FAILED";
      case 2200:
        return "NOTIFY_CHECK_SUCCESS";
      case 3000:
        return "NOTIFY_INSTALL";
      case -1:
        return "NOTIFY_NET_FAILED";
      case -2:
        return "NOTIFY_DISK_FAILED";
    }
    return null;
  }

  public static NotifyState getNotifyState() {
    return notifyState;
  }

  public static boolean isNotificationShowing() {
    return notificationShowing;
  }

  public static void cancel(Context context) {
    if (context == null) {
      return;
    }

    UpgradeNotifier notifier = getInstance(context);

    // Runs on the caller's thread: pending progress updates are dropped and the notifier disabled,
    // and the notification is cancelled through a freshly fetched system NotificationManager, so
    // this works even before the instance has fetched its own.
    notifier.handler.removeMessages(0);
    notifier.enabled = false;

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService("notification");

    if (notificationManager != null) {
      notificationManager.cancel(10000000);
    }
    setNotificationShowing(false);
  }
}
