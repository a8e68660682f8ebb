/*
 * Converts an NfcAction to and from NFC tag data and carries out the action that a read tag names.
 * Writing builds one NDEF record whose payload has a fixed layout: four id bytes (version, server
 * id, keyword, business), a length byte, then action, sub-action and params text. parseNfcAction
 * reads the same layout back. executeAction is the entry point on the read side: it checks the
 * header, then dispatches on the action code to voice-assistant commands, phone dialing, scene and
 * device lookups on the server, screen casting or album pages. Results go to DataReportHelper, and
 * open dialogs are kept in fields so release can dismiss them.
 */
package com.vivo.vhome.nfc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.agent.interact.VoiceSkillUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NfcDataCallbackEvent;
import com.vivo.vhome.component.voice.NfcVoiceHelper;
import com.vivo.vhome.component.voice.VoiceCallBack;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.nfc.command.NfcCodes;
import com.vivo.vhome.nfc.command.NfcTagUtils;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcCastScreenBean;
import com.vivo.vhome.nfc.model.NfcDataReport;
import com.vivo.vhome.nfc.model.NfcSceneWriteBean;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.SceneDeviceStateRes;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * NFC 协议
 */

public class NfcActionProtocol implements NfcProtocol {

    private final String logTag = "VHomeNfcProtocol";
    private NfcAction nfcAction;
    /**
     * Minimum voice skill version for actions 2 to 6. A lower installed version gets the upgrade
     * dialog instead of the command.
     */
    private final float minVoiceVersion = 1.8f;
    /**
     * Held in a field so that a repeated read replaces it cleanly, the click listeners can dismiss
     * it, and release can close it.
     */
    private Dialog upgradeDialog = null;
    /**
     * Created only for action 3 with sub-action 2 when the SIM is not ready. It is kept so that
     * its button and release can dismiss it.
     */
    private Dialog simErrorDialog;
    /**
     * Set only on the action-3 path and kept between executeAction calls. Other actions pass on
     * whatever an earlier action-3 run left here, which starts as empty.
     */
    private String mControlTips = "";

    /**
     * The action may be null. buildNdefMessage and executeAction check for that, and setNfcAction
     * can replace it later.
     */
    public NfcActionProtocol(NfcAction nfcAction) {
        this.nfcAction = nfcAction;
    }

    public NfcAction getNfcAction() {
        return nfcAction;
    }

    /**
     * Reports through the callback, with 0 and an empty message on success and -1 with a message
     * on failure. The callback is called without a null check, so it must be non-null.
     */
    @Override
    public void writeMessage(NdefMessage nd, Tag tag, NfcWriteCallback callback) {
        if (nd == null) {
            callback.onError(-1, "ndef Message  is null");
            return;
        }
        // The actual tag I/O is delegated to NfcTagUtils, and only its boolean result is passed
        // on.
        if (NfcTagUtils.writeMessageToTag(nd, tag)) {
            callback.onSuccess(0, "");
        } else {
            callback.onError(-1, "未知错误");
        }
    }

    /**
     * Returns null when no action is set or the payload is empty. A caller must handle null before
     * passing the result to writeMessage, which then reports -1.
     */
    @Override
    public NdefMessage buildNdefMessage() {
        if (nfcAction == null) {
            VHomeLog.logInfo(logTag, "mNfcAction is null");
            return null;
        }
        byte[] payload = buildPayload();
        if (payload == null || payload.length == 0) {
            VHomeLog.logInfo(logTag, "payload is null");
            return null;
        }
        // Wraps the payload in a single MIME-media record with a fixed type string and no id.
        NdefRecord ndefRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "vtouch".getBytes(Charset.forName("UTF-8")), null, payload);
        NdefMessage ndfMsg = new NdefMessage(ndefRecord);
        return ndfMsg;
    }

    /**
     * Decodes the layout that buildPayload writes into a fresh NfcAction and leaves this
     * instance's field unchanged. It returns null for null, empty or short input.
     */
    public NfcAction parseNfcAction(byte[] data) {
        if (data == null || data.length == 0) {
            VHomeLog.logInfo(logTag, "data is null ");
            return null;
        }
        try {
            // Input shorter than five bytes returns null. Any exception during decoding, such as
            // reading offsets 5 and 6 of a shorter array, is caught below and also yields null.
            if (data.length < 5) {
                VHomeLog.logInfo(logTag, " data length less than six");
                return null;
            }
            // The length byte is masked with 0xFF so that values 128 to 255 read as positive. A
            // tag written with 3 params bytes holds 5 here.
            int length = data[4] & 0xFF;
            NfcAction nfcAction = new NfcAction();

            // Offsets 0 to 3 hold the four id bytes, offset 4 the length, and offsets 5 and 6 the
            // action and sub-action.
            nfcAction.setVersion(data[0]);
            nfcAction.setServerId(data[1]);
            nfcAction.setKeyword(data[2]);
            nfcAction.setBusiness(data[3]);
            nfcAction.setAction(data[5]);
            nfcAction.setSubAction(data[6]);
            // A length of 2 covers only action and sub-action, so params exist only above that.
            // When present, they run from offset 7 to the end of the array and are not bounded by
            // the length byte.
            if (length > 2) {
                String params = new String(data, 7, data.length - 7, "utf-8");
                nfcAction.setParams(params);
            }

            return nfcAction;
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(logTag, "exception " + e);
            return null;
        }
    }

    /**
     * Runs the decoded action inside InnerJumpActivity. The action must have been set through the
     * constructor or setNfcAction, and for the listed guards the activity is finished.
     */
    public void executeAction(Activity activity) {
        if (nfcAction == null) {
            VHomeLog.logInfo(logTag, "exec mNfcAction is null");
            activity.finish();
            return;
        }
        VHomeLog.logInfo(logTag, "exec mNfcAction " + nfcAction);

        // Only InnerJumpActivity offers the scene, device and screen-cast methods used below, so
        // any other host is finished at once.
        if (!(activity instanceof InnerJumpActivity)) {
            activity.finish();
            return;
        }
        // Only version 0x10 with server id 0x01 is acted on. buildPayload copies these bytes
        // straight from the NfcAction, so actions written with other values are rejected here.
        if (nfcAction.getVersion() != 0x10 || nfcAction.getServerId() != 0x01) {
            VHomeLog.logInfo(logTag, " mVersion is not 0x10 or server id is not 0x01 ");
            activity.finish();
            return;
        }

        final InnerJumpActivity jumpActivity = (InnerJumpActivity) activity;
        // One report per read. Cases fill in from, type and info. The report is sent as a read
        // result either on an early failure or at the end, and some paths also attach it to the
        // activity or capture it for the execution result.
        NfcDataReport nfcDataReport = new NfcDataReport();

        // Actions 2 to 6 go through the voice assistant. The other codes are handled locally or
        // through server lookups.
        switch (nfcAction.getAction()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                // 语音
                float voiceSkillVersion = VoiceSkillUtils.VoiceSkillHelper.getVoiceSkillVersion(activity);
                // An outdated voice skill gets the upgrade dialog and no report. If the activity
                // is already finishing, the method just returns.
                if (voiceSkillVersion < minVoiceVersion) {
                    if (activity != null && !activity.isFinishing()) {
                        // Any earlier upgrade dialog is dismissed before the new one takes its
                        // place in the field, so release only ever needs to close this one.
                        DialogHelper2.dismissDialog(upgradeDialog);
                        upgradeDialog = DialogHelper2.createVoiceVersionDialog(activity,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Two settings packages are tried in separate try blocks,
                                        // so a failure to start the first still lets the second be
                                        // attempted. Failures are only logged.
                                        try {
                                            Intent j1 = new Intent();
                                            j1.setAction("vivo.intent.action.JOVI_SETTINGS");
                                            j1.addCategory(Intent.CATEGORY_DEFAULT);
                                            j1.setPackage("com.vivo.agent");
                                            activity.startActivity(j1);
                                        } catch (Exception e1) {
                                            VHomeLog.logDebugWithThrowable(logTag, "[showUpgradeVoiceVersionDialog], e1 = ", e1);
                                        }
                                        try {
                                            Intent j2 = new Intent();
                                            j2.setAction("vivo.intent.action.JOVI_SETTINGS");
                                            j2.addCategory(Intent.CATEGORY_DEFAULT);
                                            j2.setPackage("com.vivo.base.agent");
                                            activity.startActivity(j2);
                                        } catch (Exception e1) {
                                            VHomeLog.logDebugWithThrowable(logTag, "[showUpgradeVoiceVersionDialog], e2 = ", e1);
                                        }
                                        DialogHelper2.dismissDialog(upgradeDialog);
                                        activity.finish();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DialogHelper2.dismissDialog(upgradeDialog);
                                        activity.finish();
                                    }
                                });
                        // Dismissal by any route, including the buttons' own dismissDialog calls,
                        // also finishes the activity.
                        upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                activity.finish();
                            }
                        });
                    }
                    return;
                }
                // Sets the report type for actions 2, 5 and 6 before the per-action from code is
                // chosen below.
                setReportTypeByAction(nfcAction.getAction(), nfcDataReport);
                boolean controlStatus = false;
                if (nfcAction.getAction() == 5) {
                    nfcDataReport.setFrom(8);
                } else if (nfcAction.getAction() == 3) {
                    nfcDataReport.setFrom(10);
                    int subAction = nfcAction.getSubAction();
                    // Reads whether the sub-action is currently enabled. That state picks the tip
                    // text and is also passed to the voice helper.
                    controlStatus = NfcTagUtils.isSubActionEnabled(activity.getApplication(), nfcAction);
                    VHomeLog.logInfo(logTag, "nfc checked the controlStatus before init, the status is " + controlStatus);
                    String subActionName = NfcTagUtils.getSubActionName(activity.getApplication(), nfcAction);
                    TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

                    // Sub-action 2 is refused unless the SIM state is READY. The no-SIM dialog's
                    // button finishes the activity, and no read report is sent on this path.
                    if (nfcAction.getSubAction() == 2 && telManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                        simErrorDialog = DialogHelper2.createNoSimDialog(activity,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DialogHelper2.dismissDialog(simErrorDialog);
                                        activity.finish();
                                    }
                                });
                        return;
                    } else {
                        // An enabled sub-action gets the "close" tip and a disabled one the "open"
                        // tip. The same text goes into the report info and, through
                        // nfcControlTips, to the voice helper.
                        if (controlStatus) {
                            mControlTips = activity.getString(R.string.nfc_control_close, subActionName);
                        } else {
                            mControlTips = activity.getString(R.string.nfc_control_open, subActionName);
                        }
                        nfcDataReport.setInfo(mControlTips);
                        VHomeLog.logInfo(logTag, " Control subAction =" + subAction);
                    }
                } else if (nfcAction.getAction() == 2) {
                    // Action 2's params must encode to exactly 3 bytes, for example three
                    // single-byte characters. Empty params or any other length are reported as a
                    // failed read and the method returns.
                    String time = nfcAction.getParams();
                    nfcDataReport.setFrom(7);
                    if (TextUtils.isEmpty(time)) {
                        VHomeLog.logInfo(logTag, "time is null");
                        DataReportHelper.reportNfcLabelReadSuccess(nfcDataReport.getFrom(),nfcDataReport.getType(),nfcDataReport.getInfo(),false);
                        return;
                    }
                    byte[] timeBytes = time.getBytes();
                    if (timeBytes.length != 3) {
                        VHomeLog.logInfo(logTag, "params length is error");
                        DataReportHelper.reportNfcLabelReadSuccess(nfcDataReport.getFrom(),nfcDataReport.getType(),nfcDataReport.getInfo(),false);
                        return;
                    }
                    VHomeLog.logInfo(logTag, "params time[] 1 = " + timeBytes[0] + " ;2 = " + timeBytes[1] + " ;3 = " + timeBytes[2] );
                } else if (nfcAction.getAction() == 4) {
                    // A missing preference reads as true. dealNfcCallbackInfo sets it to false
                    // after a keyboost reply other than "success", and from then on such tags only
                    // finish the activity.
                    boolean keyBoostStatus = SharedPreferencesUtils.getBoolean3("prefs.key_keyboost_status", true);
                    if (!keyBoostStatus) {
                        activity.finish();
                        return;
                    }
                    nfcDataReport.setInfo(activity.getResources().getString(R.string.nfc_key_boost));
                    nfcDataReport.setFrom(9);
                } else {
                    // The remaining voice actions, 5 and 6, need a network connection. Offline
                    // reads show a toast and finish without a report.
                    if (!NetworkUtils2.isNetworkConnected()) {
                        ToastUtils.showToast(activity, R.string.network_error_tips);
                        activity.finish();
                        return;
                    }
                    nfcDataReport.setFrom(6);
                }

                // Values are copied before the callback is built, because mControlTips is a field
                // that a later executeAction may overwrite.
                String nfcControlTips = mControlTips;
                int reportType = nfcDataReport.getType();
                NfcAction currentAction = nfcAction;

                // The callback's nfcAction and jumpActivity parameters shadow the field and the
                // outer local, so both handlers act on the objects the voice helper hands back.
                // nfcDataReport is the captured local.
                VoiceCallBack nfcCallBack = new VoiceCallBack() {
                    @Override
                    public void onSuccess(String message, NfcAction nfcAction, int type, InnerJumpActivity jumpActivity, String tip) {
                        // A finishing or destroyed activity gets neither the execution report nor
                        // any UI work.
                        if (jumpActivity != null) {
                            if (jumpActivity.isFinishing() || jumpActivity.isDestroyed()) {
                                return;
                            }
                            reportExecResult(nfcDataReport, true);
                            dealNfcCallbackInfo(jumpActivity, nfcAction.getAction(), message, type, tip);
                        }
                    }

                    @Override
                    public void onError(int code, String message, NfcAction nfcAction, InnerJumpActivity jumpActivity) {
                        // A cancelled double check shows no failure, but it is still reported as a
                        // failed execution and the activity is finished.
                        if (!message.equals("double check choice cancel")) {
                            // Actions 5 and 6 publish a failure event on RxBus with code 4199 and
                            // the report type. Other voice actions open the read-label page with a
                            // failure note.
                            if (nfcAction.getAction() == 5 || nfcAction.getAction() == 6) {
                                RxBus.getInstance().post(new NfcDataCallbackEvent(4199,
                                        "The request get result failure", nfcDataReport.getType()));
                            }else{
                                IntentUtils2.gotoNfcReadLabel(jumpActivity, nfcAction,"The request callback failure");
                            }
                        }
                        reportExecResult(nfcDataReport, false);
                        if (jumpActivity != null) {
                            jumpActivity.finish();
                        }
                    }
                };
                // Hands the voice flow to NfcVoiceHelper. executeAction then goes on to the
                // read-success report while the outcome arrives later through nfcCallBack.
                NfcVoiceHelper.initInteractorAndExecNfcAction(controlStatus, jumpActivity, nfcControlTips, reportType, currentAction, nfcCallBack);
            }
            break;
            case 7: {
                VHomeLog.logInfo(logTag, "call Phone");
                // Without the call permission, it requests it with request code 0 and returns with
                // no report.
                if (!PermissionManager.hasCallPhonePermission(activity.getApplicationContext())) {
                    PermissionManager.requestCallPhonePermission(activity, 0);
                    return;
                }
                nfcDataReport.setFrom(5);
                // ACTION_DIAL opens the dialer with the number filled in. The user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                String phonenum = NfcTagUtils.parsePayload(nfcAction.getParams());
                nfcDataReport.setInfo(phonenum);
                intent.setData(Uri.parse("tel:" + phonenum));
                activity.startActivity(intent);
                activity.finish();
            }
            break;
            // Scene tags carry JSON params. Type 3 is set first so that the failure reports below
            // carry it.
            case 8: {
                nfcDataReport.setFrom(3);
                nfcDataReport.setType(3);
                final String sceneJson = nfcAction.getParams();
                VHomeLog.logInfo(logTag, "nfc sceneJson:" + sceneJson);
                if (TextUtils.isEmpty(sceneJson)) {
                    jumpActivity.finishSelf();
                    DataReportHelper.reportNfcLabelReadSuccess(nfcDataReport.getFrom(),nfcDataReport.getType(),nfcDataReport.getInfo(),false);
                    return;
                }
                // Offline reads show a toast and finish without any report.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_error_tips);
                    jumpActivity.finishSelf();
                    return;
                }

                NfcSceneWriteBean nfcSceneWriteBean;
                // Malformed JSON throws JsonSyntaxException, which ends the read as a failure
                // instead of crashing. A null result is handled right after.
                try {
                    // 防止解析过程中出现异常
                    nfcSceneWriteBean = new Gson().fromJson(sceneJson, NfcSceneWriteBean.class);
                } catch (JsonSyntaxException e) {
                    VHomeLog.logDebug(logTag, "nfc TYPE_SCENE JsonSyntaxException:" + e);
                    jumpActivity.finishSelf();
                    DataReportHelper.reportNfcLabelReadSuccess(nfcDataReport.getFrom(),nfcDataReport.getType(),nfcDataReport.getInfo(),false);
                    return;
                }
                if (nfcSceneWriteBean == null) {
                    jumpActivity.finishSelf();
                    DataReportHelper.reportNfcLabelReadSuccess(nfcDataReport.getFrom(),nfcDataReport.getType(),nfcDataReport.getInfo(),false);
                    return;
                }
                final long sceneId = nfcSceneWriteBean.getSceneId();
                nfcDataReport.setInfo(String.valueOf(sceneId));
                final String sceneName = nfcSceneWriteBean.getSceneName();
                // Asks the server for the scene's state, passing -1 in place of a device id. The
                // reply arrives in onResponse.
                RequestHelper.getSceneOrDeviceState(-1, sceneId, new RequestHelper.ResultCallback() {
                    @Override
                    public void onResponse(int code, Object o) {
                        // Only a 200 reply reads the body. 408, 500 and other codes each show
                        // their own toast and are then finished by the check below.
                        if (code == 200) {
                            if (o == null) {
                                jumpActivity.finishSelf();
                                return;
                            }
                            SceneDeviceStateRes sceneDeviceStateRes = (SceneDeviceStateRes) o;
                            if (sceneDeviceStateRes == null) {
                                jumpActivity.finishSelf();
                                return;
                            }
                            // 1 attaches the report and triggers the scene. 2 shows the
                            // deleted-scene page, 3 shows the no-such-scene page, and any other
                            // value just finishes. The report is attached only in case 1.
                            switch (sceneDeviceStateRes.getData()) {
                                case 1:
                                    jumpActivity.setDataReport(nfcDataReport);
                                    jumpActivity.triggerNfcScene(sceneId, sceneName);
                                    break;
                                case 2:
                                    jumpActivity.deviceOrSceneHaveButDelete(jumpActivity.getString(R.string.nfc_scene_have_delete), R.drawable.icon_nfc_no_device);
                                    break;
                                case 3:
                                    jumpActivity.deviceOrSceneNeverHave(jumpActivity.getString(R.string.nfc_no_right_scene), R.drawable.icon_nfc_no_device);
                                    break;
                                default:
                                    jumpActivity.finishSelf();
                            }
                        } else if (code == 408) {
                            ToastUtils.showToast(R.string.request_time_out);
                        } else if (code == 500) {
                            ToastUtils.showToast(R.string.net_err);
                        } else {
                            ToastUtils.showToast(R.string.other_err);
                        }
                        if (code != 200) {
                            jumpActivity.finishSelf();
                        }
                    }
                });
            }
            break;
            // Device tags carry the device uid as params. It is used both as a number for the
            // server query and as the original string for the local lookup.
            case 1: {
                nfcDataReport.setFrom(2);
                String deviceId = nfcAction.getParams();
                // The report type is 1 when the sub-action equals NfcCodes.code11[1] and 2
                // otherwise. openDeviceByUid makes the same comparison to choose what to do.
                if (nfcAction.getSubAction() == NfcCodes.code11[1]) {
                    nfcDataReport.setType(1);
                } else {
                    nfcDataReport.setType(2);
                }
                nfcDataReport.setInfo(deviceId);
                if (TextUtils.isEmpty(deviceId)) {
                    VHomeLog.logInfo(logTag, " deviceId is null");
                    activity.finish();
                    DataReportHelper.reportNfcLabelReadSuccess(nfcDataReport.getFrom(), nfcDataReport.getType(), nfcDataReport.getInfo(), false);
                    return;
                } else {
                    // Offline reads show a toast and finish without any report.
                    if (!NetworkUtils2.isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_error_tips);
                        jumpActivity.finishSelf();
                        return;
                    }
                    long deviceIdValue;
                    try {
                        deviceIdValue = Long.valueOf(deviceId);
                    } catch (NumberFormatException e) {
                        VHomeLog.logInfo(logTag, " deviceId is not a number");
                        activity.finish();
                        DataReportHelper.reportNfcLabelReadSuccess(nfcDataReport.getFrom(), nfcDataReport.getType(), nfcDataReport.getInfo(), false);
                        return;
                    }
                    // A deviceId that is not a decimal number ends the read above; -1 as the scene
                    // id asks for the device state only.
                    RequestHelper.getSceneOrDeviceState(deviceIdValue, -1, new RequestHelper.ResultCallback() {
                        @Override
                        public void onResponse(int code, Object o) {
                            if (code == 200) {
                                if (o == null) {
                                    jumpActivity.finishSelf();
                                    return;
                                }
                                SceneDeviceStateRes sceneDeviceStateRes = (SceneDeviceStateRes) o;
                                if (sceneDeviceStateRes == null) {
                                    jumpActivity.finishSelf();
                                    return;
                                }
                                // Unlike the scene case, the report is attached before the switch,
                                // so every 200 reply with a body carries it.
                                jumpActivity.setDataReport(nfcDataReport);
                                // 1 opens the device by the original uid string. 2 and 3 show the
                                // deleted and no-such-device pages, and any other value finishes.
                                switch (sceneDeviceStateRes.getData()) {
                                    case 1:
                                        openDeviceByUid(jumpActivity, deviceId);
                                        break;
                                    case 2:
                                        jumpActivity.deviceOrSceneHaveButDelete(jumpActivity.getString(R.string.nfc_device_have_delete), R.drawable.icon_nfc_no_device);
                                        break;
                                    case 3:
                                        jumpActivity.deviceOrSceneNeverHave(jumpActivity.getString(R.string.nfc_no_right_device), R.drawable.icon_nfc_no_device);
                                        break;
                                    default:
                                        jumpActivity.finishSelf();
                                }
                            } else if (code == 408) {
                                ToastUtils.showToast(R.string.request_time_out);
                            } else if (code == 500) {
                                ToastUtils.showToast(R.string.net_err);
                            } else {
                                ToastUtils.showToast(R.string.other_err);
                            }
                            if (code != 200) {
                                jumpActivity.finishSelf();
                            }
                        }
                    });
                }
            }
            break;
            // Screen-cast tags carry JSON params. The report type is not set here.
            case 9: {
                nfcDataReport.setFrom(4);
                final String screenCastJson = nfcAction.getParams();
                VHomeLog.logInfo(logTag, "nfc screenJson:" + screenCastJson);

                // Empty params, malformed JSON and a null bean each finish with a failed read
                // report.
                if (TextUtils.isEmpty(screenCastJson)) {
                    jumpActivity.finishSelf();
                    DataReportHelper.reportNfcLabelReadSuccess(nfcDataReport.getFrom(),nfcDataReport.getType(),nfcDataReport.getInfo(),false);
                    return;
                }
                NfcCastScreenBean nfcSceneWriteBean;
                try {
                    // 防止解析过程中出现异常
                    nfcSceneWriteBean = new Gson().fromJson(screenCastJson, NfcCastScreenBean.class);
                } catch (JsonSyntaxException e) {
                    VHomeLog.logDebug(logTag, "nfc TYPE_SCREEN_CAST JsonSyntaxException:" + e);
                    jumpActivity.finishSelf();
                    DataReportHelper.reportNfcLabelReadSuccess(nfcDataReport.getFrom(),nfcDataReport.getType(),nfcDataReport.getInfo(),false);
                    return;
                }
                if (nfcSceneWriteBean == null) {
                    DataReportHelper.reportNfcLabelReadSuccess(nfcDataReport.getFrom(),nfcDataReport.getType(),nfcDataReport.getInfo(),false);
                    jumpActivity.finishSelf();
                    return;
                }
                // Attaches the report and hands the parsed bean to the activity, which carries out
                // the cast.
                jumpActivity.setDataReport(nfcDataReport);
                jumpActivity.triggerNfcScreenCase(nfcSceneWriteBean);
            }
            break;
            // On unsupported devices, album casting shows a toast and returns without a report.
            // Otherwise it opens the album cast page and finishes this activity.
            case 10:
                //相册推屏
                if (!NfcTagUtils.isAlbumSupported()) {
                    VHomeLog.logInfo(logTag, "ablum is not support ");
                    ToastUtils.showToast(R.string.album_not_support);
                    jumpActivity.finishSelf();
                    return;
                }
                nfcDataReport.setFrom(11);
                IntentUtils2.gotoPhotoAlbumScreenCast(jumpActivity);
                jumpActivity.finishSelf();
                break;
            // Needs both album support and a print activity. It then opens the read-label page
            // with an empty note and finishes.
            case 11:
                nfcDataReport.setFrom(12);
                if (!NfcTagUtils.isAlbumSupported()) {
                    VHomeLog.logInfo(logTag, "ablum is not support ");
                    ToastUtils.showToast(R.string.album_not_support);
                    jumpActivity.finishSelf();
                    return;
                }
                if (!NfcTagUtils.isPrintActivityExists()) {
                    VHomeLog.logInfo(logTag, "is not support print ");
                    ToastUtils.showToast(R.string.print_not_support);
                    jumpActivity.finishSelf();
                    return;
                }
                IntentUtils2.gotoNfcReadLabel(activity, nfcAction,"");
                jumpActivity.finishSelf();
                break;
            // Unknown action codes finish the activity, but they still reach the success report
            // below.
            default:
                jumpActivity.finishSelf();
                break;
        }
        // Reached by every case that breaks instead of returning. This includes the voice case,
        // whose execution is still pending, and unknown action codes.
        DataReportHelper.reportNfcLabelReadSuccess(nfcDataReport.getFrom(), nfcDataReport.getType(), nfcDataReport.getInfo(), true);
    }

    /**
     * Handles a voice success. Here code is the NFC action code, not a status, and type is the
     * report type captured in executeAction.
     */
    private void dealNfcCallbackInfo(InnerJumpActivity jumpActivity, int code, String message, int type, String nfcControlTips) {
        if (jumpActivity == null) {
            return;
        }
        // An empty message does nothing here, and the activity is left as it is.
        if (!TextUtils.isEmpty(message)) {
            VHomeLog.logInfo(logTag, "current NFC type ==" + code);
            // Actions 5 and 6 publish the message with code 4199 and the report type on RxBus,
            // then close the jump activity through the voice helper.
            if (code == 5 || code == 6) {
                RxBus.getInstance().post(new NfcDataCallbackEvent(4199, message, type));
                NfcVoiceHelper.finishInnerJumpActivity();
                VHomeLog.logInfo(logTag, "dealNfcCallbackInfo-finishInnerJumpActivity, " + code);
            } else if (code == 3 && !TextUtils.isEmpty(nfcControlTips)) {
                VHomeLog.logInfo(logTag, "NFC control switch callback message = " + message);
                jumpActivity.handlerCommandTips(nfcControlTips,jumpActivity);
            } else if (code == 4) {
                VHomeLog.logInfo(logTag, "NFC keyboost callback message = " + message);
                // Only the exact message "success" stores true and announces the result. Any other
                // message stores false, which makes later keyboost tags finish at once in
                // executeAction.
                if (TextUtils.equals(message, "success")) {
                    SharedPreferencesUtils.putBoolean3("prefs.key_keyboost_status", true);
                    RxBus.getInstance().post(new NfcDataCallbackEvent(4199, "nfc request keyboost success", 4));
                    ToastUtils.showToast(jumpActivity, jumpActivity.getResources().getString(R.string.key_status_best));
                } else {
                    SharedPreferencesUtils.putBoolean3("prefs.key_keyboost_status", false);
                }
                NfcVoiceHelper.finishInnerJumpActivity();
                VHomeLog.logInfo(logTag, "dealNfcCallbackInfo-finishInnerJumpActivity, NfcConstants.TYPE_KEYBOOST");
            } else {
                NfcVoiceHelper.finishInnerJumpActivity();
                VHomeLog.logInfo(logTag, "dealNfcCallbackInfo-finishInnerJumpActivity, action = " + code);
            }
        }
    }

    /**
     * Fills the report type from the action: for action 5, payload "0", "1" or "2" gives 9, 10 or
     * 11; for action 6 it gives 4, 5 or 6; action 2 gives 7. For example, action 6 with payload
     * "1" gives type 5. Other actions and other payloads leave the type unchanged.
     */
    private void setReportTypeByAction(int action, NfcDataReport nfcDataReport) {
        if (action == 5 || action == 6) {
            // The payload text comes from the field nfcAction, not from a parameter. So the field
            // must hold the action being reported.
            String payloadStr = NfcTagUtils.parsePayload(nfcAction.getParams());
            if (TextUtils.isEmpty(payloadStr)) {
                return;
            }
            if (action == 5) {
                switch (payloadStr) {
                    case "0":
                        nfcDataReport.setType(9);
                        break;
                    case "1":
                        nfcDataReport.setType(10);
                        break;
                    case "2":
                        nfcDataReport.setType(11);
                        break;
                    default:
                        break;
                }
            } else if (action == 6) {
                switch (payloadStr) {
                    case "0":
                        nfcDataReport.setType(4);
                        break;
                    case "1":
                        nfcDataReport.setType(5);
                        break;
                    case "2":
                        nfcDataReport.setType(6);
                        break;
                    default:
                        break;
                }
            }
        } else if (action == 2) {
            nfcDataReport.setType(7);
        }
    }

    /**
     * Replaces the action used by buildNdefMessage, executeAction and the helpers, so one instance
     * can be reused for another tag.
     */
    @Override
    public void setNfcAction(NfcAction nfcAction) {
        this.nfcAction = nfcAction;
    }

    /**
     * 组装payload
     *
     * @return byte[]
     */
    private byte[] buildPayload() {
        // Params length is measured in encoded bytes, not characters, because that is what is
        // written after the header.
        int paramsLength = 0;
        if (!TextUtils.isEmpty(nfcAction.getParams())) {
            paramsLength = nfcAction.getParams().getBytes().length;
        }
        // Five header bytes (four id bytes plus the length byte), two for action and sub-action,
        // then the params. For params "123" that is 3 bytes, so buffLength is 10.
        int buffLength = 5 + 2 + paramsLength;
        ByteBuffer buff = ByteBuffer.allocate(buffLength);
        buff.put(nfcAction.getVersion());
        buff.put(nfcAction.getServerId());
        buff.put(nfcAction.getKeyword());
        buff.put(nfcAction.getBusiness());
        // The length byte counts action, sub-action and params, so the example gives 2 + 3 = 5.
        // The cast keeps only the low 8 bits, so 254 params bytes would store 0, and
        // parseNfcAction would then read no params.
        buff.put((byte) (2 + paramsLength));
        buff.put((byte) nfcAction.getAction());
        buff.put((byte) nfcAction.getSubAction());
        if (!TextUtils.isEmpty(nfcAction.getParams())) {
            buff.put(nfcAction.getParams().getBytes());
        }
        // allocate sized the buffer exactly, so the backing array is completely filled and has no
        // trailing bytes.
        return buff.array();
    }

    /**
     * 跳转到相应模块
     *
     * @param deviceId
     */
    private void openDeviceByUid(final InnerJumpActivity jumpActivity, final String deviceId) {
        // Acts on a device that the server has confirmed exists. Its behaviour depends on the same
        // sub-action codes that set the report type in executeAction.
        if (jumpActivity == null || jumpActivity.isFinishing()) {
            return;
        }
        // The work is posted to the UI thread. The finishing check is repeated inside because the
        // activity may start finishing before the runnable runs.
        jumpActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (jumpActivity == null || jumpActivity.isFinishing()) {
                    return;
                }
                // The uid is stored on the activity and then used for the local database lookup,
                // which may return null.
                jumpActivity.mControlDeviceUid = deviceId;
                DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(jumpActivity.mControlDeviceUid);
                VHomeLog.logInfo(logTag, "NFC type device deviceInfo:" + deviceInfo);
                // The code11 sub-action needs a network connection and then controls the device
                // directly, passing deviceInfo even when it is null.
                if (nfcAction.getSubAction() == NfcCodes.code11[1]) {
                    if (!NetworkUtils2.isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_error_tips);
                        jumpActivity.finishSelf();
                        return;
                    }
                    jumpActivity.nfcControlDevice(deviceInfo);
                } else if (nfcAction.getSubAction() == NfcCodes.code12[1]) {
                    VHomeLog.logInfo(logTag, "go control deviceInfo");
                    if (deviceInfo == null) {
                        if (!NetworkUtils2.isNetworkConnected()) {
                            ToastUtils.showToast(R.string.network_error_tips);
                            jumpActivity.finishSelf();
                            return;
                        }
                        jumpActivity.loadControlDevice();
                    } else {
                        jumpActivity.mDeviceInfo = deviceInfo;
                        jumpActivity.gotoDeviceControl();
                    }
                }
            }
        });
    }

    /**
     * Dismisses only the dialogs that are currently showing, then closes the voice helper's
     * double-check dialog.
     */
    public void release() {
        if (simErrorDialog != null && simErrorDialog.isShowing()) {
            DialogHelper2.dismissDialog(simErrorDialog);
        }
        if (upgradeDialog != null && upgradeDialog.isShowing()){
            DialogHelper2.dismissDialog(upgradeDialog);
        }
        NfcVoiceHelper.closeDoubleCheckDialog();
    }

    /**
     * @param success true 成功 false 失败
     */
    private void reportExecResult(NfcDataReport reporter, boolean success) {
        // Called from the voice callbacks with the report captured in executeAction. A null report
        // is logged and skipped.
        if (reporter == null) {
            VHomeLog.logInfo(logTag, "reportNfcLabelExecResult-nfcDataReport is null");
            return;
        }
        // Sends the execution outcome with the report's from and type values and a fixed 0 as the
        // third argument.
        DataReportHelper.reportNfcLabelExecResult(reporter.getFrom(), reporter.getType(),
                0, success);
    }

}
