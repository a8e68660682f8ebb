package com.vivo.connect.utils;

import com.google.gson.Gson;
import com.vivo.connect.CheckSessionResult;
import com.vivo.connect.ConnectOptions;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.AdvertiseOptions;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.connect.discovery.ScanOptions;
import com.vivo.connect.parames.CommonOptions;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadTransferUpdate;

/**
 *  应用内部进行序列化和反序列化的工具类.
 *
 */
public class JsonUtils {

    private static Gson S_GSON = new Gson();

    /**
     * 序列化{@link Payload}.
     *
     * @param payload 类型 {@link Payload}
     * @return 序列化字符串
     */
    public static String fromPayload(Payload payload) {
        // Transient fields are not written: the file descriptor, the stream's pipe and its input
        // stream. The JSON therefore carries no open descriptors.
        return S_GSON.toJson(payload);
    }

    /**
     * 反序列化{@link Payload}.
     *
     * @param payload 序列化字符串
     * @return 类型 {@link Payload}
     */
    public static Payload toPayload(String payload) {
        // Gson returns null for null input and throws JsonSyntaxException for malformed JSON, as
        // in every to* method here. A Payload read back has null descriptors and input stream, so
        // its flush() returns false until a pipe and source exist.
        return S_GSON.fromJson(payload, Payload.class);
    }

    /**
     * 序列化{@link PayloadTransferUpdate}.
     *
     * @param payloadTransferUpdate 输入参数 {@link PayloadTransferUpdate}
     * @return 序列化字符串
     */
    public static String fromPayloadTransferUpdate(PayloadTransferUpdate payloadTransferUpdate) {
        return S_GSON.toJson(payloadTransferUpdate);
    }

    /**
     * 反序列化 {@link PayloadTransferUpdate}
     *
     * @param payloadTransferUpdate 序列化字符串
     * @return 反序列化 {@link PayloadTransferUpdate}
     */
    public static PayloadTransferUpdate toPayloadTransferUpdate(String payloadTransferUpdate) {
        // Fields missing from the JSON keep their defaults, e.g. status 0 and transferred bytes 0.
        return S_GSON.fromJson(payloadTransferUpdate, PayloadTransferUpdate.class);
    }


    /**
     * 序列化 {@link ConnectOptions}
     *
     * @param connectOptions 输入参数类型{@link ConnectOptions}
     * @return 序列化 {@link String}
     */
    public static String fromConnectOption(ConnectOptions connectOptions) {
        return S_GSON.toJson(connectOptions);
    }

    /**
     * 反序列化{@link ConnectOptions}.
     *
     * @param connectOptions 字符串
     * @return 输入参数类型{@link ConnectOptions}
     */
    public static ConnectOptions toConnectOptions(String connectOptions) {
        return S_GSON.fromJson(connectOptions, ConnectOptions.class);
    }

    /**
     * 序列化 {@link ConnectionInfo}
     *
     * @param connectionInfo 输入参数 类型{@link ConnectionInfo}
     * @return 序列化 {@link String}
     */
    public static String fromConnectionInfo(ConnectionInfo connectionInfo) {
        return S_GSON.toJson(connectionInfo);
    }

    /**
     * 反序列化 {@link ConnectionInfo}
     *
     * @param connectionInfo 输入参数 类型 {@link String}
     * @return 反序列化 {@link ConnectionInfo}
     */
    public static ConnectionInfo toConnectionInfo(String connectionInfo) {
        return S_GSON.fromJson(connectionInfo, ConnectionInfo.class);
    }

    /**
     * 序列化 {@link ConnectionResult}
     *
     * @param connectionResult 输入参数 类型 {@link ConnectionResult}
     * @return 序列化 {@link String}
     */
    public static String fromConnectionResult(ConnectionResult connectionResult) {
        return S_GSON.toJson(connectionResult);
    }

    /**
     * 反序列化 {@link ConnectionResult}
     *
     * @param connectionResult 输入参数 类型 {@link String}
     * @return 反序列化 {@link ConnectionResult}
     */
    public static ConnectionResult toConnectionResult(String connectionResult) {
        return S_GSON.fromJson(connectionResult, ConnectionResult.class);
    }

    /**
     * 序列化 {@link ScanInfo}
     *
     * @param discoveredDevice 输入参数 类型 {@link ScanInfo}
     * @return 序列化 {@link String}
     */
    public static String fromScanInfo(ScanInfo discoveredDevice) {
        return S_GSON.toJson(discoveredDevice);
    }

    /**
     * 反序列化 {@link ScanInfo}
     *
     * @param discoveredDevice 输入参数 类型 {@link String}
     * @return 反序列化 {@link ScanInfo}
     */
    public static ScanInfo toScanInfo(String discoveredDevice) {
        return S_GSON.fromJson(discoveredDevice, ScanInfo.class);
    }

    /**
     * 序列化 {@link AdvertiseOptions}
     *
     * @param advertiseOptions 输入参数 类型 {@link AdvertiseOptions}
     * @return 序列化 {@link String}
     */
    public static String fromAdvertiseOptions(AdvertiseOptions advertiseOptions) {
        return S_GSON.toJson(advertiseOptions);
    }


    /**
     * 反序列化 {@link AdvertiseOptions}
     *
     * @param advertiseOptions 输入参数 类型 {@link String}
     * @return 反序列化{@link AdvertiseOptions}
     */
    public static AdvertiseOptions toAdvertiseOptions(String advertiseOptions) {
        return S_GSON.fromJson(advertiseOptions, AdvertiseOptions.class);
    }

    /**
     * 序列化 {@link ScanOptions}
     *
     * @param scanOptions 扫描配置 类型 {@link ScanOptions}
     * @return 序列化 {@link String}
     */
    public static String fromScanOptions(ScanOptions scanOptions) {
        return S_GSON.toJson(scanOptions);
    }

    /**
     * 反序列化 {@link ScanOptions}
     *
     * @param scanOptions 扫描配置 类型 {@link String}
     * @return 反序列化{@link ScanOptions}
     */
    public static ScanOptions toScanOptions(String scanOptions) {
        return S_GSON.fromJson(scanOptions, ScanOptions.class);
    }


    /**
     * 序列化 {@link SwitchLayerResult}
     *
     * @param result 类型 {@link SwitchLayerResult}
     * @return 序列化{@link String}
     */
    public static String fromSwitchLayerResult(SwitchLayerResult result) {
        return S_GSON.toJson(result);
    }

    /**
     * 反序列化 {@link SwitchLayerResult}
     *
     * @param result 类型 {@link String}
     * @return 反序列化{@link SwitchLayerResult}
     */
    public static SwitchLayerResult toSwitchLayerResult(String result) {
        return S_GSON.fromJson(result, SwitchLayerResult.class);
    }

    /**
     * 序列化 {@link CheckSessionResult}
     *
     * @param result 类型 {@link CheckSessionResult}
     * @return 序列化{@link String}
     */
    public static String fromCheckSessionResult(CheckSessionResult result) {
        return S_GSON.toJson(result);
    }

    /**
     * 反序列化 {@link CheckSessionResult}
     *
     * @param result 类型 {@link String}
     * @return 反序列化{@link CheckSessionResult}
     */
    public static CheckSessionResult toCheckSessionResult(String result) {
        return S_GSON.fromJson(result, CheckSessionResult.class);
    }

    /**
     * 序列化 {@link CommonOptions}
     *
     * @param opts 类型 {@link CommonOptions}
     * @return 序列化{@link String}
     */
    public static String fromCommonOptions(CommonOptions opts) {
        return S_GSON.toJson(opts);
    }

    /**
     * 反序列化 {@link CommonOptions}
     *
     * @param opts 类型 {@link String}
     * @return 反序列化{@link CommonOptions}
     */
    public static CommonOptions toCommonOptions(String opts) {
        return S_GSON.fromJson(opts, CommonOptions.class);
    }


    /**
     * Serializes any object with the same Gson settings as the typed methods.
     */
    public static String getJsonStrint(Object object) {
        return S_GSON.toJson(object);
    }
}
