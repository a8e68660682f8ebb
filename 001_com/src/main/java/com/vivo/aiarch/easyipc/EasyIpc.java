/*
 * Static entry point that holds the process's Application and hands most work to singletons.
 * ServiceLocator keeps the services this process exposes, InterceptorRegistry the interceptors,
 * IpcChannelManager the channels, listeners and timeouts, and EasyIpcLog the logging. init must
 * run first: register and getApplication throw otherwise, and getService reads sApplication
 * directly. getService confirms a channel to the package is connected, sends one request naming
 * the wanted interface, and on success returns a dynamic proxy whose calls go through
 * ProxyInvocationHandler. Overloads without a service class use IpcService.IpcService0.
 */
package com.vivo.aiarch.easyipc;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import com.vivo.aiarch.easyipc.core.channel.IpcChannelManager;
import com.vivo.aiarch.easyipc.core.channel.IpcListener;
import com.vivo.aiarch.easyipc.core.channel.IpcService;
import com.vivo.aiarch.easyipc.core.channel.ProxyInvocationHandler;
import com.vivo.aiarch.easyipc.core.entity.ResponseEnvelope;
import com.vivo.aiarch.easyipc.core.sender.IpcSender;
import com.vivo.aiarch.easyipc.core.sender.SenderFactory;
import com.vivo.aiarch.easyipc.core.wrapper.TargetInfo;
import com.vivo.aiarch.easyipc.exception.EasyIpcException;
import com.vivo.aiarch.easyipc.log.EasyIpcLog;
import com.vivo.aiarch.easyipc.service.DefaultObjectFactory;
import com.vivo.aiarch.easyipc.service.InterceptorRegistry;
import com.vivo.aiarch.easyipc.service.ProxyCache;
import com.vivo.aiarch.easyipc.service.ServiceLocator;
import com.vivo.aiarch.easyipc.service.ServiceLogger;
import com.vivo.aiarch.easyipc.telemetry.ReportManager;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 实现EasyIPC的配置
 *
 */
public class EasyIpc {

    /**
     * Set only by the first successful init; later calls leave it unchanged.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    /**
     * Stored in bytes: by default 64 * 1024 = 65536. setAshmemThreshold takes KB and multiplies by
     * the same 1024.
     */
    private static int ASHMEM_THRESHOLD = 64 * BuildConfig.KB;

    /**
     * Reads sApplication for the tag, so it must run after init stores the application. Logging
     * starts switched off, with VERBOSE priority.
     */
    private static void initEasyIpcLog() {
        EasyIpc.setLogSwitch(false);
        EasyIpc.setLogTag("[" + sApplication.getPackageName() + "_EasyIpc]");
        EasyIpc.setLogPriority(Log.VERBOSE);
    }

    private static void initVCode(Application application, boolean enable) {
        ReportManager.init(application, enable);
    }

    /**
     * Guards register and getApplication; a successful init must already have stored an
     * Application.
     */
    private static void checkInitialize() {
        if (sApplication == null) {
            throw new IllegalStateException("easyipc has not been initialized.");
        }
    }

    /**
     * 这里是最终目的就是获取远程方法对应的对象
     * 根据method动态代理生成对应的方法
     */
    private static <T> T getProxy(String servicePkgName, Class<? extends IpcService> server, TargetInfo targetInfo) {
        // The proxy implements only the target interface held in targetInfo. It is cached under
        // the package name, service class and target id before being returned. The cast to T is
        // unchecked and matches the clazz the caller passed to getService.
        Class<?> clazz = targetInfo.getTargetClass();
        Object targetObj = Proxy.newProxyInstance(clazz.getClassLoader(),
                new Class<?>[]{clazz},
                new ProxyInvocationHandler(servicePkgName, server, targetInfo));
        ProxyCache.getInstance().put(servicePkgName, server, targetObj, targetInfo.getId());
        return (T) targetObj;
    }

    /**
     * 设置Application, 默认开启上报功能
     *
     * @param application Application
     */
    public static void init(Application application) {
        // Reporting is on by default.
        init(application, true);
    }

    /**
     * 设置Application
     *
     * @param application Application
     */
    public static void init(Application application, boolean reportEnable) {
        // A second init is ignored, even with a different reportEnable. A null application only
        // logs and leaves EasyIpc uninitialized.
        if (sApplication != null) {
            return;
        }
        if (application == null) {
            EasyIpcLog.warn("EasyIpc init, but get null context");
            return;
        }
        // Stored before initEasyIpcLog, which reads its package name.
        sApplication = application;
        initEasyIpcLog();
        initVCode(application, reportEnable);
    }

    /**
     * 设置IPC传输数据共享内存的阈值，影响IPC性能
     *
     * @param ashmemThreshold 单位KB，默认64KB
     */
    public static void setAshmemThreshold(int ashmemThreshold) {
        // Example: 128 gives 131072 bytes. The multiply is plain int arithmetic, so inputs above
        // 2097151 wrap around.
        ASHMEM_THRESHOLD = ashmemThreshold * BuildConfig.KB;
    }

    /**
     * 获取共享内存的阈值
     *
     * @return 阈值，单位Byte
     */
    public static int getAshmemThreshold() {
        return ASHMEM_THRESHOLD;
    }

    /**
     * 获取setapplication时的application
     * @return Application
     */
    public static Application getApplication() {
        checkInitialize();
        return sApplication;
    }

    /**
     * 注册服务类,使用对象的class名
     *
     * @param clazz serverClass
     */
    public static void register(Class clazz) {
        // The implementation comes from a DefaultObjectFactory built from the same class.
        register(clazz, new DefaultObjectFactory(clazz));
    }

    /**
     * 注册服务类
     *
     * @param serviceClz 服务
     * @param serviceImp 服务对应的实现类
     * @param <T>        服务
     */
    public static <T> void register(Class<T> serviceClz, IObjectFactory<T> serviceImp) {
        checkInitialize();
        ServiceLocator.getInstance().register(serviceClz, serviceImp, true);
    }

    /**
     * 添加服务过程中的Interceptor, 用于某个服务调用时的跟踪和监控
     *
     * @param interceptor IServiceInterceptor
     */
    public static void addServiceInterceptor(IServiceInterceptor interceptor) {
        InterceptorRegistry.getInstance().add(interceptor);
    }

    /**
     * 删除服务过程中的related的Interceptor
     *
     * @param interceptor IServiceInterceptor
     */
    public static void removeServiceInterceptor(IServiceInterceptor interceptor) {
        InterceptorRegistry.getInstance().remove(interceptor);
    }

    /**
     * 设置跟某个进程的连接超时时间
     *
     * @param timeoutMs 例如：5 * 1000， 将连接超时时间设置5s
     */
    public static void setConnectTimeout(long timeoutMs) {
        // Negative values are refused with a warning; zero is passed through to IpcChannelManager.
        if (timeoutMs < 0) {
            EasyIpcLog.warn("Error operation : Connect timeout should not be negative");
            return;
        }
        IpcChannelManager.getInstance().setConnectTimeout(timeoutMs);
    }

    /**
     * 获取服务
     *
     * @param servicePkgName 服务所在进程包名
     * @param clazz          要获取的服务
     * @param <T>            服务class
     * @return 得到的实例化的服务
     */
    public static <T> T getService(String servicePkgName, Class<T> clazz) {
        return getService(servicePkgName, clazz, IpcService.IpcService0.class);
    }

    /**
     * 获取服务
     *
     * @param servicePkgName 服务所在进程包名
     * @param clazz          服务
     * @param serviceClass   拉起服务的AIDL Service
     * @param <T>            服务类型
     * @return 得到的实例化的服务
     */
    public static <T> T getService(String servicePkgName, Class<T> clazz, Class<? extends IpcService> serviceClass) {
        ServiceLogger.checkServiceClass(clazz);
        // When checkConnection returns false, null is returned before anything is sent.
        if (!IpcChannelManager.getInstance().checkConnection(servicePkgName, serviceClass)) {
            EasyIpcLog.warn("Service Unavailable: You have not connected the serviceClz or the connection is not completed.");
            return null;
        }
        // The target carries this process's package name and id 0; sApplication must already be
        // set by init here.
        TargetInfo targetInfo = new TargetInfo(clazz, sApplication.getPackageName(), 0);
        IpcSender sender = SenderFactory.create(servicePkgName, serviceClass, 0, targetInfo);
        EasyIpcLog.debug("step10:getService.sender = " + sender);
        try {
            Method method = null;
            Object[] args = null;
            // The send carries no method and no arguments; only the target info set up above
            // describes the request.
            ResponseEnvelope responseEnvelope = sender.send(method, args);
            EasyIpcLog.debug("step18:getService:response = " + responseEnvelope + ", sender = " + sender + ", object = " + targetInfo);
            // A null envelope counts as success. Only an envelope that reports failure makes this
            // return null, as does an EasyIpcException below.
            if (responseEnvelope != null && !responseEnvelope.isSuccess()) {
                EasyIpcLog.warn("Error message: " + responseEnvelope.getMessage() + ", error code = " + responseEnvelope.getErrorCode());
                return null;
            }
        } catch (EasyIpcException ere) {
            EasyIpcLog.error("EasyIpcException：e =", ere);
            return null;
        }
        // Status 1 is set only after the send went through, just before the proxy is built over
        // this same TargetInfo.
        targetInfo.setStatus(1);
        return getProxy(servicePkgName, serviceClass, targetInfo);
    }

    /**
     * 添加ipc通道连接状态监听器
     *
     * @param packageName 服务所在包名
     * @param listener    连接状态的监听器
     * @return true: 添加成功；false: 添加失败
     */
    public static boolean addIpcListener(String packageName,
                                         IpcListener listener) {
        return addIpcListener(packageName, IpcService.IpcService0.class, listener);
    }

    /**
     * 添加ipc通道连接状态监听器
     *
     * @param packageName  服务所在包名
     * @param serviceClass 服务所运行的serviceName
     * @param listener     连接状态的监听器
     * @return true: 添加成功；false: 添加失败
     */
    public static boolean addIpcListener(String packageName, Class<? extends IpcService> serviceClass,
                                         IpcListener listener) {
        // A channel is identified by the package and service class pair, so a listener added for
        // one service class is not removed by the one-argument removeIpcListener unless that class
        // is IpcService0.
        return IpcChannelManager.getInstance().addIpcListener(packageName, serviceClass, listener);
    }

    /**
     * 删除ipc通道连接状态监听器
     *
     * @param packageName 服务所在包名
     * @param listener    待删除的监听器
     * @return true: 删除成功，false: 删除失败
     */
    public static boolean removeIpcListener(String packageName, IpcListener listener) {
        return removeIpcListener(packageName, IpcService.IpcService0.class, listener);
    }

    /**
     * 删除ipc通道连接状态监听器
     *
     * @param packageName  服务所在包名
     * @param serviceClass 服务所运行的serviceName
     * @param listener     待删除的监听器
     * @return true: 删除成功，false: 删除失败
     */
    public static boolean removeIpcListener(String packageName, Class<? extends IpcService> serviceClass, IpcListener listener) {
        return IpcChannelManager.getInstance().removeIpcListener(packageName, serviceClass, listener);
    }

    /**
     * 查看ipcChannel的连接状态
     *
     * @param packageName 服务所在包名
     * @return true：已连接，false：未连接
     */
    public static boolean isConnected(String packageName) {
        return isConnected(packageName, IpcService.IpcService0.class);
    }

    /**
     * 查看ipcChannel的连接状态
     *
     * @param packageName  服务所在包名
     * @param serviceClass ipcService所对应的service
     * @return true：已连接，false：未连接
     */
    public static boolean isConnected(String packageName, Class<? extends IpcService> serviceClass) {
        return IpcChannelManager.getInstance().isConnected(packageName, serviceClass);
    }

    /**
     * 断开与某个进程的ipcChannel
     *
     * @param packageName 服务所在包名
     */
    public static void disconnect(String packageName) {
        disconnect(packageName, IpcService.IpcService0.class);
    }

    /**
     * 断开与某个进程的ipcChannel
     *
     * @param packageName  服务所在包名
     * @param serviceClass 待解绑的IPCClient
     */
    public static void disconnect(String packageName, Class<? extends IpcService> serviceClass) {
        IpcChannelManager.getInstance().disconnect(packageName, serviceClass);
    }

    /**
     * 按计数断开与某个进程的ipcChannel
     *
     * @param packageName  服务所在包名
     * @param serviceClass 待解绑的IPCClient
     */
    public static void disconnectWithCount(String packageName, Class<? extends IpcService> serviceClass) {
        IpcChannelManager.getInstance().disconnectWithCount(packageName, serviceClass);
    }

    /**
     * 获取日志开关
     *
     * @return boolean true 输出日志 false 禁止日志输出
     */
    public static boolean getLogSwitch() {
        return EasyIpcLog.getLogSwitch();
    }

    /**
     * 设置日志开关
     *
     * @param on true 输出日志 false 禁止日志输出
     */
    public static void setLogSwitch(boolean on) {
        // initEasyIpcLog sets the switch, tag and priority once during init; calls to these
        // setters afterwards override those values.
        EasyIpcLog.setLogSwitch(on);
    }

    /**
     * 设置TAG
     *
     * @param tag TAG
     */
    public static void setLogTag(String tag) {
        EasyIpcLog.setTag(tag);
    }

    /**
     * 获取日志Tag
     *
     * @return tag
     */
    public static String getTag() {
        return EasyIpcLog.getTag();
    }

    /**
     * 设置日志的过滤等级
     *
     * @param priority 取值值 {@link android.util.Log#VERBOSE}等
     */
    public static void setLogPriority(int priority) {
        EasyIpcLog.setPriority(priority);
    }

    /**
     * 获取日志过滤等级
     *
     * @return 过滤等级
     */
    public static int getPriority() {
        return EasyIpcLog.getPriority();
    }
}
