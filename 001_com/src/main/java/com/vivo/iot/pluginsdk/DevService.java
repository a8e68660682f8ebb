/*
 * Hosts a plugin application inside an Android service and forwards requests carried in Bundles to
 * it by reflection. An asset config names the plugin's application class, which is instantiated,
 * given the host Application and vendor metadata, and started through its onCreate with a
 * bootstrap listener; that listener's success starts a consumer thread that drains queued Bundles.
 * Each request method reads a reply Messenger from the Bundle key "callback", looks up the handler
 * registered under key 1 (or a custom handler for a class code), and calls a declared method of
 * the same name reflectively. Results go back through the Messenger with "what" 1 for success, 2
 * for error and 3 for timeout. The plugin application reference is the shared state: request
 * methods dereference it without a null check, so buildPluginBaseApplication has to run first.
 */
package com.vivo.iot.pluginsdk;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.torrafen.iot.IBootstrapListener;
import com.torrafen.iot.PluginBaseApplication;
import com.torrafen.iot.abs.IDeviceHandler;
import com.torrafen.iot.abs.IOperationCallback;
import com.torrafen.iot.annotations.ExtendMethod;
import com.torrafen.iot.entity.ConnectData;
import com.torrafen.iot.entity.ControllData;
import com.torrafen.iot.entity.DeviceInfo;
import com.torrafen.iot.entity.VendorInfo;
import com.vivo.iot.sdk.holders.app.ReflectUtils;
import com.vivo.vhome.utils.ToastUtils;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A Service that holds one plugin application instance and routes each request to a method on it
 * or its handlers; replies flow back through the Messenger passed in each request Bundle.
 */
public class DevService extends Service {
    private static final String TAG = "DevService";

    /**
     * Gates only printLog; the direct Log.d, Log.w and Log.v calls elsewhere in the class are not
     * affected by this flag.
     */
    private static boolean debug = true;

    /**
     * Empty until buildPluginBaseApplication sets it, and it is set before the plugin's onCreate
     * runs, so callbacks fired during onCreate already see the instance.
     */
    private AtomicReference<Object> mPluginBaseApplication = new AtomicReference<>();
    /**
     * Filled by handleTag from the text of the IotApp element; it stays null if the asset is
     * missing or unparsable, which makes buildPluginBaseApplication return null.
     */
    private String mApplicationClassName;
    /**
     * Created with the service, but its thread starts only when the plugin's bootstrap listener
     * reports success.
     */
    private TaskComsumer mTaskComsumer = new TaskComsumer();

    /**
     * Debug output that is dropped entirely when debug is false.
     */
    public static void printLog(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }


    /**
     * Only the framework setup runs here; the plugin application is built later by
     * buildPluginBaseApplication, not on service creation.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void customInvokeInner(Bundle data) {
    }

    /**
     * Parses the JSON string under "data", reads its activity_action field, and launches that
     * action as an activity inside this package, handing the whole JSON string to it as an extra.
     */
    private void handleStartActivity(Bundle data){
        PluginBaseApplication baseApplication = (PluginBaseApplication) mPluginBaseApplication.get();
        Messenger callback = new Messenger(data.getBinder("callback"));
        String msg = data.getString("data");
        String action = null;
        try {
            JSONObject object = new JSONObject(msg);
            action = object.getString("activity_action");

            Intent activityIntent = new Intent(action);
            // A Service context has no task of its own, so starting an activity from it without
            // NEW_TASK makes startActivity throw.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Limits intent resolution to activities declared in this same package.
            activityIntent.setPackage(getPackageName());
            activityIntent.putExtra("iot_activity_extra_data",msg);
            startActivity(activityIntent);

        } catch (JSONException e) {
            e.printStackTrace();
            // Diagnostic path: lists the activities in this package that resolve the action and
            // logs each match.
            try {
                PackageManager manager = getPackageManager();
                Intent it = new Intent(action);
                it.setPackage(getPackageName());
                List<ResolveInfo> rinfos = manager.queryIntentActivities(it, 0);
                for (ResolveInfo rinfo : rinfos) {
                    Log.d(TAG,action +" -》 "+rinfo);

                }
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    /**
     * Runs an extension method picked by an action of the form "classCode.methodCode"; for example
     * "light.toggle" looks up the custom handler "light" and calls its toggle(String,
     * IOperationCallback) with sType.
     */
    private void handleWithCustom(Bundle data, String sType, String action) {

        printLog("handle with "+2+".");
        Messenger callback = new Messenger(data.getBinder("callback"));
        final PluginBaseApplication baseApplication = (PluginBaseApplication) mPluginBaseApplication.get();
        // split drops trailing empty parts, so "light." yields one part and "a.b.c" yields three;
        // both fail the length-2 check and send error -1.
        final String[] splited = action.split("\\.");
        if(splited==null || splited.length!=2) {
            handleError(-1,"action split length != 2, action = "+action,callback);
            return;
        }

        String classCode = splited[0];
        String methodCode = splited[1];
        // A null result means no custom handler is registered for this class code, which is
        // reported back as error -1.
        Object clsObj = baseApplication.getCustomHandler(classCode);
        if (clsObj != null) {
            printLog(methodCode + " invoke, found CustomHandler from ");
            try {
                // getDeclaredMethod finds only methods declared on the handler's own class, not
                // inherited ones, and the signature must be exactly (String, IOperationCallback).
                Method method = clsObj.getClass().getDeclaredMethod(methodCode, String.class, IOperationCallback.class);
                method.setAccessible(true);

                // getAnnotation returns null unless ExtendMethod is retained at runtime, and only
                // methods whose methodType is 2 may be called through this path.
                ExtendMethod annotation = method.getAnnotation(ExtendMethod.class);
                if(annotation==null) {
                    handleError(-1, action+" have been marked with a annotation?", callback);
                    return;
                }

                if(annotation.methodType()!=2) {
                    handleError(-1, action+" is not a extend custom method", callback);
                    return;
                }

                // The method receives sType rather than the action; its result reaches the caller
                // only through the callback built from the Messenger.
                method.invoke(clsObj, sType, buildCallback(callback));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();

                handleError(-1, e.getMessage(), callback);
            } catch (IllegalAccessException e) {
                e.printStackTrace();

                handleError(-1, e.getMessage(), callback);
            } catch (InvocationTargetException e) {
                e.printStackTrace();

                handleError(-1, e.getMessage(), callback);
            }

        } else {
            final String tips = methodCode + " invoke, can not find handle instance from " + classCode;
            printLog(tips);


            handleError(-1, tips, callback);
        }
    }

    /**
     * Forwards a device status update to the key-1 device handler's updateDeviceStatus(DeviceInfo,
     * ControllData, IOperationCallback).
     */
    public void updateDeviceStatus(Bundle data) {
        PluginBaseApplication baseApplication = (PluginBaseApplication) mPluginBaseApplication.get();
        Messenger callback = new Messenger(data.getBinder("callback"));

        // The instanceof test also rejects null; when it fails, only a log line is written and the
        // caller's Messenger gets no message.
        Object o = baseApplication.getIotHandlers().get(1);
        if (o != null && o instanceof IDeviceHandler) {
            printLog("updateDeviceStatus invoke, found IDeviceHandler from ");
            IDeviceHandler deviceHandler = (IDeviceHandler) o;
            // Missing keys give null Parcelables, which are passed to the handler unchanged.
            DeviceInfo deviceInfo = data.getParcelable("DeviceInfo");
            ControllData controllData = data.getParcelable("ControllData");

            Class[] clazzs = new Class[]{DeviceInfo.class, ControllData.class, IOperationCallback.class};
            Object[] values = new Object[]{deviceInfo, controllData, buildCallback(callback)};
            try {
                // The method must be declared on the concrete handler class itself. Failures here
                // are reported back through handleError with code -1.
                Method method = deviceHandler.getClass().getDeclaredMethod("updateDeviceStatus", clazzs);
                method.setAccessible(true);
                method.invoke(deviceHandler, values);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            }

        } else {
            printLog("updateDeviceStatus invoke, can not find IDeviceHandler from ");

        }
    }

    /**
     * Reads the "input" and "sType" strings and passes them with a reply callback to the handler's
     * encodeData(String, String, IOperationCallback).
     */
    public void encodeData(Bundle data) {
        Messenger callback = new Messenger(data.getBinder("callback"));
        final PluginBaseApplication baseApplication = (PluginBaseApplication) mPluginBaseApplication.get();

        Object o = baseApplication.getIotHandlers().get(1);
        if (o != null && o instanceof IDeviceHandler) {
            printLog("encodeData invoke, found IDeviceHandler from ");
            IDeviceHandler deviceHandler = (IDeviceHandler) o;

            Class[] clazzs = new Class[]{String.class, String.class, IOperationCallback.class};
            Object[] values = new Object[]{data.getString("input"), data.getString("sType"), buildCallback(callback)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("encodeData", clazzs);
                method.setAccessible(true);
                method.invoke(deviceHandler, values);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            }
        } else {
            printLog("encodeData invoke, can not find IDeviceHandler from ");

        }
    }

    /**
     * Same shape as encodeData: "input" and "sType" go to the handler's decodeData(String, String,
     * IOperationCallback).
     */
    public void decodeData(Bundle data) {
        Messenger callback = new Messenger(data.getBinder("callback"));
        final PluginBaseApplication baseApplication = (PluginBaseApplication) mPluginBaseApplication.get();

        Object o = baseApplication.getIotHandlers().get(1);
        if (o != null && o instanceof IDeviceHandler) {
            printLog("decodeData invoke, found IDeviceHandler from ");
            IDeviceHandler deviceHandler = (IDeviceHandler) o;
            Class[] clazzs = new Class[]{String.class, String.class, IOperationCallback.class};
            Object[] values = new Object[]{data.getString("input"), data.getString("sType"), buildCallback(callback)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("decodeData", clazzs);
                method.setAccessible(true);
                method.invoke(deviceHandler, values);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            }


        } else {
            printLog("decodeData invoke, can not find IDeviceHandler from ");

        }

    }

    /**
     * Asks the key-1 handler for a device's status; only DeviceInfo is read from the Bundle, and
     * the answer returns asynchronously via the callback.
     */
    public void queryDeviceStatus(Bundle data) {
        PluginBaseApplication baseApplication = (PluginBaseApplication) mPluginBaseApplication.get();
        Messenger callback = new Messenger(data.getBinder("callback"));

        Object o = baseApplication.getIotHandlers().get(1);
        if (o != null && o instanceof IDeviceHandler) {
            printLog("queryDeviceStatus invoke, found IDeviceHandler from ");

            IDeviceHandler deviceHandler = (IDeviceHandler) o;
            DeviceInfo deviceInfo = data.getParcelable("DeviceInfo");

            printLog(" queryDeviceStatus =>  " + deviceInfo);
            Class[] clazzs = new Class[]{DeviceInfo.class, IOperationCallback.class};
            Object[] values = new Object[]{deviceInfo, buildCallback(callback)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("queryDeviceStatus", clazzs);
                method.setAccessible(true);
                method.invoke(deviceHandler, values);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            }
        } else {
            printLog("queryDeviceStatus invoke, can not find IDeviceHandler from ");

        }

    }

    /**
     * Calls the handler's getVersion(IOperationCallback); the version comes back as the msg of a
     * success reply.
     */
    public void getSDKVersion(Bundle data) {
        Messenger callback = new Messenger(data.getBinder("callback"));
        PluginBaseApplication baseApplication = (PluginBaseApplication) mPluginBaseApplication.get();
        Object o = baseApplication.getIotHandlers().get(1);
        if (o != null && o instanceof IDeviceHandler) {
            printLog("getSDKLevel invoke, found IDeviceHandler from ");
            IDeviceHandler deviceHandler = (IDeviceHandler) o;
            // Logs both class loaders so a mismatch between the plugin's IDeviceHandler and the
            // SDK's copy can be seen in the log.
            printLog("cls:deviceHandler = " + deviceHandler.getClass().getClassLoader()
                    + "\ncls:IDeviceHandler ="
                    + IDeviceHandler.class.getClassLoader());
            Class[] clazzs = new Class[]{IOperationCallback.class};
            Object[] values = new Object[]{buildCallback(callback)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("getVersion", clazzs);
                method.setAccessible(true);
                method.invoke(deviceHandler, values);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            }
        } else {
            printLog("getSDKLevel invoke, can not find IDeviceHandler from ");
        }
    }

    /**
     * Rebuilds a Map from the parallel "keys" and "values" arrays and passes it to the handler's
     * setAccount(Map, IOperationCallback).
     */
    public void setAccount(Bundle data) {
        PluginBaseApplication baseApplication = (PluginBaseApplication) mPluginBaseApplication.get();
        Object o = baseApplication.getIotHandlers().get(1);
        if (o != null && o instanceof IDeviceHandler) {
            Map<String, String> accountInfo = new HashMap<>();

            IDeviceHandler deviceHandler = (IDeviceHandler) o;
            final String[] keyList = data.getStringArray("keys");
            final String[] valueList = data.getStringArray("values");
            // Pairs entries by index: keys ["uid","token"] with values ["42","abc"] give {uid=42,
            // token=abc}. A repeated key keeps its last value, and a values array shorter than
            // keys throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < keyList.length; i++) {
                accountInfo.put(keyList[i], valueList[i]);
            }

            Messenger callback = new Messenger(data.getBinder("callback"));
            // Map.class is matched exactly, so the handler must declare its parameter as Map
            // rather than HashMap.
            Class[] clazzs = new Class[]{Map.class, IOperationCallback.class};
            Object[] values = new Object[]{accountInfo, buildCallback(callback)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("setAccount", clazzs);
                method.setAccessible(true);
                method.invoke(deviceHandler, values);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            }


        } else {
            printLog("setAccount invoke, can not find IDeviceHandler ");

        }
    }


    /**
     * Starts device provisioning with the ConnectData and DeviceInfo Parcelables from the request.
     */
    public void startConfigDevice(Bundle data) {
        printLog("startConfigDevice");


        DeviceInfo deviceInfo = data.getParcelable("DeviceInfo");
        ConnectData connectData = data.getParcelable("ConnectData");

        PluginBaseApplication baseApplication = (PluginBaseApplication) mPluginBaseApplication.get();
        Object obj = baseApplication.getIotHandlers().get(1);
        // Only a null check guards the cast, so an entry at key 1 that is not an IDeviceHandler
        // throws ClassCastException out of this method.
        if (obj != null) {
            IDeviceHandler deviceHandler = (IDeviceHandler) obj;
            Messenger callback = new Messenger(data.getBinder("callback"));
            // Argument order is ConnectData first, then DeviceInfo, which differs from the order
            // in which they are read above.
            Class[] clazzs = new Class[]{ConnectData.class, DeviceInfo.class, IOperationCallback.class};
            Object[] values = new Object[]{connectData, deviceInfo, buildCallback(callback)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("startConfigDevice", clazzs);
                method.setAccessible(true);
                method.invoke(deviceHandler, values);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            }
        } else {
            printLog("startConfigDevice invoke, can not find IDeviceHandler from ");
        }

    }

    /**
     * Stops provisioning through the handler's stopConfigureDevice(IOperationCallback); the
     * request Bundle carries only the callback.
     */
    public void stopConfigureDevice(Bundle data) {
        Messenger callback = new Messenger(data.getBinder("callback"));
        PluginBaseApplication baseApplication = (PluginBaseApplication) mPluginBaseApplication.get();
        Object o = baseApplication.getIotHandlers().get(1);
        if (o != null && o instanceof IDeviceHandler) {
            printLog("stopConfigureDevice invoke, found IDeviceHandler from ");
            IDeviceHandler deviceHandler = (IDeviceHandler) o;

            Class[] clazzs = new Class[]{IOperationCallback.class};
            Object[] values = new Object[]{buildCallback(callback)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("stopConfigureDevice", clazzs);
                method.setAccessible(true);
                method.invoke(deviceHandler, values);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            }
        } else {
            printLog("stopConfigureDevice invoke, can not find IDeviceHandler ");

        }
    }

    /**
     * Passes the "data" string to the handler's startScanDeviceWifi(String, IOperationCallback) to
     * begin a Wi-Fi scan.
     */
    public void startScanDeviceWifi(Bundle data) {
        Messenger callback = new Messenger(data.getBinder("callback"));
        PluginBaseApplication baseApplication = (PluginBaseApplication) mPluginBaseApplication.get();
        Object o = baseApplication.getIotHandlers().get(1);
        if (o != null && o instanceof IDeviceHandler) {
            printLog("startScanDeviceWifi invoke, found IDeviceHandler from ");
            IDeviceHandler deviceHandler = (IDeviceHandler) o;
            Class[] clazzs = new Class[]{String.class, IOperationCallback.class};
            Object[] values = new Object[]{data.getString("data"), buildCallback(callback)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("startScanDeviceWifi", clazzs);
                method.setAccessible(true);
                method.invoke(deviceHandler, values);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            }
        } else {
            printLog("startScanDeviceWifi invoke, can not find IDeviceHandler from ");
        }
    }

    /**
     * Mirror of startScanDeviceWifi, forwarding the same "data" string to stopScanDeviceWifi.
     */
    public void stopScanDeviceWifi(Bundle data) {
        Messenger callback = new Messenger(data.getBinder("callback"));
        PluginBaseApplication baseApplication = (PluginBaseApplication) mPluginBaseApplication.get();
        Object o = baseApplication.getIotHandlers().get(1);
        if (o != null && o instanceof IDeviceHandler) {
            printLog("stopScanDeviceWifi invoke, found IDeviceHandler from ");
            IDeviceHandler deviceHandler = (IDeviceHandler) o;
            Class[] clazzs = new Class[]{String.class, IOperationCallback.class};
            Object[] values = new Object[]{data.getString("data"), buildCallback(callback)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("stopScanDeviceWifi", clazzs);
                method.setAccessible(true);
                method.invoke(deviceHandler, values);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                handleError(-1, e.getMessage(), callback);
            }

        } else {
            printLog("stopScanDeviceWifi invoke, can not find IDeviceHandler from ");

        }
    }

    /**
     * Builds the plugin application at most once. It reads the class name from
     * assets/iot_config.xml, creates the instance, injects the host Application and vendor info,
     * then invokes onCreate; a later call returns the cached instance.
     */
    private Object buildPluginBaseApplication() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (mPluginBaseApplication.get() != null) return mPluginBaseApplication.get();

        Application application = getApplication();
        XmlPullParser parser = null;
        InputStream inputStream = null;
        try {
            inputStream = application.getAssets().open("iot_config.xml");
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            // Only START_TAG events are handed to handleTag; any parse or IO failure is swallowed
            // by the catch below and leaves the class name unset.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        handleTag(parser);
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (TextUtils.isEmpty(mApplicationClassName)) return null;

        // Class.forName uses this class's loader, and newInstance needs an accessible no-argument
        // constructor; failures here propagate to the caller as the declared exceptions.
        Class<?> clz = Class.forName(mApplicationClassName);
        Object object = clz.newInstance();

        /**
         * PluginBaseApplication
         * 设置外部设置的应用的上下文
         */
        try {
            // The field name is written exactly as "mAppliaction"; if it is absent, the error is
            // only logged and creation continues without the context.
            ReflectUtils.writeField(object, "mAppliaction", getApplication());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        /**
         * 设置vendorInfo信息
         */
        VendorInfo vendorInfo = new VendorInfo();
        try {
            PackageManager manager = getPackageManager();
            // Vendor ID and name come from the manifest meta-data keys iotVendorID and iotRpkName;
            // with no meta-data, VendorInfo keeps its default fields.
            Bundle bundle = manager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                String vendorId = bundle.getString("iotVendorID");
                String vendorName = bundle.getString("iotRpkName");
                vendorInfo.setVendorID(vendorId);
                vendorInfo.setVendorName(vendorName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        /**
         * 设置初始化插件应用的回调函数
         */
        IBootstrapListener bootStrapListener = new IBootstrapListener() {
            @Override
            public void onSuccess() {
                // isStart is set before the thread starts so that the run loop does not see false
                // and exit at once.
                mTaskComsumer.setStart(true);
                Thread thread = new Thread(mTaskComsumer);
                thread.start();

                ToastUtils.showToast(getApplicationContext(), "plugin app init success");
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(getApplicationContext(), "plugin app init fail!!");

            }
        };
        Context context = application.getApplicationContext();
        Log.d(TAG, String.format("# invoke impl onCreate, vendorInfo = %s, bootStrapListener = %s, context = %s", vendorInfo, bootStrapListener, context));
        // Published before onCreate is invoked, so a listener callback that runs synchronously
        // inside onCreate still finds the instance.
        mPluginBaseApplication.set(object);
        Class[] clazzs = new Class[]{VendorInfo.class, IBootstrapListener.class, Context.class};
        Object[] values = new Object[]{vendorInfo, bootStrapListener, context};
        try {
            // Looked up on PluginBaseApplication itself, so the base declaration is found; invoke
            // still dispatches to an override in the plugin subclass.
            Method method = PluginBaseApplication.class.getDeclaredMethod("onCreate", clazzs);
            method.setAccessible(true);
            method.invoke(object, values);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Returned even when invoking onCreate failed, since those exceptions are only logged.
        return object;
    }

    /**
     * Reads the plugin class name from the text right after the IotApp start tag, as in
     * <IotApp>pkg.PluginApp</IotApp>; whitespace around the name would end up in the class name. A
     * later IotApp tag overwrites an earlier one, and every other tag is ignored.
     */
    private void handleTag(XmlPullParser parser) {
        final String tag = parser.getName();
        try {
            if ("IotApp".equals(tag)) {
                parser.next();
                mApplicationClassName = parser.getText();
            } else if ("App".equals(tag)) {
                // nothing todo
            } else if ("lib".equals(tag)) {
                // nothing todo
            } else if ("Activity".equals(tag)) {
                // nothing todo
            } else if ("Service".equals(tag)) {
                // nothing todo
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an error reply with what = 2 plus code and msg, then shows the message as a toast; a
     * failed send, including on a null Messenger, is caught and the toast still appears.
     */
    private void handleError(int code, String msg, Messenger messengerCallback) {

        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("what", 2);
        bundle.putInt("code", code);
        bundle.putString("msg", msg);
        message.setData(bundle);
        try {
            messengerCallback.send(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ToastUtils.showToast(getApplicationContext(), "handle error " + msg);
    }

    /**
     * Adapts the handler's IOperationCallback to Messenger replies: success sends what 1, error
     * goes through handleError as what 2, and timeout sends what 3, each with the given code and
     * msg.
     */
    private IOperationCallback buildCallback(final Messenger messengerCallback) {
        return new IOperationCallback() {
            @Override
            public void onSccuess(int code, String msg) {
                // A null Messenger makes success and timeout silent no-ops, while onError still
                // shows its toast through handleError.
                if (messengerCallback != null) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("what", 1);
                    bundle.putInt("code", code);
                    bundle.putString("msg", msg);
                    message.setData(bundle);
                    try {
                        messengerCallback.send(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                handleError(code, msg, messengerCallback);
            }

            @Override
            public void onTimeout(int code, String msg) {
                if (messengerCallback != null) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("what", 3);
                    bundle.putInt("code", code);
                    bundle.putString("msg", msg);
                    message.setData(bundle);
                    try {
                        messengerCallback.send(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private Handler mHandler;
    private HandlerThread mThread;
    private Messenger mMessenger;
    /**
     * Queues each incoming message's Bundle for TaskComsumer instead of handling it on the
     * Handler's thread; returning false for missing data lets the Handler fall back to its own
     * handleMessage.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null || msg.getData() == null) {
                Log.w(TAG, "input data null");
                return false;
            }
            try {
                Bundle data = msg.getData();
                mTaskComsumer.mQueue.add(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };


    /**
     * Single consumer of request Bundles: run blocks on take and handles them one at a time in
     * arrival order until isStart is cleared.
     */
    protected class TaskComsumer implements Runnable {
        /**
         * Unbounded and untyped; items that are not Bundles are taken and dropped by run.
         */
        final LinkedBlockingQueue mQueue = new LinkedBlockingQueue();
        /**
         * volatile so that a setStart from the bootstrap callback's thread is seen by the consumer
         * thread.
         */
        private volatile boolean isStart = false;

        public void setStart(boolean start) {
            isStart = start;
        }

        @Override
        public void run() {
            while (isStart) {
                try {
                    Object o = mQueue.take();
                    if (o instanceof Bundle) {
                        Bundle data = (Bundle) o;
                        Log.v(TAG, "take "+data+", left " + mQueue.size() );
                        customInvokeInner(data);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is logged and the loop goes on, so stopping needs isStart
                    // cleared, and that takes effect only after the next take returns.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With a null binder, bindService callers never receive a connection to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
