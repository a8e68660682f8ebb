/*
 * Guards against crash loops by recording crash timestamps and turning an engine flag off under
 * two rules: ten crashes within three minutes, or fifty crashes in a 24-hour window. All
 * SharedPreferences work runs as numbered messages on this class's own handler thread.
 * isEngineWork can be called from any thread; it checks in-memory state and lifts either block
 * after 24 hours or when the clock moves back. While blocked, a package-change receiver is
 * registered, and an event for the watched package clears both blocks.
 */
package com.vivo.card.hybridcard.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

import org.brivirel.card.sdk.utils.LogUtils;

public class CycleCrashProtect extends HandlerThread {
  private static volatile CycleCrashProtect instance = null;
  private Context context = null;
  private Handler handler = null;
  private BroadcastReceiver receiver = null;

  private static class ProtectHandler extends Handler {
    public ProtectHandler(Looper looper) {
      super(looper);
    }
  }

  private CycleCrashProtect(String name, Context context) {
    super(name);
    this.context = context;
    // The thread must be started before getLooper, which waits for the looper to exist, and the
    // handler needs that looper.
    start();
    handler = new ProtectHandler(getLooper()) {
      @Override
      public void handleMessage(Message message) {
        int what = message.what;
        // Message codes: 1 records a crash time, 2 clears the crash history and disabled time, 3
        // loads saved state, 4 resets the daily window, 5 shuts down.
        if (what != 1) {
          if (what != 2) {
            if (what != 3) {
              if (what != 4) {
                if (what != 5) {
                  return;
                }
                shutDown();
                return;
              }
              SharedPreferences.Editor edit = context.getSharedPreferences("CYCLE_CRASH_PROTECT", 0).edit();
              edit.putLong("ENGINE_DISABLED_TIMESTAMP_OF_DAY", -1L);
              edit.putInt("DEATH_TIMES_OF_TODAY", 0);
              edit.commit();
              return;
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences("CYCLE_CRASH_PROTECT", 0);
            // Loads at most ten saved timestamps and stops at the first slot holding -1, which
            // marks an unused slot.
            for (int i = 0; i < 10; i++) {
              long j = sharedPreferences.getLong("DEATH_TIMESTAMP_" + i, -1L);
              if (j == -1) {
                break;
              }
              deathTimes.add(j);
            }

            engineDisabledTime = sharedPreferences.getLong("ENGINE_DISABLED_TIMESTAMP", -1L);
            if (engineDisabledTime != -1) {
              engineWork = false;
            }

            deathCountOfToday = sharedPreferences.getInt("DEATH_TIMES_OF_TODAY", 0);
            engineDisabledTimeOfDay = sharedPreferences.getLong("ENGINE_DISABLED_TIMESTAMP_OF_DAY", -1L);
            // A missing window, or one older than 24 hours, is reset at start-up, so an old daily
            // count never carries over.
            if (engineDisabledTimeOfDay < 0 || System.currentTimeMillis() - engineDisabledTimeOfDay > 86400000) {
              LogUtils.i("CycleCrashProtect", "INIT_STATUS  resumeEngine2");
              resumeEngineOfDay();
            }
            if (!isEngineWork()) {
              registerPackageReceiver();
            }
            LogUtils.i("CycleCrashProtect", "INIT_STATUS mEngineWork:" + engineWork + "  mDeathCountOfToday:" + deathCountOfToday);
          } else {
            SharedPreferences.Editor edit2 = context.getSharedPreferences("CYCLE_CRASH_PROTECT", 0).edit();
            for (int i = 0; i < 10; i++) {
              edit2.putLong("DEATH_TIMESTAMP_" + i, -1L);
            }
            edit2.putLong("ENGINE_DISABLED_TIMESTAMP", -1L);
            deathTimes.clear();
            engineWork = true;
            edit2.commit();
          }
        } else {
          long longValue;
          try {
            // A message whose payload is not a Long is logged and dropped.
            longValue = ((Long) message.obj).longValue();
          } catch (Exception e) {
            LogUtils.e("CycleCrashProtect", "mDeathTimes.add Exception ", e);
            return;
          }
          synchronized (CycleCrashProtect.this) {
          deathTimes.add(longValue);
          SharedPreferences.Editor edit3 = context.getSharedPreferences("CYCLE_CRASH_PROTECT", 0).edit();
          // The burst rule only runs once an eleventh entry arrives: the oldest is dropped, and if
          // the remaining ten span under 180000 ms, e.g. first at 0 and tenth at 170000, the
          // engine is disabled from the newest time.
          if (deathTimes.size() > 10) {
            deathTimes.remove(0);
            if (deathTimes.get(deathTimes.size() - 1).longValue() - deathTimes.get(0).longValue() < 180000) {
              engineWork = false;
              engineDisabledTime = deathTimes.get(deathTimes.size() - 1);
              edit3.putLong("ENGINE_DISABLED_TIMESTAMP", engineDisabledTime);
              LogUtils.i("CycleCrashProtect", "ADD_DEATH_TIME DISABLED Engine mEngineDisabledTime:" + engineDisabledTime);
            }
          }
          for (int i2 = 0; i2 < deathTimes.size(); i2++) {
            edit3.putLong("DEATH_TIMESTAMP_" + i2, deathTimes.get(i2));
          }

          // With no window open the stored start is -1, so any real timestamp opens a new window
          // with count 1. With a start at 1000, a crash at 86401001 also opens a new window, while
          // one at 86401000 adds to the old count.
          if (longValue - engineDisabledTimeOfDay > 86400000) {
            edit3.putLong("ENGINE_DISABLED_TIMESTAMP_OF_DAY", longValue);
            engineDisabledTimeOfDay = longValue;
            deathCountOfToday = 1;
            edit3.putInt("DEATH_TIMES_OF_TODAY", deathCountOfToday);
          } else {
            deathCountOfToday++;
            edit3.putInt("DEATH_TIMES_OF_TODAY", deathCountOfToday);
          }
          edit3.commit();
          if (!isEngineWork()) {
            registerPackageReceiver();
          }
          LogUtils.i("CycleCrashProtect", "ADD_DEATH_TIME:" + deathTimes.size() +
                  "  deathTime:" + longValue + " mDeathCountOfToday:" + deathCountOfToday);
          }
        }
      }
    };
    // Loading saved state is the first message queued, so it runs before any crash time posted
    // later.
    handler.sendEmptyMessage(3);
    LogUtils.i("CycleCrashProtect", "CycleCrashProtect constructor");
  }

  public static CycleCrashProtect getInstance(Context context) {
    // Without a context and without an instance this returns null; the second check under the lock
    // stops two threads from building two instances.
    if (instance == null && context != null) {
      synchronized (CycleCrashProtect.class) {
        if (instance == null) {
          instance = new CycleCrashProtect("CycleCrashProtect", context);
        }
      }
    }
    return instance;
  }

  private void shutDown() {
    LogUtils.i("CycleCrashProtect", "shutDown");
    unregisterPackageReceiver();
    quit();
    // Clearing the instance lets the next getInstance build and start a fresh thread.
    instance = null;
  }

  /**
   * Field initializers run before the constructor body, so these are set before the load message
   * is posted, even though they are declared below it.
   */
  private boolean engineWork = true;
  private long engineDisabledTime = -1;
  /**
   * Start of the current 24-hour counting window, or -1 when none is open.
   */
  private long engineDisabledTimeOfDay = -1;
  private List<Long> deathTimes = new LinkedList<>();
  private int deathCountOfToday = 0;

  public synchronized boolean isEngineWork() {
    // 启动异常处理
    if (!engineWork) {
      if (engineDisabledTime > 0) {
        // A disabled time in the future means the clock went back, which also lifts the block.
        if (System.currentTimeMillis() < engineDisabledTime) {
          resumeEngine();
        } else if (System.currentTimeMillis() - engineDisabledTime > 86400000) {
          resumeEngine();
        }
      }

      LogUtils.d("CycleCrashProtect", "isEngineWork false mEngineDisabledTime:" + engineDisabledTime);
    }

    // 死亡上限次数规则判断
    if (deathCountOfToday >= 50) {
      if (engineDisabledTimeOfDay > 0) {
        if (System.currentTimeMillis() < engineDisabledTimeOfDay) {
          resumeEngineOfDay();
        } else if (System.currentTimeMillis() - engineDisabledTimeOfDay > 86400000) {
          resumeEngineOfDay();
        }
      }
      LogUtils.d("CycleCrashProtect", "mDeathCountOfToday > LEGAL_DEATH_COUNT_OF_TODAY mEngineDisabledTimeOfDay:" + engineDisabledTimeOfDay);
    }
    // E.g. with the burst flag on but 50 crashes counted in the window, this returns false until
    // the window is more than 24 hours old.
    return engineWork && deathCountOfToday < 50;
  }

  private void resumeEngine() {
    engineWork = true;
    engineDisabledTime = -1;
    // The fields change at once for callers of isEngineWork, while the stored copy is cleared
    // later on the handler thread.
    handler.sendEmptyMessage(2);
    unregisterPackageReceiver();
    LogUtils.i("CycleCrashProtect", "isEngineWork resume engine");
  }

  private void resumeEngineOfDay() {
    deathCountOfToday = 0;
    engineDisabledTimeOfDay = -1;
    handler.sendEmptyMessage(4);
    unregisterPackageReceiver();
    LogUtils.i("CycleCrashProtect", "isEngineWork resumeEngine2 ");
  }

  public void addDeathTime(long j) {
    handler.sendMessage(handler.obtainMessage(1, j));
    LogUtils.i("CycleCrashProtect", "addDeathTime  time:" + j);
  }

  private void registerPackageReceiver() {
    synchronized (this) {
      if (receiver == null) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        receiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            // Only events whose package part names the watched package count; other packages are
            // ignored.
            if (intent != null && "com.vivo.hybrid".equals(intent.getData().getSchemeSpecificPart())) {
              if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction()) ||
                      "android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {
                LogUtils.i("CycleCrashProtect", "onReceive package change");
                synchronized (CycleCrashProtect.this) {
                  resumeEngine();
                  resumeEngineOfDay();
                }
                return;
              }
              LogUtils.e("CycleCrashProtect", "onReceive illegal action:" + intent.getAction());
            }
          }
        };
        context.registerReceiver(receiver, intentFilter);
      } else {
        LogUtils.d("CycleCrashProtect", "registerPackageReceiver mReceiver not null");
      }
    }
  }

  private void unregisterPackageReceiver() {
    synchronized (this) {
      if (receiver != null) {
        try {
          context.unregisterReceiver(receiver);
        } catch (Exception e) {
          LogUtils.e("CycleCrashProtect", "unregisterPackageReceiver err", e);
        }
        // Cleared even if unregistering failed, so a later register call creates a new receiver.
        receiver = null;
      } else {
        LogUtils.d("CycleCrashProtect", "unregisterPackageReceiver mReceiver null");
      }
    }
  }

  public void requestShutDown() {
    // Shutdown is queued, so messages already posted are handled before the thread quits.
    handler.sendEmptyMessage(5);
  }
}
