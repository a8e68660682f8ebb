/*
 * Offers a choice between two options, both and either, and reports the tap to a listener given at
 * construction; the view can only be built in code, since its sole constructor takes the listener.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;

public class ConditionChooseLayout extends RelativeLayout implements View.OnClickListener {
    private OnConditionChooseListener listener;
    private Context context;

    // 接口定义
    public interface OnConditionChooseListener {
        void onBothClick();

        void onEitherClick();
    }

    // 构造函数
    public ConditionChooseLayout(Context context, OnConditionChooseListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    // 初始化视图
    private void initViews() {
        LayoutInflater.from(context)
                .inflate(R.layout.condition_choose_dialog, this);

        View bothView = this.findViewById(R.id.both_textview);
        View eitherView = this.findViewById(R.id.either_textview);

        bothView.setOnClickListener(this);
        eitherView.setOnClickListener(this);
    }

    // 点击事件处理
    @Override
    public void onClick(View v) {
        // A null listener makes every tap a no-op.
        if (listener == null) {
            return;
        }
        // Taps are told apart by view id because this one object listens on both text views.
        if (v.getId() == R.id.both_textview) {
            listener.onBothClick();
        } else if (v.getId() == R.id.either_textview) {
            listener.onEitherClick();
        }
    }
}
