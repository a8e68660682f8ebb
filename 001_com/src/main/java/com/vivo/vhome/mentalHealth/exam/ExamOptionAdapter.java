package com.vivo.vhome.mentalHealth.exam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vivo.vhome.mentalHealth.bean.OptionsData;

import java.util.List;

/**
 * The answer options of the current exam question, one {@link MentalExamOptionItemLayout} a row.
 */
public class ExamOptionAdapter extends BaseAdapter {

    private final Context context;
    private List<OptionsData> options;
    private OptionSelectListener listener;

    public ExamOptionAdapter(Context context, List<OptionsData> options) {
        this.context = context;
        this.options = options;
    }

    public void setData(List<OptionsData> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    public void setOnOptionSelectListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public OptionsData getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MentalExamOptionItemLayout itemLayout = convertView instanceof MentalExamOptionItemLayout
                ? (MentalExamOptionItemLayout) convertView : new MentalExamOptionItemLayout(context);
        itemLayout.setItemInfo(getItem(position));
        itemLayout.setItemClick(listener);
        return itemLayout;
    }

    public interface OptionSelectListener {
        void onOptionSelected(View view, OptionsData selectedOption);
    }
}
