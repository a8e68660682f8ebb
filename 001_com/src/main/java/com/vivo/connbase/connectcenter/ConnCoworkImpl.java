/*
 * Implements the cowork client API on top of a connect-center session. Query methods build a
 * ConnectCenterTask, call run() on the caller's thread and return whatever the task stored.
 * Command methods submit their task to mExecutorService and report back only through the caller's
 * callback or a log. Events travel the other way through a FoundDeviceApi listener installed in
 * the constructor: bundles whose cmd is "cowork" are decoded by cmd2, forwarded to the observer
 * given to setCallbackObserver, and answered through a MessageCallback carrying a success flag.
 * setCallbackObserver registers that observer with the session, links a death recipient to the
 * client binder and, on failure or binder death, starts a static retry that registers the same
 * observer again.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.aiengine.find.device.sdk.MessageCallback;
import com.vivo.connbase.IClient;
import com.vivo.connbase.connectcenter.bean.BoundDeviceInfo;
import com.vivo.connbase.connectcenter.bean.ConnectCenterVersion;
import com.vivo.connbase.connectcenter.bean.DeviceInfo;
import com.vivo.connbase.connectcenter.bean.DeviceSwitch;
import com.vivo.connbase.connectcenter.bean.DynamicName;
import com.vivo.connbase.connectcenter.bean.SwitchInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnCoworkImpl extends ConnCoworkApi {
    private static final String TAG = "ConnCoworkImpl";
    private final Context mContext;
    /**
     * Set only by setCallbackObserver, and only with a non-null value. Until then every cowork
     * event is answered with success false. The retry thread also reads it and registers whatever
     * observer is stored here at the moment it runs.
     */
    private IConnCoworkObserver mCoworkObserver;
    DeviceInfo devInfo;
    //监听binder重连相关的信息
    private static final AtomicInteger retry = new AtomicInteger(0);

    /**
     * Keeps the application context rather than the caller's. The event listener is installed
     * right away, so events can reach handleCoworkCallback before any observer is set; those
     * events are answered as failures.
     */
    public ConnCoworkImpl(Context context) {
        super(context);
        this.mContext = context.getApplicationContext();
        setConnetCenterEvent();
    }
    private void setConnetCenterEvent() {
        // If create returns null, no listener is installed and this instance never receives cowork
        // events. The query and command methods do not rely on this listener.
        FoundDeviceApi mApi = FoundDeviceApi.create(mContext);
        if(mApi != null){
            mApi.setResultListener(new FoundDeviceApi.ScanResultListener() {

                @Override
                public void onConnectCenterEvent(Bundle mBundle) {
                    super.onConnectCenterEvent(mBundle);
                    if (mBundle == null) {
                        return;
                    }
                    try {
                        // Missing keys read as the string "null". A bundle without cmd is
                        // therefore ignored. A bundle with cmd "cowork" but no cmd2 reaches the
                        // switch default and is answered with success false and reason "without
                        // handle".
                        String cmd = mBundle.getString("cmd", "null");
                        String cmd2 = mBundle.getString("cmd2", "null");
                        CCLogUtil.i(TAG, "onConnectCenterEvent  start, cmd = " + cmd + ", cmd2 =" + cmd2);
                        if (TextUtils.equals(cmd, "cowork")) {
                            handleCoworkCallback(mBundle, cmd2);
                        }
                    } catch (Exception e) {
                        // Any exception from decoding or from an observer method ends here with a
                        // log only. Because it leaves handleCoworkCallback before the final
                        // onComplete, the sender gets no reply for that event.
                        CCLogUtil.e(TAG, "onDeviceStateChanged error", e);
                    }
                }
            });
        }

    }

    // 将连接中心的回调事件分发给观察者，并通过 MessageCallback 回报处理结果
    private void handleCoworkCallback(Bundle cmdbundle, String cmd2) throws RemoteException{
        // A cmd2 that is null or empty is dropped here without any reply, unlike a missing cmd2 at
        // the listener, which arrives as "null" and gets a failure reply.
        if (cmdbundle == null || TextUtils.isEmpty(cmd2)) {
            return;
        }
        MessageCallback msgCallback = null;
        Bundle result = new Bundle();
        // success starts true and is set to false only when no observer is set or when cmd2 is not
        // handled. What the observer methods themselves do is not reflected in it.
        result.putBoolean("success", true);
        try {
            // A bundle without a MessageCallback binder yields a null callback here. The event is
            // still dispatched, just without a reply.
            msgCallback = MessageCallback.Stub.asInterface(cmdbundle.getBinder("MessageCallback"));
        } catch (Exception e) {
            CCLogUtil.e(TAG, "callback from connbase is null");
        }
        // Checked before the switch so that no observer method is called on null. The failure
        // reply is sent and the method returns early.
        if(mCoworkObserver == null) {
            CCLogUtil.e(TAG, "mCoworkObserver is null, handleCoworkCallback fail");
            result.putBoolean("success", false);
            result.putString("reason", "mCoworkObserver is null, handleCoworkCallback fail");
            if(msgCallback != null) {
                msgCallback.onComplete(result);
            }
            return;
        }

        // Each case reads the fields it needs from the same bundle and passes them to the matching
        // observer method. The default sits between cases, but it has its own break, so it matches
        // only unknown names and does not fall through.
        switch (cmd2) {
            case "onSupportServiceChanged":
                String deviceId;
                String serviceId;
                int state;
                deviceId = cmdbundle.getString("deviceId");
                serviceId = cmdbundle.getString("serviceId");
                // getInt gives 0 when the key is missing, so an event without a state is forwarded
                // with state 0.
                state = cmdbundle.getInt("state");
                mCoworkObserver.onSupportServiceChanged(deviceId,serviceId,state);
                break;
            case "onServiceResIdChange":
                String resServiceId;
                int resId;
                resServiceId = cmdbundle.getString("serviceId");
                resId = cmdbundle.getInt("resId");
                mCoworkObserver.onServiceResIdChange(resServiceId,resId);
                break;
            default:
                result.putBoolean("success", false);
                result.putString("reason", "without handle");
                break;
            case "onServiceSwitchStateChanged":
                // getParcelableArrayList returns null when the key is absent or holds another
                // type, and that null is passed to the observer as is.
                List <SwitchInfo> switchInfos = cmdbundle.getParcelableArrayList("switchInfos");
                mCoworkObserver.onServiceSwitchStateChanged(switchInfos);
                break;
            case "onDevicePropertyChange":
                String Deviceid;
                String property;
                Deviceid = cmdbundle.getString("deviceId");
                property = cmdbundle.getString("json");
                mCoworkObserver.onDevicePropertyChange(Deviceid,property);
                break;
            case "onDeviceOrderChange":
                ArrayList<String> deviceIds = cmdbundle.getStringArrayList("deviceIds");
                mCoworkObserver.onDeviceOrderChange(deviceIds);
                break;
            case "onDeviceSwitchChange":
                DeviceSwitch deviceSwitch;
                String DeviceSwitchid;
                DeviceSwitchid = cmdbundle.getString("deviceId");
                deviceSwitch = cmdbundle.getParcelable("deviceSwitch");
                mCoworkObserver.onDeviceSwitchChange(DeviceSwitchid,deviceSwitch);

                break;
            case "onDeviceStateChanged":
                DeviceInfo deviceInfo = cmdbundle.getParcelable("DeviceInfo");
                CCLogUtil.d(TAG,"deviceInfo:" + deviceInfo);
                mCoworkObserver.onDeviceStateChanged(deviceInfo);

                break;
            case "onAuthorizationChange":
                String packageName;
                packageName = cmdbundle.getString("packageName");
                // state is the variable declared in the onSupportServiceChanged case. Its scope is
                // the whole switch block, and it is assigned here before it is used.
                state = cmdbundle.getInt("state");
                mCoworkObserver.onAuthorizationChange(packageName, state);
                break;
            case "onBoundDeviceChanged":
                BoundDeviceInfo boundDeviceInfo;
                boundDeviceInfo = cmdbundle.getParcelable("BoundDeviceInfo");
                mCoworkObserver.onBoundDeviceChanged(boundDeviceInfo);

                break;
        }
        // Reached for every handled or unhandled cmd2 once the observer call has returned, so each
        // event gets exactly one reply when a callback exists.
        if(msgCallback != null) {
            msgCallback.onComplete(result);
        }
        CCLogUtil.i(TAG, cmd2 + " done");
    }


    @Override
    public DeviceInfo getDeviceStateByDeviceId(String deviceId) {
        // The one-element array lets the anonymous task write the result. Whatever it holds after
        // run() returns is given back, which is null if the task stored nothing, for example when
        // callError was taken.
        final DeviceInfo[] devInfo = new DeviceInfo[1];

        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String s) throws RemoteException {
                // deviceId is captured from the method argument; the task parameter s is not used.
                devInfo[0] = client.getConnectCenterSession().getDeviceInfo(deviceId);
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: getDeviceStateByDeviceId");
            }
        }.run();
        return devInfo[0];
    }

    @Override
    public List<DeviceInfo> getAllDeviceState(){
        // Results are copied into a list created here. Callers therefore get an empty list, never
        // null, when the session returns null or the call fails.
        final List<DeviceInfo> allDeviceState = new ArrayList<>();

        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String s) throws RemoteException {
                List<DeviceInfo> infoList = client.getConnectCenterSession().getDevices();
                if(infoList != null){
                    allDeviceState.addAll(infoList);
                }

            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: getAllDeviceState");
            }
        }.run();
        return allDeviceState;
    }

    @Override
    public DeviceSwitch getDeviceSwitchByDeviceId(String deviceId) throws RemoteException {
        // Same pattern as getDeviceStateByDeviceId: the caller gets null when nothing was stored.
        final DeviceSwitch[] deviceSwitch = new DeviceSwitch[1];

        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String s) throws RemoteException {
                deviceSwitch[0] = client.getConnectCenterSession().getDeviceSwitch(deviceId);
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: getAllDeviceState");
            }
        }.run();
        return deviceSwitch[0];
    }

    @Override
    public SwitchInfo getSingleServiceSwitchState(String deviceId, String serviceId) {
        // Both ids are captured from the arguments. The caller gets null if getSwitchInfo was not
        // reached or answered null.
        final SwitchInfo[] singleSwitchInfo = new SwitchInfo[1];

        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String s) throws RemoteException {
                singleSwitchInfo[0] = client.getConnectCenterSession().getSwitchInfo(deviceId, serviceId);
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: getSingleServiceSwitchState");
            }
        }.run();
        return singleSwitchInfo[0];
    }

    @Override
    public List<SwitchInfo> getServiceSwitchStateByDevice(String deviceId) {
        final List<SwitchInfo> deviceSwitchs = new ArrayList<>();

        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String s) throws RemoteException {
                // A null answer from getSwitchesFor leaves the returned list empty, the same as a
                // failed call.
                final List<SwitchInfo> infoList = client.getConnectCenterSession().getSwitchesFor(deviceId);
                if (infoList != null) {
                    deviceSwitchs.addAll(infoList);
                }
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: getServiceSwitchStateByDevice");
            }
        }.run();
        return deviceSwitchs;
    }

    @Override
    public  List<SwitchInfo> getAllServiceSwitchState(){
        final List<SwitchInfo> switchInfos = new ArrayList<>();
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String param) throws RemoteException {
                final List<SwitchInfo> infoList = client.getConnectCenterSession().getSwitches();
                if (infoList != null) {
                    switchInfos.addAll(infoList);
                }
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.d(TAG, "callError: getAllServiceSwitchState");
            }
        }.run();
        return switchInfos;
    }

    @Override
    public  List<String> getSupportServiceByDevice(String deviceId) throws RemoteException{
        // 服务端返回 null 时向调用方也返回 null
        final List<String> serviceList = new ArrayList<>();
        // Separates a null answer from a failed call. A null list from getKeys sets this flag and
        // the method returns null. A call that ends in callError leaves the flag false and returns
        // an empty list. Example: the session is unreachable, so the caller gets [] rather than
        // null.
        final boolean[] isResultNull = {false};
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String device) throws RemoteException {
                List<String> infoList = client.getConnectCenterSession().getKeys(deviceId);
                if (infoList == null) {
                    isResultNull[0] = true;
                }else {
                    serviceList.addAll(infoList);
                }

            }
            @Override
            public void callError() throws RemoteException {
                CCLogUtil.d(TAG, "callError: getSupportServiceByDevice");

            }
        }.run();

        if(isResultNull[0] == true){
            return null;
        }else {
            return serviceList;
        }
    }

    @Override
    public  List<String> getSupportServiceOptionByDevice(String deviceId, String serviceId) throws RemoteException{
        // 服务端返回 null 时向调用方也返回 null
        final List<String> serviceList = new ArrayList<>();
        // As in getSupportServiceByDevice, only a null from listValues yields null. A failure
        // through callError leaves the flag false and returns an empty list.
        final boolean[] isResultNull = {false};
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String device) throws RemoteException {
                List<String> infoList = client.getConnectCenterSession().
                        listValues(deviceId, serviceId);
                if (infoList == null) {
                    isResultNull[0] = true;
                }else {
                    serviceList.addAll(infoList);
                }

            }
            @Override
            public void callError() throws RemoteException {
                CCLogUtil.d(TAG, "callError: getAllServiceSwitchState");
            }
        }.run();

        if(isResultNull[0] == true){
            return null;
        }else {
            return serviceList;
        }
    }

    @Override
    public void parseServiceFinish(String deviceId, List<String> serviceIds) throws RemoteException{
        // Submitted rather than run, so the method returns at once without waiting for queryNames.
        // A failure is only logged.
        mExecutorService.submit(new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String device) throws RemoteException {
                client.getConnectCenterSession().queryNames(deviceId, serviceIds);
            }
            @Override
            public void callError() throws RemoteException {
                CCLogUtil.d(TAG, "call method error");
            }
        });
    }

    @Override
    public BoundDeviceInfo getBoundDevice(String deviceId){
        // The caller gets null when getBoundDevice was not reached or answered null.
        final BoundDeviceInfo[] boundDevice = new BoundDeviceInfo[1];

        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String s) throws RemoteException {
                boundDevice[0] =client.getConnectCenterSession().getBoundDevice(deviceId);
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: getBoundDevice");
            }
        }.run();
        return boundDevice[0];
    }

    @Override
    public List<BoundDeviceInfo> getAllBoundDevice(){
        // A null answer from getBoundDevices leaves the returned list empty.
        final List<BoundDeviceInfo> devInfos =new ArrayList<> ();
        new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String s) throws RemoteException {
                List<BoundDeviceInfo> boundDeviceInfos = client.getConnectCenterSession().getBoundDevices();
                if (boundDeviceInfos != null) {
                    devInfos.addAll(boundDeviceInfos);
                }
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: getAllBoundDevice");
            }
        }.run();
        return devInfos;
    }

    @Override
    public void serviceDispatch(final String dispatchJson, final IServiceCallback serviceCallback){
        // The callback is both passed to the task and captured by it. subscribeName receives it to
        // deliver the result, and callError reports -1 to it when the call cannot be made.
        mExecutorService.submit(new ConnectCenterTask<IServiceCallback>(mContext, serviceCallback) {
            @Override
            public void callConnectCenterMethod(IClient client, IServiceCallback callback) throws RemoteException {
                client.getConnectCenterSession().subscribeName(dispatchJson,callback);
            }

            @Override
            public void callError() throws RemoteException {
                if(serviceCallback != null){
                    serviceCallback.onResult(-1, "绑定服务失败");
                }
                CCLogUtil.e(TAG, "callError: serviceDispatch");
            }
        });
    }

    @Override
    public List<DynamicName> getDynamicName(List<String> deviceIds){
        final List<DynamicName> dynamicNames = new ArrayList<>();
        // deviceIds is passed as the task's parameter and arrives as the callConnectCenterMethod
        // argument, which shadows the outer list. A null answer leaves the result empty.
        new ConnectCenterTask<List<String>> (mContext,deviceIds){
            @Override
            public void callConnectCenterMethod(IClient client, List<String> deviceIds) throws RemoteException{
                List<DynamicName> dyNames =  client.getConnectCenterSession().getDynamicNames(deviceIds);
                if(dyNames != null) {
                    dynamicNames.addAll(dyNames);
                }
            }
            @Override
            public void callError() throws RemoteException{
                CCLogUtil.e(TAG, "callError: getDynamicName");
            }
        }.run();
        return dynamicNames;
    }

    //扫描入口
    @Override
    public void startScan(final IVResultCallback callback){
        // The caller's callback is wrapped again through its binder as a VResultCallback and
        // registered with registerVersionCallback. On failure it receives onScanCallback(null), so
        // null there means the registration did not happen.
        mExecutorService.submit(new ConnectCenterTask<IVResultCallback>(mContext,callback) {
            @Override
            public void callConnectCenterMethod(IClient client, IVResultCallback callBack) throws RemoteException {
                client.getConnectCenterSession().registerVersionCallback(VResultCallback.VResultCallbackStub.asInterface(callBack.asBinder()));
            }

            @Override
            public void callError() throws RemoteException {
                if(callback != null) {
                    callback.onScanCallback(null);
                }
            }
        });
    }

    @Override
    public void stopScan(final CallbackResult callback){
        mExecutorService.submit(new ConnectCenterTask<CallbackResult>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client, CallbackResult callBack) throws RemoteException {
                // Passes the captured callback to registerDeviceCallback, which reports results
                // through it. If the session cannot be reached, -1 is sent to the same callback.
                client.getConnectCenterSession().registerDeviceCallback(callback);
            }

            @Override
            public void callError() throws RemoteException {
                if(callback!= null){
                    callback.onCallbackResult(-1, "绑定服务失败");
                }
            }
        });
    }

    @Override
    public String getConnDeviceId(String deviceId) throws RemoteException{
        // callError is empty, so a failed lookup returns null without any log. A null here cannot
        // be told apart from a session that answered null.
        final String[] connDeviceId = new String[1];
        new ConnectCenterTask<String>(mContext){
            @Override
            public void callConnectCenterMethod(IClient client, String device) throws RemoteException{
                connDeviceId[0] = client.getConnectCenterSession().getDeviceAlias(deviceId);
            }
            @Override
            public void callError() throws RemoteException {
            }
        }.run();
        return connDeviceId[0];
    }

    @Override
    public String getConCenterDeviceId(String connDeviceId) throws RemoteException{
        // Looks up the other id through getDeviceTag, with the same silent null on failure as
        // getConnDeviceId.
        final String[] conCenterDeviceId = new String[1];
        new ConnectCenterTask<String>(mContext){
            @Override
            public void callConnectCenterMethod(IClient client, String id) throws RemoteException{
                conCenterDeviceId[0] = client.getConnectCenterSession().getDeviceTag(connDeviceId);
            }
            @Override
            public void callError() throws RemoteException {
            }
        }.run();
        return conCenterDeviceId[0];
    }

    @Override
    public void checkAndBindDevice(final String connDeviceId, final CallbackResult callback){
        // subscribeDevice reports the outcome to callback. The -1 failure in callError uses the
        // same message text as the other binding commands.
        mExecutorService.submit(new ConnectCenterTask<CallbackResult>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client, CallbackResult resultCallback) throws RemoteException {
                client.getConnectCenterSession().subscribeDevice(connDeviceId, callback);
            }
            @Override
            public void callError() throws RemoteException {
                if(callback != null) {
                    callback.onCallbackResult(-1, "绑定服务失败");
                }
            }
        });
    }

    @Override
    public void unbindDevice(final String connDeviceId, final CallbackResult callback){
        // unsubscribeDevice reports through callback. A failure is logged and then reported to
        // callback as -1.
        mExecutorService.submit(new ConnectCenterTask<CallbackResult>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client, CallbackResult resultCallback) throws RemoteException {
                client.getConnectCenterSession().unsubscribeDevice(connDeviceId, callback);
            }
            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: unbindDevice");
                if(callback != null) {
                    callback.onCallbackResult(-1, "绑定服务失败");
                }
            }
        });
    }

    @Override
    public void setCallbackObserver(IConnCoworkObserver observer){
        CCLogUtil.i(TAG, "cowork setCallbackObserver, observer = " + observer);
        // A null observer is ignored, and the previous observer, if any, stays stored and
        // registered.
        if(observer == null) {
            return;
        }
        // Stored before the task is submitted, so events that arrive meanwhile, and the retry
        // thread, both see the new observer.
        mCoworkObserver = observer;
        ConnectCenterConnection.getInstance(mContext).setObserver(observer);
        // Registration runs on the executor. After registerSwitchListener returns, a death
        // recipient is linked to the client binder, so a later death of that binder also triggers
        // registration again.
        mExecutorService.submit(new ConnectCenterTask<IConnCoworkObserver>(mContext, mCoworkObserver) {
            @Override
            public void callConnectCenterMethod(IClient client, IConnCoworkObserver iConnCoworkObserver) throws RemoteException {
                client.getConnectCenterSession().registerSwitchListener(iConnCoworkObserver);
                obtainBindDied(client.asBinder());
            }
            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: IConnCoworkObserver");
                // A failure here starts the shared retry, which registers mCoworkObserver again on
                // its own thread.
                retrySetCallbackObserver();
            }
        });

    }
    /**
     * Each successful registration links a new recipient to the binder it used. When that binder
     * dies, the recipient unlinks itself and calls retrySetCallbackObserver. If linkToDeath throws
     * because the binder is already dead, only the log is written and no retry starts from here.
     */
    private void obtainBindDied(IBinder iBinder){
        try {
            if (iBinder == null) {
                CCLogUtil.e(TAG, "callError: IConnCoworkObserver binder is null ");
                return;
            }

            CCLogUtil.d(TAG, "connbase process died, obtainBindDied");
            iBinder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    CCLogUtil.e(TAG, "callError: connbase process died， binderDied do something. ");
                    try {
                        // Unlinking first means this recipient fires only once. The registration
                        // that follows links a fresh recipient to the new client binder.
                        iBinder.unlinkToDeath(this, 0);
                    } catch (Exception e) {
                        CCLogUtil.e(TAG, "obtainBindDied binderDied, e = " + e.getMessage());
                    }
                    retrySetCallbackObserver();
                }
            }, 0);
        } catch (RemoteException e) {
            CCLogUtil.e(TAG, e.getMessage());
        }

    }

    /**
     * 等待 5 秒后重新注册回调观察者，最多提交 5 次；已在重试中时直接返回
     */
    private void retrySetCallbackObserver() {
        // retry is static, so this guard covers every instance. The call that moves it from 0 to 5
        // starts the retry, and any call made while it is above 0 returns here. It drops back to 0
        // after a success, after the attempts run out, or after an interrupt, which allows the
        // next retry.
        if(!retry.compareAndSet(0, 5)) {
            CCLogUtil.e(TAG, "retrySetCallbackObserver trying.");
            return;
        }
        final Thread retryThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first attempt also waits 5 seconds. An interrupt here sets retry to 0,
                    // so the loop below never runs.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    retry.set(0);
                }

                CCLogUtil.e(TAG, "retrySetCallbackObserver IConnCoworkObserver.");
                // Each pass runs one registration attempt on this thread and waits 5 seconds before
                // the next, up to 5 attempts. A successful attempt sets retry to 0 and ends the
                // loop. If a sleep is interrupted, retry is set to 0 and nothing more is attempted,
                // which also reopens the guard.
                final boolean[] registered = {false};
                // Trace with every attempt failing: retry is 5, attempt 1 leaves 4 and sleeps, and
                // so on until attempt 5 leaves 0 and breaks. That gives five attempts, made about
                // 5, 10, 15, 20 and 25 seconds after the thread starts.
                while (retry.get() > 0) {
                    new ConnectCenterTask<String>(mContext) {
                        @Override
                        public void callConnectCenterMethod(IClient client, String param) throws RemoteException {
                            client.getConnectCenterSession().registerSwitchListener(mCoworkObserver);
                            obtainBindDied(client.asBinder());
                            // Set only after registerSwitchListener and the death link have both
                            // returned. An exception before this point leaves the flag false.
                            registered[0] = true;
                            retry.set(0);
                        }

                        @Override
                        public void callError() throws RemoteException {
                            CCLogUtil.e(TAG, "callError: IConnCoworkObserver ");
                        }
                    }.run();
                    if (registered[0]) {
                        break;
                    }
                    // decrementAndGet returns the count left after this attempt, and the loop
                    // stops once it reaches 0.
                    int left = retry.decrementAndGet();
                    CCLogUtil.e(TAG, "callError: IConnCoworkObserver  retry : " + left);
                    if (left <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        retry.set(0);
                        break;
                    }
                }
            }
        });
        // Sets 5 again after compareAndSet has already stored 5, just before the thread starts, so
        // the loop begins with five attempts left.
        retry.set(5);
        retryThread.start();
    }
    @Override
    public void setSwitch(final String deviceId, final String serviceId, final boolean state,
                          final CallbackResult callback) throws RemoteException{

        // The callback goes only to setSwitchWithCallback. If the session cannot be reached,
        // callError just logs and the callback is never invoked.
        mExecutorService.submit(new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String device) throws RemoteException {
                client.getConnectCenterSession().setSwitchWithCallback(deviceId, serviceId, state, callback);
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: setSwitch");

            }
        });
    }

    @Override
    public String onGetPropertyInfo(final String deviceId)throws RemoteException{
        final String[] propertyInfo = new String[1];
        new ConnectCenterTask<String>(mContext){
            @Override
            public void callConnectCenterMethod(IClient client, String device) throws RemoteException{
                // Returns the session's getDeviceState string, or null when the call could not be
                // made.
                propertyInfo[0] = client.getConnectCenterSession().getDeviceState(deviceId);
            }

            @Override
            public void callError() throws RemoteException{
                CCLogUtil.e(TAG, "callError: onGetPropertyInfo");
            }
        }.run();
        return propertyInfo[0];
    }

    @Override
    public boolean hasCallbackObserver(String packageName) throws RemoteException{
        // Defaults to false, so a failed lookup reads as no callback registered for packageName.
        final boolean[] hasCallback = new boolean[1];
        new ConnectCenterTask<String> (mContext, packageName){
            @Override
            public void callConnectCenterMethod(IClient client, String packageName) throws RemoteException{
                hasCallback[0] =  client.getConnectCenterSession().hasCallback(packageName);
            }

            @Override
            public void callError() throws RemoteException{
                CCLogUtil.e(TAG, "callError: onGetPropertyInfo");
            }
        }.run();
        return hasCallback[0];

    }

    @Override
    public void bundleTransmit(final String actionKey,final Bundle parameters,
                               final BundleMessageCallback callback) throws RemoteException{
        // As with setSwitch, a failure is only logged, and callback hears only from postRequest.
        mExecutorService.submit(new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String params) throws RemoteException {
                CCLogUtil.d(TAG,"bundleTransmit callConnectCenterMethod "+ actionKey);
                client.getConnectCenterSession().postRequest(actionKey, parameters,callback);
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: bundleTransmit ");
            }
        });
    }

    @Override
    public ConnectCenterVersion getCCenterVersions(final String deviceId, final String otherPackageName)throws RemoteException{
        // The caller gets null when the version query could not be made or the session answered
        // null.
        final ConnectCenterVersion[] ccversion =  new ConnectCenterVersion[1];
        new ConnectCenterTask<String> (mContext){
            @Override
            public void callConnectCenterMethod(IClient client, String s) throws RemoteException{
                ccversion[0] = client.getConnectCenterSession().getVersion(deviceId, otherPackageName);
            }

            @Override
            public void callError() throws RemoteException{
                CCLogUtil.e(TAG, "callError: getCCerterVersions.");
            }
        }.run();
        return ccversion[0];
    }

    @Override
    public IBinder asBinder() {
        // This object provides no binder of its own; callers of asBinder get null.
        return null;
    }

}
