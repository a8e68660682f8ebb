/*
 * Contract for storing app whitelist entries, both one at a time and as lists. Every operation
 * reports through a DataManager callback rather than a return value. The two list queries take a
 * package name and a desc flag, and removal is keyed by package name.
 */
package com.vivo.agentsdk.model;

import com.vivo.agentsdk.model.bean.AppWhiteListBean;

import java.util.List;

public interface IAppWhiteListBeanModel {

    void addAppWhiteListBean(final AppWhiteListBean item, final DataManager.AddedCallBack callBack);

    void getAppWhiteListBean(final DataManager.LoadedCallBack callBack);

    void updateAppWhiteListBean(final AppWhiteListBean item, final DataManager.UpdatedCallBack callBack);


    void getAppWhiteListBeanListOrdered(final String pkgname, boolean desc, final DataManager.LoadedCallBack callBack);

    void getAppWhiteListBeanList(final String pkgname, boolean desc, final DataManager.LoadedCallBack callBack);

    void addAppWhiteListBeanList(final List<AppWhiteListBean> items, final DataManager.AddedCallBack callBack);

    void updateAppWhiteListBeanList(final List<AppWhiteListBean> items, final DataManager.UpdatedCallBack callBack);


    void removeAppWhiteListBean(final String pkgname, final DataManager.DeletedCallBack callBack);
}
