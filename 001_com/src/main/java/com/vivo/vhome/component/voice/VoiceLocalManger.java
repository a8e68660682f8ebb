/*
 * Receives voice command JSON strings from the voice SDK once init registers this object as the
 * command handler, and routes each one by its top-level intent field. Scene-control commands run a
 * scene through SceneManager and report how long it took. The two screen-cast intents parse nested
 * JSON down to a TV's p2p MAC and start casting through ScreenCastManager. Whenever a step fails,
 * or the push SDK helper lacks new-SDK support, they fall back to IntentUtils2.gotoUpnpServer with
 * a spoken prompt. Every other intent is forwarded as a device command to a quick app plugin
 * through QuickAppServer. Spoken replies go back through the static voiceCallback methods, which
 * build a JSON reply and hand it to the registered CommandSink.
 */
package com.vivo.vhome.component.voice;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vivo.aivoice.sdk.CommandHandler;
import com.vivo.aivoice.sdk.CommandRegistry;
import com.vivo.aivoice.sdk.CommandSink;
import com.vivo.push.PushSdkHelper;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.QuickAppServer;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.controller.ScreenCastManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音处理
 **/
public class VoiceLocalManger extends ContextWrapper implements CommandHandler {
    private static final String TAG = "VoiceLocalManger";

    /**
     * Same context handed to the ContextWrapper superclass, so mContext.getString and the
     * wrapper's own getString resolve the same resources.
     */
    private Context mContext;
    /**
     * Top-level intent values that handleVoiceAppCommand routes on with TextUtils.equals; a
     * missing or unknown intent matches none of them and goes to controlQuickAPP.
     */
    private static final String VOICE_INTENT_SCENE_CONTROL = "iot.scene_control";
    /**
     * Matched twice: as a top-level intent for the single-device path, and as the payload
     * sub-intent inside a select-list command.
     */
    private static final String VOICE_TCL_CASTSCREEN = "iot.tcl_television_castscreen";
    private static final String CLIENT_SELECT_LIST = "client.select_list";
    /**
     * Set for each command that parses, just before routing, and read in the scene callback to
     * report the elapsed milliseconds.
     */
    private long mVoiceExecuteTime;

    public VoiceLocalManger(Context base) {
        super(base);
        this.mContext = base;
    }

    /**
     * 注册语音指令处理
     */
    public void init() {
        // Until this runs, the SDK has no reference to this instance, so handleCommand is never
        // reached.
        CommandRegistry.setCommandHandler(this);
    }

    /**
     * 处理app控制指令
     */
    @Override
    public void handleCommand(String command) {
        VHomeLog.logInfo(TAG, "handleCommand = " + command);
        // Parsing and routing run synchronously on the caller's thread; the scene and quick app
        // paths reply later from their callbacks.
        handleVoiceAppCommand(command);
    }

    /**
     * Parses the command once into ParentsVoiceControlBean just to read its intent, then the
     * chosen branch parses the same string again into the type it needs. Malformed JSON, or a null
     * result such as Gson returns for an empty string, speaks failed_to_execute and stops before
     * any routing.
     */
    private void handleVoiceAppCommand(String command) {
        ParentsVoiceControlBean parentsVoiceControlBean = null;
        try {
            Gson gson = new Gson();
            parentsVoiceControlBean = gson.fromJson(command, ParentsVoiceControlBean.class);
        } catch (JsonSyntaxException e) {
            String string = mContext.getString(R.string.failed_to_execute);
            voiceCallback(string);
            VHomeLog.logDebug(TAG, "ParentsVoiceControlBean JsonSyntaxException = " + e);
            return;
        } catch (IllegalStateException e) {
            String string = mContext.getString(R.string.failed_to_execute);
            voiceCallback(string);
            VHomeLog.logDebug(TAG, "ParentsVoiceControlBean IllegalStateException = " + e);
            return;
        }

        if (parentsVoiceControlBean == null) {
            String string = mContext.getString(R.string.failed_to_execute);
            voiceCallback(string);
            VHomeLog.logDebug(TAG, "parentsVoiceControlBean = null");
            return;
        }

        String intent = parentsVoiceControlBean.getIntent();
        // Taken before routing, so the reported scene duration covers lookup and execution inside
        // SceneManager.
        mVoiceExecuteTime = System.currentTimeMillis();
        if (TextUtils.equals(intent, VOICE_INTENT_SCENE_CONTROL)) {
            Gson gson = new Gson();
            // The string already parsed once above, so it is well-formed JSON here; only the
            // target type differs.
            LocalVoiceBean localVoiceBean = gson.fromJson(command, LocalVoiceBean.class);
            VHomeLog.logDebug(TAG, "[handleVoiceAppCommand], s = " + command);
            controlScene(localVoiceBean);
        } else if (TextUtils.equals(intent, VOICE_TCL_CASTSCREEN)) {
            VHomeLog.logDebug(TAG, "VOICE_TCL_CASTSCREEN]");
            // Without new-SDK support, casting by MAC is not attempted. The UPnP server screen
            // opens, choose_right_tv is spoken with needDisplay false, and exposure is reported
            // with the arguments (2, 1) used throughout this class.
            if (!PushSdkHelper.getInstance().isNewSdkSupported(mContext)) {
                IntentUtils2.gotoUpnpServer(mContext);
                DataReportHelper.reportTclScreenCastExposure(2, 1);
                voiceCallback(mContext.getString(R.string.choose_right_tv), false);
                return;
            }
            dealWithSingleDeviceTclScreen(command);
        } else if (TextUtils.equals(intent, CLIENT_SELECT_LIST)) {
            // Same support gate as the single-device path, applied before the select-list command
            // is parsed.
            if (!PushSdkHelper.getInstance().isNewSdkSupported(mContext)) {
                IntentUtils2.gotoUpnpServer(mContext);
                DataReportHelper.reportTclScreenCastExposure(2, 1);
                voiceCallback(mContext.getString(R.string.choose_right_tv), false);
                return;
            }
            dealWithMultipleDeviceTclScreen(command);
        } else {
            controlQuickAPP(command);
        }
    }

    /**
     * Returns null when the command does not parse, parses to null, or has no payload. The
     * caller runs the UPnP fallback in each of these cases.
     */
    private VoicePayload parseVoicePayload(String command) {
        VoiceControlBean voiceControlBean = null;
        try {
            Gson gson = new Gson();
            voiceControlBean = gson.fromJson(command, VoiceControlBean.class);
        } catch (JsonSyntaxException e) {
            VHomeLog.logDebug(TAG, "JsonSyntaxException = " + e);
            return null;
        }

        if (voiceControlBean == null) {
            VHomeLog.logDebug(TAG, "VoiceControlBean = null");
            return null;
        }

        VoicePayload payload = voiceControlBean.getPayload();
        return payload;
    }

    /**
     * Expects payload.command_data to be JSON text for an array of rooms, and casts to the first
     * device of the first room. For example, command_data [{"device_list":[A,B]}] picks A. Each
     * failed step, whether a missing payload, empty or malformed command_data, no rooms or no
     * devices, runs the same fallback: open the UPnP server screen, speak choose_right_tv, report
     * exposure, log and return.
     */
    private void dealWithSingleDeviceTclScreen(String command) {

        VoicePayload payload = parseVoicePayload(command);
        if (payload == null) {
            IntentUtils2.gotoUpnpServer(mContext);
            String speakText = mContext.getString(R.string.choose_right_tv);
            voiceCallback(speakText, false);
            DataReportHelper.reportTclScreenCastExposure(2, 1);
            VHomeLog.logDebug(TAG, "parentsVoiceControlBean = null");
            return;
        }

        String commandData = payload.getCommand_data();
        if (TextUtils.isEmpty(commandData)) {
            IntentUtils2.gotoUpnpServer(mContext);
            String speakText = mContext.getString(R.string.choose_right_tv);
            voiceCallback(speakText, false);
            DataReportHelper.reportTclScreenCastExposure(2, 1);
            VHomeLog.logDebug(TAG, "commandData isEmpty");
            return;
        }

        List<VoiceRoom> tvRoomList;
        try {
            Gson gson = new Gson();
            // command_data is a string holding JSON, so it is parsed a second time. The TypeToken
            // keeps the element type VoiceRoom, so Gson builds VoiceRoom objects rather than
            // generic maps.
            tvRoomList = gson.fromJson(commandData, new TypeToken<List<VoiceRoom>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            IntentUtils2.gotoUpnpServer(mContext);
            String speakText = mContext.getString(R.string.choose_right_tv);
            voiceCallback(speakText, false);
            DataReportHelper.reportTclScreenCastExposure(2, 1);
            VHomeLog.logDebug(TAG, "JsonSyntaxException = " + e);
            return;
        }

        if (tvRoomList == null || tvRoomList.size() < 1) {
            IntentUtils2.gotoUpnpServer(mContext);
            String speakText = mContext.getString(R.string.choose_right_tv);
            voiceCallback(speakText, false);
            DataReportHelper.reportTclScreenCastExposure(2, 1);
            VHomeLog.logDebug(TAG, "tvRoomList = null or size 0");
            return;
        }

        // Only the first room is consulted on this path; devices in later rooms are ignored.
        List<VoiceDeviceBean> deviceBeanList = tvRoomList.get(0).getDeviceList();
        if (deviceBeanList == null || deviceBeanList.size() < 1) {
            IntentUtils2.gotoUpnpServer(mContext);
            String speakText = mContext.getString(R.string.choose_right_tv);
            voiceCallback(speakText, false);
            DataReportHelper.reportTclScreenCastExposure(2, 1);
            VHomeLog.logDebug(TAG, "deviceBeanList = null or size 0");
            return;
        }

        VoiceDeviceBean voiceDeviceBean = deviceBeanList.get(0);
        screenWithMac(voiceDeviceBean);
    }

    /**
     * Picks one device by number from a list spread over rooms. payload.intent must equal the
     * screen-cast intent. payload.iot_command is JSON text parsed into VoiceIotCommandBean, whose
     * command data lists rooms and whose getAll() gives a 1-based position. Every failure uses the
     * UPnP fallback with choose_right_tv.
     */
    private void dealWithMultipleDeviceTclScreen(String command) {
        VoicePayload payload = parseVoicePayload(command);
        if (payload == null) {
            IntentUtils2.gotoUpnpServer(mContext);
            String speakText = mContext.getString(R.string.choose_right_tv);
            voiceCallback(speakText, false);
            DataReportHelper.reportTclScreenCastExposure(2, 1);
            VHomeLog.logDebug(TAG, "parentsVoiceControlBean = null");
            return;
        }

        String subIntent = payload.getIntent();
        if (TextUtils.isEmpty(subIntent)) {
            IntentUtils2.gotoUpnpServer(mContext);
            String speakText = mContext.getString(R.string.choose_right_tv);
            voiceCallback(speakText, false);
            VHomeLog.logDebug(TAG, "subIntent isEmpty");
            return;
        }

        if (TextUtils.equals(subIntent, VOICE_TCL_CASTSCREEN)) {
            // Reported before iot_command is parsed, so the reply is counted even when a later
            // step falls back.
            DataReportHelper.reportTclScreenCastReply(2);
            String iot_command = payload.getIot_command();
            if (TextUtils.isEmpty(iot_command)) {
                IntentUtils2.gotoUpnpServer(mContext);
                String speakText = mContext.getString(R.string.choose_right_tv);
                voiceCallback(speakText, false);
                DataReportHelper.reportTclScreenCastExposure(2, 1);
                VHomeLog.logDebug(TAG, "iot_command isEmpty");
                return;
            }

            VoiceIotCommandBean iotCommandBean;
            try {
                Gson gson = new Gson();
                // A second level of parsing: iot_command is JSON text nested inside the
                // already-parsed payload.
                iotCommandBean = gson.fromJson(iot_command, VoiceIotCommandBean.class);
            } catch (JsonSyntaxException e) {
                IntentUtils2.gotoUpnpServer(mContext);
                String speakText = mContext.getString(R.string.choose_right_tv);
                voiceCallback(speakText, false);
                DataReportHelper.reportTclScreenCastExposure(2, 1);
                VHomeLog.logDebug(TAG, "JsonSyntaxException = " + e);
                return;
            }

            if (iotCommandBean == null) {
                IntentUtils2.gotoUpnpServer(mContext);
                String speakText = mContext.getString(R.string.choose_right_tv);
                voiceCallback(speakText, false);
                DataReportHelper.reportTclScreenCastExposure(2, 1);
                VHomeLog.logDebug(TAG, "commandBean = null");
                return;
            }

            List<VoiceRoom> roomList = iotCommandBean.getCommandData();
            if (roomList == null || roomList.size() < 1) {
                IntentUtils2.gotoUpnpServer(mContext);
                String speakText = mContext.getString(R.string.choose_right_tv);
                voiceCallback(speakText, false);
                DataReportHelper.reportTclScreenCastExposure(2, 1);
                VHomeLog.logDebug(TAG, "roomList = null or size 0");
                return;
            }

            // Devices from all rooms are flattened in room order, skipping null rooms and empty
            // lists, so the position counts across rooms. For example, rooms with 2 and 3 devices
            // give 5 entries, and position 4 is the second device of the second room.
            List<VoiceDeviceBean> deviceList = new ArrayList<>();
            for (int i = 0; i < roomList.size(); i++) {
                VoiceRoom voiceRoom = roomList.get(i);
                if (voiceRoom != null) {
                    List<VoiceDeviceBean> tmpDeviceList = voiceRoom.getDeviceList();
                    if (tmpDeviceList != null && tmpDeviceList.size() > 0) {
                        deviceList.addAll(tmpDeviceList);
                    }
                }
            }

            // Positions start at 1, so 0 or a negative value falls back here.
            int selectNum = iotCommandBean.getAll();
            if (selectNum < 1) {
                IntentUtils2.gotoUpnpServer(mContext);
                String speakText = mContext.getString(R.string.choose_right_tv);
                voiceCallback(speakText, false);
                DataReportHelper.reportTclScreenCastExposure(2, 1);
                VHomeLog.logDebug(TAG, "selectNum < 1");
                return;
            }

            // Rejects positions past the end: with 5 devices, selectNum 6 gives 5 >= 5 and falls
            // back. With the check above, only 1 to size reaches get().
            if ((selectNum - 1) >= deviceList.size()) {
                IntentUtils2.gotoUpnpServer(mContext);
                String speakText = mContext.getString(R.string.choose_right_tv);
                voiceCallback(speakText, false);
                DataReportHelper.reportTclScreenCastExposure(2, 1);
                VHomeLog.logDebug(TAG, "(selectNum - 1) > deviceList.size()");
                return;
            }

            VoiceDeviceBean selectDevice = deviceList.get(selectNum - 1);
            // A JSON null inside a device_list becomes a null element in the flattened list, so
            // the chosen entry can still be null.
            if (selectDevice == null) {
                IntentUtils2.gotoUpnpServer(mContext);
                String speakText = mContext.getString(R.string.choose_right_tv);
                voiceCallback(speakText, false);
                DataReportHelper.reportTclScreenCastExposure(2, 1);
                VHomeLog.logDebug(TAG, "selectDevice == null");
                return;
            }

            VHomeLog.logDebug(TAG, "screenWithMac(selectDevice)");
            screenWithMac(selectDevice);
        }
    }

    /**
     * The device bean carries deviceSetting as JSON text, which is parsed into TvDeviceSeting;
     * only its p2p MAC is used. An empty, malformed or null value, or an empty MAC, runs the same
     * UPnP fallback as the callers. On success no voice reply is sent from here, and casting
     * continues in ScreenCastManager.
     */
    private void screenWithMac(VoiceDeviceBean voiceDeviceBean) {
        String deviceSetting = voiceDeviceBean.getDeviceSetting();
        if (TextUtils.isEmpty(deviceSetting)) {
            IntentUtils2.gotoUpnpServer(mContext);
            String speakText = mContext.getString(R.string.choose_right_tv);
            voiceCallback(speakText, false);
            DataReportHelper.reportTclScreenCastExposure(2, 1);
            VHomeLog.logDebug(TAG, "deviceSetting isEmpty");
            return;
        }

        TvDeviceSeting tvDeviceSeting;
        try {
            Gson gson = new Gson();
            tvDeviceSeting = gson.fromJson(deviceSetting, TvDeviceSeting.class);
        } catch (JsonSyntaxException e) {
            IntentUtils2.gotoUpnpServer(mContext);
            String speakText = mContext.getString(R.string.choose_right_tv);
            voiceCallback(speakText, false);
            DataReportHelper.reportTclScreenCastExposure(2, 1);
            VHomeLog.logDebug(TAG, "JsonSyntaxException = " + e);
            return;
        }

        if (tvDeviceSeting == null) {
            IntentUtils2.gotoUpnpServer(mContext);
            String speakText = mContext.getString(R.string.choose_right_tv);
            voiceCallback(speakText, false);
            DataReportHelper.reportTclScreenCastExposure(2, 1);
            VHomeLog.logDebug(TAG, "tvDeviceSeting = null");
            return;
        }

        String p2pMac = tvDeviceSeting.getP2pMac();
        if (TextUtils.isEmpty(p2pMac)) {
            IntentUtils2.gotoUpnpServer(mContext);
            String speakText = mContext.getString(R.string.choose_right_tv);
            voiceCallback(speakText, false);
            DataReportHelper.reportTclScreenCastExposure(2, 1);
            VHomeLog.logDebug(TAG, "p2pMac isEmpty");
            return;
        }

        VHomeLog.logDebug(TAG, "startScreenWithP2PMac p2pMac: " + p2pMac);
        ScreenCastManager.getInstance(mContext).startScreenWithP2PMac(p2pMac);
    }

    /***
     * 执行语音指定的场景
     */
    private void controlScene(LocalVoiceBean localVoiceBean) {
        // Only the scene id from the payload is used. The result arrives through the callback,
        // which speaks a success or failure string and then reports the outcome.
        LocalVoiceBean.AiPayload aiPayload = localVoiceBean.getPayload();
        SceneManager.getInstance().executeScene(aiPayload.getIotId(),
                new SceneManager.ResultCallback() {
                    @Override
                    public void onResponse(boolean success, String msg) {
                        VHomeLog.logVerbose(TAG, msg);
                        if (success) {
                            voiceCallback(getString(R.string.local_voice_scene_success));
                        } else {
                            voiceCallback(getString(R.string.local_voice_scene_fail));
                        }
                        // msg is read as a JSON array and the first element's msg field becomes
                        // the reported error code. Example: [{"msg":"x"}] reports x. If msg is not
                        // an array, or the first element lacks an object with a msg field, the
                        // JSONException is logged and the raw msg is reported instead.
                        String errorCode = msg;
                        try {
                            JSONArray jsonArray = new JSONArray(errorCode);
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                errorCode = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            VHomeLog.logErrorWithThrowable(TAG, "[executeScene], e = ", e);
                        }
                        // Elapsed time is measured from mVoiceExecuteTime, set when the command
                        // was routed.
                        DataReportHelper.reportLocalVoice(1,
                                System.currentTimeMillis() - mVoiceExecuteTime, success, errorCode);
                    }
                }
        );
    }

    /**
     * 语音控制quick app
     */
    private void controlQuickAPP(String command) {
        // Re-parses the command as LocalVoiceBean and uses only the first command-data entry.
        // getAll() is a 1-based device choice, with 0 meaning the first device: all=3 gives index
        // 2, and all=0 gives index 0.
        Gson gson = new Gson();
        LocalVoiceBean localVoiceBean = gson.fromJson(command, LocalVoiceBean.class);
        LocalVoiceBean.Iot_command iot_command = localVoiceBean.getPayload().getIotCommand();
        LocalVoiceBean.Command_data command_data = iot_command.getCommandData().get(0);
        int index = 0;
        int all = iot_command.getAll();
        if (iot_command.getAll() != 0) {
            index = all - 1;
        }
        // An index at or past the device count speaks local_voice_control_fail and stops. For
        // example, all=4 with 3 devices gives index 3 and fails.
        if (index >= command_data.getDeviceList().size()) {
            VHomeLog.logDebug(TAG, "[controlQuickAPP] index out of range");
            voiceCallback(getString(R.string.local_voice_control_fail));
            return;
        }
        LocalVoiceBean.AgentDevice device = command_data.getDeviceList().get(index);
        // When the agent sends no properties, generateProperties builds them from the device's
        // individual fields and stores them on the bean before it is serialized below.
        if (device.getProperties() == null || device.getProperties().size() == 0) {
            generateProperties(device);
        }
        // The numeric device id is turned into a string for the local database lookup. An unknown
        // device returns here without any voice reply.
        DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(String.valueOf(device.getDeviceId()));
        if (deviceInfo == null) {
            VHomeLog.logDebug(TAG, "[controlQuickAPP] deviceInfo null");
            return;
        }
        // The plugin is chosen by the device's manufacturer id; its SDK package name addresses the
        // quick app below.
        PluginInfo pluginInfo = PluginInfoManager.getInstance().getPluginInfo(deviceInfo.getManufacturerId());
        device.setCpDeviceId(deviceInfo.getCpDeviceId());

        // The message carries action VoiceHandler.receiver and data holding the properties map
        // serialized by Gson as a string, not a nested object, for example the text
        // {"power":"on"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "VoiceHandler.receiver");
            jsonObject.put("data", gson.toJson(device.getProperties()));
        } catch (JSONException e) {
            VHomeLog.logErrorWithTag(TAG, "[sendAppNotifyToPlugin], e = " + e);
        }
        // Results come back through the IVOptCallback binder stub. Success speaks the msg returned
        // by the plugin as is, while error and timeout speak fixed local strings.
        QuickAppServer.quickAppInput(TAG, jsonObject.toString(),
                pluginInfo.getSdkPackageName(), new IVOptCallback.Stub() {
                    @Override
                    public void onSccuess(int operateType, String msg) throws RemoteException {
                        VHomeLog.logInfo(TAG, "[sendAppNotifyToPlugin] onSccuess");
                        voiceCallback(msg);
                    }

                    @Override
                    public void onError(int operateType, String msg) throws RemoteException {
                        VHomeLog.logErrorWithTag(TAG, "[sendAppNotifyToPlugin] onError, code = " + operateType);
                        voiceCallback(getString(R.string.local_voice_control_fail));
                    }

                    @Override
                    public void onTimeout(int operateType, String msg) throws RemoteException {
                        VHomeLog.logInfo(TAG, "[sendAppNotifyToPlugin] onTimeout, code = " + operateType);
                        voiceCallback(getString(R.string.local_voice_control_timeout));
                    }
                });
    }

    /**
     * Adds only non-empty fields, under the keys power, swing, voice and swingDirection. With both
     * degree and property name, it adds name set to "v" plus degree, and name_v<degree> set to
     * value. Example: propertyName temp, degree 2, value 26 gives temp=v2 and temp_v2=26. With
     * only a name, it adds name set to value. A property name equal to an earlier key replaces
     * that entry.
     */
    private void generateProperties(LocalVoiceBean.AgentDevice agentDevice) {
        Map<String, Object> properties = new HashMap<>(1);
        if (!TextUtils.isEmpty(agentDevice.getOperation())) {
            properties.put("power", agentDevice.getOperation());
        }
        if (!TextUtils.isEmpty(agentDevice.getSwingOperation())) {
            properties.put("swing", agentDevice.getSwingOperation());
        }
        if (!TextUtils.isEmpty(agentDevice.getContent())) {
            properties.put("voice", agentDevice.getContent());
        }
        if (!TextUtils.isEmpty(agentDevice.getSwingDirection())) {
            properties.put("swingDirection", agentDevice.getSwingDirection());
        }
        if (!TextUtils.isEmpty(agentDevice.getDegree())
                && !TextUtils.isEmpty(agentDevice.getPropertyName())) {
            String degree = "v" + agentDevice.getDegree();
            properties.put(agentDevice.getPropertyName(), degree);
            properties.put(agentDevice.getPropertyName() + "_" + degree, agentDevice.getValue());
        } else if (!TextUtils.isEmpty(agentDevice.getPropertyName())) {
            properties.put(agentDevice.getPropertyName(), agentDevice.getValue());
        }
        agentDevice.setProperties(properties);
    }

    @Override
    public String getAppStatus(String voiceActionCommand) {
        // Returns null for every action command; no app status is reported to the SDK.
        return null;
    }

    /**
     * 语音回传
     */
    public static void voiceCallback(String statusString) {
        // Builds the reply envelope: res "success", an empty contents array, empty nlg and
        // usertitle, a payload object whose nlgtext is the status, and this app's package name.
        // res stays "success" for failure messages too, so the outcome is carried only by the
        // spoken text. A null status leaves no status key, and optString then gives an empty
        // nlgtext.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectStatus = new JSONObject();

            jsonObjectStatus.put("status", statusString);
            jsonObject.put("res", "success");

            JSONArray jsonArray = new JSONArray();
            JSONObject contents = new JSONObject();
            contents.put("nlgtext", jsonObjectStatus.optString("status"));
            jsonObject.put("contents", jsonArray);

            jsonObject.put("nlg", "");
            jsonObject.put("usertitle", "");
            jsonObject.put("payload", contents);
            // AppContextHolder.appContext must be set before any reply is built, since it is
            // dereferenced here.
            jsonObject.put("packageName", AppContextHolder.appContext.getApplicationContext().getPackageName());
            VHomeLog.logInfo(TAG, "jsonObject =" + jsonObject.toString());
            // No sink while the command service is not running; the reply is then dropped.
            CommandSink sink = CommandRegistry.getCommandSink();
            if (sink != null) {
                sink.dispatchCommand(jsonObject.toString());
            }
        } catch (JSONException e) {
            VHomeLog.logErrorWithTag(TAG, "[voiceCallback], e = " + e);
        }
    }


    /**
     * 语音回传
     */
    public static void voiceCallback(String statusString, boolean needDisplay) {
        // Builds the same envelope as the one-argument version, plus payload.needDisplay, which
        // holds the string "true" or "false" rather than a JSON boolean.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectStatus = new JSONObject();

            jsonObjectStatus.put("status", statusString);
            jsonObject.put("res", "success");

            JSONArray jsonArray = new JSONArray();
            JSONObject contents = new JSONObject();
            contents.put("nlgtext", jsonObjectStatus.optString("status"));
            if (needDisplay) {
                contents.put("needDisplay", "true");
            } else {
                contents.put("needDisplay", "false");
            }
            jsonObject.put("contents", jsonArray);

            jsonObject.put("nlg", "");
            jsonObject.put("usertitle", "");
            jsonObject.put("payload", contents);
            jsonObject.put("packageName", AppContextHolder.appContext.getApplicationContext().getPackageName());
            VHomeLog.logInfo(TAG, "jsonObject =" + jsonObject.toString());
            // No sink while the command service is not running; the reply is then dropped.
            CommandSink sink = CommandRegistry.getCommandSink();
            if (sink != null) {
                sink.dispatchCommand(jsonObject.toString());
            }
        } catch (JSONException e) {
            VHomeLog.logErrorWithTag(TAG, "[voiceCallback], e = " + e);
        }
    }
}
