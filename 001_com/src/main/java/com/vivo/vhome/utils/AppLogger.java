package com.vivo.vhome.utils;

/**
 * The app's log under the name the server calls use; see VHomeLog.
 */
public class AppLogger extends VHomeLog {
}
