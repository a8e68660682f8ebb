/*
 * Looks up the provider registered under BanNetworkProvider.NAME on each request. If that provider
 * exists and asks for a ban, its substitute response is returned and the chain never proceeds;
 * otherwise the request passes through unchanged.
 */
package org.brivirel.vcard.common.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.brivirel.vcard.runtime.CardProviderManager;

public class BanNetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        BanNetworkProvider provider = CardProviderManager.getDefault().getProvider(BanNetworkProvider.NAME);
        if (provider != null && provider.shouldBanNetwork()) {
            return provider.getBanNetworkResponse(chain.request());
        }
        return chain.proceed(chain.request());
    }

}
