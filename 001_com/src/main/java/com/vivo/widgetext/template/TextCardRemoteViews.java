/*
 * Fills a text card template whose middle area shows either text or a number; each setter for one
 * shows it and hides the other, so the last call wins. A hint line can be set, colored, and placed
 * above or below through a boolean sent to the template's root view.
 */
package com.vivo.widgetext.template;

import android.view.View;

/**
 * @description 文本卡片模板：中间显示文本或数字，可附带提示文本(在顶部或底部)
 */
public class TextCardRemoteViews extends BaseTemplateRemoteViews {
  public static final int TEMPLATE_ID_TITLE = -304;
  public static final int VIEW_ID_HINT_TEXT = -10101;

  public TextCardRemoteViews(String packageName) {
    super(packageName, TEMPLATE_ID_TITLE);
  }

  /**
   * 设置middle主要文本内容,并隐藏数字内容
   */
  public void setMainText(CharSequence text) {
    // Makes the text view visible and hides the number view, undoing an earlier setMainNumber.
    setTextViewText(-10003, text);
    setViewVisibility(-10003, View.VISIBLE);
    setViewVisibility(-10005, View.GONE);
  }

  /**
   * 设置middle主要数字内容,并隐藏文本内容
   */
  public void setMainNumber(int number) {
    // The number is converted with String.valueOf, so -42 is shown as "-42".
    setTextViewText(-10005, String.valueOf(number));
    setViewVisibility(-10005, View.VISIBLE);
    setViewVisibility(-10003, View.GONE);
  }

  /**
   * The color type is applied to both views, so it still holds after switching between text and
   * number.
   */
  public void setMainColorType(int type) {
    setInt(-10003, "setColorType", type);
    setInt(-10005, "setColorType", type);
  }

  /**
   * 设置提示文本
   */
  public void setHintText(CharSequence text) {
    setTextViewText(VIEW_ID_HINT_TEXT, text);
    // Setting the hint also makes the hint view visible.
    setViewVisibility(VIEW_ID_HINT_TEXT, View.VISIBLE);
  }

  public void setHintTextColorType(int type) {
    setInt(VIEW_ID_HINT_TEXT, "setColorType", type);
  }

  /**
   * 设置hint文案在顶部
   */
  public void setHintOnTop() {
    // true places the hint on top and false places it at the bottom; both go through the same
    // method on view -10001.
    setBoolean(-10001, "setHintOnTopOrBottom", true);
  }

  /**
   * 设置hint文案底部
   */
  public void setHintOnBottom() {
    setBoolean(-10001, "setHintOnTopOrBottom", false);
  }
}
