/*
 * Models one quick-app search result parsed from JSON: keyword, business type, resource type and a
 * list of items. The items are taken from resources.rpk.rpkList. sortAppList reorders an item list
 * so that entries whose package name matches an AppManager app item come first, and the rest keep
 * their relative order.
 */
package com.vivo.hybrid.main.company.search.model;

import com.vivo.hybrid.common.utils.Utils;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The model of quick app list.
 */
public class QuickAppListVO {
    private String mKeyword;
    private String mBizType;
    private String mResourceType;
    private List<QuickAppItemVO> mAppList;

    /**
     * Missing string fields become empty strings through optString. The app list stays null when
     * resources, rpk or rpkList is absent or the array is empty, so callers must handle a null
     * list.
     */
    public static QuickAppListVO create(JSONObject json) {
        Utils.checkNotNull(json);
        QuickAppListVO vo = new QuickAppListVO();
        vo.setKeyword(json.optString("keyword"));
        vo.setBizType(json.optString("bizType"));
        vo.setResourceType(json.optString("resourceType"));

        JSONObject resourcesObj = json.optJSONObject("resources");
        if (resourcesObj != null) {
            JSONObject rpkObj = resourcesObj.optJSONObject("rpk");
            if (rpkObj != null) {
                JSONArray rpkListArray = rpkObj.optJSONArray("rpkList");
                if (rpkListArray != null && rpkListArray.length() > 0) {
                    List<QuickAppItemVO> appList = new ArrayList<>();
                    for (int i = 0; i < rpkListArray.length(); i++) {
                        // Each array entry is handed to QuickAppItemVO.create in array order.
                        appList.add(QuickAppItemVO.create(rpkListArray.optJSONObject(i)));
                    }
                    vo.setAppList(appList);
                }
            }
        }
        return vo;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getBizType() {
        return mBizType;
    }

    public void setBizType(String bizType) {
        mBizType = bizType;
    }

    public String getResourceType() {
        return mResourceType;
    }

    public void setResourceType(String resourceType) {
        mResourceType = resourceType;
    }

    public List<QuickAppItemVO> getAppList() {
        return mAppList;
    }

    public void setAppList(List<QuickAppItemVO> appList) {
        mAppList = appList;
    }

    /**
     * Mutates its argument: matched items are removed from the passed list, and the list itself is
     * returned unchanged when AppManager reports no app items. Example: for [A, B, C] with A and C
     * known, the result is [A, C, B].
     */
    public static List<QuickAppItemVO> sortAppList(List<QuickAppItemVO> appItemVOList) {
        Set<String> packageSet = new HashSet<>();
        for (AppItem appItem : AppManager.getInstance().getAppItems()) {
            packageSet.add(appItem.getPackageName());
        }
        if (packageSet.isEmpty()) {
            return appItemVOList;
        }

        List<QuickAppItemVO> sortedList = new ArrayList<>();
        // The index does not advance after a removal, because the next element shifts into
        // position i.
        for (int i = 0; i < appItemVOList.size(); ) {
            QuickAppItemVO vo = appItemVOList.get(i);
            if (packageSet.contains(vo.getPkgName())) {
                sortedList.add(vo);
                appItemVOList.remove(vo);
            } else {
                i++;
            }
        }
        // After the loop only unmatched items remain in the input list, and they are appended in
        // their original order.
        sortedList.addAll(appItemVOList);
        return sortedList;
    }

    @Override
    public String toString() {
        // Item strings are joined with no separator between them.
        String list = "";
        if (mAppList != null) {
            for (QuickAppItemVO quickAppItemVO : mAppList) {
                list += quickAppItemVO.toString();
            }
        }
        return "QuickAppListVO{" +
                "mKeyword='" + mKeyword + '\'' +
                ", mBizType='" + mBizType + '\'' +
                ", mResourceType='" + mResourceType + '\'' +
                ", mAppList=" + list +
                '}';
    }
}
