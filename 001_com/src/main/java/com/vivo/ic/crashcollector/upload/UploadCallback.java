package com.vivo.ic.crashcollector.upload;

import com.vivo.ic.crashcollector.model.CollectorInfo;

/* Crash上传回调 */
public interface UploadCallback {
    /* collectorInfo，待上传的Crash信息 */
    /* flag，表示服务器返回的结果，true表示成功；false表示失败 */
    void onResult(CollectorInfo collectorInfo, boolean flag);
}
