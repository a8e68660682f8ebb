package com.vivo.connect.center.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.connectcenter.bean.FunctionBean;
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.connectcenter.common.bean.ActiveFunction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A device update turns each of its functions into a card function under that function's own id. */
@RunWith(RobolectricTestRunner.class)
public class CommonDeviceCardViewTest {

    @After
    public void clearPluginContext() {
        CommonConstant.CONTEXT = null;
    }

    private static FunctionBean function(String serviceId, String name) {
        FunctionBean bean = new FunctionBean();
        bean.setServiceId(serviceId);
        bean.setDeviceId("IOT_1");
        bean.setName(name);
        bean.setActionType("invoke");
        bean.setActiveFunction(true);
        return bean;
    }

    @Test
    public void eachFunctionOfAnUpdateKeepsItsOwnId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The card plugin's context, which the connect center sets when it loads the plugin.
        CommonConstant.CONTEXT = activity.getApplicationContext();
        CommonDeviceCardView card = new CommonDeviceCardView(activity, (AttributeSet) null) {
            @Override
            protected String getDeviceTypeString() {
                return "";
            }

            @Override
            protected String getDeviceStateString() {
                return "";
            }

            @Override
            protected int getDeviceIconResId() {
                return 0;
            }

            @Override
            protected String getSubTitleString() {
                return "";
            }

            @Override
            protected void onNotConnectLayoutInflated(FrameLayout connectLayout) {
            }

            @Override
            protected void onConnectLayoutInflated(FrameLayout connectLayout) {
            }
        };
        DeviceInfo device = new DeviceInfo();
        device.setDeviceId("IOT_1");
        device.setDeviceType("IOT");
        device.setFunctionBeanList(Arrays.asList(function("power", "Power"), function("more", "More")));

        card.updateCardWithDevice(device);

        List<ActiveFunction> functions = card.mDeviceCardInfo.getActiveFunctions();
        assertEquals(2, functions.size());
        assertEquals("power", functions.get(0).getId());
        assertEquals("more", functions.get(1).getId());
    }
}
