/*
 * View contract that receives a list of AppInfo items through getData.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.AppInfo;

import java.util.List;

public interface IAllAppListView extends IView {
    void getData(List<AppInfo> list);
}
