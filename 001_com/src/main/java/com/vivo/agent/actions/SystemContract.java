/*
 * Holds only the "system." action-name prefix and inherits the shared Contract keys.
 */
package com.vivo.agent.actions;

public class SystemContract implements Contract {

    public static final String INTENT = "system.";

}
