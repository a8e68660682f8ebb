package com.vivo.vhome.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.share.ui.ShareDeviceActivity;
import com.vivo.vhome.share.ui.ShareDeviceResultActivity;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import standin.ServerStandIn;

/** Job 10: a device shared under a code, its share page's QR code scanned on the other phone, is accepted and names its sharer; an unknown code fails as expired. */
@RunWith(RobolectricTestRunner.class)
public class ShareAcceptTest {

    @After
    public void stopServer() {
        ServerStandIn.stop();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    @Test
    public void scannedShareIsAcceptedFromItsSharer() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2 account = AccountManager2.getInstance();
        account.getAccountInfo().setOpenId("sharer");
        account.getAccountInfo().setAccessToken("token");
        account.setNickname("Alice");
        DeviceInfo lamp = new DeviceInfo();
        lamp.setDeviceUid("lamp-1");
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        devices.add(lamp);
        // The sharer's share page shows the code the cloud issued as a QR image; the other phone scans it.
        ShareDeviceActivity sharePage = Robolectric.buildActivity(ShareDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareDeviceActivity.class).putExtra("device_item", devices)).setup().get();
        ImageView qr = sharePage.findViewById(R.id.qrcode_iv);
        for (int i = 0; i < 100 && qr.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        String qrText = scan(qr);

        account.getAccountInfo().setOpenId("receiver");
        account.setNickname("Bob");
        account.setAvatarUrl("http://127.0.0.1/bob.png");
        // The app sizes the image cache from the heap as an int; this test JVM's heap overflows it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), ShareDeviceResultActivity.class)
                .putExtra("share_qrcode_info", ShareHelper.parseShareQRCode(qrText));
        ShareDeviceResultActivity activity = Robolectric.buildActivity(ShareDeviceResultActivity.class, scanned).setup().get();
        assertTrue("closed at once", !activity.isFinishing());
        TextView from = activity.findViewById(R.id.share_from_tv);
        for (int i = 0; i < 100 && from.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.share_from, "Alice"), from.getText().toString());
    }

    @Test
    public void unknownCodeFailsAsExpired() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2 account = AccountManager2.getInstance();
        account.getAccountInfo().setOpenId("receiver");
        account.getAccountInfo().setAccessToken("token");
        account.setAvatarUrl("http://127.0.0.1/bob.png");
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), ShareDeviceResultActivity.class)
                .putExtra("share_qrcode_info", ShareHelper.parseShareQRCode(ShareHelper.getQRCodeText("NOPE", "share")));
        ShareDeviceResultActivity activity = Robolectric.buildActivity(ShareDeviceResultActivity.class, scanned).setup().get();
        View blank = activity.findViewById(R.id.blank_view);
        for (int i = 0; i < 100 && !hasText(blank, activity.getString(R.string.shared_accept_fail_code_expired_tips)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(hasText(blank, activity.getString(R.string.shared_accept_fail_code_expired_tips)));
        assertEquals(View.GONE, activity.findViewById(R.id.success_layout).getVisibility());
    }

    /** The text of the QR code that the image view shows, as a phone's scanner reads it. */
    public static String scan(ImageView qr) throws Exception {
        Bitmap image = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
