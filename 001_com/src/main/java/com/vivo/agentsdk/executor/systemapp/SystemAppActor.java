/*
 * Routes JSON commands to a remote AI service exported by the package each command names, binding
 * to that package on demand. handleCommand parses the command, and isServicedBind checks two
 * things: the connected service belongs to the same package, and its version is not newer than the
 * local SDK's. Only then is the command sent. Otherwise the call unbinds from any other package,
 * starts a bind to the new one and returns false, so the command given in that call is not sent;
 * the local callback's onServiceConnected reports when the bind completes. Results come back
 * through the registered IAiCallback, and each caught RemoteException clears mAiService and
 * isbind.
 */
package com.vivo.agentsdk.executor.systemapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.view.activities.EngineSettingsMainActivity;
import com.vivo.aivoice.IAiCallback;
import com.vivo.aivoice.IAiService;
import com.vivo.aivoice.sdk.SdkVersion;
import com.vivo.aivoice.sdk.bean.CommandBean;

import vivo.log.VivoLog;

public class SystemAppActor {

    private final String TAG = "SystemAppActor";
    private static SystemAppActor mInstance;
    private IAiService mAiService;
    /**
     * Turns true as soon as bindService accepts the request, while mAiService is set only in
     * onServiceConnected. Together they tell a pending bind apart from a live connection.
     */
    public static boolean isbind = false;
    private static String mCommand;
    /**
     * Package of the current or pending binding; isServicedBind compares each command's package
     * against it.
     */
    private static String mPackageBindName;
    private SystemAppCallback mLocalCallback;
    public interface SystemAppCallback{
        void onEvent(String event);
        void onServiceConnected();
    }
    public static SystemAppActor getInstance(){
        if(mInstance==null){
            synchronized (SystemAppActor.class){
                if(mInstance==null){
                    mInstance=new SystemAppActor();
                }
            }
        }
        return mInstance;
    }

    public void setSystemAppCallback(SystemAppCallback localCallback) {
        this.mLocalCallback = localCallback;
    }

    /**
     * 接口调用
     * @param command
     */
    public void handleCommand(String command, SystemAppCallback localCallback) {
        // Replaces any callback set earlier, including one from setSystemAppCallback, and stays in
        // place afterwards, so later service events and connection notices go to it.
        this.mLocalCallback = localCallback;
        mCommand = command;
        Gson gson=new Gson();
        final CommandBean bean = TextUtils.isEmpty(command) ? null : gson.fromJson(command,CommandBean.class);
        if(bean==null){
            VivoLog.debug(TAG,"handleCommand: command is null");
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        final String str = bean.getPackageName();
        VivoLog.info(TAG,"intent command json: "+command+" service bind package:"+mPackageBindName);
        // The package name, not the command text, is checked. When this returns false, a bind may
        // have been started and this command is dropped; a response is sent only on the
        // version-check and bind-failure paths.
        if (isServicedBind(str)) {
            VivoLog.info(TAG,"handleCommand : "+mPackageBindName);
            if(!TextUtils.isEmpty(command)){
                sendCommand(command);
            }else{
                VivoLog.debug(TAG,"handleCommand: command is null");
                EventDispatcher.getInstance().onRespone("failure");
            }
        }
    }


    /**
     * 判断是否绑定服务
     * @param command
     * @return
     */
    public boolean isServicedBind(String command){
        // The parameter holds a package name. Example: connected to package A, a command for A
        // enters this branch, while a command for B goes to the else branch and rebinds.
        if(mAiService!=null && !TextUtils.isEmpty(command) && command.equals(mPackageBindName)){
            //匹配
            try {
                int sysJarVersion=mAiService.getVersion();
                int clientJarVersion= SdkVersion.getVersion();
                VivoLog.info(TAG, "sysJarVersion: " + sysJarVersion + "; clientJarVersion: " + clientJarVersion);
                // A remote version equal to or older than the local one passes. For example,
                // remote 3 with local 3 returns true, while remote 4 with local 3 shows the update
                // prompt, opens the settings screen and responds "failure".
                if(sysJarVersion<=clientJarVersion){
                    return true;
                }else {
                    //弹气泡提示
                    EventDispatcher.getInstance().requestDisplay(AgentApplication.getAppContext().getString(R.string.agent_update_tips));
                    EventDispatcher.getInstance().notifyAgent(0);
                    //设置弹框
                    Intent intent = new Intent();
                    intent.setClass(AgentApplication.getAppContext(), EngineSettingsMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AgentApplication.getAppContext().startActivity(intent);

                    EventDispatcher.getInstance().onRespone("failure");
                }
            } catch (RemoteException e) {
                // Drops the dead connection. Clearing isbind lets bindCommandManagerService
                // actually bind again, and the package it rebinds to equals command because this
                // branch required a match.
                mAiService=null;
                isbind=false;
                bindCommandManagerService(AgentApplication.getAppContext(),mPackageBindName);
                mPackageBindName=command;
                e.printStackTrace();
            }
        }else{
            //未绑定或者不匹配
            if(mAiService!=null || (isbind && !TextUtils.equals(command, mPackageBindName))){
                unbindCommandManagerService(AgentApplication.getAppContext());
            }
            bindCommandManagerService(AgentApplication.getAppContext(),command);
            // Recorded even if the bind failed; the next call still lands in this branch because
            // mAiService is null, so it retries the bind.
            mPackageBindName=command;
        }
        // Reached on every path except the version match, including right after the update prompt.
        return false;
    }

    /**
     * Returns the remote status for the event, or null when not connected or the call fails. A
     * failure also clears the connection state but does not rebind.
     */
    public String getStatus(String event){
        String status=null;
        if(mAiService!=null){
            try {
                status=mAiService.getStatus(event);
                return status;
            } catch (RemoteException e) {
                mAiService=null;
                isbind=false;
                e.printStackTrace();
            }
        }else{
            VivoLog.debug(TAG,"getStatus: service not bind");
        }
        return null;
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VivoLog.info(TAG,"onServiceDisconnected : "+name);

            mAiService = null;
            isbind=false;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mAiService=IAiService.Stub.asInterface(service);
            isbind=true;

            //同步
            try {
                if(mAiService!=null){
                    VivoLog.info(TAG,"onServiceConnected: true");
                    // Registers before notifying the local callback, so results of a command sent
                    // from that notification are not missed.
                    mAiService.registerCallback(mCallback);//监听返回
                    if(mLocalCallback!=null){
                        mLocalCallback.onServiceConnected();
                    }
                }else{
                    // asInterface gives null for a null binder; the connection is then treated as
                    // not bound.
                    isbind=false;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                mAiService=null;
                isbind=false;
            }
        }
    };
    /**
     * 系统app回调结果
     */
    private IAiCallback mCallback=new IAiCallback.Stub() {

        @Override
        public void onEvent(String command) throws RemoteException {
            VivoLog.info(TAG,"onEvent : "+command);
            if(mLocalCallback!=null){
                mLocalCallback.onEvent(command);
            }else {
                if (command.equals("success")) {
                    EventDispatcher.getInstance().onRespone("success");
                    return ;
                } else if (command.equals("failure")) {
                    EventDispatcher.getInstance().onRespone("failure");
                    return ;
                } else {
                    Gson gson = new Gson();
                    gson.fromJson(command, CommandBean.class).getPackageName();
                    if (command.equals("userconfirmaction")) {
                        //用户确定
                    } else if (command.equals("userselectaction")) {
                        //用户选择
                    }
                }
            }
        }
    };

    /**
     * 绑定服务
     * @param context
     * @param command
     * @return
     */
    private boolean bindCommandManagerService(Context context,String command){
        VivoLog.info(TAG,"bindCommandManagerService: "+String.valueOf(isbind)+" packagename: "+command);
        if(!isbind){
            Intent intent = new Intent();
            intent.setAction("com.vivo.aivoice.sdk.AI_SERVICE");
            intent.setPackage(command);
            // Holds bindService's result; a refused bind reports "failconnect". When isbind is
            // already true nothing is requested and true is returned, even if the pending bind
            // targets another package, which is why isServicedBind unbinds first.
            isbind=context.bindService(intent, mConnection,
                    context.BIND_AUTO_CREATE);
            if(!isbind)
                EventDispatcher.getInstance().onRespone("failconnect");
        }
        return isbind;
    }
    /**
     * 解绑
     * @param context
     */
    public void unbindCommandManagerService(Context context){
        // Guarded by isbind because unbindService throws IllegalArgumentException for a connection
        // that is not registered.
        if(isbind){
            context.unbindService(mConnection);
            mAiService=null;
            isbind=false;
        }
    }

    /**
     * 调用
     * @param isCommand
     */
    public void  sendCommand(String isCommand){
        // Without a connection the command is not queued; the dispatcher gets "failconnect"
        // instead.
        if(mAiService!=null){
            try {
                VivoLog.debug(TAG,"sendCommand: send:"+isCommand);
                if(!TextUtils.isEmpty(isCommand)){
                    mAiService.sendCommand(isCommand);
                }else{
                    VivoLog.debug(TAG,"sendCommand: command is null");
                }
            } catch (RemoteException e) {
                mAiService=null;
                isbind=false;
                e.printStackTrace();
            }
        }else {
            EventDispatcher.getInstance().onRespone("failconnect");
        }
        mCommand=null;
    }
}
