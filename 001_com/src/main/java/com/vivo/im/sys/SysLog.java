package com.vivo.im.sys;

/**
 * The IM log under the name the storage classes call it by.
 */
public class SysLog extends com.vivo.im.util.Logger {
}
