/*
 * Turns the component lists of a parsed package into bean lists. For activities, receivers and
 * providers it also stores their info objects as a parcelable array in the given Bundle under the
 * matching key. Each generate method reaches the list only by reflection: it calls size() and
 * get(int) and reads the info and intents fields of every entry. Receivers and providers fall back
 * to a supplied process name when the manifest names none. PackageParserHelper.parseManifest calls
 * setPkgName and then the generate methods on one shared Bundle.
 */
package com.vivo.iot.sdk.compact;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.iot.sdk.holders.app.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ComponentBeans {
    /**
     * These are Bundle keys. KEY_PKG_NAME is written by setPkgName, and each of the others by the
     * matching generate method.
     */
    public static final String KEY_PKG_NAME = "pkg_name";
    public static final String KEY_ACTIVITIES = "activities";
    public static final String KEY_RECEIVERS = "receivers";
    public static final String KEY_PROVIDERS = "providers";

    public static void setPkgName(Bundle bundle, String pkgName) {
        bundle.putString(KEY_PKG_NAME, pkgName);
    }

    /**
     * The returned list and the Bundle entry hold the same ActivityInfo objects, one per list
     * entry, in the same order.
     */
    public static List<ActivityBean> generateActivities(Object o, Bundle bundle) {
        List<ActivityBean> activityBeans = new ArrayList<>();
        try {
            // The reflected size() result is unboxed to int. A null result would raise a
            // NullPointerException, which the catch blocks here do not cover.
            int size = (int) ReflectUtils.invokeObjectMethod(o, "size", new Class[0], new Object[0]);
            ActivityInfo[] activityInfos = new ActivityInfo[size];
            for (int i = 0; i < size; i++) {
                Object activity = ReflectUtils.invokeObjectMethod(o, "get", new Class[]{int.class}, new Object[]{i});
                ActivityInfo activityInfo = (ActivityInfo) ReflectUtils.readField(activity, "info");
                ActivityBean activityBean = new ActivityBean();
                // The bean is added before its fields are set, so if reading intents fails, the
                // list ends with a bean whose intentFilters is null.
                activityBeans.add(activityBean);
                activityBean.activityInfo = activityInfo;
                activityBean.intentFilters = (ArrayList<IntentFilter>) ReflectUtils.readField(activity, "intents");
                activityInfos[i] = activityInfo;
            }
            // The array is written only after the loop finishes. On any caught reflection failure
            // the Bundle gets no activities entry, but the partly built list is still returned.
            // For example, a failure reading info at index 2 of 5 returns two beans.
            bundle.putParcelableArray(KEY_ACTIVITIES, activityInfos);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return activityBeans;
    }

    public static List<ServiceBean> generateService(Object o, Bundle bundle) {
        List<ServiceBean> serviceBeans = new ArrayList<>();
        try {
            int size = (int) ReflectUtils.invokeObjectMethod(o, "size", new Class[0], new Object[0]);
            for (int i = 0; i < size; i++) {
                ServiceBean serviceBean = new ServiceBean();
                // The bean is added before get(i) runs, so a failure at index 2 leaves three
                // beans, the last with both fields null.
                serviceBeans.add(serviceBean);
                Object service = ReflectUtils.invokeObjectMethod(o, "get", new Class[]{int.class}, new Object[]{i});
                serviceBean.serviceInfo = (ServiceInfo) ReflectUtils.readField(service, "info");
                serviceBean.intentFilters = (List<IntentFilter>) ReflectUtils.readField(service, "intents");

            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return serviceBeans;
    }

    public static List<ActivityBean> generateReceivers(Object receivers, Bundle bundle, String processName) {
        List<ActivityBean> receiverBeans = new ArrayList<>();

        try {
            int size = (int) ReflectUtils.invokeObjectMethod(receivers, "size", new Class[0], new Object[0]);
            ActivityInfo[] receiverInfos = new ActivityInfo[size];
            for (int i = 0; i < size; i++) {
                Object receiver = ReflectUtils.invokeObjectMethod(receivers, "get", new Class[]{int.class}, new Object[]{i});
                ActivityInfo receiverInfo = (ActivityInfo) ReflectUtils.readField(receiver, "info");
                ActivityBean receiverBean = new ActivityBean();
                receiverBeans.add(receiverBean);
                receiverBean.activityInfo = receiverInfo;
                // 未指定进程时使用默认进程名
                if (TextUtils.isEmpty(receiverInfo.processName)) {
                    // This mutates the shared ActivityInfo, so the bean and the Bundle array both
                    // see the filled-in name. parseManifest passes the package name here.
                    receiverInfo.processName = processName;
                }
                receiverBean.intentFilters = (ArrayList<IntentFilter>) ReflectUtils.readField(receiver, "intents");
                receiverInfos[i] = receiverInfo;
            }
            bundle.putParcelableArray(KEY_RECEIVERS, receiverInfos);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return receiverBeans;
    }

    public static List<ProviderBean> generateProviders(Object providers, Bundle bundle, String processName) {
        List<ProviderBean> providerBeans = new ArrayList<>();
        try {
            int size = (int) ReflectUtils.invokeObjectMethod(providers, "size", new Class[0], new Object[0]);
            ProviderInfo[] providerInfos = new ProviderInfo[size];
            for (int i = 0; i < size; i++) {
                Object provider = ReflectUtils.invokeObjectMethod(providers, "get", new Class[]{int.class}, new Object[]{i});
                ProviderInfo providerInfo = (ProviderInfo) ReflectUtils.readField(provider, "info");
                providerInfos[i] = providerInfo;
                ProviderBean providerBean = new ProviderBean();
                providerBean.providerInfo = providerInfo;
                Bundle metaData = (Bundle) ReflectUtils.readField(provider, "metaData");
                // Copies the entry's separate metaData Bundle onto the ProviderInfo, replacing
                // whatever it held.
                providerBean.providerInfo.metaData = metaData;
                // Overwrites the uid on the provider's ApplicationInfo with the uid of the process
                // running this parse.
                providerBean.providerInfo.applicationInfo.uid = android.os.Process.myUid();
                // 未指定进程时使用默认进程名
                if (TextUtils.isEmpty(providerInfo.processName)) {
                    providerInfo.processName = processName;
                }
                // The bean is added last, so a failure reading metaData at index 2 leaves only two
                // beans, although providerInfos[2] was already filled.
                providerBeans.add(providerBean);
            }
            bundle.putParcelableArray(KEY_PROVIDERS, providerInfos);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return providerBeans;
    }
}
