/*
 * Receives a deletion notice with no payload, and updated TimeSceneBean lists.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.TimeSceneBean;

import java.util.List;

public interface ITimeSceneView extends IView {
    void onDeleteData();

    void onUpdate(List<TimeSceneBean> data);
}
