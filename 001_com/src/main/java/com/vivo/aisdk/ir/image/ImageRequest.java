/*
 * Runs one image-recognition request against the offline handler. prepareInput turns the chosen
 * input (a bitmap, a file path or raw bytes) into either a compressed JPEG path or a shared-memory
 * descriptor, and wraps it with the timeout in a CallbackWrapper; execute then dispatches that
 * wrapper by apiType. Results come back through the wrapper's callback, which calls onResult and
 * then reports success or error according to apiType. onResult either starts an online upload
 * (type 203 only) or releases temporary files and memory at once; for an upload, release waits for
 * the upload's own callback. Through the wrapper's callbacks, type 211 always answers with an
 * isDocument verdict, even on error.
 */
package com.vivo.aisdk.ir.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.vivo.aisdk.base.Callback2;
import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.base.request.CallbackWrapper;
import com.vivo.aisdk.config.ConfigManager2;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.PendingException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.ir.online.ImageDispatcher;
import com.vivo.aisdk.ir.online.OnlineIr;
import com.vivo.aisdk.ir.offline.OfflineIrManager;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.BitmapCompressor;
import com.vivo.aisdk.support.MapUtils;
import com.vivo.aisdk.support.SdkUtils;
import com.vivo.aisdk.support.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageRequest extends BaseRequest2 {
    
    /**
     * Set to the offline manager singleton in the constructor; execute calls one of its request
     * methods.
     */
    protected ImageDispatcher handler;
    protected String sourcePath;
    protected Bitmap bitmap;
    /**
     * Path handed to the recognizer: it equals sourcePath when no bitmap was given, otherwise it
     * is a file produced by BitmapCompressor.
     */
    protected String compressedPath;
    protected String extraInfo;
    private int rotation;
    private int width;
    private int height;
    private byte[] yuvData;
    private boolean yuvMode;
    private ParcelFileDescriptor memoryFd;
    private MemoryFile memoryFile;
    private CallbackWrapper task;
    /**
     * Set when compressedPath was written by compressBitmap, so releaseResources deletes it even
     * if it equals sourcePath.
     */
    private boolean releaseFile;
    /**
     * True once this request owns the bitmap (decoded or cropped here), which makes it responsible
     * for recycling it; a caller-supplied bitmap is not recycled on that account.
     */
    private boolean preprocessed;
    /**
     * Version tag returned by uploadImage for type 203, merged into the success JSON as imgId.
     */
    private String imageId;
    /**
     * Creation time; onResult overwrites it with the elapsed milliseconds.
     */
    private long startTime;


    protected ImageRequest(ImageRequestBuilder builder) {
        super(builder);
        sourcePath = builder.sourcePath;
        bitmap = builder.bitmap;
        yuvData = builder.yuvData;
        extraInfo = builder.extraInfo;
        rotation = builder.rotation;
        width = builder.width;
        height = builder.height;
        yuvMode = builder.yuvMode;
        handler = OfflineIrManager.getInstance();
        startTime = System.currentTimeMillis();
    }

    /**
     * Deletes the compressed file unless it is the caller's own source file that was not produced
     * here. Then, in YUV mode, it closes the shared memory and its duplicated descriptor. It is
     * called directly from onResult or from the upload callback once the upload ends.
     */
    private void releaseResources() {
        if (compressedPath != null && (!compressedPath.equals(sourcePath) || releaseFile)) {
            File file = new File(compressedPath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (yuvMode && memoryFile != null) {
            memoryFile.close();
            if (memoryFd != null) {
                try {
                    memoryFd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected final void execute() {
        try {
            prepareInput();
            switch (apiType) {
                case 203:
                    handler.requestMdl(task);
                    break;
                case 206:
                    handler.requestViewItemDetails(task);
                    break;
                case 207:
                    handler.requestViewSearchList(task);
                    break;
                case 208:
                    handler.requestLoadMdl(task);
                    break;
                case 209:
                    handler.requestClearMdl(task);
                    break;
                case 210:
                case 211:
                    handler.requestImageClassify(task);
                    break;
                default:
                    break;
            }
        } catch (PendingException e) {
            AiLogger.warnWithTag(tag, "pending error = " + e);
        }  catch (AISdkInnerException e) {
            AiLogger.warnWithTag(tag, "sdkInner error = " + e);
        } catch (ServerErrorException e) {
            AiLogger.warnWithTag(tag, "server error = " + e);
        } catch (Exception e) {
            AiLogger.warnWithTag(tag, "unexpected error = " + e);
        } finally {
            if (needsFinish()) {
                finish();
            }
        }
    }

    @Override
    protected final void onTimeout() {
        if (!isValid()) {
            onResult(null);
            return;
        }
        AiLogger.warnWithTag(tag, "on offline request timeout");
        onResult(null);
        notifyError(402);
    }

    @Override
    protected final void onCancel() {
        if (task != null) {
            task.markCancelled();
        }
    }

    @Override
    protected final void onRelease() {
        AiLogger.warnWithTag(tag, "onFinished");
    }

    /**
     * Turns startTime into elapsed time for the log, e.g. created at 1000 ms and finished at 1350
     * ms gives cost = 350. If startUpload returns false (any type but 203, or an upload that
     * threw), resources are freed now; otherwise the upload callback frees them.
     */
    private void onResult(Object object) {
        startTime = System.currentTimeMillis() - startTime;
        AiLogger.infoWithTag(tag, "Type = " + apiType + " compress file path = " + compressedPath
                + " cost = " + startTime);
        if (!startUpload(object)) {
            releaseResources();
        }
    }

    /**
     * Types 206/207 and 208/209 need no image and get a wrapper with no callback, and only 206/207
     * carry extraInfo. Types 203, 210 and 211 get a callback wrapper built with the timeout and
     * inputData. Any other type leaves task null, so execute dispatches nothing.
     */
    private void prepareInput() {
        Object[] inputData;
        switch (apiType) {
            case 206:
            case 207:
                task = new CallbackWrapper(null, 0L, extraInfo);
                break;
            case 208:
            case 209:
                task = new CallbackWrapper(null, 0L);
                break;
            case 203:
            case 210:
            case 211:
                // On a failed write, error 400 is reported but the task is still built, possibly
                // with a null memoryFd.
                if (yuvMode) {
                    if (yuvData != null) {
                        if (!writeToMemory(yuvData)) {
                            AiLogger.warnWithTag(tag, "Something error! plz check sdk inside!");
                            notifyError(400);
                        }
                    } else if (bitmap != null) {
                        Bitmap newBitmap = BitmapCompressor.resizeAndRotate(bitmap, rotation);
                        if (newBitmap != null && !newBitmap.isRecycled()) {
                            ByteArrayOutputStream outputStream = null;
                            boolean success = false;
                            try {
                                outputStream = new ByteArrayOutputStream();
                                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                // A quality-100 JPEG of the resized, rotated copy is what goes
                                // into shared memory.
                                success = writeToMemory(outputStream.toByteArray());
                            } catch (Exception e) {
                            } finally {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (Exception e) {
                                    }
                                }
                                // The resized copy is recycled whether or not the write succeeded.
                                if (!newBitmap.isRecycled()) {
                                    newBitmap.recycle();
                                }
                            }
                            if (!success) {
                                AiLogger.warnWithTag(tag, "Something error! plz check sdk inside!");
                                notifyError(400);
                            }
                        } else {
                            AiLogger.warnWithTag(tag, "Something error! plz check sdk inside!");
                            notifyError(400);
                        }
                    } else {
                        AiLogger.warnWithTag(tag, "Something error! plz check sdk inside!");
                        notifyError(400);
                    }
                    // The recognizer gets the descriptor plus the caller's declared width and
                    // height.
                    inputData = new Object[] {memoryFd, width, height};
                } else {
                    // Only type 211 preprocesses; break preprocess skips straight to compression
                    // when the bitmap is recycled or no existing source file is found.
                    preprocess:
                    if (apiType == 211) {
                        long startTime = System.currentTimeMillis();
                        float ratio = 0;
                        if (bitmap != null) {
                            if (bitmap.isRecycled()) {
                                break preprocess;
                            }
                            ratio = bitmap.getHeight() * 1.0f / bitmap.getWidth();
                        } else if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A bounds-only decode reads the image size without loading pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(sourcePath, options);
                            ratio = options.outHeight * 1.0f / options.outWidth;
                        } else {
                            break preprocess;
                        }
                        AiLogger.infoWithTag(tag,  "preprocess image, ratio = " + ratio);
                        // crop images taller than 1.5 x width to a vertically centred region of that height
                        if (ratio > 1.5f) {
                            // A file source is decoded in full so it can be cropped. When both a
                            // path and a bitmap are set, the decoded file replaces the bitmap
                            // reference; if decoding fails, bitmap becomes null and compression
                            // falls back to the source path.
                            if (!TextUtils.isEmpty(sourcePath)) {
                                bitmap = BitmapFactory.decodeFile(sourcePath);
                                if (bitmap != null) {
                                    preprocessed = true;
                                } else {
                                    break preprocess;
                                }
                            }
                            // For example, a 1000x2000 image has ratio 2.0, so height = 1500 and
                            // the crop starts at y = (2000 - 1500) / 2 = 250, keeping rows 250 to
                            // 1749.
                            float height = bitmap.getWidth() * 1.5f;
                            Bitmap cropBitmap = Bitmap.createBitmap(bitmap, 0,
                                    (int) ((bitmap.getHeight() - height) / 2), bitmap.getWidth(), (int) height);
                            // The uncropped bitmap is recycled only if this request decoded it.
                            // preprocessed is then set so the crop is recycled after compression.
                            if (preprocessed && cropBitmap != null && cropBitmap != bitmap && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            bitmap = cropBitmap;
                            preprocessed = true;
                        }
                        AiLogger.infoWithTag(tag,  "preprocess cost = " + (System.currentTimeMillis() - startTime));
                    }
                    // Inner params can override the target size (default 600) and the JPEG quality
                    // (default 80), with those same defaults passed to parse2Int as fallbacks.
                    String sampleParam = MapUtils.getValueOrNull(params, "_AISDK_INNER_compressSize");
                    int sampleSize = 600;
                    if (sampleParam != null) {
                        sampleSize = Utils.parse2Int(sampleParam, 600);
                    }
                    int compressQuality = 80;
                    String compressParam = MapUtils.getValueOrNull(params, "_AISDK_INNER_compressQuality");
                    if (compressParam != null) {
                        compressQuality = Utils.parse2Int(compressParam, 80);
                    }
                    AiLogger.infoWithTag(tag,  "compressSize = " + sampleSize + ", compressQuality = " + compressQuality);
                    long startTime = System.currentTimeMillis();
                    if (bitmap != null) {
                        // sampleSize is passed for both bounds together with the quality and
                        // rotation, and the returned file is marked for deletion by releaseFile.
                        compressedPath = BitmapCompressor.compressBitmap(bitmap, sampleSize, sampleSize, compressQuality, rotation, false);
                        releaseFile = true;
                        if (preprocessed && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } else {
                        // Without a bitmap the source file is used as is, and releaseResources
                        // leaves it on disk.
                        compressedPath = sourcePath;
                    }

                    File compressPath = new File(compressedPath);
                    AiLogger.info("file exist = " + compressPath.exists());
                    AiLogger.infoWithTag(tag,  "compress file path = " + compressedPath
                            + " cost = " + (System.currentTimeMillis() - startTime));
                    inputData = new Object[]{compressedPath};
                }
                task = new CallbackWrapper(new Callback2<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        // onResult runs first so that, for 203, imageId is already set by the
                        // upload before the response is built.
                        onResult(object);
                        String result = (String) object;
                        switch (apiType) {
                            case 203:
                                // A null result becomes an object holding only imgId; if the
                                // result is not valid JSON, the raw result is sent unchanged.
                                if (imageId != null) {
                                    JSONObject jsonObj = null;
                                    try {
                                        if (result == null) {
                                            jsonObj = new JSONObject();
                                        } else {
                                            jsonObj = new JSONObject(result);
                                        }
                                        jsonObj.put("imgId", imageId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    notifySuccessResponse(jsonObj != null ? jsonObj.toString() : result);
                                } else {
                                    notifySuccessResponse(result == null ? "{}" : result);
                                }
                                break;
                            case 210:
                                // A null result is replaced by an empty array for 210, just as 203
                                // falls back to an empty object.
                                notifySuccessResponse(result == null ? "[]" : result);
                                break;
                            case 211:
                                notifySuccessResponse(buildDocumentResult(result));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(int code) {
                        onResult(null);
                        // Type 211 never reports an error; a failure is answered as isDocument =
                        // no.
                        if (apiType == 211) {
                            String result = buildDocumentResult(null);
                            notifySuccessResponse(result);
                        } else {
                            notifyError(code);
                        }
                    }
                }, timeout, inputData);
                break;
            default:
                break;
        }
        // Every built wrapper is tagged with this request's id.
        if (task != null) {
            task.setTag(requestId);
        }
    }

    /**
     * True for types that need no image and so have no result callback; execute finishes them
     * right after dispatch.
     */
    private boolean needsFinish() {
        switch (apiType) {
            case 206:
            case 207:
            case 208:
            case 209:
                return true;
        }
        return false;
    }

    /**
     * Copies data into a new MemoryFile sized exactly to it and duplicates its descriptor into
     * memoryFd for the recognizer. Returns false on any exception. Both objects are closed later
     * in releaseResources.
     */
    private boolean writeToMemory(byte[] data) {
        AiLogger.infoWithTag(tag, "yuv size = " + data.length);
        try {
            memoryFile = new MemoryFile("aiSdk-mf", data.length);
            memoryFile.writeBytes(data, 0, 0, data.length);
            // the descriptor of the MemoryFile is obtained by reflection
            Method getFileDescriptor = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            FileDescriptor fDes = (FileDescriptor) getFileDescriptor.invoke(memoryFile);
            memoryFd = ParcelFileDescriptor.dup(fDes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the version tag used as the image id, or null after reporting 302 through the
     * callback when the online service is unavailable. The recognizer's predicts array is joined
     * with commas as the class label, e.g. ["cat","pet"] becomes cat,pet; an empty or unparsable
     * result gives the placeholder label.
     */
    private String uploadImage(Object object, Callback2 callback) {
        String versionTag;
        if (SdkUtils.canUseOnlineService()) {
            versionTag = SdkUtils.createVersionTag();
        } else {
            callback.onError(302);
            return null;
        }

        String cloudClazz = "";
        if (object != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) object);
                JSONArray predictInfo = jsonObject.optJSONArray("predicts");
                for (int i = 0; predictInfo != null && i < predictInfo.length(); i++) {
                    cloudClazz += predictInfo.optString(i) + ",";
                }
                if (cloudClazz.length() != 0) {
                    cloudClazz = cloudClazz.substring(0, cloudClazz.length() - 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(cloudClazz)) {
            cloudClazz = "detect error!";
        }
        AiLogger.infoWithTag(tag, "coord = " + cloudClazz);
        // An uncompressed source is compressed now (600x600, quality 80), so the upload gets a
        // separate file that releaseResources will then delete.
        if (compressedPath.equals(sourcePath)) {
            compressedPath = BitmapCompressor.compressImageFile(sourcePath, 600, 600, 80, true);
        }
        OnlineIr.getInstance().uploadImage(callback, versionTag, compressedPath, cloudClazz);
        return versionTag;
    }

    /**
     * Only type 203 uploads. It returns true once the upload was started, so the caller leaves
     * cleanup to the callback, whose success and error paths both release resources. An exception
     * from uploadImage returns false, and the caller releases at once.
     */
    private boolean startUpload(Object object) {
        if (apiType == 203) {
            Callback2 callback = new Callback2() {
                @Override
                public void onError(int code) {
                    AiLogger.info("error " + code);
                    releaseResources();
                }

                @Override
                public void onSuccess(Object msg) {
                    AiLogger.info("upload success");
                    releaseResources();
                }
            };
            try {
                imageId = uploadImage(object, callback);
                return true;
            } catch (Exception e) {
                AiLogger.error("upload error ! " + e);
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Gives isDocument = yes only when the response is an array of exactly one entry whose label
     * matches the expected label and whose confidence reaches the configured threshold, e.g. 0.85
     * against 0.8. A null response, any other length, or a missing confidence (NaN) gives no. A
     * parse failure skips the put and yields an empty object.
     */
    private String buildDocumentResult(String response) {
        JSONObject jObject = new JSONObject();
        try {
            String cls = "no";
            if (response != null) {
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() == 1) {
                    JSONObject clsObj = jsonArray.getJSONObject(0);
                    String className = clsObj.optString("label");
                    double confidence = clsObj.optDouble("confidence");
                    if ("文档".equals(className) && confidence >= ConfigManager2.getInstance().getDocumentConfidence()) {
                        cls = "yes";
                    }
                }
            }
            jObject.put("isDocument", cls);
        } catch (Exception e) {
            AiLogger.infoWithTag(tag,  "onResponse parse imageClassify error!");
            e.printStackTrace();
        }
        return jObject.toString();
    }
}
