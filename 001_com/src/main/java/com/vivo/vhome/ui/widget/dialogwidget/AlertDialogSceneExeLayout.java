/*
 * Dialog content that lists the execution results of a scene's devices under a heading naming the
 * scene. The constructor stores the list and the name, inflates the layout and fills the heading.
 * It then builds the adapter on the same list object, so updateList must change that list in place
 * for the adapter to see new items.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.nfc.adapter.NfcSceneExeAdapter;
import com.vivo.vhome.nfc.model.SceneExeBean;

import java.util.ArrayList;

public class AlertDialogSceneExeLayout extends RelativeLayout {
    private Context context = null;
    private TextView sceneNameView = null;
    private String sceneName;
    private ArrayList<SceneExeBean> sceneExeBeans = new ArrayList<>();
    private RecyclerView recyclerView;
    private NfcSceneExeAdapter adapter;

    /**
     * No constructor takes only a Context, so this view needs its data at creation time.
     */
    public AlertDialogSceneExeLayout(Context context, ArrayList<SceneExeBean> sceneExeBeans, String sceneName) {
        this(context, null, sceneExeBeans, sceneName);
    }

    public AlertDialogSceneExeLayout(Context context, AttributeSet attrs, ArrayList<SceneExeBean> sceneExeBeans, String sceneName) {
        super(context, attrs);
        this.context = context;
        this.sceneExeBeans = sceneExeBeans;
        this.sceneName = sceneName;
        initView();
        // initAdapter must run after initView, because it uses the recycler view that initView
        // looks up.
        initAdapter();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dialog_scene_exe_layout, this);
        sceneNameView = this.findViewById(R.id.scene_name_view);
        sceneNameView.setText(context.getString(R.string.nfc_scene_executed, sceneName));
        recyclerView = this.findViewById(R.id.device_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initAdapter() {
        adapter = new NfcSceneExeAdapter(context, sceneExeBeans);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clearing and refilling the shared list, instead of replacing the field, keeps the adapter
     * bound to its data. newBeans must not be that same list, or clear would empty it before
     * addAll.
     */
    public void updateList(ArrayList<SceneExeBean> newBeans){
        if(adapter != null ){
            sceneExeBeans.clear();
            sceneExeBeans.addAll(newBeans);
            adapter.notifyDataSetChanged();
        }

    }
}
