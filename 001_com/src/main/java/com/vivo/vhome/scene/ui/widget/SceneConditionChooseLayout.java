/*
 * Row that chooses how a scene's conditions combine. A tap builds a choice dialog through
 * DialogHelper2, seeded with the current mode. Picking an item stores the new mode, retitles the
 * row and reports the mode through OnModeSelectListener. bind sets the starting mode and the
 * listener.
 */
package com.vivo.vhome.scene.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torviria.widget.listitem.VListContent;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.ScreenUtils2;

public class SceneConditionChooseLayout extends RelativeLayout implements View.OnClickListener {

    private Context context = null;

    private Dialog dialog;
    /**
     * 1 means all conditions must hold and 0 means any one is enough, matching the title set for
     * each.
     */
    private int selectedMode;
    private OnModeSelectListener modeListener;
    private VListContent titleContent;
    private boolean isDetailActivity = false;

    public SceneConditionChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        storeContext(context);
        initViews();
    }

    public SceneConditionChooseLayout(Context context) {
        this(context, null);
    }

    public void setIsDetailActivity(boolean isDetailActivity) {
        this.isDetailActivity = isDetailActivity;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.smart_device_item_data, this);
        titleContent = findViewById(R.id.list_content);
        titleContent.setMarginStartAndEnd(ScreenUtils2.dpToPx(14));
        titleContent.setTitle(getContext().getString(R.string.scene_condition_choose));
        titleContent.setSummary("");
        setOnClickListener(this);
        RxBus.getInstance().register(context);
    }

    private void storeContext(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        // The dialog is kept in a field so dismissDialog can close it from either callback.
        dialog = DialogHelper2.createConditionDialog(getContext(), selectedMode,
                (DialogInterface dialogInterface, int which) -> dismissDialog(),
                (DialogInterface dialogInterface, int which) -> {
            // Item index and mode are reversed: index 0 gives mode 1 (all conditions), and any
            // other index gives mode 0 (any condition).
            if (which == 0) {
                dismissDialog();
                // The listener is called before selectedMode and the title are updated.
                if (modeListener != null) {
                    modeListener.onModeSelected(1);
                }
                selectedMode = 1;
                titleContent.setTitle(context.getString(R.string.both_satisfy_scene));
            } else {
                dismissDialog();
                if (modeListener != null) {
                    modeListener.onModeSelected(0);
                }
                selectedMode = 0;
                titleContent.setTitle(context.getString(R.string.either_satisfy_scene));
            }
        });
    }

    private void dismissDialog() {
        // Does nothing if no dialog has been created yet or it is no longer showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public void bind(int selectMode, OnModeSelectListener listener) {
        this.modeListener = listener;
        this.selectedMode = selectMode;
        // Any mode other than 1 gets the mode-0 title.
        titleContent.setTitle(selectMode == 1 ? context.getString(R.string.both_satisfy_scene) : context.getString(R.string.either_satisfy_scene));
        
        // 详情页不展示副标题说明
        if(isDetailActivity) {
            titleContent.setSummary("");
        }
    }

    public interface OnModeSelectListener {
        void onModeSelected(int mode);
    }
}
