package com.vivo.connectcenter.common.bean;

/**
 * 列表数据项
 */
public interface IData {
}
