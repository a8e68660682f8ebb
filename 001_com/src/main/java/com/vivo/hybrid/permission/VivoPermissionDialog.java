/*
 * Bottom-anchored permission dialog with a title, a message, an optional hint, accept and reject
 * buttons, and a "do not remind" checkbox that callers read through Checkable. Callers fill the
 * text and attach DialogInterface listeners through setButton. Each click then runs the listener,
 * dismisses the dialog and, once setReportInfo has supplied a package and permission, reports
 * which button was pressed along with the checkbox state.
 */
package com.vivo.hybrid.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.common.utils.ScreenUtils;
import com.vivo.hybrid.platform.adapter.R;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.cache.CacheStorage;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.Checkable;

public class VivoPermissionDialog extends Dialog implements Checkable {

    private static final String TAG = "HybridPermissionDialog";

    private Activity mActivity;
    private TextView mTitle;
    private TextView mMessage;
    private TextView mHint;
    private Button mAcceptButton;
    private Button mRejectButton;
    private CheckBox mCheckBox;

    private static String NON_FORBIDDEN = "0";
    /**
     * Reported as option_status: FORBIDDEN when the checkbox is ticked, NON_FORBIDDEN when it is
     * not.
     */
    private static String FORBIDDEN = "1";
    private String mPkg;
    private String mPermission;

    public VivoPermissionDialog(Activity context) {
        super(context, R.style.HapTheme_PermissionDialog);
        mActivity = context;
        initializeViews();
    }

    private void initializeViews() {
        // Calls the superclass version directly because the custom layout must be in place before
        // the views are looked up below.
        super.setContentView(R.layout.vivo_permission_dialog_fos_11);
        Window window = getWindow();
        // Full width, content height and bottom gravity make the window a sheet along the bottom
        // edge that slides with the bottom animation.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogWindowAnim);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root_view);
        mTitle = (TextView) findViewById(R.id.title_text);
        mMessage = (TextView) findViewById(R.id.perm_message);
        mHint = (TextView) findViewById(R.id.hint_message);
        mAcceptButton = (Button) findViewById(R.id.accept_button);
        mRejectButton = (Button) findViewById(R.id.reject_button);
        mCheckBox = (CheckBox) findViewById(R.id.no_remind_checkbox);

        // 有导航栏时按其高度减小底部边距
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(mActivity);
        if (navigationBarHeight > 0) {
            ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            // For example, a 100px margin with a 48px navigation bar becomes 52px. A bar taller
            // than the margin makes it negative.
            lp.bottomMargin -= navigationBarHeight;
            rootView.setLayoutParams(lp);
        }
    }

    /**
     * Overridden so the title goes into the layout's own TextView instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    /**
     * Only changes label text. Any button id other than positive or negative is logged and
     * ignored.
     */
    public void setButtonText(int whichButton, CharSequence text) {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            mAcceptButton.setText(text);
        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            mRejectButton.setText(text);
        } else {
            LogUtils.w(TAG, "unsupport button :" + whichButton);
        }
    }

    /**
     * Button ids other than positive or negative are ignored without a log. A null listener is
     * allowed: the wrapper still dismisses and reports.
     */
    public void setButton(int whichButton, CharSequence text,
        DialogInterface.OnClickListener listener) {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            mAcceptButton.setOnClickListener(new OnClickListenerWrapper(listener, whichButton));
        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            mRejectButton.setOnClickListener(new OnClickListenerWrapper(listener, whichButton));
        }
    }

    /**
     * Both values must be set for clicks to be reported. If either is null, the wrapper stops
     * after dismissing.
     */
    public void setReportInfo(String pkg, String permission) {
        mPkg = pkg;
        mPermission = permission;
    }

    public void setHintText(CharSequence text) {
        mHint.setText(text);
        // Setting text also makes the hint visible. There is no method here to hide it again.
        mHint.setVisibility(View.VISIBLE);
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    /**
     * GONE removes the checkbox from the layout entirely, and isChecked then returns its unchanged
     * state.
     */
    public void hideCheckbox() {
        mCheckBox.setVisibility(View.GONE);
    }

    private class OnClickListenerWrapper implements View.OnClickListener {
        private DialogInterface.OnClickListener listener;
        private int whichButton;

        public OnClickListenerWrapper(DialogInterface.OnClickListener listener, int whichButton) {
            this.listener = listener;
            this.whichButton = whichButton;
        }

        @Override
        public void onClick(View v) {
            // The caller's listener runs before dismiss, so it sees the dialog and checkbox as
            // they were at the time of the click.
            if (listener != null) {
                listener.onClick(VivoPermissionDialog.this, whichButton);
            }
            dismiss();
            if (mPkg == null || mPermission == null) {
                return;
            }
            AppInfo appInfo = CacheStorage.getInstance(getContext()).getCache(mPkg).getAppInfo();
            if (appInfo == null) {
                return;
            }
            Map<String, String> reportInfoMap = new HashMap<String, String>();
            reportInfoMap.put("rpk_package", appInfo.getPackage());
            reportInfoMap.put("rpk_package_version", String.valueOf(appInfo.getVersionCode()));
            reportInfoMap.put("permission_type", mPermission);
            // option_name always carries the "remind" string resource, so the report names the
            // checkbox as well as its state.
            reportInfoMap.put("option_status", isChecked() ? FORBIDDEN : NON_FORBIDDEN);
            reportInfoMap
                .put("option_name",
                    getContext().getResources().getString(R.string.vdlg_permission_remind));
            // Accept and reject are reported under different event ids with the same fields.
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                HybridProcessReportHepler.reportTrace(getContext(), 5, "002|006|01|022",
                    reportInfoMap, true);
            } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                HybridProcessReportHepler.reportTrace(getContext(), 5, "002|005|01|022",
                    reportInfoMap, true);
            }
        }
    }
}
