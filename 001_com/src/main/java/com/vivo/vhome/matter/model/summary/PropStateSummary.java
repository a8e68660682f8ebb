package com.vivo.vhome.matter.model.summary;

import com.vivo.vhome.matter.bean.PropertyState;

import java.util.List;

/** A summary made of the device's reported property states. */
public class PropStateSummary extends MatterSummary {
    private final List<PropertyState> value;

    public PropStateSummary(List<PropertyState> value) {
        this.value = value;
    }

    public List<PropertyState> getValue() {
        return value;
    }
}
