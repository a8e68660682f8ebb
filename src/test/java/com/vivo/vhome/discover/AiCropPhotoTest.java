package com.vivo.vhome.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.vivo.vhome.R;
import com.vivo.vhome.discover.ai.AICropActivity;
import com.vivo.vhome.utils.VHomeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 3: a photo picked on the IR scan page goes through the system crop to photo recognition (AICrop), which shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiCropPhotoTest {

    @Test
    public void pickedPhotoOpensAiCropOnIt() throws Exception {
        VHomeUtils.setShowUserInstructions(false);
        Bitmap bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "remote.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VDiscoverActivity.class).putExtra("rs", 1);
        VDiscoverActivity scan = Robolectric.buildActivity(VDiscoverActivity.class, open).setup().get();

        scan.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(scan).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop app writes its result over the copy it was handed (EXTRA_OUTPUT).
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver()
                .openOutputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        scan.onActivityResult(2, Activity.RESULT_OK, null);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(AICropActivity.class.getName(), next.getComponent().getClassName());

        AICropActivity aiCrop = Robolectric.buildActivity(AICropActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(aiCrop.isFinishing());
        assertNotNull(((ImageView) aiCrop.findViewById(R.id.origin_imageView)).getDrawable());
    }
}
