/*
 * Keeps a component table for each plugin package name (activities, receivers, services, providers
 * and application info) in the inherited mComponenets map, and answers component lookups against
 * it. Tables arrive in two ways: injectLoad rebuilds one from JSON in the shape that injectStore
 * writes, and injectInstall parses one from a downloaded package's manifest. Both replace any
 * table already stored under the same key. The query methods resolve an Intent to the first
 * component whose filters list its action or whose class name equals its explicit component. They
 * return null for a null or unregistered package, so a package is found only after one of the
 * inject methods has registered it.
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

import com.vivo.iot.sdk.compact.ActivityBean;
import com.vivo.iot.sdk.compact.ApplicationBean;
import com.vivo.iot.sdk.compact.PackageParserHelper;
import com.vivo.iot.sdk.compact.ProviderBean;
import com.vivo.iot.sdk.compact.ServiceBean;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginDatabaseListener;
import com.vivo.iot.sdk.core.iotfaces.IPluginPkgManager;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.StubProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds component bookkeeping on top of PluginDataManager; the mComponenets map read and written
 * here is inherited from the parent rather than declared in this class.
 */
public class PluginPkgManager extends PluginDataManager implements IPluginPkgManager {

    /**
     * Top-level keys of the JSON that injectStore writes and injectLoad reads. Renaming one makes
     * earlier stored JSON unreadable for that section: injectLoad then logs and leaves that
     * section empty or its fields unset.
     */
    private static final String META_INFO = "meta-info";               // metadata

    private static final String ACTIVITY_INFO = "activity-info";       // activities list
    private static final String RECEIVER_INFO = "receiver-info";       // receivers list
    private static final String SERVICE_INFO = "service-info";         // services list
    private static final String PROVIDER_INFO = "provider-info";       // providers list

    /**
     * Keys used inside each component entry and each intent filter entry; the writer and the
     * reader share these same strings, so they must change together.
     */
    private static final String CLASS_NAME_INFO = "class";
    private static final String ACTION_INFO = "action";
    private static final String INTENT_FILTER_INFO = "intentFilter";
    private static final String CATEGORY_INFO = "category";
    private static final String PROCESS_NAME_INFO = "process";
    private static final String AUTORITY = "authority";
    private static final String grantUriPermissions = "grantUriPermissions";

    private static final String APP_INFO = "application-info";         // application info

    /**
     * Hands every argument to PluginDataManager; no state of this class is set up here.
     */
    public PluginPkgManager(Context context,
                            ProcessManager processManager,
                            IPluginDatabaseListener databaseListener) {
        super(context, processManager, databaseListener);
    }

    /**
     * Only delegates; no component table is restored at this point, tables appear only when
     * injectLoad or injectInstall runs.
     */
    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * Serialises the table registered under pkg into object under six keys: activities, receivers,
     * services, providers, metadata and application info. Each section has its own try block, so a
     * failure in one is logged and the later sections are still written. A null pkg, or a package
     * with no table, leaves object untouched.
     */
    @Override
    public void injectStore(String pkg, JSONObject object) {
        if (pkg == null) {
            return;
        }
        ApplicationBean app = mComponenets.get(pkg);
        if (app == null) {
            return;
        }

        List<ActivityBean> activityBeans = app.getActivityBeans();
        JSONArray activityArray = new JSONArray();
        try {
            // The array is attached before it is filled; JSONObject holds the reference, so
            // entries added later still land in object, and a failure midway leaves a partial list
            // under the key rather than no key.
            object.put(ACTIVITY_INFO, activityArray);
            for (ActivityBean activityBean : activityBeans) {
                JSONObject activity = new JSONObject();
                activityArray.put(activity);

                ActivityInfo activityInfo = activityBean.getActivityInfo();
                activity.put(CLASS_NAME_INFO, activityInfo.name);
                activity.put(PROCESS_NAME_INFO, activityInfo.processName);

                // Only the actions and categories of each filter are written; data schemes, types
                // and priority are not kept, so a reloaded filter carries actions and categories
                // alone.
                JSONArray filterArray = new JSONArray();
                activity.put(INTENT_FILTER_INFO, filterArray);

                List<IntentFilter> intentFilterList = activityBean.getIntentFilters();
                for (IntentFilter intentFilter : intentFilterList) {
                    JSONObject filterItem = new JSONObject();
                    filterArray.put(filterItem);
                    {
                        JSONArray actionArray = new JSONArray();
                        Iterator<String> actionIterator = intentFilter.actionsIterator();
                        // The IntentFilter API lets this iterator be null; in that case an empty
                        // action array is still written, so injectLoad finds the key it requires.
                        if (actionIterator != null) {
                            while (actionIterator.hasNext()) {
                                String actionItem = actionIterator.next();
                                actionArray.put(actionItem);
                            }
                        }
                        filterItem.put(ACTION_INFO, actionArray);
                    }
                    {
                        JSONArray categoryArray = new JSONArray();
                        // Categories get the same null guard and are always written, even as an
                        // empty array, because injectLoad requires the category key in every
                        // filter entry.
                        Iterator<String> categoryIterator = intentFilter.categoriesIterator();
                        if (categoryIterator != null) {
                            while (categoryIterator.hasNext()) {
                                String categoryItem = categoryIterator.next();
                                categoryArray.put(categoryItem);
                            }
                        }
                        filterItem.put(CATEGORY_INFO, categoryArray);
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.e("PluginDataManager", "[injectStore], e = ", e);
        }

        // Receivers are stored in exactly the same shape as activities, since both are held as
        // ActivityBean wrapping an ActivityInfo.
        List<ActivityBean> receiverBeans = app.getReceiverBeans();
        JSONArray receiverArray = new JSONArray();
        try {
            object.put(RECEIVER_INFO, receiverArray);
            for (ActivityBean receiverBean : receiverBeans) {
                JSONObject receiver = new JSONObject();
                receiverArray.put(receiver);

                ActivityInfo receiverInfo = receiverBean.getActivityInfo();
                receiver.put(CLASS_NAME_INFO, receiverInfo.name);
                receiver.put(PROCESS_NAME_INFO, receiverInfo.processName);

                JSONArray filterArray = new JSONArray();
                receiver.put(INTENT_FILTER_INFO, filterArray);

                List<IntentFilter> intentFilterList = receiverBean.getIntentFilters();
                for (IntentFilter intentFilter : intentFilterList) {
                    JSONObject filterItem = new JSONObject();
                    filterArray.put(filterItem);
                    {
                        JSONArray actionArray = new JSONArray();
                        Iterator<String> actionIterator = intentFilter.actionsIterator();
                        if (actionIterator != null) {
                            while (actionIterator.hasNext()) {
                                String actionItem = actionIterator.next();
                                actionArray.put(actionItem);
                            }
                        }
                        filterItem.put(ACTION_INFO, actionArray);
                    }

                    {
                        JSONArray categoryArray = new JSONArray();
                        Iterator<String> categoryIterator = intentFilter.categoriesIterator();
                        if (categoryIterator != null) {
                            while (categoryIterator.hasNext()) {
                                String categoryItem = categoryIterator.next();
                                categoryArray.put(categoryItem);
                            }
                        }
                        filterItem.put(CATEGORY_INFO, categoryArray);
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.e("PluginDataManager", "[injectStore], e2 = ", e);
        }

        // Services use the same shape again, taking name and process from ServiceInfo instead of
        // ActivityInfo.
        List<ServiceBean> serviceBeans = app.getServiceBeans();
        JSONArray serviceArray = new JSONArray();
        try {
            object.put(SERVICE_INFO, serviceArray);
            for (ServiceBean serviceBean : serviceBeans) {
                JSONObject service = new JSONObject();
                serviceArray.put(service);

                ServiceInfo serviceInfo = serviceBean.getServiceInfo();
                service.put(CLASS_NAME_INFO, serviceInfo.name);
                service.put(PROCESS_NAME_INFO, serviceInfo.processName);

                JSONArray filterArray = new JSONArray();
                service.put(INTENT_FILTER_INFO, filterArray);

                List<IntentFilter> intentFilterList = serviceBean.getIntentFilters();
                for (IntentFilter intentFilter : intentFilterList) {
                    JSONObject filterItem = new JSONObject();
                    filterArray.put(filterItem);
                    {
                        JSONArray actionArray = new JSONArray();
                        Iterator<String> actionIterator = intentFilter.actionsIterator();
                        if (actionIterator != null) {
                            while (actionIterator.hasNext()) {
                                String actionItem = actionIterator.next();
                                actionArray.put(actionItem);
                            }
                        }
                        filterItem.put(ACTION_INFO, actionArray);
                    }
                    {
                        JSONArray categoryArray = new JSONArray();
                        Iterator<String> categoryIterator = intentFilter.categoriesIterator();
                        if (categoryIterator != null) {
                            while (categoryIterator.hasNext()) {
                                String categoryItem = categoryIterator.next();
                                categoryArray.put(categoryItem);
                            }
                        }
                        filterItem.put(CATEGORY_INFO, categoryArray);
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.e("PluginDataManager", "[injectStore], e3 = ", e);
        }

        // Providers carry no intent filters here; authority and the grantUriPermissions flag are
        // written instead, and queryProviderInfo later matches on that authority.
        List<ProviderBean> providerBeans = app.getProviderBeans();
        JSONArray providerArray = new JSONArray();
        try {
            object.put(PROVIDER_INFO, providerArray);
            for (ProviderBean providerBean : providerBeans) {
                JSONObject provider = new JSONObject();
                providerArray.put(provider);

                ProviderInfo providerInfo = providerBean.getProviderInfo();
                provider.put(CLASS_NAME_INFO, providerInfo.name);
                provider.put(AUTORITY, providerInfo.authority);
                provider.put(PROCESS_NAME_INFO, providerInfo.processName);
                provider.put(grantUriPermissions, providerInfo.grantUriPermissions);
            }
        } catch (Exception e) {
            LocalLog.e("PluginDataManager", "[injectStore], e4 = ", e);
        }

        try {
            JSONObject metaJson = new JSONObject();
            // The metadata object is attached even when the application has no metadata, so
            // injectLoad finds an empty object rather than a missing key.
            object.put(META_INFO, metaJson);
            Bundle bundle = app.getApplicationInfo().metaData;
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                if (keys != null) {
                    for (String key : keys) {
                        // Each metadata value is copied with its runtime type, but injectLoad
                        // reads back only String, Integer and Boolean values, so a float entry,
                        // for example, is written here and dropped on reload.
                        metaJson.put(key, bundle.get(key));
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.e("PluginDataManager", "[injectStore], e5 = ", e);
        }

        try {
            JSONObject appInfoJson = new JSONObject();
            object.put(APP_INFO, appInfoJson);
            // Only className and processName are stored; injectLoad rebuilds packageName from the
            // SdkPluginInfo and sets no other ApplicationInfo field.
            appInfoJson.put(CLASS_NAME_INFO, app.getApplicationInfo().className);
            appInfoJson.put(PROCESS_NAME_INFO, app.getApplicationInfo().processName);
        } catch (Exception e) {
            LocalLog.e("PluginDataManager", "[injectStore], e6 = ", e);
        }
    }

    /**
     * Rebuilds an ApplicationBean from JSON shaped like injectStore output and registers it under
     * info's package name, replacing any earlier table. Sections are parsed independently: a
     * missing or malformed section is logged and yields an empty list or unset fields, yet a bean
     * is still registered at the end.
     */
    @Override
    public void injectLoad(JSONObject object, SdkPluginInfo info) {
        // Starts empty, so even when meta-info is missing or broken the application still receives
        // a non-null metaData Bundle.
        Bundle bundle = new Bundle();
        try {
            JSONObject metaJson = object.getJSONObject(META_INFO);
            Iterator<String> keyIte = metaJson.keys();
            while (keyIte.hasNext()) {
                String key = keyIte.next();
                Object value = metaJson.get(key);
                // Only these three value types are kept; any other JSON value, such as a Double, a
                // Long or a nested object, is skipped without a log entry.
                if (value instanceof String) {
                    bundle.putString(key, String.valueOf(value));
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (int) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (boolean) value);
                }
            }
        } catch (Exception e) {
            LocalLog.e("PluginDataManager", "[injectLoad], e = ", e);
        }

        // This one ApplicationInfo instance is shared by every component info built below, so a
        // later change to it is seen by all of them.
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.metaData = bundle;
        applicationInfo.packageName = info.getPkgName();
        try {
            JSONObject jsonObject = object.getJSONObject(APP_INFO);
            // A missing class key throws before either field is assigned, leaving both className
            // and processName unset. When only the process key is absent, a plugin com.example.p
            // gets processName com.example.p, the same default used for every component below.
            String className = jsonObject.getString(CLASS_NAME_INFO);
            String processName = jsonObject.optString(PROCESS_NAME_INFO, info.getPkgName());
            applicationInfo.className = className;
            applicationInfo.processName = processName;
        } catch (Exception e) {
            LocalLog.e("PluginDataManager", "[injectLoad], e2 = ", e);
        }

        // Receivers are parsed before activities, but the order has no effect because each section
        // reads only object, info and the shared applicationInfo.
        List<ActivityBean> receiverBeans = new ArrayList<>();
        try {
            JSONArray receiverArray = object.getJSONArray(RECEIVER_INFO);
            int receiverSize = receiverArray.length();
            for (int i = 0; i < receiverSize; i++) {
                ActivityBean receiverBean = new ActivityBean();
                // The bean is added to the list before its entry is parsed. If this entry throws,
                // a bean that may lack its info or its filters stays in the list, and every later
                // receiver in the array is skipped.
                receiverBeans.add(receiverBean);

                JSONObject jsonObject = receiverArray.getJSONObject(i);
                String className = jsonObject.getString(CLASS_NAME_INFO);
                String processName = jsonObject.optString(PROCESS_NAME_INFO, info.getPkgName());

                {
                    ActivityInfo activityInfo = new ActivityInfo();
                    activityInfo.name = className;
                    activityInfo.processName = processName;
                    activityInfo.packageName = info.getPkgName();
                    activityInfo.applicationInfo = applicationInfo;
                    receiverBean.setActivityInfo(activityInfo);
                }

                // getJSONArray throws when the key is absent, so an entry without an intentFilter
                // key ends parsing of this whole section.
                JSONArray filterArray = jsonObject.getJSONArray(INTENT_FILTER_INFO);
                ArrayList<IntentFilter> intentFilterList = new ArrayList<>();
                receiverBean.setIntentFilters(intentFilterList);

                if (filterArray != null) {
                    int filterSize = filterArray.length();
                    for (int j = 0; j < filterSize; j++) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilterList.add(intentFilter);
                        {
                            JSONObject filterObject = filterArray.getJSONObject(j);
                            // Each filter entry must hold both the action and category arrays; an
                            // absent one throws and ends the section, keeping only the filters and
                            // components read so far.
                            JSONArray actionArray = filterObject.getJSONArray(ACTION_INFO);
                            for (int k = 0; k < actionArray.length(); k++) {
                                String action = actionArray.getString(k);
                                intentFilter.addAction(action);
                            }

                            JSONArray categoryArray = filterObject.getJSONArray(CATEGORY_INFO);
                            for (int k = 0; k < categoryArray.length(); k++) {
                                String category = categoryArray.getString(k);
                                intentFilter.addCategory(category);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.e("PluginDataManager", "[injectLoad], e3 = ", e);
        }

        // Activities are parsed exactly like receivers above; here receiverSize holds the number
        // of activity entries.
        List<ActivityBean> activityBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = object.getJSONArray(ACTIVITY_INFO);
            int receiverSize = jsonArray.length();
            for (int i = 0; i < receiverSize; i++) {
                ActivityBean activityBean = new ActivityBean();
                activityBeans.add(activityBean);

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String className = jsonObject.getString(CLASS_NAME_INFO);
                String processName = jsonObject.optString(PROCESS_NAME_INFO, info.getPkgName());

                {
                    ActivityInfo activityInfo = new ActivityInfo();
                    activityInfo.name = className;
                    activityInfo.processName = processName;
                    activityInfo.packageName = info.getPkgName();
                    activityInfo.applicationInfo = applicationInfo;
                    activityBean.setActivityInfo(activityInfo);
                }

                JSONArray filterArray = jsonObject.getJSONArray(INTENT_FILTER_INFO);
                ArrayList<IntentFilter> intentFilterList = new ArrayList<>();
                activityBean.setIntentFilters(intentFilterList);

                if (filterArray != null) {
                    int filterSize = filterArray.length();
                    for (int j = 0; j < filterSize; j++) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilterList.add(intentFilter);
                        {
                            JSONObject filterObject = filterArray.getJSONObject(j);
                            JSONArray actionArray = filterObject.getJSONArray(ACTION_INFO);
                            for (int k = 0; k < actionArray.length(); k++) {
                                String action = actionArray.getString(k);
                                intentFilter.addAction(action);
                            }

                            JSONArray categoryArray = filterObject.getJSONArray(CATEGORY_INFO);
                            for (int k = 0; k < categoryArray.length(); k++) {
                                String category = categoryArray.getString(k);
                                intentFilter.addCategory(category);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.e("PluginDataManager", "[injectLoad], e4 = ", e);
        }

        // Services follow the same steps, building a ServiceInfo that shares applicationInfo and
        // defaults its process to the package name.
        List<ServiceBean> serviceBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = object.getJSONArray(SERVICE_INFO);
            int receiverSize = jsonArray.length();
            for (int i = 0; i < receiverSize; i++) {
                ServiceBean serviceBean = new ServiceBean();
                serviceBeans.add(serviceBean);

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String className = jsonObject.getString(CLASS_NAME_INFO);
                String processName = jsonObject.optString(PROCESS_NAME_INFO, info.getPkgName());

                {
                    ServiceInfo serviceInfo = new ServiceInfo();
                    serviceInfo.name = className;
                    serviceInfo.processName = processName;
                    serviceInfo.packageName = info.getPkgName();
                    serviceInfo.applicationInfo = applicationInfo;
                    serviceBean.setServiceInfo(serviceInfo);
                }

                JSONArray filterArray = jsonObject.getJSONArray(INTENT_FILTER_INFO);
                List<IntentFilter> intentFilterList = new ArrayList<>();
                serviceBean.setIntentFilters(intentFilterList);

                if (filterArray != null) {
                    int filterSize = filterArray.length();
                    for (int j = 0; j < filterSize; j++) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilterList.add(intentFilter);
                        {
                            JSONObject filterObject = filterArray.getJSONObject(j);
                            JSONArray actionArray = filterObject.getJSONArray(ACTION_INFO);
                            for (int k = 0; k < actionArray.length(); k++) {
                                String action = actionArray.getString(k);
                                intentFilter.addAction(action);
                            }

                            JSONArray categoryArray = filterObject.getJSONArray(CATEGORY_INFO);
                            for (int k = 0; k < categoryArray.length(); k++) {
                                String category = categoryArray.getString(k);
                                intentFilter.addCategory(category);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.e("PluginDataManager", "[injectLoad], e5 = ", e);
        }

        // Providers have no filters to parse, so one entry can fail only on a missing class key or
        // a non-object element.
        List<ProviderBean> providerBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = object.getJSONArray(PROVIDER_INFO);
            int receiverSize = jsonArray.length();
            for (int i = 0; i < receiverSize; i++) {
                ProviderBean providerBean = new ProviderBean();
                providerBeans.add(providerBean);

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String className = jsonObject.getString(CLASS_NAME_INFO);
                String processName = jsonObject.optString(PROCESS_NAME_INFO, info.getPkgName());
                // A missing authority becomes an empty string. queryProviderInfo compares
                // authorities only when the intent's authority is non-empty, so such a provider
                // can be found by class name alone. A missing grantUriPermissions reads as false.
                String authority = jsonObject.optString(AUTORITY);
                boolean grantUri = jsonObject.optBoolean(grantUriPermissions, false);

                {
                    ProviderInfo providerInfo = new ProviderInfo();
                    providerInfo.name = className;
                    providerInfo.processName = processName;
                    providerInfo.packageName = info.getPkgName();
                    providerInfo.applicationInfo = applicationInfo;

                    providerInfo.authority = authority;
                    providerInfo.grantUriPermissions = grantUri;

                    providerBean.setProviderInfo(providerInfo);
                }
            }
        } catch (Exception e) {
            LocalLog.e("PluginDataManager", "[injectLoad], e5 = ", e);
        }

        // Lists go in activities, receivers, services, providers order. The key is info's package
        // name, not anything in the JSON, and the new bean replaces any table already stored under
        // it.
        ApplicationBean bean = new ApplicationBean(
                activityBeans, receiverBeans, serviceBeans, providerBeans, applicationInfo);
        mComponenets.put(info.getPkgName(), bean);
        LocalLog.d("PluginDataManager", "inject load " + info.getPkgName());
    }

    /**
     * Parses the manifest found at oldInfo's download path, attaches the result to newInfo, and
     * registers it under the package name the parsed bean reports. When parsing returns null,
     * neither newInfo nor the map changes.
     */
    @Override
    public void injectInstall(SdkPluginInfo oldInfo, SdkPluginInfo newInfo) {
        ApplicationBean applicationBean = PackageParserHelper.parseManifest(
                oldInfo.getApkDownloadPath());
        if (applicationBean != null) {
            newInfo.setApplicationBean(applicationBean);
            mComponenets.put(applicationBean.getPkgName(), applicationBean);
        }
    }

    /**
     * Runs the parent lookup and then gives a found plugin an options Bundle if it has none; a
     * null result passes through unchanged.
     */
    @Override
    public SdkPluginInfo queryDataByRPK(String path) {
        SdkPluginInfo pluginInfo = super.queryDataByRPK(path);
        addComponent(pluginInfo);
        return pluginInfo;
    }

    @Override
    public SdkPluginInfo queryData(SdkVendorInfo info) {
        SdkPluginInfo pluginInfo = super.queryData(info);
        addComponent(pluginInfo);
        return pluginInfo;
    }

    /**
     * Ensures callers of both query methods can write into getOptions() without a null check; an
     * existing Bundle is kept, never replaced.
     */
    private void addComponent(SdkPluginInfo pluginInfo) {
        if (pluginInfo != null && pluginInfo.getOptions() == null) {
            pluginInfo.setOptions(new Bundle());
        }
    }

    /**
     * Walks activities in list order and, for each one, tests its filters' actions before its
     * class name; the first hit wins. Example: with activity X whose filter lists action A, and a
     * later activity Y, an intent with action A that names Y explicitly returns X, because X's
     * filter is checked before Y is reached. Categories and data are not consulted.
     */
    @Override
    public ActivityInfo queryActivityInfo(String pkgName, Intent intent) {
        if (pkgName == null) {
            return null;
        }
        ApplicationBean applicationBean = mComponenets.get(pkgName);
        if (applicationBean != null) {
            List<ActivityBean> activityBeans = applicationBean.getActivityBeans();
            for (ActivityBean activityBean : activityBeans) {
                List<IntentFilter> intentFilterList = activityBean.getIntentFilters();
                for (IntentFilter intentFilter : intentFilterList) {
                    if (intentFilter.matchAction(intent.getAction())) {
                        return activityBean.getActivityInfo();
                    }
                }

                // The explicit match compares only the class name; the package inside the
                // ComponentName is not checked.
                ComponentName componentName = intent.getComponent();
                if (componentName != null) {
                    if (TextUtils.equals(componentName.getClassName(),
                            activityBean.getActivityInfo().name)) {
                        return activityBean.getActivityInfo();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Resolves a receiver the same way queryActivityInfo resolves an activity: per receiver,
     * action match first, then explicit class name, first hit returned.
     */
    @Override
    public ActivityInfo queryReceiverInfo(String pkgName, Intent intent) {
        if (pkgName == null) {
            return null;
        }
        ApplicationBean applicationBean = mComponenets.get(pkgName);
        if (applicationBean != null) {
            List<ActivityBean> receiverBeans = applicationBean.getReceiverBeans();
            for (ActivityBean receiverBean : receiverBeans) {
                List<IntentFilter> intentFilterList = receiverBean.getIntentFilters();
                for (IntentFilter intentFilter : intentFilterList) {
                    if (intentFilter.matchAction(intent.getAction())) {
                        return receiverBean.getActivityInfo();
                    }
                }

                ComponentName componentName = intent.getComponent();
                if (componentName != null) {
                    if (TextUtils.equals(componentName.getClassName(),
                            receiverBean.getActivityInfo().name)) {
                        return receiverBean.getActivityInfo();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Resolves a service with the same per-component order: filter actions first, then the
     * explicit class name, returning the first hit or null.
     */
    @Override
    public ServiceInfo queryServiceInfo(String pkgName, Intent intent) {
        if (pkgName == null) {
            return null;
        }

        LocalLog.sd("PluginDataManager", "queryServiceInfo, from pkg = "
                + pkgName + ", intent = " + intent);

        ApplicationBean applicationBean = mComponenets.get(pkgName);
        if (applicationBean != null) {
            List<ServiceBean> serviceBeans = applicationBean.getServiceBeans();
            for (ServiceBean serviceBean : serviceBeans) {
                List<IntentFilter> intentFilterList = serviceBean.getIntentFilters();
                for (IntentFilter intentFilter : intentFilterList) {
                    if (intentFilter.matchAction(intent.getAction())) {
                        return serviceBean.getServiceInfo();
                    }
                }

                ComponentName componentName = intent.getComponent();
                if (componentName != null) {
                    if (TextUtils.equals(componentName.getClassName(),
                            serviceBean.getServiceInfo().name)) {
                        return serviceBean.getServiceInfo();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses one of two keys, never both. A non-empty authority taken from the intent is matched
     * against stored authorities; otherwise the class name StubProvider extracts is matched
     * against provider names. So an intent whose authority matches no provider returns null even
     * if its class name would match.
     */
    @Override
    public ProviderInfo queryProviderInfo(String pkgName, Intent intent) {
        if (pkgName == null) {
            return null;
        }
        ApplicationBean applicationBean = mComponenets.get(pkgName);
        if (applicationBean != null) {
            List<ProviderBean> providerBeans = applicationBean.getProviderBeans();

            String authority = StubProvider.getAuthorityFromIntent(intent);
            if (!TextUtils.isEmpty(authority)) {
                for (ProviderBean providerBean : providerBeans) {
                    // Skips entries whose info was never set, such as one left behind by a failed
                    // injectLoad entry, instead of dereferencing them.
                    if (providerBean.getProviderInfo() == null) {
                        continue;
                    }
                    if (TextUtils.equals(providerBean.getProviderInfo().authority, authority)) {
                        LocalLog.d("PluginDataManager", "queryProviderInfo done ! auth = " + authority);
                        return providerBean.getProviderInfo();
                    }
                }
            } else {
                String className = StubProvider.getQueryClassName(intent);
                for (ProviderBean providerBean : providerBeans) {
                    if (providerBean.getProviderInfo() == null) {
                        continue;
                    }
                    if (TextUtils.equals(providerBean.getProviderInfo().name, className)) {
                        LocalLog.d("PluginDataManager", "queryProviderInfo done ! class = " + className);
                        return providerBean.getProviderInfo();
                    } else {
                        LocalLog.d("PluginDataManager", "skip " + providerBean.getProviderInfo().name);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the ApplicationInfo held in the bean; for tables built by injectLoad this is the
     * same object every component info of the package points to.
     */
    @Override
    public ApplicationInfo queryApplicationInfo(String pkgName) {
        if (pkgName == null) {
            return null;
        }

        ApplicationBean applicationBean = mComponenets.get(pkgName);
        if (applicationBean != null) {
            return applicationBean.getApplicationInfo();
        }
        return null;
    }

    /**
     * This and the next three accessors return the list held by the bean, or null for a null or
     * unregistered package. Callers should tell null apart from an empty list, which means a known
     * package with none of that component kind.
     */
    @Override
    public List<ActivityBean> getAllReceivers(String pkgName) {
        if (pkgName == null) {
            return null;
        }

        ApplicationBean applicationBean = mComponenets.get(pkgName);
        if (applicationBean != null) {
            return applicationBean.getReceiverBeans();
        }
        return null;
    }

    @Override
    public List<ProviderBean> getAllProviders(String pkgName) {
        if (pkgName == null) {
            return null;
        }

        ApplicationBean applicationBean = mComponenets.get(pkgName);
        if (applicationBean != null) {
            return applicationBean.getProviderBeans();
        }
        return null;
    }

    @Override
    public List<ActivityBean> getAllActivities(String pkgName) {
        if (pkgName == null) {
            return null;
        }

        ApplicationBean applicationBean = mComponenets.get(pkgName);
        if (applicationBean != null) {
            return applicationBean.getActivityBeans();
        }
        return null;
    }

    @Override
    public List<ServiceBean> getAllServices(String pkgName) {
        if (pkgName == null) {
            return null;
        }

        ApplicationBean applicationBean = mComponenets.get(pkgName);
        if (applicationBean != null) {
            return applicationBean.getServiceBeans();
        }
        return null;
    }
}
