/*
 * Builds a recipe card view from diet_recipe_item. bindRecipe fills the title, calorie text, cover
 * image and up to maxTagCount tag chips in a FlowLayout. A click on the whole view opens the
 * recipe detail for the bound bean, passing the isFromPointMarket flag. bindRecipe should run
 * before a click, because the click uses recipeBean as last set.
 */
package com.vivo.vhome.ui.widget.diet;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.vivo.vhome.R;
import com.vivo.vhome.flowlayout.FlowLayout;
import com.vivo.vhome.server.response.RecipeBean;
import com.vivo.vhome.server.response.RecipeTagBean;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能饮食菜谱Item的view
 */
public class DietRecipeItemLayout extends RelativeLayout implements View.OnClickListener {

    private Context context = null;
    private ImageView cardImg;
    private TextView titleTv;
    private TextView descTv;
    private RecipeBean recipeBean;
    private CardView cardView;
    private FlowLayout tagFlowLayout;
    /**
     * This is a cap on the number of tag chips shown. Tags beyond this count are ignored.
     */
    private int maxTagCount = 4;
    /**
     * Passed to gotoRecipeDetail on each click. It is set only through setIsFromPointMarket.
     */
    private boolean isFromPointMarket = false;

    public DietRecipeItemLayout(Context context) {
        this(context, null);
    }

    /**
     * Both constructors inflate the layout into this view and register it as its own click
     * listener.
     */
    public DietRecipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void setContext(Context mContext) {
        this.context = mContext;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.diet_recipe_item, this);
        cardView = findViewById(R.id.cardView);
        cardImg = (ImageView) findViewById(R.id.card_img);
        titleTv = (TextView) findViewById(R.id.title);
        descTv = (TextView) findViewById(R.id.desc);
        tagFlowLayout = (FlowLayout) findViewById(R.id.content);
        setOnClickListener(this);
    }

    public void bindRecipe(RecipeBean recipe) {
        // A null recipe returns at once, so the card keeps whatever it showed before.
        if (recipe == null) {
            return;
        }
        recipeBean = recipe;
        titleTv.setText(recipe.getRecipeName());
        // Appends the unit when one is present. For example, kcal 120 with unit "kcal" reads
        // "120kcal".
        if (!TextUtils.isEmpty(recipe.getKcalUnit())) {
            descTv.setText(recipe.getKcal() + recipe.getKcalUnit());
        } else {
            descTv.setText(recipe.getKcal());
        }
        // The placeholder is set before the load starts, so a reused card does not keep the old
        // picture. It remains if the address is empty or the load has not finished.
        cardImg.setImageResource(R.drawable.recipe_item_bg);
        loadImage(recipeBean.getRecipeImg(), cardImg);
        // Old chips are cleared before the empty-tags return below, so rebinding a recipe with no
        // tags leaves no stale chips.
        tagFlowLayout.removeAllViews();
        G2RoundUtils.setAltIconRoundCorner(cardView);

        // Copying into a local list turns a null tag list into an empty one, so only one size
        // check is needed.
        List<RecipeTagBean> tagBeanList = new ArrayList<>();
        if (null != recipeBean.getTags()) {
            tagBeanList.addAll(recipeBean.getTags());
        }


        if (tagBeanList.size() == 0) {
            return;
        }
        // With 6 tags, count is 4; with 3 tags, count is 3. A tag with an empty name is skipped
        // without looking further down the list, so fewer than count chips can appear.
        int count = tagBeanList.size() > maxTagCount ? maxTagCount : tagBeanList.size();
        for (int i = 0; i < count; i++) {
            if (!TextUtils.isEmpty(tagBeanList.get(i).getTagName())) {
                // Each chip is single-line white text, ellipsized at the end. It has 4dp top and
                // end margins, 12dp by 5dp padding, and a text size read from a dimension in
                // pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.topMargin = ScreenUtils2.dpToPx(4);
                layoutParams.setMarginEnd(ScreenUtils2.dpToPx(4));
                TextView tagTv = new TextView(context);
                tagTv.setBackgroundResource(R.drawable.recipe_item_tag_bg);
                tagTv.setPadding(ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(5), ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(5));
                tagTv.setText(tagBeanList.get(i).getTagName());
                tagTv.setSingleLine(true);
                tagTv.setEllipsize(TextUtils.TruncateAt.END);
                tagTv.setTextColor(Color.WHITE);
                tagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelOffset(R.dimen.sp_12_sp));
                tagTv.setLayoutParams(layoutParams);
                tagFlowLayout.addView(tagTv);
            }
        }
    }

    /**
     * Starts a Glide load only for a non-empty address and a non-null view. Glide shows the error
     * drawable if the load fails.
     */
    private void loadImage(String url, final ImageView mCardImg) {
        if (!TextUtils.isEmpty(url) && mCardImg != null) {
            Glide.with(context).load(url).fallback(R.drawable.device_default_icon).error(R.drawable.device_icon_default).into(mCardImg);
        }
    }

    @Override
    public void onClick(View view) {
        // Logs the flag, then opens the detail page with the current recipeBean, which is still
        // null if no non-null recipe was ever bound.
        if (view == null) {
            return;
        }

        VHomeLog.logErrorWithTag("DietRecipeItemLayout", "DietRecipeItemLayout click dietRecipe: mIsFromPointMarket" + isFromPointMarket);
        IntentUtils2.gotoRecipeDetail(context, recipeBean, isFromPointMarket);
    }

    public void setIsFromPointMarket(boolean isFromPointMarket){
        this.isFromPointMarket = isFromPointMarket;
    }

}
