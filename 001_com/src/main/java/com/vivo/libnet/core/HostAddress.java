/*
 * Holds the host and port a connection targets; toString gives a Base64 text of host, port and a
 * fixed 3000 timeout rather than plain text.
 */
package com.vivo.libnet.core;

import android.util.Base64;

import com.vivo.im.StringBuilderUtils;

/**
 * desc：网络连接配置
 */
public class HostAddress {
    public String host;
    public int port;

    @Override
    public String toString() {
        return Base64.encodeToString(
                StringBuilderUtils.newStringBuilder("mHost:")
                        .append(this.host)
                        .append("; mPort:")
                        .append(this.port)
                        .append("; mTimeOut:")
                        .append(3000).toString().getBytes(), 0
        );
    }
}
