/*
 * Feeds a scene screen that mixes section titles, recommended scenes, popular categories, a
 * creation guide and scene records, and picks each holder from the item's getItemType. setItems
 * and setEditing replace items, then splitItems sorts recommended scenes and scene records into
 * four side lists. Binding uses those lists to get an item's index within its group and the
 * group's size for VHomeUtils.isSamePageAsNext. editMode takes the values 0, 1 and 2: in mode 0
 * binding sets no long-press listener. In mode 1 a long press on a scene record stores its id and
 * enterEditMode switches to 2, which isEditing reports as editing.
 */
package com.vivo.vhome.ui.adapter3;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.SceneTitleInfo;
import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.scene.model.BaseRecommendSceneInfo;
import com.vivo.vhome.scene.model.CategoriesBean;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.ui.holder.PopularItemViewHolder;
import com.vivo.vhome.ui.holder.PopularTitleViewHolder;
import com.vivo.vhome.ui.holder.RecommendItemViewHolder;
import com.vivo.vhome.ui.holder.SceneCreateGuideHolder;
import com.vivo.vhome.ui.holder.SceneItemNewViewHolder;
import com.vivo.vhome.ui.holder.SceneTitleViewHolder;
import com.vivo.vhome.ui.widget.drag.ItemDragSupport;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景adapter
 */
public class SceneAdapter extends HeaderFooterAdapter2 implements ItemDragSupport {

    /**
     * Holds every row in display order, while the four lists below hold only the subsets that
     * splitItems extracts from it.
     */
    private ArrayList<Object> items = new ArrayList<>(); // 场景所有数据(包含编辑态数据)
    /**
     * enterEditMode raises this from 1 to 2, setEditing(false) resets it to 1, and
     * isHeaderPosition sets any value directly.
     */
    private int editMode = 0; // 编辑模式需要的参数
    // 原始左右排版数据
    private ArrayList<BaseRecommendSceneInfo> recommendSceneItems = new ArrayList<>();
    private ArrayList<BaseRecommendSceneInfo> recommendSceneOthers = new ArrayList<>();
    // 原始的实例数据
    private ArrayList<SceneData> sceneDataTypeFour = new ArrayList<>();
    private ArrayList<SceneData> sceneDataOthers = new ArrayList<>();
    /**
     * Passed to VHomeUtils.isSamePageAsNext as the span size for grouped rows.
     */
    private int spanCount = 1; // 每行排布个数
    /**
     * A value of -1 means no scene is selected; setItems resets it to -1 on every load.
     */
    private long selectedSceneId;   // 选中的场景id

    public SceneAdapter() {
    }

    public SceneAdapter(List<?> list, int spanCount) {
        this.spanCount = spanCount;
        // Items and side lists are filled without a notify call, since nothing is bound at
        // construction.
        items.addAll(list);
        splitItems();
    }

    // 设置编辑模式
    public void isHeaderPosition(int editMode) {
        // Only stores the value; bound rows keep their current long-press listeners until they are
        // rebound.
        this.editMode = editMode;
    }

    public void setItems(List<?> list) {
        items.clear();
        if (list != null)
            items.addAll(list);
        // The list is split before the redraw, so binding sees group indexes that match the new
        // items.
        splitItems();
        selectedSceneId = -1;
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Only items is cleared; the four side lists keep their contents and no notify call is
        // made.
        if (items != null) {
            items.clear();
        }
    }

    public ArrayList<Object> getItems() {
        return this.items;
    }

    // 设置当前模式从预编辑->编辑
    public void enterEditMode() {
        // Only the step from 1 to 2 posts event 4103, so repeated long presses while editing post
        // nothing more.
        if (editMode == 1) {
            editMode = 2;
            RxBus.getInstance().post(new NormalEvent(4103));
        }
    }

    // 全选
    public void setAllChecked(boolean isAllChecked) {
        if (items != null) {
            for (Object msgInfo : items) {
                if (msgInfo instanceof BaseInfo) {
                    BaseInfo baseInfo = (BaseInfo) msgInfo;
                    // Only items of type 8, the ones bound to SceneItemNewViewHolder, change their
                    // checked state.
                    if (baseInfo.getItemType() == 8) {
                        ((BaseInfo) msgInfo).setChecked(isAllChecked);
                    }
                }
            }
            notifyDataSetChanged();
            // Event 4104 is posted after the redraw even if no item had type 8.
            RxBus.getInstance().post(new NormalEvent(4104));
        }
    }

    // 设置编辑,items由外部传入
    public void setEditing(boolean isEdit, ArrayList<?> items) {
        // Leaving edit mode returns to mode 1 and clears the selected scene.
        if (!isEdit) {
            editMode = 1;
            selectedSceneId = -1;
        }
        // A null or empty list skips the loop and the reload, although editMode and
        // selectedSceneId may already have been reset above.
        if (!CollectionUtils.isCollectionEmpty(items)) {
            for (Object item : items) {
                if (item instanceof BaseInfo) {
                    BaseInfo baseInfo = (BaseInfo) item;
                    // Every BaseInfo is first set unchecked and given the new edit and can-check
                    // flags, so no checks from an earlier session remain.
                    baseInfo.setEdit(isEdit);
                    baseInfo.setChecked(false);
                    if (baseInfo instanceof SceneData) {
                        if (isEdit) {
                            SceneData record = (SceneData) baseInfo;
                            // On entering edit mode, the scene that was long-pressed starts out
                            // checked: after a long press on scene 42, calling setEditing(true,
                            // list) checks only scene 42.
                            if (selectedSceneId == record.getSceneId()) {
                                baseInfo.setChecked(true);
                            }
                        }
                    }
                    baseInfo.setCanCheck(isEdit);
                }
            }
            // setItems comes last because it resets selectedSceneId to -1; the selection check
            // above has to run before that reset.
            setItems(items);
        }
    }

    @Override
    public int getRealItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types 1 and 2 share RecommendItemViewHolder, and any type without a case here, including
        // -1, gets an empty View.
        switch (viewType) {
            case 0:
                holder = new SceneTitleViewHolder(SceneTitleViewHolder.createView(parent));
                break;
            case 1:
                holder = new RecommendItemViewHolder(RecommendItemViewHolder.createView(parent));
                break;
            case 2:
                holder = new RecommendItemViewHolder(RecommendItemViewHolder.createView(parent));
                break;
            case 3:
                holder = new SceneCreateGuideHolder(SceneCreateGuideHolder.createView(parent));
                break;
            case 4:
                holder = new PopularItemViewHolder(PopularItemViewHolder.createView(parent));
                break;
            case 5:
                holder = new PopularTitleViewHolder(PopularTitleViewHolder.createView(parent));
                break;
            case 8:
                holder = new SceneItemNewViewHolder(SceneItemNewViewHolder.createView(parent, viewType));
                break;
            default:
                View view = new View(parent.getContext());
                holder = new BaseViewHolder2(view);
                break;
        }
        return holder;
    }


    @Override
    protected void bindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // A SceneTitleInfo is bound by whichever holder its view type produced:
        // SceneTitleViewHolder, SceneCreateGuideHolder or PopularTitleViewHolder.
        boolean less = item instanceof SceneTitleInfo;
        if (less && holder instanceof SceneTitleViewHolder) {
            SceneTitleViewHolder sceneTitleViewHolder = (SceneTitleViewHolder) holder;
            sceneTitleViewHolder.bind((SceneTitleInfo) item, position);
        } else if (less && holder instanceof SceneCreateGuideHolder) {
            SceneCreateGuideHolder guideHolder = (SceneCreateGuideHolder) holder;
            guideHolder.bind((SceneTitleInfo) item);
        } else if ((item instanceof BaseRecommendSceneInfo) && (holder instanceof RecommendItemViewHolder)) {
            BaseRecommendSceneInfo baseRecommendSceneInfo = (BaseRecommendSceneInfo) item;
            RecommendItemViewHolder recommendItemViewHolder = (RecommendItemViewHolder) holder;
            recommendItemViewHolder.bindInfo(baseRecommendSceneInfo);
            int spanSize = spanCount;
            int indexOfItemGroup;
            int itemGroupCount;
            // Type 1 recommendations are indexed in recommendSceneItems and every other type in
            // recommendSceneOthers, matching the way splitItems grouped them.
            if (baseRecommendSceneInfo.getItemType() == 1) {
                indexOfItemGroup = indexOfRecommend(baseRecommendSceneInfo);
                itemGroupCount = recommendItemsCount();
            } else {
                indexOfItemGroup = indexOfRecommendOther(baseRecommendSceneInfo);
                itemGroupCount = recommendOthersCount();
            }
            // When VHomeUtils.isSamePageAsNext returns true for this index, span size and group
            // size, the holder's recycle method is called.
            boolean isSamePageAsNext = VHomeUtils.isSamePageAsNext(indexOfItemGroup, spanSize, itemGroupCount);
            if (isSamePageAsNext) {
                recommendItemViewHolder.recycle();
            }
        } else if ((item instanceof SceneData) && (holder instanceof SceneItemNewViewHolder)) {
            SceneData sceneData = (SceneData) item;
            SceneItemNewViewHolder viewHolder = (SceneItemNewViewHolder) holder;
            viewHolder.bind(sceneData, isEditing());
            int spanSize = spanCount;
            int indexOfItemGroup;
            int itemGroupCount;
            // Scene type 4 records are measured within sceneDataTypeFour and all other scene
            // records within sceneDataOthers.
            if (sceneData.getSceneType() == 4) {
                indexOfItemGroup = indexOfSceneData(sceneData);
                itemGroupCount = sceneDataTypeFourCount();
            } else {
                indexOfItemGroup = indexOfSceneDataOther(sceneData);
                itemGroupCount = sceneDataOthersCount();
            }
            boolean isSamePageAsNext = VHomeUtils.isSamePageAsNext(indexOfItemGroup, spanSize, itemGroupCount);
            if (isSamePageAsNext) {
                viewHolder.recycle();
            }
        } else if (((item instanceof SceneTitleInfo)) && (holder instanceof PopularTitleViewHolder)) {
            SceneTitleInfo title = (SceneTitleInfo) item;
            PopularTitleViewHolder sceneTitleViewHolder = (PopularTitleViewHolder) holder;
            sceneTitleViewHolder.bindTitle(title);
        } else if (((item instanceof CategoriesBean)) && (holder instanceof PopularItemViewHolder)) {
            CategoriesBean category = (CategoriesBean) item;
            PopularItemViewHolder popularItemViewHolder = (PopularItemViewHolder) holder;
            popularItemViewHolder.bindCategory(category);
            // A category followed directly by a title is the last one in its section, and its
            // holder's recycle method is called.
            if (position + 1 < items.size() && items.get(position + 1) instanceof SceneTitleInfo) {
                popularItemViewHolder.recycle();
            }
        }

        // Mode 0 returns here, so no long-press listener is set and no accessibility action is
        // removed.
        if (editMode == 0)
            return;

        if (holder.itemView != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    // Recommendations consume the long press without effect, and scene records
                    // return false, so the press is not reported as consumed.
                    if (item instanceof BaseRecommendSceneInfo) {
                        return true;
                    } else if (item instanceof SceneData) {
                        SceneData sceneData = (SceneData) item;
                        selectedSceneId = sceneData.getSceneId();
                        HapticFeedbackHelper.performHapticFeedback(view);
                        // The report is sent only for a long press made in mode 1, before
                        // enterEditMode switches the mode to 2.
                        if (editMode == 1) {
                            DataReportHelper.reportSceneLongClick(sceneData, AccountManager2.getInstance().getOpenId());
                        }
                        enterEditMode();
                    }
                    return false;
                }
            });
            // Titles and recommendations always lose the accessibility long-click action, while
            // scene rows lose it only while editing.
            if (holder instanceof SceneTitleViewHolder || holder instanceof RecommendItemViewHolder) {
                AccessibilityUtils.removeLongClickAction(holder.itemView);
            }
            if (isEditing() && holder instanceof SceneItemNewViewHolder) {
                AccessibilityUtils.removeLongClickAction(holder.itemView);
            }
        }
    }

    @Override
    protected int getRealItemViewType(int position) {
        Object item = items.get(position);
        // Items that are not BaseInfo return -1 and so get an empty View.
        if (item instanceof BaseInfo) {
            return ((BaseInfo) item).getItemType();
        }
        return -1;
    }

    // 拖拽移位监听
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning false means nothing moved and items is untouched.
        if (fromPosition < 0 || toPosition < 0 || fromPosition == toPosition) {
            return false;
        }

        if (items == null || items.size() == 0)
            return false;
        if (fromPosition >= items.size() || toPosition >= items.size()) {
            return false;
        }

        if (fromPosition != toPosition) {
            // As in the keyword list, adapter positions include header rows, so the header count
            // is subtracted before editing items; the side lists are not rebuilt here.
            final Object object = items.remove(fromPosition - getHeaderCount());
            if (object != null) {
                items.add(toPosition - getHeaderCount(), object);
                DataReportHelper.reportMoveDeviceOrder();
                notifyItemMoved(fromPosition, toPosition);
            }
        }
        return true;
    }

    // 按item的hash值作为id返回
    @Override
    public long getItemId(int position) {
        Object item = getItems().get(position);
        // A title is keyed by its name's hashCode, and every other item by its own hashCode.
        if (item instanceof TitleInfo) {
            String name = ((TitleInfo) item).getTitleName();
            long id = name.hashCode();
            return id;
        }
        return getItems().get(position).hashCode();
    }

    // 当前状态是否为编辑状态
    public boolean isEditing() {
        return editMode == 2;
    }

    // 类型分离
    public void splitItems() {
        // All four groups are cleared first, so a reload never keeps entries from the previous
        // list.
        recommendSceneItems.clear();
        recommendSceneOthers.clear();
        sceneDataTypeFour.clear();
        sceneDataOthers.clear();

        if (CollectionUtils.isCollectionEmpty(items)) {
            return;
        }

        // Items of other classes, such as titles and categories, are not placed in any group.
        for (Object info : items) {
            if (info instanceof BaseRecommendSceneInfo) {
                BaseRecommendSceneInfo item = (BaseRecommendSceneInfo) info;
                if (item.getItemType() == 1) {
                    recommendSceneItems.add(item);
                } else {
                    recommendSceneOthers.add(item);
                }
            } else if (info instanceof SceneData) {
                SceneData sceneData = (SceneData) info;
                if (sceneData.getSceneType() == 4) {
                    sceneDataTypeFour.add(sceneData);
                } else {
                    sceneDataOthers.add(sceneData);
                }
            }
        }
    }

    private int indexOfSceneData(SceneData sceneData) {
        // indexOf relies on equals, so if two records are equal the first one's index is returned.
        return sceneDataTypeFour.indexOf(sceneData);
    }

    private int sceneDataTypeFourCount() {
        return sceneDataTypeFour.size();
    }

    private int indexOfSceneDataOther(SceneData sceneData) {
        return sceneDataOthers.indexOf(sceneData);
    }

    private int sceneDataOthersCount() {
        return sceneDataOthers.size();
    }

    // 根据排版获取当前的位置
    private int indexOfRecommend(BaseRecommendSceneInfo sceneData) {
        return recommendSceneItems.indexOf(sceneData);
    }

    private int recommendItemsCount() {
        return recommendSceneItems.size();
    }

    private int indexOfRecommendOther(BaseRecommendSceneInfo sceneData) {
        return recommendSceneOthers.indexOf(sceneData);
    }

    private int recommendOthersCount() {
        return recommendSceneOthers.size();
    }

    @Override
    public void isFooterPosition(int fromPosition) {

    }

    @Override
    public boolean isDraggable() {
        // Returns false in every edit mode, so this adapter always reports itself as not
        // draggable.
        return false;
    }
}
