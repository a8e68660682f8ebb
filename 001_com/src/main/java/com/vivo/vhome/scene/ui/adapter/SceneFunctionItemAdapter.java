/*
 * Binds each scene function item as a list row showing its title and a value summary built by
 * buildSummary. The summary comes from the item's current value, then its default, first enum
 * entry or minimum value. For items with a condition, whether a summary exists picks a checked or
 * unchecked drawable instead of text. Binding the row at position 0 also stores its title plus
 * summary, which getSummaryText hands back to callers.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.SceneTextUtils;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.ui.adapter.BaseListAdapter;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.ListItemLayout;

import java.util.ArrayList;

/**
 * 功能项列表适配器
 *
 */
public class SceneFunctionItemAdapter extends BaseListAdapter {
    /**
     * Holds title plus summary of the row last bound at position 0, and stays empty until such a
     * bind happens.
     */
    private String summaryText = "";

    /**
     * Bridges the base adapter's untyped hook to the typed overload, so items must be FunctionData
     * and layouts ListItemLayout or the casts throw.
     */
    @Override
    protected void bindItem(BaseListItemLayout itemLayout, int position, Object item) {
        bindItem((ListItemLayout) itemLayout, position, (FunctionData) item);
    }

    @Override
    protected BaseListItemLayout createLayout() {
        return newItemLayout();
    }

    public SceneFunctionItemAdapter(Context context) {
        super(context);
    }

    protected void bindItem(ListItemLayout itemLayout, int position, FunctionData data) {
        super.bindItem(itemLayout, position, data);
        if (itemLayout != null) {
            String primary = data.getPropertyTitle();
            String summary = buildSummary(data);
            itemLayout.setPrimary(primary);
            itemLayout.setDividerVisible(View.GONE);
            itemLayout.setBackgroundResource(R.drawable.list_item_bg_white_selector);

            // Conditional items never get summary text. An empty summary selects the check-off
            // drawable and a non-empty one the check-on drawable.
            if (data.hasCondition()) {
                if (TextUtils.isEmpty(summary)) {
                    itemLayout.setSummaryDrawableEnd(context.getDrawable(R.drawable.vigour_btn_check_off_normal_light_svg));
                } else {
                    itemLayout.setSummaryDrawableEnd(context.getDrawable(R.drawable.vigour_btn_check_on_normal_light_svg));
                }
            } else {
                itemLayout.setSummary(summary);
            }

            // Only row 0 updates summaryText, so the value reflects the last time that row was
            // bound; title "A" and summary "B" give "AB".
            if (position == 0) {
                summaryText = primary + summary;
            }

        }
    }

    /**
     * Returns empty when the item has no value data. Type 0 falls back from the current value to
     * the default value to the first enum entry. Other types fall back from the current value to
     * the symbol-formatted value, then to the minimum value. They append the unit only when
     * something was found.
     */
    private String buildSummary(@NonNull FunctionData data) {
        String summary = "";
        int valueType = data.getValueType();
        ValueData valueData = data.getValueData();
        if (valueData != null) {
            if (valueType == 0) {
                summary = data.getCurVal();
                if (TextUtils.isEmpty(summary)) {
                    summary = data.getDefaultVal();
                    if (TextUtils.isEmpty(summary)) {
                        // 默认一个
                        ArrayList<ValueInfo> infoList = valueData.getEnumValue();
                        if (infoList != null && infoList.size() > 0) {
                            summary = infoList.get(0).getVal();
                        }
                    }
                }
            } else {
                summary = data.getCurVal();
                if (TextUtils.isEmpty(summary)) {
                    summary = SceneTextUtils.getFunctionValue(data.getValueSymbol(), data);
                    if (TextUtils.isEmpty(summary)) {
                        // With conditions present the summary stays empty, which makes bindItem
                        // show the check-off drawable for a conditional item.
                        if (valueData.getCondition() != null && valueData.getCondition().size() > 0) {
                            summary = "";
                        } else {
                            ValueInfo info = valueData.getMinValue();
                            if (info != null) {
                                summary = info.getVal();
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(summary)) {
                    summary += valueData.getUnit();
                }
            }
        }
        return summary;
    }

    public String getSummaryText() {
        return summaryText;
    }

    protected ListItemLayout newItemLayout() {
        return new ListItemLayout(context);
    }
}
