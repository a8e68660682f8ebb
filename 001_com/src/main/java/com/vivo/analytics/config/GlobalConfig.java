/*
 * Defines the global variant of Config, built through its nested Builder and re-editable via
 * newBuilder(), which copies the instance's slots into a fresh Builder. Its Builder exposes
 * report-enable and the screen-off, power-saving, low-power, battery-charging and network-change
 * switches, plus flags shared with AppIdConfig. It has no URL, identifier, package-name, merge or
 * encryption setters, so those slots read as Config defaults unless merge() fills them.
 */
package com.vivo.analytics.config;

import com.vivo.analytics.NoPorGuard;

@NoPorGuard
public final class GlobalConfig extends Config {

    /**
     * Private, so instances come only from Builder.build(), which copies the builder's slot array.
     */
    private GlobalConfig(Builder builder) {
        super(builder);
    }

    @Override
    public Builder newBuilder() {
        return new Builder(this);
    }


    /**
     * As in AppIdConfig, each override widens a protected BuilderImpl setter to public and casts
     * the returned this back to Builder so calls can be chained.
     */
    @NoPorGuard
    public static final class Builder extends BuilderImpl {

        public Builder() {

        }

        /**
         * Copies config's slots, so settings already on a built GlobalConfig carry over into the
         * edited copy.
         */
        public Builder(GlobalConfig config) {
            super(config);
        }

        @Override
        public GlobalConfig build() {
            return new GlobalConfig(this);
        }

        @Override
        public Builder setOnlyWifiReport(boolean onlyWifi) {
            return (Builder) super.setOnlyWifiReport(onlyWifi);
        }

        /**
         * Only this builder and the deprecated Config.Builder expose setReportEnable; when never
         * called, isReportEnable() reads true.
         */
        @Override
        public Builder setReportEnable(boolean reportEnable) {
            return (Builder) super.setReportEnable(reportEnable);
        }

        @Override
        public Builder setIdTransformEnable(boolean transform) {
            return (Builder) super.setIdTransformEnable(transform);
        }

        @Override
        public Builder setReportEnableWhenScreenOff(boolean reportEnableWhenScreenOff) {
            return (Builder) super.setReportEnableWhenScreenOff(reportEnableWhenScreenOff);
        }

        @Override
        public Builder setReportEnableWhenSavePower(boolean reportEnableWhenSavePower) {
            return (Builder) super.setReportEnableWhenSavePower(reportEnableWhenSavePower);
        }

        @Override
        public Builder setReportEnableWhenLowPower(boolean reportEnableWhenLowPower) {
            return (Builder) super.setReportEnableWhenLowPower(reportEnableWhenLowPower);
        }

        /**
         * Clamped to 0..70 by BuilderImpl before storing: 100 is kept as 70 and -1 as 0.
         */
        @Override
        public Builder setLowPowerThreshold(int percent) {
            return (Builder) super.setLowPowerThreshold(percent);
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
        public Builder setReportEnableWhenBatteryCharging(boolean reportBatteryCharging) {
            return (Builder) super.setReportEnableWhenBatteryCharging(reportBatteryCharging);
        }

        @Override
        public Builder setBatteryChargingReportOnlyWifi(boolean onlyWifi) {
            return (Builder) super.setBatteryChargingReportOnlyWifi(onlyWifi);
        }

        @Override
        public Builder setUseSessionTickets(boolean useSessionTickets) {
            return (Builder) super.setUseSessionTickets(useSessionTickets);
        }
    }
}
