/*
 * Renders ScenicRecommendBean entries as cards in a list through an ArrayAdapter. Each card part
 * (image with play overlay, title, score with star strip, two content lines, tags) is shown only
 * when the bean has data for it and is set to GONE otherwise. This keeps a recycled row from
 * showing an earlier item's values. The ScenicListCardItem holder caches the view lookups in the
 * row's tag.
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
import com.vivo.agentsdk.model.bean.ScenicRecommendData;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.view.custom.FlowLayout;

import java.util.List;

public class ScenicListCardAdapter extends ArrayAdapter<ScenicRecommendData.ScenicRecommendBean> {
    /**
     * The layout inflated for every new row; it must contain all the ids looked up below.
     */
    private int mResourceID;
    private Context mContext;

    public ScenicListCardAdapter(@NonNull Context context, int resource,
            @NonNull List<ScenicRecommendData.ScenicRecommendBean> objects) {
        super(context, resource, objects);
        mContext = context;
        mResourceID = resource;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ScenicListCardItem scenicListCardItem;
        ScenicRecommendData.ScenicRecommendBean item = getItem(position);

        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the parent's layout params apply
            // without adding the view; the list attaches it.
            convertView = LayoutInflater.from(getContext()).inflate(mResourceID, parent, false);
            scenicListCardItem = new ScenicListCardItem();
            scenicListCardItem.image = (ImageView) convertView.findViewById(R.id.item_image);
            scenicListCardItem.title = (TextView) convertView.findViewById(R.id.item_title);
            scenicListCardItem.firstContent =
                    (TextView) convertView.findViewById(R.id.item_first_content);
            scenicListCardItem.secondContent =
                    (TextView) convertView.findViewById(R.id.item_second_content);
            scenicListCardItem.score = (TextView) convertView.findViewById(R.id.item_score);
            scenicListCardItem.tag = (FlowLayout) convertView.findViewById(R.id.item_tag);
            scenicListCardItem.imageLayout = convertView.findViewById(R.id.image_layout);
            scenicListCardItem.playImage = (ImageView) convertView.findViewById(R.id.play_image);
            scenicListCardItem.ratingBar = (ImageView) convertView.findViewById(R.id.item_score_rating);

            convertView.setTag(scenicListCardItem);
        } else {
            scenicListCardItem = (ScenicListCardItem) convertView.getTag();
        }

        // A non-empty image URL shows both the image and its container. The play overlay appears
        // only when canPlay is exactly "Y".
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            scenicListCardItem.image.setVisibility(View.VISIBLE);
            scenicListCardItem.imageLayout.setVisibility(View.VISIBLE);

            ImageLoaderUtils.getInstance().loadImage(mContext, item.getImgUrl(), scenicListCardItem.image,
                    R.drawable.jovi_va_default_app_icon);
            if ("Y".equals(item.getCanPlay())) {
                scenicListCardItem.playImage.setVisibility(View.VISIBLE);
            } else {
                scenicListCardItem.playImage.setVisibility(View.GONE);
            }
        } else {
            // Both the container and the image are hidden, so neither takes space.
            scenicListCardItem.imageLayout.setVisibility(View.GONE);
            scenicListCardItem.image.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            scenicListCardItem.title.setVisibility(View.VISIBLE);
            scenicListCardItem.title.setText(item.getTitle());
        } else {
            scenicListCardItem.title.setVisibility(View.GONE);
        }

        // The score text and star strip appear only for a positive score; zero or below hides
        // both.
        if (item.getScore() > 0) {
            scenicListCardItem.ratingBar.setVisibility(View.VISIBLE);
            scenicListCardItem.score.setVisibility(View.VISIBLE);
            scenicListCardItem.score.setText(item.getScore() + "");

            // The cast truncates, so the text shows the full value while the stars use the whole
            // part; for example, 4.7 picks star4 and 0.5 passes the check but truncates to 0 and
            // picks star0.
            int starCount = (int) item.getScore();
            // Preset so that a truncated value outside 0 to 10 falls through the switch with
            // star0.
            int resourceId = R.drawable.star0;
            switch (starCount) {
                case 0:
                    resourceId = R.drawable.star0;
                    break;
                case 1:
                    resourceId = R.drawable.star1;
                    break;
                case 2:
                    resourceId = R.drawable.star2;
                    break;
                case 3:
                    resourceId = R.drawable.star3;
                    break;
                case 4:
                    resourceId = R.drawable.star4;
                    break;
                case 5:
                    resourceId = R.drawable.star5;
                    break;
                case 6:
                    resourceId = R.drawable.star6;
                    break;
                case 7:
                    resourceId = R.drawable.star7;
                    break;
                case 8:
                    resourceId = R.drawable.star8;
                    break;
                case 9:
                    resourceId = R.drawable.star9;
                    break;
                case 10:
                    resourceId = R.drawable.star10;
                    break;
            }
            scenicListCardItem.ratingBar.setImageResource(resourceId);
        } else {
            scenicListCardItem.ratingBar.setVisibility(View.GONE);
            scenicListCardItem.score.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getTextContent1())) {
            scenicListCardItem.firstContent.setVisibility(View.VISIBLE);
            scenicListCardItem.firstContent.setText(item.getTextContent1());
        } else {
            scenicListCardItem.firstContent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getTextContent2())) {
            scenicListCardItem.secondContent.setVisibility(View.VISIBLE);
            scenicListCardItem.secondContent.setText(item.getTextContent2());
        } else {
            scenicListCardItem.secondContent.setVisibility(View.GONE);
        }

        // Tags are shown only for a non-empty list; an empty or null list hides the flow layout.
        if (!CollectionUtils.isEmpty(item.getTags())) {
            scenicListCardItem.tag.setVisibility(View.VISIBLE);
            scenicListCardItem.tag.setData(item.getTags(), false, null);
        } else {
            scenicListCardItem.tag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Per-row cache of the child views, stored in the row's tag.
     */
    class ScenicListCardItem {
        ImageView image;
        TextView title;
        TextView firstContent;
        TextView secondContent;
        TextView score;
        View imageLayout;
        ImageView playImage;
        FlowLayout tag;
        ImageView ratingBar;
    }
}
