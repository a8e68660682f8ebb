/*
 * Runnable that applies the stored focusable flag to manager.mMinBackground when run.
 */
package com.vivo.agentsdk.view;

class BackgroundFocusRunnable
  implements Runnable
{
  boolean focusable;
  /**
   * Must be set before run executes, or run throws NullPointerException.
   */
  FloatWindowManager manager;
  
  @Override
  public void run()
  {
    manager.mMinBackground.setWindowFocusable(focusable);
  }
}
