package com.vivo.ic.crashcollector.utils;

/**
 * The host's user settings for the crash SDK; a debuggable host must hand one to init.
 */
public interface IUserConfig {
}
