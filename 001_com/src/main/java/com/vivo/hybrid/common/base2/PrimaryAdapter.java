package com.vivo.hybrid.common.base2;

import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Basic list adapter for RecyclerView that keeps its items in a list and supports filtering.
 * While a filter is active, add/insert/remove/clear/sort work on mOriginalValues instead of mItems.
 */
public abstract class PrimaryAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The list currently displayed. Once a filter has run, add, insert, remove, clear and sort
     * change mOriginalValues, and mItems changes only when a filter result is published.
     */
    private List<T> mItems;
    /**
     * Null until the first filtering pass, which snapshots mItems into it. Nothing here sets it
     * back to null, so it stays the source list from then on.
     */
    private List<T> mOriginalValues;
    private final Object mLock = new Object();
    private boolean mNotifyOnChange = true;
    private PrimaryFilter mFilter;
    private boolean mIsShowAnimation = true;

    public PrimaryAdapter(List<T> items) {
        // A non-null list is kept by reference, so later changes made through this adapter also
        // show in the caller's list.
        mItems = items == null ? new ArrayList<T>() : items;
    }

    public List<T> getItems() {
        return mItems;
    }
    /**
     * Clears the current data and adds the given items.
     * @param items
     */
    public void setItems(List<T> items) {
        // clear() sends one full refresh, and then addAll sends one notification for each added
        // item while notify-on-change is on.
        clear();
        if(items != null && items.size() > 0) {
            addAll(items);
        }
    }

    /**
     * Replaces the items without notifying the adapter.
     * @param items
     */
    public void updateItems(List<T> items){
        if(mItems == null){
            mItems = new ArrayList<>();
        }
        if (mOriginalValues != null) {
            mOriginalValues.clear();
        } else {
            mItems.clear();
        }
        // Stops at the first item that onPreAddCheck rejects, so that item and every item after it
        // are dropped.
        for(T item : items){
            if(!onPreAddCheck(item)){
                return;
            }
            if (mOriginalValues != null) {
                mOriginalValues.add(item);
            } else {
                mItems.add(item);
            }
            onItemAdded(item);
        }
    }
    public void setIsShowAnimation(boolean isShowAnimation){
        mIsShowAnimation = isShowAnimation;
    }

    /**
     * Adds the specified objects at the end of the array.
     *
     * @param object The object to add at the end of the array.
     */
    public void add(T object) {
        synchronized (mLock) {
            // A rejected item returns before any notification is sent.
            if(!onPreAddCheck(object)){
                return;
            }
            if (mOriginalValues != null) {
                mOriginalValues.add(object);
            } else {
                mItems.add(object);
            }
            onItemAdded(object);

        }
        if (mNotifyOnChange) {
            if(mIsShowAnimation && mOriginalValues == null){
                // The first item gets a full refresh. Later items are reported at the last index
                // of mItems, e.g. with 3 items shown this is notifyItemInserted(2).
                if(mItems.size() <= 1){
                    notifyDataSetChanged();
                } else {
                    notifyItemInserted(mItems.size()-1);
                }
            }else{
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Adds the specified Collection at the end of the mItems adapter.
     *
     * @param collection The Collection to add at the end of the adapter.
     */
    public void addAll(List<T> collection) {
        if(collection == null){
            return;
        }
        // The lock is reentrant, so the nested add() calls from this thread do not block. Each
        // item still sends its own notification.
        synchronized (mLock) {
            for(T t:collection){
                add(t);
            }
        }
    }

    /**
     * Inserts the specified object at the specified index in the adapter.
     *
     * @param object The object to insert into the adapter.
     * @param index The index at which the object must be inserted.
     */
    public void insert(T object, int index) {
        synchronized (mLock) {
            if(!onPreAddCheck(object)){
                return;
            }
            if (mOriginalValues != null) {
                // The index must be in 0..size of the target list, or List.add throws
                // IndexOutOfBoundsException.
                mOriginalValues.add(index, object);
            } else {
                mItems.add(index, object);
            }
            onItemAdded(object);

        }
        if (mNotifyOnChange) {
            if(mItems.size() <= 1 || mOriginalValues != null){
                notifyDataSetChanged();
            } else {
                notifyItemInserted(index);
            }
        }
    }

    /**
     * Removes the specified object from the mItems adapter.
     *
     * @param object The object to remove.
     */
    public void remove(T object) {
        synchronized (mLock) {
            if(object == null){
                return;
            }
            // The position is read before removing, because indexOf cannot find the item
            // afterwards. It is -1 if the item is not displayed.
            int position = getPosition(object);
            if (mOriginalValues != null) {
                // List.remove(Object) removes only the first equal element.
                mOriginalValues.remove(object);
            } else {
                mItems.remove(object);
            }
            onItemRemoved(object);
            if(mNotifyOnChange){
                // This is checked against the count after removal. With 3 items, removing position
                // 2 leaves a count of 2, so it falls back to a full refresh. Position -1 does the
                // same.
                if(mOriginalValues == null && position >= 0 && position < getItemCount()){
                    notifyItemRemoved(position);
                }else{
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Remove all elements from the mItems adapter.
     */
    public void clear() {
        synchronized (mLock) {
            if (mOriginalValues != null) {
                mOriginalValues.clear();
            } else {
                mItems.clear();
            }
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     *
     * @param comparator The comparator used to sort the objects contained in this adapter.
     */
    public void sort(Comparator<? super T> comparator) {
        synchronized (mLock) {
            if (mOriginalValues != null) {
                Collections.sort(mOriginalValues, comparator);
            } else {
                Collections.sort(mItems, comparator);
            }
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Controls whether data changes notify the adapter automatically.
     * @param notifyOnChange
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are inserted,
        // removed or sorted.
        return position;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getCount() {
        return getItemCount();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public int getPosition(T item) {
        return mItems.indexOf(item);
    }

    /**
     * Returns a mFilter that can be used to constrain data with a mFilter pattern.
     *
     * @return a mFilter used to constrain data
     */
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new PrimaryFilter();
        }
        return mFilter;
    }
    /**
     * @custom:
     * true:用来保留，并显示被过滤的结果
     * false：用来排除，并不显示被过滤的结果
     * @param item
     * @return
     */
    protected boolean filter(T item){
        // By default every item is kept, so a non-empty constraint removes only null items.
        return true;
    }
    protected void onItemAdded(T item){
        //do nothing
    }
    protected void onItemRemoved(T item){
        //do nothing
    }
    /**
     * Public hook for subclasses. Returning false makes add, insert and updateItems ignore the
     * item, and the default rejects null.
     */
    public boolean onPreAddCheck(T item){
        return item != null;
    }

    /**
     * <p>Filters the original values: with a non-empty constraint, only non-null items
     * accepted by {@link PrimaryAdapter#filter(Object)} are kept; otherwise all are shown.</p>
     */
    @SuppressWarnings("unchecked")
    private class PrimaryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            final FilterResults results = new FilterResults();
            // The first filtering pass copies the displayed items as the full set. Later passes
            // always filter that full set, not the previous result.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<T>(mItems);
                }
            }

            // A null or empty constraint shows a copy of the full set.
            if (chars == null || chars.length() == 0) {
                List<T> list;
                synchronized (mLock) {
                    list = new ArrayList<T>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                final List<T> values;
                synchronized (mLock) {
                    // The copy is taken under the lock so the loop below can run without it while
                    // adds continue on the full set.
                    values = new ArrayList<T>(mOriginalValues);
                }

                final int count = values.size();
                final ArrayList<T> newValues = new ArrayList<T>();

                for (int i = 0; i < count; i++) {
                    final T value = values.get(i);
                    // android.widget.Filter calls performFiltering on a worker thread, so a
                    // filter() override must not touch views.
                    if(value != null && PrimaryAdapter.this.filter(value)){
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            mItems = (List<T>) results.values;
            notifyDataSetChanged();
        }
    }
}
