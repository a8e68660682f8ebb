/*
 * One answer row in an exam options list. setItemInfo binds an OptionsData, shows it with a letter
 * label and mirrors its selected flag on both the container and the text. setItemClick forwards
 * taps on the whole row, with the container view and the bound option, to an OptionSelectListener.
 * Taps before any option is bound are ignored.
 */
package com.vivo.vhome.mentalHealth.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.mentalHealth.bean.OptionsData;
import com.vivo.vhome.ui.widget.BaseListItemLayout;

public class MentalExamOptionItemLayout extends BaseListItemLayout {

    private Context context = null;
    private View containerView;
    private TextView optionTextView;
    private OptionsData optionData;

    public MentalExamOptionItemLayout(Context context) {
        this(context, null);
    }

    public MentalExamOptionItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 初始化View。
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.mental_exam_option_item, this);
        containerView = findViewById(R.id.container);
        optionTextView = findViewById(R.id.option_tv);
    }

    /**
     * 设置item点击事件
     */
    public void setItemClick(final ExamOptionAdapter.OptionSelectListener listener) {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener can be set before setItemInfo binds data, so an unbound row
                // ignores taps.
                if (optionData == null) {
                    return;
                }

                if (listener != null) {
                    listener.onOptionSelected(containerView, optionData);
                }
            }
        });
    }

    public void setItemInfo(OptionsData optionData) {
        this.optionData = optionData;

        // Maps the sort id to a letter with an offset of 96: sort id 1 gives 97, 'a', shown as
        // "A", and 3 gives "C". Only ids 1 to 26 produce A to Z.
        char ch = (char) (optionData.getSortId() + 96);
        String optionStr = String.valueOf(ch).toUpperCase();
        optionTextView.setText(optionStr + "   " + optionData.getOptionContent());
        // The row never changes the selected flag itself; it shows a new state only when
        // setItemInfo is called again.
        containerView.setSelected(optionData.isSelected());
        optionTextView.setSelected(optionData.isSelected());
    }
}
