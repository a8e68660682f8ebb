package com.vivo.ic.net;

/**
 * A request that failed on the network or at the server.
 */
public class NetworkError extends VolleyError {

    public NetworkError() {
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }
}
