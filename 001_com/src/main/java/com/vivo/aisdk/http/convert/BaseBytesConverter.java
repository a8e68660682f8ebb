/*
 * Turns an OkHttp response into the raw body bytes, rejecting a missing response or body, or any
 * HTTP status other than 200, with ServerErrorException before anything is read.
 */
package com.vivo.aisdk.http.convert;

import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.support.LogUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseBytesConverter implements IConverter<byte[]> {

    @Override
    public byte[] convert(Response response) throws ServerErrorException, IOException {
        if (response == null || response.body() == null) {
            LogUtils.i("server response is null!");
            throw new ServerErrorException("server response null!!!");
        }

        int code = response.code();
        LogUtils.i("server response is " + code);
        // Only exactly 200 passes, so other success codes such as 204 are also treated as server
        // errors.
        if (code != 200) {
            throw new ServerErrorException("something wrong happened in server.");
        }

        ResponseBody body = response.body();
        if (body == null) {
            LogUtils.i("Http server error! plz check server!");
            throw new ServerErrorException("something wrong happened in server.");
        }

        return body.bytes();
    }
}
