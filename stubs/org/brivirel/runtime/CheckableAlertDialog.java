package org.brivirel.runtime;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * Stand-in for the quick-app engine's alert dialog with a check box (the engine is not in the tree
 * and no registry serves it): an alert dialog whose content view (a layout, when one is given)
 * holds a check box under it.
 */
public class CheckableAlertDialog extends AlertDialog {
    private LinearLayout mContent;
    private CheckBox mCheckBox;

    public CheckableAlertDialog(Context context) {
        super(context);
        initializeViews(context);
    }

    protected void initializeViews(Context context) {
        setDialogContentView(context, 0);
    }

    /** Puts the layout resId (none when 0) above the check box as the dialog's content. */
    protected void setDialogContentView(Context context, int resId) {
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        if (resId != 0) {
            View view = LayoutInflater.from(context).inflate(resId, mContent, false);
            mContent.addView(view);
        }
        mCheckBox = new CheckBox(context);
        mCheckBox.setVisibility(View.GONE);
        mContent.addView(mCheckBox);
        setView(mContent);
    }

    public void setButton(int whichButton, int textId, OnClickListener listener) {
        setButton(whichButton, getContext().getText(textId), listener);
    }

    public void setCheckBox(boolean checked, CharSequence message) {
        mCheckBox.setChecked(checked);
        mCheckBox.setText(message);
        mCheckBox.setVisibility(View.VISIBLE);
    }

    public boolean isChecked() {
        return mCheckBox.getVisibility() == View.VISIBLE && mCheckBox.isChecked();
    }

    protected LinearLayout getContentLayout() {
        return mContent;
    }
}
