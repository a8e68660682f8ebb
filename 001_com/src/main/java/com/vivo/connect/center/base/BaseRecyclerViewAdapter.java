/*
 * A generic RecyclerView adapter base that holds a list of items and reports its size. It offers
 * single and batch edits that change the list and send the matching change notification.
 * Subclasses supply view holder creation and binding, and they can use the shared item click
 * listener. The list passed in is kept by reference, so the edit methods also change the caller's
 * list.
 */
package com.vivo.connect.center.base;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.connectcenter.common.bean.IData;
import com.vivo.connectcenter.common.utils.VLog;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<VH extends BaseViewHolder, DATA extends IData> extends
        RecyclerView.Adapter<VH> {
    private static final String TAG = "BaseRecyclerViewAdapter";
    private List<DATA> mDataList;
    protected OnItemClickListener<DATA> mOnItemClickListener;

    public BaseRecyclerViewAdapter(List<DATA> dataList) {
        mDataList = dataList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void update(List<DATA> dataList) {
        mDataList = dataList;
        // 刷新整个数据集
        notifyDataSetChanged();
    }

    public List<DATA> getDataList() {
        return mDataList;
    }

    public void setOnItemClickListener(OnItemClickListener<DATA> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return getCollectionSize(mDataList);
    }

    protected int getCollectionSize(List<?> dataList) {
        return dataList == null ? 0 : dataList.size();
    }

    public DATA getItem(int position) {
        return mDataList.get(position);
    }

    public int getItemPosition(DATA data) {
        // Returns -1 for null data or for a null or empty list; otherwise indexOf matches by
        // equals.
        if (data == null || mDataList == null || mDataList.isEmpty()) {
            return -1;
        }
        return mDataList.indexOf(data);
    }

    /**
     * 更新单条item
     * @param data 数据载体
     */
    public void updateItem(DATA data) {
        int position = getItemPosition(data);
        VLog.i(TAG, "itemPosition = " + position);
        // Data not found is inserted at the top, not the bottom, and the whole list is refreshed.
        if (position == -1) {
            // 当前数据集无此数据，更新整个数据集
            mDataList.add(0, data);
            notifyDataSetChanged();
            return;
        }
        mDataList.set(position, data);
        // 更新此条目
        notifyItemChanged(position);
    }

    /**
     * 删除单条item
     * @param data 数据载体
     */
    public void deleteItem(DATA data) {
        int position = getItemPosition(data);
        if (position == -1) {
            return;
        }
        // remove(Object) drops the first equal element, the same one indexOf found, so the
        // notified position matches.
        mDataList.remove(data);
        notifyItemRemoved(position);
    }

    /**
     * 添加单条item
     * @param position 添加item的索引
     * @param data 数据载体
     */
    public void addItem(int position, DATA data) {
        if (mDataList == null) {
            return;
        }
        // A position equal to the size also takes this branch. With 3 items, position 3 appends
        // and refreshes everything, while position 1 inserts and notifies only index 1.
        if (mDataList.isEmpty() || position < 0 || position >= mDataList.size()) {
            // 当前数据集为空或索引越界，追加到末尾并刷新整个数据集
            mDataList.add(data);
            notifyDataSetChanged();
            return;
        }
        mDataList.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * 添加多个item
     * @param position 添加items的索引
     * @param list 数据载体
     */
    public void addItemList(int position, List<DATA> list) {
        // Null or empty input lists are ignored.
        if (mDataList == null || list == null || list.isEmpty()) {
            return;
        }
        if (mDataList.isEmpty() || position < 0 || position >= mDataList.size()) {
            // 当前数据集为空或索引越界，追加到末尾并刷新整个数据集
            mDataList.addAll(list);
            notifyDataSetChanged();
            return;
        }
        mDataList.addAll(position, list);
        // Notifies only the inserted range; for example, two items at position 1 mark positions 1
        // to 2.
        notifyItemRangeInserted(position, list.size());
    }

    public interface OnItemClickListener<DATA> {
        void onItemClick(View v, int position, DATA data);
    }
}
