/*
 * Base for one-shot requests sent to a remote command service. start hands the command to the
 * service manager, which calls operation once the service is bound. operation stamps a fresh ID
 * and the type into the bundle, lets the subclass add parameters through appendParams, and sends
 * the bundle. The command manager later routes the reply to callBack by matching type and,
 * usually, ID.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.utils.BaseLib;
import com.vivo.log.LogUtil;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AbsCommand {
    private static final String TAG_COMMAND = "_command_";
    protected final String TAG = getClass().getSimpleName();
    /**
     * Shared by every command in the process, so each createCommand gets a distinct suffix; for
     * package "p", the first two calls give "p_command_1" and then "p_command_2".
     */
    private static AtomicLong sIndex = new AtomicLong(1);

    protected String mCommandID;
    protected String mCommandType;
    protected Bundle mCommandBundle;


    public AbsCommand(){
        // Calling the overridable getCommandType here works because both subclasses return a
        // constant and read none of their own fields, which are still unset at this point.
        mCommandType = getCommandType();
    }

    public String getCommandID() {
        return mCommandID;
    }

    public void setCommandID(String commandID) {
        this.mCommandID = commandID;
    }

    public void setCommandType(String commandType) {
        this.mCommandType = commandType;
    }

    public Bundle getCommandBundle() {
        return mCommandBundle;
    }

    public void setCommandBundle(Bundle mCommandBundle) {
        this.mCommandBundle = mCommandBundle;
    }

    public abstract void callBack(String commandID, Bundle bundle);

    public abstract String getCommandType();

    public void cancel() {
        LogUtil.log(TAG , "Command cancel CommandID : "+mCommandID + ", CommandType : "+mCommandType);
        CommandManager.getInstance().removeCommand(this);
    }

    public void start() {
        LogUtil.log(TAG , "Command start");
        CommandServiceManager.getInstance().bindCommandService(this);
    }

    public void operation() {
        LogUtil.log(TAG, "Command operation");
        createCommand();
        CommandServiceManager.getInstance().doCommand(BaseLib.getContext().getPackageName(), mCommandBundle);
    }

    private void createCommand() {
        LogUtil.log(TAG , "Command createCommand");
        // A new ID is made on every call, so the ID in use is the one from the latest send.
        mCommandID = BaseLib.getContext().getPackageName() + TAG_COMMAND + sIndex.getAndIncrement();
        if (null == mCommandBundle) {
            mCommandBundle = new Bundle();
        }
        mCommandBundle.putString(CommandConstants.COMMAND_ID, mCommandID);
        mCommandBundle.putString(CommandConstants.COMMAND_TYPE, mCommandType);

        LogUtil.log(TAG, "createCommand commandID :"+mCommandID+", commandType :"+mCommandType);
        // Runs after the ID and type are in the bundle, so a subclass adds its parameters next to
        // them.
        appendParams(mCommandBundle);
    }

    public void appendParams(Bundle commandBundle) {
    }
}
