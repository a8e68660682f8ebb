/*
 * Feeds a two-level expandable list. Each group is a ValueInfo from the value list, and its
 * children are the FunctionData entries the map holds under that ValueInfo's value string. setData
 * swaps both collections together and refreshes the list, and each count, item and view lookup
 * reads them afresh. Null collections, missing keys and out-of-range positions mean no data. Group
 * rows show the value's display text and an optional check image. Child rows are indented item
 * layouts whose summary comes from buildValueSummary, which can write a fallback current value
 * back into the FunctionData.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.SceneTextUtils;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.ui.widget.ListItemLayout;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

public class SceneValueExpandAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "SceneDeviceStatusSelectExpandAdapter";

    /**
     * Group source; null means zero groups. It is held by reference, so a caller's later changes
     * show after the next refresh.
     */
    private ArrayList<ValueInfo> valueInfos;
    /**
     * Maps a group's value string to its child rows; a group whose value is absent, or maps to
     * null, has no children.
     */
    private ArrayMap<String, ArrayList<FunctionData>> functionMap;

    public SceneValueExpandAdapter() {
        valueInfos = null;
        functionMap = null;
    }

    /**
     * Replaces both sources at once and notifies the list; either argument may be null.
     */
    public void setData(ArrayList<ValueInfo> list, ArrayMap<String, ArrayList<FunctionData>> map) {
        valueInfos = list;
        functionMap = map;
        notifyDataSetChanged();
    }

    /**
     * Returns the held collection itself, as does getFunctionMap, so edits by the caller affect
     * what this adapter shows.
     */
    public ArrayList<ValueInfo> getValueInfos() {
        return valueInfos;
    }

    public ArrayMap<String, ArrayList<FunctionData>> getFunctionMap() {
        return functionMap;
    }

    @Override
    public int getGroupCount() {
        return valueInfos != null ? valueInfos.size() : 0;
    }

    /**
     * Finds the group by position, then its children by the group's value string. A group with
     * value "1" whose map entry "1" holds three items gives 3, while a null group entry, missing
     * key or null list gives 0. Each call is logged at info level.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        VHomeLog.logInfo(TAG, "[getChildrenCount] " + groupPosition);
        if (valueInfos == null) {
            return 0;
        }
        ValueInfo info = null;
        if (groupPosition < valueInfos.size()) {
            info = valueInfos.get(groupPosition);
        }
        if (info != null) {
            String value = info.getVal();
            VHomeLog.logInfo(TAG, "[getChildrenCount] " + groupPosition + ", " + info.toString() + "< val:" + value);
            if (functionMap != null && functionMap.containsKey(value)) {
                ArrayList<FunctionData> list = functionMap.get(value);
                int count = list != null ? list.size() : 0;
                VHomeLog.logInfo(TAG, "[getChildrenCount] " + value + ", " + groupPosition + ", " + count);
                return count;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (valueInfos == null) {
            return null;
        }
        return groupPosition < valueInfos.size() ? valueInfos.get(groupPosition) : null;
    }

    /**
     * Reads the group without a range check, so groupPosition must be below the group count. It
     * returns null for a missing key, a null list or a child position past the list's end.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (valueInfos == null) {
            return null;
        }

        ValueInfo vInfo = valueInfos.get(groupPosition);
        if (vInfo != null) {
            String val = vInfo.getVal();
            if (functionMap != null && functionMap.containsKey(val)) {
                ArrayList<FunctionData> list = functionMap.get(val);
                return list != null && childPosition < list.size() ? list.get(childPosition) : null;
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Ids are plain positions and hasStableIds reports false, so the list does not keep rows tied
     * to ids across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * With no parent the recycled view is returned as is, since building a new layout needs the
     * parent's context.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (parent == null) {
            return convertView;
        }
        if (convertView == null) {
            ListItemLayout itemLayout = new ListItemLayout(parent.getContext());
            convertView = itemLayout;
        }
        // A recycled view that is not a ListItemLayout is returned without binding.
        if (convertView instanceof ListItemLayout) {
            ListItemLayout itemLayout = (ListItemLayout) convertView;
            // Summary drawables from an earlier binding are cleared first, because the view may be
            // reused for another group.
            itemLayout.clearSummaryDrawables();
            itemLayout.setDividerVisible(View.GONE);
            itemLayout.setBackgroundResource(R.drawable.list_item_bg_white_selector);
            if (valueInfos != null && groupPosition < valueInfos.size()) {
                ValueInfo info = valueInfos.get(groupPosition);
                itemLayout.setPrimary(info.getValView());
                // A hidden check view wins. Otherwise flag mode 2 shows the check-on image and any
                // other mode the check-off image.
                if (info.isHideCheckView()) {
                    itemLayout.setCheckVisible(View.GONE);
                } else {
                    itemLayout.setCheckVisible(View.VISIBLE);
                    int flagMode = info.getFlagMode();
                    if (flagMode == 2) {
                        itemLayout.setCheckImage(R.drawable.vigour_btn_check_on_normal_light_svg);
                    } else {
                        itemLayout.setCheckImage(R.drawable.vigour_btn_check_off_normal_light_svg);
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (parent == null) {
            return convertView;
        }
        // A child wraps its item layout in a RelativeLayout with a 32 dp start margin to indent it
        // under its group. The checks below expect exactly this one-child shape.
        if (convertView == null) {
            ListItemLayout itemLayout = new ListItemLayout(parent.getContext());
            RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginStart(ScreenUtils.dpToPx(32));
            relativeLayout.addView(itemLayout, params);
            convertView = relativeLayout;
        }

        if (convertView instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) convertView;
            // A recycled container with any child count other than one is returned unbound.
            if (relativeLayout.getChildCount() != 1) {
                return convertView;
            }
            View view = relativeLayout.getChildAt(0);
            if (view instanceof ListItemLayout) {
                ListItemLayout itemLayout = (ListItemLayout) view;
                itemLayout.setDividerVisible(View.GONE);
                itemLayout.setBackgroundResource(R.drawable.list_item_bg_white_selector);
                if (valueInfos != null && groupPosition < valueInfos.size()) {
                    ValueInfo info = valueInfos.get(groupPosition);
                    if (info != null) {
                        String val = info.getVal();
                        if (functionMap != null && functionMap.containsKey(val)) {
                            ArrayList<FunctionData> list = functionMap.get(val);
                            if (list != null && childPosition < list.size()) {
                                FunctionData item = list.get(childPosition);
                                if (item != null) {
                                    itemLayout.setPrimary(item.getPropertyTitle());
                                    // Building the summary may store a fallback current value into
                                    // the item while this row is drawn.
                                    itemLayout.setSummary(buildValueSummary(item));
                                }
                            }
                        }
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    /**
     * For type 0, an empty current value is replaced by the default and saved to the item. It is
     * then matched against the enum values; current "" and default "2" with entries "1","2" show
     * entry "2"'s display text, and no match falls back to the first entry. Other types use the
     * symbol-formatted value, else save the default as current, and append the unit only to a
     * non-empty result.
     */
    private String buildValueSummary(@NonNull FunctionData data) {
        String summary = "";
        int valueType = data.getValueType();
        ValueData valueData = data.getValueData();
        if (valueData != null) {
            if (valueType == 0) {
                String curVal = data.getCurVal();
                if (TextUtils.isEmpty(curVal)) {
                    curVal = data.getDefaultVal();
                    data.setCurVal(curVal);
                }
                ArrayList<ValueInfo> infoList = valueData.getEnumValue();
                if (infoList != null) {
                    for (ValueInfo info : infoList) {
                        if (TextUtils.equals(curVal, info.getVal())) {
                            summary = info.getValView();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(summary) && !infoList.isEmpty()) {
                        // 默认一个
                        summary = infoList.get(0).getValView();
                    }
                }
            } else {
                summary = SceneTextUtils.getFunctionValue(data.getValueSymbol(), data);
                if (TextUtils.isEmpty(summary)) {
                    summary = data.getDefaultVal();
                    data.setCurVal(summary);
                }
                if (!TextUtils.isEmpty(summary)) {
                    summary += valueData.getUnit();
                }
            }
        }
        return summary;
    }
}
