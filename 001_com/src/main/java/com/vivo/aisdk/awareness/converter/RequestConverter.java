package com.vivo.aisdk.awareness.converter;

import android.text.TextUtils;

import com.vivo.aiengine.abilityhub.BridgeRequest;
import com.vivo.aisdk.awareness.internal.InternalRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns an awareness request into the engine's bridge requests. A register or unregister request
 * carries one ability as a JSON object or several as a JSON array: each becomes one bridge request
 * whose callback id follows from its abilityId, so the engine's events (bizId) and a later
 * unregister find the same callbacks.
 */
public final class RequestConverter {
    private RequestConverter() {
    }

    public static BridgeRequest toBridgeRequest(InternalRequest request) {
        BridgeRequest bridgeRequest = new BridgeRequest();
        bridgeRequest.setAppId(request.appId);
        bridgeRequest.setPkgName(request.packageName);
        bridgeRequest.setPid(request.pid);
        bridgeRequest.setRequestId(request.reqId);
        if (request.data != null) {
            bridgeRequest.setPayload(request.data.toString());
        }
        return bridgeRequest;
    }

    /**
     * Null when the data is neither a JSON object nor a JSON array of objects.
     */
    public static ArrayList<BridgeRequest> toBridgeRequests(InternalRequest request) {
        if (request == null || !(request.data instanceof String) || TextUtils.isEmpty((String) request.data)) {
            return null;
        }
        String data = ((String) request.data).trim();
        ArrayList<BridgeRequest> requests = new ArrayList<>();
        try {
            if (data.startsWith("[")) {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    requests.add(toAbilityRequest(request, array.getJSONObject(i)));
                }
            } else {
                requests.add(toAbilityRequest(request, new JSONObject(data)));
            }
        } catch (JSONException e) {
            return null;
        }
        return requests;
    }

    public static ArrayList<BridgeRequest> toUnRegisterRequests(InternalRequest request) {
        return toBridgeRequests(request);
    }

    public static ArrayList<Integer> toCallbackIds(ArrayList<BridgeRequest> requests) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (requests != null) {
            for (BridgeRequest request : requests) {
                ids.add(request.getCallbackId());
            }
        }
        return ids;
    }

    private static BridgeRequest toAbilityRequest(InternalRequest request, JSONObject ability) {
        BridgeRequest bridgeRequest = toBridgeRequest(request);
        bridgeRequest.setPayload(ability.toString());
        bridgeRequest.setCallbackId(ability.optString("abilityId", "").hashCode());
        return bridgeRequest;
    }
}
