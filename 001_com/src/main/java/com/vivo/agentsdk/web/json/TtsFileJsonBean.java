package com.vivo.agentsdk.web.json;

import java.util.List;
import java.util.Map;

/**
 * Answer of the TTS download-url request: code 0 means success, data lists one map per TTS zip.
 */
public class TtsFileJsonBean {

    private int code;
    private List<Map<String, String>> data;

    public int getCode() {
        return code;
    }

    public List<Map<String, String>> getData() {
        return data;
    }
}
