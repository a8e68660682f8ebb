package com.vivo.iot.pluginsdk.ipc;

/**
 * The handler action a plugin request asks for, e.g. "RingDeviceHandler.connectDevice".
 */
public class Function {
    private String action;

    private Function(Builder builder) {
        this.action = builder.action;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String action;

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Function build() {
            return new Function(this);
        }
    }
}
