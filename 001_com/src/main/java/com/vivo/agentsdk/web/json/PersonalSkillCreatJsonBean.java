package com.vivo.agentsdk.web.json;

/**
 * Answer of a taught command upload: the code, its message and the command as stored.
 */
public class PersonalSkillCreatJsonBean {

    private int code;
    private String msg;
    private CommandJsonBean.CommandItem data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CommandJsonBean.CommandItem getData() {
        return data;
    }
}
