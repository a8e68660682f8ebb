package com.vivo.rxui.view.splitview.api;

import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.rxuiattrs.api.ResponseChecker;
import com.vivo.rxui.view.splitview.impl.StrategyParams;

/**
 * Split配置属性上下文信息。
 *
 */
public interface SplitAttributes extends ResponseChecker {

    /**
     * 计算默认偏移量
     */
    float computeOffset(DeviceInfo2 param);

    /**
     * 用于绑定组件的参数，以及组件的响应策略
     *
     * @return ResponseChecker
     */
    ResponseChecker bindHost(StrategyParams param);
}
