/*
 * Opens the NFC read-label screen for an NfcAction passed in the "nfc_action" extra, and lets
 * NfcReadFragmentManager show the fragment for that action. A launch without the action finishes
 * at once. A callback message equal to the failure text replaces the action's fragment with
 * fragment 16. showFailure, getNfcAction and getCallbackMsg are public, so callers holding this
 * activity can switch to the failure view or read the parsed extras.
 */
package com.vivo.vhome.nfc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.ui.fragment.NfcReadFragmentManager;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

/**
 * Nfc读标签
 */
public class NfcReadLabelActivity extends BasePermissionFragmentActivity {

    private final String logTag = "NfcReadLabelActivity";

    private NfcReadFragmentManager readView;
    private NfcAction nfcAction;
    private String callbackMsg;
    private RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_read_label);
        VHomeLog.logInfo(logTag, "onCreate");
        // The task-bar adjustment runs only after initView has found contentLayout.
        if (parseIntent()) {
            initView();
            updateLayoutWithTaskBar(contentLayout);
        } else {
            finish();
        }
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            nfcAction = (NfcAction) IntentUtils2.getSerializableExtraSafe(intent, "nfc_action");
            callbackMsg = IntentUtils2.getStringExtraSafe(intent, "nfc_callback_msg");
            // Only the action is required; callbackMsg may stay null.
            if (null != nfcAction) {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        // 初始化Fragment管理类
        readView = new NfcReadFragmentManager(this);

        // Only an exact match with this text routes to fragment 16; any other message, including
        // null, shows the action's own fragment.
        if (!TextUtils.isEmpty(callbackMsg) && TextUtils.equals(callbackMsg, "The request callback failure")) {
            readView.showFragment(16);
        } else {
            readView.showFragment(nfcAction.getAction());
        }
        contentLayout = findViewById(R.id.content_layout);
    }

    public void showFailure() {
        // Creates the manager on demand when this is called before initView has run.
        if (readView == null) {
            readView = new NfcReadFragmentManager(this);
        }
        readView.showFragment(16);
    }

    public NfcAction getNfcAction() {
        return nfcAction;
    }

    public String getCallbackMsg() {
        return callbackMsg;
    }
}
