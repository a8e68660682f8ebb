/*
 * Carries one scene condition-and-control entry and a scene type under the default 4096 type code.
 * Both values are read-only after construction.
 */
package com.vivo.vhome.component.rx.event;

import com.vivo.vhome.scene.model.SceneData;

public class ModifyWeatherConditionsEvent extends NormalEvent {

    private SceneData.ConditionAndControlListBean mConditionAndControlListBean;
    /**
     * -1 is always replaced, because the only constructor assigns the type argument.
     */
    private int mSceneType = -1;

    public ModifyWeatherConditionsEvent(SceneData.ConditionAndControlListBean mConditionAndControlListBean, int type) {
        super(4096);
        this.mConditionAndControlListBean = mConditionAndControlListBean;
        this.mSceneType = type;
    }

    public int getSceneType() {
        return mSceneType;
    }

    public SceneData.ConditionAndControlListBean getConditionAndControlListBean() {
        return mConditionAndControlListBean;
    }
}
