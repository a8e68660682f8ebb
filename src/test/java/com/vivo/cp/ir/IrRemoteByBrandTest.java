package com.vivo.cp.ir;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.SpList;
import com.torviria.widget.listitem.VListContent;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.ui.IRControlFanActivity;
import com.vivo.vhome.ir.ui.IRButtonTestActivity;
import com.vivo.vhome.ir.ui.IRDeviceManageActivity;
import com.vivo.vhome.ir.ui.SelectBrandActivity;
import com.vivo.vhome.ir.ui.SelectOperatorActivity;
import com.vivo.vhome.ui.IrDeviceConfigurationActivity;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.IrCodeServer;
import standin.ShadowConsumerIrManager;

/**
 * Job 7: on a phone with an IR emitter, a fan remote is added by brand from the app's screens:
 * the IR code server's brands, the key test that tells its two remotes apart, the saved remote
 * and its control page, whose key sends its pattern; and the TV operators of the phone's area, from that server.
 */
@RunWith(RobolectricTestRunner.class)
public class IrRemoteByBrandTest {

    @After
    public void clear() {
        IrCodeServer.clear();
    }

    @Test
    public void remoteAddedByBrandFromTheScreens() throws Exception {
        // The phone has an IR emitter (ShadowConsumerIrManager); IrStateProvider turns IR on for the maker's phone.
        VHomeUtils.setShowUserInstructions(false);
        // Key sends are throttled (300 ms) against the static uptimeMillis() of the last send, as a fresh JVM has it
        // (0); an earlier test's send, later on its own clock, would drop every send on this test's reset clock.
        java.lang.reflect.Field lastSendTime = VivoIrKeyHelper.class.getDeclaredField("lastSendTime");
        lastSendTime.setAccessible(true);
        lastSendTime.set(null, 0L);
        // No one is signed in (an earlier test's account stays in this JVM; signed in, the remote
        // would also be saved to the cloud, which is not here, and dropped when that fails).
        AccountManager2.getInstance().getAccountService().logout();
        // A phone of the maker's own brand (as the app caches it).
        SharedPreferencesUtils.putString3("brand", "vivo");
        IrManager.setDebug(true);
        assertTrue(IrManager.initSeldeNoSdk(RuntimeEnvironment.getApplication(), false));
        Gson gson = new Gson();
        IrCodeServer.addBrand(8, gson.fromJson("{brandId:7,cname:'Midea',ename:'Midea'}", BrandList.Brand.class));
        IrCodeServer.addBrand(8, gson.fromJson("{brandId:8,cname:'Gree',ename:'Gree'}", BrandList.Brand.class));
        String keys = "keys:[{fid:1,fkey:'power',fname:'Power',pulse:'9000,4500,560,%d'}]}";
        IrCodeServer.addRemote(8, 7, gson.fromJson(String.format("{rid:101,fre:38000,type:1," + keys, 560), IrData.class));
        IrCodeServer.addRemote(8, 7, gson.fromJson(String.format("{rid:102,fre:38000,type:1," + keys, 1690), IrData.class));

        // The fan's brand list; the user picks Midea.
        Activity brands = start(SelectBrandActivity.class, new Intent().putExtra("deviceType", 8));
        assertTrue(click(brands.getWindow().getDecorView(), "Midea"));
        // The key test: its first key (remote 101's power) is sent, and the fan responds.
        Activity test = start(IRButtonTestActivity.class, shadowOf(brands).getNextStartedActivity());
        assertEquals("Power", ((TextView) test.findViewById(R.id.key_name_textView)).getText().toString());
        test.findViewById(R.id.btn_imageView).performClick();
        for (int i = 0; i < 100 && test.findViewById(R.id.bottom_layout).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(38000, ShadowConsumerIrManager.getTransmittedFrequency());
        assertArrayEquals(new int[] {9000, 4500, 560, 560}, ShadowConsumerIrManager.getTransmittedPattern());
        test.findViewById(R.id.yes_textView).performClick();
        ShadowLooper.idleMainLooper();
        // The remote is saved from the configuration page, whose completion opens its control page.
        Activity config = start(IrDeviceConfigurationActivity.class, shadowOf(test).getNextStartedActivity());
        config.findViewById(R.id.complete_btn).performClick();
        Intent saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            saved = shadowOf(config).getNextStartedActivity();
        }
        assertEquals(1, DbUtils.queryIrDevicesByCpDeviceId("101").size());
        // Its link (vhome://www.vivo.com/ir) opens the remotes' page, which opens the fan's control page.
        Activity manage = start(IRDeviceManageActivity.class, saved);
        Intent control = shadowOf(manage).getNextStartedActivity();
        assertEquals(IRControlFanActivity.class.getName(), control.getComponent().getClassName());
        Activity fan = start(IRControlFanActivity.class, control);
        // A tap on its "Fan switch" key sends the remote's power pattern to the emitter.
        ShadowConsumerIrManager.reset();
        for (int i = 0; i < 100 && ShadowConsumerIrManager.getTransmittedPattern() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            click(fan.getWindow().getDecorView(), fan.getString(R.string.fan_switch));
        }
        assertArrayEquals(new int[] {9000, 4500, 560, 560}, ShadowConsumerIrManager.getTransmittedPattern());

        // A set-top box goes by the TV operators of the phone's area (here located in Shenzhen).
        IrCodeServer.addArea(1, "Guangdong", "Shenzhen", "");
        IrCodeServer.addOperator(1, gson.fromJson("{spId:11,type:1,spName:'Telecom IPTV'}", SpList.Sp.class));
        SelectOperatorActivity operators = (SelectOperatorActivity) start(SelectOperatorActivity.class, new Intent());
        LocationInfo here = new LocationInfo();
        here.setProvince("Guangdong");
        here.setCity("Shenzhen");
        here.setDistrict("Nanshan");
        operators.onLocateReceive(here);
        ShadowLooper.idleMainLooper();
        RecyclerView list = operators.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        // A remote the server does not keep: its failure.
        CountDownLatch failed = new CountDownLatch(1);
        IrManager.getIrData("999", 8, new IRequestResult<IrData>() {
            @Override
            public void onSuccess(String msg, IrData data) {
            }

            @Override
            public void onFail(Integer errorCode, String msg) {
                failed.countDown();
            }
        });
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }

    private static Activity start(Class<? extends Activity> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static boolean click(View view, String title) {
        if (view instanceof VListContent && title.equals(String.valueOf(((VListContent) view).getTitleView().getText()))) {
            return view.performClick();
        }
        // A key's name: the key that holds it takes the tap.
        for (View v = view; view instanceof TextView && title.contentEquals(((TextView) view).getText())
                && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.performClick()) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }
}
