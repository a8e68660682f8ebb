/*
 * Wraps one synchronous scene-service query for app usage records. getAppUsage sends request code
 * 0 under this class's module id, with the duration passed to SceneUtils.toJsonString under the
 * key durationTime. It logs the raw response and wraps it in an AppUsageInfo.
 */
package com.vivo.aisdk.scenesys.api;

import com.vivo.aisdk.scenesys.base.InvokeApi;
import com.vivo.aisdk.scenesys.base.SceneSysConstant;
import com.vivo.aisdk.scenesys.markers.SceneMarkerA;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.response.AppUsageInfo;
import com.vivo.aisdk.scenesys.connection.SceneServiceClient;
import com.vivo.aisdk.scenesys.util.SceneUtils;
import com.vivo.aisdk.support.AiLogger;

public class AppUsageApi implements SceneMarkerA, InvokeApi {
    public static AppUsageApi getInstance(){
        return Holder.instance;
    }
    private AppUsageApi(){}

    
    /**
     * 获取app的使用记录时长
     * @param durationTime 时长
     */
    public AppUsageInfo getAppUsage(int durationTime){
        ApiResponse resp = SceneServiceClient.getInstance().syncRequestByCode(getModuleId(), 0, SceneUtils.toJsonString("durationTime",durationTime));
        AiLogger.warnWithTag("AppUsageApiImpl","response = "+resp);
        return new AppUsageInfo(resp);
    }



    /**
     * 以下代码请不要更改
     * @return 模块id
     */
    @Override
    public int getModuleId() {
        return SceneSysConstant.ModuleId.APP_USAGE;
    }

    /**
     * The JVM initializes Holder once, on the first getInstance call, so all callers share one
     * instance without any locking here.
     */
    private static class Holder{
        private static AppUsageApi instance = new AppUsageApi();
    }
}
