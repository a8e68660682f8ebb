/*
 * Helpers for the Matter device flow: they open the pairing and control screens, build localized
 * default names from numeric device types, draw QR bitmaps, and derive node, fabric and cp device
 * ids from a payload with random UUID text and CRC64. The central data is the device "extra JSON":
 * getMatterInfo and getExtraJson convert it to and from VivoMatterExtraInfo, with an optional
 * "vaf" object that lists an endpoint and its terminal nodes. diff builds that vaf for each remote
 * bridge device and compares it with the vaf stored in each local record. It splits the result
 * into devices to add and local cp device ids to forget. sDeviceNameList is shared static state,
 * filled the first time a name lookup finds it empty.
 */
package com.vivo.vhome.matter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.matter.bean.function.FunctionId;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.R;
import com.vivo.vhome.matter.bean.BridgeDevice;
import com.vivo.vhome.matter.bean.BridgeDeviceSubDevice;
import com.vivo.vhome.matter.bean.TerminalNode;
import com.vivo.vhome.matter.bean.VivoMatterAppendField;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.model.server.SubDeviceInfo;
import com.vivo.vhome.matter.ui.MatterConfigActivity;
import com.vivo.vhome.matter.ui.MatterControlActivity;
import com.vivo.vhome.matter.ui.model.MatterGatewayModel;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IntentUtils2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Matter小工具
 */
public class MatterUtils {

    private static final String TAG = "MatterUtils";
    /**
     * Uppercase digits indexed by a 4-bit value; both toHexString overloads use it, so their
     * output is always uppercase.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    /**
     * Device type code to short localized type name. It is filled once, from the Context passed to
     * whichever name lookup first finds it empty, and those strings are reused afterwards.
     */
    private static final Map<Integer, String> sDeviceNameList = new HashMap<>();

    /**
     * Hands the DeviceInfo to MatterConfigActivity under the extra key "chipDeviceInfo" and starts
     * it straight from the given activity.
     */
    public static void startConfig(Activity activity, DeviceInfo deviceInfo) {
        Intent intent = new Intent(activity, MatterConfigActivity.class);
        intent.putExtra("chipDeviceInfo", deviceInfo);
        activity.startActivity(intent);
    }

    /**
     * Opening the control screen needs parsable extra JSON, because the node id and device type
     * extras come from it. If parsing fails, nothing is started and only an error is logged.
     */
    public static void gotoControlActivity(Context context, DeviceInfo deviceInfo) {
        VivoMatterExtraInfo extraInfo = getMatterInfo(deviceInfo.getExtraJson());
        if (extraInfo == null) {
            MatterLog.e(TAG, "extraInfo is empty " + deviceInfo.getManufacturerId());
            return;
        }

        Intent intent = new Intent(context, MatterControlActivity.class);
        intent.putExtra("nodeId", extraInfo.nid);
        intent.putExtra("uuid", deviceInfo.getCpDeviceId());
        intent.putExtra("deviceName", deviceInfo.getName());
        intent.putExtra("deviceType", extraInfo.dt);
        intent.putExtra("device_item", deviceInfo);
        IntentUtils2.startActivitySafely(context, intent);
    }

    /**
     * Several type codes share one label, for example the four light codes. getMatterClassId
     * groups the codes the same way, so a new code usually belongs in both places.
     */
    private static void initDeviceSimpleTypeList(Context context) {
        // 灯
        sDeviceNameList.put(256, context.getString(R.string.matter_light));
        sDeviceNameList.put(257, context.getString(R.string.matter_light));
        sDeviceNameList.put(268, context.getString(R.string.matter_light));
        sDeviceNameList.put(269, context.getString(R.string.matter_light));

        // 插座
        sDeviceNameList.put(266, context.getString(R.string.matter_socket));
        sDeviceNameList.put(267, context.getString(R.string.matter_socket));
        sDeviceNameList.put(771, context.getString(R.string.matter_socket));

        // 网关
        sDeviceNameList.put(14, context.getString(R.string.matter_gateway));

        // 窗帘
        sDeviceNameList.put(514, context.getString(R.string.matter_window_cover));
        sDeviceNameList.put(515, context.getString(R.string.matter_window_cover));

        // 人体传感器
        sDeviceNameList.put(263, context.getString(R.string.matter_occupancy_sensor));

        // 温湿度传感器
        sDeviceNameList.put(770, context.getString(R.string.matter_temp_humidity_sensor));

        // 湿度传感器
        sDeviceNameList.put(775, context.getString(R.string.matter_humidity_sensor));

        // 门磁传感器
        sDeviceNameList.put(21, context.getString(R.string.matter_door_sensor));
    }

    /**
     * Unknown types fall back to a generic device name. A known type's short name is passed as the
     * format argument of str_matter_default_name. A missing map entry gives null, which
     * TextUtils.isEmpty treats as empty.
     */
    public static String getDeviceName(Context context, int deviceType) {
        if (sDeviceNameList.isEmpty()) {
            initDeviceSimpleTypeList(context);
        }
        String deviceName;
        if (!TextUtils.isEmpty(sDeviceNameList.get(deviceType))) {
            deviceName = context.getString(R.string.str_matter_default_name, sDeviceNameList.get(deviceType));
        } else {
            deviceName = context.getString(R.string.str_matter_default_device_name);
        }
        return deviceName;
    }

    /**
     * Same lookup as getDeviceName, but it returns the bare short name. Unknown types get the
     * endpoint default name instead of the device default name.
     */
    public static String getDeviceSimpleName(Context context, int deviceType) {
        if (sDeviceNameList.isEmpty()) {
            initDeviceSimpleTypeList(context);
        }
        String deviceName;
        if (!TextUtils.isEmpty(sDeviceNameList.get(deviceType))) {
            deviceName = sDeviceNameList.get(deviceType);
        } else {
            deviceName = context.getString(R.string.str_endpoint_default_name);
        }
        return deviceName;
    }

    /**
     * 生成二维码图片
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        // Any exception thrown by encoding or bitmap creation is caught below, and the method
        // returns null, the same as for empty content.
        MatterLog.v(TAG, "[createQRImage] content:" + content + ", width:" + width + ", height:" + height);
        Bitmap bitmap = null;
        try {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            //设置二维码的参数
            Map<EncodeHintType, Object> hashMap = new HashMap<>();
            //设置编码字符集，防止中文乱码
            hashMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置二维码的纠错级别
            hashMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置二维码四周的白色边沿
            hashMap.put(EncodeHintType.MARGIN, 0);

            //生成二维码的类
            QRCodeWriter writer = new QRCodeWriter();
            //生成二维码
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hashMap);
            //new一个int像素点的数组
            int[] pixels = new int[width * height];

            //遍历二维码的像素点，存入到int数组中
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // BitMatrix.get takes (x, y), so j is the column and i the row. Row-major
                    // index i * width + j matches the stride of width passed to setPixels.
                    if (bitMatrix.get(j, i)) {
                        pixels[i * width + j] = 0xFF000000;
                    } else {
                        pixels[i * width + j] = 0xFFFFFFFF;
                    }
                }
            }

            //生成二维码图片bitmap
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Opaque black for set modules and opaque white for the rest. With MARGIN 0 there is
            // no quiet zone around the code, so any padding must come from the layout.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            MatterLog.v(TAG, "[createQRImage] e:" + e);
        }
        return bitmap;
    }

    /**
     * Keeps mixing fresh random UUID text into the payload until the CRC64 falls outside the range
     * that isInvalidRange rejects. The returned id is therefore positive or below -2^36, and
     * different calls with the same payload normally give different ids.
     */
    public static long generateNodeId(byte[] originPayload) {
        long nodeId;
        do {
            String deviceId = UUID.randomUUID().toString();
            nodeId = generateNodeId(originPayload, deviceId.getBytes());
            MatterLog.d(TAG, "generateNodeId " + deviceId);
        } while (isInvalidRange(nodeId));
        return nodeId;
    }

    /**
     * Hashes originPayload followed by value as one buffer, so the order of the two parts changes
     * the result.
     */
    private static long generateNodeId(byte[] originPayload, byte[] value) {
        byte[] payload = new byte[originPayload.length + value.length];
        System.arraycopy(originPayload, 0, payload, 0, originPayload.length);
        System.arraycopy(value, 0, payload, originPayload.length, value.length);
        return CRC.calculateCRC64(payload);
    }

    /**
     * 生成临时设备uuid（通过高位补0的方式）
     */
    public static Long generatorTempDeviceId() {
        // Eight secure random bytes are packed big-endian into one long. Masking each byte with
        // 0xFFL stops a negative byte from sign-extending over the higher bytes.
        SecureRandom secureRandom = new SecureRandom();
        int length = 8;
        byte[] bytes = new byte[length];
        secureRandom.nextBytes(bytes);
        // 将随机生成的字节数组转换为 long 类型数据
        long randomLong = ((bytes[0] & 0xFFL) << 56) |
                ((bytes[1] & 0xFFL) << 48) |
                ((bytes[2] & 0xFFL) << 40) |
                ((bytes[3] & 0xFFL) << 32) |
                ((bytes[4] & 0xFFL) << 24) |
                ((bytes[5] & 0xFFL) << 16) |
                ((bytes[6] & 0xFFL) << 8) |
                (bytes[7] & 0xFFL);

        // 清除符号位后取模，结果落在 [0, 2^36) 内
        randomLong = (randomLong & 0x7FFFFFFFFFFFFFFFL) % -68719476736L;

        return randomLong;
    }

    /**
     * The fabric id is a plain CRC64 of the payload, with no random input, so the same payload
     * always gives the same fabric id.
     */
    public static long generateFabricId(byte[] originPayload) {
        return CRC.calculateCRC64(originPayload);
    }

    /**
     * Same CRC64 as generateFabricId, written as signed decimal text. For one payload, this cp
     * device id is the decimal form of the fabric id.
     */
    public static String generateCpDeviceId(byte[] originPayload) {
        return String.valueOf(CRC.calculateCRC64(originPayload));
    }

    /**
     * Returns null for empty or unparsable JSON. Missing numeric keys do not fail; they read as 0.
     */
    public static VivoMatterExtraInfo getMatterInfo(String extraJson) {
        if (TextUtils.isEmpty(extraJson)) {
            MatterLog.e(TAG, "extraJson is null when get");
            return null;
        }
        try {
            VivoMatterExtraInfo matterExtraInfo = new VivoMatterExtraInfo();
            JSONObject infoObject = new JSONObject(extraJson);
            matterExtraInfo.fid = infoObject.optLong("fid");
            matterExtraInfo.nid = infoObject.optLong("nid");
            matterExtraInfo.ver = infoObject.optInt("ver");
            matterExtraInfo.pid = infoObject.optInt("pid");
            matterExtraInfo.vid = infoObject.optInt("vid");
            matterExtraInfo.dt = infoObject.optInt("dt");
            // Stays null when there is no "vaf" object. isBridgeDevice and parseEndpointId rely on
            // that null to tell a plain device from one with endpoint data.
            matterExtraInfo.vaf = getAppendField(infoObject);
            return matterExtraInfo;
        } catch (Exception e) {
            MatterLog.e(TAG, "parse extraJson error " + extraJson);
        }
        return null;
    }

    /**
     * Writes the same six keys that getMatterInfo reads. "vaf" is added only when present, so a
     * round trip keeps a null vaf as null. Returns an empty string if building fails.
     */
    public static String getExtraJson(VivoMatterExtraInfo matterExtraInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fid", matterExtraInfo.fid);
            jsonObject.put("nid", matterExtraInfo.nid);
            jsonObject.put("ver", matterExtraInfo.ver);
            jsonObject.put("pid", matterExtraInfo.pid);
            jsonObject.put("vid", matterExtraInfo.vid);
            jsonObject.put("dt", matterExtraInfo.dt);
            if (matterExtraInfo.vaf != null) {
                JSONObject vaf = getAppendFieldJson(matterExtraInfo.vaf);
                jsonObject.put("vaf", vaf);
            }
            return jsonObject.toString();
        } catch (Exception exception) {
            MatterLog.e(TAG, "generate extraJson error " + matterExtraInfo);
        }
        return "";
    }

    /**
     * "tns" is written only for a non-empty list, so an empty list and a null list both read back
     * as no tns at all. Returns null if any put throws.
     */
    private static JSONObject getAppendFieldJson(VivoMatterAppendField appendField) {
        try {
            JSONObject filedObject = new JSONObject();
            filedObject.put("eid", appendField.eid);
            if (!CollectionUtils.isCollectionEmpty(appendField.tns)) {
                JSONArray terminalNodes = new JSONArray();
                for (TerminalNode terminalNode : appendField.tns) {
                    JSONObject nodeJson = new JSONObject();
                    nodeJson.put("eid", terminalNode.eid);
                    nodeJson.put("dt", terminalNode.dt);
                    terminalNodes.put(nodeJson);
                }
                filedObject.put("tns", terminalNodes);
            }
            return filedObject;
        } catch (Exception e) {
            MatterLog.e(TAG, "generate append extraJson error " + appendField);
        }
        return null;
    }

    private static VivoMatterAppendField getAppendField(JSONObject infoObject) {
        VivoMatterAppendField appendField = new VivoMatterAppendField();
        JSONObject vaf = infoObject.optJSONObject("vaf");
        // A missing "vaf" yields null rather than an empty field object, even though one was
        // already created above.
        if (vaf == null) {
            return null;
        }
        // eid defaults to -1 when absent, and that value also reaches parseEndpointId.
        appendField.eid = vaf.optInt("eid", -1);
        JSONArray tns = vaf.optJSONArray("tns");
        if (tns == null) {
            return appendField;
        }
        List<TerminalNode> terminalNodes = new ArrayList<>();
        try {
            for (int index = 0; index < tns.length(); index++) {
                JSONObject object = tns.getJSONObject(index);
                TerminalNode terminalNode = new TerminalNode();
                terminalNode.eid = object.optInt("eid", -1);
                terminalNode.dt = object.optInt("dt", -1);
                terminalNodes.add(terminalNode);
            }
            // Assigned only after every entry parses. If one element is not an object, the partial
            // list is dropped and tns stays unset, but eid is still returned.
            appendField.tns = terminalNodes;
        } catch (Exception e) {
            MatterLog.e(TAG, "append parse error " + e.getMessage());
        }
        return appendField;
    }

    /**
     * A device's function list from its JSON (a list of FunctionId); null when empty or malformed.
     */
    public static List<FunctionId> decode(String function) {
        if (TextUtils.isEmpty(function)) {
            return null;
        }
        try {
            // A blank-looking but non-empty string such as the JSON literal null also makes Gson
            // return null.
            return new Gson().fromJson(function, new TypeToken<List<FunctionId>>() {}.getType());
        } catch (JsonSyntaxException e) {
            MatterLog.e(TAG, "decode error " + e.getMessage());
            return null;
        }
    }

    // 生成随机Pin码
    public static Long generatePinCode() {
        Random random = new SecureRandom();
        long pinCode;
        do {
            // nextInt(90000000) gives 0..89999999, and the offset moves this to
            // 10000000..99999999, so the PIN always has eight digits. The listed repeated and
            // sequential values are drawn again.
            pinCode = random.nextInt(99999999 - 10000000 + 1) + 10000000;
        } while (pinCode == 11111111 || pinCode == 22222222 || pinCode == 33333333
                || pinCode == 44444444 || pinCode == 55555555 || pinCode == 66666666
                || pinCode == 77777777 || pinCode == 88888888 || pinCode == 99999999
                || pinCode == 12345678 || pinCode == 87654321);
        return pinCode;
    }

    /**
     * Clamps to 1..100, never 0. For example, min 1, max 254 and level 128 give ceil(127 / 253 *
     * 100) = ceil(50.2) = 51. When min equals max, the first branch catches every value, so the
     * division is never reached.
     */
    public static int calcBrightnessPercent(int mlsBrightness, int minLevel, int maxLevel) {
        if (mlsBrightness <= minLevel) {
            return 1;
        } else if (mlsBrightness >= maxLevel) {
            return 100;
        } else {
            return (int) Math.ceil((mlsBrightness - minLevel) / (double) (maxLevel - minLevel) * 100);
        }
    }

    public static String toHexString(long value) {
        char[] hexChars = new char[16];

        for (int j = 0; j < 16; j++) {
            // The unsigned shift takes 4-bit groups from most significant down. The output is
            // always 16 characters, zero-padded: 255 gives "00000000000000FF" and -1 gives sixteen
            // Fs.
            int v = (int) (value >>> (4 * (15 - j))) & 0xF;
            hexChars[j] = HEX_ARRAY[v];
        }

        return new String(hexChars);
    }

    /**
     * Two hex digits per byte, high nibble first, so a 16-byte MD5 digest becomes 32 characters.
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int value = b & 0xFF;
            builder.append(HEX_ARRAY[value >>> 4]);
            builder.append(HEX_ARRAY[value & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * Builds the server record for one remote bridge device. The device setting is the extra JSON
     * holding fabric, node, type and a vaf built from the endpoint and sub-device list. ver, pid
     * and vid are not set here, and the room is fixed at 0.
     */
    public static SubDeviceInfo toSubDeviceInfo(BridgeDevice bridgeDevice) {
        SubDeviceInfo subDeviceInfo = new SubDeviceInfo();
        subDeviceInfo.setDeviceName(bridgeDevice.getName());
        subDeviceInfo.setDeviceUuid(bridgeDevice.getUuid());
        subDeviceInfo.setManufacturerId("vivo_matter");
        subDeviceInfo.setProductTypeId(MatterUtils.getMatterClassId(bridgeDevice.getDeviceType()));
        subDeviceInfo.setRoomId(0L);

        VivoMatterExtraInfo extraInfo = new VivoMatterExtraInfo();
        extraInfo.fid = bridgeDevice.getFabricId();
        extraInfo.nid = bridgeDevice.getNodeId();
        extraInfo.dt = bridgeDevice.getDeviceType();

        VivoMatterAppendField appendField = new VivoMatterAppendField();
        appendField.eid = bridgeDevice.getEndpoint();
        List<BridgeDeviceSubDevice> subDeviceList = bridgeDevice.getSubDeviceList();

        if (!CollectionUtils.isCollectionEmpty(subDeviceList)) {
            List<TerminalNode> terminalNodes = new ArrayList<>();
            subDeviceList.forEach(subDevice -> {
                TerminalNode terminalNode = new TerminalNode();
                terminalNode.dt = subDevice.getDeviceType();
                terminalNode.eid = subDevice.getEndpoint();
                terminalNodes.add(terminalNode);
            });
            appendField.tns = terminalNodes;
        }

        // The vaf is always attached here, even with no sub-devices, so
        // isBridgeDevice(VivoMatterExtraInfo) is true for any record built this way.
        extraInfo.vaf = appendField;
        subDeviceInfo.setDeviceSetting(getExtraJson(extraInfo));
        subDeviceInfo.setProps(bridgeDevice.getProps());
        return subDeviceInfo;
    }

    /**
     * 比较数据
     */
    public static MatterGatewayModel diff(ArrayList<DeviceInfo> localDeviceList, List<BridgeDevice> remoteDeviceList) {
        // Local and remote devices are matched on cp device id plus an MD5 of the vaf's Gson JSON.
        // A match therefore needs the same id and the same endpoint layout. Every remote entry
        // that does not match goes to the add list, and every local id left unmatched goes to the
        // forgotten list.
        MatterGatewayModel model = new MatterGatewayModel();
        List<SubDeviceInfo> virtualDeviceList = new ArrayList<>();
        CopyOnWriteArrayList<String> unregisterList = new CopyOnWriteArrayList<>();
        // With no local devices, every non-null remote device is added and the forgotten list
        // stays empty.
        if (CollectionUtils.isCollectionEmpty(localDeviceList)) {
            MatterLog.d(TAG, "localDeviceList is null");
            for (BridgeDevice bridgeDevice : remoteDeviceList) {
                if (bridgeDevice == null) {
                    continue;
                }
                SubDeviceInfo subDeviceInfo = MatterUtils.toSubDeviceInfo(bridgeDevice);
                virtualDeviceList.add(subDeviceInfo);
            }
        } else {
            Map<String, DeviceInfo> localHashMap = new HashMap<>();
            List<String> localList = new ArrayList<>();
            // 获取本地数据并转换
            for (DeviceInfo localDevice : localDeviceList) {
                if (localDevice == null) {
                    continue;
                }
                // The local vaf comes from parsing the stored extra JSON. A record without a vaf
                // gets an empty suffix, while every remote key carries a hash, so such a record
                // can only be matched through the same-uuid path below.
                String uid = generateFunctionKey(localDevice.getExtraJson());
                String key = localDevice.getCpDeviceId() + uid;
                localHashMap.put(key, localDevice);
                localList.add(localDevice.getCpDeviceId());
                // Each local id starts as a candidate to forget. CopyOnWriteArrayList.remove
                // deletes one occurrence, so an id that appears twice locally is left once after a
                // single match.
                unregisterList.add(localDevice.getCpDeviceId());
            }

            // 比较数据
            for (BridgeDevice remoteDeviceInfo : remoteDeviceList) {
                if (remoteDeviceInfo == null) {
                    continue;
                }

                // The remote vaf is rebuilt with toVaf in the same shape getAppendField produces,
                // so identical layouts serialize to the same JSON and hash.
                String uid = MatterUtils.generateFunctionKey(MatterUtils.toVaf(remoteDeviceInfo));
                String key = remoteDeviceInfo.getUuid() + uid;
                if (localHashMap.containsKey(key)) {
                    DeviceInfo deviceInfo = localHashMap.get(key);
                    // An exact match needs no action, apart from taking the id off the forgotten
                    // list.
                    if (deviceInfo != null) {
                        // 存在，不做处理
                        unregisterList.remove(deviceInfo.getCpDeviceId());
                    } else {
                        MatterLog.w(TAG, "wow,find or not" + key);
                    }
                } else {
                    // 不存在
                    SubDeviceInfo subDeviceInfo = MatterUtils.toSubDeviceInfo(remoteDeviceInfo);
                    virtualDeviceList.add(subDeviceInfo);
                    // A known uuid with a different endpoint layout counts as an update. It is
                    // sent to the add list and kept off the forgotten list, so the server record
                    // is replaced rather than deleted.
                    if (localList.contains(remoteDeviceInfo.getUuid())) {
                        String uuid = remoteDeviceInfo.getUuid();
                        if (!TextUtils.isEmpty(uuid)) {
                            MatterLog.d(TAG, "Add one update item " + remoteDeviceInfo.getUuid());
                            unregisterList.remove(uuid);
                        } else {
                            MatterLog.w(TAG, "wow,find or not" + key);
                        }
                    }
                }
            }
        }
        model.setAddDeviceList(virtualDeviceList);
        // Whatever ids remain here had no remote device with the same uuid.
        model.setForgottenDeviceList(unregisterList);
        return model;
    }

    /**
     * A null vaf or a serialization failure gives an empty key part instead of an exception, so
     * diff still builds a key.
     */
    private static String generateFunctionKey(VivoMatterAppendField vaf) {
        if (vaf == null) {
            MatterLog.w(TAG, "[generateFunctionKey] vaf is null");
            return "";
        }
        try {
            return generateUid(new Gson().toJson(vaf));
        } catch (Exception e) {
            MatterLog.e(TAG, "[generateFunctionKey] vaf convert error " + e.getMessage());
            return "";
        }
    }

    /**
     * Returns 32 uppercase hex digits of the MD5 digest of the UTF-8 JSON, an empty string for
     * empty input, and null if MD5 is unavailable.
     */
    private static String generateUid(String vafJson) {
        if (TextUtils.isEmpty(vafJson)) {
            MatterLog.w(TAG, "[generateUid] source is null");
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(vafJson.getBytes(StandardCharsets.UTF_8));
            return toHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * The local-side key part: it parses the stored extra JSON and hashes only its vaf, so fabric,
     * node and type do not affect matching.
     */
    private static String generateFunctionKey(String extraJson) {
        VivoMatterExtraInfo info = getMatterInfo(extraJson);
        if (info == null) {
            MatterLog.w(TAG, "[generateFunctionKey] extra info is null");
            return "";
        }
        return generateFunctionKey(info.vaf);
    }

    /**
     * Builds the same vaf as toSubDeviceInfo, but without the rest of the record. tns is left
     * unset when there are no sub-devices, matching what a parse of stored JSON without "tns"
     * gives.
     */
    private static VivoMatterAppendField toVaf(BridgeDevice deviceInfo) {
        VivoMatterAppendField appendField = new VivoMatterAppendField();
        appendField.eid = deviceInfo.getEndpoint();
        List<BridgeDeviceSubDevice> subDeviceList = deviceInfo.getSubDeviceList();
        if (!CollectionUtils.isCollectionEmpty(subDeviceList)) {
            List<TerminalNode> terminalNodes = new ArrayList<>();
            subDeviceList.forEach(subDevice -> {
                TerminalNode terminalNode = new TerminalNode();
                terminalNode.dt = subDevice.getDeviceType();
                terminalNode.eid = subDevice.getEndpoint();
                terminalNodes.add(terminalNode);
            });
            appendField.tns = terminalNodes;
        }
        return appendField;
    }

    /**
     * 解析Endpoint id
     */
    public static int parseEndpointId(VivoMatterExtraInfo extraInfo) {
        // 没有vaf字段时，默认为1
        if (extraInfo.vaf == null) {
            // This default is used only when vaf is missing. A vaf parsed without "eid" returns -1
            // instead.
            return 1;
        }
        // 否则使用vaf中的eid
        return extraInfo.vaf.eid;
    }

    /**
     * 转换事件，将其转换成字母，方便阅读
     */
    public static String convertEvent(int lastEvent) {
        // Any event code other than the one named case comes back as its decimal text.
        switch (lastEvent) {
            case 4228:
                return "status changed";
            default:
                return String.valueOf(lastEvent);
        }
    }

    /**
     * Decided only by whether the extra info carries a vaf; the contents are not checked.
     */
    public static boolean isBridgeDevice(VivoMatterExtraInfo extraInfo) {
        if (extraInfo.vaf != null) {
            return true;
        }
        return false;
    }

    /**
     * Decided by record fields alone: the manufacturer id must equal "vivo_matter" and the parent
     * device id must be non-empty.
     */
    public static boolean isBridgeDevice(DeviceInfo deviceInfo) {
        if (TextUtils.equals(deviceInfo.getManufacturerId(), "vivo_matter")
                && !TextUtils.isEmpty(deviceInfo.getParentDeviceId())) {
            return true;
        }
        return false;
    }

    // 设备DT转Matter分类ID
    public static int getMatterClassId(int joyCoreDeviceType) {
        // Groups type codes the same way initDeviceSimpleTypeList groups their names.
        // toSubDeviceInfo uses this for the product type id.
        switch (joyCoreDeviceType) {
            case 14:
                return 53;
            case 256:
            case 257:
            case 268:
            case 269:
                return 27;
            case 770:
            case 775:
                return 72;
            case 263:
                return 73;
            case 514:
            case 515:
                return 30;
            case 266:
            case 267:
            case 771:
                return 18;
            case 21:
                return 71;
        }
        // Unlisted device types map to 0.
        return 0;
    }

    /**
     * True for every value from -2^36 through 0 inclusive. generateNodeId retries on these, so it
     * never returns 0.
     */
    private static boolean isInvalidRange(long nodeId) {
        return nodeId > -68719476737L && nodeId <= 0L;
    }

    /**
     * 根据deviceType的高字节进行筛选
     */
    public static boolean isFound(int deviceType, int computedDeviceType) {
        // Only the bits above the low eight are compared. For example, 257 and 266 both shift to 1
        // and match, while 770 (shifts to 3) and 256 (shifts to 1) do not.
        if (deviceType == computedDeviceType) {
            return true;
        }
        int hi = (deviceType >> 8);
        int computedHi = (computedDeviceType >> 8);
        if (hi != computedHi) {
            return false;
        }
        return true;
    }
}
