/*
 * Callback that receives the AppInfo2 entries to show through showList.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.AppInfo2;

import java.util.List;

/**
 * 显示应用列表的回调。
 */
public interface CardListCallback extends ViewCallback {
    void showList(List<AppInfo2> list);

}
