/*
 * Pairs a reply code with a single CommandJsonBean.CommandItem. Both are plain get/set fields with
 * no checks.
 */
package com.vivo.agentsdk.web.json;

public class PlazaDetailJsonBean {

    private int code;
    private CommandJsonBean.CommandItem data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CommandJsonBean.CommandItem getData() {
        return data;
    }

    public void setData(CommandJsonBean.CommandItem data) {
        this.data = data;
    }
}
