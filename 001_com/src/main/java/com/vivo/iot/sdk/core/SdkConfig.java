/*
 * Holds SDK settings: an enabled flag, a listener, a sandboxed flag, a package name and a debug
 * flag. Instances come only from Builder.build, which copies the builder's five fields through the
 * private constructor. toBuilder goes the other way, so a caller can derive a changed copy of an
 * existing config. After construction, the public setters still let any holder change the values
 * in place.
 */
package com.vivo.iot.sdk.core;

import com.vivo.iot.sdk.core.iotfaces.IotListener;

public class SdkConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies all five values into a fresh builder. The listener is copied by reference, so the new
     * config and the old one share the same listener object.
     */
    public static Builder toBuilder(SdkConfig config) {
        Builder builder = newBuilder();
        builder.setEnabled(config.getEnabled());
        builder.setListener(config.getListener());
        builder.setSandboxed(config.getSandboxed());
        builder.setPkgName(config.getPkgName());
        builder.setDebug(config.getDebug());
        return builder;
    }

    public static final class Builder {
        private boolean enabled;
        private IotListener listener;
        private boolean sandboxed;
        private String pkgName;
        private boolean debug;

        public Builder() {
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setListener(IotListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSandboxed(boolean sandboxed) {
            this.sandboxed = sandboxed;
            return this;
        }

        public Builder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Each call makes a new SdkConfig from the current values, so one builder can produce
         * several configs, and later setter calls do not touch configs already built.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }

    private boolean enabled;

    private IotListener listener;

    private boolean sandboxed;

    private String pkgName;

    private boolean debug = false;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public IotListener getListener() {
        return listener;
    }

    public void setListener(IotListener listener) {
        this.listener = listener;
    }

    public boolean getSandboxed() {
        return sandboxed;
    }

    public void setSandboxed(boolean sandboxed) {
        this.sandboxed = sandboxed;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    private SdkConfig(Builder builder) {
        this.enabled = builder.enabled;
        this.listener = builder.listener;
        this.sandboxed = builder.sandboxed;
        this.pkgName = builder.pkgName;
        this.debug = builder.debug;
    }

}
