package com.vivo.im.log;

/**
 * The IM log under the name this part of the SDK calls it by; the levels are those of
 * {@link com.vivo.im.util.Logger}.
 */
public class ErrorLogger extends com.vivo.im.util.Logger {
}
