/*
 * Asks the scene service, synchronously, whether the device is in car mode. isInCarMode sends
 * request code 1 with no payload under the CAR_MODE module id. It wraps the response in a Bool
 * read under the isInCarMode key.
 */
package com.vivo.aisdk.scenesys.api;

import com.vivo.aisdk.scenesys.base.InvokeApi;
import com.vivo.aisdk.scenesys.base.SceneSysConstant;
import com.vivo.aisdk.scenesys.markers.SceneMarkerB;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.Bool;
import com.vivo.aisdk.scenesys.connection.SceneServiceClient;

public class CarModeApi implements SceneMarkerB, InvokeApi {
    public static CarModeApi getInstance(){
        return Holder.instance;
    }
    private CarModeApi(){}

    /**
     *是否处于车载模式
     */
    public Bool isInCarMode(){
        ApiResponse resp = SceneServiceClient.getInstance().syncRequestByCode(getModuleId(), 1, null);
        return new Bool(resp,SceneSysConstant.CarModeKey.IS_IN_CAR_MODE);
    }

    /**
     * 以下代码请不要更改
     */
    @Override
    public int getModuleId(){
        return SceneSysConstant.ModuleId.CAR_MODE;
    }

    /**
     * Loaded by the JVM on the first getInstance call, so every caller gets the same instance.
     */
    private static class Holder{
        private static CarModeApi instance = new CarModeApi();
    }
}
