/*
 * A product-category card that shows an image loaded with Glide, the category type name, and a
 * subtext. A buy button appears only when the category has a purchase link. bindData stores the
 * category, and the buy-button listener reads it later, so that button works only after a
 * successful bind. resetShadow switches the shadow frame to its smaller padding.
 */
package com.vivo.vhome.ui.widget.scene;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torviria.widget.button.VButton;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.scene.model.CategoriesBean;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门场景列表项布局
 */
public class ScenePopularItemLayout extends RelativeLayout {
    private Context context = null;
    // 图标
    private ImageView iconView = null;
    // 第一个text
    private TextView mainText = null;
    // 第二个text
    private TextView subText = null;
    // 购买按钮
    private VButton buyButton = null;
    // 阴影布局
    private ShadowFrameLayout shadowLayout = null;

    /**
     * Set by bindData and read by the buy-button listener when a tap happens.
     */
    private CategoriesBean category;

    public ScenePopularItemLayout(Context context) {
        this(context, null);
    }

    public ScenePopularItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.scene_popular_list_item, this);

        iconView = findViewById(R.id.icon_iv);
        mainText = findViewById(R.id.main_tv);
        subText = findViewById(R.id.sub_tv);
        buyButton = findViewById(R.id.icon_buy);
        shadowLayout = findViewById(R.id.shadow_frame_layout);
        // Reports the buy tap, then opens the category's purchase link in a web view. bindData
        // shows the button only when that link is non-empty.
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportHelper.reportSceneRecommendPopularBuyClick(1, category);
                IntentUtils2.gotoWebView(context, category.getPurchaseLink(), "");
            }
        });

        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(mainText);
        textViewList.add(subText);
        // Caps font scaling for both text lines at the same limit.
        FontSizeUtils.fixFontSize(getContext(), textViewList, 5);
        AccessibilityUtils.setRoleDescription(buyButton, getResources().getString(R.string.talkback_button));
    }

    public void bindData(final CategoriesBean category) {
        // A null category returns before anything is touched, so the views keep whatever they
        // showed before.
        if (category == null) {
            return;
        }

        shadowLayout.setCornerType(12, 4);

        this.category = category;
        // The fallback drawable is used when the image URL is null, and the error drawable when
        // the load fails. Both callbacks return false, so Glide still puts the result into
        // iconView itself.
        Glide.with(context).load(category.getProductImg())
               .fallback(R.drawable.device_default_icon)
               .error(R.drawable.device_icon_default)
               .listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // A successful load forces the icon visible in case it had been hidden.
                    if (resource != null) {
                        if (iconView != null) {
                            iconView.setVisibility(View.VISIBLE);
                        }
                    }
                    return false;
                }
            }).into(iconView);

        if (mainText != null) {
            mainText.setText(category.getProductTypeName());
        }

        // Both branches set the button visibility and the subtext explicitly, so rebinding from a
        // category with a link to one without (or the reverse) leaves no stale state. A null or
        // empty link hides the button and shows the not_device text.
        if (TextUtils.isEmpty(category.getPurchaseLink())) {
            buyButton.setVisibility(View.GONE);
            subText.setText(context.getResources().getString(R.string.not_device));
        } else {
            buyButton.setVisibility(View.VISIBLE);
            subText.setText(context.getResources().getString(R.string.scene_no_device_desc));
        }
    }

    /**
     * Switches the shadow frame to its small padding; this has no effect on the bound data.
     */
    public void resetShadow() {
        shadowLayout.setSmallPadding();
    }
}
