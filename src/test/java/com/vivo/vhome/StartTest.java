package com.vivo.vhome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.vivo.vhome.ui.widget.VHomeUserPrivacyView;
import com.vivo.vhome.utils.SharedPreferencesUtils;

import standin.ServerStandIn;

/**
 * The program's start, and the README's start command: the application from the manifest, then
 * the launcher (or the activity named by -Dstart.activity, with -Dstart.extras=key=value,...),
 * following the activities that each one starts; prints the window's text and saves its PNG
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void startServers() throws Exception {
        ServerStandIn.start();
        // A phone of the maker's own brand (as the app caches it), whose tabs include scene and discover.
        SharedPreferencesUtils.putString3("brand", "vivo");
    }

    @After
    public void stopServers() {
        ServerStandIn.stop();
    }

    @Test
    public void launcherOpensMainScreenWithItsTabs() throws Exception {
        String name = System.getProperty("start.activity", "com.vivo.vhome.ui.VHomeActivity");
        Intent intent = new Intent();
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = start(Class.forName(name), intent);
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null; ) {
            activity = start(Class.forName(next.getComponent().getClassName()), next);
        }
        // The user-instructions gate shows first; the user agrees.
        VHomeUserPrivacyView privacy = activity.findViewById(R.id.vhome_userprivacy_view);
        if (privacy != null && privacy.getVisibility() == View.VISIBLE) {
            privacy.getAgreeBtn().performClick();
            ShadowLooper.idleMainLooper();
        }
        View window = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(window, text);
        System.out.println("[start] " + activity.getClass().getName() + "\n" + text);
        save(window, new File("target/" + activity.getClass().getSimpleName() + ".png"));
        if (!System.getProperties().containsKey("start.activity")) {
            for (int tab : new int[] {R.string.tab_family, R.string.tab_scene, R.string.tab_store}) {
                assertTrue(text.toString().contains(activity.getString(tab)));
            }
        }
    }

    private static Activity start(Class<?> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
