/*
 * Shows a vertical, scrollable list of scene types in a RecyclerView laid out by a
 * LinearLayoutManager and filled by a SceneTypeAdapter. The entries are copied once, at
 * construction. A selection listener supplied later is passed straight through to the adapter,
 * which is where item picks are reported.
 */
package com.vivo.vhome.scene.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.SceneTypeContract;
import com.vivo.vhome.scene.model.SceneTypeInfo;
import com.vivo.vhome.scene.ui.adapter.SceneTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 情景, 场景的类型选择 </p>
 */

public class SceneTypeLayout extends RelativeLayout {

    /**
     * The layout's own list, filled once in initData. The adapter is built over this same list, so
     * the entries shown are the ones copied in.
     */
    private List<SceneTypeInfo> typeList = new ArrayList<>();
    private SceneTypeAdapter adapter;
    private Context context;
    private SceneTypeContract.TypeSelectListener typeCallback;

    public SceneTypeLayout(Context context, List<SceneTypeInfo> list) {
        super(context);
        // initData must run before initView, because initView needs the stored context to inflate
        // the layout and hands typeList to the adapter.
        initData(context, list);
        initView();
    }

    private void initData(Context context, List<SceneTypeInfo> list) {
        this.context = context;
        // A null list leaves typeList empty, so the adapter starts with no rows instead of
        // failing.
        if (list != null) {
            typeList.addAll(list);
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.scene_type_layout, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SceneTypeAdapter(typeList);
        recyclerView.setAdapter(adapter);
    }

    public void setTypeCallback(SceneTypeContract.TypeSelectListener typeCallback) {
        this.typeCallback = typeCallback;
        // The adapter already exists because the constructor built it, so this can be called at
        // any time after construction.
        adapter.setTypeSelectListener(this.typeCallback);
    }
}
