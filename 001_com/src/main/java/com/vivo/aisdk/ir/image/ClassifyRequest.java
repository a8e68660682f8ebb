/*
 * Classifies an image by first compressing the input (a bitmap or a file) to a temporary file and
 * then, for api type 212, running one or two sub-requests on workHandler against that file. With
 * no preset categories, a label request of type 210 runs first, and resultCallback turns its
 * labels into category codes and starts the classification request. Otherwise the classification
 * request is built and started at once. Non-label results reach the user callback either directly,
 * when callbackHandler and workHandler share a looper, or through a posted ResultDispatchTask.
 * Cancel stops the queue and the running sub-request. Release deletes the temporary file.
 */
package com.vivo.aisdk.ir.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.ir.dispatch.AisdkDispatcher;
import com.vivo.aisdk.config.ConfigManager2;
import com.vivo.aisdk.ir.product.ScopeConfig;
import com.vivo.aisdk.ir.product.rule.CategoryWords;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.BitmapCompressor;
import com.vivo.aisdk.support.MapUtils;
import com.vivo.aisdk.support.SdkUtils;
import com.vivo.aisdk.support.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClassifyRequest extends BaseRequest2 {


    /**
     * Set by execute and used as the image for every sub-request; onRelease deletes it only when
     * it differs from imagePath, so a compressor that hands back the input path never loses the
     * caller's file.
     */
    protected String compressedPath;

    /**
     * Category codes taken from the "classes" param or from rough/specific rule matching; when
     * non-empty, execute skips the label request.
     */
    private List<Integer> presetClasses;

    /**
     * Taken at construction, so time spent before execute also counts against the follow-up
     * request's timeout.
     */
    private long startTime;

    protected Bitmap bitmap;

    protected String imagePath;

    /**
     * Read from params only for bitmap input; file input is compressed without it.
     */
    private int rotation;

    // 期望索要结果类别
    private String roughClassify;
    private String specificClassify;

    /**
     * Value 1 forces a local type-1 request in buildRequest whatever the category modes say; the
     * builder replaces unsupported values with 4.
     */
    private int requestType;

    // 用于前置分类处理
    private BlockingDeque<BaseRequest2> pendingRequests;

    /**
     * The sub-request now in flight; kept so onCancel can cancel it.
     */
    private BaseRequest2 currentRequest;

    protected ClassifyRequest(ClassifyRequestBuilder builder) {
        super(builder);

        this.imagePath = builder.imagePath;
        this.bitmap = builder.bitmap;
        this.requestType = builder.requestType;
        this.startTime = System.currentTimeMillis();
        this.pendingRequests = new LinkedBlockingDeque<>(5);
    }


    /**
     * Shared by the label request and the classification request. Type 210 marks the label step,
     * whose result is turned into the next request; every other type is a final result for the
     * user.
     */
    private AISdkApiCallback resultCallback = new AISdkApiCallback() {
        @Override
        public final void onAiResult(final int code, final int type, final Object... t) {
            if (type == 210) {

                // Stays empty when code is not 200, t is empty or parsing fails; buildRequest then
                // uses category "0" and forces server plus online.
                List<Integer> extraCategory = new ArrayList<>();

                if (code == 200) {
                    if (t != null && t.length > 0 && t[0] != null) {
                        JSONArray data;

                        try {
                            AiLogger.infoWithTag(tag, "onResult " + t[0]);
                            // A JSONException is only printed, so codes added before the bad entry
                            // are kept.
                            JSONObject origin = new JSONObject(((String) t[0]));

                            data = origin.optJSONArray("data");

                            if (data != null) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject one = data.getJSONObject(i);

                                    // A missing label yields "", which SdkUtils.getCategoryCode
                                    // still maps to a code that is added to the list.
                                    String category = one.optString("label");
                                    int categoryCode = SdkUtils.getCategoryCode(category);

                                    extraCategory.add(categoryCode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                long useTime = System.currentTimeMillis() - startTime;
                // The outer timeout is named explicitly because it is shadowed here. Remaining
                // budget minus a 100 ms margin: a 3000 ms timeout with 1200 ms used gives 3000 -
                // 1200 - 100 = 1700 ms.
                long timeout = ClassifyRequest.this.timeout - useTime - 100;

                BaseRequest2 next = buildRequest(extraCategory, timeout);
                next.setRequestId(requestId);

                // Checked after building, so a request cancelled while the labels were arriving
                // never starts the follow-up.
                if (!ClassifyRequest.this.isValid()) {
                    return;
                }

                currentRequest = next;

                currentRequest.start();
            } else {
                if (!ClassifyRequest.this.isValid()) {
                    return;
                }

                // On the same looper the result is delivered synchronously and the request
                // finishes here; otherwise ResultDispatchTask does both on callbackHandler and
                // re-checks validity there.
                if (callbackHandler.getLooper() == workHandler.getLooper()) {
                    callback.onAiResult(code, type, t);
                    ClassifyRequest.this.finish();
                } else {
                    callbackHandler.post(new ResultDispatchTask(ClassifyRequest.this, code, type, t));
                }
            }
        }
    };

    @Override
    protected final void onTimeout() {
        // Only logs; no sub-request is cancelled and no error is sent from here.
        AiLogger.warnWithTag(tag, "on serialRequest timeout!!");
    }

    @Override
    protected final void onCancel() {
        // Order matters: clearing the queue and removing workHandler's posted work come before
        // cancelling the running sub-request, so nothing new can be started after it stops.
        pendingRequests.clear();

        workHandler.removeCallbacksAndMessages(null);

        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }

        finish();

    }

    @Override
    protected final void onRelease() {
        AiLogger.infoWithTag(tag, "onFinish");

        // Guard against deleting the caller's own image when compression produced no new file.
        if (compressedPath != null && !compressedPath.equals(imagePath)) {
            File file = new File(compressedPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Fills presetClasses by priority. A non-empty "classes" param wins: "3,x,7" gives [3, 7],
     * because tokens Integer.valueOf rejects are skipped. Otherwise the dispatcher's ScopeConfig
     * rules are matched, rough first and then specific, and specific receives rough's result as
     * its second argument.
     */
    private void loadClassifyConfig() {
        // get from request params first
        if (params != null) {
            roughClassify = params.get("roughClassify");
            specificClassify = params.get("specificClassify");

            String tmp = params.get("classes");

            if (!TextUtils.isEmpty(tmp)) {
                // "3,,7" yields an empty token that fails parsing and is dropped.
                String[] classes = tmp.split(",");
                if (classes.length != 0) {
                    presetClasses = new ArrayList<>(classes.length);

                    for (String one : classes) {
                        try {
                            Integer value = Integer.valueOf(one);
                            presetClasses.add(value);
                        } catch (Exception ignore) {
                            ;
                        }
                    }
                }
            }
        }

        if (presetClasses != null && presetClasses.size() != 0) {
            // ignore rough and specific if user has set classes
            AiLogger.warnWithTag(tag, "has pre-set classes");
            return;
        }

        if (!TextUtils.isEmpty(roughClassify) || !TextUtils.isEmpty(specificClassify)) {
            // load rules if rough or specific is set
            ScopeConfig config = AisdkDispatcher.getInstance().getConfig();

            // Returning leaves presetClasses null, so execute goes the label-request way.
            if (config == null) return;

            CategoryWords rough = config.rough;
            CategoryWords specific = config.specific;

            if (rough == null && specific == null) return;

            if (!TextUtils.isEmpty(roughClassify) && rough != null) {
                presetClasses = rough.matchCategories(roughClassify, presetClasses);
            }

            if (!TextUtils.isEmpty(specificClassify) && specific != null) {
                presetClasses = specific.matchCategories(specificClassify, presetClasses);
            }
        }
    }

    @Override
    protected final void execute() {
        // Start time is used only for the compression-time logs.
        long tmpTime = System.currentTimeMillis();

        // compress attr
        int compressSize = 600;
        String temp = MapUtils.getValueOrNull(params, "_AISDK_INNER_compressSize");
        if (temp != null) {
            compressSize = Utils.parse2Int(temp, 600);
        }

        int compressQuality = 80;
        temp = MapUtils.getValueOrNull(params, "_AISDK_INNER_compressQuality");
        if (temp != null) {
            compressQuality = Utils.parse2Int(temp, 80);
        }

        AiLogger.infoWithTag(tag, "compressSize = " + compressSize + ", compressQuality = " + compressQuality);

        // compress image
        if (bitmap != null) {

            if (params != null) {
                rotation = SdkUtils.parseIntSafe(params.get("rotation"));
            }

            // compressSize serves as both width and height bound.
            compressedPath = BitmapCompressor.compressBitmap(bitmap, compressSize, compressSize, compressQuality, rotation, false);
            AiLogger.infoWithTag(tag, "compress Time = " + (System.currentTimeMillis() - tmpTime));
        } else {
            compressedPath = BitmapCompressor.compressImageFile(imagePath, compressSize, compressSize, compressQuality, false);
            AiLogger.infoWithTag(tag, "compress Time = " + (System.currentTimeMillis() - tmpTime));
        }

        AiLogger.infoWithTag(tag, "compress file path = " + compressedPath);

        // 1. 加载支持类别
        loadClassifyConfig();

        // Only api type 212 queues a sub-request; any other api type only compresses and loads the
        // class config.
        if (apiType == 212) {
            if (presetClasses == null || presetClasses.size() == 0) {
                // request the labels first
                BaseRequest2 labelReq = new ImageRequestBuilder()
                        .setImagePath(compressedPath)
                        .setCallback(resultCallback)
                        .setApiType(210)
                        .setTimeout(1000)
                        .setHandler(workHandler)
                        .build();

                labelReq.setRequestId(requestId);

                pendingRequests.add(labelReq);
            } else {
                // With preset classes the classification request gets the full request timeout, as
                // no label step comes first.
                BaseRequest2 request = buildRequest(presetClasses, timeout);
                request.setRequestId(requestId);
                pendingRequests.add(request);
            }
        }
        // If the request was cancelled or finished during compression, nothing is started.
        if (!isValid()) return;

        if (apiType == 212) {
            currentRequest = pendingRequests.pop();
            currentRequest.start();
        }
    }

    /**
     * Builds the classification request (api type 202). Categories are joined into a comma list,
     * and each code's mode comes from ConfigManager2's request modes, 0 when absent. Modes 0, 2
     * and 4 set mustOnline, and any mode but 2 sets mustServer. Example: codes [5, 9] where 5→2
     * and 9 is absent gives "5,9", with both flags true, so an online request.
     */
    private BaseRequest2 buildRequest(List<Integer> categories, long timeout) {

        String category = "";
        boolean mustServer = false;
        boolean mustOnline = false;

        if (categories.size() == 0) {
            // No categories gives extra "0", and both flags force online handling unless
            // requestType is 1.
            category = category + 0;
            mustServer = true;
            mustOnline = true;
        } else {
            Map<Integer, Integer> types = ConfigManager2.getInstance().getRequestModes();

            for (int code : categories) {
                category = category + code + ",";

                Object typeObj = types.get(code);
                int mode = 0;

                if (null != typeObj) {
                    mode = ((int) typeObj);
                }

                if (mode == 4 || mode == 2 || mode == 0) {
                    mustOnline = true;
                }

                if (mode != 2) {
                    mustServer = true;
                }
            }

            if (category.length() != 0) {
                // Drops the trailing comma; the string is never empty here because the list is
                // non-empty.
                category = category.substring(0, category.length() - 1);
            }
        }

        AiLogger.infoWithTag(tag, "category = " + category + ", product is " + mustOnline + ", server is " + mustServer + ", timeout = " + timeout);

        if (requestType == 1) {
            return new LocalImageRequestBuilder()
                    .setImagePath(compressedPath)
                    .setCallback(resultCallback)
                    .setType(1)
                    .setApiType(202)
                    .setTimeout(timeout)
                    .setHandler(workHandler)
                    .setExtra(category)
                    .setParams(this.params)
                    .build();
        }

        // Online only when both flags hold.
        if (mustServer && mustOnline) {
            return new OnlineImageRequestBuilder()
                    .setImagePath(compressedPath)
                    .setCallback(resultCallback)
                    .setApiType(202)
                    .setTimeout(timeout)
                    .setHandler(workHandler)
                    .setExtra(category)
                    .setParams(this.params)
                    .build();
        }

        // Local fallback: type 2 when some code needs online but none needs server (every mode 2),
        // else type 1 (for example, every mode 1 or 3).
        return new LocalImageRequestBuilder()
                .setImagePath(compressedPath)
                .setCallback(resultCallback)
                .setType(mustOnline ? 2 : 1)
                .setApiType(202)
                .setTimeout(timeout)
                .setHandler(workHandler)
                .setExtra(category)
                .setParams(this.params)
                .build();
    }
}
