/*
 * Shows a caller-supplied view as a titleless dialog anchored to the screen bottom. onCreate sets
 * the view and then positions the window, lifting it by a dimension chosen by whether the
 * navigation bar is hidden; titles go to the view itself when it is an AlertDialogLayout.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.ScreenUtils;

public class BottomDialog extends Dialog {
  private View contentView = null;

  public BottomDialog(@NonNull Context context) {
    this(context, null);
  }

  public BottomDialog(@NonNull Context context, int theme, View contentView) {
    super(context, theme);
    this.contentView = contentView;
  }

  public BottomDialog(@NonNull Context context, View contentView) {
    this(context, -1, contentView);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before setContentView, since Android rejects window features requested after
    // content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(contentView); // 设置布局样式

    adjustWindowPosition();
  }

  public void adjustWindowPosition() {
    Window dialogWindow = getWindow();
    if (dialogWindow != null) {
      dialogWindow.setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      // With bottom gravity, y is an upward offset from the bottom edge.
      if (ScreenUtils.isNavigationBarHidden()) {
        lp.y = ScreenUtils.getDimenPixelSize(R.dimen.f_alertdialog_margin_bottom_no_navbar);
      } else {
        lp.y = ScreenUtils.getDimenPixelSize(R.dimen.f_alertdialog_margin_bottom);
      }
      // The changed attributes take effect only once written back.
      dialogWindow.setAttributes(lp);
    }
  }

  @Override
  public void setTitle(@Nullable CharSequence title) {
    if (contentView instanceof AlertDialogLayout) {
      ((AlertDialogLayout) contentView).setTitle((String) title);
    } else {
      super.setTitle(title);
    }
  }
}
