package com.vivo.vhome.scene;

import com.vivo.vhome.scene.model.SceneTypeInfo;

/**
 * 情景类型选择的约定
 */
public interface SceneTypeContract {

    /**
     * 类型选择监听器: a row of the type list was chosen.
     */
    interface TypeSelectListener {
        void onTypeSelected(SceneTypeInfo info);
    }
}
