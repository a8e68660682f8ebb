/*
 * Turns each public image-recognition call into a BaseRequest2 with a fixed numeric api type,
 * built by one of several builders, submits it to the instance's single IRProcessor, and returns a
 * ClientRequest wrapping that request. Short overloads forward to a fuller overload, passing a
 * null Handler, a default mode or orientation 0; the file-path and Bitmap variants of one
 * operation use the same api type. Where an extra map is accepted, the whole map becomes the
 * request params, and a non-empty "requestId" entry is also set as the request's id after
 * building. The isDocument overloads also run maybeUpdateConfig, which submits a refresh request
 * through the same processor once the last config sync is at least three days old. clearTasks
 * cancels work on that processor, and getRes is the one entry that can return null.
 */
package com.vivo.aisdk.ir;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.base.request.ClientRequest;
import com.vivo.aisdk.config.ConfigManager2;
import com.vivo.aisdk.ir.image.ClassifyRequestBuilder;
import com.vivo.aisdk.ir.image.CompressRequestBuilder;
import com.vivo.aisdk.ir.image.ImageRequestBuilder;
import com.vivo.aisdk.ir.image.LocalImageRequestBuilder;
import com.vivo.aisdk.ir.offline.OfflineIrManager;
import com.vivo.aisdk.resource.ResourceRequestFactory;
import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.SdkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance owns one IRProcessor that its request methods submit to, so cancelling through
 * clearTasks reaches requests started by any of them, including the internal config refresh.
 */
public class IRFrame implements IFrame {

    /**
     * A callback that ignores every result. The config refresh, viewItemDetails, viewSearchList,
     * clearMdl and loadMdl use it, so those requests carry a callback object while their outcome
     * is never passed back to a caller.
     */
    private static AISdkApiCallback sFakeCallback = new AISdkApiCallback() {
        @Override
        public final void onAiResult(int resultCode, int apiType, Object... args) {
        }
    };

    // process request
    private IRProcessor mIRProcessor;

    /**
     * Package-private, so instances are created only from within this package; each gets its own
     * processor and therefore its own set of cancellable tasks.
     */
    IRFrame() {
        mIRProcessor = new IRProcessor();
    }

    /**
     * Decides from the last sync time held by ConfigManager2 whether to queue a config refresh. It
     * returns without effect when no sync has been recorded or the last one is recent. It is
     * called only from the two isDocument overloads, so the refresh happens only when isDocument
     * is used.
     */
    private void maybeUpdateConfig() {
        long updateConfigTime = ConfigManager2.getInstance().getLastSyncTime();
        AiLogger.info("updateConfigTime = " + updateConfigTime);
        // Zero means no sync time is recorded. Without this guard the interval below would equal
        // the current epoch millis, far past the threshold, and every isDocument call would queue
        // a refresh before the first sync.
        if (updateConfigTime == 0) {
            AiLogger.info("get config time is 0, not init yet!");
            return;
        }

        // refresh the config once it is three days old
        long timeInterval = System.currentTimeMillis() - updateConfigTime;
        // The threshold 3*24*60*60*1000 is computed in int as 259,200,000 ms, which is well under
        // Integer.MAX_VALUE (2,147,483,647), and is widened for the long comparison. A sync four
        // days ago gives 345,600,000, so a refresh is queued; two days gives 172,800,000, so
        // nothing happens. A clock set back before the sync time gives a negative interval and no
        // refresh.
        if (timeInterval >= 3 * 24 * 60 * 60 * 1000) {
            AiLogger.info("update config");
            // The refresh request carries no image, only api type 299 with an empty path, a fixed
            // 10,000 ms timeout and the no-op callback, so its result is not delivered anywhere.
            BaseRequest2 request = new CompressRequestBuilder()
                    .setImagePath("")
                    .setApiType(299)
                    .setTimeout(10000L)
                    .setCallback(sFakeCallback)
                    .build();
            // It goes through the same processor as user requests, so clearTasks can cancel it as
            // well.
            mIRProcessor.process(request);
        }
    }

    @Override
    public void clearTasks() {
        // Delegates cancellation entirely to the processor. The offline service binding handled by
        // the static methods is not touched here.
        mIRProcessor.cancelAll();
    }

    /**
     * Static and independent of any IRFrame instance or its processor; it only forwards to the
     * OfflineIrManager singleton, so it can be called before a frame exists.
     */
    public static void bindService() {
        OfflineIrManager.getInstance().bindService();
    }

    /**
     * Counterpart of bindService; it also works on the singleton only and leaves queued processor
     * tasks alone.
     */
    public static void unbindService() {
        OfflineIrManager.getInstance().unbindService();
    }

    /**
     * This and the following path and Bitmap overloads without a Handler pass null as the Handler
     * to the full overload, so callback delivery follows whatever the builder and processor do
     * with a null Handler.
     */
    public ClientRequest contactsCardAnalysis(String file, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return contactsCardAnalysis(file, iAiCallback, null, timeoutMs, extra);
    }

    public ClientRequest garbageRecognition(String file, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return garbageRecognition(file, iAiCallback, null, timeoutMs, extra);
    }

    public ClientRequest iotAnalysis(String file, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return iotAnalysis(file, iAiCallback, null, timeoutMs, extra);
    }

    /**
     * Runs the refresh check both before and after submitting api type 211. The request has no
     * extra map, so no request id or params can be attached.
     */
    public ClientRequest isDocument(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs) {
        maybeUpdateConfig();
        BaseRequest2 request = new ImageRequestBuilder()
                .setImage(bitmap)
                .setCallback(iAiCallback)
                .setApiType(211)
                .setTimeout(timeoutMs)
                .build();
        mIRProcessor.process(request);
        maybeUpdateConfig();
        // The returned ClientRequest wraps the same request object that was submitted, which lets
        // the caller refer to the in-flight request.
        return new ClientRequest(request);
    }

    /**
     * Forwards with mode 1 and a null Handler to the full ocr overload.
     */
    public ClientRequest ocr(String file, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return ocr(file, iAiCallback, 1, null, timeoutMs, extra);
    }

    public ClientRequest ocrRecommend(String file, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return ocrRecommend(file, iAiCallback, null, timeoutMs, extra);
    }

    /**
     * Differs from ocrRecommend in its api type (214) and in always sending an "apiVer" parameter,
     * defaulting to "2000" when the caller gives none. It has no Handler parameter.
     */
    public ClientRequest ocrRecommendByVNlp2(String file, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        String apiVersion = "2000";
        String pkg = null;
        // A non-null map is the caller's own object and is written to below, so the caller sees
        // the "apiVer" entry afterwards.
        if (extra != null) {
            if (extra.containsKey("apiVer")) {
                apiVersion = extra.get("apiVer");
            }
            if (extra.containsKey("requestId")) {
                pkg = extra.get("requestId");
            }
        } else {
            // A fresh map is needed so the put below has a target; the request then carries only
            // "apiVer" as params.
            extra = new HashMap<>();
        }
        // Example: extra {"requestId":"r7"} becomes {"requestId":"r7","apiVer":"2000"}, and "r7"
        // is also set as the request id. If "apiVer" is present but maps to null, containsKey is
        // true, so null is written back rather than "2000".
        extra.put("apiVer", apiVersion);

        // The cast makes the null argument Handler-typed when it is passed to setHandler.
        BaseRequest2 request =
                new CompressRequestBuilder()
                        .setImagePath(file)
                        .setCallback(iAiCallback)
                        .setHandler((Handler) null)
                        .setApiType(214)
                        .setTimeout(timeoutMs)
                        .setParams(extra)
                        .build();
        // TextUtils.isEmpty is true for both null and "", so an absent or empty "requestId" leaves
        // the id as the builder produced it. The null check keeps setRequestId off a failed build.
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    public ClientRequest osPicAnalysis(String file, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return osPicAnalysis(file, iAiCallback, null, timeoutMs, extra);
    }

    public ClientRequest picAnalysis(String file, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        // Forwards with mode 4 and a null Handler; mode 4 leads to the classify builder with api
        // type 212 in the full overload.
        return picAnalysis(file, iAiCallback, 4, null, timeoutMs, extra);
    }

    public ClientRequest questionAnalysis(String file, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return questionAnalysis(file, iAiCallback, null, timeoutMs, extra);
    }

    public ClientRequest questionCal(String file, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return questionCal(file, iAiCallback, null, timeoutMs, extra);
    }

    public ClientRequest smartPetFood(String file, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return smartPetFood(file, iAiCallback, null, timeoutMs, extra);
    }

    /**
     * The Bitmap overloads without a Handler mirror the path ones, passing a null Handler to the
     * full Bitmap overload.
     */
    public ClientRequest contactsCardAnalysis(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return contactsCardAnalysis(bitmap, iAiCallback, null, timeoutMs, extra);
    }

    public ClientRequest garbageRecognition(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return garbageRecognition(bitmap, iAiCallback, null, timeoutMs, extra);
    }

    public ClientRequest iotAnalysis(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return iotAnalysis(bitmap, iAiCallback, null, timeoutMs, extra);
    }

    public ClientRequest ocr(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return ocr(bitmap, iAiCallback, 1, null, timeoutMs, extra);
    }

    public ClientRequest ocrRecommend(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return ocrRecommend(bitmap, iAiCallback, null, timeoutMs, extra);
    }

    public ClientRequest osPicAnalysis(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return osPicAnalysis(bitmap, iAiCallback, null, timeoutMs, extra);
    }

    public ClientRequest questionAnalysis(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return questionAnalysis(bitmap, iAiCallback, null, timeoutMs, extra);
    }

    public ClientRequest questionCal(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return questionCal(bitmap, iAiCallback, null, timeoutMs, extra);
    }

    public ClientRequest smartPetFood(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return smartPetFood(bitmap, iAiCallback, null, timeoutMs, extra);
    }

    /**
     * Shows the pattern repeated by the full path and Bitmap overloads below. The "requestId"
     * value is read before building, the whole map, including that key, is passed as params, and
     * the id is applied only after a successful build.
     */
    public ClientRequest contactsCardAnalysis(String file, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        // The path is handed to CompressRequestBuilder with api type 216; the Bitmap variant
        // differs only in using setBitmap.
        BaseRequest2 request = new CompressRequestBuilder()
                .setImagePath(file)
                .setApiType(216)
                .setTimeout(timeoutMs)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        // The request is submitted even when build returns null, and the null is then wrapped in
        // the returned ClientRequest.
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Same flow as contactsCardAnalysis with api type 220.
     */
    public ClientRequest garbageRecognition(String file, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request = new CompressRequestBuilder()
                .setImagePath(file)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(220)
                .setTimeout(timeoutMs)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Same flow with api type 215.
     */
    public ClientRequest iotAnalysis(String file, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request =
                new CompressRequestBuilder()
                        .setImagePath(file)
                        .setImagePath(file)
                        .setCallback(iAiCallback)
                        .setHandler(handler)
                        .setApiType(215)
                        .setTimeout(timeoutMs)
                        .setParams(extra)
                        .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * The mode accepts only 1 and 2. Any other value, for example 0 or 3, is replaced with 1
     * before building.
     */
    public ClientRequest ocr(String file, AISdkApiCallback iAiCallback, int type, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        // unsupported modes fall back to mode 1
        if (type != 2 && type != 1) {
            type = 1;
        }

        BaseRequest2 request = null;
        // After the fallback above, this condition holds for every value that reaches it, so a
        // request is always built and submitted.
        if (type == 1 || type == 2) {
            // Both modes use api type 201; the mode is passed through setType rather than mapped
            // to a different api type.
            request = new LocalImageRequestBuilder()
                    .setImagePath(file)
                    .setCallback(iAiCallback)
                    .setType(type)
                    .setHandler(handler)
                    .setApiType(201)
                    .setTimeout(timeoutMs)
                    .setParams(extra)
                    .build();
            if (request != null && !TextUtils.isEmpty(pkg)) {
                request.setRequestId(pkg);
            }
            mIRProcessor.process(request);
        }
        return new ClientRequest(request);
    }

    /**
     * Same flow as the other compress requests with api type 205.
     */
    public ClientRequest ocrRecommend(String file, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request = new CompressRequestBuilder()
                .setImagePath(file)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(205)
                .setTimeout(timeoutMs)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Compress builder with api type 1001, as the bitmap variant.
     */
    public ClientRequest osPicAnalysis(String file, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        // Reads the optional request id the same way as the other full overloads before building.
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request = new CompressRequestBuilder()
                .setImagePath(file)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(1001)
                .setTimeout(timeoutMs)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Keeps the caller's mode and passes a null Handler; the full overload still replaces a mode
     * that isSupportedMode rejects.
     */
    public ClientRequest picAnalysis(String file, AISdkApiCallback iAiCallback, int type, long timeoutMs, Map<String, String> extra) {
        return picAnalysis(file, iAiCallback, type, null, timeoutMs, extra);
    }

    /**
     * Uses LocalImageRequestBuilder with a fixed type of 1 and api type 204, rather than the
     * compress builder that most of the other analyses use.
     */
    public ClientRequest questionAnalysis(String file, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request = new LocalImageRequestBuilder()
                .setImagePath(file)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setType(1)
                .setApiType(204)
                .setTimeout(timeoutMs)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Same compress flow with api type 217.
     */
    public ClientRequest questionCal(String file, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request =
                new CompressRequestBuilder()
                        .setImagePath(file)
                        .setImagePath(file)
                        .setCallback(iAiCallback)
                        .setHandler(handler)
                        .setApiType(217)
                        .setTimeout(timeoutMs)
                        .setParams(extra)
                        .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Same compress flow with api type 219.
     */
    public ClientRequest smartPetFood(String file, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request = new CompressRequestBuilder()
                .setImagePath(file)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(219)
                .setTimeout(timeoutMs)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Routes a file to one of two builders by mode, after first normalising the mode through
     * SdkUtils.isSupportedMode.
     */
    public ClientRequest picAnalysis(String file, AISdkApiCallback iAiCallback, int type, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        // A mode that isSupportedMode rejects becomes 4. For example, a rejected mode 7 ends up on
        // the classify path with api type 212 and request type 4.
        if (!SdkUtils.isSupportedMode(type)) {
            type = 4;
        }

        BaseRequest2 request = null;
        // Mode 2 goes to LocalImageRequestBuilder with api type 202, and modes 1 and 4 go to
        // ClassifyRequestBuilder with api type 212, which receives the mode through
        // setRequestType. A mode that isSupportedMode accepts but that is none of these leaves
        // request null; it is still passed to process and wrapped.
        switch (type) {
            case 2:
                request = new LocalImageRequestBuilder()
                        .setImagePath(file)
                        .setCallback(iAiCallback)
                        .setType(type)
                        .setHandler(handler)
                        .setApiType(202)
                        .setTimeout(timeoutMs)
                        .setParams(extra)
                        .build();
                break;
            case 1:
            case 4:
                request = new ClassifyRequestBuilder()
                        .setImagePath(file)
                        .setCallback(iAiCallback)
                        .setHandler(handler)
                        .setApiType(212)
                        .setTimeout(timeoutMs)
                        .setRequestType(type)
                        .setParams(extra)
                        .build();
                break;
            default:
                break;
        }
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Uses api type 210 with a null Handler; there is no extra map, so no request id or params are
     * attached.
     */
    public ClientRequest imageClassify(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs) {
        return imageClassify(bitmap, iAiCallback, timeoutMs, null);
    }

    /**
     * Unlike the Bitmap variant, this runs the refresh check only after submitting, once per call.
     */
    public ClientRequest isDocument(String file, AISdkApiCallback iAiCallback, long timeoutMs) {
        BaseRequest2 request = new ImageRequestBuilder()
                .setImagePath(file)
                .setCallback(iAiCallback)
                .setApiType(211)
                .setTimeout(timeoutMs)
                .build();
        mIRProcessor.process(request);
        maybeUpdateConfig();
        return new ClientRequest(request);
    }

    /**
     * Forwards with a null Handler to the full path mdl overload, which sets no rotation.
     */
    public ClientRequest mdl(String file, AISdkApiCallback iAiCallback, long timeoutMs) {
        return mdl(file, iAiCallback, null, timeoutMs);
    }

    /**
     * Sends no image (empty path) and sets no Handler. The text travels as the "fileId" parameter
     * alongside whatever else is in the map.
     */
    @Deprecated
    public ClientRequest getAdRes(String plaintext, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        // The request id is read before "fileId" is written, so the two entries do not interfere.
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }
        if (extra == null) {
            extra = new HashMap<>();
        }
        // This overwrites any existing "fileId" and modifies the caller's map when one was passed.
        extra.put("fileId", plaintext);

        AiLogger.info("getAdRes");
        BaseRequest2 request = new CompressRequestBuilder()
                .setImagePath("")
                .setApiType(213)
                .setTimeout(timeoutMs)
                .setCallback(iAiCallback)
                .setParams(extra)
                .build();

        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * The text goes in as extra info with api type 206. No timeout is set and the result goes to
     * the no-op callback, so the caller gets only the ClientRequest handle.
     */
    public ClientRequest viewItemDetails(String plaintext) {
        BaseRequest2 request = new ImageRequestBuilder()
                .setExtraInfo(plaintext)
                .setCallback(sFakeCallback)
                .setApiType(206)
                .build();
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Same shape as viewItemDetails with api type 207.
     */
    public ClientRequest viewSearchList(String plaintext) {
        BaseRequest2 request = new ImageRequestBuilder()
                .setExtraInfo(plaintext)
                .setCallback(sFakeCallback)
                .setApiType(207)
                .build();
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Sends empty extra info with api type 209. Its result, like loadMdl's, is discarded by the
     * no-op callback.
     */
    public ClientRequest clearMdl() {
        BaseRequest2 request = new ImageRequestBuilder()
                .setExtraInfo("")
                .setCallback(sFakeCallback)
                .setApiType(209)
                .build();
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Same shape as clearMdl with api type 208.
     */
    public ClientRequest loadMdl() {
        BaseRequest2 request = new ImageRequestBuilder()
                .setExtraInfo("")
                .setCallback(sFakeCallback)
                .setApiType(208)
                .build();
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Requires a "resType" entry in the map. When the entry is present, the request is built by
     * ResourceRequestFactory with api type 218 instead of an image builder.
     */
    public ClientRequest getRes(AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        // A missing map or a missing "resType" key is reported as code 300 for api type 218,
        // posted to the main handler so it arrives asynchronously. The method then returns null
        // instead of a ClientRequest, so callers must check for null. With no callback, nothing is
        // reported.
        if (extra == null || !extra.containsKey("resType")) {
            if (iAiCallback != null) {
                // The anonymous Runnable captures this final local to call the callback later on
                // the main thread.
                final AISdkApiCallback callback = iAiCallback;
                SdkGlobalHolder.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAiResult(300, 218);
                    }
                });
            }
            return null;
        }

        String pkg = null;
        if (extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        // Only the type, timeout, callback and params are set, so "resType" and any "requestId"
        // reach the request through the params map.
        ResourceRequestFactory resourceRequestFactory = new ResourceRequestFactory();
        BaseRequest2 request = resourceRequestFactory.setApiType(218)
                .setTimeout(timeoutMs)
                .setCallback(iAiCallback)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Uses the same api type 210 as the path variant and sets no params or request id.
     */
    public ClientRequest imageClassify(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, Handler handler) {
        BaseRequest2 request = new ImageRequestBuilder()
                .setImage(bitmap)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(210)
                .setTimeout(timeoutMs)
                .build();
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    public ClientRequest imageClassify(String file, AISdkApiCallback iAiCallback, long timeoutMs) {
        return imageClassify(file, iAiCallback, timeoutMs, null);
    }

    /**
     * The path variant of imageClassify; it differs from the Bitmap one only in setImagePath.
     */
    public ClientRequest imageClassify(String file, AISdkApiCallback iAiCallback, long timeoutMs, Handler handler) {
        BaseRequest2 request = new ImageRequestBuilder()
                .setImagePath(file)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(210)
                .setTimeout(timeoutMs)
                .build();
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Forwards with orientation 0 and a null Handler.
     */
    public ClientRequest mdl(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs) {
        return mdl(bitmap, iAiCallback, null, timeoutMs, 0);
    }

    /**
     * Forwards the caller's orientation with a null Handler.
     */
    public ClientRequest mdl(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, int orientation) {
        return mdl(bitmap, iAiCallback, null, timeoutMs, orientation);
    }

    /**
     * Forwards the raw buffer and its size with a null Handler to the YUV overload.
     */
    public ClientRequest mdl(byte[] bytes, int width, int height, AISdkApiCallback iAiCallback, long timeoutMs) {
        return mdl(bytes, width, height, iAiCallback, null, timeoutMs);
    }

    /**
     * The orientation is applied through setRotation. Of the mdl overloads, only the Bitmap ones
     * pass a rotation.
     */
    public ClientRequest mdl(Bitmap bitmap, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, int orientation) {
        BaseRequest2 request = new ImageRequestBuilder()
                .setImage(bitmap)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(203)
                .setTimeout(timeoutMs)
                .setRotation(orientation)
                .build();
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * The file variant of mdl uses api type 203 and sets no rotation.
     */
    public ClientRequest mdl(String file, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs) {
        BaseRequest2 request = new ImageRequestBuilder()
                .setImagePath(file)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(203)
                .setTimeout(timeoutMs)
                .build();
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * The Bitmap versions of the analyses use setBitmap in place of setImagePath and otherwise
     * keep the same builder, api type and request-id handling as their path versions.
     */
    public ClientRequest contactsCardAnalysis(Bitmap bitmap, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request = new CompressRequestBuilder()
                .setBitmap(bitmap)
                .setApiType(216)
                .setTimeout(timeoutMs)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Same as the path variant with api type 220.
     */
    public ClientRequest garbageRecognition(Bitmap bitmap, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request = new CompressRequestBuilder()
                .setBitmap(bitmap)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(220)
                .setTimeout(timeoutMs)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Same as the path variant with api type 215.
     */
    public ClientRequest iotAnalysis(Bitmap bitmap, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request = new CompressRequestBuilder()
                .setBitmap(bitmap)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(215)
                .setTimeout(timeoutMs)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Applies the same 1/2 fallback as the path ocr. For example, mode 5 becomes 1, and the build
     * uses LocalImageRequestBuilder with api type 201.
     */
    public ClientRequest ocr(Bitmap bitmap, AISdkApiCallback iAiCallback, int type, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        // unsupported modes fall back to mode 1
        if (type != 2 && type != 1) {
            type = 1;
        }

        BaseRequest2 request = null;
        if (type == 1 || type == 2) {
            request = new LocalImageRequestBuilder()
                    .setBitmap(bitmap)
                    .setCallback(iAiCallback)
                    .setType(type)
                    .setHandler(handler)
                    .setApiType(201)
                    .setTimeout(timeoutMs)
                    .setParams(extra)
                    .build();
            if (request != null && !TextUtils.isEmpty(pkg)) {
                request.setRequestId(pkg);
            }
            mIRProcessor.process(request);
        }
        return new ClientRequest(request);
    }

    /**
     * Same as the path variant with api type 205.
     */
    public ClientRequest ocrRecommend(Bitmap bitmap, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request = new CompressRequestBuilder()
                .setBitmap(bitmap)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(205)
                .setTimeout(timeoutMs)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Same as the path variant with api type 1001.
     */
    public ClientRequest osPicAnalysis(Bitmap bitmap, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request = new CompressRequestBuilder()
                .setBitmap(bitmap)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(1001)
                .setTimeout(timeoutMs)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Same as the path variant: fixed type 1 with api type 204.
     */
    public ClientRequest questionAnalysis(Bitmap bitmap, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request = new LocalImageRequestBuilder()
                .setBitmap(bitmap)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setType(1)
                .setApiType(204)
                .setTimeout(timeoutMs)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Same as the path variant with api type 217.
     */
    public ClientRequest questionCal(Bitmap bitmap, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }
        BaseRequest2 request = new CompressRequestBuilder()
                .setBitmap(bitmap)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(217)
                .setTimeout(timeoutMs)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Same as the path variant with api type 219.
     */
    public ClientRequest smartPetFood(Bitmap bitmap, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        BaseRequest2 request = new CompressRequestBuilder()
                .setBitmap(bitmap)
                .setCallback(iAiCallback)
                .setHandler(handler)
                .setApiType(219)
                .setTimeout(timeoutMs)
                .setParams(extra)
                .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Applies the same "apiVer" defaulting and writes into the caller's map, exactly as the path
     * version does, with the image given as a Bitmap.
     */
    public ClientRequest ocrRecommendByVNlp2(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        String apiVersion = "2000";
        String pkg = null;
        if (extra != null) {
            if (extra.containsKey("apiVer")) {
                apiVersion = extra.get("apiVer");
            }
            if (extra.containsKey("requestId")) {
                pkg = extra.get("requestId");
            }
        } else {
            extra = new HashMap<>();
        }
        extra.put("apiVer", apiVersion);

        BaseRequest2 request =
                new CompressRequestBuilder()
                        .setBitmap(bitmap)
                        .setCallback(iAiCallback)
                        .setHandler((Handler) null)
                        .setApiType(214)
                        .setTimeout(timeoutMs)
                        .setParams(extra)
                        .build();
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * width and height describe the raw byte buffer. enableYuvMode marks it as raw data, not encoded
     * image bytes. Api type 203 matches the other mdl overloads.
     */
    public ClientRequest mdl(byte[] data, int width, int height, AISdkApiCallback iAiCallback, Handler handler, long timeoutMs) {
        // No params or request id are attached, and the builder is given no rotation.
        BaseRequest2 request =
                new ImageRequestBuilder()
                        .setData(data)
                        .setSize(width, height)
                        .enableYuvMode()
                        .setCallback(iAiCallback)
                        .setHandler(handler)
                        .setApiType(203)
                        .setTimeout(timeoutMs)
                        .build();

        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

    /**
     * Forwards with mode 4 and a null Handler, so the classify path with api type 212 is the
     * default.
     */
    public ClientRequest picAnalysis(Bitmap bitmap, AISdkApiCallback iAiCallback, long timeoutMs, Map<String, String> extra) {
        return picAnalysis(bitmap, iAiCallback, 4, null, timeoutMs, extra);
    }

    /**
     * Keeps the caller's mode and passes a null Handler to the full overload.
     */
    public ClientRequest picAnalysis(Bitmap bitmap, AISdkApiCallback iAiCallback, int type, long timeoutMs, Map<String, String> extra) {
        return picAnalysis(bitmap, iAiCallback, type, null, timeoutMs, extra);
    }

    public ClientRequest picAnalysis(Bitmap bitmap, AISdkApiCallback iAiCallback, int type, Handler handler, long timeoutMs, Map<String, String> extra) {
        String pkg = null;
        if (extra != null && extra.containsKey("requestId")) {
            pkg = extra.get("requestId");
        }

        // Uses the same fallback as the path version: a mode that isSupportedMode rejects becomes
        // 4.
        if (!SdkUtils.isSupportedMode(type)) {
            type = 4;
        }

        BaseRequest2 request = null;
        // Dispatches exactly as the path version does: mode 2 to api type 202, and modes 1 and 4
        // to api type 212. Any other accepted mode leaves request null, which is still submitted
        // and wrapped.
        switch (type) {
            case 2:
                request = new LocalImageRequestBuilder()
                        .setBitmap(bitmap)
                        .setCallback(iAiCallback)
                        .setType(type)
                        .setHandler(handler)
                        .setApiType(202)
                        .setTimeout(timeoutMs)
                        .setParams(extra)
                        .build();
                break;
            case 1:
            case 4:
                request = new ClassifyRequestBuilder()
                        .setBitmap(bitmap)
                        .setCallback(iAiCallback)
                        .setHandler(handler)
                        .setApiType(212)
                        .setTimeout(timeoutMs)
                        .setRequestType(type)
                        .setParams(extra)
                        .build();
                break;
            default:
                break;
        }
        if (request != null && !TextUtils.isEmpty(pkg)) {
            request.setRequestId(pkg);
        }
        mIRProcessor.process(request);
        return new ClientRequest(request);
    }

}
