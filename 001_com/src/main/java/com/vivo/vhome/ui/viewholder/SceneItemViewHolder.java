/*
 * Holds a SceneItemLayout row that can be dragged; create adds no click callback. bind copies the
 * scene name, icon and type from a SceneInfo into a new SceneData and passes it to the layout.
 * highlight and unhighlight set the opacity to 0.7 and back to 1.
 */
package com.vivo.vhome.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.widget.SceneItemLayout;
import com.vivo.vhome.ui.widget.drag.DragViewHolder;

public class SceneItemViewHolder extends BaseViewHolder implements DragViewHolder {

    private SceneItemLayout sceneLayout = null;

    public SceneItemViewHolder(View itemView){
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView){
        if(itemView instanceof SceneItemLayout){
            sceneLayout = (SceneItemLayout) itemView;
        }
    }

    public void bind(SceneInfo sceneInfo){
        if(sceneLayout != null){
            // Each bind builds a fresh SceneData with only these three fields set. sceneInfo must
            // not be null, since its getters are called without a check.
            SceneData data = new SceneData();
            data.setSceneName(sceneInfo.getSceneName());
            data.setIconUrl(sceneInfo.getIcon());
            data.setSceneType(sceneInfo.getSceneType());
            sceneLayout.bindData(data, false);
        }
    }

    @Override
    public void highlight() {
        if(sceneLayout != null){
            sceneLayout.setAlpha(0.7f);
        }
    }

    @Override
    public void unhighlight() {
        if(sceneLayout != null){
            sceneLayout.setAlpha(1f);
        }
    }

    public static View create(ViewGroup parent){
        SceneItemLayout itemLayout = new SceneItemLayout(parent.getContext());
        return itemLayout;
    }
}
