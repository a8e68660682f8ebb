/*
 * Shows keyword strings in a RecyclerView that also has header and footer rows, highlights a
 * chosen substring, and reports taps to a listener. updateList replaces the backing list and
 * clears the changed flag, and onItemMove reorders the list during a drag and sets that flag. A
 * caller can therefore tell whether the order differs from the last loaded list.
 * bindRealViewHolder indexes keywords directly by the position it receives, while onItemMove
 * subtracts the header count to turn adapter positions into list indexes.
 */
package com.vivo.vhome.ui.adapter3;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.drag.DragStartListener;
import com.vivo.vhome.ui.widget.drag.ItemDragSupport;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.HighLightUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键词列表adapter
 */
public class KeywordAdapter extends HeaderFooterAdapter2 implements ItemDragSupport {
    private static final String TAG = "KeywordListAdapter";
    /**
     * bindRealViewHolder casts every element to String, so any other element type would throw
     * ClassCastException when bound.
     */
    private ArrayList<Object> keywords = new ArrayList<>();
    private boolean changed = false; // 关键词顺序是否改变,updateList后设置回false
    private DragStartListener filter = null;
    private int mode = 0; // 当前状态
    private OnKeywordClickListener keywordClickListener;
    private String highlightKeyword = "";
    private KeywordListener keywordListener = null;
    private String name;

    /**
     * A name is stored only when exactly one id is passed; zero ids, several ids or a null array
     * leave name null.
     */
    public KeywordAdapter(String... ids) {
        if (ids != null && ids.length == 1) {
            name = ids[0];
        }
    }

    public interface KeywordListener {

    }

    //记录需要高亮的关键字
    public void setKeyword(String highlightKeyword) {
        this.highlightKeyword = highlightKeyword;
    }

    public void updateList(List<?> list) {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the rows; a null list leaves the adapter empty.
        keywords.clear();
        if (list != null)
            keywords.addAll(list);
        // The freshly loaded order becomes the baseline, so changed only turns true after a later
        // drag.
        changed = false;
        VHomeLog.logDebug(TAG, "updateList: " + keywords.size());
        notifyDataSetChanged();
    }

    public ArrayList<Object> getKeywords() {
        // Returns the live backing list rather than a copy, so edits made through it skip every
        // notify call.
        return this.keywords;
    }

    @Override
    protected int getRealItemCount() {
        VHomeLog.logDebug(TAG, "getRealItemCount: " + keywords.size());
        return keywords != null ? keywords.size() : 0;
    }

    // 拖拽移位监听
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning false means nothing was moved and the list is untouched.
        if (fromPosition < 0 || toPosition < 0 || fromPosition == toPosition) {
            return false;
        }

        if (keywords == null || keywords.size() == 0) {
            return false;
        }

        if (fromPosition >= keywords.size() || toPosition >= keywords.size()) {
            return false;
        }

        if (fromPosition != toPosition) {
            // Positions arrive as adapter positions that count header rows, so the header count is
            // subtracted: with one header, moving from 3 to 1 removes keywords[2] and inserts it
            // at keywords[0].
            final Object object = keywords.remove(fromPosition - getHeaderCount());
            if (object != null) {
                keywords.add(toPosition - getHeaderCount(), object);
                changed = true;
                // The notification uses the unadjusted adapter positions, because RecyclerView
                // counts the header rows too.
                notifyItemMoved(fromPosition, toPosition);
            }
        }
        return true;
    }

    // 是否可以拖拽,当期状态为编辑状态且filter不为空则可拖拽
    @Override
    public boolean isDraggable() {
        return mode == 2 && filter != null;
    }

    @Override
    public void isFooterPosition(int fromPosition) {

    }

    // 关键词的监听
    public interface OnKeywordClickListener {
        void onKeywordClick(View v, int position);
    }

    public void setOnKeywordClickListener(OnKeywordClickListener onKeywordClickListener) {
        this.keywordClickListener = onKeywordClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyword_item, parent, false);
        return new KeywordHolder(itemView);
    }

    @Override
    protected void bindRealViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String keyword = (String) keywords.get(position);
        KeywordHolder keywordHolder = (KeywordHolder) holder;
        // Plain text is set first and then read back below, so highlighting always starts from the
        // bound keyword.
        keywordHolder.keywordText.setText(keyword);
        if (keywordClickListener != null) {
            keywordHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound, not a lookup at
                    // tap time.
                    keywordClickListener.onKeywordClick(v, position);
                }
            });
        }

        TextView keywordText = keywordHolder.keywordText;
        // An empty highlightKeyword leaves the plain text, and a null result from HighLightUtils
        // also falls back to the plain string.
        if (null != keywordText && !TextUtils.isEmpty(highlightKeyword)) {
            String keywordStr = keywordText.getText().toString();
            SpannableString formattedString = HighLightUtils.highlightText(BackgroundThemeUtils.getThemeColor(),
                    keywordStr, highlightKeyword);
            keywordText.setText(formattedString != null ? formattedString : keywordStr);
        }
    }

    /**
     * Caches the keyword TextView so binding does not search the view tree each time.
     */
    class KeywordHolder extends RecyclerView.ViewHolder {

        private TextView keywordText;

        public KeywordHolder(View itemView) {
            super(itemView);
            keywordText = itemView
                    .findViewById(R.id.keyword);

        }

    }

    /**
     * Counts headers, keywords and footers through the base adapter.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        // The id is the keyword's hashCode, so two equal keywords get the same id.
        return getKeywords().get(position).hashCode();
    }
}
