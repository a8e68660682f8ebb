/*
 * Carries one published message as an action name, a sender tag, an arbitrary payload and an
 * optional id, so receivers that share one subscription tag can tell messages apart. Receivers
 * filter with isMatch on action name and sender, and the string constants are ready-made action
 * names for infrared device pages.
 */
package com.vivo.vhome.component.rx.event;

import android.text.TextUtils;

/**
 * 事件类，用于区分多个tag相同的订阅/发布
 */
public class ActionEvent {
    /**
     * Action name constants: pass one as actionName when building an event, and the same one to
     * isMatch when filtering.
     */
    public static final String ACTION_ROUTE_TO_IR_CONTROL_PAGE = "route_to_ir_control_page";
    public static final String ACTION_NO_IR_DEVICE = "no_ir_device";
    public static final String ACTION_ADD_IR_DEVICE = "add_ir_device";
    public static final String ACTION_DEL_IR_DEVICE = "del_ir_device";
    public static final String ACTION_RENAME_IR_DEVICE = "rename_ir_device";
    public static final String ACTION_EXIT_IR_EDIT_MODE = "exit_ir_edit_mode";
    public static final String ACTION_NOTIFY_REPORT_IR_PAGE_EXPOSURE = "notify_report_ir_page_exposure";
    //请求动作 ，e.g.：xxxPage_show
    private String actionName;
    // 订阅/发布者来源, e.g. xxxPage
    private String from;
    // 传输的数据
    private Object data;
    /**
     * Set only by the four-argument constructor or setId, otherwise null; it plays no part in
     * isMatch.
     */
    private String id;

    /**
     * Compares both fields with TextUtils.equals, so null equals null. An event built with
     * ("add_ir_device", null, d) matches isMatch("add_ir_device", null) but not
     * isMatch("add_ir_device", "page"). Data and id are ignored.
     */
    public boolean isMatch(String actionName, String from) {
        return TextUtils.equals(actionName, this.actionName) && TextUtils.equals(from, this.from);
    }

    public ActionEvent(String actionName, String from, Object data) {
        this.actionName = actionName;
        this.from = from;
        this.data = data;
    }

    public ActionEvent(String actionName, String from, Object data, String id) {
        this.actionName = actionName;
        this.from = from;
        this.data = data;
        this.id = id;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ActionEvent{" +
                "actionName='" + actionName + '\'' +
                ", from='" + from + '\'' +
                ", data=" + data +
                ", id='" + id + '\'' +
                '}';
    }
}
