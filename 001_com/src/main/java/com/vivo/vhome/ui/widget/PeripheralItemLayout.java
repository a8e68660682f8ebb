/*
 * Clickable card that shows a peripheral's name, room and image, binds from a DeviceInfo and
 * reports clicks to a DeviceAdapter selection listener. The constructor's context must be an
 * Activity, because it is cast directly and then used for inflation. The view registers with the
 * RxBus singleton while attached to a window and unregisters when detached, so its registration
 * follows the attach and detach cycle.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PeripheralsInfo;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.SharedPreferencesUtils;

public class PeripheralItemLayout extends RelativeLayout implements View.OnClickListener {
    private Activity activity = null;
    private ShadowFrameLayout rootView;

    private ImageView cardImage = null;
    private TextView descTextView;
    private TextView titleTextView;
    private DeviceInfo deviceInfo = null;
    private DeviceAdapter.OnItemSelectedListener itemClickCallback = null;

    public PeripheralItemLayout(Context context) {
        this(context, null);
    }

    public PeripheralItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initActivity(context);
        initViews();
    }

    public void setItemClickCallback(DeviceAdapter.OnItemSelectedListener callback) {
        itemClickCallback = callback;
    }

    private void initActivity(Context context) {
        activity = (Activity) context;
    }

    private void initViews() {
        LayoutInflater.from(activity).inflate(R.layout.vh_item_peripheral, this);
        rootView = findViewById(R.id.device_item_root_view);
        rootView.setMediumPadding();
        cardImage = findViewById(R.id.card_iv);
        descTextView = findViewById(R.id.desc_tv);
        titleTextView = findViewById(R.id.peripheral_title_tv);
        setOnClickListener(this);
        // Rounds the card image's corners using the icon_round_radius_8 dimension.
        G2RoundUtils.setG2RoundCornerByResId(cardImage, R.dimen.icon_round_radius_8);
    }

    /**
     * Null input, or input that is not a PeripheralsInfo, leaves the views and the stored
     * deviceInfo unchanged, so the card keeps whatever it showed before.
     */
    public void bindDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        if (deviceInfo instanceof PeripheralsInfo) {
            PeripheralsInfo peripheralsInfo = (PeripheralsInfo) deviceInfo;
            titleTextView.setText(peripheralsInfo.getName());
            descTextView.setText(peripheralsInfo.getRoomName());
            cardImage.setImageDrawable(getResources().getDrawable(peripheralsInfo.getDrawableRes()));
            this.deviceInfo = peripheralsInfo;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so the bus holds
        // this view only while it is attached.
        RxBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.getInstance().unregister(this);
    }

    /**
     * The selection listener is called first with the stored device. After that, a peripheral with
     * id -4 that is still flagged as new has the flag cleared, and the is_diet_first_show
     * preference is set to false.
     */
    @Override
    public void onClick(View v) {
        if (itemClickCallback != null) {
            itemClickCallback.onItemSelected(deviceInfo);
        }

        if (((PeripheralsInfo)deviceInfo).getPeripheralsId() == -4 && deviceInfo.isNewSupport()) {
            deviceInfo.setNewSupport(false);
            SharedPreferencesUtils.putBoolean3("is_diet_first_show", false);
        }

    }
}
