/*
 * Renders recommendation beans as list rows through an ArrayAdapter, filling an image, a title, a
 * score with a star rating, two text lines and a tag flow from each bean. Each part is shown only
 * when its data is present and hidden with GONE otherwise. Each branch sets its views' visibility
 * explicitly, so a reused row doesn't keep the previous item's state. Row views are looked up once
 * and cached in a ResultViewHolder stored as the view's tag.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.ScenicRecommendData.ScenicRecommendBean;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.view.custom.FlowLayout;

import java.util.List;

public class SkillResultAdapter extends ArrayAdapter<ScenicRecommendBean> {

    private int layoutResId;
    private Context context;

    /**
     * The resource id given here is the row layout inflated for every new row, so it must contain
     * all the ids looked up in getView.
     */
    public SkillResultAdapter( @NonNull Context context, int resouceId, @NonNull List<ScenicRecommendBean> objects) {
        super(context, resouceId, objects);
        this.context = context;
        layoutResId = resouceId;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // getItem reads from the list given to the constructor; the bean must be non-null, since
        // every branch below dereferences it.
        ScenicRecommendBean scenicRecommendBean = getItem(position);
        View view;
        ResultViewHolder viewHolder;
        // Views are inflated and searched only for a fresh row; reused rows take their cached
        // holder from the tag.
        if(convertView == null){
            view = LayoutInflater.from(getContext()).inflate(layoutResId,parent,false);
            viewHolder = new ResultViewHolder();
            viewHolder.itemImage = (ImageView) view.findViewById(R.id.item_image);
            viewHolder.titleText = (TextView) view.findViewById(R.id.item_title);
            viewHolder.firstContent = (TextView) view.findViewById(R.id.item_first_content);
            viewHolder.secondContent = (TextView) view.findViewById(R.id.item_second_content);
            viewHolder.scoreText = (TextView) view.findViewById(R.id.item_score);
            viewHolder.tagLayout = (FlowLayout) view.findViewById(R.id.item_tag);
            viewHolder.imageLayout = view.findViewById(R.id.image_layout);
            viewHolder.playImage = (ImageView) view.findViewById(R.id.play_image);
            viewHolder.scoreRating = (ImageView) view.findViewById(R.id.item_score_rating);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ResultViewHolder) view.getTag();
        }

        // The image area appears only with an image URL, and within it the play badge shows only
        // when the bean's play flag is exactly "Y".
        if(!TextUtils.isEmpty(scenicRecommendBean.getImgUrl())){
            viewHolder.itemImage.setVisibility(View.VISIBLE);
            viewHolder.imageLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtils.getInstance().loadImage(context, scenicRecommendBean.getImgUrl(), viewHolder.itemImage, R.drawable.jovi_va_default_app_icon);
            String canPlay = scenicRecommendBean.getCanPlay();
            if("Y".equals(canPlay)){
                viewHolder.playImage.setVisibility(View.VISIBLE);
            }else{
                viewHolder.playImage.setVisibility(View.GONE);
            }
        }else{
            viewHolder.imageLayout.setVisibility(View.GONE);
            viewHolder.itemImage.setVisibility(View.GONE);
        }
        // The title and both text lines follow one rule: shown with their text when non-empty,
        // hidden with GONE otherwise.
        if(!TextUtils.isEmpty(scenicRecommendBean.getTitle())){
            viewHolder.titleText.setVisibility(View.VISIBLE);
            viewHolder.titleText.setText(scenicRecommendBean.getTitle());
        }else{
            viewHolder.titleText.setVisibility(View.GONE);
        }
        // A score above zero shows both the number and a star image; zero or less hides both.
        if(scenicRecommendBean.getScore() > 0){
            viewHolder.scoreRating.setVisibility(View.VISIBLE);
            viewHolder.scoreText.setVisibility(View.VISIBLE);
            viewHolder.scoreText.setText(scenicRecommendBean.getScore()+"");
            // The cast truncates toward zero, so a score of 4.7 selects star4 and 0.5 selects
            // star0.
            int rate = (int)(scenicRecommendBean.getScore());
            // Starts at star0, which is also what a truncated score above 10 keeps, since no case
            // matches it.
            int rateRes = R.drawable.star0;
            switch (rate){
                case 0:{
                    rateRes = R.drawable.star0;
                }
                break;
                case 1:{
                    rateRes = R.drawable.star1;
                }
                break;
                case 2:{
                    rateRes = R.drawable.star2;
                }
                break;
                case 3:{
                    rateRes = R.drawable.star3;
                }
                break;
                case 4:{
                    rateRes = R.drawable.star4;
                }
                break;
                case 5:{
                    rateRes = R.drawable.star5;
                }
                break;
                case 6:{
                    rateRes = R.drawable.star6;
                }
                break;
                case 7:{
                    rateRes = R.drawable.star7;
                }
                break;
                case 8:{
                    rateRes = R.drawable.star8;
                }
                break;
                case 9:{
                    rateRes = R.drawable.star9;
                }
                break;
                case 10:{
                    rateRes = R.drawable.star10;
                }
                break;
            }
            viewHolder.scoreRating.setImageResource(rateRes);
        }else{
            viewHolder.scoreRating.setVisibility(View.GONE);
            viewHolder.scoreText.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(scenicRecommendBean.getTextContent1())){
            viewHolder.firstContent.setVisibility(View.VISIBLE);
            viewHolder.firstContent.setText(scenicRecommendBean.getTextContent1());
        }else{
            viewHolder.firstContent.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(scenicRecommendBean.getTextContent2())){
            viewHolder.secondContent.setVisibility(View.VISIBLE);
            viewHolder.secondContent.setText(scenicRecommendBean.getTextContent2());
        }else{
            viewHolder.secondContent.setVisibility(View.GONE);
        }
        if(!ListUtils.isEmpty(scenicRecommendBean.getTags())){
            viewHolder.tagLayout.setVisibility(View.VISIBLE);
            viewHolder.tagLayout.setData(scenicRecommendBean.getTags(), false, null);
        }else{
            viewHolder.tagLayout.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Caches the row's child views so getView can skip findViewById on reused rows; the fields are
     * filled once, when the row is inflated.
     */
    class ResultViewHolder{
        ImageView itemImage;
        TextView titleText;
        TextView firstContent;
        TextView secondContent;
        FlowLayout tagLayout;
        TextView scoreText;
        View imageLayout;
        ImageView playImage;
        ImageView scoreRating;
    }
}
