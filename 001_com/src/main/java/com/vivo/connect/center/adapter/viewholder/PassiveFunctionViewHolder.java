/*
 * Shows one passive function in a RecyclerView item as a label plus an indicator drawable whose
 * look depends on the function's enable state. update picks the label text, using a placeholder
 * when the function has no name. For the partial and disabled states it builds a colored tag
 * inside a formatted usability string through the span helpers. Clicks on the root container go to
 * the adapter's listener with the last bound function. isDialog chooses between two layouts at
 * inflate time, and the constructor looks up the same ids in either one.
 */
package com.vivo.connect.center.adapter.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.connect.center.base.BaseRecyclerViewAdapter;
import com.vivo.connect.center.base.BaseViewHolder;
import com.vivo.connectcenter.card.R;
import com.vivo.connectcenter.common.bean.PassiveFunction;
import com.vivo.connectcenter.common.model.DeviceCardInfo;

public class PassiveFunctionViewHolder extends BaseViewHolder implements View.OnClickListener {
    private static final String TAG = "PassiveFunctionViewHolder";
    private View mItemIndicator;
    private TextView mButtonText;
    private ViewGroup mItemRoot;
    private BaseRecyclerViewAdapter.OnItemClickListener<PassiveFunction> mOnItemClickListener = null;

    private PassiveFunction mPassiveFunction;
    private DeviceCardInfo mDeviceCardInfo;

    public PassiveFunctionViewHolder(View itemView,
            BaseRecyclerViewAdapter.OnItemClickListener<PassiveFunction> onItemClickListener) {
        super(itemView);
        mItemIndicator = itemView.findViewById(R.id.item_indicator);
        mButtonText = itemView.findViewById(R.id.btn_text);
        mItemRoot = itemView.findViewById(R.id.item_root);
        mOnItemClickListener = onItemClickListener;
        mItemRoot.setOnClickListener(this);
    }

    public void update(DeviceCardInfo deviceCardInfo, PassiveFunction passiveFunction) {
        mDeviceCardInfo = deviceCardInfo;
        mPassiveFunction = passiveFunction;
        // 当前被控功能是启用还是禁用状态
        int enableState = passiveFunction.getEnableState();
        String funcName = TextUtils.isEmpty(passiveFunction.getCurName())
                ? passiveFunction.getName() : passiveFunction.getCurName();
        // Example: an empty current name and a null name give "<unknown>", so the label is never
        // blank.
        funcName = TextUtils.isEmpty(funcName) ? "<unknown>" : funcName;

        // 针对功能未启用状态进行标签或图标绘制
        if (enableState == 1) {
            mButtonText.setText(funcName);
            // Sub-functions use the dialog variant of the enabled and disabled drawables; the
            // partial state uses one drawable either way.
            int res = passiveFunction.isSubFunction()
                    ? R.drawable.bg_dialog_passive_function_enable
                    : R.drawable.bg_passive_function_enable;
            mItemIndicator.setBackgroundResource(res);
        } else if (enableState == 2) {
            setForegroundSpan(funcName, mButtonText.getContext().getString(
                    R.string.function_partial_enable_tag));
            mItemIndicator.setBackgroundResource(R.drawable.bg_passive_function_partial_enable);
        } else {
            setForegroundSpan(funcName, mButtonText.getContext().getString(
                    R.string.function_disable_tag));
            int disIcon = passiveFunction.isSubFunction()
                    ? R.drawable.bg_dialog_passive_function_disable
                    : R.drawable.bg_passive_function_disable;
            mItemIndicator.setBackgroundResource(disIcon);
        }
    }

    /**
     * Formats the usability string with the name, swaps the tag in at whichever of two placeholder
     * strings it contains, and colors the tag.
     */
    private void setForegroundSpan(String funcName, String target) {
        String content = mButtonText.getContext().getString(R.string.function_usability, funcName);
        String link1 = mButtonText.getContext().getString(R.string.link_text1);
        String link11 = mButtonText.getContext().getString(R.string.link_text11);
        int color = ContextCompat.getColor(mButtonText.getContext(), R.color.item_passive_usability_tag);
        SpannableString spannString1 = setForegroundSpan(content, link1, target, color);
        if (spannString1 != null) {
            mButtonText.setText(spannString1);
        }

        // Runs after the first attempt, so if both placeholders are present the second result
        // replaces the first on screen. If neither is found, the text view keeps whatever text it
        // showed before.
        SpannableString spannString11 = setForegroundSpan(content, link11, target, color);
        if (spannString11 != null) {
            mButtonText.setText(spannString11);
        }
    }

    private SpannableString setForegroundSpan(String content, String target, String replace,
            int color) {
        return setSpanObject(content, target, replace, new ForegroundColorSpan(color));
    }

    /**
     * Finds the first index of target, replaces every occurrence with replace, and spans
     * replace.length() characters from that first index. Example: "A [x] B" with target "[x]" and
     * replace "off" gives start 2 and "A off B", with the span covering 2 to 5. Returns null when
     * target is absent.
     */
    private SpannableString setSpanObject(String totalString, String target, String replace,
            Object span) {
        int start = totalString.indexOf(target);
        if (start >= 0) {
            totalString = totalString.replace(target, replace);
            SpannableString spannableString = new SpannableString(totalString);
            // INCLUSIVE_EXCLUSIVE makes text inserted at the span's start join the span, while
            // text inserted at its end does not.
            spannableString.setSpan(span, start, start + replace.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return null;
    }

    public static View inflate(ViewGroup parent, boolean isDialog) {
        if (isDialog) {
            return LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_view_dialog_passive_function, parent, false);
        }
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_view_passive_function, parent, false);
    }

    public static PassiveFunctionViewHolder newInstance(ViewGroup parent, boolean isDialog,
            BaseRecyclerViewAdapter.OnItemClickListener<PassiveFunction> listener) {
        return new PassiveFunctionViewHolder(inflate(parent, isDialog), listener);
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks until update has bound a function.
        if (mPassiveFunction == null) {
            return;
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, getLayoutPosition(), mPassiveFunction);
        }
    }
}
