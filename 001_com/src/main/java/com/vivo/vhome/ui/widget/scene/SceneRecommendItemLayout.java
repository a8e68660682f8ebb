/*
 * A recommended-scene card that renders one of two variants, chosen by item type. Type 1 is the
 * customize variant: a tall image with round device icons. Any other type is the popular variant:
 * a short image with text chips for categories. bindData fills the title, description, default
 * background and image height, loads the card background, and rebuilds the content row. That row
 * holds at most maxDeviceCount entries, drawn first from the condition and then from the action.
 * Cards in edit mode have no click handler. Otherwise a tap reports the card and opens the
 * matching detail activity with the scene id. Card margins are set at the end of bindData, so
 * applyCardMarginsWithBottom has to be called after it to take effect.
 */
package com.vivo.vhome.ui.widget.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.scene.model.BaseRecommendSceneInfo;
import com.vivo.vhome.scene.model.CategoriesBean;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneAction;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.ui.RecommendSceneCustomizeActivity;
import com.vivo.vhome.ui.RecommendScenePopularActivity;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class SceneRecommendItemLayout extends RelativeLayout implements View.OnClickListener {
    private Context context = null;
    private CardView cardView;
    private ImageView cardImage;
    private TextView titleText;
    private TextView descText;
    private LinearLayout contentLayout;

    private BaseRecommendSceneInfo sceneInfo;
    /**
     * Caps how many device icons or category chips the content row shows.
     */
    private int maxDeviceCount = 3;

    public SceneRecommendItemLayout(Context context) {
        this(context, null);
    }

    public SceneRecommendItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.scene_recommend_item, this);

        cardView = findViewById(R.id.card_view);
        cardImage = findViewById(R.id.card_img);
        titleText = findViewById(R.id.title);
        descText = findViewById(R.id.desc);
        contentLayout = findViewById(R.id.content);

        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(titleText);
        textViewList.add(descText);
        FontSizeUtils.fixFontSize(context, textViewList, 5);
    }

    public void bindData(BaseRecommendSceneInfo sceneInfo) {
        if (sceneInfo == null) {
            return;
        }

        // Both branches reset the click handler and the accessibility action, so a rebind always
        // replaces whatever the previous mode left behind.
        if (sceneInfo.isEdit()) {
            setOnClickListener(null);
            AccessibilityUtils.removeClickAction(this);
        } else {
            setOnClickListener(this);
            AccessibilityUtils.setClickActionLabel(this, context.getString(R.string.talkback_examine));
        }

        this.sceneInfo = sceneInfo;

        titleText.setText(sceneInfo.getTitle());
        descText.setText(sceneInfo.getDesc());
        // The type decides both the default background and the image height. For example, type 1
        // gets the customize drawable and 176dp, while type 0 or 2 gets the popular drawable and
        // 126dp.
        cardImage.setBackgroundResource(sceneInfo.getItemType() == 1 ? R.drawable.scene_recommend_default_customize : R.drawable.scene_recommend_default_popular);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardImage.getLayoutParams();
        layoutParams.height = ScreenUtils2.dpToPx(sceneInfo.getItemType() == 1 ? 176 : 126);

        String imageUrl = this.sceneInfo.getCardBg();
        VHomeLog.logInfo("SceneRecommendItemLayout", "updateLayout imageUrl = " + imageUrl);
        G2RoundUtils.setAltIconRoundCorner(cardImage);
        // A null or empty card URL only clears any pending load, so the default background
        // resource set above stays visible.
        loadImage(imageUrl, cardImage);
        // The row is cleared before refilling, so icons or chips from an earlier bind never pile
        // up.
        contentLayout.removeAllViews();

        SceneCondition condition = sceneInfo.getCondition();
        SceneAction action = sceneInfo.getControl();

        final List<DevicesBean> deviceList = new ArrayList<>();
        final List<CategoriesBean> categoryList = new ArrayList<>();
        int deviceIconSize;
        if (sceneInfo.getItemType() == 1) {
            // Condition devices are added before action devices, so they take the first slots. For
            // example, 2 condition devices and 4 action devices give 6 entries; the row shows both
            // condition devices plus the first action device.
            if (condition != null && condition.getDevices() != null) {
                deviceList.addAll(condition.getDevices());
            }

            if (action != null && action.getDevices() != null) {
                deviceList.addAll(action.getDevices());
            }

            // With no devices the method returns here. The row stays empty and applyCardMargins is
            // skipped for this bind.
            if (deviceList.size() == 0) {
                return;
            }

            // Equivalent to min(size, maxDeviceCount). For example, 5 devices with a cap of 3
            // gives 3 icons.
            if (deviceList.size() <= maxDeviceCount) {
                deviceIconSize = deviceList.size();
            } else {
                deviceIconSize = maxDeviceCount;
            }
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.bottomMargin = ScreenUtils2.dpToPx(12);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);

            // Each icon is a 44dp square with 5dp padding and an 8dp end gap. It shows the default
            // device icon until its image loads.
            for (int i = 0; i < deviceIconSize; i++) {
                ImageView itemIcon = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = ScreenUtils2.dpToPx(44);
                params.height = ScreenUtils2.dpToPx(44);
                params.setMarginEnd(ScreenUtils2.dpToPx(8));
                itemIcon.setLayoutParams(params);
                int padding = ScreenUtils2.dpToPx(5);
                itemIcon.setPadding(padding, padding, padding, padding);
                itemIcon.setBackgroundResource(R.drawable.scene_recommend_device_item_bg);
                itemIcon.setImageResource(R.drawable.device_default_icon);

                contentLayout.addView(itemIcon);
                G2RoundUtils.setG2RoundCornerByResId(itemIcon, R.dimen.icon_round_radius_8);
                // An icon whose product image URL is empty keeps the default device icon set
                // above.
                loadImage(deviceList.get(i).getProductImg(), itemIcon);
            }
        } else {
            // Categories are gathered in the same order as devices, condition first and then
            // action.
            if (condition != null && condition.getCategories() != null) {
                categoryList.addAll(condition.getCategories());
            }

            if (action != null && action.getCategories() != null) {
                categoryList.addAll(action.getCategories());
            }

            if (categoryList.size() == 0) {
                return;
            }

            if (categoryList.size() <= maxDeviceCount) {
                deviceIconSize = categoryList.size();
            } else {
                deviceIconSize = maxDeviceCount;
            }
            RelativeLayout.LayoutParams contentLayoutParams = (LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams.bottomMargin = ScreenUtils2.dpToPx(12);
            // The loop covers only the first deviceIconSize entries, and a category with an empty
            // type name uses up a slot without adding a chip. For example, with 4 categories where
            // the second is unnamed, only the first and third appear.
            for (int i = 0; i < deviceIconSize; i++) {
                if (TextUtils.isEmpty(categoryList.get(i).getProductTypeName())) {
                    continue;
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                params.setMarginEnd(ScreenUtils2.dpToPx(8));
                TextView categoryTv = new TextView(context);
                categoryTv.setBackgroundResource(R.drawable.scene_recommend_category_item_bg);
                // The rounded background is applied on top of the category background resource set
                // on the line before.
                BackgroundThemeUtils.setFilletBackground(categoryTv, getResources().getColorStateList(R.color.color_20_percent_FFFFFF, null), 30, 0, true);
                categoryTv.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_12_dp), getResources().getDimensionPixelSize(R.dimen.dp_5_dp), getResources().getDimensionPixelSize(R.dimen.dp_12_dp), getResources().getDimensionPixelSize(R.dimen.dp_5_dp));
                categoryTv.setText(categoryList.get(i).getProductTypeName());
                categoryTv.setTextColor(Color.WHITE);
                // The size is taken in pixels from an sp dimension, and the font-size limit on the
                // next lines then caps its scaling.
                categoryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12_sp));
                categoryTv.setLayoutParams(params);
                FontSizeUtils.fixFontSize(context, categoryTv, 5);
                contentLayout.addView(categoryTv);
            }
        }
        // Reached only when at least one device or category was found, because both empty cases
        // return early.
        applyCardMargins();
    }

    /**
     * Sets a 6dp margin on every side of the card view.
     */
    private void applyCardMargins() {
        int dp6 = contentLayout.getResources().getDimensionPixelOffset(R.dimen.dp_6_dp);
        MarginLayoutParams marginParams = (MarginLayoutParams) cardView.getLayoutParams();
        marginParams.setMargins(dp6, dp6, dp6, dp6);
        cardView.setLayoutParams(marginParams);
    }

    /**
     * Same as applyCardMargins, but with an 8dp bottom margin. bindData ends by applying the
     * uniform margins, so this call must come after bindData or it will be overwritten.
     */
    public void applyCardMarginsWithBottom() {
        int dp6 = contentLayout.getResources().getDimensionPixelOffset(R.dimen.dp_6_dp);
        int dp8 = contentLayout.getResources().getDimensionPixelOffset(R.dimen.dp_8_dp);
        MarginLayoutParams marginParams = (MarginLayoutParams) cardView.getLayoutParams();
        marginParams.setMargins(dp6, dp6, dp6, dp8);
        cardView.setLayoutParams(marginParams);
    }

    /**
     * Does nothing for a null view. For an empty URL it clears any earlier request on the view, so
     * the placeholder shows. Both callbacks make
     * the view visible and return false, so Glide still applies the outcome to the view itself.
     */
    private void loadImage(final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            if (imageView != null) {
                Glide.with(context).clear(imageView);
            }
            return;
        }
        Glide.with(context).load(url)
                .fallback(com.vivo.vhome.R.drawable.img_default_holder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (imageView != null) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            if (imageView != null) {
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        // sceneInfo is not null here, because the click listener is registered only inside
        // bindData after its null check.
        if (v == null) {
            return;
        }

        // When the bound scene reports isCanCheck() as true, the tap is ignored, just as it is on
        // the guide card.
        if (sceneInfo.isCanCheck()) {
            return;
        }

        // The report type follows the card variant: 5 for customize (item type 1) and 4 for every
        // other type.
        int itemType;
        if (sceneInfo.getItemType() == 1) {
            itemType = 5;
        } else {
            itemType = 4;
        }
        DataReportHelper.reportRecommendSceneCardClick(itemType, sceneInfo, AccountManager2.getInstance().getOpenId(), "1");

        Intent intent;
        if(sceneInfo.getItemType() == 1) {
            intent = new Intent(context, RecommendSceneCustomizeActivity.class);
        } else {
            intent = new Intent(context, RecommendScenePopularActivity.class);
        }

        // Both detail activities receive the recommended scene id under the "scene_id" key.
        intent.putExtra("scene_id", sceneInfo.getRecommendSceneId());
        context.startActivity(intent);
    }
}
