/*
 * Checked exception whose only content is the message it is given.
 */
package com.vivo.hybrid.common.loader;

public class ServerException extends Exception {
    public ServerException(String tag) {
        super(tag);
    }
}
