package com.vivo.vhome.matter.quick.bean;

import java.util.List;

/**
 * The result of removing connected apps from a Matter device: the ids (fabric indexes) removed.
 */
public class RemoveConnectedApp {
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
