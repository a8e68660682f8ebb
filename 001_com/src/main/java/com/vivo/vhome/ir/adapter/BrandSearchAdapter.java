/*
 * Shows a flat list of brand search results and colours the parts of each row's cname and ename
 * that match the current query. updateBrands sets the list and the query together and redraws
 * every row. onBindViewHolder then rebuilds the highlight for its row. A click reports the row's
 * current layout position to OnBrandSearchClickListener.
 */
package com.vivo.vhome.ir.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.cp.ir.model.KuKongBrand;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 品牌搜索列表，无需分组
 */
public class BrandSearchAdapter extends RecyclerView.Adapter<BrandSearchAdapter.BrandSearchViewHolder> {
  private LayoutInflater inflater;
  /**
   * Held by reference as passed in; updateBrands replaces it.
   */
  private List<KuKongBrand> brands;
  private OnBrandSearchClickListener clickListener;
  private String query;
  private Context context;

  public BrandSearchAdapter(Context context, List<KuKongBrand> brands) {
    inflater = LayoutInflater.from(context);
    this.brands = brands;
    this.context = context;
  }

  @NonNull
  @Override
  public BrandSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
    View view = inflater.inflate(R.layout.brand_search_item, parent, false);
    return new BrandSearchViewHolder(view);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onBindViewHolder(@NonNull final BrandSearchViewHolder holder, final int position) {
    String cName = brands.get(position).getCname();
    // The highlight uses the resolved theme colour unless that is white, in which case the plain
    // theme colour is used instead.
    int resolvedThemeColor = BackgroundThemeUtils.getResolvedThemeColor();
    ForegroundColorSpan foregroundColorSpan;
    if(resolvedThemeColor != Color.WHITE) {
      foregroundColorSpan = new ForegroundColorSpan(resolvedThemeColor);
    } else {
      foregroundColorSpan = new ForegroundColorSpan(BackgroundThemeUtils.getThemeColor());
    }
    // A null or empty query shows the cname unstyled.
    if(!TextUtils.isEmpty(query)) {
      SpannableString spannableString = new SpannableString(brands.get(position).getCname());
      try {
        // Pattern.quote makes the query literal, so "a.b" matches only that text and not "axb";
        // CASE_INSENSITIVE lets "abc" colour "ABC".
        Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
          spannableString.setSpan(foregroundColorSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      } catch (Exception e) {
        VHomeLog.logErrorWithThrowable("BrandSearchAdapter", "[matcher], e = ", e);
      }
      holder.cnameText.setText(spannableString);
    } else {
      holder.cnameText.setText(cName);
    }

    // Without an ename the second line is hidden rather than left blank.
    if(!TextUtils.isEmpty(brands.get(position).getEname())) {
      holder.enameText.setVisibility(View.VISIBLE);
      if(!TextUtils.isEmpty(query)) {
        SpannableString spannableString = new SpannableString(brands.get(position).getEname());
        // Same literal, case-insensitive matching as for the cname, but with no catch around it.
        Matcher matcher = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(spannableString);
        while (matcher.find()) {
          spannableString.setSpan(foregroundColorSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.enameText.setText(spannableString);
      } else {
        holder.enameText.setText(brands.get(position).getEname());
      }
    } else {
      holder.enameText.setVisibility(View.GONE);
    }

    if (clickListener != null) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getLayoutPosition is read at click time, so the reported position follows the row even
          // if it moved after binding.
          clickListener.onBrandSearchClick(holder.itemView, holder.getLayoutPosition());
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return brands.size();
  }

  public void setClickListener(OnBrandSearchClickListener listener) {
    this.clickListener = listener;
  }

  public interface OnBrandSearchClickListener {
    void onBrandSearchClick(View view, int position);
  }

  public void updateBrands(List<KuKongBrand> brands, String query) {
    this.brands = brands;
    this.query = query;
    this.notifyDataSetChanged();
  }

  public static class BrandSearchViewHolder extends RecyclerView.ViewHolder {
    private TextView cnameText;
    private TextView enameText;

    public BrandSearchViewHolder(@NonNull View itemView) {
      super(itemView);
      cnameText = itemView.findViewById(R.id.cname_textView);
      enameText = itemView.findViewById(R.id.ename_textView);
    }
  }
}
