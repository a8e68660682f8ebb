/*
 * Appends an int to a caller's StringBuilder, then debug-logs the builder's text under a tag.
 */
package com.vivo.im.network;

import com.vivo.im.util.Logger;

public final class DebugLog {

    public static void appendAndLog(final StringBuilder builder, final int arg, final String tag) {
        builder.append(arg);
        Logger.debug(tag, builder.toString());
    }

}
