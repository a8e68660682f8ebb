/*
 * Feeds an expandable list with groups of personal-information categories, where each group header
 * shows the group's info type and each child row shows an item's name, intent and scene. The
 * constructor takes two parallel lists: the entry at index i of children holds the rows of the
 * group at index i of groups, and every group and child lookup indexes them by position. Rows
 * recycle the convertView the list passes in and only inflate a layout when none is given.
 * Children are reported as not selectable, so the rows only display data.
 */
package com.vivo.vhome.ui.adapter3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.AboutInfoBean;
import com.vivo.vhome.db.AboutPersonInfoBean;

import java.util.List;

public class AboutPersonExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Group beans in display order; index i here must match index i of children.
     */
    private List<AboutPersonInfoBean> groups; //组元素集合
    /**
     * One inner list per group, in the same order as groups; it needs at least as many entries as
     * groups, and an empty inner list gives a group with no rows.
     */
    private List<List<AboutInfoBean>> children; //组里面的具体信息集合

    /**
     * Both lists are kept by reference, so later edits to them show after the list view refreshes.
     */
    public AboutPersonExpandableAdapter(List<AboutPersonInfoBean> groups, List<List<AboutInfoBean>> children) {
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the group's position, e.g. the third group has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the position inside the group is used, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header row is reused as is; inflating happens only when the list has none to
        // offer.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_item_layout, parent, false);
        }
        // 获得组布局控件 显示分组详细信息
        TextView textView = (TextView) convertView.findViewById(R.id.group_name_text_view);
        // The cast holds because groups only contains AboutPersonInfoBean.
        textView.setText(((AboutPersonInfoBean) getGroup(groupPosition)).getInfoType());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.child_item_layout, parent, false);
        }
        // 获得子项布局控件 显示子项详细信息
        TextView infoNameTv = convertView.findViewById(R.id.info_name_tv);
        TextView infoIntentTv = convertView.findViewById(R.id.info_intent_tv);
        TextView infoSceneTv = convertView.findViewById(R.id.info_scene_tv);
        // Looks up the group's inner list first, then the row, so both positions must be in range.
        AboutInfoBean child = (AboutInfoBean) getChild(groupPosition, childPosition);
        infoNameTv.setText(child.getInfoName());
        infoIntentTv.setText(child.getInfoIntent());
        infoSceneTv.setText(child.getInfoScene());
        return convertView;
    }

    /**
     * 子项不可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * 如果重写此方法为true ListView item会出现点击反馈
     */
    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask per item whether it is enabled, and for children that
        // answer comes from isChildSelectable, which is always false.
        return false;
    }
}
