/*
 * Holds a label, a hint and a value string; label and hint have getters and setters, while value
 * can only be set.
 */
package com.vivo.agentsdk.model.bean;

public class TextBean {
    private String label;
    private String hint;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
