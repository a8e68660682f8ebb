/*
 * Holds the device and client fields sent when connecting. getPayloadByteBuf puts them, together
 * with caller-supplied extra parameters, into one string map, which becomes the payload of a
 * ConnectMessagePayload protobuf. Extras are applied after the fixed fields, and the encoded bytes
 * are returned in a new buffer.
 */
package com.vivo.aisdk.net.vrct.message.connect;

import android.text.TextUtils;

import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.voiceassistant.broker.serialization.ConnectMessagePayloadPb;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

public class ConnectPayload {
    private static final String TAG = "ConnectPayload";

    private String clientId;

    private String imei;
    private String model;
    private String sysVer;
    private String appVer;
    private String emmcId;
    private String netType;
    private String product;
    private Map<String, String> param;


    public ConnectPayload(String clientId, String imei, String model, String sysVer, String appVer, String emmcId,
                          String netType, String product, Map<String, String> param) {
        this.clientId = clientId;
        this.imei = imei;
        this.model = model;
        this.sysVer = sysVer;
        this.appVer = appVer;
        this.emmcId = emmcId;
        this.netType = netType;
        this.product = product;
        this.param = param;
    }


    /**
     * The full field dump is logged only when LogUtil reports private logging as enabled.
     */
    public ByteBuf getPayloadByteBuf() {
        if (LogUtil.isPrivateLog()) {
            LogUtil.d(TAG,
                    "ConnectPayload{" + "clientId='" + clientId + '\'' + ", imei='" + imei + '\'' + ", model='" + model
                            + '\'' + ", sysVer='" + sysVer + '\'' + ", appVer='" + appVer + '\'' + ", emmcId='" + emmcId
                            + '\'' + ", netType='" + netType + '\'' + ", product='" + product + '\'' + ", param=" + param
                            + '}');
        }
        ConnectMessagePayloadPb.ConnectMessagePayload.Builder builder = ConnectMessagePayloadPb.ConnectMessagePayload.newBuilder();

        Map<String, String> allPayload = new HashMap<>();
        allPayload.put("clientId", clientId);
        allPayload.put("imei", imei);
        allPayload.put("model", model);
        allPayload.put("sysVer", sysVer);
        allPayload.put("appVer", appVer);
        allPayload.put("emmcId", emmcId);
        allPayload.put("netType", netType);
        allPayload.put("product", product);

        // param must be non-null. Extras whose value is null or empty are skipped, and the others
        // override a fixed key of the same name. Example: param {netType=wifi, extra=""} replaces
        // netType with wifi and drops extra.
        for (String key : param.keySet()) {
            String value = param.get(key);
            if (!TextUtils.isEmpty(value)){
                allPayload.put(key, value);
            }

        }
        builder.putAllPayload(allPayload);
        // The serialized protobuf bytes are copied into a new unpooled heap buffer, whose readable
        // length equals the serialized size.
        return Unpooled.copiedBuffer(builder.build().toByteArray());
    }


    @Override
    public String toString() {
        return "ConnectPayload{" +
                "clientId='" + clientId + '\'' +
                ", imei='" + imei + '\'' +
                ", model='" + model + '\'' +
                ", sysVer='" + sysVer + '\'' +
                ", appVer='" + appVer + '\'' +
                ", emmcId='" + emmcId + '\'' +
                ", netType='" + netType + '\'' +
                ", product='" + product + '\'' +
                ", param=" + param +
                '}';
    }
}
