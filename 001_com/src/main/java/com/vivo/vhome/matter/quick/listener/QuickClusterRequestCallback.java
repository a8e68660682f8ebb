/*
 * Reports a node's list of property states, or an error code and message.
 */
package com.vivo.vhome.matter.quick.listener;

import com.vivo.vhome.matter.bean.PropertyState;

import java.util.List;

public interface QuickClusterRequestCallback {

    void onSuccess(long nodeId, List<PropertyState> data);

    void onError(int code, String message);

}
