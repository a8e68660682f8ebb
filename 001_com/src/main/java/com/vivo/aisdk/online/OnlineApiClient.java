/*
 * Implements the online calls as asynchronous requests to one service base URL. Each method first
 * checks network availability and, with none, reports error 302 to the wrapper and returns without
 * queuing anything. Otherwise it builds a query string of the default device parameters, an
 * optional value from the wrapper's first argument, and the wrapper's tag as requestId. It joins
 * that to a per-call path and enqueues it under an interceptor label. A ResponseDispatcher pairs
 * the wrapper with a ResponseParser whose integer mode is fixed per call. No state is kept between
 * calls.
 */
package com.vivo.aisdk.online;

import com.vivo.aisdk.base.request.CallbackWrapper;
import com.vivo.aisdk.http.builder.FormRequestBuilder;
import com.vivo.aisdk.http.convert.ResponseDispatcher;
import com.vivo.aisdk.response2.ResponseParser;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.DeviceParamsUtils;
import com.vivo.aisdk.support.SdkUtils;

public final class OnlineApiClient implements OnlineApi {

    @Override public final void recognizeMedicine(CallbackWrapper wrapper) {
        AiLogger.info("online recMedicine start");
        // The check runs before any argument is read, so an offline call neither reads the
        // wrapper's arguments nor queues a request.
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.info("network unavailable!, do not upload img");
            wrapper.onError(302);
            return;
        }

        // Appended as is; if getArg returns null, StringBuilder writes the text null into the URL.
        String medicineCode = wrapper.getArg(0, String.class);

        StringBuilder builder = new StringBuilder();
        // The '?' goes in before the default parameters so they open the query string, and every
        // later pair is joined with '&'.
        builder.append("?");
        DeviceParamsUtils.appendDefaultParams(builder);
        builder.append("&medicineCode=").append(medicineCode)
                .append("&requestId=").append(wrapper.getTag());
        // For example, with base B and tag T the URL becomes
        // B/scanner/medicine?<defaults>&medicineCode=X&requestId=T.
        String url = SdkUtils.getIrServiceUrl(218) + "/scanner/medicine" + builder.toString();

        new FormRequestBuilder().setUrl(url)
                .setInterceptor("medicine")
                .enqueueTyped(new ResponseDispatcher(new ResponseParser(3), wrapper));
    }

    @Override public final void getBanner(CallbackWrapper wrapper) {
        AiLogger.info("online recMedicine start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.info("network unavailable!, do not upload img");
            wrapper.onError(302);
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("?");
        DeviceParamsUtils.appendDefaultParams(builder);
        // Banner reads no argument from the wrapper; the tag is the only value added after the
        // defaults.
        builder.append("&requestId=").append(wrapper.getTag());
        String url = SdkUtils.getIrServiceUrl(218) + "/scanner/banner" + builder.toString();

        new FormRequestBuilder().setUrl(url)
                .setInterceptor("banner")
                .enqueueTyped(new ResponseDispatcher(new ResponseParser(3), wrapper));
    }

    @Override public final void getJdUrl(CallbackWrapper wrapper) {
        AiLogger.info("online recMedicine start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.info("network unavailable!, do not upload img");
            wrapper.onError(302);
            return;
        }

        String skuIds = wrapper.getArg(0, String.class);

        StringBuilder builder = new StringBuilder();
        builder.append("?");
        DeviceParamsUtils.appendDefaultParams(builder);
        // The skuIds value goes in as one parameter, so joining several IDs is up to the caller.
        builder.append("&skuids=").append(skuIds).append("&requestId=").append(wrapper.getTag());
        String url = SdkUtils.getIrServiceUrl(218) + "/transUrls" + builder.toString();

        new FormRequestBuilder().setUrl(url)
                .setInterceptor("getJDUrl")
                .enqueueTyped(new ResponseDispatcher(new ResponseParser(1), wrapper));
    }

    @Override public final void getAdRes(CallbackWrapper wrapper) {
        AiLogger.info("online recMedicine start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.info("network unavailable!, do not upload img");
            wrapper.onError(302);
            return;
        }

        String fileId = wrapper.getArg(0, String.class);

        StringBuilder builder = new StringBuilder();
        builder.append("?");
        DeviceParamsUtils.appendDefaultParams(builder);
        builder.append("&fileId=")
                .append(fileId)
                .append("&requestId=")
                .append(wrapper.getTag());
        String url = SdkUtils.getIrServiceUrl(218) + "/picAnalysis/file" + builder.toString();

        new FormRequestBuilder().setUrl(url)
                .setInterceptor("getAdRes")
                .enqueueTyped(new ResponseDispatcher(new ResponseParser(2), wrapper));
    }

    @Override public final void getRes(CallbackWrapper wrapper) {
        AiLogger.info("online recMedicine start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.info("network unavailable!, do not upload img");
            wrapper.onError(302);
            return;
        }

        String resId = wrapper.getArg(0, String.class);

        StringBuilder builder = new StringBuilder();
        builder.append("?");
        DeviceParamsUtils.appendDefaultParams(builder);
        builder.append("&resId=")
                .append(resId)
                .append("&requestId=")
                .append(wrapper.getTag());
        // Same pattern as getAdRes, but the argument is sent as resId to /getRes.
        String url = SdkUtils.getIrServiceUrl(218) + "/getRes" + builder.toString();

        new FormRequestBuilder().setUrl(url)
                .setInterceptor("getRes")
                .enqueueTyped(new ResponseDispatcher(new ResponseParser(1), wrapper));
    }
}
