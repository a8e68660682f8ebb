/*
 * Shows DataEnumBean entries in a vertical RecyclerView for a data-source picker dialog. The
 * constructor copies the given list, inflates the layout and wires an adapter over the copy. The
 * owner then routes item clicks through setDataClickCallback.
 */
package com.vivo.vhome.scene.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.EnumSelectDialog;
import com.vivo.vhome.scene.model.DataEnumBean;
import com.vivo.vhome.scene.ui.adapter.DataEnumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选数据源弹窗布局
 */
public class DataEmnuLayout extends RelativeLayout {

    // 上下文
    private Context context = null;

    // 数据源
    private List<DataEnumBean> dataList = new ArrayList<>();
    // 数据源适配器
    private DataEnumAdapter adapter = null;

    public DataEmnuLayout(Context context, ArrayList<DataEnumBean> list) {
        super(context);
        // initData must run before initView because it sets the context used for inflation and
        // fills dataList, which the adapter is built from.
        initData(context, list);
        initView();
    }

    private void initData(Context context, ArrayList<DataEnumBean> list) {
        this.context = context;

        // A null list leaves dataList empty, so the adapter shows no rows; entries are added to
        // this layout's own ArrayList, so later additions to the caller's list aren't seen.
        if (list != null) {
            dataList.addAll(list);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.data_emnu_layout, this);

        // 数据源列表
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DataEnumAdapter(dataList);
        rv.setAdapter(adapter);
    }

    /**
     * 设置数据源条目点击监听
     * @param listener 监听
     */
    public void setDataClickCallback(EnumSelectDialog.EnumSelectListener listener) {
        // The listener is handed straight to the adapter; this layout keeps no reference to it.
        if (adapter != null) {
            adapter.setDataEnumListener(listener);
        }
    }

}
