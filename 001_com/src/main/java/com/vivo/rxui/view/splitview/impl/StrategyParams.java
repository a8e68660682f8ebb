/*
 * Holds split-pane settings (visibility, fixed or ratio width, ratio sizes and an optional
 * strategy class name) set through chained setters that return this, and turns them into a
 * SplitAttributes object. createStrategy instantiates the named class by reflection and binds
 * these params to it, or falls back to a SplitStrategy built from the same params.
 */
package com.vivo.rxui.view.splitview.impl;

import android.text.TextUtils;

import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.view.splitview.api.SplitAttributes;

public class StrategyParams {

    public boolean visible = false;
    public boolean fixedWidth = false;//指定宽固定,非ratio
    public String strategyClassName = "";
    /**
     * The default of 1 equals the whole parent dimension.
     */
    public float ratioWidth = 1f;//以父宽高为1，float类型
    public float ratioHeight = 1f;//以父宽高为1，float类型

    public StrategyParams(){

    }

    public StrategyParams setRatioWidth(float ratioWidth) {
        this.ratioWidth = ratioWidth;
        return this;
    }

    public StrategyParams setStrategyClassName(String strategyClassName) {
        this.strategyClassName = strategyClassName;
        return this;
    }

    public StrategyParams setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public StrategyParams setRatioHeight(float ratioHeight) {
        this.ratioHeight = ratioHeight;
        return this;
    }

    public StrategyParams setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
        return this;
    }

    public boolean isFixedWidth() {
        return fixedWidth;
    }

    public float getRatioWidth() {
        return ratioWidth;
    }

    public float getRatioHeight() {
        return ratioHeight;
    }

    /**
     * 根据默认的参数创建策略对象，也可以根据子类重写
     */
    public SplitAttributes createStrategy() {
        SplitAttributes attributes = null;
        // An empty or null name skips reflection and goes straight to the default strategy.
        if(!TextUtils.isEmpty(strategyClassName)) {
            try {
                // Needs a public no-argument constructor; a missing class, a failed construction
                // or any other Throwable is logged and swallowed. A class that loads but is not a
                // SplitAttributes is dropped as well.
                Object obj = Class.forName(strategyClassName).newInstance();
                LogUtils2.logCtrlDebug("StrategyParams", "build ISplitStrategy :" + obj);
                if (obj instanceof SplitAttributes){
                    attributes = (SplitAttributes) obj;
                    attributes.bindHost(this);
                }
            } catch (Throwable t) {
                LogUtils2.logError("StrategyParams", "build t : " + t);
            }finally {
                // The finally block supplies the default SplitStrategy whenever reflection gave
                // nothing usable, whether through an exception or a wrong type.
                if(attributes == null){
                    attributes = new SplitStrategy().initByStrategyParams(this);
                }
            }
        }else {
            attributes = new SplitStrategy().initByStrategyParams(this);
        }
        return attributes;
    }

}
