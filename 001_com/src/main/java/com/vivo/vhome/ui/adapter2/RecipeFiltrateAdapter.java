/*
 * Lists recipe filter groups, each a foldable row whose child tags appear in a TagFlowLayout. A
 * group's selected flag means the row is expanded, while a child's selected flag means that tag is
 * chosen. Binding reads both flags to set visibility, the arrow icon, tag styling and the flow's
 * preselected indices. Tapping a tag updates the child bean and reports through
 * OnSelectChangedListener whether any tag in any group is chosen, and tapping the row toggles
 * expansion. getSelectedIds and getSelectedNames scan all groups again on each call.
 */
package com.vivo.vhome.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.SimpleColorFilter;
import com.vivo.vhome.R;
import com.vivo.vhome.diet.bean.RecipeTagsBean;
import com.vivo.vhome.flowlayout.FlowLayout;
import com.vivo.vhome.flowlayout.TagAdapter;
import com.vivo.vhome.flowlayout.TagFlowLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.ViewTransitions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecipeFiltrateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The beans in this list hold both fold and selection state, and bind and click handlers
     * change them in place.
     */
    private List<RecipeTagsBean> tags = new ArrayList<>();
    /**
     * 存储选中的IDs
     */
    private Set<Integer> selectedIds = new HashSet<>();
    /**
     * 存储选中标签ID
     */
    private List<Integer> selectedIdList = new ArrayList<>();
    /**
     * 存储选中标签名称
     */
    private List<String> selectedNameList = new ArrayList<>();
    private OnSelectChangedListener listener;

    public RecipeFiltrateAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, then rebinds every row.
     */
    public void setTags(List<RecipeTagsBean> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recipe_filtrate_item_layout,
                parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        ((TagViewHolder) holder).tagName.setText(tags.get(position).getTagName());

        final TagViewHolder tagHolder = (TagViewHolder) holder;
        final RecipeTagsBean bean = tags.get(position);
        // A fresh TagAdapter over this group's children is built on each bind. Selected children
        // get the theme color for their text and as a color filter on the rounded background; the
        // rest get the default text color and background.
        final TagAdapter<RecipeTagsBean> tagAdapter = new TagAdapter<RecipeTagsBean>(bean.getTagChildList()) {
            @Override
            public View getView(FlowLayout parent, int position, RecipeTagsBean bean) {
                TextView view = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.adapter_recipe_tag_title, parent, false);
                view.setText(bean.getTagName());
                AccessibilityUtils.setRoleDescription(view, context.getString(R.string.talkback_button));
                if (bean.isSelected()) {
                    int themeColor = BackgroundThemeUtils.getThemeColor();
                    view.setTextColor(themeColor);
                    BackgroundThemeUtils.setFilletBackground(view, context.getResources()
                            .getColorStateList(R.color.flowview_bg, null), 12, 0, true);
                    view.getBackground().setColorFilter(new SimpleColorFilter(themeColor));
                } else {
                    view.setTextColor(context.getResources().getColor(R.color.color_FF333333_E6FFFFFF));
                    BackgroundThemeUtils.setFilletBackground(view, context.getResources()
                            .getColorStateList(R.color.config_device_add_fail_color, null), 12, 0, true);
                }
                return view;
            }
        };
        // The group's own selected flag is its expanded state, restored here because holders are
        // recycled between groups.
        if (bean.isSelected()) {
            tagHolder.tagFlow.setVisibility(View.VISIBLE);
            tagHolder.tagFlow.setShow(true);
            tagHolder.arrowView.setBackgroundResource(R.drawable.drop_up);
        } else {
            tagHolder.tagFlow.setVisibility(View.GONE);
            tagHolder.tagFlow.setShow(false);
            tagHolder.arrowView.setBackgroundResource(R.drawable.drop_down);
        }
        bindFoldState(tagHolder, bean);
        final List<RecipeTagsBean> childTags = bean.getTagChildList();
        // Collects the indices of children already chosen so the flow marks them as selected; the
        // same pass records their tag IDs in selectedIds.
        if (!CollectionUtils.isCollectionEmpty(childTags)) {
            Set<Integer> set = new HashSet<>();
            for (int i = 0; i < childTags.size(); i++) {
                if (childTags.get(i).isSelected()) {
                    set.add(i);
                    selectedIds.add(childTags.get(i).getTagId());
                }
            }
            VHomeLog.logDebug("RecipeFiltrateAdapter", "onBindViewHolder init selected set " + set);
            tagAdapter.setSelectedList(set);
        }
        tagHolder.tagFlow.setAdapter(tagAdapter);

        // On a tag tap the child bean is updated first, so the getSelectedIds scan that follows
        // counts it. The listener is called without a null check, so setListener must be called
        // before any tag can be tapped.
        tagHolder.tagFlow.setOnItemSelectListener(new TagFlowLayout.OnSelectItemListener() {
            @Override
            public void onItemSelected(int selectPos, boolean isSelected) {
                VHomeLog.logErrorWithTag("RecipeFiltrateAdapter", "onSelected selectPos " + selectPos + ", isSelected " + isSelected);
                VHomeLog.logErrorWithTag("RecipeFiltrateAdapter", "onSelected getSelectDataList.size() = " + getSelectedIds().size());
                childTags.get(selectPos).setSelected(isSelected);
                tagAdapter.notifyDataChanged();
                if (getSelectedIds().size() > 0) {
                    listener.onSelectChanged(true);
                } else {
                    listener.onSelectChanged(false);
                }
            }
        });
        if (tagHolder.tagFlow.isShow()) {
            // The height is measured inside a post so the row has been laid out and contentView
            // has a width. The expanded flow then gets a fixed height equal to its full measured
            // height.
            tagHolder.tagFlow.post(new Runnable() {
                @Override
                public void run() {
                    int tagExpandHeight = tagHolder.measureTagHeight();
                    ViewGroup.LayoutParams layoutParams = ((TagViewHolder) holder).tagFlow.getLayoutParams();
                    layoutParams.height = tagExpandHeight;
                    ((TagViewHolder) holder).tagFlow.setLayoutParams(layoutParams);
                }
            });
        }

        // Toggles the group's expanded flag and animates the flow; expanding passes the measured
        // full height to the animation. The spoken state is refreshed afterwards so that it
        // matches the new flag.
        tagHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VHomeLog.logDebug("RecipeFiltrateAdapter", "onClick===");
                if (tagHolder.tagFlow.isShow()) {
                    bean.setSelected(false);
                    ViewTransitions.playViewAnimation(((TagViewHolder) holder).tagFlow);
                    tagHolder.tagFlow.setShow(false);
                    tagHolder.arrowView.setBackgroundResource(R.drawable.drop_down);
                } else {
                    bean.setSelected(true);
                    ViewTransitions.startViewAnimation(((TagViewHolder) holder).tagFlow, tagHolder.measureTagHeight());
                    tagHolder.tagFlow.setShow(true);
                    tagHolder.arrowView.setBackgroundResource(R.drawable.drop_up);
                }
                bindFoldState(tagHolder, bean);
            }
        });
    }

    /**
     * Sets the row's spoken name and click label from the expanded flag; only the expanded state
     * is also announced.
     */
    private void bindFoldState(TagViewHolder tagHolder, RecipeTagsBean bean) {
        if (bean.isSelected()) {
            String text = bean.getTagName() + "," + context.getString(R.string.talkback_has_unfold);
            tagHolder.rootLayout.setContentDescription(text);
            AccessibilityUtils.setClickActionLabel(tagHolder.rootLayout, context.getString(R.string.talkback_fold));
            tagHolder.rootLayout.announceForAccessibility(text);
        } else {
            String text = bean.getTagName() + "," + context.getString(R.string.talkback_has_fold);
            tagHolder.rootLayout.setContentDescription(text);
            AccessibilityUtils.setClickActionLabel(tagHolder.rootLayout, context.getString(R.string.talkback_unfold));
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Returns the shared selectedIdList, cleared and refilled on every call, so a caller holding
     * the result sees it change on the next call. IDs are gathered group by group in child order,
     * and an ID chosen in two groups is listed once. Example: group A selects IDs 3 and 5 and
     * group B selects 5 and 8, giving [3, 5, 8].
     */
    public List<Integer> getSelectedIds() {
        selectedIdList.clear();
        if (CollectionUtils.isCollectionEmpty(tags)) {
            VHomeLog.logInfo("RecipeFiltrateAdapter", "getSelectDataList is empty");
            return selectedIdList;
        }
        for (int i = 0; i < tags.size(); i++) {
            List<RecipeTagsBean> tagChildList = tags.get(i).getTagChildList();
            if (!CollectionUtils.isCollectionEmpty(tagChildList)) {
                for (RecipeTagsBean tagsBean : tagChildList) {
                    if (tagsBean.isSelected() && !selectedIdList.contains(tagsBean.getTagId())) {
                        selectedIdList.add(tagsBean.getTagId());
                    }
                }
            }
        }
        return selectedIdList;
    }

    /**
     * Runs the same scan as getSelectedIds but over tag names, removing duplicates by name and
     * returning the shared selectedNameList.
     */
    public List<String> getSelectedNames() {
        selectedNameList.clear();
        if (CollectionUtils.isCollectionEmpty(tags)) {
            VHomeLog.logInfo("RecipeFiltrateAdapter", "getSelectNameDataList is empty");
            return selectedNameList;
        }
        for (int i = 0; i < tags.size(); i++) {
            List<RecipeTagsBean> tagChildList = tags.get(i).getTagChildList();
            if (!CollectionUtils.isCollectionEmpty(tagChildList)) {
                for (RecipeTagsBean tagsBean : tagChildList) {
                    if (tagsBean.isSelected() && !selectedNameList.contains(tagsBean.getTagName())) {
                        selectedNameList.add(tagsBean.getTagName());
                    }
                }
            }
        }
        return selectedNameList;
    }

    public void setListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private TagFlowLayout tagFlow;
        private TextView tagName;
        private ImageView arrowView;
        private View contentView;

        public TagViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.recipe_filtrate_layout);
            tagFlow = itemView.findViewById(R.id.recipe_flowlayout);
            tagName = itemView.findViewById(R.id.recipe_filtrate_tv);
            arrowView = itemView.findViewById(R.id.recipe_drop_imageView);
            contentView = itemView.findViewById(R.id.recipe_filtrate_root);
        }

        /**
         * Measures the flow at the content width minus the flow's left and right margins, with an
         * unspecified height, so the result is the height all tags need once wrapped. Example: a
         * 1000px content view with 24px margins gives an exact width of 952px. contentView must
         * already be laid out, since its width is 0 before layout.
         */
        private int measureTagHeight() {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tagFlow.getLayoutParams();
            int width = contentView.getWidth() - layoutParams.leftMargin - layoutParams.rightMargin;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tagFlow.measure(widthSpec, heightSpec);
            int tagExpandHeight = tagFlow.getMeasuredHeight();
            VHomeLog.logDebug("RecipeFiltrateAdapter", "getMeasuredHeight tagExpandHeight " + tagExpandHeight);
            return tagExpandHeight;
        }
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(boolean haveSelected);
    }
}
