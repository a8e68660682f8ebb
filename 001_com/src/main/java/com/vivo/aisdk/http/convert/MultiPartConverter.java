/*
 * Decodes a multipart OkHttp response into a map of named parts, requires its "code" part to be
 * the string "0", and passes the map to a subclass's doConvert. The boundary comes from the
 * Content-Type header; when there is no boundary, or when decoding yields no parts, the result is
 * null rather than an error. IOException, ServerErrorException and AISdkInnerException pass
 * through unchanged, while JSONException and every other exception become ServerErrorException.
 */
package com.vivo.aisdk.http.convert;

import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.http.decoder.ContentTypeParser;
import com.vivo.aisdk.http.decoder.MultiPartDecoder;
import com.vivo.aisdk.support.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;

public abstract class MultiPartConverter<T> implements IConverter<T> {

    private static final String KEY_CODE = "code";

    @Override
    public T convert(Response response) throws IOException, ServerErrorException, AISdkInnerException {

        LogUtils.i("response convert ");
        if (response == null || response.body() == null) {
            LogUtils.i("server response is null!");
            throw new ServerErrorException("server response null!!!");

        }

        if (response.body() == null) {
            LogUtils.i("Http server error! plz check server!");
            throw new ServerErrorException("something wrong happened in server.");
        }

        Object result = null;
        try {
            InputStream inputStream = response.body().byteStream();
            String contentType = response.headers().get("Content-Type");
            // A null boundary means the response is not handled as multipart, so the block is
            // skipped and convert returns null.
            String boundary = ContentTypeParser.parseBoundary(contentType);

            if (boundary != null) {
                // Decoding reads straight from the body stream, so nothing may consume the body
                // before this point.
                Map<String, Object> multiParts = MultiPartDecoder.decode(inputStream, boundary.getBytes());
                if (multiParts == null || multiParts.size() == 0) {
                    return null;
                }

                Object codeStr = multiParts.get(KEY_CODE);
                if (codeStr == null) {
                    throw new ServerErrorException("Http server error! code is null!");
                }

                // This assumes the "code" part was decoded as a String. Any other type fails here,
                // and the generic handler below then reports a server error.
                String code = (String) codeStr;

                // "0" is the only success value; for example "1" or "00" both fail here.
                if (!"0".equals(code)) {
                    LogUtils.i("Http server error! code == " + code);
                    throw new ServerErrorException("Http server error! code not equals 0");
                }

                result = doConvert(multiParts);
            }
        } catch (AISdkInnerException | ServerErrorException | IOException e) {
            LogUtils.e("MultiPart Convert error! " + e.getMessage());
            throw e;
        } catch (JSONException e) {
            LogUtils.e("MultiPart Convert error! " + e.getMessage());
            throw new ServerErrorException("json parse error");
        } catch (Exception e) {
            LogUtils.e("MultiPart Convert error! " + e.getMessage());
            throw new ServerErrorException("multipart convert error");
        }

        return (T) result;
    }

    /**
     * Receives the decoded parts keyed by name, including the "code" part; anything it throws is
     * translated by the catch blocks in convert.
     */
    protected abstract T doConvert(Map<String, Object> multiParts) throws Exception;
}
