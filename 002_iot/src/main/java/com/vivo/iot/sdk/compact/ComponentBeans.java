/*
 * Reads component data out of list-like objects by reflection and turns it into bean lists and
 * Parcelable arrays in a Bundle. Each generate method calls size() and get(i) on
 * packageParser$Package and reads each element's info field, plus its intents field for
 * activities, receivers and services. Activities and receivers come back as ActivityBean lists and
 * are also stored as ActivityInfo arrays under activities and receivers. Providers only go into
 * the Bundle, and services only come back as a list. A reflection failure is printed and leaves
 * the Bundle unwritten.
 */
package com.vivo.iot.sdk.compact;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.vivo.iot.sdk.holders.app.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ComponentBeans {

  public static final String KEY_ACTIVITIES = "activities";
  public static final String KEY_PROVIDERS = "providers";
  public static final String KEY_PKG_NAME = "pkg_name";


  /**
   * The bundle must be non-null; the name is stored under pkg_name.
   */
  public static void setPkgName(Bundle bundle, String pkgName){
    bundle.putString(KEY_PKG_NAME, pkgName);
  }


  /**
   * size() must return an Integer, and each get(int) element must have an info field holding an
   * ActivityInfo and an intents field holding an ArrayList of IntentFilter. Only the four checked
   * reflection exceptions are caught, so a ClassCastException or NullPointerException escapes.
   * Example: when size() = 2, the result holds two beans and activities holds a two-element array
   * in get order.
   */
  public static List<ActivityBean> generateActivities(Object packageParser$Package,
      Bundle bundle) {

    List<ActivityBean> activityBeans = new ArrayList<>();
    try {

      int activitySize = (Integer) ReflectUtils
          .invokeObjectMethod(packageParser$Package, "size", new Class[]{}, new Object[]{});
      ActivityInfo[] activityInfos = new ActivityInfo[activitySize];
      for (int i = 0; i < activitySize; i++) {
        Object activity = ReflectUtils
            .invokeObjectMethod(packageParser$Package, "get", new Class[]{int.class},
                new Object[]{i});
        ActivityInfo activityInfo = (ActivityInfo) ReflectUtils
            .readField(activity, "info");

        ActivityBean activityBean = new ActivityBean();
        // The bean is added before its intents are read. If reading intents fails, the returned
        // list ends with a bean that has activityInfo but no intentFilters, and the Bundle gets
        // nothing.
        activityBeans.add(activityBean);

        activityBean.activityInfo = activityInfo;


        //保存对应的Intent
        ArrayList<IntentFilter> list = (ArrayList<IntentFilter>) ReflectUtils
            .readField(activity, "intents");
        activityBean.intentFilters = list;

        activityInfos[i] = activityInfo;
      }
      // Written only after every element succeeds; an empty array is stored when size() is 0.
      bundle.putParcelableArray("activities", activityInfos);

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

  public static List<ServiceBean> generateService(Object packageParser$Package, Bundle bundle) {
    List<ServiceBean> serviceBeans = new ArrayList<ServiceBean>();
    try {
      int serviceSize = (Integer) ReflectUtils
          .invokeObjectMethod(packageParser$Package, "size", new Class[]{}, new Object[]{});
      for (int i = 0; i < serviceSize; i++) {
        // Each ServiceBean is added before its fields are read, so a failure on element i leaves a
        // bean with a null serviceInfo at the end of the returned list.
        ServiceBean serviceBean = new ServiceBean();
        serviceBeans.add(serviceBean);
        Object service = ReflectUtils
            .invokeObjectMethod(packageParser$Package, "get", new Class[]{int.class},
                new Object[]{i});
        ServiceInfo serviceInfo = (ServiceInfo) ReflectUtils.readField(service, "info");
        serviceBean.serviceInfo = serviceInfo;
        List<IntentFilter> list = (List<IntentFilter>) ReflectUtils.readField(service, "intents");
        serviceBean.intentFilters = list;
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

  public static List<ActivityBean> generateReceivers(Object packageParser$Package, Bundle bundle) {

    List<ActivityBean> receiverBeans = new ArrayList<>();
    try {

      // Same walk as generateActivities. Each receiver's info is cast to ActivityInfo, so it must
      // be one.
      int receiverSize = (Integer) ReflectUtils.invokeObjectMethod(packageParser$Package, "size", new Class[]{}, new Object[]{});
      ActivityInfo[] receiverInfos = new ActivityInfo[receiverSize];
      for (int i = 0; i < receiverSize; i++) {
        Object receiver = ReflectUtils
            .invokeObjectMethod(packageParser$Package, "get", new Class[]{int.class},
                new Object[]{i});
        ActivityInfo receiverInfo = (ActivityInfo) ReflectUtils
            .readField(receiver, "info");

        ActivityBean receiverBean = new ActivityBean();
        receiverBeans.add(receiverBean);
        receiverBean.activityInfo = receiverInfo;


        //保存对应的Intent
        ArrayList<IntentFilter> list = (ArrayList<IntentFilter>) ReflectUtils
            .readField(receiver, "intents");
        receiverBean.intentFilters = list;

        receiverInfos[i] = receiverInfo;
      }
      // Receivers go under their own key, so the activity array stays in the same bundle.
      bundle.putParcelableArray("receivers", receiverInfos);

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

  /**
   * Returns nothing and reads only each element's info field, then stores the ProviderInfo array
   * under KEY_PROVIDERS; no ProviderBean objects are created.
   */
  public static void generateProviders(Object packageParser$Package, Bundle bundle) {


    try {
      int providerSize = (Integer) ReflectUtils
          .invokeObjectMethod(packageParser$Package, "size", new Class[]{}, new Object[]{});
      ProviderInfo[] providerInfos = new ProviderInfo[providerSize];
      for (int i = 0; i < providerSize; i++) {
        Object provider = ReflectUtils
            .invokeObjectMethod(packageParser$Package, "get", new Class[]{int.class},
                new Object[]{i});
        ProviderInfo providerInfo = (ProviderInfo) ReflectUtils.readField(provider, "info");
        providerInfos[i] = providerInfo;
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
  }


}
