/*
 * Holds one package's components: lists of activity, receiver, service and provider beans, plus
 * its ApplicationInfo and package name. Receivers use ActivityBean and keep their ActivityInfo in
 * activityInfo. The lists are stored by reference, not copied.
 */
package com.vivo.iot.sdk.compact;

import android.content.pm.ApplicationInfo;

import java.util.List;

public class ApplicationBean {

  List<ActivityBean> activityBeans;

  List<ActivityBean> receiverBeans;

  List<ServiceBean> serviceBeans;

  List<ProviderBean> providerBeans;

  ApplicationInfo applicationInfo;
  String pkgName;

  public ApplicationBean() {}


  /**
   * Leaves pkgName null; only setPkgName fills it.
   */
  public ApplicationBean(
      List<ActivityBean> alist, List<ActivityBean> rList, List<ServiceBean> sList,
      List<ProviderBean> pList, ApplicationInfo aInfo) {

    this.activityBeans = alist;
    this.receiverBeans = rList;
    this.serviceBeans = sList;
    this.providerBeans = pList;
    this.applicationInfo = aInfo;

  }


  public ApplicationInfo getApplicationInfo() {
    return applicationInfo;
  }

  public List<ProviderBean> getProviderBeans() {
    return providerBeans;
  }

  public void setProviderBeans(List<ProviderBean> providerBeans) {
    this.providerBeans = providerBeans;
  }

  /**
   * setApplicationInfo, setServiceBeans, setActivityBeans and setPkgName are package-private, so
   * only code in com.vivo.iot.sdk.compact can change those fields; the receiver and provider lists
   * have public setters.
   */
  void setApplicationInfo(ApplicationInfo applicationInfo) {
    this.applicationInfo = applicationInfo;
  }

  public List<ActivityBean> getReceiverBeans() {
    return receiverBeans;
  }

  public void setReceiverBeans(List<ActivityBean> receiverBeans) {
    this.receiverBeans = receiverBeans;
  }

  public List<ServiceBean> getServiceBeans() {
    return serviceBeans;
  }

  void setServiceBeans(List<ServiceBean> serviceBeans) {
    this.serviceBeans = serviceBeans;
  }

  public List<ActivityBean> getActivityBeans() {
    return activityBeans;
  }

  void setActivityBeans(List<ActivityBean> activityBeans) {
    this.activityBeans = activityBeans;
  }

  public String getPkgName() {
    return pkgName;
  }

  void setPkgName(String pkgName) {
    this.pkgName = pkgName;
  }
}
