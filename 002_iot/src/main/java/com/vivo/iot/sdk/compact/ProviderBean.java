/*
 * Pairs a ProviderInfo with an IntentFilter list in a mutable holder whose fields start null and
 * whose setters store the given objects as they are.
 */
package com.vivo.iot.sdk.compact;

import android.content.IntentFilter;
import android.content.pm.ProviderInfo;

import java.util.List;

public class ProviderBean {
  ProviderInfo providerInfo;
  List<IntentFilter> intentFilterList;

  public ProviderInfo getProviderInfo() {
    return providerInfo;
  }

  public void setProviderInfo(ProviderInfo providerInfo) {
    this.providerInfo = providerInfo;
  }

  public List<IntentFilter> getIntentFilterList() {
    return intentFilterList;
  }

  public void setIntentFilterList(
      List<IntentFilter> intentFilterList) {
    this.intentFilterList = intentFilterList;
  }

  public ProviderBean() {}
}
