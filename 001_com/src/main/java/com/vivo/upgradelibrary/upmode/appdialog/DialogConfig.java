/*
 * Collects settings for an update dialog: texts and click listeners keyed by view id through
 * chainable put calls, plus style, width, cancelability, button visibility and finish-on-dismiss
 * flags. Each map is created on its first put, so getTexts and getClickListeners return null until
 * something has been added. A static ThreadLocal, created on first request, lets callers pass a
 * config along one thread.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.view.View;

import com.vivo.upgradelibrary.utils.MapFormatter;

import java.util.HashMap;
import java.util.Map;

public final class DialogConfig {

  /**
   * Shared by all instances and created on the first getThreadLocal call.
   */
  private static ThreadLocal threadLocal;
  private boolean cancelableFlag;
  private Map textMap;
  private Map clickListenerMap;
  private boolean buttonsVisible;
  private boolean finishOnDismiss;
  private int styleRes;
  private int widthRes;



  /**
   * -1 for styleRes and widthRes means no value has been set.
   */
  public DialogConfig() {
    this.textMap = null;
    this.clickListenerMap = null;
    this.finishOnDismiss = false;
    this.buttonsVisible = true;
    this.styleRes = -1;
    this.cancelableFlag = false;
    this.widthRes = -1;
  }

  public final DialogConfig putText(int textId, String text) {
    if (this.textMap == null) {
      this.textMap = new HashMap();
    }
    // A repeated id replaces the earlier text.
    this.textMap.put(textId, text);
    return this;
  }

  public final DialogConfig putClickListener(int buttonId, View.OnClickListener clickListener) {
    if (this.clickListenerMap == null) {
      this.clickListenerMap = new HashMap();
    }
    // A repeated id replaces the earlier listener.
    this.clickListenerMap.put(buttonId, clickListener);
    return this;
  }

  public final Map getTexts() {
    return this.textMap;
  }

  public final Map getClickListeners() {
    return this.clickListenerMap;
  }

  public final void setStyleRes(int styleRes) {
    this.styleRes = styleRes;
  }

  public final void setCancelableFlag(boolean cancelableFlag) {
    this.cancelableFlag = cancelableFlag;
  }

  public final void setWidthRes(int widthRes) {
    this.widthRes = widthRes;
  }

  /**
   * One-way, since no method clears it again.
   */
  public final void setFinishOnDismiss() {
    this.finishOnDismiss = true;
  }

  public final boolean isFinishOnDismiss() {
    return this.finishOnDismiss;
  }

  /**
   * One-way, since no method makes the buttons visible again.
   */
  public final void hideButtons() {
    this.buttonsVisible = false;
  }

  public final boolean areButtonsVisible() {
    return this.buttonsVisible;
  }

  public static ThreadLocal getThreadLocal() {
    if (threadLocal == null) {
      threadLocal = new ThreadLocal();
    }
    return threadLocal;
  }

  @Override
  public final String toString() {
    // The text map is printed first and the listener map is appended directly after it, with no
    // separator.
    String textStr = MapFormatter.format(this.textMap);
    StringBuilder sb1 = new StringBuilder();
    sb1.append(textStr);

    String clickListenerStr = MapFormatter.format(this.clickListenerMap);
    sb1.append(clickListenerStr);

    String resultStr = sb1.toString();
    return resultStr;
  }
}
