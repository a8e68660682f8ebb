package com.vivo.vhome.matter.model.summary;

/** A summary made of one number, e.g. a bridge's sub-device count. */
public class IntSummary extends MatterSummary {
    private final int value;

    public IntSummary(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
