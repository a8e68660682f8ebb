/*
 * Queries the scene service for the user's home and office places and whether the device is at
 * either one. Each method makes one synchronous syncRequestByCode call under the HOME_AND_OFFICE
 * module id (1), and the methods differ only in request code. Codes 1 and 2 return a PlaceInfo,
 * while 3 and 4 return a Bool read under the isAtHome or isAtOffice key. None of them sends a
 * payload, and they share no state beyond the Holder singleton.
 */
package com.vivo.aisdk.scenesys.api;

import com.vivo.aisdk.scenesys.base.InvokeApi;
import com.vivo.aisdk.scenesys.base.SceneSysConstant;
import com.vivo.aisdk.scenesys.markers.SceneMarkerC;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.Bool;
import com.vivo.aisdk.scenesys.model.response.PlaceInfo;
import com.vivo.aisdk.scenesys.connection.SceneServiceClient;

/**
 * 家庭和办公地点查询接口
 */
public class HomeOfficeApi implements SceneMarkerC, InvokeApi {
    private HomeOfficeApi(){

    }

    public static HomeOfficeApi getInstance(){
        return Holder.instance;
    }

    /**
     * 获取家的地点信息
     */
    public PlaceInfo getHomePlace(){
        ApiResponse resp = SceneServiceClient.getInstance().syncRequestByCode(getModuleId(), 1, null);
        return new PlaceInfo(resp);
    }

    /**
     * 获取办公地点信息
     */
    public PlaceInfo getOfficePlace(){
        // Same as getHomePlace except for request code 2; both wrap the reply in the same
        // PlaceInfo type, so only the method called tells them apart.
        ApiResponse resp = SceneServiceClient.getInstance().syncRequestByCode(getModuleId(), 2, null);
        return new PlaceInfo(resp);
    }

    /**
     * 是否在家
     */
    public Bool isAtHome(){
        ApiResponse resp = SceneServiceClient.getInstance().syncRequestByCode(getModuleId(), 3, null);
        return new Bool(resp,SceneSysConstant.HomeAndOfficeKey.IS_AT_HOME);
    }

    /**
     * 是否在公司
     */
    public Bool isAtOffice(){
        ApiResponse resp = SceneServiceClient.getInstance().syncRequestByCode(getModuleId(), 4, null);
        return new Bool(resp,SceneSysConstant.HomeAndOfficeKey.IS_AT_OFFICE);
    }

    /**
     * 以下代码请不要更改
     * @return 模块id
     */
    @Override
    public int getModuleId() {
        return SceneSysConstant.ModuleId.HOME_AND_OFFICE;
    }

    private static class Holder{
        private static HomeOfficeApi instance = new HomeOfficeApi();
    }
}
