/*
 * Immutable row of an icon id, a command, a summary and a flag; each field is set once in the
 * constructor and only read through getters afterwards.
 */
package com.vivo.agentsdk.model.carddata;

public class TeachingCommandData {
    // 图标
    private int imageID;
    //指令
    private String command;
    //概述
    private String summary;
    // 标志
    private boolean flag;

    public TeachingCommandData(int imageID, String command, String summary, boolean flag){
        this.imageID = imageID;
        this.command = command;
        this.summary = summary;
        this.flag = flag;
    }

    public int getImageID() {
        return imageID;
    }

    public String getCommand() {
        return command;
    }

    public String getSummary() {
        return summary;
    }

    public boolean getFlag() {
        return flag;
    }
}
