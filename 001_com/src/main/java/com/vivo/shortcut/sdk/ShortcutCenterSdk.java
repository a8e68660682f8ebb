/*
 * Client singleton that binds to the shortcut center service and forwards queries to it. connect()
 * stores the application context and callback and starts an asynchronous bind. When the
 * ServiceConnection reports success, it sets the service proxy under lock and notifies the
 * callback. hasShortcutFunction and clearShortcutFunction take the same lock and return false
 * until the service is set. disconnect() unbinds quietly, while a service-side disconnect unbinds
 * and calls onDisconnected first.
 */
package com.vivo.shortcut.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

public class ShortcutCenterSdk {

  private static class Holder {
    /**
     * Created once, the first time getInstance loads the Holder class.
     */
    private static final ShortcutCenterSdk INSTANCE = new ShortcutCenterSdk();
  }

  private ShortcutCenterSdk() {
  }

  public static ShortcutCenterSdk getInstance() {
    return Holder.INSTANCE;
  }

  private Context context;

  private boolean bound;

  private IShortcutCenter service;

  private final Object lock = new Object();

  /**
   * Guards the binder proxy and binding fields, which the connection callbacks and the query
   * methods share.
   */
  private boolean connected;// 和ShortcutCenter建立连接

  private ConnectionCallback callback;

  private ServiceConnection connection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
      Log.v("ShortcutCenterSDK", "shortcut center service connected");
      synchronized (lock) {
        connected = true;
        // Set under the lock, so a query running at the same time sees either null or a usable
        // proxy.
        service = IShortcutCenter.Stub.asInterface(iBinder);
        if (ShortcutCenterSdk.this.callback != null) {
          ShortcutCenterSdk.this.callback.onConnected();
        }
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.v("ShortcutCenterSDK", "shortcut center service disconnected");
      synchronized (lock) {
        connected = false;
        // service process dead, release the binder
        releaseService();
      }
    }
  };

  public void connect(Context context, ConnectionCallback callback) {
    if (context == null) {
      throw new IllegalArgumentException("context must not be null");
    }
    // The application context lets the singleton outlive the caller's Activity or Service.
    this.context = context.getApplicationContext();
    this.callback = callback;
    // Marked bound before binding, so disconnect() unbinds whatever bindService returns.
    this.bound = true;
    Intent intent = new Intent("com.vivo.shortcutcenter.action.BIND_SHORTCUT_CENTER_SDK");
    intent.setPackage("com.vivo.shortcutcenter");
    intent.putExtra("package", this.context.getPackageName());
    try {
      // BIND_AUTO_CREATE starts the service if needed. The result only says whether binding began,
      // as the connection arrives later.
      boolean result = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
      Log.v("ShortcutCenterSDK", "bind service result: " + result);
    } catch (Exception e) {
      Log.e("ShortcutCenterSDK", "bindService exception: " + e);
    }
  }

  public void disconnect() {
    synchronized (lock) {
      if (bound) {
        // Clears the callback without calling onDisconnected, unlike releaseService.
        context.unbindService(connection);
        bound = false;
        context = null;
        service = null;
        callback = null;
      }
    }
  }

  private void releaseService() {
    if (bound) {
      context.unbindService(connection);
      bound = false;
      context = null;
      service = null;
      if (ShortcutCenterSdk.this.callback != null) {
        ShortcutCenterSdk.this.callback.onDisconnected();
      }
      callback = null;
    }
  }

  /**
   * An empty key fails before any lock or remote call is made.
   */
  private static void checkShortcutKey(String shortcutKey) {
    if (TextUtils.isEmpty(shortcutKey)) {
      throw new IllegalStateException("shortcutKey must not be null");
    }
  }

  public boolean hasShortcutFunction(String shortcutKey, String functionKey) {
    checkShortcutKey(shortcutKey);
    synchronized (lock) {
      // The remote call runs while the lock is held, so the connection callbacks wait until it
      // returns.
      if (this.service != null)
        try {
          return this.service.hasShortcutFunction(shortcutKey, functionKey);
        } catch (RemoteException e) {
          Log.e("ShortcutCenterSDK", "clearShortcutFunction exception: " + e);
          return false;
        }
      Log.e("ShortcutCenterSDK", "service is null");
      return false;
    }
  }

  public boolean clearShortcutFunction(String shortcutKey, String functionKey) {
    checkShortcutKey(shortcutKey);
    synchronized (lock) {
      if (this.service != null)
        try {
          return this.service.clearShortcutFunction(shortcutKey, functionKey);
        } catch (RemoteException e) {
          Log.e("ShortcutCenterSDK", "clearShortcutFunction exception: " + e);
          return false;
        }
      Log.e("ShortcutCenterSDK", "service is null");
      return false;
    }
  }

  public Builder builder() {
    return new Builder(this);
  }

  /**
   * Each setter rejects an empty key at once. A key never set stays null, and a null shortcutKey
   * then fails in checkShortcutKey.
   */
  public static class Builder {
    private ShortcutCenterSdk client;

    private String shortcutKey;
    private String functionKey;

    private Builder(ShortcutCenterSdk client) {
      this.client = client;
    }

    public Builder shortcutKey(String shortcutKey) {
      if (TextUtils.isEmpty(shortcutKey)) {
        throw new IllegalArgumentException("shortcutKey must not be null");
      }
      this.shortcutKey = shortcutKey;
      return this;
    }

    public Builder functionKey(String functionKey) {
      if (TextUtils.isEmpty(functionKey)) {
        throw new IllegalArgumentException("functionKey must not be null");
      }
      this.functionKey = functionKey;
      return this;
    }

    public boolean clearShortcutFunction() {
      // Uses the keys as they are stored on the builder.
      return this.client.clearShortcutFunction(this.shortcutKey, this.functionKey);
    }

    public boolean hasShortcutFunction() {
      return this.client.hasShortcutFunction(this.shortcutKey, this.functionKey);
    }
  }
}
