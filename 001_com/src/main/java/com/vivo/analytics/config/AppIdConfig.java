/*
 * Defines the per-app variant of Config, whose settings are collected in the nested Builder and
 * copied into a new instance when build() runs. newBuilder() seeds a fresh Builder from an
 * existing instance so it can be edited and rebuilt. The Builder makes public only part of the
 * inherited setters: server URLs, identifier bits, package name, merge, encryption and a few
 * report switches. It has no setter for report-enable, screen-off, power, low-power-threshold or
 * battery slots, so those read as Config defaults unless merge() fills them.
 */
package com.vivo.analytics.config;

import com.vivo.analytics.NoPorGuard;

@NoPorGuard
public final class AppIdConfig extends Config {

    /**
     * Private, so instances come only from Builder.build(); the superclass constructor copies the
     * builder's slot array, so scalar setters called on the builder later do not change this
     * object.
     */
    private AppIdConfig(Builder builder) {
        super(builder);
    }

    @Override
    public Builder newBuilder() {
        // Returns the narrowed Builder type, so callers can chain the public setters below without
        // the cast that Config.newBuilder() would need.
        return new Builder(this);
    }


    /**
     * Each override widens a protected BuilderImpl setter to public and casts the result back; the
     * cast holds because every BuilderImpl setter returns this, which is this Builder instance.
     */
    @NoPorGuard
    public static final class Builder extends BuilderImpl {

        public Builder() {

        }

        /**
         * Starts from a copy of config's slot array, so slots that were never set stay null and
         * keep their getter defaults after rebuilding.
         */
        public Builder(AppIdConfig config) {
            super(config);
        }

        @Override
        public AppIdConfig build() {
            return new AppIdConfig(this);
        }

        /**
         * The one-argument form stores the URL under Config.TYPE_PHONE; a null or empty URL is
         * ignored by BuilderImpl and leaves any earlier value in place.
         */
        @Override
        public Builder setSingleImdUrl(String singleImdUrl) {
            return (Builder) super.setSingleImdUrl(singleImdUrl);
        }

        @Override
        public Builder setSingleImdUrl(String deviceType, String singleImdUrl) {
            return (Builder) super.setSingleImdUrl(deviceType, singleImdUrl);
        }

        @Override
        public Builder setSingleDelayUrl(String singleDelayUrl) {
            return (Builder) super.setSingleDelayUrl(singleDelayUrl);
        }

        @Override
        public Builder setSingleDelayUrl(String deviceType, String singleDelayUrl) {
            return (Builder) super.setSingleDelayUrl(deviceType, singleDelayUrl);
        }

        @Override
        public Builder setTraceImdUrl(String traceImdUrl) {
            return (Builder) super.setTraceImdUrl(traceImdUrl);
        }

        @Override
        public Builder setTraceImdUrl(String deviceType, String traceImdUrl) {
            return (Builder) super.setTraceImdUrl(deviceType, traceImdUrl);
        }

        @Override
        public Builder setTraceDelayUrl(String traceDelayUrl) {
            return (Builder) super.setTraceDelayUrl(traceDelayUrl);
        }

        @Override
        public Builder setTraceDelayUrl(String deviceType, String traceDelayUrl) {
            return (Builder) super.setTraceDelayUrl(deviceType, traceDelayUrl);
        }

        @Override
        public Builder setOnlyWifiReport(boolean onlyWifi) {
            return (Builder) super.setOnlyWifiReport(onlyWifi);
        }

        /**
         * Bits are ORed into any earlier value: setIdentifiers(1) then setIdentifiers(4) stores 5,
         * and no call on this builder clears a bit.
         */
        @Override
        public Builder setIdentifiers(int identifiers) {
            return (Builder) super.setIdentifiers(identifiers);
        }

        @Override
        public Builder setOverseaIdentifiers(int overseaIdentifiers) {
            return (Builder) super.setOverseaIdentifiers(overseaIdentifiers);
        }

        @Override
        public Builder setIdTransformEnable(boolean transform) {
            return (Builder) super.setIdTransformEnable(transform);
        }

        @Override
        public Builder setReportEnableWhenNetWorkChange(boolean reportEnable) {
            return (Builder) super.setReportEnableWhenNetWorkChange(reportEnable);
        }

        @Override
        public Builder setSharedReport(boolean sharedReport) {
            return (Builder) super.setSharedReport(sharedReport);
        }

        @Override
        public Builder setDefaultIdentifiersEnable(boolean defaultIdentifiersEnable) {
            return (Builder) super.setDefaultIdentifiersEnable(defaultIdentifiersEnable);
        }

        @Override
        public Builder setCustomPackageName(String packageName) {
            return (Builder) super.setCustomPackageName(packageName);
        }

        /**
         * Stored as a Boolean; Config.isImdMergeReportEnable() then reports 1 for true and 0 for
         * false, or 2 if this was never called.
         */
        @Override
        public Builder setImdMergeReportEnable(boolean immMergeReport) {
            return (Builder) super.setImdMergeReportEnable(immMergeReport);
        }

        @Override
        public Builder setEncryptEnable(boolean encryptEnable) {
            return (Builder) super.setEncryptEnable(encryptEnable);
        }

        @Override
        public Builder setUseSessionTickets(boolean useSessionTickets) {
            return (Builder) super.setUseSessionTickets(useSessionTickets);
        }
    }
}
