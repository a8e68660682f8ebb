package com.vivo.im.util;

/**
 * The IM log under the name the dispatch classes call it by.
 */
public class LogUtils extends Logger {
}
