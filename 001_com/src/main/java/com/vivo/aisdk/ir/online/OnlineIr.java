/*
 * Builds and sends image-analysis HTTP requests from CallbackWrapper calls through one lazily
 * created shared instance. The methods that take a photo share one path: fail with onError(302)
 * when there is no network, read positional arguments from the wrapper, fail with onError(300)
 * when the photo path is null or the file is missing, default requestId to the wrapper tag, add a
 * file token, flatten the parameter map into a query string, prefix it with a service base URL,
 * and enqueue an upload whose ResponseDispatcher parses the reply and reports to the same wrapper.
 * picAnalysis, ocrRecommend and ocrRecommendVnlp2 hold the send until a location lookup reports
 * back.
 */
package com.vivo.aisdk.ir.online;

import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.location.Location;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.aisdk.base.Callback2;
import com.vivo.aisdk.base.request.CallbackWrapper;
import com.vivo.aisdk.location.LocateTask;
import com.vivo.aisdk.location.LocationHolder;
import com.vivo.aisdk.http.builder.FileRequestBuilder;
import com.vivo.aisdk.http.builder.FormRequestBuilder;
import com.vivo.aisdk.http.builder.GetRequestBuilder;
import com.vivo.aisdk.http.builder.MultipartRequestBuilder;
import com.vivo.aisdk.http.convert.ResponseDispatcher;
import com.vivo.aisdk.ir.response.ExpAreaParser;
import com.vivo.aisdk.ir.response.GarbageRecognitionParser;
import com.vivo.aisdk.ir.response.IotResultParser;
import com.vivo.aisdk.ir.response.OcrContentParser;
import com.vivo.aisdk.ir.response.OcrRecommendParser;
import com.vivo.aisdk.ir.response.OcrRecommendVn2Parser;
import com.vivo.aisdk.ir.response.DataArrayParser;
import com.vivo.aisdk.ir.response.PicAnalysisParser;
import com.vivo.aisdk.ir.response.QuestionAnalysisParser;
import com.vivo.aisdk.ir.response.ResultJsonParser;
import com.vivo.aisdk.ir.response.SmartPetParser;
import com.vivo.aisdk.ir.response.VersionConfigParser;
import com.vivo.aisdk.response2.ResponseParser;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.AuthUtils;
import com.vivo.aisdk.support.DeviceParamsUtils;
import com.vivo.aisdk.support.ImageFileUtils;
import com.vivo.aisdk.support.SdkUtils;
import com.vivo.aisdk.textanalyse.QuestionParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OnlineIr implements OnlineIrService {

    /**
     * Shared instance, left null until the first getInstance call creates it; the private
     * constructor keeps other code from making more.
     */
    private static OnlineIr instance;

    private OnlineIr() {}

    /**
     * The outer null check skips locking once the instance exists; the check repeated inside the
     * lock stops a thread that was waiting on the lock from creating a second instance after
     * another thread has already set it.
     */
    public static OnlineIr getInstance() {
        if (instance == null) {
            synchronized (OnlineIr.class) {
                if (instance == null) {
                    instance = new OnlineIr();
                }
            }
        }
        return instance;
    }

    /**
     * Arguments are read by position: 0 is the photo path, 1 the classes value and 2 an optional
     * parameter map. Unlike the plain upload methods, the request is built and enqueued only
     * inside the location callback, so nothing is sent until LocateTask reports back, and the
     * query string in builder is finished there.
     */
    @Override
    public final void picAnalysis(final CallbackWrapper callback) {
        AiLogger.info("online ir picAnalysis start");
        // Network is checked before any argument is read, so with no network the result is 302
        // even when the arguments are also bad.
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.warn("network unavailable!, plz check your network!");
            callback.onError(302);
            return;
        }
        // getArg reads arguments by index and type; classes is not checked and goes into the map
        // as it is, null included.
        String photoPath = callback.getArg(0, String.class);
        final String classes = callback.getArg(1, String.class);
        Map<String, String> reqParams = (Map<String, String>) callback.getArg(2, Map.class);
        if (photoPath == null) {
            callback.onError(300);
            return;
        }
        // final because the anonymous location callback still uses the file after picAnalysis has
        // returned.
        final File file = new File(photoPath);
        if (!file.exists()) {
            callback.onError(300);
            return;
        }
        // A missing map is replaced with an empty one so the defaults below can always be put.
        if (reqParams == null) {
            reqParams = new ArrayMap<>();
        }
        // final because onLocated appends lng, lat and city to this same builder later.
        final StringBuilder builder = new StringBuilder();
        // requestId falls back to the wrapper tag only when the caller left it out, while classes,
        // token and appstoreVersion below are always set here and replace any caller values.
        if (!reqParams.containsKey("requestId")) {
            reqParams.put("requestId", callback.getTag());
        }
        reqParams.put("classes", classes);
        // The token comes from AuthUtils for this file and is URL-encoded before it goes into the
        // query string.
        reqParams.put("token", DeviceParamsUtils.urlEncode(AuthUtils.getFileToken(file)));
        reqParams.put("appstoreVersion", DeviceParamsUtils.getAppStoreVersion());
        DeviceParamsUtils.appendParams(builder, reqParams);
        // 计算图片宽高比
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only reads the image size into outWidth and
        // outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath,options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Long side over short side, so portrait and landscape give the same value of at least
        // one; the 1.0f makes the division floating point. Example: a 4000x3000 photo gives 4000 /
        // 3000 = 1.3333334, sent as &extend=ratio:1.3333334.
        float ratio = Math.max(width, height) * 1.0f / Math.min(width, height);
        builder.append("&extend=ratio:").append(ratio);
        // userId is also in the query through appendParams; here it only picks the path,
        // touch_scan selecting /content/general.do and any other value, null included,
        // /v2/picAnalysis/general.do.
        String tmp = reqParams.get("userId");
        final String url = "touch_scan".equals(tmp) ?
                "/content/general.do" : "/v2/picAnalysis/general.do";
        LocateTask task = new LocateTask();
        task.locate(new LocateTask.LocateCallback() {
            @Override
            public final void onLocated(Location location) {
                // A null location just leaves out lng and lat; city is still appended from
                // LocationHolder, so the request goes out either way.
                if (location != null) {
                    builder.append("&lng=").append(String.valueOf(location.getLongitude()));
                    builder.append("&lat=").append(String.valueOf(location.getLatitude()));
                }
                builder.append("&city=").append(DeviceParamsUtils.
                        urlEncode(LocationHolder.getInstance().getCityName()));
                // The base URL getIrServiceUrl gives for 202, then the chosen path, then the query
                // built so far.
                String reqUrl = SdkUtils.getIrServiceUrl(202)
                        + url + builder.toString();
                FileRequestBuilder b = new FileRequestBuilder();
                // The photo is attached with setFile, the wrapper's one timeout value serves as
                // both connect and read timeout, and PicAnalysisParser reads the reply that the
                // dispatcher passes on to callback.
                b.setFile(file).setUrl(reqUrl)
                        .setInterceptor("picAnalysis")
                        .setConnectTimeout(callback.getTimeout())
                        .setReadTimeout(callback.getTimeout())
                        .enqueueTyped(new ResponseDispatcher(new PicAnalysisParser(), callback));
            }
        });
    }

    /**
     * Arguments: 0 photo path, 1 optional parameter map. No ratio or location is added, and the
     * request is enqueued straight away rather than from a location callback.
     */
    @Override
    public final void questionAnalysis(final CallbackWrapper callback) {
        AiLogger.info("online ir questionAnalysis start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.warn("network unavailable!, plz check your network!");
            callback.onError(302);
            return;
        }
        String photoPath = callback.getArg(0, String.class);
        if (photoPath == null) {
            callback.onError(300);
            return;
        }
        File file = new File(photoPath);
        if (!file.exists()) {
            callback.onError(300);
            return;
        }
        Map<String, String> reqParams =  (Map<String, String>) callback.getArg(1, Map.class);
        if (reqParams == null) {
            reqParams = new ArrayMap<>();
        }
        StringBuilder builder = new StringBuilder();
        if (!reqParams.containsKey("requestId")) {
            reqParams.put("requestId", callback.getTag());
        }
        reqParams.put("token", DeviceParamsUtils.urlEncode(AuthUtils.getFileToken(file)));
        DeviceParamsUtils.appendParams(builder, reqParams);
        // The base for 204 plus the fixed question path; the query holds only the caller's fields,
        // requestId and token.
        String reqUrl = SdkUtils.getIrServiceUrl(204)
                        + "/v2/picAnalysis/question.do" + builder.toString();
        FileRequestBuilder b = new FileRequestBuilder();
        b.setFile(file).setUrl(reqUrl)
                .setInterceptor("questionAnalysis")
                .setConnectTimeout(callback.getTimeout())
                .setReadTimeout(callback.getTimeout())
                .enqueueTyped(new ResponseDispatcher(new QuestionAnalysisParser(), callback));
    }

    /**
     * Same flow as picAnalysis, but with the map at argument 1, no classes argument and one fixed
     * path, /v2/picAnalysis/ocr.do on the base for 205.
     */
    @Override
    public final void ocrRecommend(final CallbackWrapper callback) {
        AiLogger.info("online ir ocrRecommend start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.warn("network unavailable!, plz check your network!");
            callback.onError(302);
            return;
        }
        String photoPath = callback.getArg(0, String.class);
        if (photoPath == null) {
            callback.onError(300);
            return;
        }
        final File file = new File(photoPath);
        if (!file.exists()) {
            callback.onError(300);
            return;
        }
        Map<String, String> reqParams =  (Map<String, String>) callback.getArg(1, Map.class);
        if (reqParams == null) {
            reqParams = new ArrayMap<>();
        }
        final StringBuilder builder = new StringBuilder();
        if (!reqParams.containsKey("requestId")) {
            reqParams.put("requestId", callback.getTag());
        }
        reqParams.put("token", DeviceParamsUtils.urlEncode(AuthUtils.getFileToken(file)));
        // classes is forced to 8 here, replacing any value in the caller's map.
        reqParams.put("classes", "8");
        reqParams.put("appstoreVersion", DeviceParamsUtils.getAppStoreVersion());
        DeviceParamsUtils.appendParams(builder, reqParams);
        // 计算图片宽高比
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath,options);
        int width = options.outWidth;
        int height = options.outHeight;
        float ratio = Math.max(width, height) * 1.0f / Math.min(width, height);
        builder.append("&extend=ratio:").append(ratio);
        // As in picAnalysis, lng, lat and city are appended and the request is sent only from
        // onLocated.
        LocateTask task = new LocateTask();
        task.locate(new LocateTask.LocateCallback() {
            @Override
            public final void onLocated(Location location) {
                if (location != null) {
                    builder.append("&lng=").append(String.valueOf(location.getLongitude()));
                    builder.append("&lat=").append(String.valueOf(location.getLatitude()));
                }
                builder.append("&city=").append(DeviceParamsUtils.
                        urlEncode(LocationHolder.getInstance().getCityName()));
                String reqUrl = SdkUtils.getIrServiceUrl(205)
                        + "/v2/picAnalysis/ocr.do" + builder.toString();
                FileRequestBuilder b = new FileRequestBuilder();
                b.setFile(file).setUrl(reqUrl)
                        .setInterceptor("ocrRecommend")
                        .setConnectTimeout(callback.getTimeout())
                        .setReadTimeout(callback.getTimeout())
                        .enqueueTyped(new ResponseDispatcher(new OcrRecommendParser(), callback));
            }
        });
    }

    /**
     * Matches ocrRecommend step for step, except that classes is not forced, so a caller value
     * passes through, and the base URL (for 214) and the parser differ.
     */
    @Override
    public final void ocrRecommendVnlp2(final CallbackWrapper callback) {
        AiLogger.info("online ir ocrRecommend vnlp2 start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.warn("network unavailable!, plz check your network!");
            callback.onError(302);
            return;
        }
        String photoPath = callback.getArg(0, String.class);
        if (photoPath == null) {
            callback.onError(300);
            return;
        }
        final File file = new File(photoPath);
        if (!file.exists()) {
            callback.onError(300);
            return;
        }
        Map<String, String> reqParams =  (Map<String, String>) callback.getArg(1, Map.class);
        if (reqParams == null) {
            reqParams = new ArrayMap<>();
        }
        final StringBuilder builder = new StringBuilder();
        if (!reqParams.containsKey("requestId")) {
            reqParams.put("requestId", callback.getTag());
        }
        reqParams.put("token", DeviceParamsUtils.urlEncode(AuthUtils.getFileToken(file)));
        reqParams.put("appstoreVersion", DeviceParamsUtils.getAppStoreVersion());
        DeviceParamsUtils.appendParams(builder, reqParams);
        // 计算图片宽高比
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath,options);
        int width = options.outWidth;
        int height = options.outHeight;
        float ratio = Math.max(width, height) * 1.0f / Math.min(width, height);
        builder.append("&extend=ratio:").append(ratio);
        LocateTask task = new LocateTask();
        task.locate(new LocateTask.LocateCallback() {
            @Override
            public final void onLocated(Location location) {
                if (location != null) {
                    builder.append("&lng=").append(String.valueOf(location.getLongitude()));
                    builder.append("&lat=").append(String.valueOf(location.getLatitude()));
                }
                builder.append("&city=").append(DeviceParamsUtils.
                        urlEncode(LocationHolder.getInstance().getCityName()));
                String reqUrl = SdkUtils.getIrServiceUrl(214)
                        + "/v2/picAnalysis/ocr.do" + builder.toString();
                FileRequestBuilder b = new FileRequestBuilder();
                // Uses the same interceptor name, ocrRecommend, as the method above.
                b.setFile(file).setUrl(reqUrl)
                        .setInterceptor("ocrRecommend")
                        .setConnectTimeout(callback.getTimeout())
                        .setReadTimeout(callback.getTimeout())
                        .enqueueTyped(new ResponseDispatcher(new OcrRecommendVn2Parser(), callback));
            }
        });
    }

    /**
     * Reads no arguments from the wrapper and sends a GET with only the default device parameters
     * and the wrapper tag as requestId; unlike the other methods, requestId here cannot come from
     * the caller.
     */
    @Override
    public final void loadConfig(final CallbackWrapper callback) {
        AiLogger.info("online ir loadConfig start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.warn("network unavailable!, plz check your network!");
            callback.onError(302);
            return;
        }
        StringBuilder builder = new StringBuilder();
        // appendDefaultParams fills the query with device defaults, and requestId is appended
        // after them.
        DeviceParamsUtils.appendDefaultParams(builder);
        builder.append("&requestId=").append(callback.getTag());
        String url = SdkUtils.getIrServiceUrl(299)
                + "/picAnalysis/getConfigParams" + builder.toString();
        GetRequestBuilder b = new GetRequestBuilder();
        // A plain GET: nothing is uploaded, and VersionConfigParser reads the reply.
        b.setUrl(url).setInterceptor("loadConfig")
                .setConnectTimeout(callback.getTimeout())
                .setReadTimeout(callback.getTimeout())
                .enqueueTyped(new ResponseDispatcher(new VersionConfigParser(), callback));
    }

    /**
     * Argument 0 is a required parameter map that must carry a non-empty fileId; it goes out as a
     * form request with no timeouts set on the builder, and ResponseParser(2) handles the reply.
     */
    @Override
    public final void getAdRes(final CallbackWrapper callback) {
        AiLogger.info("online ir getAdRes start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.info("network unavailable!, do not getAdRes");
            callback.onError(302);
            return;
        }
        Map<String, String> reqParams = (Map<String, String>) callback.getArg(0, Map.class);
        // Both a null map and a map without the fileId key fail with 300 before the value is
        // looked at.
        if (reqParams == null || !reqParams.containsKey("fileId")) {
            callback.onError(300);
            return;
        }
        // isEmpty also rejects a fileId key mapped to null or to an empty string.
        if (TextUtils.isEmpty(reqParams.get("fileId"))) {
            AiLogger.info("resId should not be null! Return");
            callback.onError(300);
            return;
        }

        StringBuilder builder = new StringBuilder();
        if (!reqParams.containsKey("requestId")) {
            reqParams.put("requestId", callback.getTag());
        }
        DeviceParamsUtils.appendParams(builder, reqParams);

        String url = SdkUtils.getIrServiceUrl(213)
                + "/picAnalysis/file" + builder.toString();
        // The full URL, query included, goes to the info log.
        AiLogger.info("url = ".concat(String.valueOf(url)));
        FormRequestBuilder request = new FormRequestBuilder();
        request.setUrl(url).setInterceptor("getAdRes")
                .enqueueTyped(new ResponseDispatcher(new ResponseParser(2), callback));
    }

    /**
     * Sends to the OSIR base URL rather than a numbered IR service, with the map at argument 1.
     * Country, box and auto_roi are appended after the caller's parameters.
     */
    @Override
    public final void osGoodsRecognition(final CallbackWrapper callback) {
        AiLogger.info("online ir osGoodsRecognition start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.warn("network unavailable!, plz check your network!");
            callback.onError(302);
            return;
        }
        String photoPath = callback.getArg(0, String.class);
        if (photoPath == null) {
            callback.onError(300);
            return;
        }
        File file = new File(photoPath);
        if (!file.exists()) {
            callback.onError(300);
            return;
        }
        Map<String, String> reqParams =  (Map<String, String>) callback.getArg(1, Map.class);
        if (reqParams == null) {
            reqParams = new ArrayMap<>();
        }
        StringBuilder builder = new StringBuilder();
        if (!reqParams.containsKey("requestId")) {
            reqParams.put("requestId", callback.getTag());
        }
        // As in the other uploads, token always replaces any caller token, while requestId only
        // fills a gap.
        reqParams.put("token", DeviceParamsUtils.urlEncode(AuthUtils.getFileToken(file)));
        DeviceParamsUtils.appendParams(builder, reqParams);
        // tmp first holds the query built so far, to test for a caller-supplied country, and is
        // then reused for the device country ISO, which is appended only when non-empty.
        String tmp = builder.toString();
        if (!tmp.contains("&country=")) {
            tmp = DeviceParamsUtils.getCountryIso();
            if (!TextUtils.isEmpty(tmp)) {
                builder.append("&country=").append(tmp);
            }
        }
        // coord stays in the query as the caller gave it and is also turned here into an extra box
        // value.
        if (reqParams.containsKey("coord")) {
            // 将相对坐标换算为图片像素坐标
            RectF rect = SdkUtils.parseRectF(reqParams.get("coord"));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options);
            float width = options.outWidth;
            float height = options.outHeight;
            // Each relative edge is scaled by the image size and truncated to int. Example: left
            // 0.25, top 0.1, right 0.75, bottom 0.6 on an 800x600 image gives box=200,60,600,360.
            String box = (int) (rect.left * width) + "," + (int) (rect.top * height) + ","
                    + (int) (rect.right * width) + "," + (int) (rect.bottom * height);
            builder.append("&box=").append(box);
        }
        // auto_roi=true is always added, after any box.
        builder.append("&auto_roi=true");
        String reqUrl = SdkUtils.getOsirServiceUrl() + "/img/search" + builder.toString();
        FileRequestBuilder b = new FileRequestBuilder();
        b.setFile(file).setUrl(reqUrl).setInterceptor("OSIR-GR")
                .setConnectTimeout(callback.getTimeout())
                .setReadTimeout(callback.getTimeout())
                .enqueueTyped(new ResponseDispatcher(new DataArrayParser(), callback));
    }

    /**
     * Argument 0 is the photo path and argument 1 an optional map; type defaults to 3 only when
     * the caller gave none. IotResultParser is built with the wrapper tag.
     */
    @Override
    public final void iotAnalysis(final CallbackWrapper callback) {
        AiLogger.info("online ir iotAnalysis start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.warn("network unavailable!, plz check your network!");
            callback.onError(302);
            return;
        }
        String photoPath = callback.getArg(0, String.class);
        if (photoPath == null) {
            callback.onError(300);
            return;
        }
        File file = new File(photoPath);
        if (!file.exists()) {
            callback.onError(300);
            return;
        }
        Map<String, String> reqParams =  (Map<String, String>) callback.getArg(1, Map.class);
        if (reqParams == null) {
            reqParams = new HashMap<>();
        }
        if (!reqParams.containsKey("type")) {
            reqParams.put("type", "3");
        }
        StringBuilder builder = new StringBuilder();
        if (!reqParams.containsKey("requestId")) {
            reqParams.put("requestId", callback.getTag());
        }
        reqParams.put("token", DeviceParamsUtils.urlEncode(AuthUtils.getFileToken(file)));
        DeviceParamsUtils.appendParams(builder, reqParams);
        String reqUrl = SdkUtils.getIrServiceUrl(215)
                        + "/img/iot" + builder.toString();
        FileRequestBuilder b = new FileRequestBuilder();
        b.setFile(file).setUrl(reqUrl)
                .setInterceptor("iot-analysis")
                .setConnectTimeout(callback.getTimeout())
                .setReadTimeout(callback.getTimeout())
                .enqueueTyped(new ResponseDispatcher(
                        new IotResultParser(callback.getTag()), callback));
    }

    /**
     * A plain photo upload: path at 0, map at 1, defaults for requestId and token, no extra
     * fields, sent to /img/bc on the base for 216 and read with ResultJsonParser.
     */
    @Override
    public final void contactsCardAnalysis(final CallbackWrapper callback) {
        AiLogger.info("online ir contactsCardAnalysis start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.warn("network unavailable!, plz check your network!");
            callback.onError(302);
            return;
        }
        String photoPath = callback.getArg(0, String.class);
        if (photoPath == null) {
            callback.onError(300);
            return;
        }
        File file = new File(photoPath);
        if (!file.exists()) {
            callback.onError(300);
            return;
        }
        Map<String, String> reqParams =  (Map<String, String>) callback.getArg(1, Map.class);
        if (reqParams == null) {
            reqParams = new ArrayMap<>();
        }
        StringBuilder builder = new StringBuilder();
        if (!reqParams.containsKey("requestId")) {
            reqParams.put("requestId", callback.getTag());
        }
        reqParams.put("token", DeviceParamsUtils.urlEncode(AuthUtils.getFileToken(file)));
        DeviceParamsUtils.appendParams(builder, reqParams);
        String reqUrl = SdkUtils.getIrServiceUrl(216)
                + "/img/bc" + builder.toString();
        FileRequestBuilder b = new FileRequestBuilder();
        b.setFile(file).setUrl(reqUrl)
                .setInterceptor("contactsCardAnalysis")
                .setConnectTimeout(callback.getTimeout())
                .setReadTimeout(callback.getTimeout())
                .enqueueTyped(new ResponseDispatcher(new ResultJsonParser(), callback));
    }

    /**
     * Argument 1 is a QuestionParams object and argument 2 the parameter map. The QuestionParams
     * never goes into the URL; it is only handed to ExpAreaParser, which reads the reply with it.
     */
    @Override
    public final void questionCal(final CallbackWrapper callback) {
        AiLogger.info("online ir questionCal start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.warn("network unavailable!, plz check your network!");
            callback.onError(302);
            return;
        }
        String photoPath = callback.getArg(0, String.class);
        if (photoPath == null) {
            callback.onError(300);
            return;
        }
        File file = new File(photoPath);
        if (!file.exists()) {
            callback.onError(300);
            return;
        }
        // Not checked for null here; whatever getArg returns is passed on as it is to
        // ExpAreaParser.
        QuestionParams params = callback.getArg(1, QuestionParams.class);
        Map<String, String> map = (Map<String, String>) callback.getArg(2, Map.class);
        if (map == null) {
            map = new ArrayMap<>();
        }
        StringBuilder builder = new StringBuilder();
        if (!map.containsKey("requestId")) {
            map.put("requestId", callback.getTag());
        }
        map.put("token", DeviceParamsUtils.urlEncode(AuthUtils.getFileToken(file)));
        DeviceParamsUtils.appendParams(builder, map);
        String reqUrl = SdkUtils.getIrServiceUrl(217)
                        + "/question/ocrCalc" + builder.toString();
        FileRequestBuilder b = new FileRequestBuilder();
        b.setFile(file).setUrl(reqUrl)
                .setInterceptor("questionCal")
                .setConnectTimeout(callback.getTimeout())
                .setReadTimeout(callback.getTimeout())
                .enqueueTyped(new ResponseDispatcher(new ExpAreaParser(params), callback));
    }

    /**
     * Photo upload to /img/gc on the base for 220, with the map at argument 1 and a city field
     * appended after the caller's parameters; GarbageRecognitionParser reads the reply.
     */
    @Override
    public final void garbageRecognition(final CallbackWrapper callback) {
        AiLogger.info("online ir garbageRecognition start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.warn("network unavailable!, plz check your network!");
            callback.onError(302);
            return;
        }
        String photoPath = callback.getArg(0, String.class);
        if (photoPath == null) {
            callback.onError(300);
            return;
        }
        File file = new File(photoPath);
        if (!file.exists()) {
            callback.onError(300);
            return;
        }
        Map<String, String> reqParams = (Map<String, String>) callback.getArg(1, Map.class);
        if (reqParams == null) {
            reqParams = new ArrayMap<>();
        }
        StringBuilder builder = new StringBuilder();
        if (!reqParams.containsKey("requestId")) {
            reqParams.put("requestId", callback.getTag());
        }
        reqParams.put("token", DeviceParamsUtils.urlEncode(AuthUtils.getFileToken(file)));
        DeviceParamsUtils.appendParams(builder, reqParams);
        // City comes from the location holder as it stands. No locate call is made first, and
        // like the calls above it is appended URL-encoded.
        builder.append("&city=").append(DeviceParamsUtils.
                urlEncode(LocationHolder.getInstance().getCityName()));
        String reqUrl = SdkUtils.getIrServiceUrl(220)
                + "/img/gc" + builder.toString();
        FileRequestBuilder b = new FileRequestBuilder();
        b.setFile(file).setUrl(reqUrl)
                .setInterceptor("garbageRecognition")
                .setConnectTimeout(callback.getTimeout())
                .setReadTimeout(callback.getTimeout())
                .enqueueTyped(new ResponseDispatcher(new GarbageRecognitionParser(), callback));
    }

    /**
     * Reads the map before checking the photo path, but still fails with 300 on a null path or a
     * missing file before the map is used.
     */
    @Override
    public final void smartPet(final CallbackWrapper callback) {
        AiLogger.info("online ir smartPet start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.warn("network unavailable!, plz check your network!");
            callback.onError(302);
            return;
        }
        String photoPath = callback.getArg(0, String.class);
        Map<String, String> reqParams =  (Map<String, String>) callback.getArg(1, Map.class);
        if (photoPath == null) {
            callback.onError(300);
            return;
        }
        File file = new File(photoPath);
        if (!file.exists()) {
            callback.onError(300);
            return;
        }
        if (reqParams == null) {
            reqParams = new ArrayMap<>();
        }
        StringBuilder builder = new StringBuilder();
        if (!reqParams.containsKey("requestId")) {
            reqParams.put("requestId", callback.getTag());
        }
        reqParams.put("token", DeviceParamsUtils.urlEncode(AuthUtils.getFileToken(file)));
        DeviceParamsUtils.appendParams(builder, reqParams);
        String reqUrl = SdkUtils.getIrServiceUrl(219)
                        + "/picAnalysis/smartpet" + builder.toString();
        FileRequestBuilder b = new FileRequestBuilder();
        b.setFile(file).setUrl(reqUrl)
                .setInterceptor("smartPet")
                .setConnectTimeout(callback.getTimeout())
                .setReadTimeout(callback.getTimeout())
                .enqueueTyped(new ResponseDispatcher(new SmartPetParser(), callback));
    }

    /**
     * Photo path at 0 and map at 1, uploaded to /v2/picAnalysis/ocrContent.do on the base for 201
     * with no fields beyond requestId and token.
     */
    @Override
    public final void ocr(final CallbackWrapper callback) {
        AiLogger.info("online ir ocr start");
        if (!SdkUtils.isNetworkAvailable()) {
            AiLogger.warn("network unavailable!, plz check your network!");
            callback.onError(302);
            return;
        }
        String photoPath = callback.getArg(0, String.class);
        if (photoPath == null) {
            callback.onError(300);
            return;
        }
        File file = new File(photoPath);
        if (!file.exists()) {
            callback.onError(300);
            return;
        }
        Map<String, String> reqParams =  (Map<String, String>) callback.getArg(1, Map.class);
        if (reqParams == null) {
            reqParams = new ArrayMap<>();
        }
        StringBuilder builder = new StringBuilder();
        if (!reqParams.containsKey("requestId")) {
            reqParams.put("requestId", callback.getTag());
        }
        reqParams.put("token", DeviceParamsUtils.urlEncode(AuthUtils.getFileToken(file)));
        DeviceParamsUtils.appendParams(builder, reqParams);
        String reqUrl = SdkUtils.getIrServiceUrl(201)
                + "/v2/picAnalysis/ocrContent.do" + builder.toString();
        FileRequestBuilder b = new FileRequestBuilder();
        b.setFile(file).setUrl(reqUrl)
                .setInterceptor("ocr")
                .setConnectTimeout(callback.getTimeout())
                .setReadTimeout(callback.getTimeout())
                .enqueueTyped(new ResponseDispatcher(new OcrContentParser(), callback));
    }

    /**
     * Static, so it needs no instance, and reports through a Callback2 passed in directly instead
     * of a CallbackWrapper. It needs Wi-Fi rather than any network and fails with 302 without it.
     * The image id, file and coord travel as multipart form fields, not in the query string, and
     * the callback goes to enqueue2 with no parser.
     */
    public static void uploadImage(final Callback2 callback, String imgId, String imgPath,
            String coord) {
        AiLogger.info("online ir uploadImg start");
        if (!SdkUtils.isWifiConnected()) {
            AiLogger.info("wifi unavailable!, do not upload img");
            callback.onError(302);
            return;
        }
        File file = new File(imgPath);
        // Any file that ImageFileUtils.isImageFile rejects ends the call with 300.
        if (!ImageFileUtils.isImageFile(file)) {
            AiLogger.info("file not exist or is not an image, return");
            callback.onError(300);
            return;
        }
        AiLogger.info("file = ".concat(String.valueOf(file)));

        StringBuilder builder = new StringBuilder();
        // Only default device parameters go into the query; there is no caller map and no
        // requestId.
        DeviceParamsUtils.appendDefaultParams(builder);

        // Object values because the map holds strings alongside the File itself.
        Map<String, Object> params = new HashMap<>();
        params.put("imgId", imgId);
        params.put("img", file);
        params.put("coord", coord);

        String reqUrl;
        // Overseas devices send to the OSIR /img/store path and add a URL-encoded file token to
        // the query; others use the IR base for 203 and /picAnalysis/store with no token.
        if (DeviceParamsUtils.isOverseas()) {
            builder.append("&token=").append(DeviceParamsUtils.urlEncode(
                    AuthUtils.getFileToken(file)));
            reqUrl = SdkUtils.getOsirServiceUrl() + "/img/store"
                    + builder.toString();
        } else {
            reqUrl = SdkUtils.getIrServiceUrl(203)
                    + "/picAnalysis/store" + builder.toString();
        }
        // No timeouts are set on this builder, unlike the wrapper-based uploads.
        MultipartRequestBuilder request = new MultipartRequestBuilder();
        request.setUrl(reqUrl).setFormParams(params)
                .setInterceptor("uploadImg")
                .enqueue2(callback);
    }

}
