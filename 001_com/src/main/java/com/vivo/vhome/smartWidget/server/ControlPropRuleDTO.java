package com.vivo.vhome.smartWidget.server;

import com.alibaba.fastjson.JSONObject;

/**
 * 设备模型的一条控制规则：条件与动作
 */
public class ControlPropRuleDTO {
    private int ruleType;
    private JSONObject condition;
    private JSONObject action;

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public JSONObject getCondition() {
        return condition;
    }

    public void setCondition(JSONObject condition) {
        this.condition = condition;
    }

    public JSONObject getAction() {
        return action;
    }

    public void setAction(JSONObject action) {
        this.action = action;
    }
}
