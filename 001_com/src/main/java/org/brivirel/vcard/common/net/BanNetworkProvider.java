/*
 * Provider, looked up by NAME, that decides whether requests are blocked and builds the response
 * used instead.
 */
package org.brivirel.vcard.common.net;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 禁止网络请求接口
 */
public interface BanNetworkProvider {
    String NAME = "banNetwork";

    boolean shouldBanNetwork();

    Response getBanNetworkResponse(Request request);
}
