/*
 * Runs one card request off the caller's thread: the message's action string picks one of three
 * singleton task handlers, which get the message and the callback to reply through. Actions that
 * match none of them are dropped without a reply, and run catches every exception from dispatch,
 * so a failing handler only logs.
 */
package com.vivo.card.hybridcard;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.card.hybridcard.tasks.DeviceIdTask;
import com.vivo.card.hybridcard.tasks.LocationTask;
import com.vivo.card.hybridcard.tasks.PermissionTask;
import com.vivo.hybrid.vlog.LogUtils;

public class CardMessageTask implements Runnable {
  private static final String TAG = "CardService#" + CardMessageTask.class.getSimpleName();
  private ICardCallback callback;
  private Context context;
  private CardMessage message;

  public CardMessageTask(Context context, CardMessage message, ICardCallback callback) {
    this.context = context;
    this.message = message;
    this.callback = callback;
  }

  private void dispatch() throws RemoteException {
    String action = message.getAction();
    LogUtils.d(TAG, "parse message for action = " + action);
    // Comparisons are exact and case-sensitive, and a null action matches none of them.
    if ("DeviceInfo".equals(action)) {
      DeviceIdTask.getInstance(context).handleCall(message, callback);
    } else if ("Location".equals(action)) {
      LocationTask.getInstance(context).handleCall(message, callback);
    } else if ("permisson".equals(action)) {
      PermissionTask.getInstance(context).handleCall(message, callback);
    }
  }

  @Override
  public void run() {
    try {
      dispatch();
    } catch (Exception e) {
      LogUtils.e(TAG, "parse message = " + message + " failed!", e);
    }
  }
}
