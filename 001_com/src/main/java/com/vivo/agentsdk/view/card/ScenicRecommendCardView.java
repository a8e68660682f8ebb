/*
 * Binds a scenic recommendation card: an NLG sentence, a list of items, a source label and a
 * "more" link. Item clicks and the "more" click each open a URL with ACTION_VIEW in a new task.
 * bindViews must run first and hides the logo icon. bindData returns early for null data or a
 * minimised card, leaving earlier content in place.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.ScenicRecommendData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.ScenicRecommendCardData;
import com.vivo.agentsdk.view.adapter.SkillResultAdapter;
import com.vivo.agentsdk.view.custom.CustomChildListView;

public class ScenicRecommendCardView extends BaseCardView implements CardBindableMarker {
    private TextView nlgText;
    private CustomChildListView scenicList;
    private TextView moreView;
    private TextView logoText;
    private ImageView logoIcon;

    public ScenicRecommendCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindViews() {
        nlgText = (TextView) findViewById(R.id.scenic_card_nlg_text);
        scenicList = (CustomChildListView) findViewById(R.id.scenic_list);
        moreView = (TextView) findViewById(R.id.scenic_list_card_more);
        logoText = (TextView) findViewById(R.id.xiaodu_logo_text);
        logoIcon = (ImageView) findViewById(R.id.xiaodu_logo_icon);
        logoIcon.setVisibility(GONE);
    }

    @Override
    public void bindData(BaseCardData data) {
        if (data == null) {
            return;
        }
        // Assumes ScenicRecommendCardData; any other subtype throws ClassCastException.
        final ScenicRecommendCardData cardData = (ScenicRecommendCardData) data;
        if (cardData.getMinFlag()) {
            return;
        }
        nlgText.setText(cardData.getNlgText());
        // Without recommendation info, the adapter, item clicks and source label keep their
        // previous state.
        if (cardData.getScenicRecommendInfo() != null) {
            final SkillResultAdapter adapter = new SkillResultAdapter(getContext(),
                    R.layout.scenic_list_card_item, cardData.getScenicRecommendInfo().getList());
            scenicList.setAdapter(adapter);
            scenicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ScenicRecommendData.ScenicRecommendBean scenicRecommendBean = adapter.getItem(position);
                    // Items with an empty current-content URL do nothing on click;
                    // FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity context.
                    if(!TextUtils.isEmpty(scenicRecommendBean.getCurrentContentUrl())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(scenicRecommendBean.getCurrentContentUrl()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }
            });
            logoText.setText(cardData.getScenicRecommendInfo().getSubscript());
        }
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The info is read at click time, so a missing info object or an empty show-many
                // URL makes the click a no-op.
                if(cardData.getScenicRecommendInfo() != null
                        && !TextUtils.isEmpty(cardData.getScenicRecommendInfo().getShowManyUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(cardData.getScenicRecommendInfo().getShowManyUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }
}
