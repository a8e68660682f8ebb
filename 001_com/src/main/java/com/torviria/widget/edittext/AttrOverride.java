/*
 * Holds an integer setting that comes from an explicit value or a style default, -1 meaning unset.
 * setValue stores the value and marks it applied; getValue returns it while applied, else
 * defaultValue; clearApplied drops the flag so objects fall back to their default.
 */
package com.torviria.widget.edittext;

import android.content.Context;

/**
 * xml属性与样式默认值的统一解析封装
 **/
public class AttrOverride {
    public int value = -1;
    public int defaultValue = -1;
    public boolean applied;
    public Context context;

    public AttrOverride(Context context){
        this.context = context;
    }

    public boolean isApplied() {
        return this.applied;
    }

    public boolean isDefaultSet() {
        //如果没有被设属性，并且样式给了默认值
        return !isApplied() && defaultValue != -1;
    }

    public static void clearApplied(AttrOverride... objs){
        if(objs == null || objs.length == 0)  return;
        for (AttrOverride obj : objs) {
            obj.applied = false;
        }
    }

    /**
     * 有值,自定义
     */
    public void setValue(int value){
        this.value = value;
        applied = true;
    }

    public int getValue(){
        return applied ? value : defaultValue;
    }
}
