/*
 * Runs a converter on a response and reports the outcome to a Callback2, so exceptions from
 * conversion are not rethrown. A successful result goes to onSuccess. Each failure is mapped to a
 * numeric code for onError: 500 for IOException or ServerErrorException, 300 for
 * IllegalUseException, and 400 for AISdkInnerException or any other exception.
 */
package com.vivo.aisdk.http.convert;

import com.vivo.aisdk.base.Callback2;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.support.AiLogger;

import java.io.IOException;

import okhttp3.Response;

/**
 * 服务器回来的数据, 进行解析
 */
public final class ResponseDispatcher<T> {
    private final ResponseConverter<T> converter;
    private final Callback2 callback;

    /**
     * @param converter 数据转换类
     * @param callback  回调
     */
    public ResponseDispatcher(ResponseConverter<T> converter, Callback2 callback) {
        if (callback == null) {
            throw new IllegalUseException("converter and callback should not be null!");
        }
        this.converter = converter;
        this.callback = callback;
    }

    public final Callback2 getCallback() {
        return callback;
    }

    /**
     * 进行数据解析
     *
     * @param response 服务器返回的数据
     */
    @SuppressWarnings("unchecked")
    public final void dispatch(Response response) {
        // Exception is caught last so that the more specific types keep their own codes instead of
        // all becoming 400.
        try {
            T t = converter.convert(response);
            callback.onSuccess(t);
        } catch (IOException | ServerErrorException e) {
            AiLogger.warn("Sever error " + e);
            callback.onError(500);
        } catch (IllegalUseException e) {
            AiLogger.warn(e.getMessage());
            callback.onError(300);
        } catch (AISdkInnerException e) {
            AiLogger.warn("AI sdk error " + e);
            callback.onError(400);
        } catch (Exception e) {
            AiLogger.warn("AI sdk un-excepted error " + e);
            callback.onError(400);
        }
    }
}
