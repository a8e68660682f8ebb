/*
 * Links the address selection UI with its data. It owns an AddressRepository holding the level
 * data and an AddressSelectionPresenter that drives the AddressView. setData fills the store and
 * asks the presenter to show it. Item clicks from the adapters go to onItemClick, which marks the
 * clicked level, hands its children to the next level and clears deeper levels. selectByName
 * replays two such clicks for a hot-line name, and getViewType marks list position 0 as the hot
 * row.
 */
package com.torviria.widget.address.dialog.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.torviria.widget.address.R;
import com.torviria.widget.address.dialog.data.AddressItem;
import com.torviria.widget.address.dialog.data.AddressRepository;
import com.torviria.widget.address.dialog.data.AddressStore;
import com.torviria.widget.address.dialog.uilayer.AddressView;
import com.torviria.widget.address.dialog.uilayer.selection.AddressSelectionPresenter;

import java.util.List;

public class AddressViewModel {

    private final Context context;
    private final AddressSelectionPresenter presenter;
    private final AddressStore dataSource;

    public AddressViewModel(Context context, AddressView view, int levelCount) {
        presenter = new AddressSelectionPresenter(view, this);
        dataSource = new AddressRepository(levelCount);
        this.context = context;
    }

    /**
     * Order matters here: the city's data is loaded first, then the initial path is set with the
     * hot line count taken from resources, and only then does the presenter show values.
     */
    public void setData(String[] initSource, String city, String[] levelName) {
        dataSource.loadData(city);
        dataSource.setSelectedPath(initSource, context.getResources().getInteger(R.integer.address_hot_line_num));
        presenter.showValues(context, levelName);
    }

    public void setLevelCount(int levelCount) {
        dataSource.setLevelCount(levelCount);
    }

    /**
     * Counts the entries of the selected path, or returns 0 when no path is set; the hot row
     * builds one text view per entry.
     */
    public int getHotLineCount() {
        return dataSource.getSelectedPath() == null ? 0 : dataSource.getSelectedPath().length;
    }

    /**
     * Only position 0 is the hot row and every other position is a normal item, matching the extra
     * leading row in AddressHotAdapter.
     */
    public ViewType getViewType(int index) {
        if (index == 0) {
            return ViewType.HOT;
        }
        return ViewType.NORMAL;
    }

    public enum ViewType {
        /**
         * Hot lines.
         */
        HOT(0),

        /**
         * Normal list.
         */
        NORMAL(1);

        /**
         * This is the numeric view type handed to RecyclerView: HOT is 0 and NORMAL is 1.
         */
        private final int mValue;

        ViewType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public AddressStore getDataSource() {
        return dataSource;
    }

    public void setScrollPosition(int index) {
        presenter.setSelectedIndex(index);
    }

    /**
     * 根据viewIndex的点击，将低于viewIndex的都重置
     * item中含有低一级的数据
     * @param viewIndex 点击并滚动的位置
     * @param item 位置下的数据
     */
    public void onItemClick(int viewIndex, AddressItem item) {
        // An item with no name is ignored, so a blank entry cannot change the selection.
        if (TextUtils.isEmpty(item.getName())) {
            return;
        }

        int viewCount = dataSource.getLevelCount();

        // Any level but the last passes data downward, while the last level only records the
        // choice.
        if (viewIndex < viewCount - 1) {
            // 设置点击的选项卡，下一级显示提示并传入子数据，更低级别清空
            for (int levelIndex = viewIndex; levelIndex < viewCount; levelIndex++) {
                if (levelIndex == viewIndex) {
                    // 点击的item 置位选中标签
                    presenter.setItem(levelIndex, item.getName(), false, null, false);
                } else if (levelIndex == viewIndex + 1) {
                    ArrayMap<String, List<AddressItem>> children = item.getChildren();
                    // When there are no children the chain ends here: trimValues gets viewIndex +
                    // 1 and the method returns, which also skips the auto click below.
                    if (children == null || children.isEmpty()) {
                        presenter.trimValues(viewIndex + 1);
                        return;
                    }
                    // 下一级的选项卡置位操作提示,传递当前选中的item数据
                    presenter.setItem(levelIndex, context.getString(R.string.vigour_please_choose), true, item.getChildren(), true);
                } else if (levelIndex > viewIndex + 1) {
                    // 清除下下级的选中选项
                    presenter.setItem(levelIndex, "", false, null, true);
                }
            }

            // 首级点击后，若下一级只有一个同名项，自动点击该项
            if (viewIndex == 0) {
                ArrayMap<String, List<AddressItem>> children = item.getChildren();
                // Example: clicking top item "A" whose children map holds one group containing the
                // single item "A" leads straight into onItemClick(1, that item), so the same name
                // is not picked twice.
                if (children != null && children.size() == 1
                        && children.valueAt(0) != null && children.valueAt(0).size() == 1
                        && children.valueAt(0).get(0) != null
                        && item.getName().equals(children.valueAt(0).get(0).getName())) {
                    onItemClick(1, children.valueAt(0).get(0));
                }
            }
        } else {
            // At the final level the choice is marked as clicked, and trimValues gets the full
            // level count.
            presenter.setItem(viewIndex, item.getName(), true, null, false);
            presenter.trimValues(viewCount);
        }
    }

    /**
     * 根据名字选择
     *
     * @param name 名字
     */
    public void selectByName(String name) {
        // A null or empty name does nothing.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Looks for name among each top item's children. On a hit it clicks the top item and then
        // the match, and returns, so the first match wins.
        for (List<AddressItem> oneGroup : dataSource.getData().values()) {
            if (oneGroup == null) {
                continue;
            }

            for (AddressItem oneItem : oneGroup) {
                AddressItem item = dataSource.findItem(name, oneItem.getChildren());
                if (item == null) {
                    continue;
                }

                onItemClick(0, oneItem);
                onItemClick(1, item);
                return;
            }
        }
    }
}
