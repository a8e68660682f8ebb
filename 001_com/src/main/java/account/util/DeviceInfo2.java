package account.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Device facts sent with account requests.
 */
public class DeviceInfo2 {

    /**
     * The maker's product model ("ro.vivo.product.model") where the system sets it, else
     * Build.MODEL.
     */
    public static String getModel() {
        String model = null;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            model = (String) get.invoke(null, "ro.vivo.product.model", "");
        } catch (Exception e) {
            AccountLog.debug("DeviceInfo2", "getModel: " + e);
        }
        return TextUtils.isEmpty(model) ? Build.MODEL : model;
    }
}
