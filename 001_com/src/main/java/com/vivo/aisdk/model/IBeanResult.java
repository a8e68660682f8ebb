package com.vivo.aisdk.model;

/**
 * <p>
 * 描述：几类数据集合接口父类，用于统一数据集合定义
 * <p>
 *
 */

public interface IBeanResult {
    /**
     * 返回json格式的字符创
     *
     * @return JSON格式的数据
     */
    public String toJsonString();
}
