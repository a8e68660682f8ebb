/*
 * Uploads a caller's hot-word list to a remote service and pre-opens the recognition WebSocket.
 * updateHotWord reads the words from a Bundle, then on the core thread pool dedupes, caps and
 * sorts them into a JSON array string, checks the network and a cached copy in SharedPrefsUtil,
 * and posts a form request whose body getParams builds from the encrypted list. Results reach the
 * listener through the engine's UI handler, directly or via handleUpdateFailed, and the start,
 * success and failure of an upload attempt each send a DataTracker event. The cached string and
 * its result flag are state shared across calls.
 */
package com.vivo.speechsdk.core.vivospeech.asr.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.base.utils.NetworkUtil;
import com.vivo.speechsdk.base.utils.SharedPrefsUtil;
import com.vivo.speechsdk.base.utils.security.RandomAesKeyCryptoResult;
import com.vivo.speechsdk.base.utils.security.RandomAesKeyCryptoUtil;
import com.vivo.speechsdk.base.utils.security.RsaUtils;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.portinglayer.service.IUpdateHotWordListener;
import com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore;
import com.vivo.speechsdk.core.vivospeech.asr.VivoRecognizeEngine;
import com.vivo.speechsdk.core.vivospeech.asr.ws.WsPreConnection;
import com.vivo.speechsdk.core.vivospeech.asr.ws.AsrUrlHelper;
import com.vivo.speechsdk.core.vivospeech.net.OkHttpWsUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoAsrAssistClient {

    private static final String TAG = "VivoAsrAssistClient";

    private static final int MAX_PRE_CONN_NUM = 1;

    /**
     * Engine whose UI handler receives every listener callback; updateHotWord and
     * handleUpdateFailed call getUIHandler on it, so it must be set for them to work.
     */
    private VivoRecognizeEngine mVivoRecognizeEngine;

    public VivoAsrAssistClient(VivoRecognizeEngine engine) {
        mVivoRecognizeEngine = engine;
    }

    /**
     * Returns at once, with no listener call and no tracking event, when the bundle or its
     * key_hotword_content array is null; all other work runs off the calling thread.
     */
    public void updateHotWord(Bundle bundle, final IUpdateHotWordListener updateHotWordListener) {
        final String[] content;
        if (bundle != null) {
            content = bundle.getStringArray("key_hotword_content");
            if (content == null) {
                return;
            }
        } else {
            return;
        }
        VivoAsrSpeechCore.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //热词更新数据埋点-开始上传热词;
                dataTrackStarUploadHotWords();
                List<String> list = new ArrayList<>(Arrays.asList(content));

                // Copying through a HashSet drops duplicates but leaves the order undefined, so
                // the later cut to 2000 keeps an arbitrary subset rather than the first words
                // given.
                Set<String> strings = new HashSet<>(list);
                List<String> res = new ArrayList<>(strings);
                // Words longer than 15 characters are dropped only when more than 2000 distinct
                // words remain; for example 2500 words with 300 long ones leave 2200, which the
                // next step cuts to 2000, while 600 long ones leave 1900 and no cut happens.
                if (res.size() > 2000) {
                    Iterator<String> iterator = res.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().length() > 15) {
                            iterator.remove();
                        }
                    }
                }

                if (res.size() > 2000) {
                    //只保留前2000个热词
                    res.subList(2000, res.size()).clear();
                }

                String[] result = res.toArray(new String[0]);
                String hotWord = "";
                // Sorting makes the JSON string depend only on which words are present, not their
                // order, so resubmitting the same list matches the cached string below.
                Arrays.sort(result);
                try {
                    // An empty list yields "[]", which is not empty and so passes the check below.
                    JSONArray jsonArray = new JSONArray(result);
                    hotWord = jsonArray.toString();
                } catch (JSONException e) {
                    LogUtil.e(TAG, "JSONException");
                }
                //参数校验
                if (TextUtils.isEmpty(hotWord)) {
                    handleUpdateFailed(30301, "参数不正确,json解析错误", updateHotWordListener);
                    return;
                }
                //网络检查
                if (!NetworkUtil.getInstance().isNetWorkAvailable()) {
                    handleUpdateFailed(15001, "网络不可用", updateHotWordListener);
                    return;
                }
                // The same list as last time with a stored success flag skips the upload and posts
                // success at once; the same list with a false flag is uploaded again.
                if (hotWord.equals(SharedPrefsUtil.getInstance().getHotWord())) {
                    if (SharedPrefsUtil.getInstance().getHotWordResult()) {
                        mVivoRecognizeEngine.getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (updateHotWordListener != null) {
                                    updateHotWordListener.onUpdateSuccess();
                                }
                            }
                        });
                        return;
                    }
                } else {
                    // A new list replaces the cached one before sending, so if the upload fails it
                    // stays cached with the flag false and the next identical call retries it.
                    SharedPrefsUtil.getInstance().setHotWord(hotWord);
                }
                // Clearing the flag before sending means only a later response with code 0 can
                // mark this list as uploaded.
                SharedPrefsUtil.getInstance().setHotWordResult(false);
                String postData = getParams(hotWord);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), postData);
                Request request = new Request.Builder()
                        .url("https://hotword-upload.example/datacollect/upload")
                        .post(requestBody)
                        .build();
                // enqueue runs the callbacks on OkHttp's threads, which is why each listener call
                // below is posted to the UI handler.
                final Call call = OkHttpWsUtils.getInstance().getOkHttpClient().newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call c, IOException e) {
                        LogUtil.e(TAG, "onFailure call: " + c + " e = " + (e == null ? "Null" : e.toString()), e);
                        // Transport failures, unsuccessful HTTP status, a missing body, unparsable
                        // JSON and a nonzero code all end in the same code 30300.
                        handleUpdateFailed(30300, "Nimbus更新热词失败", updateHotWordListener);
                    }

                    @Override
                    public void onResponse(Call c, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            if (LogUtil.isPrivateLog()) {
                                LogUtil.d(TAG, "success call: " + c + " response: " + response.toString());
                            }
                            try {
                                if (response.body() != null) {
                                    String body = response.body().string();
                                    if (LogUtil.isPrivateLog()) {
                                        LogUtil.d(TAG, "body: " + body);
                                    }
                                    JSONObject jsonObject = new JSONObject(body);
                                    // optInt returns 0 when the field is absent, so a JSON body
                                    // without "code" counts as success.
                                    int code = jsonObject.optInt("code");
                                    LogUtil.d(TAG, "code: " + code);
                                    if (code == 0) {
                                        SharedPrefsUtil.getInstance().setHotWordResult(true);
                                        mVivoRecognizeEngine.getUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (updateHotWordListener != null) {
                                                    updateHotWordListener.onUpdateSuccess();
                                                }
                                            }
                                        });
                                        //热词更新埋点-热词更新成功回调;
                                        dataTrackUploadSuccess();
                                    } else {
                                        handleUpdateFailed(30300, "Nimbus更新热词失败", updateHotWordListener);
                                    }
                                } else {
                                    handleUpdateFailed(30300, "Nimbus更新热词失败", updateHotWordListener);
                                }
                            } catch (Exception e) {
                                LogUtil.e(TAG, "onResponse exception", e);
                                handleUpdateFailed(30300, "Nimbus更新热词失败", updateHotWordListener);
                            }
                        } else {
                            LogUtil.e(TAG, "failed call: " + c + " response: " + response.toString());
                            // The body is not read on this branch, so the response is closed
                            // explicitly to release it.
                            response.close();
                            handleUpdateFailed(30300, "Nimbus更新热词失败", updateHotWordListener);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts onUpdateFailed to the UI handler, skipping a null listener, and records the failure
     * event; it is called from both the pool worker and the OkHttp callback threads.
     */
    private void handleUpdateFailed(final int errorCode, final String errorMsg, final IUpdateHotWordListener updateHotWordListener) {
        mVivoRecognizeEngine.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (updateHotWordListener != null) {
                    updateHotWordListener.onUpdateFailed(errorCode, errorMsg);
                }
            }
        });
        //数据埋点-热词更新失败埋点
        dataTrackUploadFailed();
    }

    private String[] arraySort(String[] arr) {
        for (int i = 0; i < arr.length - 1; i++) {
            for (int j = 0; j < arr.length - i - 1; j++) {
                if (arr[j].compareTo(arr[j + 1]) > 0) {
                    String temp = arr[j];
                    arr[j] = arr[j + 1];
                    arr[j + 1] = temp;
                }
            }
        }
        return arr;
    }

    /**
     * Builds the form body: the hot-word JSON bytes, in the platform default charset, are
     * encrypted by RandomAesKeyCryptoUtil with the embedded RSA public key, and the returned
     * encrypted data and encrypted key are Base64- then URL-encoded next to device fields from
     * VivoAsrSpeechCore and the fixed type=1. Returns null when hotWord is null or URL encoding
     * throws.
     */
    private String getParams(String hotWord) {
        String params = null;
        if (hotWord != null) {
            String base64PulicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDczHSImsT7UywQemtIMOxX56Cq1gL3ubM43xDywXt0/DCPXbh8hVEA47fKNQDQpfgBw+wMq/SJFgy6vGcDZPW3bR7TW1qg8rwVAEn1YMY5U63tS/5ObOfQ68L7kpRTAOL+ooFtM6835r90uEPFkXPxbYpTprWjz35GxrHRf48x4wIDAQAB";
            // The public key is kept as Base64 text and decoded to raw bytes before RsaUtils
            // parses it.
            byte[] pubkey = Base64.decode(base64PulicKey, Base64.NO_WRAP);
            PublicKey publicKey = RsaUtils.readRSAPublicKey(pubkey);
            RandomAesKeyCryptoResult encrpt = RandomAesKeyCryptoUtil.encrypt(hotWord.getBytes(), publicKey);
            // Base64.DEFAULT inserts line breaks into long output, and URLEncoder below turns them
            // into percent escapes.
            String dataInfo = Base64.encodeToString(encrpt.getEncryptedData(), Base64.DEFAULT);
            String encAesKey = Base64.encodeToString(encrpt.getEncryptedKey(), Base64.DEFAULT);
            try {
                params = "imei=" + URLEncoder.encode(VivoAsrSpeechCore.getImei(), "utf-8") + "&sysVer=" + URLEncoder.encode(VivoAsrSpeechCore.getSysVer(), "utf-8") + "&model=" + URLEncoder.encode(VivoAsrSpeechCore.getModel(), "utf-8") + "&product=" + URLEncoder.encode(VivoAsrSpeechCore.getProduct(), "utf-8") + "&appVer=" + URLEncoder.encode(VivoAsrSpeechCore.getAppVer(), "utf-8") + "&type=1" + "&dataInfo=" + URLEncoder.encode(dataInfo, "utf-8") + "&encAesKey=" + URLEncoder.encode(encAesKey, "utf-8") + "&userId=" + URLEncoder.encode(VivoAsrSpeechCore.getUserId(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.w(TAG, "encode url", e);
            }
        }
        return params;
    }

    /**
     * 预加载ws连接
     */
    public void startAsrWsConnection(final String url) {
        // The target is the given url, or the default gateway when url is null or empty, with
        // AsrUrlHelper's suffix appended in both cases.
        LogUtil.i(TAG, "startAsrWsConnection ");
        StringBuilder stringBuilder = new StringBuilder();
        String suffix = AsrUrlHelper.getSuffix();
        if (TextUtils.isEmpty(url)) {
            stringBuilder.append("wss://asr-gateway.example/asr/v2");
            stringBuilder.append(suffix);
        } else {
            stringBuilder.append(url);
            stringBuilder.append(suffix);
        }
        // A pre-connection is opened only when OkHttpWsUtils reports zero or fewer available
        // connections for this exact URL, so a call made while one is available does nothing.
        int availableConnNum = OkHttpWsUtils.getInstance().getPoolAvailableConnNum(stringBuilder.toString());
        //已有可用连接时不再预连接
        if (availableConnNum <= 0) {
            LogUtil.i(TAG, "asr 预加载链接");
            new WsPreConnection(stringBuilder.toString()).connect();
        }
    }

    /**
     * Passes an empty string, which selects the default gateway URL.
     */
    public void startAsrWsConnection() {
        startAsrWsConnection("");
    }


    /**
     * 更新热词埋点数据上传-开始上传热词;
     **/
    private void dataTrackStarUploadHotWords() {
        // Each tracking event carries engineType=1; the three helpers differ only in the event id.
        HashMap<String, String> map = new HashMap<>();
        map.put("engineType", "1");
        DataTracker.getInstance().upload("S33|10026", map);
    }

    /**
     * 更新热词埋点数据上传-热词更新成功回调;
     **/
    private void dataTrackUploadSuccess() {
        // Sent only for a code-0 response, right after the success callback is posted.
        HashMap<String, String> map = new HashMap<>();
        map.put("engineType", "1");
        DataTracker.getInstance().upload("S33|10027", map);
    }


    /**
     * 热词更新数据埋点-热词更新失败上报
     **/
    private void dataTrackUploadFailed() {
        // Called from handleUpdateFailed, so each failure path, including the early JSON and
        // network checks, records this event.
        HashMap<String, String> map = new HashMap<>();
        map.put("engineType", "1");
        DataTracker.getInstance().upload("S33|10028", map);
    }

}
