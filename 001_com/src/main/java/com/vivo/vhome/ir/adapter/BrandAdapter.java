/*
 * Shows brands in a list grouped by the upper-cased first character of each brand's letters, and
 * relies on brands of one group sitting next to each other. onBindViewHolder uses letterAt and
 * positionOfLetter to put a letter header on the first row of each group and to pick a card style
 * from the row's place in its group. updateBrands swaps in a new list and redraws every row.
 */
package com.vivo.vhome.ir.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;
import com.vivo.cp.ir.model.KuKongBrand;
import com.vivo.vhome.R;

import java.util.List;

/**
 * 品牌索引列表，需要分组
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

  private LayoutInflater inflater;
  private List<KuKongBrand> brands;
  private OnBrandClickListener clickListener;
  private int selectedIndex = 0;
  private Context context;

  public BrandAdapter(Context context, List<KuKongBrand> brands) {
    inflater = LayoutInflater.from(context);
    this.brands = brands;
    this.context = context;
  }

  @NonNull
  @Override
  public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
    View view = inflater.inflate(R.layout.brand_item, parent, false);
    return new BrandViewHolder(view);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onBindViewHolder(@NonNull final BrandViewHolder holder, @SuppressLint("RecyclerView") final int position) {
    // Each brand needs a non-empty letters string, since letterAt reads its first character.
    int letter = letterAt(position);
    if( position == positionOfLetter(letter) ) {
      holder.tagLayout.setVisibility(View.VISIBLE);
      // The "#" group is labelled with the hot-brand string instead of the symbol.
      if("#".equals(brands.get(position).getLetters())) {
        holder.tagText.setText(context.getString(R.string.ir_hot_brand));
      } else {
        holder.tagText.setText(brands.get(position).getLetters());
      }
    } else {
      holder.tagLayout.setVisibility(View.GONE);
    }

    holder.listContent.setTitle(brands.get(position).getCname());
    if(!TextUtils.isEmpty(brands.get(position).getEname())) {
      holder.listContent.setSubtitle(brands.get(position).getEname());
    } else {
      holder.listContent.setSubtitle("");
    }
    if (clickListener != null) {
      // The listener is captured at bind time, so a listener set later reaches only rows bound
      // afterwards, and the click reports the position from bind time.
      holder.listContent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickListener.onBrandClick(holder.itemView, position);
        }
      });
    }
    // 按分组内的位置设置卡片样式
    if(brands.size() == 1 || ((position == 0 || letterAt(position) != letterAt(position - 1))
        && (position + 1 == brands.size() || letterAt(position) != letterAt(position + 1)))) {
      holder.listContent.setCardStyle(1);
    } else if(position == positionOfLetter(letter)) {
      holder.listContent.setCardStyle(2);
    } else if((position + 1 < brands.size() && position + 1 == positionOfLetter(letterAt(position + 1))) || position == brands.size() - 1) {
      holder.listContent.setCardStyle(3);
    } else {
      holder.listContent.setCardStyle(4);
    }
  }

  @Override
  public int getItemCount() {
    return brands.size();
  }

  public void setClickListener(OnBrandClickListener listener) {
    this.clickListener = listener;
  }

  public interface OnBrandClickListener {
    void onBrandClick(View view, int position);
  }

  public void updateBrands(List<KuKongBrand> brands, int selectedIndex) {
    this.brands = brands;
    this.selectedIndex = selectedIndex;
    this.notifyDataSetChanged();
  }

  /**
   * Returns the character code, so this and positionOfLetter compare int values such as 65 for
   * 'A'.
   */
  public int letterAt(int position) {
    return brands.get(position).getLetters().toUpperCase().charAt(0);
  }

  /**
   * Linear scan, run several times per bind. It compares the upper-cased first letter, as
   * letterAt does.
   */
  public int positionOfLetter(int letter) {
    for( int i = 0; i < getItemCount(); i++ ) {
      if(brands.get(i).getLetters().toUpperCase().charAt(0) == letter) {
        return i;
      }
    }
    // -1 means no brand starts with that letter.
    return -1;
  }

  public static class BrandViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout tagLayout;
    private TextView tagText;
    private VListContent listContent;

    public BrandViewHolder(@NonNull View itemView) {
      super(itemView);
      tagLayout = itemView.findViewById(R.id.tag_layout);
      tagText = itemView.findViewById(R.id.tag_textView);
      listContent = itemView.findViewById(R.id.list_content);
      listContent.setDividerVisible(true, true);
      listContent.onBind();
    }
  }
}
