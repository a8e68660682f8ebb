/*
 * Builds the call-label screen, with a phone number field whose end icon opens the contacts picker
 * and a label name field, then writes an NFC tag that carries the number. Typing a number
 * regenerates the label name from it, and picking a contact fills both fields. The bottom bar
 * shows only while both fields hold text. A discovered tag runs writeCallNumber, which needs the
 * call-phone permission; if that is missing it requests it, and onPermissionResult reruns the
 * write on a grant. The contacts permission follows the same pattern for pickContact, and when a
 * denial arrives with isAlways false, a dialog offers the app's settings page.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.Tag;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.nfc.command.NfcCodes;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcDataReport;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * NfcCallFragment 是打电话页面 Fragment，处理：
 * 1. 分别填写联系电话与标签名称的双输入框
 * 2. 联系人选取（系统 Contacts 选择器）
 * 3. 电话权限、通讯录权限处理
 * 4. 写入 NFC 标签（电话号码作为命令参数，标签名作为 Tag 显示名）
 */
public class NfcCallFragment extends NfcLabelBaseFragment {

    /**
     * The action object belongs to the host activity; each loadActivity fetches it again, and
     * writeCallNumber sets its sub-action and params on each write.
     */
    private NfcAction action;

    private View rootView = null;

    private TextView touchTagText;
    private VListHeading headingCallTag;
    private VListHeading headingWhenTouch;
    private VListHeading headingTagName;
    private LinearLayout editLayout;

    private VEditText callNumberEdit;
    private VEditText labelNameEdit;

    /**
     * onActivityResult matches this code to tell a contact-pick result apart from other results.
     */
    private int pickRequestCode = 1000;

    /**
     * This dialog is shown after the call-phone permission is denied; keeping it lets it be
     * cancelled before a replacement is made.
     */
    private Dialog storageDialog = null;
    private Dialog contactsDialog = null;

    public static NfcCallFragment newInstance() {
        return new NfcCallFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logInfo("NfcCallFragment", "[onCreate] ");
        // Resolves activity and action here; bus setup is requested later from onCreateView
        // through setRegisterRxBus.
        loadActivity();
    }

    private void loadActivity() {
        // Only a NfcWriteLabelActivity host sets activity and action; any other host leaves both
        // as they were.
        if (getActivity() instanceof NfcWriteLabelActivity) {
            activity = (NfcWriteLabelActivity) getActivity();
            action = activity.getNfcAction();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateViews(inflater);
        bindListeners();
        setRegisterRxBus(true);

        return rootView;
    }

    private void inflateViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_nfc_call, null);
        touchTagText = rootView.findViewById(R.id.nfc_touch_tag_tv);
        editLayout = rootView.findViewById(R.id.edit_layout);

        callNumberEdit = rootView.findViewById(R.id.call_number);
        headingCallTag = rootView.findViewById(R.id.heading_call_tag);
        headingCallTag.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        headingWhenTouch = rootView.findViewById(R.id.heading_when_touch);
        headingWhenTouch.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        headingTagName = rootView.findViewById(R.id.heading_tag_name);
        headingTagName.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        labelNameEdit = rootView.findViewById(R.id.edit_name_text);

        updateViewFillet();
        List<TextView> list = new ArrayList<>();
        list.add(labelNameEdit);
        FontSizeUtils.fixFontSize(getContext(), list, 6);

    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent normalEvent) {
        // Adds no handling of its own; the base decides what each event does.
        super.normalEvent(normalEvent);
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();

        BackgroundThemeUtils.setCardBackgroundDefault(editLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(touchTagText);
        // The number field gets its own card background on top of the two shared ones.
        BackgroundThemeUtils.setCardBackgroundDefault(callNumberEdit);
    }

    private void bindListeners() {
        callNumberEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 选择联系人
                Drawable drawable = callNumberEdit.getCompoundDrawables()[2];
                // Index 2 of getCompoundDrawables is the right-hand drawable; without one there is
                // nothing to hit-test, and the touch goes on to the field.
                if (drawable == null) {
                    return false;
                }
                // Only ACTION_UP counts, and only inside the icon's strip at the right edge: for
                // example, width 1000, paddingRight 40 and a 60-wide icon give a hit for any x
                // above 900.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // 判断点击是否落在可见的 drawableRight 区域
                if (event.getX() > callNumberEdit.getWidth() - callNumberEdit.getPaddingRight() - drawable
                        .getIntrinsicWidth()) {
                    // 检查是否有通讯录权限，若无，动态申请权限
                    if (!PermissionManager.hasContactsPermission(activity)) {
                        // Without contacts permission the picker does not open now; the request's
                        // result goes to onPermissionResult, which calls pickContact on a grant.
                        VHomeLog.logInfo("NfcCallFragment", "contactsGranted is not grants");
                        PermissionManager.requestContactsPermission(NfcCallFragment.this, 0);
                        return false;
                    } else {
                        // 选择联系人
                        pickContact();
                    }
                    // Every path returns false, so the field's own touch handling still runs.
                    return false;
                }
                return false;
            }
        });

        // 电话号码变化时同步生成标签名称
        callNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each number edit rewrites the label name, so a label typed by hand is replaced
                // whenever the number changes; this setText also fires the label watcher below.
                if (TextUtils.isEmpty(s.toString())) {
                    labelNameEdit.setText("");
                } else {
                    labelNameEdit.setText(getString(R.string.call_person_2, s.toString()));
                }
                // For any non-empty number the label was just filled, so this branch depends on
                // the number; for example, typing "5" sets the label from call_person_2 with "5",
                // and onLabelTextChanged then shows the bar, or marks it ready when autoSave is
                // off.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(labelNameEdit.getText().toString())) {
                    activity.hideBottomBar();
                } else {
                    NfcCallFragment.this.onLabelTextChanged(s);
                }
            }
        });

        labelNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 监听输入名称信息，如果输入电话，则展示按钮
                if (TextUtils.isEmpty(callNumberEdit.getText().toString()) || TextUtils.isEmpty(s.toString())) {
                    // Hides the bar when either field is empty; otherwise onLabelTextChanged
                    // decides from the label text.
                    activity.hideBottomBar();
                } else {
                    NfcCallFragment.this.onLabelTextChanged(s);
                }
            }
        });

        // Starts with the bar hidden; a watcher or refreshWriteState shows it once both fields
        // hold text.
        activity.hideBottomBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VHomeLog.logInfo("NfcCallFragment", "onActivityResult " + requestCode);
        // Only results for the pick request code that carry data are read.
        if (requestCode == pickRequestCode && data != null) {
            // 获得选择联系人的URI
            Uri uri = data.getData();
            // 查询联系人数据库
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            // The query reads the picked row's URI; if there is no row, neither field is filled,
            // and the cursor is handed to closeCursor in both cases.
            if (cursor != null && cursor.moveToFirst()) {
                // 获得DATA表中的电话号码
                String number = cursor.getString(cursor.getColumnIndex("data1"));
                // display_name supplies the contact's name for the generated label.
                String userName = cursor.getString(cursor.getColumnIndex("display_name"));
                VHomeLog.logInfo("NfcCallFragment", "userName = " + userName);
                // Setting the number fires its watcher, which writes a number-only label; the
                // label set next replaces it, so this order keeps the contact's name.
                callNumberEdit.setText(number);
                String cmdName = getString(R.string.call_person, number, userName);
                labelNameEdit.setText(cmdName);
                // Using the generated label as the baseline keeps changeName false unless the user
                // edits the label before writing.
                originalName = cmdName;
            }
            IoUtils.closeCursor(cursor);
        }
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        writeCallNumber();
    }

    private void writeCallNumber() {
        // Checked first: without call-phone permission it requests it and hides the bar, and a
        // grant reruns this method through onPermissionResult.
        if (!PermissionManager.hasCallPhonePermission(activity)) {
            PermissionManager.requestCallPhonePermission(this, 0);
            activity.hideBottomBar();
            return;
        }
        // An empty number gets a toast asking for a phone number, and nothing is written.
        if (TextUtils.isEmpty(callNumberEdit.getText().toString())) {
            VHomeLog.logInfo("NfcCallFragment", "call number is null");
            ToastUtils.showToast(activity, R.string.nfc_input_phone);
            activity.hideBottomBar();
            return;
        }
        // An empty label is only logged; no toast is shown.
        if (TextUtils.isEmpty(labelNameEdit.getText().toString())) {
            VHomeLog.logInfo("NfcCallFragment", " label desc number is null");
            activity.hideBottomBar();
            return;
        }

        String callNumber = callNumberEdit.getText().toString();
        // Example: the number 123456 gives params {"p":"123456"}, with the number inserted exactly
        // as typed.
        String param = "{\"p\":" + "\"" + callNumber + "\"" + "}";
        action.setSubAction(NfcCodes.code71[1]);
        action.setParams(param);
        NfcInfo nfcInfo = new NfcInfo();
        nfcInfo.setCmdDesc(activity.getString(R.string.call_number));
        nfcInfo.setCmdName(labelNameEdit.getText().toString());
        nfcInfo.setDateTime(System.currentTimeMillis());
        nfcInfo.setOpenId(AccountManager2.getInstance().getOpenId());
        NfcDataReport nfcDataReport = new NfcDataReport();
        nfcDataReport.setFrom(5);
        // The report carries the number as typed in its info field.
        nfcDataReport.setInfo(callNumber);
        // If no contact was picked, originalName keeps its starting empty value, so any non-empty
        // label counts as changed.
        nfcDataReport.setChangeName(!TextUtils.equals(originalName, nfcInfo.getCmdName()));
        nfcInfo.setDataReport(nfcDataReport);
        activity.writeNfcTag(action, nfcInfo);
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean isAlways) {
        super.onPermissionResult(permission, granted, isAlways);
        // A call-phone grant retries the write; a denial shows the settings dialog only when
        // isAlways is false, and otherwise nothing is shown.
        if (PermissionManager.isCallPhonePermission(permission)) {
            VHomeLog.logVerbose("NfcCallFragment", "[onPermissionResult] storage granted " + granted);
            if (granted) {
                writeCallNumber();
            } else {
                if (!isAlways) {
                    showStoragePermissionDialog(permission);
                }
            }
        } else if (PermissionManager.isContactsPermission(permission)) {
            // A contacts grant opens the picker straight away, completing the tap that asked for
            // permission.
            if (granted) {
                pickContact();
            } else {
                if (!isAlways) {
                    showContactsPermissionDialog(permission);
                }
            }
        }
    }

    private void showStoragePermissionDialog(String permissionName) {
        // Any earlier dialog still showing is cancelled before a new one is created.
        dismissDialog(storageDialog);
        storageDialog = DialogHelper2.createPermissionDialog(activity, permissionName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The first listener cancels the dialog, reports and opens the app's settings
                // page; the second only cancels and reports.
                dismissDialog(storageDialog);
                DataReportHelper.reportPermissionSettingClick(10, 2);
                IntentUtils2.gotoAppDetailSettings(activity);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog(storageDialog);
                DataReportHelper.reportPermissionSettingClick(10, 1);
            }
        });
    }

    private void dismissDialog(Dialog dialog) {
        // A null dialog or one not showing is left alone, so calling this before any dialog exists
        // does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private void showContactsPermissionDialog(String permissionName) {
        dismissDialog(contactsDialog);
        // Same shape as the call-phone dialog, with its own report codes.
        contactsDialog = DialogHelper2.createPermissionDialog(activity, permissionName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataReportHelper.reportPermissionSettingClick(1, 2);
                dismissDialog(contactsDialog);
                IntentUtils2.gotoAppDetailSettings(activity);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataReportHelper.reportPermissionSettingClick(1, 1);
                dismissDialog(contactsDialog);
            }
        });
    }

    private void pickContact() {
        // The picker is limited to phone-number rows, so the returned URI points at a row that has
        // a number column.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    public void refreshWriteState() {
        // onLabelTextChanged may show the bar from the label alone; the check below then hides it
        // if either field is empty, so a label "Call" with an empty number ends hidden.
        onLabelTextChanged(labelNameEdit.getText());
        if (TextUtils.isEmpty(labelNameEdit.getText().toString()) || TextUtils.isEmpty(callNumberEdit.getText().toString())) {
            activity.hideBottomBar();
        } else {
            activity.showBottomBar();
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.touch_call;
    }
}
