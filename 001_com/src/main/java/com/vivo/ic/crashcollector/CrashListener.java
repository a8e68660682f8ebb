package com.vivo.ic.crashcollector;

/**
 * The host's listener of the collector, set with setCrashListener.
 */
public interface CrashListener {
}
