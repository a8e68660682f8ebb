/*
 * Runs picture analysis (apiType 202) as two parallel tasks on one compressed image: picAnalysis
 * on localAnalyzer through imageTask, and requestSearchSimilarProducts on onlineAnalyzer through
 * productTask. Whichever callback arrives first sets its done flag and parks its outcome in
 * pendingCode and pendingResult. The second callback merges both through handleAnalysisResult, and
 * onTimeout settles with whatever was parked. onResponse groups product beans, attaches extra as
 * preClasses and delivers the JSON, and onRelease removes the compressed copy.
 */
package com.vivo.aisdk.ir.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.aisdk.base.Callback2;
import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.base.request.CallbackWrapper;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.PendingException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.ir.online.ImageAnalyzer;
import com.vivo.aisdk.ir.online.ImageDispatcher;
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

import org.json.JSONObject;

/**
 * Function: 在线图片识别代理类<br>
 */
public final class OnlineImageRequest extends BaseRequest2 {
    protected String imagePath;
    protected String compressImagePath;
    private String extra;
    /**
     * Carries the compressed path, extra and params to picture analysis.
     */
    private CallbackWrapper imageTask;
    /**
     * Carries only the compressed path to the similar-product search.
     */
    private CallbackWrapper productTask;
    protected Bitmap bitmap;
    private boolean timedOut;
    /**
     * onlineAnalyzer holds the OfflineIrManager instance and runs the product search;
     * localAnalyzer holds OnlineIr and runs picAnalysis.
     */
    protected ImageDispatcher onlineAnalyzer;
    protected ImageAnalyzer localAnalyzer;
    /**
     * Construction time until onRelease replaces it with the elapsed milliseconds for the log.
     */
    private long startTime;
    private int rotation;

    protected OnlineImageRequest(OnlineImageRequestBuilder builder) {
        super(builder);
        this.imagePath = builder.imagePath;
        this.bitmap = builder.bitmap;
        this.extra = builder.extra;
        onlineAnalyzer = OfflineIrManager.getInstance();
        localAnalyzer = OnlineIr.getInstance();
        this.startTime = System.currentTimeMillis();
    }

    @Override
    protected void onTimeout() {
        // 在超时任务执行前，检查任务内容是否被取消，若取消则直接返回
        if (!isValid()) {
            return;
        }
        AiLogger.warnWithTag(tag, "on request timeout!! tempCode = " + pendingCode);
        timedOut = true;
        // pendingCode 200 means one side succeeded and left its result in pendingResult. If the
        // image side is done, passing false makes handleAnalysisResult read pendingResult as the
        // image result; otherwise true reads it as the product result. 0 means neither side has
        // reported, which gives 402. Any other value is the first side's error code.
        if (pendingCode == 200) {
            handleAnalysisResult(null, !imageCallbackDone);
        } else if (pendingCode == 0) {
            notifyError(402);
        } else {
            notifyError(pendingCode);
        }
    }

    @Override
    protected void onCancel() {
        // Either wrapper is null if cancellation comes before execute has built it.
        if (imageTask != null) {
            imageTask.markCancelled();
        }
        if (productTask != null) {
            productTask.markCancelled();
        }
    }

    @Override
    protected void onRelease() {
        AiLogger.infoWithTag(tag, "onFinish");
        this.startTime = System.currentTimeMillis() - startTime;
        AiLogger.infoWithTag(tag, "Type = " + apiType + " cost = " + startTime + ", mCompressImage = " + this.compressImagePath);
        // Deletes only a separate compressed copy, never a path equal to the caller's imagePath.
        if (compressImagePath != null && !compressImagePath.equals(imagePath)) {
            File file = new File(compressImagePath);
            if (file.exists() == true) {
                file.delete();
            }
        }
    }

    @Override
    protected void execute() {
        try {
            long compressTime = System.currentTimeMillis();
            // A missing size or quality key gives 600 or 80; a present value goes to
            // Utils.parse2Int with the same number as its second argument.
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
            // A bitmap wins over imagePath, and only the bitmap branch uses the rotation param.
            // This request always passes false as the LaTeX flag.
            if (bitmap != null) {
                if (params != null) {
                    rotation = SdkUtils.parseIntSafe(params.get("rotation"));
                }
                compressImagePath = BitmapCompressor.compressBitmap(bitmap, requestSize,
                        requestSize, compressQuality, rotation, false);
                compressTime = System.currentTimeMillis() - compressTime;
                AiLogger.infoWithTag(tag, "compress Time = " + compressTime);
            } else {
                compressImagePath = BitmapCompressor.compressImageFile(imagePath, requestSize, requestSize, compressQuality, false);
                compressTime = System.currentTimeMillis() - compressTime;
                AiLogger.infoWithTag(tag, "compress Time = " + compressTime);
            }
            AiLogger.infoWithTag(tag, "compress file path = " + compressImagePath);
            // Both tasks use the same compressed file, which stays on disk until onRelease deletes
            // it.
            imageTask = new CallbackWrapper(imageCallback, timeout, compressImagePath, extra, params);
            imageTask.setTag(requestId);
            productTask = new CallbackWrapper(productCallback, timeout, compressImagePath);
            productTask.setTag(requestId);

            // Only 202 dispatches; for any other apiType neither task is started here.
            switch (apiType) {
                case 202:
                    localAnalyzer.picAnalysis(imageTask);
                    onlineAnalyzer.requestSearchSimilarProducts(productTask);
                    break;
                default:
                    break;
            }
        } catch (PendingException e) {
            AiLogger.warnWithTag(tag, "pending error = " + e);
        } catch (AISdkInnerException e) {
            AiLogger.warnWithTag(tag, "sdkInner error = " + e);
        } catch (ServerErrorException e) {
            AiLogger.warnWithTag(tag, "server error = " + e);
        } catch (Exception e) {
            AiLogger.errorWithTagAndThrowable(tag, "unexpected error = ", e);
        }
    }

    /**
     * The only place that calls notifySuccessResponse. It groups product beans, sets extra as
     * preClasses (creating an empty result if needed) and sends the JSON, or "{}" when there is
     * still no result.
     */
    private void onResponse(RecommendResult result) {
        AiLogger.infoWithTag(tag, " onResponse ");
        groupProducts(result);
        if (!TextUtils.isEmpty(OnlineImageRequest.this.extra)) {
            if (result == null) {
                result = new RecommendResult();
            }
            result.setPreClasses(this.extra);
        }
        String s = result == null ? "{}" : result.toJson().toString();
        notifySuccessResponse(s);
    }

    /**
     * Moves beans whose type id passes SdkUtils.isRetryableCode out of the list into one
     * ProductsRecResult. A bean goes to parseProducts when its JSON imageUrl is empty and to
     * parseImageGroup otherwise, and the aggregate is appended only when isSpecialType is true.
     */
    private void groupProducts(RecommendResult result) {
        AiLogger.warnWithTag(tag, " convertProductResult ");
        if (result == null) {
            return;
        }

        List<RecommendBean> vertical = result.getData();
        if (vertical == null || vertical.size() == 0) {
            AiLogger.warnWithTag(tag, "convertProductResult vertical is empty");
            return;
        }

        ProductsRecResult productsResult = new ProductsRecResult();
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
                // The bean is removed even when it has no JSON, so it is dropped without being
                // parsed.
                it.remove();
            }
        }

        if (productsResult.isSpecialType()) {
            vertical.add(productsResult);
            result.setData(vertical);
        }
    }

    /**
     * Callback for the picture-analysis task, whose results play the onlineResult role in
     * handleAnalysisResult.
     */
    private Callback2 imageCallback = new Callback2<Object>() {
        @Override
        public void onSuccess(Object data) {
            imageCallbackDone = true;
            if (!timedOut || startTime >= 2000) {
                timedOut = true;
            }
            // 若任务已失效则直接返回
            if (!isValid()) {
                return;
            }

            RecommendResult imageResult = (RecommendResult) data;
            // A non-null result that is not enabled is delivered at once, without waiting for or
            // merging the product search.
            if (imageResult != null && !imageResult.isEnabled()) {
                onResponse(imageResult);
                return;
            }

            // If the product side has not answered, the image result is parked with pendingCode
            // 200 for the product callback or onTimeout to pick up.
            if (!productCallbackDone) {
                pendingCode = 200;
                pendingResult = imageResult;
                return;
            }

            int apiType = OnlineImageRequest.this.apiType;
            switch (apiType) {
                case 202:
                    handleAnalysisResult(imageResult, true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int code) {
            timedOut = true;
            imageCallbackDone = true;
            // 若任务已失效则直接返回
            if (!isValid()) {
                return;
            }

            // The product side is still pending, so only this error code is parked, with no
            // result.
            if (!productCallbackDone) {
                pendingCode = code;
                pendingResult = null;
                return;
            }
            // Both sides failed only when this code and the product side's parked code both differ
            // from 200; the image code is then reported. Otherwise the product result in
            // pendingResult is delivered through handleAnalysisResult(null, true).
            if (code != 200 && pendingCode != 200) {
                notifyError(code);
                return;
            }

            int apiType = OnlineImageRequest.this.apiType;
            switch (apiType) {
                case 202:
                    handleAnalysisResult(null, true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Merges the two sides. callbackDone true means result came from the image task and
     * pendingResult from the product task; false swaps them. Either way, onlineResult ends up as
     * the image side and offlineResult as the product side.
     */
    private void handleAnalysisResult(RecommendResult result, boolean callbackDone) {
        AiLogger.info("responsePicAnalysisResult");
        RecommendResult onlineResult;
        RecommendResult offlineResult;
        if (callbackDone) {
            onlineResult = result;
            offlineResult = pendingResult == null ? null : (RecommendResult) pendingResult;
        } else {
            onlineResult = pendingResult == null ? null : (RecommendResult) pendingResult;
            offlineResult = result;
        }

        // With no image result, the product result is delivered alone, and it may itself be null.
        if (onlineResult == null) {
            onResponse(offlineResult);
            return;
        }
        AiLogger.info("response online hasProduct = " + onlineResult.isEnabled());
        // The first "4000" bean is dropped from the image result only when that result is enabled
        // and the product result is null or reports isEmpty. For example, [2000, 4000] becomes
        // [2000].
        if (onlineResult.isEnabled() && (offlineResult == null || offlineResult.isEmpty())) {
            List<RecommendBean> datas = onlineResult.getData();
            if (datas != null && datas.size() != 0) {
                List<RecommendBean> datasTemp = new ArrayList<>(datas);
                for (RecommendBean bean : datas) {
                    AiLogger.infoWithTag(tag, "bean.typeId = " + bean.getTypeId());
                    if ("4000".equals(bean.getTypeId())) {
                        datasTemp.remove(bean);
                        break;
                    }
                }
                onlineResult.setData(datasTemp);
            }

        }

        if (offlineResult == null) {
            onResponse(onlineResult);
        } else {
            // 合并两路识别结果
            try {
                List<RecommendBean> data;
                // An enabled image result with a list gets the product beans appended. One without
                // a list is replaced by the product result carrying the image logId. A disabled
                // image result is sent alone and the product result is discarded.
                if (onlineResult.isEnabled()) {
                    if (onlineResult.getData() != null) {
                        data = onlineResult.getData();
                        // Offline beans are appended to the online list in place. A null offline
                        // list adds nothing.
                        if (offlineResult.getData() != null) {
                            data.addAll(offlineResult.getData());
                        }
                        onlineResult.setData(data);
                        onResponse(onlineResult);
                    } else {
                        offlineResult.setLogId(onlineResult.getLogId());
                        onResponse(offlineResult);
                    }
                } else {
                    onResponse(onlineResult);
                }
            } catch (Exception e) {
                AiLogger.warnWithTag(tag, "response picAnalysis result error " + e);
                notifyError(400);
            }
        }
    }

    /**
     * Each callback sets its own flag before the isValid check, so the other side can tell whether
     * to park its outcome or merge.
     */
    private boolean imageCallbackDone;
    private boolean productCallbackDone;

    /**
     * Slot for the first side's outcome: pendingResult holds its RecommendResult on success or
     * null on error, and pendingCode holds 200 or its error code. 0 means nothing has been parked
     * yet.
     */
    private Object pendingResult;
    private int pendingCode;
    /**
     * Callback for the similar-product task, whose results play the offlineResult role in
     * handleAnalysisResult.
     */
    private Callback2 productCallback = new Callback2<Object>() {
        @Override
        public void onSuccess(Object data) {
            productCallbackDone = true;
            // 若任务已失效则直接返回
            if (!isValid()) {
                return;
            }

            // The image side has not answered, so the product data is parked with pendingCode 200.
            if (!imageCallbackDone) {
                pendingCode = 200;
                pendingResult = data;
                return;
            }

            switch (apiType) {
                case 202:
                    // false marks data as the product result, so handleAnalysisResult reads the
                    // image result from pendingResult.
                    handleAnalysisResult((RecommendResult) data, false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int code) {
            productCallbackDone = true;
            // 若任务已失效则直接返回
            if (!isValid()) {
                return;
            }

            if (!imageCallbackDone) {
                pendingCode = code;
                pendingResult = null;
                return;
            }
            // When both sides failed, the code reported is pendingCode, the one the image side
            // parked.
            if (code != 200 && pendingCode != 200) {
                notifyError(pendingCode);
                return;
            }
            switch (apiType) {
                case 202:
                    // The image side succeeded, so its parked result is handled with no product
                    // data.
                    handleAnalysisResult(null, false);
                    break;
                default:
                    break;
            }
        }
    };

}
