/*
 * Holds the common data of one function entry: id, display name and its resource id, a report
 * name, an action type with its data, and a prefix name used for display. The action type is one
 * of four string constants, tested by null-safe string comparison. Equality and hashing use only
 * the id and the runtime class. compareAndSet merges a newer copy into this object and reports
 * whether it changed anything.
 */
package com.vivo.connectcenter.common.bean;

import android.text.TextUtils;

import com.vivo.connectcenter.bean.ActionTypeStr;
import com.vivo.connectcenter.common.utils.VLog;

import java.util.Objects;

/**
 * 功能项，通用功能项数据
 */
public class BaseFunction implements IData {
    /**
     * Action type strings. The default constructor starts with ACTION_TYPE_NONE, and isLinkAction,
     * isInvokeAction and isOptionAction test for the other three.
     */
    public static final String ACTION_TYPE_NONE = "none";

    public static final String ACTION_TYPE_LINK = "link";

    public static final String ACTION_TYPE_INVOKE = "invoke";

    public static final String ACTION_TYPE_OPTION = "option";

    private static final String TAG = "BaseFunction";
    /**
     * 被动属性的name是天气.XXX，所以id就不是唯一的，所以还得区分其类型、父节点
     */
    private String id;

    /**
     * 功能描述，如创建经典状态下是类似GATT_SERVER、MATTER等
     */
    private String name;

    /**
     * 功能Name的资源名，如："service_name_key_credit_account" 积分账户  此处就是积分账户的资源名的字符串 在转换时就用到了
     * 背景：因为被动属性传过来的都是KEY 如何动态的显示？ 内置了KEY的资源名，通过名字动态的获取
     * 仅在数据转换时用到
     */
    private int nameResId;

    /**
     * 上报数据埋点用名字
     */
    private String reportDataNameZH;

    /**
     * @see ActionTypeStr 的常量
     */
    @ActionTypeStr
    private String actionType;

    /**
     * 动作Data属性
     * 这个字段有转义字符，需要处理Java的字符串中存储的就是json对象
     */
    private String actionData;

    /**
     * 名称前缀，用于最终显示，比如：天气.湿度
     * 现在主要用于详情离线设备的使用状态
     */
    private String curName;

    public BaseFunction() {
        actionType = ACTION_TYPE_NONE;
    }

    /**
     * Takes actionType exactly as given instead of defaulting it to ACTION_TYPE_NONE, so it may
     * end up null.
     */
    public BaseFunction(String id, String name, String actionType, String actionData) {
        this.id = id;
        this.name = name;
        this.actionType = actionType;
        this.actionData = actionData;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public String getReportDataNameZH() {
        return reportDataNameZH;
    }

    public void setReportDataNameZH(String reportDataNameZH) {
        this.reportDataNameZH = reportDataNameZH;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    @ActionTypeStr
    public String getActionType() {
        return actionType;
    }

    public void setActionType(@ActionTypeStr String actionType) {
        this.actionType = actionType;
    }

    /**
     * TextUtils.equals handles null, so a null actionType makes all three of these checks return
     * false instead of throwing.
     */
    public boolean isLinkAction() {
        return TextUtils.equals(actionType, ACTION_TYPE_LINK);
    }

    public boolean isInvokeAction() {
        return TextUtils.equals(actionType, ACTION_TYPE_INVOKE);
    }

    public boolean isOptionAction() {
        return TextUtils.equals(actionType, ACTION_TYPE_OPTION);
    }

    public String getCurName() {
        return curName;
    }

    public void setCurName(String curName) {
        this.curName = curName;
    }

    /**
     * Matches on id and exact runtime class only, so name, action data, action type and curName
     * never affect equality. A subclass instance never equals a plain BaseFunction.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseFunction that = (BaseFunction) o;
        return Objects.equals(id, that.id);
    }

    /**
     * Uses only id, matching equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Copies name, actionData, actionType and curName from the argument wherever they differ and
     * returns true if any did. id, nameResId and reportDataNameZH are left untouched. A null
     * argument returns false.
     */
    public boolean compareAndSet(BaseFunction baseFunction) {
        if (baseFunction == null) {
            return false;
        }
        boolean isChange = false;
        if (!TextUtils.equals(name, baseFunction.name)) {
            name = baseFunction.name;
            isChange = true;
            VLog.v(TAG, "name changed to " + name);
        }
        if (!TextUtils.equals(actionData, baseFunction.actionData)) {
            actionData = baseFunction.actionData;
            isChange = true;
            VLog.v(TAG, "actionData changed to " + actionData);
        }
        if (!TextUtils.equals(actionType, baseFunction.actionType)) {
            actionType = baseFunction.actionType;
            isChange = true;
            VLog.v(TAG, "actionType changed to " + actionType);
        }
        if (!TextUtils.equals(curName, baseFunction.curName)) {
            curName = baseFunction.curName;
            isChange = true;
            VLog.v(TAG, "curName changed to " + curName);
        }
        return isChange;
    }

    @Override
    public String toString() {
        return "BaseFunction{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nameResId=" + nameResId +
                ", reportDataNameZH='" + reportDataNameZH + '\'' +
                ", actionData='" + actionData + '\'' +
                ", actionType='" + actionType + '\'' +
                ", curName='" + curName + '\'' +
                '}';
    }
}
