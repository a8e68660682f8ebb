/*
 * Response model for one request: a reply text, an action type and UX type taken from
 * ResponseEvent, the nlg settings, payload and extras maps, and a screen-lock value. The class
 * exposes getters only and has no setters or constructor arguments. toString prints most fields
 * and expands the contents array element by element.
 */
package com.vivo.agent.actions.resp;

import java.util.Arrays;
import java.util.Map;

public class Response {


    /**
     * 响应语
     */
    private String res;
    /**
     * 结果类型  支持视图、端侧行为、拉起app等
     *
     * @see ResponseEvent.ActionType
     */
    private int actionType;

    /**
     * 页面的交互类型
     *
     * @see ResponseEvent.UxType
     */
    private int uxType;

    /**
     * 是否显示推荐语
     */
    private boolean showRecCmd;

    /**
     * 响应语内容
     */
    private String[] contents;

    /**
     * 拉起指定app
     */
    private String appName;

    /**
     * 响应行为对应的意图
     */
    private String intent;

    /**
     * nlg类型
     */
    private int nlgType;
    private String nlg;
    private boolean broadcastNlg;
    private boolean localNlg;


    /**
     * 响应返回的数据
     */
    private Map<String, String> payload;

    private Map<String, Object> extras;

    private String screenLock;

    public String getRes() {
        return res;
    }

    public int getActionType() {
        return actionType;
    }

    public int getUxType() {
        return uxType;
    }

    public boolean isShowRecCmd() {
        return showRecCmd;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this
     * response.
     */
    public String[] getContents() {
        return contents;
    }

    public String getAppName() {
        return appName;
    }

    public String getIntent() {
        return intent;
    }

    public int getNlgType() {
        return nlgType;
    }

    public String getNlg() {
        return nlg;
    }

    public boolean isBroadcastNlg() {
        return broadcastNlg;
    }

    public boolean isLocalNlg() {
        return localNlg;
    }

    /**
     * Returns the stored map itself, not a copy, and it is null when no payload was set.
     */
    public Map<String, String> getPayload() {
        return payload;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getScreenLock() {
        return screenLock;
    }

    @Override
    public String toString() {
        // Arrays.toString renders contents as, for example, [a, b], and prints null for a null
        // array. showRecCmd and screenLock are not part of this text.
        return "Response{" +
                "res='" + res + '\'' +
                ", uxType=" + uxType +
                ", actionType=" + actionType +
                ", contents=" + Arrays.toString(contents) +
                ", appName='" + appName + '\'' +
                ", intent='" + intent + '\'' +
                ", nlgType=" + nlgType +
                ", nlg='" + nlg + '\'' +
                ", broadcastNlg=" + broadcastNlg +
                ", localNlg=" + localNlg +
                ", payload=" + payload +
                ", extras=" + extras +
                '}';
    }
}
