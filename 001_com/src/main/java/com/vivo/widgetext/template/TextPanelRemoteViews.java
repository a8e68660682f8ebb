/*
 * Fills a three-row panel template with no progress ring. It records calls through the inherited
 * setters against the same row view ids that the progress panel template uses. Each row has a
 * content visibility, an icon with a separate outline image, an icon visibility, text and a color
 * type, and every icon setter writes both the icon and the outline.
 */
package com.vivo.widgetext.template;

import android.graphics.Bitmap;

/**
 * @description 无进度条的面板，上、中、下三行文本均可设置图标
 */
public class TextPanelRemoteViews extends BasePanelRemoteViews {
  /**
   * Passed to the superclass to choose this template instead of the progress panel's -306.
   */
  public static final int TEMPLATE_ID_TITLE = -309;

  public TextPanelRemoteViews(String packageName) {
    super(packageName, TEMPLATE_ID_TITLE);
  }

  /**
   * 设置top文本内容区域的可见性
   *
   * @param visibility 视图可见性
   */
  public void setTopContentVisibility(int visibility) {
    setViewVisibility(-10060, visibility);
  }

  /**
   * The outline is passed as null, so any earlier top outline is cleared.
   */
  public void setTopIconResource(int resid) {
    setIconResource(-10062, resid, -10063, null);
  }

  public void setTopIconResource(Integer resid, Integer outlineResid) {
    setIconResource(-10062, resid, -10063, outlineResid);
  }

  /**
   * Sets the outline to a null bitmap, which clears any earlier outline.
   */
  public void setTopIconBitmap(Bitmap bitmap) {
    setImageViewBitmap(-10062, bitmap);
    setImageViewBitmap(-10063, null);
  }

  public void setTopIconBitmap(Bitmap bitmap, Bitmap bitmapOutline) {
    setImageViewBitmap(-10062, bitmap);
    setImageViewBitmap(-10063, bitmapOutline);
  }

  public void setTopIconVisibility(int visibility) {
    setViewVisibility(-10061, visibility);
  }

  public void setTopText(CharSequence text) {
    setTextViewText(-10064, text);
  }

  /**
   * Sent as a setColorType call on the top text view; the meaning of the values depends on the
   * template's view.
   */
  public void setTopTextColorType(int type) {
    setInt(-10064, "setColorType", type);
  }

  public void setCenterContentVisibility(int visibility) {
    setViewVisibility(-10066, visibility);
  }

  /**
   * Clears the center outline, as the top-row overload does.
   */
  public void setCenterIconResource(int resid) {
    setIconResource(-10068, resid, -10069, null);
  }

  public void setCenterIconResource(Integer resid, Integer outlineResid) {
    setIconResource(-10068, resid, -10069, outlineResid);
  }

  /**
   * Clears the center outline by setting it to a null bitmap.
   */
  public void setCenterIconBitmap(Bitmap bitmap) {
    setImageViewBitmap(-10068, bitmap);
    setImageViewBitmap(-10069, null);
  }

  public void setCenterIconBitmap(Bitmap bitmap, Bitmap bitmapOutline) {
    setImageViewBitmap(-10068, bitmap);
    setImageViewBitmap(-10069, bitmapOutline);
  }

  public void setCenterIconVisibility(int visibility) {
    setViewVisibility(-10067, visibility);
  }

  public void setCenterText(CharSequence text) {
    setTextViewText(-10070, text);
  }

  public void setCenterTextColorType(int type) {
    setInt(-10070, "setColorType", type);
  }

  public void setBottomContentVisibility(int visibility) {
    setViewVisibility(-10072, visibility);
  }

  /**
   * Clears the bottom outline.
   */
  public void setBottomIconResource(int resid) {
    setIconResource(-10074, resid, -10075, null);
  }

  public void setBottomIconResource(Integer resid, Integer outlineResid) {
    setIconResource(-10074, resid, -10075, outlineResid);
  }

  /**
   * Clears the bottom outline by setting it to a null bitmap.
   */
  public void setBottomIconBitmap(Bitmap bitmap) {
    setImageViewBitmap(-10074, bitmap);
    setImageViewBitmap(-10075, null);
  }

  public void setBottomIconBitmap(Bitmap bitmap, Bitmap bitmapOutline) {
    setImageViewBitmap(-10074, bitmap);
    setImageViewBitmap(-10075, bitmapOutline);
  }

  public void setBottomIconVisibility(int visibility) {
    setViewVisibility(-10073, visibility);
  }

  public void setBottomText(CharSequence text) {
    setTextViewText(-10076, text);
  }

  public void setBottomTextColorType(int type) {
    setInt(-10076, "setColorType", type);
  }

  /**
   * A null or 0 resource clears the view with a null bitmap instead of setting resource 0.
   * Example: setBottomIconResource(r, null) shows r and clears the bottom outline.
   */
  private void setIconResource(int idIcon, Integer resId, int idOutline, Integer resIdOutline) {
    if (resId == null || resId == 0) {
      setImageViewBitmap(idIcon, null);
    } else {
      setImageViewResource(idIcon, resId);
    }
    if (resIdOutline == null || resIdOutline == 0) {
      setImageViewBitmap(idOutline, null);
    } else {
      setImageViewResource(idOutline, resIdOutline);
    }

  }
}
