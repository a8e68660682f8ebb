/*
 * Shows a device model row in a VListContent, with the model name as title, the English name as
 * subtitle and the logo as icon. bindDevice refreshes the texts every time and reloads the icon
 * only when the logo URL changes. A tap on the content hands the last bound device to the listener
 * set through setItemClickCallback.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torviria.widget.listitem.VListContent;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.utils.DeviceIconLoader;

public class ModelItemLayout extends RelativeLayout implements View.OnClickListener {

    private Context context = null;
    private VListContent listContent;
    /**
     * The last bound device. It is used both to skip icon reloads and as the value passed on
     * click.
     */
    private DeviceInfo deviceInfo = null;
    /**
     * Stays null until setItemClickCallback is called, and taps do nothing while it is null.
     */
    private DeviceAdapter.OnItemSelectedListener itemClickCallback = null;

    public ModelItemLayout(Context context) {
        this(context, null);
    }

    public ModelItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initViews();
    }

    public void setItemClickCallback(DeviceAdapter.OnItemSelectedListener itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.vh_item_model, this);
        listContent = (VListContent) findViewById(R.id.list_content);
        // Sets up the content view: divider shown, onBind called, widget type 2, and this row as
        // its click listener.
        listContent.setDividerVisible(true, true);
        listContent.onBind();
        listContent.setWidgetType(2);
        listContent.setOnClickListener(this);
    }

    /**
     * A null device changes no view, but it still clears the stored device. A later click then
     * reports null, and the next bind always reloads the icon.
     */
    public void bindDevice(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            if (listContent != null) {
                listContent.setTitle(deviceInfo.getModelPrimaryName());
            }

            if (listContent != null) {
                listContent.setSubtitle(deviceInfo.getNameEn());
            }

            if (this.deviceInfo == null
                    || !TextUtils.equals(deviceInfo.getLogoUrl(), this.deviceInfo.getLogoUrl())) {
                // DeviceIconLoader sets an icon first, then Glide loads the same logo URL into the
                // icon view at icon size 36.
                DeviceIconLoader.loadDeviceIcon(deviceInfo, listContent.getIconView());
                listContent.setIconSize(36);
                Glide.with(context)
                        .load(deviceInfo.getLogoUrl())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Sets the drawable's current state on the content. Returning
                                // false lets Glide also deliver the resource to the target view.
                                Drawable drawable = resource.getCurrent();
                                listContent.setIcon(drawable);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning true stops Glide from passing the failure to the
                                // target.
                                return true;
                            }
                        })
                        .into(listContent.getIconView());
            }
        }

        this.deviceInfo = deviceInfo;
    }

    /**
     * Both getters give the content view's own title and subtitle views.
     */
    public TextView getPrimaryTv() {
        return listContent.getTitleView();
    }

    public TextView getSummaryTv() {
        return listContent.getSubtitleView();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Sends whatever device was bound last, which may be null.
        if (itemClickCallback != null) {
            itemClickCallback.onItemSelected(deviceInfo);
        }
    }

    public void setDividerVisible(int visible) {
        if (listContent != null) {
            // Any value other than VISIBLE, whether INVISIBLE or GONE, hides the divider. The
            // second argument is always true.
            if (visible == View.VISIBLE) {
                listContent.setDividerVisible(true, true);
            } else {
                listContent.setDividerVisible(false, true);
            }
        }
    }

    /**
     * 设置卡片样式
     *
     * @param position
     */
    public void setCardStyle(int position) {
        if (listContent != null) {
            listContent.setCardStyle(position);
        }
    }

}
