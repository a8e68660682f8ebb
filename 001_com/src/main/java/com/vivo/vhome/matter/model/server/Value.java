package com.vivo.vhome.matter.model.server;

import java.io.Serializable;

/** One allowed value of an enumerated model property, with its description. */
public class Value implements Serializable {
    private String value;
    private String description;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
