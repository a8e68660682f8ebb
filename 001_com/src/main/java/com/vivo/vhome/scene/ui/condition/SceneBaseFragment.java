/*
 * Base fragment that reads a SceneData from its arguments under the key "sceneData", the key
 * SceneTabAdapter writes, and holds a condition list for subclasses to fill.
 */
package com.vivo.vhome.scene.ui.condition;

import android.os.Bundle;

import com.vivo.vhome.permission.RxBusFragment;
import com.vivo.vhome.scene.model.SceneData;

import java.util.ArrayList;
import java.util.List;

public class SceneBaseFragment extends RxBusFragment {
    /**
     * Starts empty; getConditionAndControlList returns this same list.
     */
    protected List<SceneData.ConditionAndControlListBean> conditionAndControlList = new ArrayList<>();
    private SceneData sceneData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Requires non-null arguments; the value is null if no "sceneData" entry was set.
        sceneData = (SceneData) bundle.getSerializable("sceneData");
    }

    public List<SceneData.ConditionAndControlListBean> getConditionAndControlList() {
        return conditionAndControlList;
    }

    public SceneData getSceneData() {
        return sceneData;
    }
}
