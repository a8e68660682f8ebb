package com.vivo.connect.center.plugins;

import android.os.Bundle;

/**
 * 插件与连接中心之间的结果回调
 */
public interface IResult {

    void onResult(int code, Bundle bundle);
}
