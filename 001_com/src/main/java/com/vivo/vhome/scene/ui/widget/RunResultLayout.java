/*
 * Shows scene execution results in a vertical RecyclerView. Its RunResultAdapter is built over
 * this view's own copy of the constructor's results, and updateResults later hands new data to
 * that adapter.
 */
package com.vivo.vhome.scene.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.model.SceneExecuteResult;
import com.vivo.vhome.scene.ui.adapter.RunResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class RunResultLayout extends RelativeLayout {

    private Context context;
    private RunResultAdapter adapter;
    /**
     * Starts empty and only gains the constructor's items, so a null argument gives an empty list.
     */
    private List<SceneExecuteResult> results = new ArrayList<>();

    public RunResultLayout(Context context, ArrayList<SceneExecuteResult> results) {
        super(context);
        setup(context, results);
        initViews();
    }

    private void setup(Context context, ArrayList<SceneExecuteResult> results) {
        this.context = context;
        if(results != null){
            this.results.addAll(results);
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.run_result_layout, this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RunResultAdapter(context, results);
        rv.setAdapter(adapter);
    }

    /**
     * The adapter exists from construction onward. The new results and the showSuccess flag are
     * passed to it together.
     */
    public void updateResults(List<SceneExecuteResult> results, boolean showSuccess) {
        if (adapter != null) {
            adapter.setResults(results, showSuccess);
        }
    }
}
