/*
 * Holds analytics reporting settings as a fixed array of slots indexed by BuilderImpl's private
 * constants, where a null slot means not set and each getter substitutes its own default.
 * BuilderImpl and its subclasses write the slots through chained setters; build() copies the array
 * into a new Config, and newBuilder() copies a Config's array back into a builder for editing. The
 * four report URLs are kept per device type in one map per slot, with TYPE_PHONE used by the
 * one-argument methods. merge() overlays another Config's set slots onto this one, and toString()
 * lists only the set slots by name.
 */
package com.vivo.analytics.config;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@NoPorGuard
public class Config {
    /**
     * Device-type keys for the URL maps; lookups use the exact string, so a type that was never
     * stored yields an empty URL.
     */
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_PAD = "tablet";
    public static final String TYPE_FOLD_ABLE = "foldable";

    // 无限制
    public static final int NET_NO_LIMIT = 0;
    // wifi
    public static final int NET_WIFI = 1;

    /**
     * Base builder owning the mutable slot array; its setters are protected so each public builder
     * subclass chooses which ones to expose.
     */
    @NoPorGuard
    public static class BuilderImpl {
        /**
         * Slot indexes into values; MAX_SIZE must stay one past the largest index, and
         * getValueName maps indexes to the labels toString prints, falling back to the number
         * itself.
         */
        private static final int SINGLE_IMD_URL = 0;
        private static final int SINGLE_DELAY_URL = 1;
        private static final int TRACE_IMD_URL = 2;
        private static final int TRACE_DELAY_URL = 3;
        private static final int OVERSEAS = 4;
        private static final int ONLY_WIFI = 5;
        private static final int REPORT_ENABLE = 6;
        private static final int REPORT_ENABLE_SCREEN_OFF = 7;
        private static final int IDENTIFIERS = 8;
        private static final int OVERSEA_IDENTIFIERS = 9;
        private static final int REPORT_ENABLE_SAVE_POWER = 10;
        private static final int REPORT_ENABLE_LOW_POWER = 11;
        private static final int LOW_POWER_THRESHOLD = 12;
        private static final int ID_TRANSFORM = 13;
        private static final int REPORT_ENABLE_NETWORK_CHANGE = 14;
        private static final int SHARED_REPORT = 15;
        private static final int DEFAULT_IDENTIFIERS = 16;
        private static final int CUSTOM_PACKAGE_NAME = 17;
        private static final int IMD_MERGE_REPORT = 18;
        private static final int REPORT_ENABLE_BATTERY_CHARGING = 19;
        private static final int BATTERY_CHARGING_ONLY_WIFI = 20;
        private static final int ENCRYPT_ENABLE = 21;
        private static final int USE_SESSION_TICKETS = 22;
        private static final int MAX_SIZE = 23;

        /**
         * Same layout as Config.values: index i means the same setting in both arrays, which the
         * constructors and merge rely on when copying by position.
         */
        private final Object[] values;

        protected BuilderImpl() {
            // Every slot starts null, so every getter returns its default until a setter runs.
            values = new Object[MAX_SIZE];
        }

        protected BuilderImpl(Config config) {
            // Arrays.copyOf is shallow: Boolean, Integer and String slots are immutable, but a URL
            // slot refers to the same map object that config holds.
            values = Arrays.copyOf(config.values, config.values.length);
        }

        protected BuilderImpl setSingleImdUrl(String url) {
            // Defaults the device type to TYPE_PHONE, so this and getSingleImdUrl() write and read
            // the same map entry.
            return setSingleImdUrl(TYPE_PHONE, url);
        }

        protected BuilderImpl setSingleImdUrl(String deviceType, String url) {
            setUrl(SINGLE_IMD_URL, deviceType, url);
            return this;
        }

        protected BuilderImpl setSingleDelayUrl(String url) {
            return setSingleDelayUrl(TYPE_PHONE, url);
        }

        protected BuilderImpl setSingleDelayUrl(String deviceType, String url) {
            setUrl(SINGLE_DELAY_URL, deviceType, url);
            return this;
        }

        protected BuilderImpl setTraceImdUrl(String url) {
            return setTraceImdUrl(TYPE_PHONE, url);
        }

        protected BuilderImpl setTraceImdUrl(String deviceType, String url) {
            setUrl(TRACE_IMD_URL, deviceType, url);
            return this;
        }

        protected BuilderImpl setTraceDelayUrl(String url) {
            return setTraceDelayUrl(TYPE_PHONE, url);
        }

        protected BuilderImpl setTraceDelayUrl(String deviceType, String url) {
            setUrl(TRACE_DELAY_URL, deviceType, url);
            return this;
        }

        /**
         * Does nothing if either argument is null or empty, so an empty url leaves any earlier URL
         * for that type in place. Otherwise the slot's map is created on first use, and a repeated
         * device type overwrites its entry: phone set to A then to B leaves {phone=B}.
         */
        @SuppressWarnings("unchecked")
        private void setUrl(int key, String deviceType, String url) {
            if (!TextUtils.isEmpty(deviceType) && !TextUtils.isEmpty(url)) {
                Object obj = values[key];
                if (obj instanceof Map) {
                    ((Map<String, String>)obj).put(deviceType, url);
                } else {
                    // ConcurrentHashMap rejects null keys and values; the isEmpty checks above
                    // keep both non-null before put is reached.
                    ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>(4);
                    values[key] = map;
                    map.put(deviceType, url);
                }
            }
        }

        protected BuilderImpl setOnlyWifiReport(boolean onlyWifi) {
            values[ONLY_WIFI] = onlyWifi;
            return this;
        }

        /**
         * Exposed publicly only by GlobalConfig.Builder and the deprecated Config.Builder; when
         * never set, isReportEnable() reads true.
         */
        protected BuilderImpl setReportEnable(boolean reportEnable) {
            values[REPORT_ENABLE] = reportEnable;
            return this;
        }

        protected BuilderImpl setIdentifiers(int identifiers) {
            // ORs the new bits with any stored value instead of replacing it: stored 2 with
            // argument 1 gives 3, and passing 0 keeps the old bits while still marking the slot as
            // set.
            identifiers |= (values[IDENTIFIERS] != null ? (int)values[IDENTIFIERS] : 0);
            values[IDENTIFIERS] = identifiers;
            return this;
        }

        protected BuilderImpl setOverseaIdentifiers(int overseaIdentifiers) {
            // Same accumulation as setIdentifiers, kept in its own slot with its own has/get pair.
            overseaIdentifiers |= (values[OVERSEA_IDENTIFIERS] != null ? (int)values[OVERSEA_IDENTIFIERS] : 0);
            values[OVERSEA_IDENTIFIERS] = overseaIdentifiers;
            return this;
        }

        protected BuilderImpl setIdTransformEnable(boolean transform) {
            values[ID_TRANSFORM] = transform;
            return this;
        }

        protected BuilderImpl setReportEnableWhenScreenOff(boolean reportEnableWhenScreenOff) {
            values[REPORT_ENABLE_SCREEN_OFF] = reportEnableWhenScreenOff;
            return this;
        }

        protected BuilderImpl setReportEnableWhenSavePower(boolean reportEnableWhenSavePower) {
            values[REPORT_ENABLE_SAVE_POWER] = reportEnableWhenSavePower;
            return this;
        }

        protected BuilderImpl setReportEnableWhenLowPower(boolean reportEnableWhenLowPower) {
            values[REPORT_ENABLE_LOW_POWER] = reportEnableWhenLowPower;
            return this;
        }

        /**
         * Clamps to the range 0..70 before storing: -5 becomes 0, 90 becomes 70, 35 is kept; when
         * never set, getLowPowerThreshold() returns 20.
         */
        protected BuilderImpl setLowPowerThreshold(int percent) {
            if (percent < 0) {
                percent = 0;
            } else if (percent > 70) {
                percent = 70;
            }
            values[LOW_POWER_THRESHOLD] = percent;
            return this;
        }

        protected BuilderImpl setReportEnableWhenNetWorkChange(boolean reportEnable) {
            values[REPORT_ENABLE_NETWORK_CHANGE] = reportEnable;
            return this;
        }

        protected BuilderImpl setSharedReport(boolean sharedReport) {
            values[SHARED_REPORT] = sharedReport;
            return this;
        }

        protected BuilderImpl setDefaultIdentifiersEnable(boolean defaultIdentifiersEnable) {
            values[DEFAULT_IDENTIFIERS] = defaultIdentifiersEnable;
            return this;
        }

        /**
         * A null packageName puts the slot back to unset, so getCustomPackageName() returns an
         * empty string and merge() skips the slot.
         */
        protected BuilderImpl setCustomPackageName(String packageName) {
            values[CUSTOM_PACKAGE_NAME] = packageName;
            return this;
        }

        protected BuilderImpl setImdMergeReportEnable(boolean immMergeReport) {
            values[IMD_MERGE_REPORT] = immMergeReport;
            return this;
        }

        protected BuilderImpl setReportEnableWhenBatteryCharging(boolean reportBatteryCharging) {
            values[REPORT_ENABLE_BATTERY_CHARGING] = reportBatteryCharging;
            return this;
        }

        protected BuilderImpl setBatteryChargingReportOnlyWifi(boolean onlyWifi) {
            values[BATTERY_CHARGING_ONLY_WIFI] = onlyWifi;
            return this;
        }

        protected BuilderImpl setEncryptEnable(boolean encryptEnable) {
            values[ENCRYPT_ENABLE] = encryptEnable;
            return this;
        }

        protected BuilderImpl setUseSessionTickets(boolean useSessionTickets) {
            values[USE_SESSION_TICKETS] = useSessionTickets;
            return this;
        }

        /**
         * Returns a plain Config; the subclass builders override this to construct their own
         * Config type from the same slots.
         */
        protected Config build() {
            return new Config(this);
        }
    }

    /**
     * Public builder for plain Config that widens most protected setters, though
     * setUseSessionTickets stays protected, so outside this package and subclasses it cannot be
     * called through this type.
     */
    @Deprecated
    @NoPorGuard
    public static final class Builder extends BuilderImpl {
        @Deprecated
        public Builder() {
            super();
        }

        /**
         * Accepts any Config, including AppIdConfig or GlobalConfig, and copies its slots;
         * Config.newBuilder() creates builders through this constructor.
         */
        @Deprecated
        public Builder(Config config) {
            super(config);
        }

        @Override
        @Deprecated
        public Builder setSingleImdUrl(String singleImdUrl) {
            return (Builder) super.setSingleImdUrl(singleImdUrl);
        }

        @Override
        @Deprecated
        public Builder setSingleImdUrl(String deviceType, String singleImdUrl) {
            return (Builder) super.setSingleImdUrl(deviceType, singleImdUrl);
        }

        @Override
        @Deprecated
        public Builder setSingleDelayUrl(String singleDelayUrl) {
            return (Builder) super.setSingleDelayUrl(singleDelayUrl);
        }

        @Override
        @Deprecated
        public Builder setSingleDelayUrl(String deviceType, String singleDelayUrl) {
            return (Builder) super.setSingleDelayUrl(deviceType, singleDelayUrl);
        }

        @Override
        @Deprecated
        public Builder setTraceImdUrl(String traceImdUrl) {
            return (Builder) super.setTraceImdUrl(traceImdUrl);
        }

        @Override
        @Deprecated
        public Builder setTraceImdUrl(String deviceType, String traceImdUrl) {
            return (Builder) super.setTraceImdUrl(deviceType, traceImdUrl);
        }

        @Override
        @Deprecated
        public Builder setTraceDelayUrl(String traceDelayUrl) {
            return (Builder) super.setTraceDelayUrl(traceDelayUrl);
        }

        @Override
        @Deprecated
        public Builder setTraceDelayUrl(String deviceType, String traceDelayUrl) {
            return (Builder) super.setTraceDelayUrl(deviceType, traceDelayUrl);
        }

        @Override
        @Deprecated
        public Builder setOnlyWifiReport(boolean onlyWifi) {
            return (Builder) super.setOnlyWifiReport(onlyWifi);
        }

        @Override
        @Deprecated
        public Builder setReportEnable(boolean reportEnable) {
            return (Builder) super.setReportEnable(reportEnable);
        }

        @Override
        @Deprecated
        public Builder setIdentifiers(int identifiers) {
            return (Builder) super.setIdentifiers(identifiers);
        }

        @Override
        @Deprecated
        public Builder setOverseaIdentifiers(int overseaIdentifiers) {
            return (Builder) super.setOverseaIdentifiers(overseaIdentifiers);
        }

        @Override
        @Deprecated
        public Builder setIdTransformEnable(boolean transform) {
            return (Builder) super.setIdTransformEnable(transform);
        }

        @Override
        @Deprecated
        public Builder setReportEnableWhenScreenOff(boolean reportEnableWhenScreenOff) {
            return (Builder) super.setReportEnableWhenScreenOff(reportEnableWhenScreenOff);
        }

        @Override
        @Deprecated
        public Builder setReportEnableWhenSavePower(boolean reportEnableWhenSavePower) {
            return (Builder) super.setReportEnableWhenSavePower(reportEnableWhenSavePower);
        }

        @Override
        @Deprecated
        public Builder setReportEnableWhenLowPower(boolean reportEnableWhenLowPower) {
            return (Builder) super.setReportEnableWhenLowPower(reportEnableWhenLowPower);
        }

        @Override
        @Deprecated
        public Builder setLowPowerThreshold(int percent) {
            return (Builder) super.setLowPowerThreshold(percent);
        }

        @Override
        @Deprecated
        public Builder setReportEnableWhenNetWorkChange(boolean reportEnable) {
            return (Builder) super.setReportEnableWhenNetWorkChange(reportEnable);
        }

        @Override
        @Deprecated
        public Builder setSharedReport(boolean sharedReport) {
            return (Builder) super.setSharedReport(sharedReport);
        }

        @Override
        @Deprecated
        public Builder setDefaultIdentifiersEnable(boolean defaultIdentifiersEnable) {
            return (Builder) super.setDefaultIdentifiersEnable(defaultIdentifiersEnable);
        }

        @Override
        @Deprecated
        public Builder setCustomPackageName(String packageName) {
            return (Builder) super.setCustomPackageName(packageName);
        }

        @Override
        @Deprecated
        public Builder setImdMergeReportEnable(boolean immMergeReport) {
            return (Builder) super.setImdMergeReportEnable(immMergeReport);
        }

        @Override
        @Deprecated
        public Builder setReportEnableWhenBatteryCharging(boolean reportBatteryCharging) {
            return (Builder) super.setReportEnableWhenBatteryCharging(reportBatteryCharging);
        }

        @Override
        @Deprecated
        public Builder setBatteryChargingReportOnlyWifi(boolean onlyWifi) {
            return (Builder) super.setBatteryChargingReportOnlyWifi(onlyWifi);
        }

        @Override
        @Deprecated
        public Builder setEncryptEnable(boolean encryptEnable) {
            return (Builder) super.setEncryptEnable(encryptEnable);
        }

        @Override
        @Deprecated
        protected Builder setUseSessionTickets(boolean useSessionTickets) {
            return (Builder) super.setUseSessionTickets(useSessionTickets);
        }

        /**
         * Widens build() to public; the result is a plain Config, not one of the subclasses.
         */
        @Override
        @Deprecated
        public Config build() {
            return super.build();
        }
    }

    /**
     * Filled by the constructor; merge() is the only method here that writes to it afterwards.
     */
    private final Object[] values;

    protected Config(BuilderImpl builder) {
        // Copies rather than keeps the builder's array, so scalar setters called on the builder
        // after build() do not affect this Config.
        values = Arrays.copyOf(builder.values, builder.values.length);
    }

    /**
     * 获取默认手机服务器地址
     * 仅单条立即上报接口使用
     */
    public String getSingleImdUrl() {
        // TYPE_PHONE matches the default used by the one-argument URL setters, so a URL set
        // without a device type is found here.
        return getSingleImdUrl(TYPE_PHONE);
    }

    /**
     * 获取对应设备类型服务器地址
     *
     * @param type phone/tablet/foldable
     */
    public String getSingleImdUrl(String type) {
        // A null or empty type skips the lookup and yields an empty string.
        return getUrl(BuilderImpl.SINGLE_IMD_URL, type);
    }

    /**
     * 获取默认手机服务器地址
     * 仅单条延时上报接口使用
     */
    public String getSingleDelayUrl() {
        return getSingleDelayUrl(TYPE_PHONE);
    }

    /**
     * 获取对应设备类型服务器地址
     *
     * @param type phone/tablet/foldable
     */
    public String getSingleDelayUrl(String type) {
        return getUrl(BuilderImpl.SINGLE_DELAY_URL, type);
    }

    /**
     * 获取默认手机服务器地址
     * 仅链路立即上报接口使用
     */
    public String getTraceImdUrl() {
        return getTraceImdUrl(TYPE_PHONE);
    }

    /**
     * 获取对应设备类型服务器地址
     *
     * @param type phone/tablet/foldable
     */
    public String getTraceImdUrl(String type) {
        return getUrl(BuilderImpl.TRACE_IMD_URL, type);
    }

    /**
     * 获取默认手机服务器地址
     * 仅链路延时上报接口使用
     */
    public String getTraceDelayUrl() {
        return getTraceDelayUrl(TYPE_PHONE);
    }

    /**
     * 获取对应设备类型服务器地址
     *
     * @param type phone/tablet/foldable
     */
    public String getTraceDelayUrl(String type) {
        return getUrl(BuilderImpl.TRACE_DELAY_URL, type);
    }

    /**
     * Returns an empty string, never null, when type is null or empty, when no URL of this kind
     * was set, or when the map lacks type: after only setSingleImdUrl("tablet", u),
     * getSingleImdUrl() returns an empty string because it asks for phone.
     */
    @SuppressWarnings("unchecked")
    private String getUrl(int key, String type) {
        String url = "";
        Object obj = values[key];
        if (!TextUtils.isEmpty(type) && obj instanceof Map) {
            Object urlObj = ((Map<String, String>)obj).get(type);
            if (urlObj instanceof String) {
                url = (String) urlObj;
            }
        }
        return TextUtils.isEmpty(url) ? "" : url;
    }

    /**
     * The null check picks each default: getters written obj != null && value default to false,
     * like this one, while those written obj == null || value default to true.
     */
    public boolean isOnlyWifiReport() {
        Object obj = values[BuilderImpl.ONLY_WIFI];
        return obj != null && (boolean) obj;
    }

    /**
     * Defaults to true, so reporting stays on unless setReportEnable(false) was called.
     */
    public boolean isReportEnable() {
        Object obj = values[BuilderImpl.REPORT_ENABLE];
        return obj == null || (boolean) obj;
    }

    public boolean isReportEnableWhenScreenOff() {
        Object obj = values[BuilderImpl.REPORT_ENABLE_SCREEN_OFF];
        return obj == null || (boolean) obj;
    }

    public boolean isReportEnableWhenSavePower() {
        Object obj = values[BuilderImpl.REPORT_ENABLE_SAVE_POWER];
        return obj == null || (boolean) obj;
    }

    public boolean isReportEnableWhenLowPower() {
        Object obj = values[BuilderImpl.REPORT_ENABLE_LOW_POWER];
        return obj == null || (boolean) obj;
    }

    /**
     * Returns 20 when unset; any stored value was already clamped to 0..70 by
     * setLowPowerThreshold.
     */
    public int getLowPowerThreshold() {
        Object obj = values[BuilderImpl.LOW_POWER_THRESHOLD];
        return obj != null ? (int) obj : 20;
    }

    /**
     * Returns 0 both when unset and when explicitly set to 0; hasIdentifiers() tells these cases
     * apart.
     */
    public int getIdentifiers() {
        Object obj = values[BuilderImpl.IDENTIFIERS];

        return obj != null ? (int) obj : 0;
    }

    /**
     * True once setIdentifiers ran with any value, even 0, since the slot then holds a boxed
     * Integer instead of null.
     */
    public boolean hasIdentifiers() {
        return values[BuilderImpl.IDENTIFIERS] != null;
    }

    public int getOverseaIdentifiers() {
        Object obj = values[BuilderImpl.OVERSEA_IDENTIFIERS];
        return obj != null ? (int) obj : 0;
    }

    /**
     * Same distinction as hasIdentifiers, for the oversea identifier slot.
     */
    public boolean hasOverseaIdentifiers() {
        return values[BuilderImpl.OVERSEA_IDENTIFIERS] != null;
    }

    public boolean getIdTransformEnable() {
        Object obj = values[BuilderImpl.ID_TRANSFORM];
        return obj != null && (boolean) obj;
    }

    public boolean isReportEnableWhenNetWorkChange() {
        Object obj = values[BuilderImpl.REPORT_ENABLE_NETWORK_CHANGE];
        return obj == null || (boolean) obj;
    }

    public boolean isSharedReport() {
        Object obj = values[BuilderImpl.SHARED_REPORT];
        return obj != null && (boolean) obj;
    }

    /**
     * Defaults to true when unset, unlike getIdTransformEnable() and isSharedReport(), which
     * default to false.
     */
    public boolean isDefaultIdentifiersEnable() {
        Object obj = values[BuilderImpl.DEFAULT_IDENTIFIERS];
        return obj == null || (boolean) obj;
    }

    /**
     * Unset or null yields an empty string, never null.
     */
    public String getCustomPackageName() {
        Object obj = values[BuilderImpl.CUSTOM_PACKAGE_NAME];
        return obj != null ? (String) obj : "";
    }

    /**
     * Three-state result rather than a boolean: 2 means never set, 1 explicitly enabled, 0
     * explicitly disabled, so callers can tell an absent setting from false.
     */
    public int isImdMergeReportEnable() {
        Object obj = values[BuilderImpl.IMD_MERGE_REPORT];
        if (obj == null) {
            return 2;
        } else {
            return ((boolean) obj) ? 1 : 0;
        }
    }

    /**
     * Defaults to false, while its companion isBatteryChargingReportOnlyWifi() defaults to true.
     */
    public boolean isReportEnableWhenBatteryCharging() {
        Object obj = values[BuilderImpl.REPORT_ENABLE_BATTERY_CHARGING];
        return obj != null && (boolean) obj;
    }

    public boolean isBatteryChargingReportOnlyWifi() {
        Object obj = values[BuilderImpl.BATTERY_CHARGING_ONLY_WIFI];
        return obj == null || (boolean)obj;
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isEncryptEnable() {
        Object obj = values[BuilderImpl.ENCRYPT_ENABLE];
        return obj != null && (boolean) obj;
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isUseSessionTickets() {
        Object obj = values[BuilderImpl.USE_SESSION_TICKETS];
        return obj == null || (boolean)obj;
    }

    /**
     * Overlays config's set slots onto this object in place; null slots in config never erase a
     * value here. If this has onlyWifi=true and config has only encryptEnable=true, both end up
     * set. A URL slot is replaced by config's whole map, not merged entry by entry, and a null
     * argument does nothing. Both arrays hold MAX_SIZE slots when built through BuilderImpl.
     */
    public void merge(Config config) {
        if (config == null) {
            return;
        }
        for (int i = 0; i < config.values.length; i++) {
            if (config.values[i] != null) {
                values[i] = config.values[i];
            }
        }
    }

    /**
     * Returns the deprecated Config.Builder typed as BuilderImpl, whose setters are protected;
     * AppIdConfig and GlobalConfig override this to return their own builders with public setters.
     */
    @SuppressWarnings("CheckStyle")
    public BuilderImpl newBuilder() {
        return new Builder(this);
    }

    /**
     * Labels used only by toString(); an index without a case is printed as its number.
     */
    private String getValueName(int i) {
        switch (i) {
            case BuilderImpl.SINGLE_IMD_URL:
                return "singleImmUrl";
            case BuilderImpl.SINGLE_DELAY_URL:
                return "singleDelayUrl";
            case BuilderImpl.TRACE_IMD_URL:
                return "traceImmUrl";
            case BuilderImpl.TRACE_DELAY_URL:
                return "traceDelayUrl";
            case BuilderImpl.ONLY_WIFI:
                return "onlyWifi";
            case BuilderImpl.REPORT_ENABLE:
                return "reportEnable";
            case BuilderImpl.REPORT_ENABLE_SCREEN_OFF:
                return "reportEnableScreenOff";
            case BuilderImpl.IDENTIFIERS:
                return "identifiers";
            case BuilderImpl.OVERSEA_IDENTIFIERS:
                return "overseaIdentifiers";
            case BuilderImpl.REPORT_ENABLE_SAVE_POWER:
                return "reportEnableSavePower";
            case BuilderImpl.REPORT_ENABLE_LOW_POWER:
                return "reportEnableLowPower";
            case BuilderImpl.LOW_POWER_THRESHOLD:
                return "lowPowerThreshold";
            case BuilderImpl.ID_TRANSFORM:
                return "idTransform";
            case BuilderImpl.REPORT_ENABLE_NETWORK_CHANGE:
                return "reportEnableNetworkChange";
            case BuilderImpl.SHARED_REPORT:
                return "sharedReport";
            case BuilderImpl.DEFAULT_IDENTIFIERS:
                return "defaultIdentifiers";
            case BuilderImpl.CUSTOM_PACKAGE_NAME:
                return "customPackage";
            case BuilderImpl.IMD_MERGE_REPORT:
                return "ImmMergeReport";
            case BuilderImpl.REPORT_ENABLE_BATTERY_CHARGING:
                return "reportEnableBatteryCharging";
            case BuilderImpl.BATTERY_CHARGING_ONLY_WIFI:
                return "batteryChargingOnlyWifi";
            case BuilderImpl.ENCRYPT_ENABLE:
                return "encryptEnable";
            case BuilderImpl.USE_SESSION_TICKETS:
                return "useSessionTickets";
            default :
                return String.valueOf(i);
        }
    }

    /**
     * Formats only non-null slots as name:value pairs in angle brackets: with only onlyWifi=true
     * and lowPowerThreshold=30 set, it gives <onlyWifi:true, lowPowerThreshold:30>, and a URL slot
     * prints its map. Final, so every subclass shares this format.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("<");
        for (int i = 0, c = 0; i < values.length; i++) {
            if (values[i] != null) {
                // c counts the pairs already written, so a separator goes before every pair except
                // the first.
                builder.append(c > 0 ? ", " : "")
                    .append(getValueName(i))
                    .append(":").append(values[i]);
                c++;
            }
        }
        builder.append(">");
        return builder.toString();
    }
}
