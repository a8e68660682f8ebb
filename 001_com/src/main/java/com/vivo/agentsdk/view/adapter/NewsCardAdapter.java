/*
 * Shows news documents as a numbered list with one highlighted row. The row at the clicked
 * position hides its number, shows the speaker icon and turns its title blue; every other row
 * shows its number and a black title. The list and the highlight index are both set from outside,
 * through setNewsData and clickPosition.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.web.json.TencentNewsJsonBean;

import java.util.ArrayList;
import java.util.List;

public class NewsCardAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;
    private int GROUPS_NUM = 5;
    private List<TencentNewsJsonBean.Doc> mNews = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until clickPosition is called.
     */
    private int clickposition ;

    public NewsCardAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mNews.size();
    }

    @Override
    public Object getItem(int position) {
        return mNews.get(position);
    }

    /**
     * Only stores the index and triggers no refresh; rows change only when the list next calls
     * getView.
     */
    public void clickPosition(int position){
        clickposition = position;
    }

   public void setNewsData(List<TencentNewsJsonBean.Doc> list){
       // Replaces the list reference without notifying observers. The list must not be null, since
       // getCount calls size on it.
       mNews = list;
   }
   public List<TencentNewsJsonBean.Doc> getNewsData(){
       return mNews;
   }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)  {
        View rowView = null;
        ViewHolderGroup holder;

        if (convertView == null) {
            holder = new ViewHolderGroup();
            rowView = inflater.inflate(R.layout.card_item_news_group, null);

            holder.news_id = (TextView) rowView.findViewById(R.id.news_id);
            holder.news_trumpet = (ImageView) rowView.findViewById(R.id.news_speaker);
            holder.news_title = (TextView) rowView.findViewById(R.id.news_title);
            rowView.setTag(holder);


        } else {
            rowView = convertView;
            holder = (ViewHolderGroup) rowView.getTag();
        }
        // Numbers are 1-based; for example, position 0 shows "1.".
        holder.news_id.setText(String.valueOf(position+1)+"."+"" );
        holder.news_title.setText(mNews.get(position).title);
        //点击后设置该item的选中效果
        if(clickposition == position){
            holder.news_id.setVisibility(View.GONE);
            holder.news_trumpet.setVisibility(View.VISIBLE);
            holder.news_title.setTextColor(mContext.getColor(R.color.vivo_color_blue));
        }else {
            holder.news_id.setVisibility(View.VISIBLE);
            holder.news_trumpet.setVisibility(View.GONE);
            holder.news_title.setTextColor(mContext.getColor(R.color.color_black));
        }

        return rowView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions, as getItemId returns them.
        return true;
    }

    class ViewHolderGroup {

        TextView news_id;
        ImageView news_trumpet;//喇叭
        TextView news_title;

    }
}
