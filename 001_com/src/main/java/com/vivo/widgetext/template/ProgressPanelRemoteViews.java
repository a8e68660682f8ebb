/*
 * Fills a progress-ring panel template by recording calls to the inherited setters, each aimed at
 * a fixed negative view id. There are three rows (top, center, bottom), and each row has a content
 * visibility, an icon with a separate outline image, an icon visibility, text and a text color
 * type. The ring view takes the progress value, the ring mode and the hint icons through named
 * method calls. Every icon setter writes both the icon and its outline, so an overload without an
 * outline clears an outline set earlier.
 */
package com.vivo.widgetext.template;

import android.graphics.Bitmap;

/**
 *  @description 带进度圆环的面板，上、中、下三行文本均可设置图标
 *  进度、全圆环、普通圆环、指示器圆环、指示器icon、指示器icon描边、进度icon
*/
public class ProgressPanelRemoteViews extends BasePanelRemoteViews {
  /**
   * Passed to the superclass to pick the template; the text card uses -304 and the text panel
   * -309.
   */
  public static final int TEMPLATE_ID_TITLE = -306;

  public ProgressPanelRemoteViews(String packageName) {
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
   * The outline is passed as null, so a previously set top outline is cleared.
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
   * Sent as a setColorType call on the top text view; the accepted values depend on the template's
   * view.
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

  public void setBottomIconVisibility(int visibility) {
    setViewVisibility(-10073, visibility);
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

  public void setBottomText(CharSequence text) {
    setTextViewText(-10076, text);
  }

  public void setBottomTextColorType(int type) {
    setInt(-10076, "setColorType", type);
  }

  /**
   * A null or 0 resource means "no image" and clears the view with a null bitmap instead of
   * setting resource 0. Example: setTopIconResource(r, 0) sets the icon to r and clears the
   * outline.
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

  /**
   * 设置进度值
   *
   * @param progress 单位：百分比
   */
  public void setProgress(int progress) {
    // Inclusive range: 0 and 100 pass, while -1 or 101 throw before any action is recorded.
    if (progress < 0 || progress > 100) {
      throw new IllegalArgumentException(progress + " not in 0..100");
    }
    setInt(-10004, "setProgress", progress);
  }

  /**
   * 设置是否是全圆环模式
   *
   * @param fullRing 是否是一圈的圆环
   */
  public void setFullRing(boolean fullRing) {
    // Sent to the same ring view as the progress value.
    setBoolean(-10004, "setFullRing", fullRing);
  }

  /**
   * 设置普通圆环进度
   */
  public void setNormalRingProgress() {
    // Ring type 1 is sent here and 2 by setIndicatorRingProgress; these are the only ring types
    // this class sends.
    setInt(-10004, "setRingType", 1);
  }

  /**
   * 设置指示器圆环进度
   */
  public void setIndicatorRingProgress() {
    setInt(-10004, "setRingType", 2);
  }

  /**
   * 设置进度指示器Icon
   */
  public void setProgressHintIcon(Bitmap indicatorIcon, Bitmap indicatorIconOutLine) {
    // Both icons must be null or both non-null; two nulls clear the hint icon and its outline.
    if (null == indicatorIcon && null != indicatorIconOutLine
        || null != indicatorIcon && null == indicatorIconOutLine) {
      throw new IllegalArgumentException("Just one null value is not allowed");
    }
    setBitmap(-10004, "setRingHintIcon", indicatorIcon);
    setBitmap(-10004, "setRingHintIconOutline", indicatorIconOutLine);
  }

  public void setProgressHintIcon(Integer indicatorIconResId, Integer indicatorIconOutLineResId) {
    // A null or 0 id counts as absent. If both are absent, both hint icons are cleared with null
    // bitmaps. If only one is absent, the method throws; for example, (5, 0) throws and (0, null)
    // clears. If both are present, the ids go through setInt under the same method names that the
    // bitmap overload uses.
    if ((null == indicatorIconResId || indicatorIconResId.equals(0))
        && (null == indicatorIconOutLineResId || indicatorIconOutLineResId.equals(0))) {
      setBitmap(-10004, "setRingHintIcon", null);
      setBitmap(-10004, "setRingHintIconOutline", null);
    } else if (null == indicatorIconResId || indicatorIconResId.equals(0)
        || null == indicatorIconOutLineResId || indicatorIconOutLineResId.equals(0)) {
      throw new IllegalArgumentException("Just one null value is not allowed");
    } else {
      setInt(-10004, "setRingHintIcon", indicatorIconResId);
      setInt(-10004, "setRingHintIconOutline", indicatorIconOutLineResId);
    }
  }

  /**
   * 设置进度Icon图
   */
  public void setProgressIconBitmap(Bitmap icon, Bitmap outLineIcon) {
    // A null outLineIcon clears the progress icon's outline.
    setImageViewBitmap(-10006, icon);
    setImageViewBitmap(-10007, outLineIcon);
  }

  public void setProgressIconBitmap(Bitmap icon) {
    setProgressIconBitmap(icon, null);
  }

  /**
   * Follows the same null-or-0 rule as setIconResource, applied to the progress icon and its
   * outline.
   */
  public void setProgressIconResource(Integer iconResId, Integer outLineResId) {
    if (null == iconResId || iconResId.equals(0)) {
      setImageViewBitmap(-10006, null);
    } else {
      setImageViewResource(-10006, iconResId);
    }
    if (null == outLineResId || outLineResId.equals(0)) {
      setImageViewBitmap(-10007, null);
    } else {
      setImageViewResource(-10007, outLineResId);
    }
  }

  /**
   * The int is boxed and the outline is passed as null, so any earlier outline is cleared.
   */
  public void setProgressIconResource(int iconResId) {
    setProgressIconResource(iconResId, null);
  }

}
