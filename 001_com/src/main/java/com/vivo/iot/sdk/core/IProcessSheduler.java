package com.vivo.iot.sdk.core;

import android.content.Context;

import com.vivo.iot.sdk.core.entity.SdkPluginInfo;

import java.util.List;
import java.util.Map;

/**
 * 进程调度
 */
public interface IProcessSheduler {

    /**
     * 根据调用者的uid和插件信息及插件进程表 SubProcess 找到对应的进程
     *
     * @param context       上下文
     * @param process       容器
     * @param sdkPluginInfo Rpk插件包信息
     * @param visitorUids   调用者Uid
     * @return 返回用来启动 RPK 的进程
     */
    SubProcess lookforProcessLocked(Context context, List<SubProcess> process, SdkPluginInfo sdkPluginInfo, List<Integer> visitorUids);

    /**
     * 通知子进程的 Activity 状态
     */
    void notifyActivityState(SubProcess subProcess, int paramInt);

    /**
     * Reports a quick-app state change; the caller passes in the runtime record map along with the
     * changed record, so the scheduler does not hold that map itself.
     */
    void notifyQuickAppState(Map<String, SubProcess> mRuntimeVosRecords,QuickAppRecord record);
    /**
     * 重载机制
     *
     */
    boolean reloadProcess(List<String> packageList);
}
