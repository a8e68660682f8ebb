/*
 * Turns an encrypted server reply into a CrashFlagInfo: decryptResponse decodes the text and
 * parseResponse reads its JSON.
 */
package com.vivo.ic.crashcollector.upload;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.model.CrashFlagInfo;
import com.vivo.ic.crashcollector.util.JsonUtil;
import com.vivo.ic.crashcollector.util.Logger2;
import com.vivo.security.JVQException;
import com.vivo.security.SecurityCipher;

import org.json.JSONObject;

public class ResponseParser {
    private final int successCode = 0;
    private final String retCodeKey = "retcode";
    private final String messageKey = "message";

    /**
     * flag is true only when the retcode field equals 0. Any exception, such as a reply that isn't
     * JSON, is logged and null is returned.
     */
    public CrashFlagInfo parseResponse(String response) {
        try {
            String resp = decryptResponse(response);
            JSONObject json = new JSONObject(resp);
            CrashFlagInfo cr = new CrashFlagInfo();
            cr.flag = JsonUtil.getInt(retCodeKey, json) == successCode;
            cr.text = JsonUtil.getString(messageKey, json);
            return cr;
        } catch (Exception e) {
            Logger2.error("CrashCollector", "failed to parse server data");
        }
        return null;
    }

    /**
     * Builds a fresh cipher from the collector's context on each call. On JVQException the input
     * is returned unchanged, so parseResponse then tries the raw text as JSON.
     */
    public String decryptResponse(String resp) {
        try {
            SecurityCipher cipher = new SecurityCipher(CrashCollector.getInstance().getContext());
            String output = cipher.decodeString(resp);
            return output;
        } catch (JVQException e) {
            Logger2.logException("CrashCollector", "got JVQException ", e);
        }
        return resp;
    }
}
