/*
 * Turns each OperationCardInfo into a full-size ImageView card for the banner. The base
 * BannerAdapter asks for views through createBannerViewHolder and for content through
 * bindViewHolder, which forwards to bindCard. bindCard sets the spoken description, rounds the
 * corners, and starts a Glide load. When the bitmap arrives, the view's minimum height is set to
 * match the image's aspect ratio, and an exposure is reported if reporting is on. The items2 list
 * supplies both the page total and the item that is reported, so setItems2 must be used to swap
 * the data.
 */
package com.vivo.vhome.ui.widget.recyclerbanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.rxui.view.banner.BannerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.ui.DietManagerActivity;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.List;

/**
 * description: banner adapter
 * 
 */
public class CardBannerAdapter extends BannerAdapter {

    private Context context;
    /**
     * Read by bindCard for the "page x of n" total and for the exposure lookup. setItems2 replaces
     * only this reference before refreshing.
     */
    private List<OperationCardInfo> items2;
    /**
     * Starts true, so exposures are reported unless setReportEnabled(false) is called.
     */
    private boolean reportEnabled = true;

    public CardBannerAdapter(Context context, List<OperationCardInfo> items) {
        super(items);
        this.context = context;
        this.items2 = items;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }

    /**
     * Swaps the list bindCard reads, then rebinds every visible card so descriptions and exposures
     * use the new items.
     */
    public void setItems2(List<OperationCardInfo> items) {
        this.items2 = items;
        this.notifyDataSetChanged();
    }

    @Override
    public CardViewHolder createBannerViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setFocusable(false);
        // Margins are set only when a holder is created, so recycled holders keep the margin
        // chosen for the item count at that time.
        int h_margin = 0;

        // 紧凑布局用固定边距，单张卡片时用负边距
        if (ScreenUtils2.isCompactLayout(context)) {
            h_margin = context.getResources().getDimensionPixelOffset(R.dimen.dp_20_dp);
        } else {
            // A single card gets a negative margin of 12dp on each side, which widens the image
            // past its slot. With several cards, each side gets the dp_6_dp gap.
            if (getItemCount() == 1) {
                h_margin = -ScreenUtils2.dpToPx(12);
            } else {
                h_margin = context.getResources().getDimensionPixelOffset(R.dimen.dp_6_dp);
            }
        }

        layoutParams.leftMargin = h_margin;
        layoutParams.rightMargin = h_margin;

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new CardViewHolder(imageView);

    }

    @Override
    public void bindViewHolder(Object holder, Object data, int realPosition, int dataSize) {
        bindCard((CardViewHolder) holder, (OperationCardInfo) data, realPosition, dataSize);
    }

    public void bindCard(final CardViewHolder holder, final OperationCardInfo operationCardInfo, final int pos, final int dataIndex) {
        // With no items there is nothing to count or report, so the view is left as it was.
        if (CollectionUtils.isCollectionEmpty(items2)) {
            return;
        }

        String img_url = operationCardInfo.getCardImg();
        // pos is zero-based, so the first of three cards is read as page 1 of 3.
        holder.itemView.setContentDescription(context.getResources().getString(R.string.talkback_ad_picture) + "," + operationCardInfo.getTitle() + operationCardInfo.getSubTitle() + ","
                + context.getString(R.string.talkback_page_count, pos + 1, items2.size()));
        AccessibilityUtils.setCallOnClickActionLabel(holder.itemView, holder.imageView.getContext().getResources().getString(R.string.talkback_examine));
        AccessibilityUtils.setRoleDescription(holder.itemView, " ");
        // The corner style depends on the hosting screen, so the same adapter draws different
        // rounding in DietManagerActivity.
        if (context instanceof DietManagerActivity) {
            G2RoundUtils.setDefaultIconRoundCorner(holder.itemView);
        } else {
            G2RoundUtils.setAltIconRoundCorner(holder.itemView);
        }
        // The hover-enter event is sent 100 ms later, once the card is laid out, so a screen
        // reader can announce the new description.
        holder.itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 100L);

        Glide.with(holder.imageView.getContext())
                .asBitmap()
                .load(img_url)
                .fallback(R.drawable.banner_default_icon)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return onLoadFailed((Exception) e, (String) model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return onBitmapReady(resource, (String) model, target, dataSource == DataSource.MEMORY_CACHE, isFirstResource);
                    }

                    // Typed overload reached from the generic callback above. Returning false lets
                    // Glide apply its normal failure handling.
                    public boolean onLoadFailed(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    public boolean onBitmapReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (resource != null && holder.imageView != null) {
                            int width = ScreenUtils2.getScreenWidth(context);
                            int imgHeight = resource.getHeight();
                            int imgWidth = resource.getWidth();

                            int margin = ScreenUtils2.getDimensionPixelSize2(context, R.dimen.content_edge_margin_h) * 2;
                            // The height is the image's aspect ratio scaled to the screen width
                            // minus both edge margins. Multiplying before dividing keeps integer
                            // precision. For example, a 1080 px screen with 24 px margins and a
                            // 1000x300 image gives 300*1032/1000 = 309.
                            int heightFinal = imgHeight * (width - margin) / imgWidth;

                            holder.imageView.setMinimumHeight(heightFinal);
                            if (reportEnabled) {
                                // pos modulo the list size keeps the index in range when the
                                // position passed in exceeds the list length.
                                DataReportHelper.reportBannerExposure(items2.get(pos % items2.size()));
                            }
                        }
                        // Returning false lets Glide go on and put the bitmap into the image view.
                        return false;
                    }
                })
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .centerCrop()
                .into(holder.imageView);
    }

    /**
     * Checked on each successful image load. A change therefore affects only loads that finish
     * afterwards.
     */
    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }
}
