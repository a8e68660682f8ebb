/*
 * Static helpers for an SDK, grouped around four jobs. Network and Wi-Fi checks decide whether
 * online calls may run. Endpoint URLs are picked from system properties and the device country.
 * Free text is cut into typed ranges and turned into segment beans. Numeric codes are mapped to
 * names. The only shared state is the pair of cached screen dimensions, filled lazily from the
 * holder's context, and every context-based method depends on SdkGlobalHolder already holding a
 * context.
 */
package com.vivo.aisdk.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vivo.aisdk.SdkGlobalHolder;
import com.evmerel.account.base.utils.DomainHelper;
import com.vivo.aisdk.config.ConfigManager2;
import com.vivo.aisdk.textanalyse.SegmentBean;
import com.vivo.aisdk.textanalyse.SegmentParticiple;
import com.vivo.aisdk.textanalyse.SegmentResult;
import com.vivo.aisdk.textanalyse.TextRange;

import java.util.ArrayList;
import java.util.List;

public final class SdkUtils {
    /**
     * Cached display size; a width of 0 doubles as the "not yet measured" marker checked by
     * initScreenSize.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Returns false when the holder has no context or there is no active network, but true when
     * the permission is missing, the opposite of isWifiConnected for that case.
     */
    public static boolean isNetworkAvailable() {
        Context appContext = SdkGlobalHolder.getInstance().getContext();
        if (appContext != null) {
            if (appContext.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
                AiLogger.info("has no permission, can not judge network access");
                return true;
            }
            // "connectivity" is the Context.CONNECTIVITY_SERVICE name; getActiveNetworkInfo
            // returns null when no network is up, which falls through to false.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) appContext.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Overseas devices are always refused; otherwise the configured upload mode decides: -1 never,
     * 1 on any network, and 0 or any other value (for example 3) only on Wi-Fi.
     */
    public static boolean canUseOnlineService() {
        if (DeviceParamsUtils.isOverseas()) {
            return false;
        }
        switch (ConfigManager2.getInstance().getUploadMode()) {
            case -1:
                return false;
            case 0:
                return isWifiConnected();
            case 1:
                return true;
            default:
                return isWifiConnected();
        }
    }

    /**
     * A missing permission, null context or missing service all yield false, so online use that
     * depends on this check stays off.
     */
    public static boolean isWifiConnected() {
        Context appContext = SdkGlobalHolder.getInstance().getContext();
        if (appContext != null) {
            if (appContext.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
                AiLogger.info("has no permission, can not judge network access");
                return false;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
            if (connectivityManager == null) {
                return false;
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI, so only the Wi-Fi link's state is checked,
            // not the active network.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * The tag is "_v" followed by the current millisecond count, so two calls in the same
     * millisecond produce the same tag.
     */
    public static String createVersionTag() {
        return "_v" + System.currentTimeMillis();
    }

    /**
     * A null or empty input is returned as the same object; otherwise a new list is built that
     * keeps input order.
     */
    public static List<SegmentBean> filterValidSegments(List<SegmentBean> inputSegments) {
        if (inputSegments == null || inputSegments.isEmpty()) {
            return inputSegments;
        }
        List<SegmentBean> validSegments = new ArrayList<>(inputSegments.size());
        for (SegmentBean segmentBean : inputSegments) {
            if (segmentBean != null) {
                String removeInvisibleChar = StringUtils.removeInvisibleChar(segmentBean.getText());
                if (!"".equals(removeInvisibleChar)) {
                    // The stripped text is written back into the caller's bean before the
                    // control-character test, so even a bean that is then dropped has been
                    // modified.
                    segmentBean.setText(removeInvisibleChar);
                    if (!StringUtils.isControlCharacter(segmentBean.getText())) {
                        validSegments.add(segmentBean);
                    }
                }
            }
        }
        return validSegments;
    }

    /**
     * The result is expanded only when every non-null participle reports isSingle; an empty
     * segment list also counts as all single, and nothing changes.
     */
    public static SegmentResult splitSingleCharacters(SegmentResult inputResult) {
        int allSingle = 1;
        for (SegmentParticiple segmentParticiple : inputResult.getSegments()) {
            if (segmentParticiple != null && !segmentParticiple.isSingle()) {
                allSingle = 0;
                break;
            }
        }
        if (allSingle == 0) {
            return inputResult;
        }
        List<SegmentParticiple> segments = inputResult.getSegments();
        // Expansion happens in place on the participle lists, and the same SegmentResult is
        // returned.
        for (int segmentIndex = 0; segmentIndex < segments.size(); segmentIndex++) {
            SegmentParticiple participle = segments.get(segmentIndex);
            if (participle != null && participle.isSingle()) {
                List<SegmentBean> participles = participle.getParticiples();
                for (int beanIndex = 0; beanIndex < participles.size(); beanIndex++) {
                    SegmentBean segmentBean = participles.get(beanIndex);
                    if (segmentBean.isCanSegment()) {
                        for (int charIndex = 0; charIndex < segmentBean.getText().length(); charIndex++) {
                            // Each character becomes its own bean inserted before the original.
                            // Example: [X("ab"), Y] at index 0 becomes [a, b, X, Y] with beanIndex
                            // at 2. Removing X and decrementing leaves beanIndex at 1, so the
                            // loop's increment moves to Y and the new one-character beans are not
                            // visited again.
                            participles.add(beanIndex, new SegmentBean(String.valueOf(segmentBean.getText().charAt(charIndex)), ""));
                            beanIndex++;
                        }
                        participles.remove(segmentBean);
                        beanIndex--;
                    }
                }
            }
        }
        return inputResult;
    }

    public static String getNlpDebugUrl() {
        // A non-empty system property overrides the built-in host, so a debug endpoint can be set
        // per device.
        return SystemPropertyUtils.getSystemProperty("persist.aisdk.nlp.debugUrl", "https://content-aware.example");
    }

    /**
     * Codes 201, 205 and 214 (the ocr family in getServiceName) read the OCR property, 202 reads
     * the picture property, and 220 or any other code falls to the third property.
     */
    public static String getIrServiceUrl(int code) {
        switch (code) {
            case 201:
            case 205:
            case 214:
                return SystemPropertyUtils.getSystemProperty("persist.aisdk.ir.debugOcrUrl", "https://picanalysis.example");
            case 202:
                return SystemPropertyUtils.getSystemProperty("persist.aisdk.ir.debugPicUrl", "https://picanalysis.example");
            case 220:
            default:
                return SystemPropertyUtils.getSystemProperty("persist.aisdk.ir.debugOtUrl", "https://picanalysis.example");
        }
    }

    public static String getNmtDebugUrl() {
        return SystemPropertyUtils.getSystemProperty("persist.aisdk.nmt.debugUrl", "https://trans.example");
    }

    /**
     * A non-empty debug property wins outright. With no country ISO, the asia host is returned
     * without passing through DomainHelper or logging.
     */
    public static String getOsirServiceUrl() {
        String debugUrl = SystemPropertyUtils.getSystemProperty("persist.aisdk.osir.debugUrl", "");
        if (!TextUtils.isEmpty(debugUrl)) {
            return debugUrl;
        }
        String countryIso = DeviceParamsUtils.getCountryIso();
        if (countryIso == null) {
            return "https://asia-vision.example";
        }
        String url;
        // A string switch: each case is the hashCode of a two-letter code. For example "IN" is
        // 73*31+78 = 2341. The equals check guards against other strings that share a hash and
        // fall back to the asia default.
        switch (countryIso.hashCode()) {
            case 2341:
                if (countryIso.equals("IN")) {
                    url = "https://in-vision.example";
                    // DomainHelper may replace the default host under this key; whatever it
                    // returns is logged and used.
                    url = DomainHelper.getInstance().getDomain("AISDK_jovision_key", url, "com.vivo.aisdk");
                    AiLogger.infoWithTag("urlbase", url);
                    return url;
                }
                break;
            case 2415:
                if (countryIso.equals("KZ")) {
                    url = "https://kz-vision.example";
                    url = DomainHelper.getInstance().getDomain("AISDK_jovision_key", url, "com.vivo.aisdk");
                    AiLogger.infoWithTag("urlbase", url);
                    return url;
                }
                break;
            case 2498:
                if (countryIso.equals("NP")) {
                    // NP and PK share the IN host; only KZ and RU have their own.
                    url = "https://in-vision.example";
                    url = DomainHelper.getInstance().getDomain("AISDK_jovision_key", url, "com.vivo.aisdk");
                    AiLogger.infoWithTag("urlbase", url);
                    return url;
                }
                break;
            case 2555:
                if (countryIso.equals("PK")) {
                    url = "https://in-vision.example";
                    url = DomainHelper.getInstance().getDomain("AISDK_jovision_key", url, "com.vivo.aisdk");
                    AiLogger.infoWithTag("urlbase", url);
                    return url;
                }
                break;
            case 2627:
                if (countryIso.equals("RU")) {
                    url = "https://ru-vision.example";
                    url = DomainHelper.getInstance().getDomain("AISDK_jovision_key", url, "com.vivo.aisdk");
                    AiLogger.infoWithTag("urlbase", url);
                    return url;
                }
                break;
        }
        // Any country not matched above, including a hash match that fails equals, ends here.
        url = "https://asia-vision.example";
        url = DomainHelper.getInstance().getDomain("AISDK_jovision_key", url, "com.vivo.aisdk");
        AiLogger.infoWithTag("urlbase", url);
        return url;
    }

    /**
     * Null and unlisted labels give 0; the values 2, 10 and 11 are never produced.
     */
    public static int getCategoryCode(String category) {
        if (category == null) {
            return 0;
        }
        switch (category) {
            case "动物":
                return 1;
            case "商标":
                return 3;
            case "汽车":
                return 4;
            case "美食":
                return 5;
            case "花卉":
                return 6;
            case "人像":
                return 7;
            case "文档":
                return 8;
            case "酒标":
                return 9;
            case "植物":
                return 12;
            case "其它":
                return 13;
            case "风景":
                return 14;
            case "封面":
                return 15;
            case "仪表盘":
                return 16;
            default:
                return 0;
        }
    }

    public static int getScreenWidth() {
        initScreenSize();
        return screenWidth;
    }

    public static int getScreenHeight() {
        initScreenSize();
        return screenHeight;
    }

    /**
     * Measures only while width is still 0. If the window manager is null the zeroed
     * DisplayMetrics are stored, so the next call measures again.
     */
    private static void initScreenSize() {
        if (screenWidth == 0) {
            WindowManager windowManager = (WindowManager) SdkGlobalHolder.getInstance().getContext().getSystemService("window");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
        }
    }

    /**
     * Whole-string entries: "IN,FING" matches only that exact text, not "IN", and a bare "IN"
     * matches only the plain entry.
     */
    private static final String[] regionCodes = {"BD", "HK", "ID", "ID,FING", "IN", "IN,FING", "KH", "LK", "MM", "MY", "NP",
        "PH", "PK", "RU", "RU,FIFA", "RU,FING", "SG", "SG,FING", "TH", "TH,AIS", "TW", "VN", "KZ"};

    /**
     * Linear, case-sensitive scan: "in" or "IN " is not supported, and null or empty is refused up
     * front.
     */
    public static boolean isRegionSupported(String regionCode) {
        if (TextUtils.isEmpty(regionCode)) {
            return false;
        }
        for (String str : regionCodes) {
            if (regionCode.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for null or blank text, or when the first control-character split yields
     * nothing. Otherwise the whole input ends up covered by ranges in order.
     */
    public static List<SegmentBean> splitText(String text) {
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return null;
        }

        List<TextRange> textRangeList = splitByType(text, -1);
        if (textRangeList == null || textRangeList.size() == 0) {
            return null;
        }

        //全局切割优先级：email>url>数字>符号>字母对
        for (int type = 1; type <= 5; type++) {
            // The copy is iterated because textRangeList is edited in the loop; iterating it
            // directly would throw ConcurrentModificationException.
            List<TextRange> bakList = new ArrayList<>(textRangeList);
            // index is the position in textRangeList of the current copy element. Example: [A(type
            // 0), B(type 2)] with A splitting into three pieces: A is removed, the pieces go in at
            // 0, index becomes 3, and B advances it to 4.
            int index = 0;
            for (TextRange textRange : bakList) {
                if (textRange.getType() == 0) {
                    List<TextRange> tmpList = splitByType(textRange.getText(), type);
                    // When splitByType returns null, for example a whitespace-only range, the
                    // range is removed with nothing inserted and index does not move.
                    textRangeList.remove(textRange);
                    if (tmpList != null) {
                        textRangeList.addAll(index, tmpList);
                        index += tmpList.size();
                    }
                } else {
                    index++;
                }
            }

            AiLogger.info("type = " + type);
            for (TextRange textRange : textRangeList) {
                AiLogger.info("split bean = " + textRange.toString());
            }
        }

        List<SegmentBean> segmentBeanList = new ArrayList<>();
        for (TextRange tmpBean : textRangeList) {
            SegmentBean segmentBean = new SegmentBean(tmpBean.getText());
            // Only ranges that no pass matched (type 0) stay segmentable; every matched range is
            // marked with disableSegment.
            if (tmpBean.getType() != 0) {
                segmentBean.disableSegment();
            }
            segmentBeanList.add(segmentBean);
        }
        return segmentBeanList;
    }

    /**
     * Type -1 returns the controller split directly without gap filling; types 1 to 5 run one
     * finder each, and any other type leaves the list null.
     */
    private static List<TextRange> splitByType(String text, int type) {
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return null;
        }

        List<TextRange> textRangeList = null;
        if(type == -1) {
            return StringUtils.splitByController(text);
        }
        switch (type) {
            case 1:
                // 匹配邮箱
                textRangeList = StringUtils.findEmail(text);
                break;

            case 2:
                // 匹配连接
                textRangeList = StringUtils.findUrl(text);
                break;

            case 3:
                // 匹配数字
                textRangeList = StringUtils.findNumber(text);
                break;

            case 4:
                // 匹配符号
                textRangeList = StringUtils.findPunctuation(text);
                break;

            case 5:
                // 匹配字母对
                textRangeList = StringUtils.findLetter(text);
                break;
            default:
                break;
        }

        AiLogger.info("split type = " + type);

        // No match, or an unknown type, yields one range over the whole text, so the caller still
        // receives the text back.
        if (textRangeList == null || textRangeList.size() == 0) {
            textRangeList = new ArrayList<>();
            textRangeList.add(new TextRange(text, 0, text.length()));
        } else {
            for (TextRange textRange : textRangeList) {
                AiLogger.info("splited bean = " + textRange.toString());
            }

            // Finders return only the matches, so the gaps between them are added back here to
            // keep the text fully covered.
            textRangeList = fillUnmatchedSegments(text, textRangeList);

            for (TextRange bean : textRangeList) {
                AiLogger.info("after split bean = " + bean.toString());
            }
        }

        return textRangeList;
    }

    /**
     * The matches are assumed to be sorted by start, non-overlapping and inside the text. Example:
     * "call 123 now" with a match at [5,8) gives "call " [0,5), the match, then " now" [8,12).
     */
    private static List<TextRange> fillUnmatchedSegments(String text, List<TextRange> tmpTextRangeList) {
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return null;
        }

        List<TextRange> textRangeList = new ArrayList<>();
        if (tmpTextRangeList == null || tmpTextRangeList.size() == 0) {
            textRangeList.add(new TextRange(text, 0, text.length()));
        } else {
            int index = 0;
            int lastEnd = 0;

            for (TextRange textRange : tmpTextRangeList) {
                // Counts visited matches so the last one can be recognised and the trailing text
                // after it added.
                index++;

                // A gap range is added only when this match does not start where the previous one
                // ended, so a match at offset 0 gets no leading piece.
                if (textRange.getStart() != lastEnd) {
                    String tmpStr = text.substring(lastEnd, textRange.getStart());

                    textRangeList.add(new TextRange(tmpStr, lastEnd, textRange.getStart()));
                }

                textRangeList.add(textRange);

                // The trailing piece is added after the last match only, and only if that match
                // stops before the end of the text.
                if (index == tmpTextRangeList.size() && textRange.getEnd() != text.length()) {
                    String tmpStr = text.substring(textRange.getEnd(), text.length());

                    textRangeList.add(new TextRange(tmpStr, textRange.getEnd(), text.length()));
                }

                lastEnd = textRange.getEnd();
            }
        }

        return textRangeList;
    }

    /**
     * Exactly three string codes count as retryable; null is false because each comparison calls
     * equals on the constant.
     */
    public static boolean isRetryableCode(String code) {
        return "2004".equals(code) || "3004".equals(code) || "5003".equals(code);
    }

    /**
     * Null, empty, non-numeric or out-of-range input gives 0, for example "12a" or "2147483648",
     * so a result of 0 cannot be told apart from a real "0".
     */
    public static int parseIntSafe(String intStr) {
        if (TextUtils.isEmpty(intStr)) {
            return 0;
        }

        try {
            return Integer.valueOf(intStr);
        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * Expects "left,top,right,bottom". Empty input, a field count other than 4, or a bad number
     * all give the unit rectangle (0,0,1,1). No ordering of the edges is checked.
     */
    public static RectF parseRectF(String rectStr) {
        if (TextUtils.isEmpty(rectStr)) {
            return new RectF(0f, 0f, 1f, 1f);
        }

        try {
            // split drops trailing empty strings, so "1,2,3,4," still has four fields.
            // Float.valueOf trims spaces around each field, so "1, 2, 3, 4" also parses.
            String[] rects = rectStr.split(",");
            if (rects.length != 4) {
                return new RectF(0f, 0f, 1f, 1f);
            }

            RectF rectF = new RectF();
            rectF.left = Float.valueOf(rects[0]);
            rectF.top = Float.valueOf(rects[1]);
            rectF.right = Float.valueOf(rects[2]);
            rectF.bottom = Float.valueOf(rects[3]);
            return rectF;
        } catch (Exception e) {
            AiLogger.error("parse2Rectf error " + e.getMessage());
        }

        return new RectF(0f, 0f, 1f, 1f);
    }

    /**
     * Only 2, 4, 8, 16 and 32 pass; 1 and 64 are false even though they are powers of two.
     */
    public static boolean isPowerOfTwoFlag(int flag){
        return flag == 2 || flag == 4 || flag == 8
                ||flag == 16 || flag == 32;
    }

    /**
     * quest 1 accepts max from 0 to 13, quest 2 from 0 to 5, and any other quest is rejected
     * whatever max is.
     */
    public static boolean isValidRange(int max,int quest){
        switch (quest){
            case 1:return max>=0 && max<=13;
            case 2:return max>=0 && max<=5;
        }
        return false;
    }

    /**
     * Only 1, 2 and 4 are supported; 3, 0 and any other value are refused.
     */
    public static boolean isSupportedMode(int modeType) {
        switch (modeType) {
            case 1:
            case 2:
            case 4:
                return true;
        }
        return false;
    }

    /**
     * Types come in pairs per language: an even type translates into Chinese and the next odd one
     * out of it, for example 8 is "ru2zh" and 9 is "zh2ru". Anything outside 0 to 13 is "unknown".
     */
    public static String getTranslationDirection(int languageType) {
        switch (languageType) {
            case 0:
                return "en2zh";
            case 1:
                return "zh2en";
            case 2:
                return "ja2zh";
            case 3:
                return "zh2ja";
            case 4:
                return "ko2zh";
            case 5:
                return "zh2ko";
            case 6:
                return "fr2zh";
            case 7:
                return "zh2fr";
            case 8:
                return "ru2zh";
            case 9:
                return "zh2ru";
            case 10:
                return "es2zh";
            case 11:
                return "zh2es";
            case 12:
                return "de2zh";
            case 13:
                return "zh2de";
            default:{
                return "unknown";
            }
        }
    }

    /**
     * Types 0 to 13 follow the same pairs as getTranslationDirection but spell Chinese as
     * "zh-CHS". Types 14 to 20 auto-detect the source and fix only the target.
     */
    public static String getTranslationLangCode(int languageType) {
        switch (languageType) {
            case 0:
                return "en2zh-CHS";
            case 1:
                return "zh-CHS2en";
            case 2:
                return "ja2zh-CHS";
            case 3:
                return "zh-CHS2ja";
            case 4:
                return "ko2zh-CHS";
            case 5:
                return "zh-CHS2ko";
            case 6:
                return "fr2zh-CHS";
            case 7:
                return "zh-CHS2fr";
            case 8:
                return "ru2zh-CHS";
            case 9:
                return "zh-CHS2ru";
            case 10:
                return "es2zh-CHS";
            case 11:
                return "zh-CHS2es";
            case 12:
                return "de2zh-CHS";
            case 13:
                return "zh-CHS2de";
            case 14:
                return "auto2zh-CHS";
            case 15:
                return "auto2en";
            case 16:
                return "auto2ja";
            case 17:
                return "auto2ko";
            case 18:
                return "auto2fr";
            case 19:
                return "auto2es";
            case 20:
                return "auto2ru";
            default:{
                return "unknown";
            }
        }
    }

    /**
     * Maps request codes to readable names, and unlisted codes give "unknown". The same codes
     * choose the endpoint in getIrServiceUrl, for example 201 is "ocr" and 202 is "picAnalysis".
     */
    public static String getServiceName(int code) {
        switch (code) {
            case 0:
                return "initSdk";
            case 299:
                return "loadConfigs";
            case 103:
                return "segmentAndRecommend";
            case 106:
                return "segmentAndRecommendV2";
            case 107:
                return "parseEmail";
            case 108:
                return "notificationClassify";
            case 201:
                return "ocr";
            case 202:
                return "picAnalysis";
            case 203:
                return "mdl";
            case 204:
                return "questionAnalysis";
            case 205:
                return "ocrRecommend";
            case 214:
                return "ocrRecommendV2";
            case 206:
                return "viewItemDetails";
            case 207:
                return "viewSearchList";
            case 208:
                return "loadMdl";
            case 209:
                return "clearMdl";
            case 215:
                return "iotAnalysis";
            case 210:
                return "imageClassify";
            case 212:
                return "imageClassifyPicAnalysis";
            case 213:
                return "getAdRes";
            case 216:
                return "contactsAnalysis";
            case 217:
                return "questionCal";
            case 218:
                return "getRes";
            case 211:
                return "isDocument";
            case 1001:
                return "osPicAnalysis";
            case 2001:
                return "getWakeTime";
            case 2002:
                return "getSleepTime";
            case 401:
                return "translate";
            case 405:
                return "translateImg";
            case 406:
                return "suggest";
            case 407:
                return "langDetect";
            default:
                return "unknown";
        }
    }
}
