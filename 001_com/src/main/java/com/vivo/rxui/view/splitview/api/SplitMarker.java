package com.vivo.rxui.view.splitview.api;

/**
 * 标记接口
 *
 */
public interface SplitMarker {

}
