/*
 * Base class for requests sent to the account command service. start() records this process's
 * package-and-process tag and hands the command to CommandServiceManager. That manager registers
 * the command with CommandManager and calls operation() once bound, which stamps an ID and type
 * into the bundle, lets subclasses add parameters and sends it. The reply arrives through
 * callBack().
 */
package com.evmerel.account.oauth.base.command;

import android.os.Bundle;

import com.evmerel.account.oauth.b.CommandProcess;
import com.evmerel.account.oauth.b.OauthLib;
import com.vivo.f.AccountSdkLog;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Description:指令抽象类
 */

public abstract class AbsCommand {

    protected final String TAG = getClass().getSimpleName();
    private static final String TAG_COMMAND = "_command_";
    /**
     * Shared by every command in the process, so IDs do not repeat while it runs, and
     * getAndIncrement keeps that true across threads.
     */
    private static AtomicLong sIndex = new AtomicLong(1);
    protected String mCommandType, mCommandID, mCommandProcess;
    protected Bundle mCommandBundle;

    public AbsCommand() {
        // getCommandType() runs here, before any subclass constructor body, so it must not rely on
        // subclass fields; a literal return, as in IsAccountLoginCommand, works.
        mCommandType = getCommandType();
    }

    public String getCommandProcess() {
        return mCommandProcess;
    }

    public String getCommandID() {
        return mCommandID;
    }

    public void setCommandID(String commandID) {
        mCommandID = commandID;
    }

    public void setCommandType(String commandType) {
        mCommandType = commandType;
    }

    public Bundle getCommandBundle() {
        return mCommandBundle;
    }

    public void setCommandBundle(Bundle commandBundle) {
        mCommandBundle = commandBundle;
    }

    /**
     * 获取指令类型
     */
    public abstract String getCommandType();

    /**
     * 指令回调
     *
     * @param commandID     指令ID
     * @param commandBundle 指令结果
     */
    public abstract void callBack(String commandID, Bundle commandBundle);

    /**
     * 任务取消
     */
    public void cancel() {
        AccountSdkLog.logDebug(TAG, "Command cancel CommandID : " + mCommandID + ", CommandType : " + mCommandType);
        // Only drops the command from CommandManager so a later reply skips it; nothing is sent to
        // the service.
        CommandManager.getInstance().removeCommand(this);
    }

    /**
     * 绑定服务
     */
    public void start() {
        AccountSdkLog.logDebug(TAG, "Command start");
        // Must run before operation(), since the ID and the target given to doCommand() are both
        // built from this tag.
        mCommandProcess = CommandProcess.getPackageAndProcess(OauthLib.getContext());
        CommandServiceManager.getInstance().bindCommandService(this);
    }

    /**
     * 指令启动的统一方法方法
     */
    public void operation() {
        AccountSdkLog.logDebug(TAG, "Command operation");
        createCommand();
        doCommand();
    }

    /**
     * 创建command的ID
     */
    private void createCommand() {
        AccountSdkLog.logDebug(TAG, "Command createCommand");
        // For example, with the counter at 1 the ID is the process tag followed by _command_1, and
        // the counter moves to 2.
        mCommandID = mCommandProcess + TAG_COMMAND + sIndex.getAndIncrement();
        if (mCommandBundle == null) {
            mCommandBundle = new Bundle();
        }
        // These keys are written before appendParams(), so a subclass writing the same keys
        // overrides them, and CommandManager matches replies on them.
        mCommandBundle.putString("commandID", mCommandID);
        mCommandBundle.putString("commandType", mCommandType);
        AccountSdkLog.logDebug(TAG, "createCommand commandID :" + mCommandID + ", commandType :" + mCommandType);
        //传参
        appendParams(mCommandBundle);
    }

    /**
     * 发送指令
     */
    public void doCommand() {
        CommandServiceManager.getInstance().doCommand(mCommandProcess, mCommandBundle);
    }

    /**
     * 添加info的参数，子command可以复写
     */
    public void appendParams(Bundle bundle) {

    }

}
