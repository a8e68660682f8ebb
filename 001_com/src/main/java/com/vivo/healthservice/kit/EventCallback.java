/*
 * Contract for code that receives a HeathKitEvent and answers it with an EventResult.
 */
package com.vivo.healthservice.kit;

import com.vivo.healthservice.kit.bean.event.EventResult;
import com.vivo.healthservice.kit.bean.event.HeathKitEvent;

public interface EventCallback {

    EventResult onEvent(HeathKitEvent event);
}
