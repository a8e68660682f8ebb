/*
 * Turns the component lists of a package object returned by the platform's hidden package parser
 * into beans and Parcelable arrays. Each parse method reads its list by reflection through size()
 * and get(int), and pulls the "info" field, and where beans are built the "intents" field, from
 * every element. Activities, receivers and providers also go into the shared output Bundle under
 * the KEY_ constants, while services come back only as beans. A reflection failure is printed, and
 * the method returns whatever beans it had built up to that point.
 */
package com.vivo.iot.sdk.compact;

import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.vivo.iot.sdk.holders.app.ReflectUtils2;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ComponentParser {
    /**
     * Bundle keys that putPackageName and the parse methods write under, so a reader of the output
     * Bundle can find each entry.
     */
    public static final String KEY_PKG_NAME = "pkg_name";
    public static final String KEY_ACTIVITIES = "activities";
    public static final String KEY_RECEIVERS = "receivers";
    public static final String KEY_PROVIDERS = "providers";
    /**
     * PackageParseUtil calls this before any of the component parsers, so the name is the first
     * entry in the shared Bundle.
     */
    public static void putPackageName(Bundle output, String packageName) {
        output.putString(KEY_PKG_NAME, packageName);
    }

    /**
     * 解析Activity的ActivityInfo及intent-filter信息
     */
    public static List<ActivityBean> parseActivities(Object obj, Bundle output) {
		List<ActivityBean> beans = new ArrayList<>();
		Object component = null;
		ActivityInfo info = null;
		try {
            // The list is read only through its size() and get(int) methods, so any object with
            // those methods works; the cast unboxes the reflected Integer.
            int size = (int) ReflectUtils2.invokeMethod(obj, "size", new Class[]{}, new Object[]{});
			// Sized before the loop so that index i of infos lines up with index i of beans.
			ActivityInfo[] infos = new ActivityInfo[size];
            for (int i = 0; i < size; i++) {
                component = ReflectUtils2.invokeMethod(obj, "get", new Class[]{int.class}, new Object[]{i});
				info = (ActivityInfo) ReflectUtils2.getField(component, "info");
                ActivityBean bean = new ActivityBean();
                // The bean is added before its fields are filled, so if reading "intents" throws,
                // the returned list ends with that bean and a null intentFilters.
                beans.add(bean);
                bean.activityInfo = info;
                bean.intentFilters = (ArrayList) ReflectUtils2.getField(component, "intents");
				infos[i] = info;
			}
			// Stored only after the whole loop finishes; if any element fails, nothing is written
			// under KEY_ACTIVITIES.
			output.putParcelableArray(KEY_ACTIVITIES, infos);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
        }
		// After a caught exception this still returns the beans collected before the failure, so
		// the list can be shorter than the source list.
		return beans;
	}

	/**
	 * 解析后台服务的ServiceInfo及IntentFilter信息
	 */
	public static List<ServiceBean> parseServices(Object obj, Bundle output) {
        List<ServiceBean> serviceBeanList = new ArrayList<>();
        Object component = null;
        try {
            int serviceSize = (int) ReflectUtils2.invokeMethod(obj, "size", new Class[]{}, new Object[]{});
            for (int i = 0; i < serviceSize; i++) {
                ServiceBean serviceBean = new ServiceBean();
                serviceBeanList.add(serviceBean);
                component = ReflectUtils2.invokeMethod(obj, "get", new Class[]{int.class}, new Object[]{i});
                serviceBean.serviceInfo = (ServiceInfo) ReflectUtils2.getField(component, "info");
                // The intents field is cast to a raw List; its element type is not checked here.
                serviceBean.intentFilters = (List) ReflectUtils2.getField(component, "intents");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return serviceBeanList;
    }

	/**
	 * 解析Receiver的ActivityInfo及intent-filter信息
	 */
	public static List<ActivityBean> parseReceivers(Object obj, Bundle output) {
        List<ActivityBean> beans = new ArrayList<>();
		Object component = null;
        ActivityInfo info = null;
		try {
            int size = (int) ReflectUtils2.invokeMethod(obj, "size", new Class[]{}, new Object[]{});
            ActivityInfo[] infos = new ActivityInfo[size];
            for (int i = 0; i < size; i++) {
                component = ReflectUtils2.invokeMethod(obj, "get", new Class[]{int.class}, new Object[]{i});
                info = (ActivityInfo) ReflectUtils2.getField(component, "info");
                ActivityBean bean = new ActivityBean();
                beans.add(bean);
                bean.activityInfo = info;
                bean.intentFilters = (ArrayList) ReflectUtils2.getField(component, "intents");
                infos[i] = info;
            }
			// Receivers use ActivityBean like activities, but their infos go under KEY_RECEIVERS,
			// so the two arrays stay apart in the Bundle.
			output.putParcelableArray(KEY_RECEIVERS, infos);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
        }
        return beans;
	}

    /**
     * Only the ProviderInfo of each element is collected, into output under KEY_PROVIDERS; no
     * beans are built and intent filters are not read.
     */
    public static void parseProviders(Object obj, Bundle output) {
        Object component = null;
        try {
            int size = (int) ReflectUtils2.invokeMethod(obj, "size", new Class[]{}, new Object[]{});
            ProviderInfo[] infos = new ProviderInfo[size];
            for (int i = 0; i < size; i++) {
                component = ReflectUtils2.invokeMethod(obj, "get", new Class[]{int.class}, new Object[]{i});
                ProviderInfo info = (ProviderInfo) ReflectUtils2.getField(component, "info");

                infos[i] = info;
            }
            output.putParcelableArray(KEY_PROVIDERS, infos);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
