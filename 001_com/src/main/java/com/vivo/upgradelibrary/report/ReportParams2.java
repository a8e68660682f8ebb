/*
 * Holds the values of one behaviour report as public mutable fields. They are filled through the
 * nested builder's chained setters, and fromUpdateInfo can copy the version code and level from an
 * AppUpdateInfo. The finished object is then handed to a ReportDispatcher.
 */
package com.vivo.upgradelibrary.report;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>@Description: 用来接收业务需要上报的参数 </p>
 */
public final class ReportParams2 {
    public int origin;
    public int targetVerCode;
    public int level;
    public boolean manual;
    /**
     * Starts as an empty string rather than null, unlike the other string fields, which stay null
     * until set.
     */
    public String wlanUpgrade = "";
    public String failedType;
    public String reason;
    public String requestUrl;
    public String downloadUrl;

    /**
     * 用来封装用户行为上报的参数
     */
    public static final class ReportParamsBuilder {
        /**
         * The builder wraps a single instance created up front. Every setter writes into it and
         * returns this so calls can be chained, and build hands back that same object rather than
         * a copy.
         */
        ReportParams2 params = new ReportParams2();

        public final ReportParamsBuilder setOrigin(int origin) {
            params.origin = origin;
            return this;
        }

        public final ReportParamsBuilder setTargetVerCode(int targetVercode) {
            params.targetVerCode = targetVercode;
            return this;
        }

        public final ReportParamsBuilder setLevel(int level) {
            params.level = level;
            return this;
        }

        public final ReportParamsBuilder setManual(boolean isManualCheck) {
            params.manual = isManualCheck;
            return this;
        }

        public final ReportParamsBuilder setWlanUpgrade(String isWlanUpgrade) {
            params.wlanUpgrade = isWlanUpgrade;
            return this;
        }

        public final ReportParamsBuilder setFailedType(String failedType) {
            params.failedType = failedType;
            return this;
        }

        public final ReportParamsBuilder setReason(String reason) {
            params.reason = reason;
            return this;
        }

        public final ReportParamsBuilder setRequestUrl(String requestUrl) {
            params.requestUrl = requestUrl;
            return this;
        }

        public final ReportParamsBuilder setDownloadUrl(String downloadUrl) {
            params.downloadUrl = downloadUrl;
            return this;
        }

        /***
         * 快速地根据AppUpdateInfo填充targetVerCode和level
         *
         * @param updateInfo 升级描述类
         * @return 返回 ReportParamsBuilder
         */
        public final ReportParamsBuilder fromUpdateInfo(AppUpdateInfo updateInfo) {
            // A null updateInfo sets both fields to -1. Otherwise vercode goes to targetVerCode
            // and level goes to level, for example vercode 120 and level 2.
            return setTargetVerCode(updateInfo == null ? -1 : updateInfo.vercode)
                    .setLevel(updateInfo == null ? -1 : updateInfo.level);
        }

        /**
         * Setters called after build still change the object already returned, so use one builder
         * per report.
         */
        public final ReportParams2 build() {
            return params;
        }
    }
}
