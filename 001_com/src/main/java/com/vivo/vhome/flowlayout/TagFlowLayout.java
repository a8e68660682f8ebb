package com.vivo.vhome.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of the adapter's tags. A click on a tag reports it to the tag click listener,
 * toggles its selected state and reports the new state to the select listener.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectItemListener {
        void onItemSelected(int selectPos, boolean isSelected);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;
    private OnSelectItemListener mOnSelectItemListener;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private boolean mShow;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        mSelectedView.addAll(mTagAdapter.getPreCheckedList());
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnItemSelectListener(OnSelectItemListener listener) {
        mOnSelectItemListener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    public boolean isShow() {
        return mShow;
    }

    public void setShow(boolean show) {
        mShow = show;
    }

    /**
     * Rebuilds the tags from the adapter; the selection made by clicks is kept.
     */
    @Override
    public void onChanged() {
        changeAdapter();
    }

    /**
     * A new pre-selection from setSelectedList replaces the selection, then the tags are rebuilt.
     */
    @Override
    public void onPreCheckedChanged() {
        mSelectedView.clear();
        mSelectedView.addAll(mTagAdapter.getPreCheckedList());
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            final int position = i;
            tagView.setSelected(mSelectedView.contains(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(tagView, position);
                }
            });
            addView(tagView);
        }
    }

    private void onTagClicked(View tagView, int position) {
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(tagView, position, this);
        }
        boolean selected = !mSelectedView.contains(position);
        if (selected) {
            mSelectedView.add(position);
        } else {
            mSelectedView.remove(position);
        }
        tagView.setSelected(selected);
        if (mOnSelectItemListener != null) {
            mOnSelectItemListener.onItemSelected(position, selected);
        }
    }
}
