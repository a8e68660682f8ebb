/*
 * A clickable row for one store search result. bindData copies a StoreSearchInfo into the row: the
 * description, the first listed price, the name with an optional tag icon, an IoT support mark,
 * and a commodity image loaded through ImageLoadUtils with a fallback icon on failure. The bound
 * info is kept, and a tap anywhere on the row hands it to the callback set by
 * setItemClickCallback. getNameTv and getTipTv expose two of the text views so callers can restyle
 * them.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vivo.vhome.R;
import com.vivo.vhome.db.MallCommodityPlatformDetail;
import com.vivo.vhome.db.StoreSearchInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ImageLoadUtils;

import java.util.List;

/**
 * 商城搜索结果自定义item布局类
 *
 */

public class StoreSearchItemLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private TextView nameTextView;
    private ImageView iotSupportView;
    private TextView tipTextView;
    private ImageView iconView;
    private ImageView tagView;
    /**
     * Receives the bound info on a tap; when no callback is set, taps are ignored.
     */
    private DeviceAdapter.OnItemSelectedListener itemClickCallback;
    private TextView priceTextView;
    /**
     * The last info passed to bindData. It stays null until the first call, and a tap before then
     * passes null to the callback.
     */
    private StoreSearchInfo searchInfo;

    public StoreSearchItemLayout(Context context) {
        this(context, null);
    }

    public StoreSearchItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setContext(context);
        initViews();
    }

    public void setItemClickCallback(DeviceAdapter.OnItemSelectedListener args) {
        this.itemClickCallback = args;
    }

    public TextView getNameTv() {
        return nameTextView;
    }

    public TextView getTipTv() {
        return tipTextView;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.vh_item_store_search, this);
        this.nameTextView = ((TextView) findViewById(R.id.stroe_name_tv));
        this.tipTextView = ((TextView) findViewById(R.id.stroe_tip_tv));
        this.priceTextView = ((TextView) findViewById(R.id.stroe_price_tv));
        this.iconView = ((ImageView) findViewById(R.id.icon_iv));
        this.tagView = ((ImageView) findViewById(R.id.store_item_tag_iv));
        this.iotSupportView = ((ImageView) findViewById(R.id.iot_support_iv));
        // Gives the icon view a rounded background tinted from device_add_bg_color.
        BackgroundThemeUtils.setFilletBackground(iconView, getResources().getColorStateList(R.color.device_add_bg_color, null),  12, 0, true);
        // The whole row is the click target and is handled by onClick below.
        setOnClickListener(this);
    }

    public void bindData(StoreSearchInfo storeSearchInfo) {
        this.searchInfo = storeSearchInfo;
        this.tipTextView.setText(storeSearchInfo.getDescription());
        List<MallCommodityPlatformDetail> platformDetails = storeSearchInfo.getPlatformDetails();
        // Only the first platform detail's price is shown, e.g. "199" shows as "¥199". With no
        // price, the view is cleared.
        if (platformDetails != null
                && platformDetails.size() > 0
                && !TextUtils.isEmpty(storeSearchInfo.getPlatformDetails().get(0).getCurrentPrice())) {
            String str = storeSearchInfo.getPlatformDetails().get(0).getCurrentPrice();
            priceTextView.setText("¥" + str);
        } else {
            priceTextView.setText("");
        }
        // str3 puts eight spaces in front of the name, so the text starts further in. It is used
        // only when a tag icon is shown; otherwise the plain name is kept.
        String str2 = storeSearchInfo.getCommodityName();
        String str3 = "        " + str2;
        // Only one tag shows, chosen in the order hot sale, new, in vogue, and each flag counts
        // only when it equals 1. For example, hotSale 1 and newCommodity 1 give the hot-sale icon,
        // while all flags 0 hide the tag and keep the plain name.
        if (storeSearchInfo.getHotSale() == 1) {
            tagView.setVisibility(0);
            tagView.setImageResource(R.drawable.ic_hot_sale_svg);
            str2 = str3;
        } else if (storeSearchInfo.getNewCommodity() == 1) {
            tagView.setVisibility(0);
            tagView.setImageResource(R.drawable.ic_new_commodity_svg);
            str2 = str3;
        } else if (storeSearchInfo.getInVogue() == 1) {
            tagView.setVisibility(0);
            tagView.setImageResource(R.drawable.ic_in_vogue_svg);
            str2 = str3;
        } else {
            tagView.setVisibility(GONE);
        }
        nameTextView.setText(str2);
        // A flag of 1 shows the IoT mark (0 is VISIBLE, 8 is GONE); any other value hides it.
        if (storeSearchInfo.getIotSupport() == 1) {
            iotSupportView.setVisibility(0);
        } else {
            iotSupportView.setVisibility(8);
        }
        // Only the failure callback acts, putting the default device icon in place of the image
        // that failed to load.
        ImageLoadUtils.loadRoundOrRectImage(storeSearchInfo.getCommodityImg(), iconView, true, new ImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                iconView.setImageResource(R.drawable.device_default_icon);
            }
        });
    }

    @Override
    public void onClick(View paramView) {
        // A null view is ignored. Otherwise the bound info goes to the callback, and it is null if
        // bindData was never called.
        if (paramView == null) {
            return;
        }
        if (itemClickCallback != null) {
            itemClickCallback.onItemSelected(this.searchInfo);
        }
    }

}
