/*
 * Response body for recommended scenes that keeps two separate lists of BaseRecommendSceneInfo,
 * one customized and one popular. Either list may be null until its setter is called.
 */
package com.vivo.vhome.scene.model;

import java.util.List;

/**
 * desc   : recommend场景信息体
 */
public class RecommendSceneInfo {

    //定制化场景列表
    private List<BaseRecommendSceneInfo> customizeSceneList;

    //热门场景列表
    private List<BaseRecommendSceneInfo> popularSceneList;

    public List<BaseRecommendSceneInfo> getCustomizeSceneList() {
        return customizeSceneList;
    }

    public void setCustomizeSceneList(List<BaseRecommendSceneInfo> customizeSceneList) {
        this.customizeSceneList = customizeSceneList;
    }

    public List<BaseRecommendSceneInfo> getPopularSceneList() {
        return popularSceneList;
    }

    public void setPopularSceneList(List<BaseRecommendSceneInfo> popularSceneList) {
        this.popularSceneList = popularSceneList;
    }

    @Override
    public String toString() {
        // Each list is printed through its elements' own toString, so every template shows its id,
        // texts and images.
        return "RecommendSceneInfo{" +
                "customizeSceneList=" + customizeSceneList +
                ", popularSceneList=" + popularSceneList +
                '}';
    }
}
