/*
 * Caches each plugin's parsed components (activities, receivers, services, providers and
 * application info) in a per-package map, and converts a cache entry to and from a JSON record so
 * it can be restored without parsing the package again. injectInstall parses the package at the
 * old plugin's download path and caches it. injectStore writes a cached entry into a
 * caller-supplied JSON object. injectLoad rebuilds an entry from such a record, but with no
 * providers. The resolve methods look a package up in the cache and pick a component by intent
 * action or explicit class name. Record lifecycle calls go to the parent class, and both find
 * methods give a found record an empty options Bundle when it has none.
 */
package com.vivo.iot.sdk.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.compact.ActivityBean;
import com.vivo.iot.sdk.compact.ApplicationBean;
import com.vivo.iot.sdk.compact.PackageParseUtil;
import com.vivo.iot.sdk.compact.ParsedPackage;
import com.vivo.iot.sdk.compact.ProviderBean;
import com.vivo.iot.sdk.compact.ServiceBean;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginDataManager;
import com.vivo.iot.sdk.core.iotfaces.IPluginDatabaseListener;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginDataManager2 extends PluginDataManager implements IPluginDataManager {

    /**
     * JSON keys shared by injectStore and injectLoad. Renaming one makes stored records unreadable
     * for that section, because injectLoad reads with the new key.
     */
    private static final String APPLICATION_INFO_KEY = "application-info";
    private static final String ACTIVITY_INFO_KEY2 = "activity-info";
    private static final String SERVICE_INFO_KEY2 = "service-info";
    private static final String RECEIVER_INFO_KEY = "receiver-info";
    private static final String PROVIDER_INFO_KEY = "provider-info";
    private static final String META_INFO_KEY = "meta-info";
    private static final String CLASS_KEY = "class";
    private static final String PROCESS_KEY = "process";
    private static final String INTENT_FILTER_KEY = "intentFilter";
    private static final String ACTION_KEY = "action";
    private static final String CATEGORY_KEY = "category";
    /**
     * Cache keyed by package name, filled by injectLoad and injectInstall and read by the resolve
     * and getter methods. A later put for the same package replaces the entry. Nothing in this
     * class removes entries.
     */
    private final Map<String, ParsedPackage> pluginBeans;

    public PluginDataManager2(Context context,
                              ProcessManager processManager,
                              IPluginDatabaseListener iotCallback) {
        super(context, processManager, iotCallback);
        this.pluginBeans = new ConcurrentHashMap<>();
    }

    @Override
    public void load(Context context) {
        // Only delegates, so the cache stays empty until injectLoad or injectInstall runs for a
        // package.
        super.load(context);
    }

    /**
     * Writes the cached entry for pkgName into rpk under activity-info, receiver-info,
     * service-info, meta-info and application-info, and does nothing when the package is not
     * cached. Each section has its own try, so a failure in one still lets the later sections be
     * written. Each array or object is put into rpk before it is filled, so a failure keeps the
     * entries written so far. Providers are not written.
     */
    @Override
    public void injectStore(String pkgName, JSONObject rpk) {
        ParsedPackage parsedPackage = pluginBeans.get(pkgName);
        if (parsedPackage == null) {
            return;
        }
        List<ActivityBean> activityBeans = parsedPackage.getActivities();
        JSONArray jsonArray = new JSONArray();
        try {
            rpk.put(ACTIVITY_INFO_KEY2, jsonArray);
            for (ActivityBean activityBean : activityBeans) {
                JSONObject jsonActivityInfo = new JSONObject();
                jsonArray.put(jsonActivityInfo);
                ActivityInfo activityInfo = activityBean.getActivityInfo();
                // On Android, put with a null value removes the key. A missing process reads back
                // as the package name. A missing class makes injectLoad's getString throw, which
                // leaves that bean without its info and drops the rest of the section.
                jsonActivityInfo.put(CLASS_KEY, activityInfo.name);
                jsonActivityInfo.put(PROCESS_KEY, activityInfo.processName);
                JSONArray arrayIntentFilters = new JSONArray();
                jsonActivityInfo.put(INTENT_FILTER_KEY, arrayIntentFilters);
                List<IntentFilter> intentFilters = activityBean.getIntentFilters();
                for (IntentFilter intentFilter : intentFilters) {
                    JSONObject jsonIntentFilter = new JSONObject();
                    arrayIntentFilters.put(jsonIntentFilter);
                    JSONArray arrayActions = new JSONArray();
                    // The iterator is null-checked. With no iterator, the filter is still stored,
                    // with an empty action array.
                    Iterator<String> actions = intentFilter.actionsIterator();
                    if (actions != null) {
                        final Iterator<String> fActions = actions;
                        while (fActions.hasNext()) {
                            String action = fActions.next();
                            arrayActions.put(action);
                        }
                    }
                    // Always written, even when empty. injectLoad reads action and category
                    // with getJSONArray, which throws on a missing key and ends that whole
                    // section.
                    jsonIntentFilter.put(ACTION_KEY, arrayActions);
                    JSONArray arrayCategories = new JSONArray();
                    // categoriesIterator returns null for a filter that never had a category
                    // added, which is the usual case, so the empty-array path is common here.
                    Iterator<String> categories = intentFilter.categoriesIterator();
                    if (categories != null) {
                        Iterator<String> fCategories = categories;
                        while (fCategories.hasNext()) {
                            String category = fCategories.next();
                            arrayCategories.put(category);
                        }
                    }
                    jsonIntentFilter.put(CATEGORY_KEY, arrayCategories);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Receivers are held as ActivityBean with an ActivityInfo, the same shape as activities.
        List<ActivityBean> receiverBeans = parsedPackage.getReceivers();
        JSONArray jsonArrayReceivers = new JSONArray();
        try {
            // Same layout as activity-info. injectLoad reads both sections into ActivityBean.
            rpk.put(RECEIVER_INFO_KEY, jsonArrayReceivers);
            for (ActivityBean activityBean : receiverBeans) {
                JSONObject jsonReceiverInfo = new JSONObject();
                jsonArrayReceivers.put(jsonReceiverInfo);
                ActivityInfo receiverInfo = activityBean.getActivityInfo();
                jsonReceiverInfo.put(CLASS_KEY, receiverInfo.name);
                jsonReceiverInfo.put(PROCESS_KEY, receiverInfo.processName);
                JSONArray arrayIntentFilters = new JSONArray();
                jsonReceiverInfo.put(INTENT_FILTER_KEY, arrayIntentFilters);
                List<IntentFilter> intentFilters = activityBean.getIntentFilters();
                for (IntentFilter intentFilter : intentFilters) {
                    JSONObject jsonIntentFilter = new JSONObject();
                    arrayIntentFilters.put(jsonIntentFilter);
                    JSONArray arrayActions = new JSONArray();
                    Iterator<String> actions = intentFilter.actionsIterator();
                    if (actions != null) {
                        final Iterator<String> fActions = actions;
                        while (fActions.hasNext()) {
                            String action = fActions.next();
                            arrayActions.put(action);
                        }
                    }
                    jsonIntentFilter.put(ACTION_KEY, arrayActions);
                    JSONArray arrayCategories = new JSONArray();
                    Iterator<String> categories = intentFilter.categoriesIterator();
                    if (categories != null) {
                        Iterator<String> fCategories = categories;
                        while (fCategories.hasNext()) {
                            String category = fCategories.next();
                            arrayCategories.put(category);
                        }
                    }
                    jsonIntentFilter.put(CATEGORY_KEY, arrayCategories);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same layout as the activity section, but built from ServiceInfo.
        List<ServiceBean> serviceBeans = parsedPackage.getServices();
        JSONArray jsonArrayServices = new JSONArray();
        try {
            rpk.put(SERVICE_INFO_KEY2, jsonArrayServices);
            for (ServiceBean serviceBean : serviceBeans) {
                JSONObject jsonServiceInfo = new JSONObject();
                jsonArrayServices.put(jsonServiceInfo);
                ServiceInfo serviceInfo = serviceBean.getServiceInfo();
                jsonServiceInfo.put(CLASS_KEY, serviceInfo.name);
                jsonServiceInfo.put(PROCESS_KEY, serviceInfo.processName);
                JSONArray arrayIntentFilters = new JSONArray();
                jsonServiceInfo.put(INTENT_FILTER_KEY, arrayIntentFilters);
                List<IntentFilter> intentFilters = serviceBean.getIntentFilters();
                for (IntentFilter intentFilter : intentFilters) {
                    JSONObject jsonIntentFilter = new JSONObject();
                    arrayIntentFilters.put(jsonIntentFilter);
                    JSONArray arrayActions = new JSONArray();
                    Iterator<String> actions = intentFilter.actionsIterator();
                    if (actions != null) {
                        final Iterator<String> fActions = actions;
                        while (fActions.hasNext()) {
                            String action = fActions.next();
                            arrayActions.put(action);
                        }
                    }
                    jsonIntentFilter.put(ACTION_KEY, arrayActions);
                    JSONArray arrayCategories = new JSONArray();
                    Iterator<String> categories = intentFilter.categoriesIterator();
                    if (categories != null) {
                        Iterator<String> fCategories = categories;
                        while (fCategories.hasNext()) {
                            String category = fCategories.next();
                            arrayCategories.put(category);
                        }
                    }
                    jsonIntentFilter.put(CATEGORY_KEY, arrayCategories);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null metaData throws inside this try and leaves meta-info as an empty object. Values
        // are stored as they are, but injectLoad restores only String, Integer and Boolean,
        // so other types do not survive a round trip.
        try {
            JSONObject metaObject = new JSONObject();
            rpk.put(META_INFO_KEY, metaObject);
            Bundle metaBundle = parsedPackage.getApplicationInfo().metaData;
            Set<String> keys = metaBundle.keySet();
            if (keys != null) {
                for (String key : keys) {
                    Object value = metaBundle.get(key);
                    metaObject.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing class here makes injectLoad leave className and processName unset.
        try {
            JSONObject appInfoObject = new JSONObject();
            rpk.put(APPLICATION_INFO_KEY, appInfoObject);
            appInfoObject.put(CLASS_KEY, parsedPackage.getApplicationInfo().className);
            appInfoObject.put(PROCESS_KEY, parsedPackage.getApplicationInfo().processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a ParsedPackage from a record in the injectStore layout and caches it under
     * inject's package name. Sections are read in this order: meta-info, application-info,
     * receivers, activities, services. Each has its own try, so a missing or malformed section
     * leaves that part empty or partial while the rest still loads. Each rebuilt component gets
     * the package name from inject, not from the JSON, and each points at the one ApplicationInfo
     * built here. The provider list is always empty.
     */
    @Override
    public void injectLoad(JSONObject rpk, SdkPluginInfo inject) {
        // process metaBundle
        Bundle metaBundle = new Bundle();
        try {
            JSONObject metaObject = rpk.getJSONObject(META_INFO_KEY);
            Iterator<String> keys = metaObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object obj = metaObject.get(key);
                // Only String, Integer and Boolean values are kept, and anything else is skipped
                // silently. After JSON text is parsed, 5 comes back as Integer and is kept, while
                // 5000000000 comes back as Long and 1.5 as Double, and both are dropped.
                if (obj instanceof String) {
                    metaBundle.putString(key, String.valueOf(obj));
                } else if (obj instanceof Integer) {
                    metaBundle.putInt(key, (int) obj);
                } else if (obj instanceof Boolean) {
                    metaBundle.putBoolean(key, (boolean) obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // process applicationInfo
        ApplicationInfo applicationInfo = new ApplicationInfo();
        // metaData and packageName are set before application-info is read, so they survive even
        // when that section is missing.
        applicationInfo.metaData = metaBundle;
        applicationInfo.packageName = inject.getPkgName();
        try {
            JSONObject appInfoObject = rpk.getJSONObject(APPLICATION_INFO_KEY);
            String appClass = appInfoObject.getString(CLASS_KEY);
            // An absent process falls back to the package name. Example: for package a.b with no
            // process key, processName is a.b.
            String appProcess = appInfoObject.optString(PROCESS_KEY, inject.getPkgName());
            applicationInfo.className = appClass;
            applicationInfo.processName = appProcess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // process receivers
        List<ActivityBean> receiverBeans = new ArrayList<>();
        try {
            // getJSONArray throws when the key is absent, leaving receiverBeans empty.
            JSONArray receiverArray = rpk.getJSONArray(RECEIVER_INFO_KEY);
            int size = receiverArray.length();
            for (int i = 0; i < size; i++) {
                ActivityBean activityBean = new ActivityBean();
                // The bean is added before its fields are read. An exception later in this entry
                // leaves a bean in the list without ActivityInfo, or without filters, and ends the
                // loop, so later receivers are lost.
                receiverBeans.add(activityBean);
                JSONObject receiverObject = receiverArray.getJSONObject(i);
                String receiverClass = receiverObject.getString(CLASS_KEY);
                String receiverProcess = receiverObject.optString(PROCESS_KEY, inject.getPkgName());
                ActivityInfo info = new ActivityInfo();
                info.name = receiverClass;
                info.processName = receiverProcess;
                info.packageName = inject.getPkgName();
                info.applicationInfo = applicationInfo;
                activityBean.setActivityInfo(info);
                // Required: a missing intentFilter key throws before setIntentFilters, so the bean
                // keeps its ActivityInfo but gets no filter list.
                JSONArray jsonIntentFilter = receiverObject.getJSONArray(INTENT_FILTER_KEY);
                ArrayList<IntentFilter> intentFilterList = new ArrayList<>();
                // The list is attached before it is filled, so filters parsed before a failure
                // stay on the bean.
                activityBean.setIntentFilters(intentFilterList);
                if (jsonIntentFilter != null) {
                    int intentLength = jsonIntentFilter.length();
                    for (int j = 0; j < intentLength; j++) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilterList.add(intentFilter);
                        JSONObject value = jsonIntentFilter.getJSONObject(j);
                        // Both action and category arrays are required in each filter. A missing
                        // one throws and ends the whole receiver section.
                        JSONArray jsonAction = value.getJSONArray(ACTION_KEY);
                        for (int k = 0; k < jsonAction.length(); k++) {
                            intentFilter.addAction(jsonAction.getString(k));
                        }
                        JSONArray jsonCategory = value.getJSONArray(CATEGORY_KEY);
                        for (int k = 0; k < jsonCategory.length(); k++) {
                            intentFilter.addCategory(jsonCategory.getString(k));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // process activitys
        List<ActivityBean> activityBeans = new ArrayList<>();
        try {
            // Same per-entry parsing and failure behaviour as the receiver section above.
            JSONArray activityArray = rpk.getJSONArray(ACTIVITY_INFO_KEY2);
            int size = activityArray.length();
            for (int i = 0; i < size; i++) {
                ActivityBean activityBean = new ActivityBean();
                activityBeans.add(activityBean);
                JSONObject activityObject = activityArray.getJSONObject(i);
                String activityClass = activityObject.getString(CLASS_KEY);
                String activityProcess = activityObject.optString(PROCESS_KEY, inject.getPkgName());
                ActivityInfo info = new ActivityInfo();
                info.name = activityClass;
                info.processName = activityProcess;
                info.packageName = inject.getPkgName();
                info.applicationInfo = applicationInfo;
                activityBean.setActivityInfo(info);
                JSONArray jsonIntentFilter = activityObject.getJSONArray(INTENT_FILTER_KEY);
                ArrayList<IntentFilter> intentFilterList = new ArrayList<>();
                activityBean.setIntentFilters(intentFilterList);
                if (jsonIntentFilter != null) {
                    int intentLength = jsonIntentFilter.length();
                    for (int j = 0; j < intentLength; j++) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilterList.add(intentFilter);
                        JSONObject value = jsonIntentFilter.getJSONObject(j);
                        JSONArray jsonAction = value.getJSONArray(ACTION_KEY);
                        for (int k = 0; k < jsonAction.length(); k++) {
                            intentFilter.addAction(jsonAction.getString(k));
                        }
                        JSONArray jsonCategory = value.getJSONArray(CATEGORY_KEY);
                        for (int k = 0; k < jsonCategory.length(); k++) {
                            intentFilter.addCategory(jsonCategory.getString(k));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // process service
        List<ServiceBean> serviceInfoList = new ArrayList<>();
        try {
            // Same parsing as receivers, but into ServiceBean and ServiceInfo.
            JSONArray serviceArray = rpk.getJSONArray(SERVICE_INFO_KEY2);
            int size = serviceArray.length();
            for (int i = 0; i < size; i++) {
                ServiceBean activityBean = new ServiceBean();
                serviceInfoList.add(activityBean);
                JSONObject serviceObject = serviceArray.getJSONObject(i);
                String serviceClass = serviceObject.getString(CLASS_KEY);
                String serviceProcess = serviceObject.optString(PROCESS_KEY, inject.getPkgName());
                ServiceInfo info = new ServiceInfo();
                info.name = serviceClass;
                info.processName = serviceProcess;
                info.packageName = inject.getPkgName();
                info.applicationInfo = applicationInfo;
                activityBean.setServiceInfo(info);
                JSONArray jsonIntentFilter = serviceObject.getJSONArray(INTENT_FILTER_KEY);
                List<IntentFilter> intentFilterList = new ArrayList<>();
                activityBean.setIntentFilters(intentFilterList);
                if (jsonIntentFilter != null) {
                    int intentLength = jsonIntentFilter.length();
                    for (int j = 0; j < intentLength; j++) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilterList.add(intentFilter);
                        JSONObject value = jsonIntentFilter.getJSONObject(j);
                        JSONArray jsonAction = value.getJSONArray(ACTION_KEY);
                        for (int k = 0; k < jsonAction.length(); k++) {
                            intentFilter.addAction(jsonAction.getString(k));
                        }
                        JSONArray jsonCategory = value.getJSONArray(CATEGORY_KEY);
                        for (int k = 0; k < jsonCategory.length(); k++) {
                            intentFilter.addCategory(jsonCategory.getString(k));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // process provider
        List<ProviderBean> providerBeans = new ArrayList<>();
        // Providers are always empty here, so resolveProvider finds nothing for a restored
        // package.
        ParsedPackage parsedPackage = new ParsedPackage(activityBeans, receiverBeans, serviceInfoList, providerBeans, applicationInfo);
        // Overwrites any earlier entry for this package, including one put by injectInstall.
        pluginBeans.put(inject.getPkgName(), parsedPackage);
        Logger2.e("PluginDataManager", "inject load " + inject.getPkgName());
    }

    /**
     * Parses the package file at oldPlugin's download path. When the parse returns non-null,
     * newPlugin gets an ApplicationBean built from the same component lists and application info.
     * The package is cached under the name read from the package file, not the one in either
     * SdkPluginInfo. A null parse result changes nothing.
     */
    @Override
    public void injectInstall(SdkPluginInfo oldPlugin, SdkPluginInfo newPlugin) {
        ParsedPackage app;
        app = PackageParseUtil.parsePackage(oldPlugin.getApkDownloadPath());
        if (app != null) {
            newPlugin.setApplicationBean(new ApplicationBean(app.getActivities(), app.getReceivers(), app.getServices(),
                    app.getProviders(), app.getApplicationInfo()));
            pluginBeans.put(app.getPackageName(), app);
        }
    }

    @Override
    public boolean install(SdkPluginInfo pi) {
        return super.install(pi);
    }

    @Override
    public boolean update(SdkPluginInfo pi) {
        return super.update(pi);
    }

    @Override
    public void uninstall(SdkPluginInfo pi) {
        super.uninstall(pi);
    }

    @Override
    public void touch(SdkPluginInfo pi) {
        super.touch(pi);
    }

    /**
     * A found record gets an empty options Bundle when it has none, so callers can read options
     * without a null check. A null result is returned unchanged.
     */
    @Override
    public SdkPluginInfo findByRpk(String rpk) {
        SdkPluginInfo info = super.findByRpk(rpk);
        ensureOptions(info);
        return info;
    }

    /**
     * Applies the same options fill as findByRpk.
     */
    @Override
    public SdkPluginInfo findByVendor(SdkVendorInfo vi) {
        SdkPluginInfo info = super.findByVendor(vi);
        ensureOptions(info);
        return info;
    }

    @Override
    public int scan(SdkPluginInfo info) {
        return super.scan(info);
    }

    @Override
    public String dump(PrintWriter pw) {
        return super.dump(pw);
    }

    /**
     * Changes the record in place, and only when options is null. Existing options are kept and a
     * null record is ignored.
     */
    private void ensureOptions(SdkPluginInfo pi) {
        if ((pi != null) && (pi.getOptions() == null)) {
            pi.setOptions(new Bundle());
        }
    }

    /**
     * Walks the activities in cached order and returns the first one that either has a filter
     * whose actions contain the intent's action or whose class name equals the explicit
     * component's class name. Both tests run for each activity before moving to the next.
     * Categories and data are not checked. Example: with A (filter action X) listed before B
     * (class Foo), an intent with action X and component Foo resolves to A. Returns null when the
     * package is not cached or nothing matches.
     */
    @Override
    public ActivityInfo resolveActivity(String pkgName, Intent intent) {
        ParsedPackage localPackage = pluginBeans.get(pkgName);
        if (localPackage != null) {
            List<ActivityBean> activityBeans = localPackage.getActivities();
            for (ActivityBean activityBean : activityBeans) {
                List<IntentFilter> intentFilterList = activityBean.getIntentFilters();
                for (IntentFilter intentFilter : intentFilterList) {
                    // matchAction is false for a null action, so an intent without an action can
                    // only match by component.
                    if (intentFilter.matchAction(intent.getAction())) {
                        return activityBean.getActivityInfo();
                    }
                }
                ComponentName componentName = intent.getComponent();
                if (componentName != null && TextUtils.equals(componentName.getClassName(), activityBean.getActivityInfo().name)) {
                    return activityBean.getActivityInfo();
                }
            }
        }
        return null;
    }

    /**
     * Same matching order and rules as resolveActivity, over the receiver list.
     */
    @Override
    public ActivityInfo resolveReceiver(String pkgName, Intent intent) {
        ParsedPackage localPackage = pluginBeans.get(pkgName);
        if (localPackage != null) {
            List<ActivityBean> activityBeans = localPackage.getReceivers();
            for (ActivityBean activityBean : activityBeans) {
                List<IntentFilter> intentFilterList = activityBean.getIntentFilters();
                for (IntentFilter intentFilter : intentFilterList) {
                    if (intentFilter.matchAction(intent.getAction())) {
                        return activityBean.getActivityInfo();
                    }
                }
                ComponentName componentName = intent.getComponent();
                if (componentName != null && TextUtils.equals(componentName.getClassName(), activityBean.getActivityInfo().name)) {
                    return activityBean.getActivityInfo();
                }
            }
        }
        return null;
    }

    /**
     * Same matching order and rules as resolveActivity, over the service list, with the request
     * logged first.
     */
    @Override
    public ServiceInfo resolveService(String pkgName, Intent intent) {
        Logger2.i("PluginDataManager", "queryServiceInfo, from pkg = " + pkgName + ", intent = " + intent);
        ParsedPackage localPackage = pluginBeans.get(pkgName);
        if (localPackage != null) {
            List<ServiceBean> serviceBeans = localPackage.getServices();
            for (ServiceBean serviceBean : serviceBeans) {
                List<IntentFilter> intentFilterList = serviceBean.getIntentFilters();
                for (IntentFilter intentFilter : intentFilterList) {
                    if (intentFilter.matchAction(intent.getAction())) {
                        return serviceBean.getServiceInfo();
                    }
                }
                ComponentName componentName = intent.getComponent();
                if (componentName != null && TextUtils.equals(componentName.getClassName(), serviceBean.getServiceInfo().name)) {
                    return serviceBean.getServiceInfo();
                }
            }
        }
        return null;
    }

    /**
     * Same matching order and rules as resolveActivity, applied to providers. Packages restored by
     * injectLoad have none.
     */
    @Override
    public ProviderInfo resolveProvider(String pkgName, Intent intent) {
        ParsedPackage localPackage = pluginBeans.get(pkgName);
        if (localPackage != null) {
            List<ProviderBean> providerBeans = localPackage.getProviders();
            for (ProviderBean providerBean : providerBeans) {
                List<IntentFilter> intentFilterList = providerBean.getIntentFilterList();
                for (IntentFilter intentFilter : intentFilterList) {
                    if (intentFilter.matchAction(intent.getAction())) {
                        return providerBean.getProviderInfo();
                    }
                }
                ComponentName componentName = intent.getComponent();
                if (componentName != null && TextUtils.equals(componentName.getClassName(), providerBean.getProviderInfo().name)) {
                    return providerBean.getProviderInfo();
                }
            }
        }
        return null;
    }

    /**
     * Null when the package was never cached by injectLoad or injectInstall.
     */
    @Override
    public ApplicationInfo getApplicationInfo(String pkgName) {
        ParsedPackage localPackage = pluginBeans.get(pkgName);
        return localPackage != null ? localPackage.getApplicationInfo() : null;
    }

    /**
     * Returns null rather than an empty list when the package is not cached.
     */
    @Override
    public List<ActivityBean> getReceivers(String pkgName) {
        ParsedPackage localPackage = pluginBeans.get(pkgName);
        return localPackage != null ? localPackage.getReceivers() : null;
    }
}
