package com.vivo.agent.interact;

/**
 * Stand-in for the voice assistant's choice option parcelable (in the voice assistant app; no
 * registry serves it). The client only hands the options of a choice result on.
 */
public class Option {
}
