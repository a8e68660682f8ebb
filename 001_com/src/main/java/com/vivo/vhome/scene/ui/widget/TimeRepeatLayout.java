/*
 * Shows weekly repeat options for a scheduled time in a RecyclerView and drives an external
 * VivoMarkupView button bar to match the list. The owner must call setMarkupView before data or
 * selections arrive, because refreshButtons does nothing without it. setTimeRepeatClickCallback
 * installs a wrapper on the adapter that forwards events to the owner's callback and re-evaluates
 * the buttons after each selection. List type 1 shows only Cancel; other types show OK and Cancel,
 * with the left button enabled only while some item is selected.
 */
package com.vivo.vhome.scene.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.TimeRepeatInfo;
import com.vivo.vhome.scene.SceneTimeRepeatManager;
import com.vivo.vhome.scene.ui.adapter.TimeRepeatAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoMarkupView;
import com.vivo.vhome.utils.DialogUtils;
import com.vivo.vhome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择定时时间按周重复布局
 */
public class TimeRepeatLayout extends RelativeLayout {

    // 上下文
    private Context context;

    // 底部按钮栏
    private VivoMarkupView markupView;

    // 定时列表
    private List<TimeRepeatInfo> repeatList = new ArrayList<>();
    // 定时列表适配器
    private TimeRepeatAdapter adapter;

    // 点击回调
    private SceneTimeRepeatManager.TimeRepeatCallback clickCallback;

    public TimeRepeatLayout(Context context, ArrayList<TimeRepeatInfo> list) {
        super(context);
        initData(context, list);
        initView();
    }

    private void initData(Context context, ArrayList<TimeRepeatInfo> list) {
        this.context = context;

        if (list != null) {
            repeatList.addAll(list);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.time_repeat_layout, this);

        // 重复列表
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TimeRepeatAdapter(repeatList);
        rv.setAdapter(adapter);
    }

    /**
     * 更新按钮显隐和可点击状态
     * @param list 重复列表
     */
    public void refreshButtons(List<TimeRepeatInfo> list) {
        // Nothing happens when no markup view is set or the list is null or empty, and the first
        // item's list type decides the buttons for the whole list.
        if (markupView != null && !ListUtils.isEmpty(list)) {
            // 列表类型为1时只显示取消按钮
            if (list.get(0).getListType() == 1) {
                markupView.setVisibility(View.VISIBLE);
                showCancelButton();
            } else {
                markupView.setVisibility(View.VISIBLE);
                showOkCancelButtons();
                // For example, with three days and none selected the left button is disabled;
                // selecting one day re-runs this through onRepeatSelected and enables it.
                boolean isAnySelected = false;
                for (TimeRepeatInfo info : list) {
                    if (info.isSelected()) {
                        isAnySelected = true;
                        break;
                    }
                }
                markupView.getLeftButton().setEnabled(isAnySelected);
            }
        }
    }

    private void showCancelButton() {
        ArrayList<String> buttonList = new ArrayList<>();
        buttonList.add(getResources().getString(R.string.cancel));
        // Cancel is the only button, so any click ends in onDismiss.
        markupView.setButtons(buttonList, new DialogUtils.DialogButtonListener() {
            @Override
            protected void onButtonClick(int id) {
                if (clickCallback != null) {
                    clickCallback.onDismiss();
                }
            }
        });
    }

    private void showOkCancelButtons() {
        ArrayList<String> buttonList = new ArrayList<>();
        String okStr = getResources().getString(R.string.ok);
        String cancelStr = getResources().getString(R.string.cancel);
        buttonList.add(okStr);
        buttonList.add(cancelStr);
        markupView.setButtons(buttonList, new DialogUtils.DialogButtonListener() {
            @Override
            protected void onButtonClick(int id) {
                // id 0 is treated as OK and reports the adapter's current items; every other id is
                // treated as Cancel and dismisses.
                if (id == 0) {
                    if (adapter != null && clickCallback != null) {
                        List<TimeRepeatInfo> list = adapter.getItems();
                        clickCallback.onRepeatListChanged(list);
                    }
                } else {
                    if (clickCallback != null) {
                        clickCallback.onDismiss();
                    }
                }
            }
        });
    }

    /**
     * 设置定时列表数据源
     * @param list 列表
     */
    public void setData(List<TimeRepeatInfo> list) {
        // Replaces the adapter's items, then recomputes the buttons from the same list.
        if (adapter != null) {
            adapter.setItems(list);
            refreshButtons(list);
        }
    }

    public void setTimeRepeatClickCallback(SceneTimeRepeatManager.TimeRepeatCallback listener) {
        clickCallback = listener;
        // clickCallback is read when each event fires, so a later call can change the target, and
        // a null callback silences forwarding while the adapter keeps its wrapper.
        if (adapter != null) {
            adapter.setListener(new SceneTimeRepeatManager.TimeRepeatCallback() {
                @Override
                public void onRepeatSelected(TimeRepeatInfo info) {
                    if (clickCallback != null) {
                        clickCallback.onRepeatSelected(info);
                    }
                    // After forwarding, the buttons are recomputed from the adapter's items so the
                    // left button follows the new selection state.
                    refreshButtons(adapter.getItems());
                }

                @Override
                public void onRepeatListChanged(List<TimeRepeatInfo> list) {
                    if (clickCallback != null) {
                        clickCallback.onRepeatListChanged(list);
                    }
                }

                @Override
                public void onDismiss() {
                    if (clickCallback != null) {
                        clickCallback.onDismiss();
                    }
                }
            });
        }
    }

    /**
     * Must be called before setData or any selection, or the button bar is never updated.
     */
    public void setMarkupView(VivoMarkupView markupView) {
        this.markupView = markupView;
    }

}
