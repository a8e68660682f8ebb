/*
 * Integer constants for connection stages, from PREPARED through CONNECTED or CONNECT_FAILED, plus
 * layer-switch results; NONE is -1.
 */
package com.vivo.connect;

public @interface ConnectionState {

	int NONE = -1;

	int PREPARED = 0;

	int CONNECTING = 1;

	int REQUESTING = 2;

	int NEGOTIATING = 3;

	int LOCAL_ACCEPTED = 4;

	int REMOTE_ACCEPTED = 5;

	int REJECTED = 6;

	int AUTHENTICATED = 7;

	int CONNECTED = 8;

	int CONNECT_FAILED = 9;

	int DISCONNECTED = 10;

	int SWITCHING_LAYER = 11;

	int SWITCH_LAYER_SUCCESS = 12;

	int SWITCH_LAYER_FAILED = 13;
}
