/*
 * Rescales each detected area's box from the size of the image that was sent to the size of the
 * original image. It then returns the response's "data" object, plus "logId" when present, as a
 * JSON string. The server's arrays are edited in place before "data" is copied into the result,
 * and a missing "data" yields an empty object.
 */
package com.vivo.aisdk.ir.response;

import android.text.TextUtils;

import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.http.convert.JsonResponseConverter;
import com.vivo.aisdk.textanalyse.QuestionParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照-------多道题解析器
 */
public final class ExpAreaParser extends JsonResponseConverter {

    /**
     * Holds the original and request dimensions; request width and height must be non-zero, since
     * every coordinate is divided by them.
     */
    private QuestionParams scale;

    public ExpAreaParser(QuestionParams scale) {
        this.scale = scale;
    }

    @Override
    protected final Object parseJson(final JSONObject resultJson) throws JSONException {
        JSONObject resultJsonObj = new JSONObject();
        String logId = resultJson.optString("logId");
        if (!TextUtils.isEmpty(logId)) {
            resultJsonObj.put("logId", logId);
        }

        JSONObject dataJson = resultJson.optJSONObject("data");
        if (dataJson == null) {
            AiLogger.warn("server return null");
            resultJsonObj.put("data", new JSONObject());
        } else {
            JSONArray expAreaArray = dataJson.optJSONArray("expAreas");
            if (expAreaArray != null) {
                for (int i = 0; i < expAreaArray.length(); i++) {
                    JSONObject expAreaJson = expAreaArray.getJSONObject(i);
                    JSONArray coordinateArray = expAreaJson.optJSONArray("coordinate");
                    if (coordinateArray != null) {
                        // A box that does not hold exactly four numbers ends the loop, so that
                        // area and every later one keep the server's values.
                        if (coordinateArray.length() != 4) {
                            break;
                        }
                        // map the server's coordinates back onto the original image size
                        coordinateArray.put(0, coordinateArray.getInt(0) * scale.originalWidth / scale.requestWidth);
                        coordinateArray.put(1, coordinateArray.getInt(1) * scale.originalHeight / scale.requestHeight);
                        coordinateArray.put(2, coordinateArray.getInt(2) * scale.originalWidth / scale.requestWidth);
                        coordinateArray.put(3, coordinateArray.getInt(3) * scale.originalHeight / scale.requestHeight);
                    }
                    expAreaJson.put("coordinate", coordinateArray);
                    expAreaArray.put(i, expAreaJson);
                }
            }
            resultJsonObj.put("data", dataJson);
        }
        return resultJsonObj.toString();
    }
}
