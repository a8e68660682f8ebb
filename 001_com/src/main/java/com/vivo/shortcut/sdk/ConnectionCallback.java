package com.vivo.shortcut.sdk;

/**
 * Told by ShortcutCenterSdk when its service binds, and when the service side drops the binding.
 */
public interface ConnectionCallback {
  void onConnected();

  void onDisconnected();
}
