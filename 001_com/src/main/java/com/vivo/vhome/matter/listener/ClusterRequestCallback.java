/*
 * Generic callback that returns a cluster result together with the id of the endpoint it came
 * from, or an error string.
 */
package com.vivo.vhome.matter.listener;

public interface ClusterRequestCallback <T>{

    void onSuccess(T value, long endpointId);

    void onError(String error);
}
