/*
 * Generic callback that delivers a fetched object of type T on success, or an error string.
 */
package com.vivo.vhome.matter.listener;

public interface IMatterGetClusterCallback <T>{

    void onSuccess(T object);

    void onError(String error);
}
