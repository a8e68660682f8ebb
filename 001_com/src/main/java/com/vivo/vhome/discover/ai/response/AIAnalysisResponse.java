package com.vivo.vhome.discover.ai.response;

import java.util.ArrayList;

/**
 * Reply to an AI analysis request. The result code and the device list live in the nested data
 * object and are read through it.
 */
public class AIAnalysisResponse {
    private String requestId;
    private String logId;
    private DataResponse data;

    /**
     * Returns -1 when data is absent, so callers can tell a missing body apart from any code the
     * data carries.
     */
    public int getResultCode(){
        return data != null ? data.getResultCode() : -1;
    }
    /**
     * Gets the list of devices identified from the AI analysis response.
     * 从AI分析响应中获取识别到的设备列表。
     *
     * @return An {@link ArrayList} of {@link DeviceAIResponse} representing
     * the devices identified, or null if the data or the device list is not available.
     * 返回表示识别到的设备的 {@link DeviceAIResponse} 的 {@link ArrayList}；
     * 如果数据或设备列表不可用，则返回 null。
     */
    public ArrayList<DeviceAIResponse> getDevices() {
        return data != null ? data.getDevices() : null;
    }

    /**
     * Gets the request ID.
     * 获取请求 ID。
     *
     * @return The request ID string, or null if not set.
     * 请求 ID 字符串，如果未设置则返回 null。
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Gets the log ID.
     * 获取日志 ID。
     *
     * @return The log ID string, or null if not set.
     * 返回日志ID字符串，如果未设置则返回null。
     */
    public String getLogId() {
        return logId;
    }

    @Override
    public String toString() {
        return "AIAnalysisResponse{" +
                "requestId='" + requestId + '\'' +
                ", logId='" + logId + '\'' +
                ", data=" + data +
                '}';
    }
}
