/*
 * Shows the navigation menu in a full-window dialog pinned to the left, with a close button that
 * reports to the CloseCallback. show inflates the content view, creates the dialog, applies the
 * stored width, and fills the list from NavigationManager's items. dismiss drops the dialog, so
 * isShowing then reports false. setNavigationWidth may be called before or after show; before
 * show, it only stores the width for show to apply.
 */
package com.vivo.rxui.view.navigation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vivo.libresponsive.R;
import com.vivo.rxui.navigation.NavigationManager;
import com.vivo.rxui.view.navigation.vague.CloseCallback;
import com.vivo.rxui.view.navigation.vague.NavigationItem;

import java.util.ArrayList;
import java.util.List;

public class NavigationDialog{

    /**
     * Set by show; setNavigationWidth needs it for the dp conversion, which is why the width is
     * applied only once a content view exists.
     */
    public Context context;
    /**
     * Width in dp, where 0 means unset; setNavigationWidth ignores 0.
     */
    public int width;
    public Dialog dialog;
    public View contentView;
    public List<NavigationItem> items = new ArrayList<>();
    public LinearLayout menuLayout;

    public final CloseCallback listener;

    public NavigationDialog (CloseCallback listener) {
        this.listener =  listener;
    }

    /**
     * 隐藏显示的DIALOG
     */
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
            // Clearing the reference makes isShowing false, and repeated dismiss calls do nothing.
            dialog = null;
        }
    }

    /**
     * 设置导航DIALOG宽度
     * */
    public void setNavigationWidth(int width) {
        // Zero is ignored and the last nonzero width stays; show calls this with the stored width,
        // which is 0 until one is set.
        if (0 == width) {
            return;
        }
        this.width = width;
        // 尚未显示时只保存宽度, 在show()中应用
        if (contentView == null) {
            return;
        }
        menuLayout = (LinearLayout) contentView.findViewById(R.id.navigation_llayout);
        // The width is converted from dp to pixels, and the height fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(NavigationManager.getInstance(context).dpToPx(this.width), ViewGroup.LayoutParams.MATCH_PARENT);
        menuLayout.setLayoutParams(params);
    }

    /**
     * 创建并显示DIALOG
     * */
    public void show(Context context) {
        this.context = context;

        // Each show inflates a fresh content view, so a width set earlier is applied to it again
        // below.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.menu_main_layout, null);

        contentView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });

        /*左侧区域*/
        dialog = new Dialog(this.context, R.style.DialogLeft);

        // Applies the stored width now that contentView exists.
        setNavigationWidth(width);

        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.LEFT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        // The manager's items are copied into this list before the manager sets up the list view
        // inside contentView.
        NavigationManager.getInstance(this.context).copyItemsInto(items);
        NavigationManager.getInstance(this.context).setUpNavigationList(items, contentView);

        dialog.show();
    }

    public boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }
}
