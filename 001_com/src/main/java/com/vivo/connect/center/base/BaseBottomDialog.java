/*
 * A bottom-anchored dialog base that takes its content either from a ready view or from a layout
 * id. When created, it lays the window out full width, with no title and wrapped height. Every
 * constructor runs init, which gives subclasses a handler bound to the main thread. The content
 * source is read once in onCreate, so setCustomView only takes effect if called before the dialog
 * is first created.
 */
package com.vivo.connect.center.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

public class BaseBottomDialog extends AppCompatDialog {
    protected Handler mHandler;
    private int mLayoutId;
    protected View mCustomView;
    protected DialogButtonListener mDialogButtonListener;

    public interface DialogButtonListener {
        void onCloseBtnClick(Dialog dialog);
    }

    public BaseBottomDialog(Context context, View customView) {
        super(context);
        mCustomView = customView;
        init(context);
    }

    public BaseBottomDialog(Context context, int theme, View customView) {
        super(context, theme);
        mCustomView = customView;
        init(context);
    }

    public BaseBottomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        mLayoutId = layoutId;
        init(context);
    }

    protected BaseBottomDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    protected void init(Context context) {
        // With the main looper, work posted here runs on the UI thread whichever thread posts it.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setCustomView(View customView) {
        mCustomView = customView;
    }

    public void setDialogButtonListener(DialogButtonListener listener) {
        mDialogButtonListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A supplied view takes priority; the layout id is used only when no view was given.
        if (mCustomView != null) {
            setContentView(mCustomView);
        } else {
            setContentView(mLayoutId);
        }
        setFullscreen(false);
    }

    protected void setFullscreen(boolean isFull) {
        Window window = getWindow();
        // Removing the decor padding lets the content reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (isFull) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        attributes.horizontalMargin = 0.0F;
        attributes.verticalMargin = 0.0F;
        // Anchors the window to the bottom; with zero margins it sits flush against the bottom
        // edge.
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }
}
