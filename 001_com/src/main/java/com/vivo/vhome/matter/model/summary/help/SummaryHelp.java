/*
 * Builds a one-entry on/off property-state summary for a given endpoint.
 */
package com.vivo.vhome.matter.model.summary.help;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.model.summary.PropStateSummary;

import java.util.ArrayList;
import java.util.List;

public class SummaryHelp {

    /**
     * The key is a fixed prefix followed by the endpoint, so endpoint 3 gives a key ending in _3.
     * The value is the string on or off, stored with format 1.
     */
    public static PropStateSummary toOnOffSummary(boolean isOn, int endpoint) {

        List<PropertyState> summaryList = new ArrayList<>();

        PropertyState propState = new PropertyState();
        propState.setKey("vivo_std_power_" + endpoint);
        propState.setFormat(1);
        propState.setValue(isOn ? "on" : "off");
        summaryList.add(propState);
        return new PropStateSummary(summaryList);
    }
}
