package com.vivo.upgrade.library.request;

/**
 * A report sent to the upgrade server; the failure details are set before execute.
 */
public abstract class ReportRequest extends BaseRequest {

    public ReportRequest(UrlProvider urlProvider, ResultCallback callback) {
        super(urlProvider, callback);
    }

    public abstract ReportRequest setDownloadUrl(String url);

    public abstract ReportRequest setReason(String reason);

    public abstract ReportRequest setFailedType(String failedType);

    public abstract ReportRequest setRequestUrl(String requestUrl);

    public abstract void setWlanUpgrade(String param);
}
