/*
 * Uploads remote-control images for recognition and looks up controller data over HTTP, each as a
 * background task. identifyImage and matchRemote only build an IdentifyTask or MatchTask, whose
 * doInBackground calls back into identify or fetchControllerSp. identify optionally validates a
 * local file, gets a token through loadToken, uploads the image as multipart data and parses the
 * reply with parseResult. Tokens are cached in private shared preferences with their fetch time,
 * so uploads within the reuse window skip the token request.
 */
package com.hzy.tvmao.recognize;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.hzy.tvmao.Constants2;
import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.control.ControlHandler;
import com.hzy.tvmao.control.result.ApiResult;
import com.hzy.tvmao.model.legacy.api.ApiConfig;
import com.hzy.tvmao.model.legacy.api.ApiResponse;
import com.hzy.tvmao.model.legacy.api.HttpClient;
import com.hzy.tvmao.model.legacy.api.MultipartRequest;
import com.hzy.tvmao.model.legacy.api.UploadResponse;
import com.hzy.tvmao.utils.Logger;
import com.hzy.tvmao.utils.callback.ProgressCallback;
import com.seldeno.app.data.SpList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RemoteRecognizer extends ControlHandler {

    public RemoteRecognizer() {
    }

    /**
     * isConfirm becomes the task's filter flag and isLocalCheck its useLocalCache flag; both reach
     * identify unchanged.
     */
    public void identifyImage(final String imageUrl, final ProgressCallback progressCallback, final boolean isConfirm, final boolean isLocalCheck, final ControlHandler.RequestCallback callback) {
        (new IdentifyTask(this, callback, imageUrl, isConfirm, isLocalCheck, progressCallback)).exec();
    }

    public void matchRemote(String areaId, String remoteId, String itype, ControlHandler.RequestCallback callback) {
        (new MatchTask(this, callback, areaId, remoteId, itype)).exec();
    }

    /**
     * Builds the ApiResult a MatchTask returns by copying the response's code, data and message.
     */
    ApiResult toResult(ApiResponse response) {
        ApiResult result = new ApiResult(response.code);
        result.setData(response.data);
        result.setCode(response.code);
        result.setMessage(response.message);
        return result;
    }

    /**
     * Values are joined with "", so a null id is sent as the text "null". Any exception returns
     * ApiResponse.failed() instead of a response.
     */
    final ApiResponse<SpList> fetchControllerSp(String areaId, String remoteId, String itype) {
        final String url = ApiConfig.baseUrl + "/m/controllersp";
        HashMap params = new HashMap();
        params.put("areaId", "" + areaId);
        params.put("remoteId", "" + remoteId);
        params.put("itype", "" + itype);

        try {
            SpList list = new SpList();
            ApiResponse r = HttpClient.request(url, params, new SpListTypeReference(this));
            // The parsed data is a list of SpList.Sp; it is wrapped in an SpList and stored back
            // into the same response, which then carries SpList data.
            list.spList = (List) r.data;
            r.data = list;
            return r;
        } catch (Exception e) {
            e.printStackTrace();
            return ApiResponse.failed();
        }
    }

    ApiResult identify(String pathOrUrl, boolean isConfirm, boolean isLocalCheck, ProgressCallback progressCallback) {
        final String url = ApiConfig.baseUrl + "/m/identify";
        MultipartRequest request = new MultipartRequest();

        try {
            // Local checks run before the token is loaded, so a rejected image costs no network
            // call; the validation message comes back with code 0.
            if (isLocalCheck) {
                String response = this.validateImage(pathOrUrl);
                if (response != null) {
                    return new ApiResult(0, response, null);
                }
            }

            ApiResponse tokenResp = this.loadToken();
            // The upload goes ahead only with a non-null token object holding a non-empty token;
            // otherwise the token response's message is appended to an authentication-failure
            // text.
            if (tokenResp.data != null && !TextUtils.isEmpty(((TokenBean) tokenResp.data).getToken())) {
                if (isConfirm) {
                    request.addParam("filter", "1");
                }

                request.addParam("sdhiad", Constants2.clientKey);
                request.addParam("timestamp", "" + System.currentTimeMillis());
                request.addParam("token", ((TokenBean) tokenResp.data).getToken());
                // The image goes under the part name imageup, streamed from a URL or a file; a
                // non-success upload returns code 0 with the response's string form.
                UploadResponse response1 = request.upload(url, null, new String[]{"imageup"}, new InputStream[]{this.openStream2(pathOrUrl)}, progressCallback);
                return response1.isSuccess() ? this.parseResult(response1.body) : new ApiResult(0, response1.toString(), null);
            } else {
                return new ApiResult(0, "认证失败：" + tokenResp.message, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return new ApiResult(0, "无效路径：" + pathOrUrl, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new ApiResult(0, "上传失败，请检查网络", null);
        }
    }

    /**
     * Returns null when the image may be uploaded, or a rejection message. Paths starting with
     * http skip every check. A missing local file has length 0 and fails to decode, so it gets the
     * decode message.
     */
    private String validateImage(String pathOrUrl) {
        if (pathOrUrl != null && pathOrUrl.startsWith("http")) {
            return null;
        } else {
            long maxSize = (new File(pathOrUrl)).length();
            // 4194304 bytes is 4 × 1024 × 1024; a 5,000,000-byte file is rejected and reported as
            // 4882KB by integer division.
            if (maxSize > 4194304L) {
                return "图片大小不能超过4096KB(" + maxSize / 1024L + "KB)";
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(pathOrUrl);
                if (bitmap == null) {
                    return "decode失败，无效的图片格式";
                } else {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    bitmap.recycle();
                    // Either side above 1024 rejects the image: 1280×720 fails, 1024×1024 passes.
                    return width > 0 && height > 0 && (width > 1024 || height > 1024) ? "图片分辨率必须小于1024*1024，当前:" + width + ":" + height : null;
                }
            }
        }
    }

    private InputStream openStream2(String pathOrUrl) throws IOException {
        // Any path starting with http, https included, is opened as a URL; everything else is
        // treated as a file path.
        if (!TextUtils.isEmpty(pathOrUrl) && pathOrUrl.startsWith("http")) {
            URL url = new URL(pathOrUrl);
            return url.openStream();
        } else {
            File file = new File(pathOrUrl);
            InputStream is = new FileInputStream(file);
            return is;
        }
    }

    /**
     * Expects a JSON array of code, message and a data string: [1, "ok", "{...}"] gives code 1,
     * message ok and a MatchResult. Missing elements leave code 0, an empty message and no data;
     * malformed JSON keeps code 0 with a format message.
     */
    private ApiResult parseResult(String resultStr) {
        ApiResult result = new ApiResult(0);
        if (TextUtils.isEmpty(resultStr)) {
            result.setMessage("返回为空");
            return result;
        } else {
            try {
                JSONArray array = new JSONArray(resultStr);
                result.setCode(array.length() > 0 ? array.getInt(0) : 0);
                result.setMessage(array.length() > 1 ? array.getString(1) : "");
                String resultData = array.length() > 2 ? array.getString(2) : "";
                if (!TextUtils.isEmpty(resultData)) {
                    result.setData(KookongSDK.getJsonProxy().fromJsonByClass(resultData, MatchResult.class));
                }

                return result;
            } catch (JSONException e) {
                e.printStackTrace();
                result.setMessage("json格式错误");
                return result;
            }
        }
    }

    /**
     * Requests a fresh token and records it with the current time for loadToken. Failures are
     * logged, and when no response object was obtained ApiResponse.failed() is returned.
     */
    private ApiResponse<TokenBean> fetchToken() {
        ApiResponse data = null;
        try {
            data = HttpClient.requestForClass(ApiConfig.baseUrl + "/m/token", null, TokenBean.class);
            long currTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = this.sharedPreferences().edit();
            editor.putLong("kksdk_ca_k_odt", currTime);
            editor.putString("kksdk_ca_k_tn", ((TokenBean) data.data).getToken());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("initcustomer", "failed", e);
        }
        return data == null ? ApiResponse.failed() : data;
    }

    private ApiResponse<TokenBean> loadToken() {
        SharedPreferences sp = this.sharedPreferences();
        String token = sp.getString("kksdk_ca_k_tn", null);
        long savelTime = sp.getLong("kksdk_ca_k_odt", 0L);
        // An empty cache goes to the network; the stored time, which defaults to 0, is not
        // consulted then.
        if (TextUtils.isEmpty(token)) {
            return this.fetchToken();
        } else {
            long currTime = System.currentTimeMillis();
            // Example: a token saved 21 hours ago gives diff 75,600,000 ms, above the limit, so it
            // is fetched again.
            long diff = currTime - savelTime;
            Logger.log(" time from down:" + diff / 1000L + "s");
            // a cached token is reused for at most 20 hours
            if (diff > 72000000L) {
                Logger.log("from net");
                return this.fetchToken();
            } else {
                Logger.log("from local");
                // A cached token is returned as a response shaped like a successful fetch, so
                // identify treats both sources alike.
                ApiResponse resp = new ApiResponse();
                resp.code = 1;
                TokenBean bean = new TokenBean();
                bean.setToken(token);
                resp.data = bean;
                resp.message = "success";
                return resp;
            }
        }
    }

    private SharedPreferences sharedPreferences() {
        // Mode 0 is Context.MODE_PRIVATE; this one file holds both the token and its fetch time.
        return KookongSDK.getContext().getSharedPreferences("kksdk_ca_au_sp", 0);
    }
}
