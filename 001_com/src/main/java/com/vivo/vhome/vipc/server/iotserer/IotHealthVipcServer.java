/*
 * Exposes a cross-process server that takes health-kit events as JSON, hands each to
 * HealthKitHelper and returns the serialized result. The singleton from getInstance does nothing
 * until init is given a Context. init sets the data bus to in-memory storage, then creates,
 * registers and announces the inner server. Each process call parses the string payload into a
 * HeathKitEvent and passes it to HealthKitHelper.handleEvent. It then returns the JSON of the
 * EventResult as data, while every failure path returns an error response with code 0 and a short
 * reason.
 */
package com.vivo.vhome.vipc.server.iotserer;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.healthservice.kit.bean.event.EventResult;
import com.vivo.healthservice.kit.bean.event.HeathKitEvent;
import com.vivo.vhome.healthkit.HealthKitHelper;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.vipc.server.VipcServerConstant;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.request.Param;
import com.vivo.vipc.databus.request.Response;
import com.vivo.vipc.databus.request.Server;

/**
 * 对外提供的跨进程接口
 */
public class IotHealthVipcServer {

    private static final String TAG = "IotHealthVipcServer";
    /**
     * Static although it is set through an instance method, so the Context from the latest init
     * call is the one kept.
     */
    private static Context mContext;
    private IotHealthServer mIotHealthServer;

    public static IotHealthVipcServer getInstance() {
        return IotHealthVipcServer.InstanceHolder.instance;
    }

    public void init(Context context) {
        mContext = context;
        //使用内存存储模式
        BusConfig.init(mContext, new BusConfig.Builder().defaultStorage("memory"));
        mIotHealthServer = new IotHealthServer();
        try {
            //注册服务端
            mIotHealthServer.register();

            //通知数据变化
            mIotHealthServer.notifyChange();
        } catch (SecurityException e) {
            // A SecurityException from register or notifyChange is only logged, so init returns
            // normally and the server may be left unregistered.
            VHomeLog.logErrorWithTag(TAG, "SecurityException exp" + e.getMessage());
        }
    }

    /**
     * 处理HealthKit事件请求的服务类
     */
    private class IotHealthServer extends Server {

        @Override
        public String getSchema() {
            // Answers on the health client schema, not the health server schema that is also
            // defined in VipcServerConstant.
            return VipcServerConstant.IOTSERVER.SCHEMA_HEALTH_CLIENT;
        }

        @Override
        public Response process(Param param) {
            if (param == null) {
                return Response.obtainError(0, "param null");
            }
            String paramString = param.getStringData();
            //仅在日志开启时打印params
            if (VHomeLog.isLogEnabled()) {
                VHomeLog.logInfo(TAG, "[process]param=" + paramString);
            } else {
                VHomeLog.logInfo(TAG, "[process]param is not null ");
            }
            // Null and empty payloads both give a "param null" error; the empty check comes after
            // the logging step, so an empty payload is still logged.
            if (TextUtils.isEmpty(paramString)) {
                return Response.obtainError(0, "param null");
            }
            HeathKitEvent heathKitEvent = null;
            try {
                // Any parse exception is swallowed here and ends in the parse-error reply below;
                // input that Gson maps to null, such as the literal JSON null, takes the same
                // path.
                heathKitEvent = GsonProvider.getSerializeNullsGson().fromJson(paramString,
                        HeathKitEvent.class);
            } catch (Exception e) {
                VHomeLog.logErrorWithTag(TAG, "[process] parseParam, e = " + e);
            }
            if (heathKitEvent == null) {
                return Response.obtainError(0, "param parse error");
            }
            // 调用HealthKit通用接口处理请求，将返回值封装到Result对象中
            String responseData = null;
            try {
                // A failure in handleEvent or in serializing its result leaves responseData null,
                // which falls through to the final error response.
                EventResult eventResult = HealthKitHelper.handleEvent(heathKitEvent);
                // 将Result对象序列化为JSON字符串
                responseData = GsonProvider.getSerializeNullsGson().toJson(eventResult);
            } catch (Exception e) {
                VHomeLog.logErrorWithTag(TAG, "[process] getResponseData, e = " + e);
            }

            if (!TextUtils.isEmpty(responseData)) {
                return Response.obtainData(responseData);
            }
            return Response.obtainError(0, "responseData is null");
        }
    }

    /**
     * Holder-class idiom: the JVM creates the instance once and thread-safely, when InstanceHolder
     * is first initialized.
     */
    public static class InstanceHolder {
        private static IotHealthVipcServer instance = new IotHealthVipcServer();
    }
}
