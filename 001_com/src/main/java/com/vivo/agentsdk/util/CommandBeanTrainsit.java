/*
 * Keeps one shared instance holding two CommandBean objects, the name of the screen that started
 * teaching and a plaza action status. Callers get the instance through getInstance, then set a
 * value in one place and read it in another; nothing here checks or clears what is stored.
 */
package com.vivo.agentsdk.util;

import android.content.Context;

import com.vivo.agentsdk.model.bean.CommandBean;

public class CommandBeanTrainsit {
    private static CommandBeanTrainsit mInstance;
    private Context mContext ;

    public static final String JOVIACTIVITY = "JoviHomeViewpagerActivity";
    public static final String FULLACTIVITY = "VoiceRecognizeInteractionActivity";
    public static final String FULLSQUARACTIVITY = "VoiceRecognizeInteractionActivity_squar";

    /**
     * Defaults to JOVIACTIVITY; the setter accepts any string, not only the three name constants.
     */
    private String teachacivityfrom = JOVIACTIVITY;
    /**
     * Starts at PLAZAACTIONSTART; the setter accepts any int, not just 0 to 2.
     */
    private int plazaactionstatus = PLAZAACTIONSTART;

    public static final int PLAZAACTIONSTART = 0;
    public static final int PLAZAACTIONSUCCESS = 1;
    public static final int PLAZAACTIONFAILURE = 2;

    private CommandBeanTrainsit(Context context) {
        mContext = context;
    }

    /**
     * Double-checked creation keeps only the context from the first call; context arguments on
     * later calls are ignored.
     */
    public static CommandBeanTrainsit getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CommandBeanTrainsit.class) {
                if (mInstance == null) {
                    mInstance = new CommandBeanTrainsit(context);
                }
            }
        }
        return mInstance;
    }

    private CommandBean teachbean;

    public void setTeachBean(CommandBean bean) {
        teachbean = bean;
    }

    public CommandBean getTeachBean() {
        return teachbean;
    }

    private CommandBean suqarebean;

    public void setSquareBean(CommandBean bean) {
        suqarebean = bean;
    }

    public CommandBean getSquareBean() {
        return suqarebean;
    }

    public void setTeachActivityFrom(String name) {
        teachacivityfrom = name;
    }

    public String getTeachActivityFrom() {
        return teachacivityfrom;
    }

    public void setPlazaActionStatus(int status) {
        plazaactionstatus = status;
    }

    public int getPlazaActionStatus() {
        return plazaactionstatus;
    }

}
