/*
 * Shows a full-width menu anchored to the bottom of an activity, with four buttons: add shortcut,
 * my quick app, about, and cancel. Each button passes the activity and the package name to a
 * MenuDialogProvider, looked up once in the constructor, and then dismisses the dialog. The layout
 * is inflated in onCreate, and the click listeners are attached only after that.
 */
package com.vivo.hybrid.platform.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.vivo.hybrid.common.VivoProviderManager;

public class MenuDialog extends Dialog {
    private View mView;
    private String mPkgName, mAppName;
    private Activity mContext;
    private final MenuDialogProvider mMenuDialogProvider;

    public MenuDialog(Activity curContext, String pkgName, String appName) {
        super(curContext, R.style.BottomDialogStyle);
        mContext = curContext;
        mPkgName = pkgName;
        mAppName = appName;

        // A touch outside the window cancels the dialog without calling any provider callback.
        setCanceledOnTouchOutside(true);

        // getWindow can return null, so the bottom gravity, full width and transparent background
        // are applied only when a window exists.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Clearing the decor view's padding lets the content reach both screen edges.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            params.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(params);
        }

        // The provider may be absent, so every click handler checks it for null and still
        // dismisses the dialog.
        mMenuDialogProvider = (MenuDialogProvider) VivoProviderManager.getDefault().getProvider(
                MenuDialogProvider.NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with no parent, so its width follows the window parameters set in
        // the constructor.
        mView = getLayoutInflater().inflate(R.layout.menu_dialog, null);
        setContentView(mView);
        initView();
    }

    /**
     * The about button's label is the string resource with the app name filled in.
     */
    private void initView() {
        ((Button) mView.findViewById(R.id.menu_about_quick_app)).setText(mContext
                .getString(R.string.dlg_about_quick_app, mAppName));
        mView.findViewById(R.id.menu_add_shortcut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuDialogProvider != null) {
                    mMenuDialogProvider.onAddShortcut(mContext, mPkgName);
                }
                MenuDialog.this.dismiss();
            }
        });

        mView.findViewById(R.id.menu_my_quick_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuDialogProvider != null) {
                    mMenuDialogProvider.onMyQuickApp(mContext, mPkgName);
                }
                MenuDialog.this.dismiss();
            }
        });

        mView.findViewById(R.id.menu_about_quick_app).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMenuDialogProvider != null) {
                            mMenuDialogProvider.onAboutQuickApp(mContext, mPkgName);
                        }
                        MenuDialog.this.dismiss();
                    }
                });

        // Only this button reports a cancel to the provider; the back key or an outside touch does
        // not.
        mView.findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuDialogProvider != null) {
                    mMenuDialogProvider.onClickCancel(mContext, mPkgName);
                }
                MenuDialog.this.dismiss();
            }
        });
    }
}
