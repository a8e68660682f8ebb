package com.vivo.aisdk.scenesys.base;

/**
 * A scene-system API: the module its requests go to.
 */
public interface InvokeApi {
    int getModuleId();
}
