/*
 * Runs one image recognition request. It compresses the caller's bitmap or image file into a
 * compressed copy, wraps the path and params in a CallbackWrapper, and dispatches by apiType: OCR
 * for 201, picture analysis or similar-product search for 202, and question analysis for 204. The
 * analyzer is picked from the builder's type. Results come back through LocalResultCallback, which
 * shapes each kind into a JSON string for notifySuccessResponse or forwards error codes to
 * notifyError. onCancel only reaches the engine through the wrapper that execute builds, and
 * onRelease deletes the compressed copy and logs the total cost.
 */
package com.vivo.aisdk.ir.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.aisdk.base.Callback2;
import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.base.request.CallbackWrapper;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.ir.online.ImageAnalyzer;
import com.vivo.aisdk.ir.online.OnlineIr;
import com.vivo.aisdk.ir.offline.OfflineIrManager;
import com.vivo.aisdk.ir.product.ProductsRecResult;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.BitmapCompressor;
import com.vivo.aisdk.support.MapUtils;
import com.vivo.aisdk.support.SdkUtils;
import com.vivo.aisdk.support.Utils;
import com.vivo.aisdk.textanalyse.RecommendBean;
import com.vivo.aisdk.textanalyse.RecommendResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 图片识别请求，按模式选择识别引擎<br>
 */
public final class LocalImageRequest extends BaseRequest2 {
    /**
     * Holds the construction time until onRelease overwrites it with the elapsed milliseconds for
     * the log, so after release it is no longer a timestamp.
     */
    private long startTime;
    /**
     * The builder's mode: 2 selects OfflineIrManager in the constructor, and any other value
     * selects OnlineIr.
     */
    private int requestType;
    /**
     * Package-visible so LocalResultCallback can read it. For apiType 202 it is passed to the
     * analyzer as the second argument, and when non-empty it is attached to the result as
     * preClasses.
     */
    String extra;
    private ImageAnalyzer imageAnalyzer;
    private String imagePath;
    private Bitmap bitmap;
    /**
     * Path returned by BitmapCompressor in execute. The OCR branch of the callback measures this
     * file, and onRelease deletes it unless it equals imagePath.
     */
    String compressImagePath;
    /**
     * Null until execute builds it, so onCancel must check for null.
     */
    private CallbackWrapper requestTask;
    /**
     * Taken from params only when a bitmap is compressed; a file input is compressed without it
     * and this stays 0.
     */
    private int rotation;

    protected LocalImageRequest(LocalImageRequestBuilder builder) {
        super(builder);
        this.imagePath = builder.imagePath;
        this.bitmap = builder.bitmap;
        this.requestType = builder.type;
        extra = builder.extra;
        if (requestType == 2) {
            imageAnalyzer = OfflineIrManager.getInstance();
        } else {
            imageAnalyzer = OnlineIr.getInstance();
        }
        // Timing starts here, so the logged cost covers everything from construction to release,
        // not just execute.
        this.startTime = System.currentTimeMillis();
    }

    @Override
    protected void onTimeout() {
        // 在超时任务执行前，检查任务内容是否被取消，若取消则直接返回
        if (!isValid()) {
            return;
        }
        AiLogger.warnWithTag(tag, "on base request timeout type = " + apiType);
        notifyError(402);
    }

    @Override
    protected void onCancel() {
        // The wrapper is null if the request is cancelled before execute creates it or if execute
        // threw first; then there is nothing to mark.
        if (requestTask != null) {
            requestTask.markCancelled();
        }
    }

    @Override
    protected void onRelease() {
        AiLogger.infoWithTag(tag, "onFinish");
        // The field is reused to hold the elapsed time, e.g. started at 1000 and released at 1750
        // gives a logged cost of 750.
        this.startTime = System.currentTimeMillis() - startTime;
        AiLogger.infoWithTag(tag, "Type = " + apiType + " cost = " + startTime + ", mCompressImage = " + this.compressImagePath);
        // Only a separate compressed copy is deleted: if the compressor returned the input path
        // itself, the caller's file stays. A null path means compression never produced a file.
        if (compressImagePath != null && !compressImagePath.equals(imagePath)) {
            // A failed delete is logged and swallowed so it does not propagate out of release.
            try {
                File file = new File(compressImagePath);
                if (file.exists() == true) {
                    file.delete();
                    AiLogger.infoWithTag(tag, "delete compress image path = " + compressImagePath);
                }
            } catch (Exception e) {
                AiLogger.warnWithTag(tag, "delete compress image fail! " + e);
            }
        }
    }

    @Override
    protected void execute() {
        try {
            long compressTime = System.currentTimeMillis();
            boolean isLatex = false;
            // Only question analysis (204) passes true as the compressor's LaTeX flag; every other
            // api type compresses with false.
            switch (apiType) {
                case 204:
                    isLatex = true;
                    break;
                default:
                    isLatex = false;
                    break;
            }

            // 1.压缩
            String compressSize = MapUtils.getValueOrNull(params, "_AISDK_INNER_compressSize");
            int requestSize;
            if (null != compressSize) {
                requestSize = Utils.parse2Int(compressSize, 600);
            } else {
                requestSize = 600;
            }
            String compressQualityStr = MapUtils.getValueOrNull(params, "_AISDK_INNER_compressQuality");
            int compressQuality;
            if (null != compressQualityStr) {
                compressQuality = Utils.parse2Int(compressQualityStr, 80);
            } else {
                compressQuality = 80;
            }

            AiLogger.infoWithTag(tag, "compressSize = " + requestSize + ", compressQuality = " + compressQuality);
            // A bitmap takes precedence over imagePath when both are set, and only the bitmap
            // branch honours the rotation param, read with SdkUtils.parseIntSafe.
            if (bitmap != null) {
                if (params != null) {
                    rotation = SdkUtils.parseIntSafe(params.get("rotation"));
                }
                compressImagePath = BitmapCompressor.compressBitmap(bitmap, requestSize,
                        requestSize, compressQuality, rotation, isLatex);
                compressTime = System.currentTimeMillis() - compressTime;
                AiLogger.infoWithTag(tag, "compress Time = " + compressTime);
            } else {
                compressImagePath = BitmapCompressor.compressImageFile(imagePath, requestSize, requestSize, compressQuality, isLatex);
                compressTime = System.currentTimeMillis() - compressTime;
                AiLogger.infoWithTag(tag, "compress Time = " + compressTime);
            }
            AiLogger.infoWithTag(tag, "compress file path = " + compressImagePath);

            // 2.封装参数
            Object[] args = null;
            // The argument layout depends on the api type: 201 and 204 send the path and params,
            // and 202 also sends extra between them. Any other api type leaves args null and is
            // not dispatched below.
            switch (apiType) {
                case 201:
                    args = new Object[]{compressImagePath, params};
                    break;
                case 204:
                    args = new Object[]{compressImagePath, params};
                    break;
                case 202:
                    args = new Object[]{compressImagePath, extra, params};
                    break;
                default:
                    break;
            }

            // The wrapper bundles the callback, the timeout and the args for the analyzer. It is
            // kept in a field so onCancel can mark it cancelled.
            requestTask = new CallbackWrapper(new LocalResultCallback(this), timeout, args);
            requestTask.setTag(requestId);

            switch (apiType) {
                case 201:
                    imageAnalyzer.ocr(requestTask);
                    break;
                case 202:
                    // For 202 the similar-product search is called through the OfflineIrManager
                    // type when the offline engine was selected (mode 2); with OnlineIr the same
                    // api type runs picAnalysis instead.
                    if (imageAnalyzer instanceof OfflineIrManager) {
                        OfflineIrManager offlineIrManager = (OfflineIrManager) imageAnalyzer;
                        offlineIrManager.requestSearchSimilarProducts(requestTask);
                    } else {
                        imageAnalyzer.picAnalysis(requestTask);
                    }
                    break;
                case 204:
                    imageAnalyzer.questionAnalysis(requestTask);
                    break;
                default:
                    break;
            }
        } catch (AISdkInnerException e) {
            AiLogger.warnWithTag(tag, "sdk error = " + e);
        } catch (ServerErrorException e) {
            AiLogger.warnWithTag(tag, "server error = " + e);
        } catch (Exception e) {
            AiLogger.warnWithTag(tag, "unexpected error = " + e);
        }
    }

    /**
     * Collapses product beans into one ProductsRecResult, working in place. Each non-null bean
     * whose type id passes SdkUtils.isRetryableCode is removed; its JSON goes to parseProducts
     * when imageUrl is empty and to parseImageGroup otherwise. The aggregate is appended only if
     * isSpecialType is true. Example: [A matching without url, B other, C matching with url]
     * becomes [B, aggregate] or just [B].
     */
    private static void groupProducts(RecommendResult result) {
        if (result == null) {
            return;
        }
        List<RecommendBean> vertical = result.getData();
        if (vertical == null || vertical.size() == 0) {
            return;
        }

        ProductsRecResult productsResult = new ProductsRecResult();
        // Iterator.remove lets beans be dropped during the walk without a
        // ConcurrentModificationException.
        for (Iterator<RecommendBean> it = vertical.iterator(); it.hasNext(); ) {
            RecommendBean bean = it.next();
            if (bean != null && SdkUtils.isRetryableCode(bean.getTypeId())) {
                JSONObject json = bean.toJsonObject();
                if (json != null) {
                    if (TextUtils.isEmpty(json.optString("imageUrl"))) {
                        productsResult.parseProducts(bean);
                    } else {
                        productsResult.parseImageGroup(bean);
                    }
                }
                // Removal happens even when toJsonObject returns null, so such a bean is dropped
                // without being parsed.
                it.remove();
            }
        }

        if (productsResult.isSpecialType()) {
            vertical.add(productsResult);
            result.setData(vertical);
        }
    }

    /**
     * Receives the analyzer's outcome. Both methods first check owner.isValid, so a request that
     * is no longer valid gets neither a result nor an error.
     */
    final class LocalResultCallback implements Callback2<Object> {
        final LocalImageRequest owner;

        LocalResultCallback(LocalImageRequest requester) {
            this.owner = requester;
        }

        @Override
        public void onError(int code) {
            // 若任务已失效则直接返回
            if (!owner.isValid()) {
                return;
            }
            owner.notifyError(code);
        }

        @Override
        public void onSuccess(Object result) {
            if (!owner.isValid()) {
                return;
            }
            AiLogger.info("onSuccess");
            // apiType is the enclosing request's field. It decides the cast: String for 201 and
            // 204, RecommendResult for 202.
            switch (apiType) {
                case 204:
                    String questionResult = (String) result;
                    // A null answer becomes the empty JSON array string.
                    questionResult = questionResult == null ? "[]" : questionResult;
                    owner.notifySuccessResponse(questionResult);
                    break;
                case 201:
                    String ocrResult = (String) result;
                    // inJustDecodeBounds reads only the compressed image's dimensions without
                    // loading its pixels, so width and height can be returned next to the OCR
                    // result.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(owner.compressImagePath, options);
                    JSONObject finalResult = new JSONObject();
                    // If ocrResult does not parse as a JSON array, the exception is logged and the
                    // response still goes out, holding only width and height.
                    try {
                        finalResult.put("width", options.outWidth);
                        finalResult.put("height", options.outHeight);
                        finalResult.put("ocrResult", new JSONArray(ocrResult));
                    } catch (JSONException e) {
                        AiLogger.warnWithTag(tag, "ocr response error!!" + e);
                        e.printStackTrace();
                    }
                    String resultS = finalResult.toString();
                    resultS = resultS == null ? "{}" : resultS;
                    owner.notifySuccessResponse(resultS);
                    break;
                case 202:
                    RecommendResult recommendResult = (RecommendResult) result;
                    // A null or disabled result skips the filter.
                    if (recommendResult != null && recommendResult.isEnabled()) {
                        List<RecommendBean> datas = recommendResult.getData();
                        if (datas != null && datas.size() != 0) {
                            // The filter works on a copy and stops at the first bean with type id
                            // "4000", so only one is removed. For example, type ids [1000, 4000,
                            // 4000] become [1000, 4000].
                            List<RecommendBean> tempDatas = new ArrayList<>(datas);
                            for (RecommendBean bean : datas) {
                                if ("4000".equals(bean.getTypeId())) {
                                    tempDatas.remove(bean);
                                    break;
                                }
                            }
                            recommendResult.setData(tempDatas);
                        }
                    }
                    groupProducts(recommendResult);
                    // A non-empty extra is echoed back as preClasses. If the analyzer returned
                    // null, an empty result is created so the field is still sent.
                    if (!TextUtils.isEmpty(owner.extra)) {
                        if (recommendResult == null) {
                            recommendResult = new RecommendResult();
                        }
                        recommendResult.setPreClasses(owner.extra);
                    }
                    // With no result and no extra, the response is "{}".
                    String irResult = recommendResult == null ? "{}" : recommendResult.toJson().toString();
                    owner.notifySuccessResponse(irResult);
                    break;
                default:
                    break;
            }
        }
    }
}
