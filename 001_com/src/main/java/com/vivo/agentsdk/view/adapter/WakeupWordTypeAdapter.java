/*
 * Backs a single-choice list of wake-up word types with TYPE_NUM fixed entries built from
 * VoiceWakeupUtil, with the stored type checked at start. Rows use a platform-internal
 * single-choice layout and radio drawable, both looked up by name through ReflectionUtils. When a
 * listener is set, a row click moves the selection through updateChecked, which flips the recorded
 * check views and rewrites the bean flags. The click then reports the new position and bean to
 * OnWakeupTypeChanged.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.WakeupWordType;
import com.vivo.agentsdk.util.ReflectionUtils;
import com.vivo.agentsdk.util.VoiceWakeupUtil;
import com.vivo.util.VivoThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class WakeupWordTypeAdapter extends BaseAdapter {
    /**
     * Number of entries, which also bounds the checked position to the range 0 to TYPE_NUM - 1.
     */
    private final int TYPE_NUM = 2;
    private Context mCtx;
    /**
     * Position of the selected entry. getView derives each row's check state from this field
     * rather than from the bean flag.
     */
    private int mCheckedPos = 0;
    OnWakeupTypeChanged onWakeupTypeChanged;
    List<WakeupWordType> mWordTypes;
    /**
     * Check views seen for positions below TYPE_NUM, each recorded once; updateChecked toggles all
     * of them.
     */
    List<CheckedTextView> mCheckedTextViews;

    public WakeupWordTypeAdapter(@NonNull Context context, OnWakeupTypeChanged onChanged) {
        super();
        mCtx = context;
        // A stored type outside 0 to TYPE_NUM - 1 falls back to 0, so -1 and 2 both become 0 and
        // the get in initData stays in range.
        mCheckedPos = VoiceWakeupUtil.getWakeupWordType();
        if (mCheckedPos < 0 || mCheckedPos >= TYPE_NUM) {
            mCheckedPos = 0;
        }
        onWakeupTypeChanged = onChanged;
        initData(mCheckedPos);
    }

    private void initData(int checkedPos) {
        mCheckedTextViews = new ArrayList<>();
        mWordTypes = new ArrayList<>();
        String defaultName = mCtx.getString(R.string.wakeup_word_type_default);
        // Each name is the default label with the display name in brackets, so label "A" and
        // display name "B" give "A(B)". Every entry shares the same description.
        for (int i = 0; i < TYPE_NUM; i++) {
            String descName = VoiceWakeupUtil.getStandardWordDisplayName(mCtx, i);
            mWordTypes.add(new WakeupWordType(defaultName + "(" + descName + ")", mCtx.getString(R.string.wakeup_word_type_default_desc),
                    descName, false));
        }
        mWordTypes.get(checkedPos).setChecked(true);
    }

    @Override
    public int getCount() {
        return mWordTypes.size();
    }

    @Nullable
    @Override
    public WakeupWordType getItem(int position) {
        // Out-of-range positions return null, and getView then leaves the row's text and check
        // state as they were.
        if (position < 0 || position >= mWordTypes.size()) {
            return null;
        }
        return mWordTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WakeupWordType dataBean = getItem(position);
        WakeupWordTypeItem holder;
        if (convertView == null) {
            // The layout and check drawable resource ids are resolved by name at run time. The row
            // text lives in the view with id android.R.id.text1.
            convertView = LayoutInflater.from(mCtx).inflate(ReflectionUtils
                    .getVivoInternalLayoutResId("vigour_select_dialog_singlechoice"), parent, false);
            holder = new WakeupWordTypeItem();
            holder.checkedTextView = (CheckedTextView)convertView.findViewById(android.R.id.text1);
            holder.checkedTextView.setCheckMarkDrawable(ReflectionUtils
                    .getVivoInternalDrawableResId("vigour_btn_radio_light"));
            convertView.setTag(holder);
        } else {
            holder = (WakeupWordTypeItem)convertView.getTag();
        }
        if (dataBean != null) {
            holder.checkedTextView.setText(dataBean.getKwName());
            holder.checkedTextView.setChecked(position == mCheckedPos);
            if (position < TYPE_NUM && !mCheckedTextViews.contains(holder.checkedTextView)) {
                mCheckedTextViews.add(holder.checkedTextView);
            }
        }
        // A new listener is set on every bind, so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click changes nothing, not even the selection.
                if (onWakeupTypeChanged != null) {
                    // The selection is updated before the callback, so getItem returns a bean
                    // already flagged as checked.
                    updateChecked(position);
                    onWakeupTypeChanged.onChanged(position, getItem(position));
                }
            }
        });
        return convertView;
    }

    /**
     * Builds "text\ndesText" with the first line at 17dp in the primary text colour and the second
     * line at 12dp in the secondary colour, and returns null if either part is empty. Example:
     * "ab" and "cde" give spans over 0..2 and 3..6, which leaves the newline at index 2 unstyled.
     */
    private SpannableStringBuilder formatString(String text, String desText) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(desText)) {
            return null;
        }
        int length = text.length();
        int desLength = desText.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                text + "\n" + desText);
        spannableStringBuilder
                .setSpan(new AbsoluteSizeSpan(17, true), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(VivoThemeUtil.getColor(mCtx, android.R.attr.
                textColorPrimary)), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), length + 1, length + desLength + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(VivoThemeUtil.getColor(mCtx, android.R.attr.
                textColorSecondary)), length + 1, length + desLength + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * toggle() flips every recorded view when the selection changes, rather than setting it. The
     * bean flags are set outright so that only position is checked.
     */
    private void updateChecked(int position) {
        // Example: with mCheckedPos 0 and both views recorded, clicking 1 toggles view 0 off and
        // view 1 on. Clicking 0 again skips the toggle, so the checked view is not cleared.
        if (position != mCheckedPos) {
            for (int i = 0; i < mCheckedTextViews.size(); i++) {
                mCheckedTextViews.get(i).toggle();
            }
        }
        for (int i = 0; i < mWordTypes.size(); i++) {
            mWordTypes.get(i).setChecked(i == position);
        }
        mCheckedPos = position;
    }

    public interface OnWakeupTypeChanged {
        void onChanged(int position, WakeupWordType newValue);
    }

    class WakeupWordTypeItem {
        CheckedTextView checkedTextView;
    }
}
