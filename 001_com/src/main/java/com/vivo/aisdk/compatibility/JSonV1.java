/*
 * Decodes the data object of an IPC JSON envelope for version 1, and is reached only by
 * reflection. JsonCompatibilityHelper builds this class's name from the version number, creates an
 * instance, and calls the public method whose name equals the envelope type, passing the data
 * object. Every decoder logs a warning and returns null for null input. Some pull one key into a
 * typed result, while others hand back the whole data object as a JSON string. Where a method
 * parses, failures are caught and end in null rather than an exception.
 */
package com.vivo.aisdk.compatibility;

import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.textanalyse.RecommendResult;
import com.vivo.aisdk.textanalyse.SegmentResult;
import com.vivo.aisdk.textanalyse.TextAnalyseResult2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSonV1 {

    /**
     * This constructor must stay public and take no arguments, because the helper creates a new
     * instance with Class.newInstance on every decode call.
     */
    public JSonV1() {
    }

    public SegmentResult segment(JSONObject data) {
        if (data == null) {
            AiLogger.warnWithTag("JSonV1-segmentDecode", "data is null");
            return null;
        } else {
            try {
                // getJSONArray throws JSONException when participles is missing or not an array,
                // and the catch turns that into null.
                JSONArray jsonArray = data.getJSONArray("participles");
                return new SegmentResult(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public TextAnalyseResult2 textAnalysis(JSONObject data) {
        if (data == null) {
            AiLogger.warnWithTag("JSonV1-segmentDecode", "data is null");
            return null;
        } else {
            try {
                // The catch below is reached when the TextAnalyseResult2 constructor throws
                // JSONException while reading the data object.
                TextAnalyseResult2 result2 = new TextAnalyseResult2(data);
                return result2;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public String mdl(JSONObject data) {
        if (data == null) {
            AiLogger.warnWithTag("JSonV1-mdlDecode", "data is null");
            return null;
        } else {
            AiLogger.info("data = " + data.toString());
            // Nothing is parsed here: the caller gets the whole data object serialized, just as
            // with translate, queryAvailableLanguage, parseEmail and notificationClassify.
            return data.toString();
        }
    }

    public String ocr(JSONObject data) {
        if (data == null) {
            AiLogger.warnWithTag("JSonV1-ocrDecode", "data is null");
            return null;
        } else {
            String ocr = null;

            try {
                AiLogger.info("data = " + data.toString());
                // A missing key gives null. A non-string value makes the cast throw
                // ClassCastException, which the catch logs, so ocr stays null.
                ocr = (String)data.opt("ocr");
            } catch (Exception e) {
                AiLogger.error("JSonV1-ocrDecode error " + e);
            }

            return ocr;
        }
    }

    public RecommendResult picAnalysis(JSONObject data) {
        if (data == null) {
            AiLogger.warnWithTag("JSonV1-picAnalysisDecode", "data is null");
            return null;
        } else {
            RecommendResult recommendResult = null;

            try {
                AiLogger.info("data = " + data.toString());
                // optJSONArray yields null when the key is missing or not an array, and that null
                // is passed on to RecommendResult unchanged.
                JSONArray pic = data.optJSONArray("picAnalysis");
                recommendResult = new RecommendResult(pic);
            } catch (Exception e) {
                AiLogger.error("JSonV1-picAnalysisDecode error " + e);
            }

            return recommendResult;
        }
    }

    public String imageClassify(JSONObject data) {
        if (data == null) {
            AiLogger.warnWithTag("JSonV1-imageClassifyDecode", "data is null");
            return null;
        } else {
            try {
                AiLogger.info("data = " + data.toString());
                JSONArray array = data.optJSONArray("confidences");
                // When confidences is missing, optJSONArray returns null, toString then throws,
                // and the catch returns null.
                return array.toString();
            } catch (Exception e) {
                AiLogger.error("JSonV1-imageClassifyDecode error " + e);
                return null;
            }
        }
    }

    public RecommendResult searchSimilarProducts(JSONObject data) {
        if (data == null) {
            AiLogger.warnWithTag("JSonV1-searchSimilarProducts-Decode", "data is null");
            return null;
        } else {
            RecommendResult recommendResult = null;

            try {
                AiLogger.info("data = " + data.toString());
                // This follows the same pattern as picAnalysis, but reads the product key.
                JSONArray product = data.optJSONArray("product");
                recommendResult = new RecommendResult(product);
            } catch (Exception e) {
                AiLogger.error("JSonV1-searchSimilarProducts-Decode error " + e);
            }

            return recommendResult;
        }
    }

    public String translate(JSONObject data) {
        if (data == null) {
            AiLogger.warnWithTag("JSonV1-translateDecode", "data is null");
            return null;
        } else {
            AiLogger.info("data = " + data.toString());
            return data.toString();
        }
    }

    public String queryAvailableLanguage(JSONObject data) {
        if (data == null) {
            AiLogger.warnWithTag("JSonV1-queryAvailableLanguage", "data is null");
            return null;
        } else {
            return data.toString();
        }
    }

    public String parseEmail(JSONObject data) {
        if (data == null) {
            AiLogger.warnWithTag("JSonV1-parseEmail-Decode", "data is null");
            return null;
        } else {
            return data.toString();
        }
    }

    public String notificationClassify(JSONObject data) {
        if (data == null) {
            AiLogger.warnWithTag("JSonV1-notificationClassify-Decode", "data is null");
            return null;
        } else {
            return data.toString();
        }
    }
}
