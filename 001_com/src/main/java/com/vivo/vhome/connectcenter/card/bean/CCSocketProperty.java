/*
 * Lists the power entries of a socket card, one MultiPowerBean per entry.
 */
package com.vivo.vhome.connectcenter.card.bean;

import com.vivo.vhome.connectcenter.card.bean.MultiPowerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 插座卡片专用属性
 */
public class CCSocketProperty {
    public List<MultiPowerBean> powerList;

    /**
     * The list is created empty here, so entries can be added and toString can print it without a
     * null check.
     */
    public CCSocketProperty() {
        powerList = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "CCSocketProperty{" +
                "powerList=" + powerList +
                '}';
    }
}
