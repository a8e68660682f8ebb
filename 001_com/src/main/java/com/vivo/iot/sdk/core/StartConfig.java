/*
 * Holds the SDK start settings: a strict-mode flag, a plugin extension tool, a mock flag, the
 * plugin process authority string and a debug flag. Instances are made through Builder, whose
 * build() hands the builder to the private constructor, which copies each value across.
 * newBuilder(StartConfig) goes the other way: it seeds a builder from an existing config, so one
 * setting can be changed and a new config built. The public setters also let the fields be changed
 * after building.
 */
package com.vivo.iot.sdk.core;

import com.vivo.iot.sdk.core.iotfaces.IPluginExtendTool;

/**
 * SDK启动配置
 */
public class StartConfig {

    private boolean strictMdoe;
    private IPluginExtendTool extendTool;
    private boolean isMockActive;

    private String pluginProcessAuthority;

    private boolean mDebug = false;

    /**
     * Copies the five builder values. The builder's debug field lands in mDebug, so the false
     * initializer on mDebug is always replaced by the builder's value, which is false unless
     * debug(true) was called.
     */
    private StartConfig(Builder builder) {
        this.strictMdoe = builder.strictMdoe;
        this.extendTool = builder.extendTool;
        this.isMockActive = builder.isMockActive;
        this.pluginProcessAuthority = builder.pluginProcessAuthority;
        this.mDebug = builder.debug;
    }

    public boolean getStrictMdoe() {
        return strictMdoe;
    }

    public void setStrictMdoe(boolean strictMdoe) {
        this.strictMdoe = strictMdoe;
    }

    public IPluginExtendTool getExtendTool() {
        return extendTool;
    }

    public void setExtendTool(IPluginExtendTool extendTool) {
        this.extendTool = extendTool;
    }

    public boolean getIsMockActive() {
        return isMockActive;
    }

    /**
     * Writes isMockActive to the given value; it is the only way to change that field after
     * building.
     */
    public void getMockActive(boolean isMockActive) {
        this.isMockActive = isMockActive;
    }

    public String getPluginProcessAuthority() {
        return pluginProcessAuthority;
    }

    public void setPluginProcessAuthority(String pluginProcessAuthority) {
        this.pluginProcessAuthority = pluginProcessAuthority;
    }

    public boolean ismDebug() {
        return mDebug;
    }

    public void setmDebug(boolean mDebug) {
        this.mDebug = mDebug;
    }

    public static Builder newBuilder() {
        return new StartConfig.Builder();
    }

    /**
     * Seeds a fresh builder with every value of startConfig read through its getters, so calling
     * build() on it straight away gives a config with the same settings. The extension tool is the
     * same instance, not a copy. A null startConfig throws NullPointerException.
     */
    public static Builder newBuilder(StartConfig startConfig) {
        Builder builder = new Builder();
        builder.strictMdoe = startConfig.getStrictMdoe();
        builder.extendTool = startConfig.getExtendTool();
        builder.isMockActive = startConfig.getIsMockActive();
        builder.pluginProcessAuthority = startConfig.getPluginProcessAuthority();
        builder.debug = startConfig.ismDebug();
        return builder;
    }

    /**
     * Fields start at the Java defaults (false and null) until set, and each setter returns this
     * so calls can be chained before build().
     */
    public final static class Builder {
        private boolean strictMdoe;
        private IPluginExtendTool extendTool;
        private boolean isMockActive;
        private String pluginProcessAuthority;

        private boolean debug;

        public Builder() {

        }

        public StartConfig.Builder strictMdoe(boolean strictMdoe) {
            this.strictMdoe = strictMdoe;
            return this;
        }

        public StartConfig.Builder extendTool(IPluginExtendTool host) {
            this.extendTool = host;
            return this;
        }

        public StartConfig.Builder isMockActive(boolean isMockActive) {
            this.isMockActive = isMockActive;
            return this;
        }

        public StartConfig.Builder pluginProcessAuthority(String pluginProcessAuthority) {
            this.pluginProcessAuthority = pluginProcessAuthority;
            return this;
        }

        public StartConfig.Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public StartConfig build() {
            return new StartConfig(this);
        }
    }
}
