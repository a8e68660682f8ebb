package com.vivo.agentsdk.web.json;

import java.util.List;

/**
 * The data of an NLU answer: the dialogue session id and the scenes understood from the query.
 */
public class NLUSlotData {

    private String session_id;
    private List<SceneItemCopy> scene_list;

    public String getSession_id() {
        return session_id;
    }

    public List<SceneItemCopy> getScene_list() {
        return scene_list;
    }
}
