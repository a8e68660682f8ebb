/*
 * Turns computer-vision calls (a Bitmap, file path, raw bytes, text or a parameter map, plus a
 * callback, an optional Handler and a timeout) into ApiRequest objects and queues them on one
 * CvProcessor per frame. Most public methods pick a builder, stamp a fixed api type, optionally
 * override the request id from the "requestId" entry in params, submit the request and return a
 * ClientRequest wrapping it. Short overloads fill defaults such as mode, a null Handler or null
 * params and delegate to a fuller overload. V2 variants pass their params through
 * Utils.buildParmasWithDataVer and reuse the deprecated body. Housekeeping requests use a shared
 * no-op callback, and static methods bind, unbind and register listeners on the CvApiManager
 * singleton.
 */
package com.vivo.aisdk.cv;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.base.request.ApiRequest;
import com.vivo.aisdk.base.request.ClientRequest;
import com.vivo.aisdk.config.ConfigManager;
import com.vivo.aisdk.cv.api.CVIpcConnListener;
import com.vivo.aisdk.cv.api.builder.ImageRequestBuilder;
import com.vivo.aisdk.cv.api.builder.MdlRequestBuilder;
import com.vivo.aisdk.cv.api.builder.PicRequestBuilder;
import com.vivo.aisdk.cv.api.builder.ResRequestBuilder;
import com.vivo.aisdk.cv.api.builder.CvRequestBuilder;
import com.vivo.aisdk.cv.api.ipc.CvApiManager;
import com.vivo.aisdk.model.ApiStat;
import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Request factory behind the IFrame contract; every submitting method shares one processor, so
 * clearTasks drops work queued by any of them.
 */
public class CVFrame implements IFrame {

    /**
     * Created once in the constructor and never reassigned; all requests built here are submitted
     * to it, and clearTasks clears it.
     */
    private CvProcessor mCVProcessor;
    /**
     * Shared, stateless callback that ignores every result; used for requests with no caller
     * callback: viewItemDetails, viewSearchList, loadMdl, clearMdl and the config refresh in
     * maybeUpdateConfig. Being static, one instance serves all frames.
     */
    private static AISdkApiCallback sFakeCallback = new AISdkApiCallback() {
        @Override
        public void onAiResult(int resultCode, String resultMsg, int apiType, ApiStat apiStat,Object... result) {
        }
    };

    /**
     * Package-private, so frames are created from within com.vivo.aisdk.cv; each instance gets its
     * own CvProcessor.
     */
    CVFrame() {
        mCVProcessor = new CvProcessor();
    }

    /**
     * Unlike picAnalysis, this variant uses CvRequestBuilder with api type 1026, has no mode and
     * no Handler. A null bitmap is rejected before anything is built: the callback is invoked
     * synchronously on the calling thread with code 60001 and api type 1026, and null is returned
     * instead of a ClientRequest.
     */
    public ClientRequest picAnalysisV2(Bitmap bitmap, AISdkApiCallback callback, long timeout,
                                       Map<String, String> params){
        if (null == bitmap) {
            callback.onAiResult(60001, "params error, bitmap is null", 1026, null);
            return null;
        }
        // containsKey followed by get: a key mapped to null still gives null here, which the
        // isEmpty check below treats like a missing id.
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(bitmap).callback(callback)
                .apiType(1026).timeout(timeout).params(params).build();
        // The caller's id replaces the builder's only when non-empty; an empty string "" leaves
        // the generated id in place. It is set before submit so the processor sees the final id.
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        // Submission happens before wrapping; the returned ClientRequest wraps the same ApiRequest
        // that was queued.
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so an empty path fails fast with code
     * 60001 on the caller's thread and returns null.
     */
    public ClientRequest picAnalysisV2(String filePath, AISdkApiCallback callback, long timeout,
                                       Map<String, String> params){
        if (TextUtils.isEmpty(filePath)) {
            callback.onAiResult(60001, "params error, filePath is null", 1026, null);
            return null;
        }
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(filePath).callback(callback)
                .apiType(1026).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Defaults to mode 4 with no response Handler.
     */
    public ClientRequest picAnalysis(String filePath, AISdkApiCallback callback, long timeout,
        Map<String, String> params) {
        return picAnalysis(filePath, callback, 4, null, timeout, params);
    }

    /**
     * Keeps the caller's mode but uses no response Handler; an unaccepted mode is still replaced
     * inside the full overload.
     */
    public ClientRequest picAnalysis(String filePath, AISdkApiCallback callback, int mode, long timeout,
            Map<String, String> params) {
        return picAnalysis(filePath, callback, mode, null, timeout, params);
    }

    /**
     * Chooses builder and api type by mode. Any mode that Utils.checkRequestModeValid rejects
     * becomes 4. Modes 1 and 4 go to PicRequestBuilder with api type 1012 and pass the mode on;
     * mode 2 goes to ImageRequestBuilder with api type 1002. Example: mode 2 yields an image
     * request with api type 1002, while a rejected mode such as 9 is replaced by 4 and yields api
     * type 1012.
     */
    public ClientRequest picAnalysis(String filePath, AISdkApiCallback callback, int mode,
        Handler handler, long timeout, Map<String, String> params) {
        ApiRequest request = null;
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        // Falling back to 4 makes the switch produce the default picture request for any mode
        // rejected here.
        if (!Utils.checkRequestModeValid(mode)) {
            mode = 4;
        }
        // Modes 1 and 4 share one branch; a mode accepted by the check but other than 1, 2 or 4
        // reaches the default branch and builds nothing, leaving request null.
        switch (mode) {
            case 1:
            case 4: {
                // Only this branch calls mode(mode) after the other setters; mode 1 and mode 4
                // differ only in that value.
                request = new PicRequestBuilder().input(filePath).callback(callback).responseHandler(handler)
                    .apiType(1012).timeout(timeout).mode(mode).params(params).build();
                break;
            }
            case 2: {
                // The image builder path uses api type 1002 for mode 2.
                request = new ImageRequestBuilder().input(filePath).callback(callback).mode(mode).responseHandler(handler)
                    .apiType(1002).timeout(timeout).params(params).build();
                break;
            }
            default: {
                break;
            }
        }
        // The null check is needed because the switch may leave request unset.
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Bitmap twin of the file-path overload: mode 4 and no Handler.
     */
    public ClientRequest picAnalysis(Bitmap bitmap, AISdkApiCallback callback, long timeout,
        Map<String, String> params) {
        return picAnalysis(bitmap, callback, 4, null, timeout, params);
    }

    /**
     * Bitmap form that keeps the caller's mode and passes a null Handler.
     */
    public ClientRequest picAnalysis(Bitmap bitmap, AISdkApiCallback callback, int mode, long timeout,
            Map<String, String> params){
        return picAnalysis(bitmap, callback, mode, null, timeout, params);
    }

    /**
     * Same mode handling as the file-path version: rejected modes become 4; 1 and 4 build a
     * picture request with api type 1012; 2 builds an image request with api type 1002.
     */
    public ClientRequest picAnalysis(Bitmap bitmap, AISdkApiCallback callback, int mode, Handler handler,
        long timeout, Map<String, String> params) {
        ApiRequest request = null;
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        // Replacing a rejected mode keeps the bitmap path aligned with the file-path path.
        if (!Utils.checkRequestModeValid(mode)) {
            mode = 4;
        }
        switch (mode) {
            case 1:
            case 4: {
                // Mode is passed through so the picture builder can tell 1 from 4.
                request = new PicRequestBuilder().input(bitmap).callback(callback).responseHandler(handler)
                    .apiType(1012).timeout(timeout).mode(mode).params(params).build();
                break;
            }
            case 2: {
                // ImageRequestBuilder carries mode 2 for api type 1002.
                request = new ImageRequestBuilder().input(bitmap).callback(callback).mode(mode).responseHandler(handler)
                    .apiType(1002).timeout(timeout).params(params).build();
                break;
            }
            default: {
                break;
            }
        }
        // Guards setRequestId when no branch built a request.
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Defaults to mode 1 and no Handler.
     */
    public ClientRequest ocr(String filePath, AISdkApiCallback callback, long timeout, Map<String, String> params) {
        return ocr(filePath, callback, 1, null, timeout, params);
    }

    /**
     * Text-recognition request with api type 1001 built by ImageRequestBuilder. Only modes 1 and 2
     * are kept; anything else, for example 0 or 4, is replaced by 1 before building.
     */
    public ClientRequest ocr(String filePath, AISdkApiCallback callback, int mode, Handler handler,
        long timeout, Map<String, String> params) {
        ApiRequest request = null;
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        // Coerces the mode so the builder below only ever receives 1 or 2.
        if (mode != 1 && mode != 2) {
            mode = 1;
        }
        if (mode == 1 || mode == 2) {
            request = new ImageRequestBuilder().input(filePath).callback(callback).mode(mode).responseHandler(handler)
                .apiType(1001).timeout(timeout).params(params).build();
        }
        // A non-empty "requestId" in params replaces the built id before submission.
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Bitmap form defaulting to mode 1 and no Handler.
     */
    public ClientRequest ocr(Bitmap bitmap, AISdkApiCallback callback, long timeout, Map<String, String> params) {
        return ocr(bitmap, callback, 1, null, timeout, params);
    }

    /**
     * Bitmap twin of the file-path OCR: same coercion of any mode outside 1 and 2 to 1, same api
     * type 1001.
     */
    public ClientRequest ocr(Bitmap bitmap, AISdkApiCallback callback, int mode, Handler handler,
            long timeout, Map<String, String> params) {
        ApiRequest request = null;
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        // Mode 3, for instance, becomes 1 here.
        if (mode != 1 && mode != 2) {
            mode = 1;
        }
        if (mode == 1 || mode == 2) {
            request = new ImageRequestBuilder().input(bitmap).callback(callback).mode(mode).responseHandler(handler)
                .apiType(1001).timeout(timeout).params(params).build();
        }
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest ocrRecommend(String filePath, AISdkApiCallback callback, long timeout,
        Map<String, String> params) {
        // Forwards with a null Handler.
        return ocrRecommend(filePath, callback, null, timeout, params);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest ocrRecommend(String filePath, AISdkApiCallback callback, Handler handler,
        long timeout, Map<String, String> params) {
        // Builds a CvRequestBuilder request with api type 1005; no mode is involved, and the
        // params map is forwarded unchanged apart from the id override.
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(filePath).callback(callback).responseHandler(handler)
            .apiType(1005).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest ocrRecommend(Bitmap bitmap, AISdkApiCallback callback, long timeout,
        Map<String, String> params){
        // Bitmap form forwarding a null Handler.
        return ocrRecommend(bitmap, callback, null, timeout, params);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest ocrRecommend(Bitmap bitmap, AISdkApiCallback callback, Handler handler,
                                       long timeout, Map<String, String> params) {
        // Same as the file-path form: api type 1005, optional requestId override from params.
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(bitmap).callback(callback).responseHandler(handler)
            .apiType(1005).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * The map returned by Utils.buildParmasWithDataVer replaces the caller's params, so the
     * requestId lookup and the api type 1005 request come from the deprecated body.
     */
    public ClientRequest ocrRecommendV2(Bitmap bitmap, AISdkApiCallback callback, Handler handler,
                                      long timeout, Map<String, String> params) {
        return ocrRecommend(bitmap, callback, handler, timeout, Utils.buildParmasWithDataVer(params));
    }

    /**
     * File-path V2 form; only the params passed on differ from the deprecated call.
     */
    public ClientRequest ocrRecommendV2(String filePath, AISdkApiCallback callback, Handler handler,
                                      long timeout, Map<String, String> params) {
        return ocrRecommend(filePath, callback, handler, timeout, Utils.buildParmasWithDataVer(params));
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest ocrRecommendByVNlp2(String filePath, AISdkApiCallback callback, long timeout,
                                                    Map<String, String> params){
        // Api type 1014 request that always carries an "apiVer" entry: the caller's value when the
        // key is present, otherwise "2000". A null params map is replaced by a new HashMap, so the
        // put below always has a target. Example: null params gives {"apiVer":"2000"};
        // {"apiVer":"3000","requestId":"r1"} keeps 3000 and sets the id to r1.
        String requestId = null;
        String apiVer = "2000";
        if (params != null) {
            if (params.containsKey("apiVer")) {
                apiVer = params.get("apiVer");
            }
            if (params.containsKey("requestId")) {
                requestId = params.get("requestId");
            }
        } else {
            // A fresh map is needed here because the apiVer entry is written below.
            params = new HashMap<>();
        }
        // When params came from the caller this writes into the caller's own map, which is also
        // the map given to the builder.
        params.put("apiVer", apiVer);

        // The response Handler is fixed to null; this method accepts no Handler argument.
        ApiRequest request = new CvRequestBuilder().input(filePath).callback(callback).responseHandler(null)
                .apiType(1014).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest ocrRecommendByVNlp2(Bitmap bitmap, AISdkApiCallback callback, long timeout,
                                            Map<String, String> params) {
        // Bitmap form of the same rule: "apiVer" defaults to "2000", null params become a new map,
        // api type 1014 and no Handler.
        String requestId = null;
        String apiVer = "2000";
        if (params != null) {
            if (params.containsKey("apiVer")) {
                apiVer = params.get("apiVer");
            }
            if (params.containsKey("requestId")) {
                requestId = params.get("requestId");
            }
        } else {
            params = new HashMap<>();
        }
        // Writing apiVer back means the builder always receives a map with that key, even when the
        // caller omitted it.
        params.put("apiVer", apiVer);
        ApiRequest request = new CvRequestBuilder().input(bitmap).callback(callback).responseHandler(null)
                .apiType(1014).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Bitmap V2 form; the data-version map is what reaches the apiVer and requestId handling.
     */
    public ClientRequest ocrRecommendByVNlp2V2(Bitmap bitmap, AISdkApiCallback callback, long timeout,
                                                  Map<String, String> params) {
        return ocrRecommendByVNlp2(bitmap, callback, timeout, Utils.buildParmasWithDataVer(params));
    }

    /**
     * File-path V2 form, delegating the same way as the bitmap one.
     */
    public ClientRequest ocrRecommendByVNlp2V2(String filePath, AISdkApiCallback callback, long timeout,
                                                    Map<String, String> params) {
        return ocrRecommendByVNlp2(filePath, callback, timeout, Utils.buildParmasWithDataVer(params));
    }

    /**
     * Fills in a null Handler, then null params through the next overload.
     */
    public ClientRequest mdl(String filePath, AISdkApiCallback callback, long timeout) {
        return mdl(filePath, callback, null, timeout);
    }

    /**
     * Adds null params and reaches the full file-path overload.
     */
    public ClientRequest mdl(String filePath, AISdkApiCallback callback, Handler handler, long timeout) {
        return mdl(filePath, callback, handler, timeout, null);
    }

    /**
     * Api type 1003 request from MdlRequestBuilder; unlike most methods here it does not read a
     * "requestId" from params, so the builder's id is kept.
     */
    public ClientRequest mdl(String filePath, AISdkApiCallback callback, Handler handler, long timeout,
        Map<String, String> params) {
        ApiRequest request = new MdlRequestBuilder().input(filePath).callback(callback).responseHandler(handler)
            .apiType(1003).params(params).timeout(timeout).build();
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Defaults type to 0 and the Handler to null.
     */
    public ClientRequest mdl(Bitmap bitmap, AISdkApiCallback callback, long timeout) {
        return mdl(bitmap, callback, null, timeout, 0);
    }

    /**
     * Keeps the caller's type, which becomes the request mode, with no Handler.
     */
    public ClientRequest mdl(Bitmap bitmap, AISdkApiCallback callback, long timeout, int type) {
        return mdl(bitmap, callback, null, timeout, type);
    }

    /**
     * Forwards raw bytes with a null Handler.
     */
    public ClientRequest mdl(byte[] imageData, int width, int height, AISdkApiCallback mCallback, long timeout) {
        return mdl(imageData, width, height, mCallback, null, timeout);
    }

    /**
     * Adds null params before the full bitmap overload.
     */
    public ClientRequest mdl(Bitmap bitmap, AISdkApiCallback callback, Handler handler, long timeout, int type) {
        return mdl(bitmap, callback, handler, timeout, type, null);
    }

    /**
     * The type argument is passed to the builder as mode, so mdl(bitmap, callback, timeout) sends
     * mode 0 with api type 1003.
     */
    public ClientRequest mdl(Bitmap bitmap, AISdkApiCallback callback, Handler handler, long timeout, int type,
        Map<String, String> params) {
        ApiRequest request = new MdlRequestBuilder().input(bitmap).callback(callback).responseHandler(handler)
            .apiType(1003).params(params).timeout(timeout).mode(type).build();
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Raw-bytes form: the byte array is the input, width and height go to region, raw(true) flags
     * the input, and no params map or requestId override is available.
     */
    public ClientRequest mdl(byte[] imageData, int width, int height, AISdkApiCallback mCallback, Handler handler,
        long timeout) {
        ApiRequest request = new MdlRequestBuilder().input(imageData).region(width, height).raw(true).callback(mCallback).responseHandler(handler)
            .apiType(1003).timeout(timeout).build();
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Forwards with a null Handler.
     */
    public ClientRequest questionAnalysis(String filePath, AISdkApiCallback callback, long timeout,
        Map<String, String> params) {
        return questionAnalysis(filePath, callback, null, timeout, params);
    }

    /**
     * ImageRequestBuilder with mode fixed at 1 and api type 1004; callers cannot choose a mode for
     * this call.
     */
    public ClientRequest questionAnalysis(String filePath, AISdkApiCallback callback, Handler handler,
        long timeout, Map<String, String> params) {
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new ImageRequestBuilder().input(filePath).callback(callback).responseHandler(handler)
            .mode(1).apiType(1004).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Bitmap form forwarding a null Handler.
     */
    public ClientRequest questionAnalysis(Bitmap bitmap, AISdkApiCallback callback, long timeout,
                                          Map<String, String> params) {
        return questionAnalysis(bitmap, callback, null, timeout, params);
    }

    /**
     * Same fixed mode 1 and api type 1004 as the file-path form.
     */
    public ClientRequest questionAnalysis(Bitmap bitmap, AISdkApiCallback callback, Handler handler,
                                          long timeout, Map<String, String> params) {
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new ImageRequestBuilder().input(bitmap).callback(callback).responseHandler(handler)
                .mode(1).apiType(1004).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Forwards with a null Handler.
     */
    public ClientRequest osPicAnalysis(String filePath, AISdkApiCallback callback, long timeout,
                                       Map<String, String> params) {
        return osPicAnalysis(filePath, callback, null, timeout, params);
    }

    /**
     * Api type 1901 request through CvRequestBuilder, with the optional requestId override.
     */
    public ClientRequest osPicAnalysis(String filePath, AISdkApiCallback callback, Handler handler,
                                       long timeout, Map<String, String> params) {
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(filePath).callback(callback).responseHandler(handler)
                .apiType(1901).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Bitmap form forwarding a null Handler.
     */
    public ClientRequest osPicAnalysis(Bitmap bitmap, AISdkApiCallback callback, long timeout,
                                       Map<String, String> params) {
        return osPicAnalysis(bitmap, callback, null, timeout, params);
    }

    /**
     * Bitmap twin of the 1901 request.
     */
    public ClientRequest osPicAnalysis(Bitmap bitmap, AISdkApiCallback callback, Handler handler,
                                       long timeout, Map<String, String> params) {
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(bitmap).callback(callback).responseHandler(handler)
                .apiType(1901).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Forwards with a null Handler.
     */
    public ClientRequest iotAnalysis(String filePath, AISdkApiCallback callback, long timeout, Map<String,String> params){
        return iotAnalysis(filePath, callback, null, timeout, params);
    }

    /**
     * Api type 1015 request through CvRequestBuilder with the usual requestId handling.
     */
    public ClientRequest iotAnalysis(String filePath, AISdkApiCallback callback, Handler handler, long timeout, Map<String,String> params){
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(filePath).input(filePath).callback(callback).responseHandler(handler)
            .apiType(1015).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Bitmap form forwarding a null Handler.
     */
    public ClientRequest iotAnalysis(Bitmap bitmap, AISdkApiCallback callback, long timeout, Map<String,String> params){
        return iotAnalysis(bitmap, callback, null, timeout, params);
    }

    /**
     * Bitmap twin of the 1015 request.
     */
    public ClientRequest iotAnalysis(Bitmap bitmap, AISdkApiCallback callback, Handler handler, long timeout, Map<String,String> params){
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(bitmap).callback(callback).responseHandler(handler)
            .apiType(1015).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest contactsCardAnalysis(String filePath, AISdkApiCallback callback, long timeout,
                                              Map<String, String> params){
        // Forwards with a null Handler.
        return contactsCardAnalysis(filePath, callback, null, timeout, params);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest contactsCardAnalysis(String filePath, AISdkApiCallback callback, Handler handler,
                                              long timeout, Map<String, String> params) {
        // Api type 1016 request; the builder setters appear in a different order than elsewhere
        // but set the same fields.
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(filePath).apiType(1016)
            .timeout(timeout).callback(callback).responseHandler(handler).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest contactsCardAnalysis(Bitmap bitmap, AISdkApiCallback callback, long timeout,
                                              Map<String, String> params){
        // Bitmap form forwarding a null Handler.
        return contactsCardAnalysis(bitmap, callback, null, timeout, params);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest contactsCardAnalysis(Bitmap bitmap, AISdkApiCallback callback, Handler handler,
                                              long timeout, Map<String, String> params) {
        // Bitmap twin of the 1016 request with optional requestId override.
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(bitmap).apiType(1016)
            .timeout(timeout).callback(callback).responseHandler(handler).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * V2 form: the data-version map goes to the deprecated body, which keeps the id handling and
     * api type 1016.
     */
    public ClientRequest contactsCardAnalysisV2(String filePath, AISdkApiCallback callback, Handler handler,
                                                long timeout, Map<String, String> params){
        return contactsCardAnalysis(filePath, callback, handler, timeout, Utils.buildParmasWithDataVer(params));
    }

    /**
     * Bitmap V2 form, delegating the same way.
     */
    public ClientRequest contactsCardAnalysisV2(Bitmap bitmap, AISdkApiCallback callback, Handler handler,
                                                long timeout, Map<String, String> params){
        return contactsCardAnalysis(bitmap, callback, handler, timeout, Utils.buildParmasWithDataVer(params));
    }

    /**
     * Forwards with a null Handler.
     */
    public ClientRequest questionCal(String filePath, AISdkApiCallback callback, long timeout, Map<String,String> params){
        return questionCal(filePath, callback, null, timeout, params );
    }

    /**
     * Api type 1017 request through CvRequestBuilder, optional requestId override.
     */
    public ClientRequest questionCal(String filePath, AISdkApiCallback callback, Handler handler, long timeout, Map<String,String> params){
        String requestId = null;
        if(params != null && params.containsKey("requestId")){
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(filePath).input(filePath).callback(callback).responseHandler(handler)
            .apiType(1017).timeout(timeout).params(params).build();
        if(request != null && !TextUtils.isEmpty(requestId)){
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Bitmap form forwarding a null Handler.
     */
    public ClientRequest questionCal(Bitmap bitmap, AISdkApiCallback callback, long timeout, Map<String,String> params){
        return questionCal(bitmap, callback, null, timeout, params );
    }

    /**
     * Bitmap twin of the 1017 request.
     */
    public ClientRequest questionCal(Bitmap bitmap, AISdkApiCallback callback, Handler handler, long timeout, Map<String,String> params){
        String requestId = null;
        if(params != null && params.containsKey("requestId")){
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(bitmap).callback(callback).responseHandler(handler)
            .apiType(1017).timeout(timeout).params(params).build();
        if(request != null && !TextUtils.isEmpty(requestId)){
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Uses target(image) rather than input and sets neither timeout nor params; results go to the
     * no-op callback, so the caller only gets the ClientRequest handle.
     */
    public ClientRequest viewItemDetails(String image) {
        ApiRequest request = new MdlRequestBuilder().target(image).callback(sFakeCallback)
            .apiType(1006).build();
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Same shape as viewItemDetails but with api type 1007.
     */
    public ClientRequest viewSearchList(String image) {
        ApiRequest request = new MdlRequestBuilder().target(image).callback(sFakeCallback)
            .apiType(1007).build();
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Api type 1008 with an empty target and the no-op callback; nothing is reported back to the
     * caller.
     */
    public ClientRequest loadMdl(){
        ApiRequest request= new MdlRequestBuilder().target("").callback(sFakeCallback).apiType(1008).build();
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Counterpart of loadMdl with api type 1009, also with an empty target and the no-op callback.
     */
    public ClientRequest clearMdl(){
        ApiRequest request = new MdlRequestBuilder().target("").callback(sFakeCallback).apiType(1009).build();
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Fills in a null Handler, then null params.
     */
    public ClientRequest imageClassify(Bitmap bitmap, AISdkApiCallback callback, long timeout){
        return imageClassify(bitmap, callback, timeout, null);
    }

    /**
     * Adds null params before the full overload.
     */
    public ClientRequest imageClassify(Bitmap bitmap, AISdkApiCallback callback, long timeout, Handler handler){
        return imageClassify(bitmap, callback, timeout, handler, null);
    }

    /**
     * Api type 1010 through MdlRequestBuilder; no requestId is read from params.
     */
    public ClientRequest imageClassify(Bitmap bitmap, AISdkApiCallback callback, long timeout, Handler handler, Map<String, String> params){
        ApiRequest request = new MdlRequestBuilder().input(bitmap).callback(callback).responseHandler(handler)
            .params(params).apiType(1010).timeout(timeout).build();
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * File-path form: null Handler, then null params.
     */
    public ClientRequest imageClassify(String filePath, AISdkApiCallback callback, long timeout){
        return imageClassify(filePath, callback, timeout, null);
    }

    /**
     * Adds null params before the full file-path overload.
     */
    public ClientRequest imageClassify(String filePath, AISdkApiCallback callback, long timeout, Handler handler){
        return imageClassify(filePath, callback, timeout, handler, null);
    }

    /**
     * File-path twin of the 1010 request.
     */
    public ClientRequest imageClassify(String filePath, AISdkApiCallback callback, long timeout, Handler handler, Map<String, String> params){
        ApiRequest request = new MdlRequestBuilder().input(filePath).callback(callback).responseHandler(handler)
            .params(params).apiType(1010).timeout(timeout).build();
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Forwards with null params.
     */
    public ClientRequest isDocument(Bitmap bitmap, AISdkApiCallback callback, long timeout){
        return isDocument(bitmap, callback, timeout, null);
    }

    /**
     * Api type 1011 with no Handler option. The document request is submitted first, then
     * maybeUpdateConfig may queue a refresh after it.
     */
    public ClientRequest isDocument(Bitmap bitmap, AISdkApiCallback callback, long timeout, Map<String, String> params){
        ApiRequest request = new MdlRequestBuilder().input(bitmap).callback(callback).params(params)
            .apiType(1011).timeout(timeout).build();
        mCVProcessor.submit(request);
        // Each document check is a chance to refresh stale configuration.
        maybeUpdateConfig();
        return new ClientRequest(request);
    }

    /**
     * Forwards with null params.
     */
    public ClientRequest isDocument(String filePath, AISdkApiCallback callback, long timeout){
        return isDocument(filePath, callback, timeout, null);
    }

    /**
     * File-path twin: submit the 1011 request, then possibly queue the config refresh.
     */
    public ClientRequest isDocument(String filePath, AISdkApiCallback callback, long timeout, Map<String, String> params){
        ApiRequest request = new MdlRequestBuilder().input(filePath).callback(callback)
            .apiType(1011).timeout(timeout).params(params).build();
        mCVProcessor.submit(request);
        maybeUpdateConfig();
        return new ClientRequest(request);
    }

    /**
     * getRes相关接口
     * 1、该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest getRes(AISdkApiCallback callback, long timeout, Map<String, String> params) {
        // Requires a "resType" key. A null map or a map without it fails with 60001 and api type
        // 1018, but unlike the other checks the error is posted to the main Handler, so it arrives
        // asynchronously; null is returned at once either way.
        String requestId = null;
        if (params == null || !params.containsKey("resType")) {
            // A null callback skips the post, so the missing key then only shows as the null
            // return.
            if (callback != null) {
                // The final copy is what the anonymous Runnable captures.
                final AISdkApiCallback callbackWrap = callback;
                SdkGlobalHolder.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callbackWrap.onAiResult(60001, "params error, resType is null", 1018, null);
                    }
                });
            }
            return null;
        }

        // Safe to call on params here because the null case already returned above.
        if (params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        // ResRequestBuilder sets no input; the resource choice travels in params.
        ApiRequest request = new ResRequestBuilder()
                .apiType(1018)
                .timeout(timeout)
                .callback(callback)
                .params(params)
                .build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Data-version map first, then the deprecated body's resType check and api type 1018.
     */
    public ClientRequest getResV2(AISdkApiCallback callback, long timeout, Map<String, String> params) {
        return getRes(callback, timeout, Utils.buildParmasWithDataVer(params));
    }

    /**
     * getRes相关接口
     * 1、该版本API后续将不再维护
     */
    @Deprecated
    public ClientRequest getAdRes(String fileId, AISdkApiCallback callback, long timeout, Map<String, String> params) {
        // Puts fileId into params, creating a map when params is null, then builds an api type
        // 1013 request with an empty input. A non-null caller map is modified in place.
        String requestId = null;
        if (params != null) {
            if (params.containsKey("requestId")) {
                requestId = params.get("requestId");
            }
        } else {
            params = new HashMap<>();
        }
        // Written after the requestId read, so the id still comes from the caller's map.
        params.put("fileId", fileId);
        LogUtils.d("getAdRes");
        ApiRequest request = new CvRequestBuilder().input("")
                .apiType(1013).timeout(timeout)
                .callback(callback).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Queues a configuration refresh when the last sync is at least three days old. A time of 0 is
     * taken as not initialised and skipped. Example: the threshold is 3 × 24 × 3600 × 1000 =
     * 259,200,000 ms, so a sync 4 days ago (345,600,000 ms) triggers a refresh while one 2 days
     * ago does not.
     */
    private void maybeUpdateConfig() {
        long updateConfigTime = ConfigManager.getInstance().getIrConfigSyncTime();
        LogUtils.d("updateConfigTime = " + updateConfigTime);
        if (updateConfigTime == 0) {
            LogUtils.d("get config time is 0, not init yet!");
        } else if (System.currentTimeMillis() - updateConfigTime >= 3 * 24 * 3600 *1000) {
            LogUtils.d("update config");
            // Api type 99 with a 10 second timeout and the no-op callback, so the refresh produces
            // no caller-visible result.
            ApiRequest apiRequest = new CvRequestBuilder().input("").apiType(99)
                .timeout(10000L).callback(sFakeCallback).build();
            mCVProcessor.submit(apiRequest);
        }
    }

    /**
     * Forwards with a null Handler.
     */
    public ClientRequest smartPetFood(String filePath, AISdkApiCallback callback, long timeout,
                                       Map<String, String> params) {
        return smartPetFood(filePath, callback, null, timeout, params);
    }

    /**
     * Api type 1019 request through CvRequestBuilder with the usual requestId override.
     */
    public ClientRequest smartPetFood(String filePath, AISdkApiCallback callback, Handler handler,
                                       long timeout, Map<String, String> params) {
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(filePath).callback(callback).responseHandler(handler)
                .apiType(1019).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Bitmap form forwarding a null Handler.
     */
    public ClientRequest smartPetFood(Bitmap bitmap, AISdkApiCallback callback, long timeout,
                                       Map<String, String> params) {
        return smartPetFood(bitmap, callback, null, timeout, params);
    }

    /**
     * Bitmap twin of the 1019 request.
     */
    public ClientRequest smartPetFood(Bitmap bitmap, AISdkApiCallback callback, Handler handler,
                                       long timeout, Map<String, String> params) {
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(bitmap).callback(callback).responseHandler(handler)
                .apiType(1019).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }
    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest garbageRecognition(String filePath, AISdkApiCallback callback, long timeout,
                                       Map<String, String> params) {
        // Forwards with a null Handler.
        return garbageRecognition(filePath, callback, null, timeout, params);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest garbageRecognition(String filePath, AISdkApiCallback callback, Handler handler,
                                       long timeout, Map<String, String> params) {
        // Api type 1020 request; the V2 methods reuse this body.
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(filePath).callback(callback).responseHandler(handler)
                .apiType(1020).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest garbageRecognition(Bitmap bitmap, AISdkApiCallback callback, long timeout,
                                       Map<String, String> params) {
        // Bitmap form forwarding a null Handler.
        return garbageRecognition(bitmap, callback, null, timeout, params);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest garbageRecognition(Bitmap bitmap, AISdkApiCallback callback, Handler handler,
                                       long timeout, Map<String, String> params) {
        // Bitmap twin of the 1020 request.
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(bitmap).callback(callback).responseHandler(handler)
                .apiType(1020).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest fileOcr(String filePath, AISdkApiCallback callback, long timeout,
                                 Map<String, String> params) {
        // Forwards with a null Handler.
        return fileOcr(filePath, callback, null, timeout, params);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest fileOcr(String filePath, AISdkApiCallback callback, Handler handler,
                                 long timeout, Map<String, String> params) {
        // Api type 1021 request, reused by fileOcrV2.
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(filePath).callback(callback).responseHandler(handler)
                .apiType(1021).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest fileOcr(Bitmap bitmap, AISdkApiCallback callback, long timeout,
                                 Map<String, String> params) {
        // Bitmap form forwarding a null Handler.
        return fileOcr(bitmap, callback, null, timeout, params);
    }

    /**
     * 该版本API后续将不再维护，你可以使用V2版本继续调用API
     */
    @Deprecated
    public ClientRequest fileOcr(Bitmap bitmap, AISdkApiCallback callback, Handler handler,
                                 long timeout, Map<String, String> params) {
        // Bitmap twin of the 1021 request.
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(bitmap).callback(callback).responseHandler(handler)
                .apiType(1021).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Passes the data-version map to the deprecated 1020 body.
     */
    public ClientRequest garbageRecognitionV2(String filePath, AISdkApiCallback callback, Handler handler,
                                             long timeout, Map<String, String> params){
        return garbageRecognition(filePath, callback, handler, timeout, Utils.buildParmasWithDataVer(params));
    }
    /**
     * Bitmap V2 form of the 1020 request.
     */
    public ClientRequest garbageRecognitionV2(Bitmap bitmap, AISdkApiCallback callback, Handler handler,
                                             long timeout, Map<String, String> params){
        return garbageRecognition(bitmap, callback, handler, timeout, Utils.buildParmasWithDataVer(params));
    }

    /**
     * Passes the data-version map to the deprecated 1021 body.
     */
    public ClientRequest fileOcrV2(String filePath, AISdkApiCallback callback, Handler handler,
                                 long timeout, Map<String, String> params){
        return fileOcr(filePath, callback, handler, timeout, Utils.buildParmasWithDataVer(params));
    }
    /**
     * Bitmap V2 form of the 1021 request.
     */
    public ClientRequest fileOcrV2(Bitmap bitmap, AISdkApiCallback callback, Handler handler,
                                 long timeout, Map<String, String> params){
        return fileOcr(bitmap, callback, handler, timeout, Utils.buildParmasWithDataVer(params));
    }

    /**
     * 该版本API后续将不再维护
     */
    @Deprecated
    public ClientRequest text2DocxFile(String text, AISdkApiCallback callback, long timeout,
                                          Map<String, String> params) {
        // Forwards with a null Handler.
        return text2DocxFile(text, callback, null, timeout, params);
    }

    /**
     * 该版本API后续将不再维护
     */
    @Deprecated
    public ClientRequest text2DocxFile(String text, AISdkApiCallback callback, Handler handler,
                                          long timeout, Map<String, String> params) {
        // The text is passed through output(text) while input is the empty string; api type 1022.
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input("").output(text).callback(callback).responseHandler(handler)
                .apiType(1022).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Forwards with a null Handler.
     */
    public ClientRequest transform2File(Map<String, String> params, AISdkApiCallback callback, long timeout){
        return transform2File(params, callback, null, timeout);
    }

    public ClientRequest transform2File(Map<String, String> params, AISdkApiCallback callback, Handler handler,
                                        long timeout){
        // All content travels in params, so a null map is rejected synchronously with 60001 and
        // api type 1023 and null is returned; the callback is called directly.
        String requestId = null;
        if(params == null){
            callback.onAiResult(60001, "params error, params is null", 1023, null);
            return null;
        }
        if(params.containsKey("requestId")){
            requestId = params.get("requestId");
        }

        // Input is the empty string; the builder gets everything from params.
        ApiRequest request = new CvRequestBuilder().input("").callback(callback).responseHandler(handler)
            .apiType(1023).timeout(timeout).params(params).build();
        if(request != null && !TextUtils.isEmpty(requestId)){
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Object-valued variant with api type 1024, passed through multiParams. A null map is rejected
     * like transform2File. The "requestId" value is cast to String, so it must be a String or
     * null.
     */
    public ClientRequest transform2FileV2(Map<String, Object> params, AISdkApiCallback callback,
                                          Handler handler, long timeout) {
        String requestId = null;
        if (params == null) {
            callback.onAiResult(60001, "params error, params is null", 1024, null);
            return null;
        }
        if (params.containsKey("requestId")) {
            requestId = (String) params.get("requestId");
        }

        // multiParams carries the Object map; no string params map is set.
        ApiRequest request = new CvRequestBuilder().input("").callback(callback)
                        .responseHandler(handler).apiType(1024)
                        .timeout(timeout).multiParams(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Bitmap-only api type 1025 request with no shorter overloads; Handler and params are always
     * passed by the caller.
     */
    public ClientRequest uploadPptImg(Bitmap bitmap, AISdkApiCallback callback, Handler handler,
                                 long timeout, Map<String, String> params) {
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        ApiRequest request = new CvRequestBuilder().input(bitmap).callback(callback).responseHandler(handler)
                .apiType(1025).timeout(timeout).params(params).build();
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * The public overload fixes mode 1 and a null Handler; the private full overload is the only
     * way to reach mode 2.
     */
    public ClientRequest osOcr(String filePath, AISdkApiCallback callback, long timeout, Map<String, String> params) {
        return osOcr(filePath, callback, 1, null, timeout, params);
    }

    /**
     * Same coercion as ocr (anything but 1 or 2 becomes 1) but with api type 1902.
     */
    private ClientRequest osOcr(String filePath, AISdkApiCallback callback, int mode, Handler handler,
                                long timeout, Map<String, String> params) {
        ApiRequest request = null;
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        // From the public entry point mode is always 1, so only a private caller could supply 2.
        if (mode != 1 && mode != 2) {
            mode = 1;
        }
        if (mode == 1 || mode == 2) {
            request = new ImageRequestBuilder().input(filePath).callback(callback).mode(mode)
                    .responseHandler(handler)
                    .apiType(1902)
                    .timeout(timeout)
                    .params(params)
                    .build();
        }
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Bitmap public overload, mode 1 and no Handler.
     */
    public ClientRequest osOcr(Bitmap bitmap, AISdkApiCallback callback, long timeout, Map<String, String> params) {
        return osOcr(bitmap, callback, 1, null, timeout, params);
    }

    /**
     * Bitmap twin of the private 1902 builder path.
     */
    private ClientRequest osOcr(Bitmap bitmap, AISdkApiCallback callback, int mode, Handler handler,
                                long timeout, Map<String, String> params) {
        ApiRequest request = null;
        String requestId = null;
        if (params != null && params.containsKey("requestId")) {
            requestId = params.get("requestId");
        }
        if (mode != 1 && mode != 2) {
            mode = 1;
        }
        if (mode == 1 || mode == 2) {
            request = new ImageRequestBuilder().input(bitmap).callback(callback).mode(mode)
                    .responseHandler(handler)
                    .apiType(1902)
                    .timeout(timeout)
                    .params(params)
                    .build();
        }
        if (request != null && !TextUtils.isEmpty(requestId)) {
            request.setRequestId(requestId);
        }
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Api type 1027; only the bitmap is required, and params may be null before multiParams. A
     * null bitmap calls the callback synchronously with 60001 and returns null.
     */
    public ClientRequest docDetect(Bitmap bitmap, AISdkApiCallback callback, long timeout, Map<String, Object> params){
        if(bitmap == null){
            callback.onAiResult(60001, "params error, bitmap is null", 1027, null);
            return null;
        }
        ApiRequest request = new MdlRequestBuilder().input(bitmap).callback(callback)
            .multiParams(params).apiType(1027).timeout(timeout).build();
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Api type 1028; both the bitmap and the params map must be non-null, otherwise 60001 is
     * reported synchronously and null returned.
     */
    public ClientRequest docRectify(Bitmap bitmap, AISdkApiCallback callback, long timeout, Map<String, Object> params){
        if( bitmap == null || params == null ){
            callback.onAiResult(60001, "params error, bitmap or params is null", 1028, null);
            return null;
        }
        ApiRequest request = new MdlRequestBuilder().input(bitmap).callback(callback)
            .multiParams(params).apiType(1028).timeout(timeout).build();
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * Api type 1029; like docDetect, only the bitmap is checked.
     */
    public ClientRequest docDetectAndRectify(Bitmap bitmap, AISdkApiCallback callback, long timeout, Map<String, Object> params){
        if( bitmap == null ){
            callback.onAiResult(60001, "params error, bitmap is null", 1029, null);
            return null;
        }
        ApiRequest request = new MdlRequestBuilder().input(bitmap).callback(callback)
            .multiParams(params).apiType(1029).timeout(timeout).build();
        mCVProcessor.submit(request);
        return new ClientRequest(request);
    }

    /**
     * IFrame hook that clears this frame's processor; requests queued through other frames are
     * untouched.
     */
    @Override
    public void clearTasks() {
        mCVProcessor.clear();
    }

    /**
     * CV IPC 反向服务绑定
     */
    public static void bindService() {
        // Acts on the CvApiManager singleton, so binding is shared across all frames.
        CvApiManager.getInstance().bind();
    }

    /**
     * CV IPC 反向服务解绑定
     */
    public static void unbindService() {
        // Unbinds the same singleton connection that bindService set up.
        CvApiManager.getInstance().unbind();
    }

    /**
     * CV 服务异常Listener
     */
    public void addIpcConnListener(CVIpcConnListener l) {
        // A null listener is ignored rather than passed to the manager.
        if (l != null) {
            CvApiManager.getInstance().addListener(l);
        }
    }

    /**
     * Mirrors addIpcConnListener; a null listener is ignored.
     */
    public void removeIpcConnListener(CVIpcConnListener l) {
        if (l != null) {
            CvApiManager.getInstance().removeListener(l);
        }
    }
}
