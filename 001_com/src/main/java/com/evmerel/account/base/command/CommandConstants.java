/*
 * Bundle keys shared with the remote command service, plus the type names that link each reply to
 * the kind of command waiting for it.
 */
package com.evmerel.account.base.command;

public class CommandConstants {

    public static final String COMMAND_ID = "commandID";
    public static final String COMMAND_TYPE = "commandType";
    public static final String COMMAND_NOTIFY_ALL_LISTENER = "commandNotifyAll";

    public interface Command {
        String GET_OPEN_TOKEN = "getOpenToken";
        String GET_OPEN_TOKEN_OVERSEA = "getOpenTokenOversea";
    }
}
