/*
 * Custom RelativeLayout that shows a QR code bitmap, a summary of up to two device names and the
 * current account's nickname, and can save its own rendered content as an image file. Both
 * constructors inflate the child views right away, and updateUI then fills them only when the view
 * is attached, the bitmap is usable and the device list is non-empty. updateIrDeviceQRCode wraps
 * each IR remote's name in a DeviceInfo so that updateUI can be reused. saveQRCodeImage captures
 * whatever the layout currently draws, so any content set by updateUI beforehand is part of the
 * saved image.
 */
package com.vivo.vhome.share.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.utils.BitmapUtils;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * 分享的二维码区域
 */
public class ShareQRCodeImgLayout extends RelativeLayout {
    private static final String TAG = "ShareQRCodeImgLayout";

    /**
     * Kept from the constructor and used both to inflate the layout and to format the summary and
     * owner strings.
     */
    private Context context = null;

    // 二维码图标
    private ImageView qrCodeImageView = null;
    // 概述文本
    private TextView summaryTextView = null;
    // 分享文本
    private TextView fromTextView = null;

    public ShareQRCodeImgLayout(Context context) {
        this(context, null);
    }

    public ShareQRCodeImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before initViews, which inflates through it.
        setContext(context);
        initViews();
    }

    //-----------------------------------------------------------------------
    // private methods
    //-----------------------------------------------------------------------
    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children directly to this layout;
        // findViewById below returns null for any id that the layout lacks.
        LayoutInflater.from(context).inflate(R.layout.share_qrcode_img_layout, this);
        qrCodeImageView = findViewById(R.id.qrcode_iv2);
        summaryTextView = findViewById(R.id.qrcode_summary_tv);
        fromTextView = findViewById(R.id.qrcode_from_tv);
    }

    //-----------------------------------------------------------------------
    // public methods
    //-----------------------------------------------------------------------
    public void updateUI(ArrayList<DeviceInfo> devices, Bitmap bmp) {
        // Every guard here returns before any view is touched, so the previously shown content
        // stays in place.
        if (isAttachedToWindow() == false) {
            VHomeLog.logInfo(TAG, "[updateUI] isAttachedToWindow false.");
            return;
        }
        if (bmp == null || bmp.isRecycled()) {
            VHomeLog.logInfo(TAG, "[updateUI] bmp is null or isRecycled.");
            return;
        }
        if (devices == null || devices.size() == 0) {
            VHomeLog.logInfo(TAG, "[updateUI] devices is null or empty.");
            return;
        }
        // 二维码图标
        qrCodeImageView.setImageBitmap(bmp);
        // 概述文本
        if (devices.size() == 1) {
            summaryTextView.setText(context.getString(R.string.shared_qrcode_img_summary_device, devices.get(0).getName()));
        } else {
            // Only the first two names are used: for devices named "Lamp", "Fan" and "TV" the
            // summary is "Lamp、Fan" and the third name is dropped.
            String dName1 = devices.get(0).getName();
            String dName2 = devices.get(1).getName();
            String summary = dName1 + "、" + dName2;
            summaryTextView.setText(context.getString(R.string.shared_qrcode_img_summary_devices, summary));
        }
        // 分享文本
        String ownerNick = AccountFacade.getInstance().getNickname();
        fromTextView.setText(context.getString(R.string.shared_qrcode_img_from, ownerNick));
    }

    /**
     * The same image for IR remotes: their names make the summary.
     */
    public void updateIrDeviceQRCode(ArrayList<IrDeviceInfo> irDevices, Bitmap bmp) {
        // A null input list stays an empty list, which makes updateUI log and return without
        // changing the views.
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        if (irDevices != null) {
            for (IrDeviceInfo irDevice : irDevices) {
                DeviceInfo device = new DeviceInfo();
                device.setName(irDevice.getDeviceName());
                devices.add(device);
            }
        }
        updateUI(devices, bmp);
    }

    /**
     * Returns true only when saveBitmap reports success; it returns false when the view is
     * detached, the drawing cache is null or recycled, or an exception is thrown.
     */
    public boolean saveQRCodeImage() {
        VHomeLog.logInfo(TAG, "[saveQRCodeImg] start.");
        if (isAttachedToWindow() == false) {
            VHomeLog.logInfo(TAG, "[saveQRCodeImg] isAttachedToWindow false.");
            return false;
        }
        boolean ret = false;
        try {
            buildDrawingCache();
            Bitmap bmp = getDrawingCache();
            if (bmp != null && !bmp.isRecycled()) {
                String destDir = StorageManagerUtils.getSharePath();
                String fileName = StorageManagerUtils.getSharePicName();
                ret = BitmapUtils.saveBitmap(bmp, destDir, fileName);
                VHomeLog.logInfo(TAG, "[saveQRCodeImg] ret:" + ret);
            } else {
                VHomeLog.logInfo(TAG, "[saveQRCodeImg] bmp null.");
            }
            // Frees the cache bitmap after saving; if an exception is thrown earlier, this step is
            // skipped.
            destroyDrawingCache();
        } catch (Exception e) {
            VHomeLog.logInfo(TAG, "[saveQRCodeImg] e:" + e);
        }
        return ret;
    }
}
