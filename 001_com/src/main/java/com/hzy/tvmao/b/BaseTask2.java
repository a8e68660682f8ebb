package com.hzy.tvmao.b;

import com.hzy.tvmao.control.ControlHandler;

/**
 * 任务Helper的基类：任务在后台执行，结果在主线程交给 TaskCallback
 */
public class BaseTask2 extends ControlHandler {

    public interface TaskCallback extends ControlHandler.RequestCallback {
    }
}
