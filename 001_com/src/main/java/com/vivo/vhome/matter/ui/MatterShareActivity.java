/*
 * Opens a pairing window on a Matter node so another controller can join it, then shows the manual
 * pairing code and a QR code for that window. The node id comes from the launching intent, and a
 * freshly generated PIN is handed to ChipClient. Its callback reports either the codes or an error
 * code, and both paths switch to the UI thread before touching views.
 */
package com.vivo.vhome.matter.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.vhome.R;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.listener.IMatterPairCallback;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * 为Matter设备打开配网窗口，并展示配对码和二维码
 */
public class MatterShareActivity extends BaseActivity {
    private static final String TAG = "MatterShareActivity";
    private ImageView mQrcodeIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matter_share);
        mQrcodeIv = findViewById(R.id.qrcode_iv);
        // -1 is returned when the extra is missing or unreadable, and it also means the screen
        // closes at once without opening any window.
        long nodeId = IntentUtils2.getLongExtraSafe(getIntent(), "nodeId", -1L);
        if (nodeId == -1) {
            finish();
            return;
        }
        // 生成配对用的PIN码
        long pinCode = MatterUtils.generatePinCode();
        // The callback may arrive on a background thread, which is why each branch posts its view
        // work through runOnUiThread.
        ChipClient.openPairingWindow(getApplicationContext(), nodeId, pinCode, new IMatterPairCallback() {
            @Override
            public void onPairSuccess(long deviceId, String manualCode, String qrCode) {
                // The callback can arrive after the user has left, so this returns early rather
                // than posting view updates to a finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.setupPinCode_tv)).setText("Pin Code\n" + manualCode);
                        // The same dimension is used for width and height, so the QR bitmap is
                        // always square.
                        int qrCodeWidth = (int) getResources().getDimension(com.vivo.vhome.matter.R.dimen.matter_qrcode_width);
                        mQrcodeIv.setImageBitmap(MatterUtils.createQRImage(qrCode, qrCodeWidth, qrCodeWidth));
                        Toast.makeText(MatterShareActivity.this, "commsion 成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MatterShareActivity.this, "commsion 失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
