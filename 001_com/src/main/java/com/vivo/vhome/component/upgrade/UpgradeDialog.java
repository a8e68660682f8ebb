/*
 * Wraps a bottom dialog for the upgrade flow and forwards button text, button enable state,
 * progress and download errors to the layouts it was built with. The constructor inspects the
 * given view once. Only an AlertDialogLayout enables the button methods, and only an
 * UpgradeContentLayout as its content view enables progress and error display. A setter whose
 * target was not found returns without doing anything, so calls on a dialog built with another
 * view, or none, have no effect.
 */
package com.vivo.vhome.component.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.vivo.vhome.ui.widget.funtouch.AlertDialogLayout;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;

public class UpgradeDialog extends BottomDialog {

    private static final String TAG = "UpgradeDialog";

    private AlertDialogLayout alertLayout = null;
    private UpgradeContentLayout contentLayout = null;

    public UpgradeDialog(@NonNull Context context){
        this(context, null);
    }

    public UpgradeDialog(@NonNull Context context, View view) {
        // Passes -1 as the theme, and BottomDialog receives it unchanged.
        this(context, -1, view);
    }

    public UpgradeDialog(@NonNull Context context, int theme, View layoutView) {
        super(context, theme, layoutView);

        // A null view fails instanceof, which leaves both layout fields null.
        if(layoutView instanceof AlertDialogLayout){
            alertLayout = (AlertDialogLayout)layoutView;
            View contentView = alertLayout.getContentView();
            if(contentView instanceof UpgradeContentLayout){
                contentLayout = (UpgradeContentLayout)contentView;
            }
        }
    }

    /**
     * Writes the given text into the left button, not into a message area.
     */
    public void setContent(String content){
        if(null == alertLayout){
            return;
        }
        alertLayout.setLeftBtnText(content);
    }

    public void setProgress(float progress){
        if(null == contentLayout){
            return;
        }
        contentLayout.setProgress(progress);
    }

    public void showDownloadError(){
        if(null == contentLayout){
            return;
        }
        contentLayout.showDownloadError();
    }

    public void setRightButtonText(String text){
        if(null == alertLayout){
            return;
        }
        alertLayout.setRightBtnText(text);
    }

    public void setLeftButtonEnabled(boolean enabled){
        if(null == alertLayout){
            return;
        }
        alertLayout.setLeftBtnEnable(enabled);
    }

    public void setRightButtonEnabled(boolean enabled){
        if(null == alertLayout){
            return;
        }
        alertLayout.setRightBtnEnable(enabled);
    }
}
