package com.vivo.springkit.core;

/**
 * Holds the second spring of a relay.
 */
public class SpringRelayHolder {
}
