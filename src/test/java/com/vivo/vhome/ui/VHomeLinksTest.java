package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.connectcenter.card.presenter.CCSwitchPresenter;
import com.vivo.vhome.utils.PointMarketUtils;
import com.vivo.vhome.utils.StorageManagerUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Jobs 1 and 28: the app's vhome:// links (a splash or push link to a main tab, a device card's jump, a card's
 * reauthorize action) open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VHomeLinksTest {

    @Test
    public void vhomeLinksOpenMainAndJumpHub() {
        assertEquals(VHomeMainActivity.class.getName(), opened("vhome://www.vivo.com/main?tab=1"));
        assertEquals(InnerJumpActivity.class.getName(),
                opened("vhome://www.vivo.com/innerJump?action=2&callingPkg=com.vivo.connbase.connectcenter&device_uid=5"));
        // A connect center card whose device lost its authorisation (code 302) links to the auth manager.
        DeviceInfo device = new DeviceInfo();
        CCCardDeviceProperty property = new CCCardDeviceProperty();
        property.code = 302;
        new CCSwitchPresenter().createActionFunction(RuntimeEnvironment.getApplication(), device, property);
        assertEquals(AuthManagerActivity.class.getName(), opened(device.getFunctionBeanList().get(0).getActionData()));
    }

    @Test
    public void splashWithoutLinkTappedOpensMain() throws Exception {
        // A cached splash picture whose entry has no link, as the server may send it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(StorageManagerUtils.getSplashPath());
        dir.mkdirs();
        long now = System.currentTimeMillis();
        Files.write(new File(dir, "data.json").toPath(), ("{\"snapShotId\":1,\"effectiveStart\":" + (now - 60000)
                + ",\"effectiveEnd\":" + (now + 3600000) + ",\"properties\":{\"dataType\":1,\"countDown\":3,"
                + "\"showTimes\":5,\"interval\":60,\"phoneDataUrl\":\"https://cdn.example/splash.png\"}}")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "splash_common.png").toPath(), new byte[] {0});
        VHomeActivity splash = Robolectric.buildActivity(VHomeActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.splash_layout).performClick();
        assertEquals(VHomeMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainLinkWithEmptyRsParamIsNotPointMarket() {
        // A main link whose params list carries an "rs" entry with no value.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vhome://www.vivo.com/main?params="
                + Uri.encode("[{\"name\":\"rs\",\"value\":\"\"}]")));
        assertFalse(PointMarketUtils.handleRsIntent(link));
    }

    private static String opened(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        return target == null ? null
                : target.activityInfo.targetActivity != null ? target.activityInfo.targetActivity : target.activityInfo.name;
    }
}
