/*
 * Lets the user change the stored password of a router or delete it, then hands the outcome back
 * to the calling screen. onCreate reads the ssid extra, looks up its password through
 * RouterDataManager, and builds two list rows. Clicking a row opens a confirmation dialog, which
 * is held in the single dialog field. Confirming either dialog stores or removes data, then
 * returnResult packs type, password and ssid into an Intent and finishes. setupBlurFeature finds
 * the scroll views before the base setup runs, and the getters below hand them back.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.controller.RouterDataManager;
import com.vivo.vhome.ui.widget.ListItemLayout;
import com.vivo.vhome.ui.widget.RouterPswDialogLayout;
import com.vivo.vhome.utils.GlobalDeleteRingUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.SharedPreferencesUtils;

public class RouterEditActivity extends BaseActivity implements View.OnClickListener {

    private ListItemLayout modifyPwdItem;
    private ListItemLayout deleteItem;

    private String ssid;
    private String password;
    private Dialog dialog;

    private ScrollView scrollView;
    private LinearLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ssid = getIntent().getStringExtra("ssid");
        // A null or empty result here makes initViews hide the change-password row.
        password = RouterDataManager.getInstance().getPassword(ssid);
        initViews();

        // Runs after initViews because it looks up views from the layout set there.
        setupBlurFeature();
    }

    private void initViews() {
        setContentView(R.layout.activity_router_edit);
        mTitleView.setTitle(ssid);

        modifyPwdItem = (ListItemLayout) findViewById(R.id.modify_pwd_layout);
        modifyPwdItem.setPrimary(getString(R.string.connect_router));
        modifyPwdItem.setOnClickListener(this);
        // This second setPrimary call replaces the label set two lines above, so the row shows the
        // change-password text.
        modifyPwdItem.setPrimary(getString(R.string.change_pwd));
        modifyPwdItem.setDividerVisible(View.GONE);

        deleteItem = (ListItemLayout) findViewById(R.id.delete_layout);
        deleteItem.setPrimary(getString(R.string.connect_router));

        deleteItem.setOnClickListener(this);
        deleteItem.setPrimary(getString(R.string.delete_wlan));
        deleteItem.setDividerVisible(View.GONE);
        // An ssid with no stored password shows only the delete row.
        if (TextUtils.isEmpty(password)) {
            modifyPwdItem.setVisibility(View.GONE);
        } else {
            modifyPwdItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by reference against the two fields, so no other view opens a dialog.
        if (v == modifyPwdItem) {
            showChangePwdDialog();

        } else if (v == deleteItem) {
            showDeleteDialog();
        }

    }

    private void showChangePwdDialog() {

        RouterPswDialogLayout passwordLayout = new RouterPswDialogLayout(RouterEditActivity.this, true, true, 2);
        // The new dialog replaces whatever the field held, so dismissDialog and onDestroy act only
        // on the latest one.
        dialog = DialogHelper2.createRouterPasswordSimpleDialog(this,
                passwordLayout,
                ssid,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons clear FLAG_SECURE on the window before closing the dialog.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        dismissDialog();
                        // The keyboard is hidden through whichever view has focus at this moment,
                        // before the activity finishes.
                        hideKeyboard();
                        String pwd = passwordLayout.getEditText();
                        // The typed text is saved as read, with no length or emptiness check in
                        // this method.
                        RouterDataManager.getInstance().savePassword(ssid, pwd);
                        returnResult("update", pwd);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        dismissDialog();
                    }
                });
        // The report is sent when the dialog is built, before the user confirms or cancels: 1
        // marks the change path and 2, in showDeleteDialog, marks the delete path.
        DataReportHelper.reportRouterEditClick(1);
    }

    private void showDeleteDialog() {
        dialog = DialogHelper2.createTitleMessageDialog(this,
                getString(R.string.delete),
                getString(R.string.delete_wlan_content),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                        // The ssid is removed from both the router_list and wifi_pwd stores.
                        SharedPreferencesUtils.removeFrom(ssid, "router_list");
                        SharedPreferencesUtils.removeFrom(ssid, "wifi_pwd");
                        GlobalDeleteRingUtils.playDeleteSound(getApplicationContext());
                        // Delete sends an empty string rather than null, so the caller always
                        // receives a non-null password extra.
                        returnResult("delete", "");
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                    }
                });
        DataReportHelper.reportRouterEditClick(2);
    }

    private void dismissDialog() {
        // The guard makes repeated calls, or calls after the dialog has already closed, do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing, so it is not left attached to the window of the
        // destroyed activity.
        dismissDialog();
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void returnResult(String pType, String pPwd) {
        Intent intent = new Intent();
        intent.putExtra("type", pType);
        intent.putExtra("password", pPwd);
        intent.putExtra("ssid", ssid);
        // Both outcomes report RESULT_CANCELED, so the caller tells update from delete by the type
        // extra, not by the result code.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void setupBlurFeature() {
        // The views are assigned before super.setupBlurFeature, so the getters below already
        // return them when the base setup runs.
        scrollView = findViewById(R.id.scroll_view);
        NestedScrollUtils.setupNestedScroll(this, scrollView, true);
        contentView = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return contentView;
    }

    @Override
    public View getObservedView() {
        return scrollView;
    }

    @Override
    public int applyScrollType() {
        // Returns the same fixed value as ScreenCastSettingActivity, which uses the same
        // scroll_view layout.
        return 3;
    }
}
