/*
 * Turns a parsed IoT scene item into one of three things: a reply, a device-selection card, or a
 * device-control HTTP request. Every outcome is reported through onResponse. generateCommand first
 * requires that the package in HttpUtils2.vhomePackage is installed and that the user is logged
 * in, then branches on the executable value. The reply text and type travel through the static
 * fields HttpUtils2.unsupportedMessage and HttpUtils2.count, so they must be set before onResponse
 * reads them. The devices and iot_command fields persist between calls: a command whose "all" is
 * -1 fills them and shows a list, and a later "client.select_list" call reads them to finish the
 * command.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.actor.sdk.ResponseEventUtil;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.util.HttpUtils2;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.RoomInfo2;
import com.vivo.agentsdk.util.SettingEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class IoTCommandBuilder extends CommandBuilder {
    private boolean needDisplay = true;
    /**
     * Entries of the most recent list card: one "room，device" string per device, plus a final
     * all-devices entry, so the length is deviceSum + 1. It stays null until a list has been
     * built.
     */
    private String[] devices;
    /**
     * Command JSON kept from the last non-selection call. A "client.select_list" call rewrites its
     * "all" field instead of taking a new command from the slot, so the order of calls matters.
     */
    private String iot_command = "";

    private String TAG = "IoTCommand";

    public IoTCommandBuilder(Context context) {
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem payload, String intent) {
        LogUtils2.logDebug(TAG, "handleActions : " + getClass().getPackage().getName());
        try {
            Map<String, String> slot = payload.getSlot();
            HttpUtils2.context = mContext;
            // Each early exit sets the message and count before calling onResponse, because
            // onResponse builds its display event from those static fields.
            if (!HttpUtils2.isPackageInstalled(mContext, HttpUtils2.vhomePackage)) {
                HttpUtils2.unsupportedMessage = "V家还没有安装，请安装后再试!";
                HttpUtils2.count = 1;
                onResponse("failure");
            } else {
                if (!SettingEngine.getInstance().isLogin()) {
                    HttpUtils2.unsupportedMessage = "登录Jovi物联，并添加设备后才能使用该功能哦";
                    HttpUtils2.count = 1;
                    onResponse("failure");
                } else {
                    Map<String, String> nlg = payload.getNlg();
                    // An executable of 2 reports the nlg text as a failure, and 1 asks the user
                    // the nlg text and reports success. Any other value goes on to the device
                    // command. A non-numeric value throws and ends in the outer catch with the
                    // default message.
                    int executable = Integer.parseInt(payload.getExecutable());
                    LogUtils2.logDebug(TAG, "executable: " + executable);
                    if (2 == executable) {
                        HttpUtils2.count = Integer.parseInt(nlg.get("type"));
                        HttpUtils2.unsupportedMessage = nlg.get("text");
                        onResponse("failure");
                    } else if (1 == executable) {
                        // Without nlg text nothing is asked, but success is still reported. This
                        // path calls EventDispatcher directly rather than onResponse, so no
                        // display event or data callback follows.
                        if (nlg.get("text") != null) {
                            HttpUtils2.unsupportedMessage = nlg.get("text");
                            HttpUtils2.count = Integer.parseInt(nlg.get("type"));
                            EventDispatcher.getInstance().requestAsk(HttpUtils2.unsupportedMessage);
                        }
                        EventDispatcher.getInstance().onRespone("success");
                    } else {
                        if ("client.select_list".equals(intent)) {
                            String listlen = slot.get("number");
                            int selectNumebr = Integer.parseInt(listlen);
                            // onItemClick fires only for a 1-based number inside the stored list,
                            // and that includes the trailing all-devices entry.
                            if (devices != null && devices.length >= selectNumebr && selectNumebr > 0) {
                                if (SettingEngine.getInstance().getDataCallback() != null) {
                                    SettingEngine.getInstance().getDataCallback().onItemClick(devices[selectNumebr - 1]);
                                }
                            }
                            // the last entry of the list stands for all devices
                            if (devices != null && devices.length == selectNumebr) {
                                selectNumebr = 0;
                            }
                            LogUtils2.logDebug(TAG, "iot_command: " + iot_command);
                            // If no earlier call stored a command, iot_command is empty, this
                            // constructor throws, and the outer catch reports failure.
                            JSONObject json = new JSONObject(iot_command);
                            json.put("all", selectNumebr);
                            iot_command = json.toString();
                        } else {
                            // Stored now so that a later success or failure display uses this nlg
                            // text and type.
                            HttpUtils2.count = Integer.parseInt(nlg.get("type"));
                            HttpUtils2.unsupportedMessage = nlg.get("text");
                            iot_command = slot.get("iot_command");
                        }

                        JSONObject json = new JSONObject(iot_command);
                        // An "all" of -1 builds a device list card, and any other value posts the
                        // command directly. A missing "all" key throws into the outer catch.
                        int isAllDevice = json.getInt("all");
                        if (-1 == isAllDevice) {
                            String command_data = slot.get("command_data");
                            JSONArray jsonArrayData = new JSONArray(command_data);

                            // command_data is a JSON array of rooms, each with a room_name and an
                            // optional device_list. A room without device_list gets an empty list.
                            List<RoomInfo2> roomInfoLists = new ArrayList<>();
                            for (int i = 0; i < jsonArrayData.length(); i++) {
                                JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);

                                RoomInfo2 roomInfo = new RoomInfo2();
                                roomInfo.setRoomName(jsonObjectData.optString("room_name"));
                                JSONArray deviceListData = jsonObjectData.optJSONArray("device_list");

                                List<JSONObject> deviceLists = new ArrayList<>();
                                if (deviceListData != null) {
                                    for (int deviceIndex = 0; deviceIndex < deviceListData.length(); deviceIndex++) {
                                        JSONObject jsonObjectDevice = deviceListData.getJSONObject(deviceIndex);
                                        deviceLists.add(jsonObjectDevice);
                                    }
                                }
                                roomInfo.setDeviceList(deviceLists);
                                LogUtils2.logDebug(TAG, "command_data: " + roomInfo);
                                roomInfoLists.add(roomInfo);
                            }

                            // Devices are counted first so the array can be sized exactly with one
                            // extra slot. Example: rooms with 2 and 1 devices give deviceSum 3 and
                            // a 4-entry array, where indices 0–2 hold devices and index 3 holds
                            // the all entry.
                            int deviceSum = 0;
                            for (RoomInfo2 roomInfo2 : roomInfoLists) {
                                deviceSum += roomInfo2.getDeviceList().size();
                            }
                            devices = new String[deviceSum + 1];
                            int index = 0;
                            for (RoomInfo2 roomInfo2 : roomInfoLists) {
                                String roomName = "";
                                List<JSONObject> deviceLists = roomInfo2.getDeviceList();
                                String name = roomInfo2.getRoomName();
                                roomName = name;
                                // An empty or missing room name is replaced by a fixed default
                                // room label.
                                if (TextUtils.isEmpty(name)) {
                                    roomName = "默认房间";
                                }
                                if (deviceLists != null) {
                                    for (JSONObject jsonObject : deviceLists) {
                                        String device = roomName + "，" + jsonObject.get("device_name");
                                        devices[index] = device;
                                        index++;
                                    }
                                }
                            }
                            devices[index] = "全部";
                            // listlen counts only real devices, not the trailing all-devices
                            // entry.
                            slot.put("listlen", "" + deviceSum);
                            slot.put("card_type", "11");
                            slot.put("app_pack", HttpUtils2.vhomePackage);

                            String intentJson = ResponseEventUtil.createResponseEvent("userinteraction", HttpUtils2.vhomePackage, intent,
                                    HttpUtils2.unsupportedMessage, 1, 3, devices, slot);

                            // The card is displayed here, and onResponse("userinteraction") then
                            // skips its own display step and only passes the result on.
                            EventDispatcher.getInstance().requestDisplay(intentJson);
                            onResponse("userinteraction");
                        } else {
                            String jsoncommand = iot_command;
                            // An empty command leaves nothing to post, so it fails with the
                            // default message.
                            if (!TextUtils.isEmpty(jsoncommand)) {
                                LogUtils2.logDebug(TAG, "jsoncommand: " + jsoncommand);
                                // Debug mode selects the test endpoint and otherwise the
                                // production one; the choice is stored statically on HttpUtils2.
                                if (SettingEngine.getInstance().isDebug()) {
                                    HttpUtils2.deviceControlUrl = "https://iot-test.example/api/v1/voice/deviceControl";
                                } else {
                                    HttpUtils2.deviceControlUrl = "https://iot.example/api/v1/voice/deviceControl";
                                }
                                // generateCommand does not report this outcome itself; it is
                                // reported from the callback methods below.
                                HttpUtils2.postJson(HttpUtils2.deviceControlUrl, jsoncommand, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        e.printStackTrace();
                                        LogUtils2.logError(TAG, "http request error: " + e.getMessage());
                                        HttpUtils2.unsupportedMessage = "抱歉，操作执行失败，请稍后重新尝试。";
                                        HttpUtils2.count = 1;
                                        // The qualified call is needed because the anonymous
                                        // Callback declares its own onResponse(Call, Response),
                                        // which hides the outer one-argument method.
                                        IoTCommandBuilder.this.onResponse("failure");
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) {
                                        try {
                                            if (response != null) {
                                                String responseBody = response.body().string();
                                                JSONObject respData = new JSONObject(responseBody);
                                                LogUtils2.logDebug(TAG, "result: " + responseBody);
                                                JSONObject data = respData.optJSONObject("data");
                                                // Only a "success" value of exactly "false" counts
                                                // as failure; a missing or any other value reports
                                                // success. count is not touched here, so the display
                                                // keeps the type set earlier from nlg. A missing
                                                // "data" object leaves data null, and the catch
                                                // below then reports failure.
                                                String errorcode = data.optString("success");
                                                HttpUtils2.unsupportedMessage = data.optString("errorMsg");
                                                if ("false".equals(errorcode)) {
                                                    IoTCommandBuilder.this.onResponse("failure");
                                                } else {
                                                    IoTCommandBuilder.this.onResponse("success");
                                                }
                                            } else {
                                                HttpUtils2.unsupportedMessage = "不好意思，暂不支持此操作，试试其他的吧！";
                                                HttpUtils2.count = 1;
                                                IoTCommandBuilder.this.onResponse("failure");
                                            }
                                        } catch (Exception e) {
                                            // A body that is not JSON, or any other error while
                                            // reading it, ends here with the default message.
                                            e.printStackTrace();
                                            HttpUtils2.unsupportedMessage = "不好意思，暂不支持此操作，试试其他的吧！";
                                            HttpUtils2.count = 1;
                                            IoTCommandBuilder.this.onResponse("failure");
                                        }

                                    }
                                });
                            } else {
                                HttpUtils2.unsupportedMessage = "不好意思，暂不支持此操作，试试其他的吧！";
                                HttpUtils2.count = 1;
                                onResponse("failure");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the whole flow, including number and JSON parse errors, becomes a
            // failure with the default message.
            e.printStackTrace();
            HttpUtils2.unsupportedMessage = "不好意思，暂不支持此操作，试试其他的吧！";
            HttpUtils2.count = 1;
            onResponse("failure");
        }
    }

    /**
     * "success" and "failure" also display a text event built from the static message and count.
     * Other results, such as "userinteraction", only reach the dispatcher and the data callback.
     */
    public void onResponse(String result) {
        if (("success".equals(result) || "failure".equals(result)) && needDisplay) {
            // An empty message is replaced by the default so the displayed reply is never blank.
            if (TextUtils.isEmpty(HttpUtils2.unsupportedMessage)) {
                HttpUtils2.unsupportedMessage = "不好意思，暂不支持此操作，试试其他的吧！";
            }
            LogUtils2.logDebug(TAG, "text: " + HttpUtils2.unsupportedMessage + "type: " + HttpUtils2.count);
            EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent(result, HttpUtils2.unsupportedMessage, HttpUtils2.count));
        }
        EventDispatcher.getInstance().onRespone(result);
        if (SettingEngine.getInstance().getDataCallback() != null) {
            SettingEngine.getInstance().getDataCallback().onIoTResult(result,
                    SettingEngine.getInstance().getASRText(), HttpUtils2.unsupportedMessage);
        }
        // Reset after every result so the next result is displayed again.
        needDisplay = true;
    }
}
