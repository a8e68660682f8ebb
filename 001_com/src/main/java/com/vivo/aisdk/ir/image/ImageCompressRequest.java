/*
 * Runs one online image call. It compresses the input to a temporary file, except for api types
 * 213 and 299, which send no image. It then builds the argument array the api type expects and
 * hands a CallbackWrapper holding a CompressCallback to the matching OnlineIrService method.
 * Results come back through CompressCallback. A timeout reports error 402, cancel marks the
 * wrapper cancelled, and release logs the total time and deletes the temporary file.
 */
package com.vivo.aisdk.ir.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.base.request.CallbackWrapper;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.PendingException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.ir.online.OnlineIr;
import com.vivo.aisdk.ir.online.OnlineIrService;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.BitmapCompressor;
import com.vivo.aisdk.support.MapUtils;
import com.vivo.aisdk.support.SdkUtils;
import com.vivo.aisdk.support.Utils;
import com.vivo.aisdk.textanalyse.QuestionParams;

import java.io.File;

public final class ImageCompressRequest extends BaseRequest2 {

    protected String imagePath;
    protected Bitmap bitmap;
    protected String compressPath;
    protected OnlineIrService dispatcher;

    private long startTime;
    /**
     * Original and compressed sizes, sent only with api type 217.
     */
    private QuestionParams compressPicInfo;
    private int rotation;

    /**
     * The wrapper handed to the service, kept so onCancel can mark it cancelled.
     */
    private CallbackWrapper currentRequest;


    protected ImageCompressRequest(CompressRequestBuilder builder) {
        super(builder);
        this.imagePath = builder.imagePath;
        this.bitmap = builder.bitmap;
        this.dispatcher = OnlineIr.getInstance();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected final void onTimeout() {
        if (!isValid()) return;
        AiLogger.warnWithTag(tag, "on online request timeout");
        notifyError(402);
    }

    @Override
    protected final void onCancel() {
        if (currentRequest != null) {
            currentRequest.markCancelled();
        }
    }

    @Override
    protected final void onRelease() {
        AiLogger.infoWithTag(tag, "onFinish");

        // startTime is reused to hold the elapsed time for the log, so it no longer holds the
        // start after release.
        startTime = System.currentTimeMillis() - startTime;
        AiLogger.infoWithTag(tag, "Type = " + apiType + " cost = " + startTime + ", mCompressImage = " + compressPath);

        // Skips the delete when the compressor returned the input path, keeping the caller's file.
        if (compressPath != null && !compressPath.equals(imagePath)) {
            File file = new File(compressPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected final void execute() {
        try {
            // compress image
            long tmpTime = System.currentTimeMillis();

            switch (apiType) {
                case 213:
                case 299:
                    // direct use
                    compressPath = "";
                    break;
                default: {
                    String temp;
                    int compressSize = 600;
                    temp = MapUtils.getValueOrNull(params, "_AISDK_INNER_compressSize");
                    if (temp != null) {

                        compressSize = Utils.parse2Int(temp, 600);
                    }
                    int compressQuality = 80;
                    temp = MapUtils.getValueOrNull(params, "_AISDK_INNER_compressQuality");
                    if (temp != null) {
                        compressQuality = Utils.parse2Int(temp, 80);
                    }
                    AiLogger.infoWithTag(tag, "compressSize = " + compressSize + ", compressQuality = " + compressQuality);

                    int bitmapHeight;
                    int bitmapWidth;
                    if (bitmap != null) {
                        // A recycled bitmap has no pixels to compress; the marker string becomes
                        // compressPath and is what the ext array carries.
                        if (bitmap.isRecycled()) {
                            compressPath = "INVALID_PARAMS";
                            break;
                        }

                        bitmapHeight = bitmap.getHeight();
                        bitmapWidth = bitmap.getWidth();
                        if (params != null) {
                            rotation = SdkUtils.parseIntSafe(params.get("rotation"));
                        }

                        compressPath = BitmapCompressor.compressBitmap(bitmap, compressSize, compressSize, compressQuality, rotation, false);
                        AiLogger.infoWithTag(tag, "compress Time = " + (System.currentTimeMillis() - tmpTime));

                        // inJustDecodeBounds reads only the dimensions of the written file without
                        // loading its pixels.
                        BitmapFactory.Options compressOptions = new BitmapFactory.Options();
                        compressOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(compressPath, compressOptions);

                        // For quarter turns the compressed width and height are swapped to match
                        // the original's orientation: if a file decodes as 450 wide and 600 tall
                        // at rotation 90, the params get 600 by 450. A rotation of -90 gives -90 %
                        // 180 = -90, so it swaps too.
                        if (rotation % 180 == 0) {
                            compressPicInfo = new QuestionParams(bitmapWidth, bitmapHeight, compressOptions.outWidth, compressOptions.outHeight);
                        } else {
                            compressPicInfo = new QuestionParams(bitmapWidth, bitmapHeight, compressOptions.outHeight, compressOptions.outWidth);
                        }
                    } else {
                        // For file input the original dimensions come from a bounds-only decode,
                        // and no rotation is applied.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePath, options);

                        bitmapHeight = options.outHeight;
                        bitmapWidth = options.outWidth;
                        compressPath = BitmapCompressor.compressImageFile(imagePath, compressSize, compressSize, compressQuality, false);
                        AiLogger.infoWithTag(tag, "compress Time = " + (System.currentTimeMillis() - tmpTime));

                        BitmapFactory.Options compressOptions = new BitmapFactory.Options();
                        compressOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(compressPath, compressOptions);
                        compressPicInfo = new QuestionParams(bitmapWidth, bitmapHeight, compressOptions.outWidth, compressOptions.outHeight);
                    }

                    AiLogger.infoWithTag(tag, "compress file path = " + compressPath + ", compressPicInfo = " + compressPicInfo);
                    break;
                }
            }

            // send request
            Object[] ext = null;
            // The argument layout depends on the api type: 213 gets only params, 217 adds the size
            // info, and 299 gets null.
            switch (apiType) {
                case 213:
                    ext = new Object[] { this.params};
                    break;
                case 205:
                case 214:
                case 215:
                case 216:
                case 219:
                case 220:
                case 1001:
                    ext = new Object[] { compressPath, this.params};
                    break;
                case 217:
                    ext = new Object[] { compressPath, compressPicInfo, this.params};
                    break;
            }

            // The wrapper carries the timeout and arguments, and it is tagged with requestId so
            // the call can be matched to this request.
            CallbackWrapper request = new CallbackWrapper(new CompressCallback(this), timeout, ext);
            currentRequest = request;
            currentRequest.setTag(requestId);

            switch (apiType) {
                case 205:
                    dispatcher.ocrRecommend(request);
                    break;
                case 1001:
                    dispatcher.osGoodsRecognition(request);
                    break;
                case 299:
                    dispatcher.loadConfig(request);
                    break;
                case 220:
                    dispatcher.garbageRecognition(request);
                    break;
                case 213:
                    dispatcher.getAdRes(request);
                    break;
                case 214:
                    dispatcher.ocrRecommendVnlp2(request);
                    break;
                case 219:
                    dispatcher.smartPet(request);
                    break;
                case 215:
                    dispatcher.iotAnalysis(request);
                    break;
                case 216:
                    dispatcher.contactsCardAnalysis(request);
                    break;
                case 217:
                    dispatcher.questionCal(request);
                    break;
            }
        } catch (PendingException e) {
            AiLogger.warnWithTag(tag, "pending error = " + e);
        } catch (AISdkInnerException e) {
            AiLogger.warnWithTag(tag, "sdkInner error = " + e);
        } catch (ServerErrorException e) {
            AiLogger.warnWithTag(tag, "server error = " + e);
        }
    }
}
