package com.hzy.tvmao.b;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.control.ControlHandler;
import com.hzy.tvmao.control.result.ApiResult;
import com.hzy.tvmao.offline.OfflineServiceClient;
import com.hzy.tvmao.utils.Logger;
import com.seldeno.app.service.RcTestKeyServlet;

/**
 * 单键匹配任务：从离线码库取下一组待测按键，或匹配到的遥控器（RcTestRemoteKeyListV3）。
 * 参数同 offline 的 RcTestKeyTask：brandIds 为设备类型，tid 为测试类型，keyName 为候选遥控器及已测按键。
 * 没有离线码库时交在线的单键测试（KeyTestController）。
 */
class MatchTask extends ControlHandler.TaskBase {
    final BaseTask2 owner;
    final String taskName;
    final String brandIds;
    final String keyName;
    final String tid;
    final boolean isLocalOrBase;
    final BaseTask2.TaskCallback callback;

    MatchTask(BaseTask2 owner, BaseTask2.TaskCallback callback, String taskName, String brandIds, String keyName,
            String tid, boolean isLocalOrBase) {
        super(callback);
        this.owner = owner;
        this.taskName = taskName;
        this.brandIds = brandIds;
        this.keyName = keyName;
        this.tid = tid;
        this.isLocalOrBase = isLocalOrBase;
        this.callback = callback;
    }

    public void execute() {
        Logger.debug(taskName + " " + keyName);
        if (!((OfflineServiceClient) KookongSDK.getSdkSwitcher().getOfflineSDK()).isAvailable()) {
            // 无离线码库时由码库服务器（在线单键测试）给出
            KookongSDK.getSdkSwitcher().getSDK().getSingleKeyTestIrData(tid, brandIds, keyName, false, isLocalOrBase, callback);
            return;
        }
        exec();
    }

    /**
     * code 1 带结果；码库不可用或查询出错为 code 0
     */
    @Override
    protected ApiResult doInBackground() {
        OfflineServiceClient client = (OfflineServiceClient) KookongSDK.getSdkSwitcher().getOfflineSDK();
        if (!client.isAvailable()) {
            return new ApiResult(0, "offline db unavailable", null);
        }
        try {
            return new ApiResult(1, "success", new RcTestKeyServlet().serviceImplV3(client.getDb(),
                    Integer.parseInt(brandIds), Integer.parseInt(tid), keyName,
                    KookongSDK.getConfig().getLanguageCode(), isLocalOrBase));
        } catch (Exception e) {
            e.printStackTrace();
            return new ApiResult(0, "failed", null);
        }
    }
}
