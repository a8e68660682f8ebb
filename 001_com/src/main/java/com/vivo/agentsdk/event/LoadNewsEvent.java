/*
 * Plain event, not a speech event, carrying one integer command with no ID or expiry.
 */
package com.vivo.agentsdk.event;

public class LoadNewsEvent extends AbsEvent {
    private int command;

    public LoadNewsEvent(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }

}
