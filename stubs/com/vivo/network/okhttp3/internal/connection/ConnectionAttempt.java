package com.vivo.network.okhttp3.internal.connection;

import java.net.InetSocketAddress;

/**
 * Stand-in for the OkHttp fork's connection attempt (the fork's connection core is not in the
 * tree and no registry serves it): how long the route had been idle, and the connection used.
 * Called members only.
 */
public class ConnectionAttempt {
    public final IdleTimer idleTimer = new IdleTimer();
    private final AttemptConnection connection;

    public ConnectionAttempt(AttemptConnection connection) {
        this.connection = connection;
    }

    public AttemptConnection getConnection() {
        return connection;
    }

    public static class IdleTimer {
        private long idleMillis = -1;

        public long getIdleMillis() {
            return idleMillis;
        }

        public void setIdleMillis(long idleMillis) {
            this.idleMillis = idleMillis;
        }
    }

    public interface AttemptConnection {
        AttemptRoute getRoute();
    }

    public interface AttemptRoute {
        InetSocketAddress getSocketAddress();
    }
}
