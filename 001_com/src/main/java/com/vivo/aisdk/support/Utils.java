/*
 * Static helpers for the SDK: checking connectivity and Wi-Fi through the context held by
 * SdkGlobalHolder, choosing service base URLs from system-property overrides or regional domains,
 * cutting text into SegmentBean lists, and converting between codes, labels and language-direction
 * strings. Text segmentation runs through commonSegment, which first splits on control characters
 * and then re-splits the plain pieces in five passes using the two private split overloads.
 * filterSegment and segmentInWord clean or break down existing segment lists in place. The only
 * mutable shared state is the lazily filled screen size in sWidth and sHeight, and methods that
 * read the global context expect it to have been set.
 */
package com.vivo.aisdk.support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.config.ConfigManager;
import com.evmerel.account.base.utils.DomainHelper;
import com.vivo.aisdk.textanalyse.SegmentBean;
import com.vivo.aisdk.textanalyse.SegmentParticiple;
import com.vivo.aisdk.textanalyse.SegmentResult;
import com.vivo.aisdk.textanalyse.TextRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Utils {
    /**
     * Gates the per-character splitting in segmentInWord; since it is true, that splitting always
     * runs whenever shouldDivide allows it.
     */
    private static final boolean DEBUG = true;
    /**
     * Seconds in a day (24 * 3600); isQueryIntervalValid repeats this value as its lower bound.
     */
    private static final long ONE_DAY = 86400L;
    /**
     * Fifteen days in seconds (15 * 86400), the upper bound repeated in isQueryIntervalValid.
     */
    private static final long HALF_MONTH = 1296000L;
    /**
     * Country codes accepted by isValidCountryCode; some entries carry a comma-joined suffix and
     * only match a query string that contains that exact suffix.
     */
    private static final String[] CountryISO = new String[]{"BD", "HK", "ID", "ID,FING",
            "IN", "IN,FING", "KH", "LK", "MM", "MY", "NP", "PH", "PK", "RU", "RU,FIFA", "RU,FING",
            "SG", "SG,FING", "TH", "TH,AIS", "TW", "VN", "KZ"};
    /**
     * Cached screen size in pixels, filled by initScreenSize; a width of 0 means not yet read, so
     * a display reporting a width of 0 is queried again on every call.
     */
    private static int sWidth;
    private static int sHeight;

    private Utils() {
    }

    /**
     * Returns true when the active network is available. With no context it returns false, but
     * without ACCESS_NETWORK_STATE it returns true, so an unreadable state counts as connected
     * here.
     */
    public static boolean isNetworkConnected() {
        boolean connected = false;
        Context context = SdkGlobalHolder.getInstance().getContext();
        if (context != null) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.d("has no permission, can not judge network access");
                return true;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // When there is no active network, NetworkInfo is null and the result stays false.
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                connected = ni.isAvailable();
            }
        }
        return connected;
    }

    /**
     * Decides whether uploads may run: never when overseas, otherwise by the configured upload
     * mode, where 1 always allows, -1 never allows, and 0 or any other value allows only on Wi-Fi.
     */
    public static boolean uploadEnabled() {
        if (HttpParamsUtils.isOverseas()) {
            return false;
        }
        int mode = ConfigManager.getInstance().getUploadMode();
        switch (mode) {
            case 0:
                return Utils.isWifiConnected();
            case 1:
                return true;
            case -1:
                return false;
            default:
                return Utils.isWifiConnected();
        }
    }

    /**
     * Unlike isNetworkConnected, a missing permission, a missing context or a missing
     * ConnectivityManager all yield false here.
     */
    public static boolean isWifiConnected() {
        boolean connected = false;
        Context context = SdkGlobalHolder.getInstance().getContext();
        if (context != null) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.d("has no permission, can not judge network access");
                return false;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            // Asks for the Wi-Fi network by type and reports whether it is connected, not whether
            // it is the active network.
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetwork != null) {
                connected = wifiNetwork.isConnected();
            }
        }

        return connected;
    }

    public static String generateImgId() {
        // Yields "_v" followed by the current time in milliseconds, so two calls in the same
        // millisecond return the same id.
        return "" + "_v" + System.currentTimeMillis();
    }

    /**
     * Returns the input itself when it is null or empty. Otherwise it builds a new list in the
     * same order, dropping null beans, beans whose text is empty after invisible characters are
     * removed, and beans that are a control character. Kept beans get the cleaned text in place,
     * so the caller's bean objects change too.
     */
    public static List<SegmentBean> filterSegment(List<SegmentBean> segment) {
        if (segment != null && !segment.isEmpty()) {
            List<SegmentBean> newList = new ArrayList<>(segment.size());

            for (SegmentBean bean : segment) {
                if (bean != null) {
                    String newStr = StringUtils.removeInvisibleChar(bean.getText());
                    if (!"".equals(newStr)) {
                        bean.setText(newStr);
                        if (!StringUtils.isControlCharacter(bean.getText())) {
                            newList.add(bean);
                        }
                    }
                }
            }
            return newList;
        } else {
            return segment;
        }
    }

    /**
     * Breaks down the result only when every non-null participle is single. Each bean that can be
     * segmented is replaced in place by one bean per character, and the same SegmentResult is
     * returned.
     */
    public static SegmentResult segmentInWord(SegmentResult segmentResult) {
        if (!shouldDivide(segmentResult)) {
            return segmentResult;
        } else {
            List<SegmentParticiple> particiaList = segmentResult.getSegments();
            if (DEBUG) {
                for (int k = 0; k < particiaList.size(); ++k) {
                    SegmentParticiple particia = particiaList.get(k);
                    if (particia != null && particia.isSingle()) {
                        List<SegmentBean> list = particia.getParticiples();

                        // The list grows and shrinks while i walks it. Example: list ["ab"], i =
                        // 0: "a" is inserted at 0 and i becomes 1, "b" is inserted at 1 and i
                        // becomes 2, the original bean is removed and i drops to 1, then the loop
                        // step moves i to 2 and the loop ends with ["a", "b"]. The new
                        // single-character beans are never revisited.
                        for (int i = 0; i < list.size(); ++i) {
                            SegmentBean bean = list.get(i);
                            if (bean.isCanSegment()) {
                                // replace the bean by one bean per character
                                for (int j = 0; j < bean.getText().length(); ++j) {
                                    list.add(i, new SegmentBean(String.valueOf(bean.getText().charAt(j)), ""));
                                    ++i;
                                }

                                list.remove(bean);
                                --i;
                            }
                        }
                    }
                }
            }
            return segmentResult;
        }
    }

    /**
     * True when there are no non-single participles, including for an empty list; a null entry is
     * skipped rather than counted. The list itself must not be null.
     */
    private static boolean shouldDivide(SegmentResult segmentResult) {
        List<SegmentParticiple> particiaList = segmentResult.getSegments();
        for (SegmentParticiple particia : particiaList) {
            if (particia != null && !particia.isSingle()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Expects a JSON array of objects with an optional "ner" field and returns true as soon as one
     * names a real-time entity type. Empty input gives false. A parse error or a non-object
     * element is logged and gives false, unless an earlier element already matched.
     */
    public static boolean needRealTimeLocation(String entity_tags) {
        if (TextUtils.isEmpty(entity_tags)) {
            return false;
        } else {
            try {
                JSONArray array = new JSONArray(entity_tags);

                for (int i = 0; i < array.length(); ++i) {
                    String ner = array.getJSONObject(i).optString("ner");
                    if (isNeedRealTimeEntity(ner)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                LogUtils.i("needRealTimeLocation ERROR " + e);
            }

            return false;
        }
    }

    /**
     * Only the exact upper-case values "HOTEL" and "CATER" count; null gives false.
     */
    public static boolean isNeedRealTimeEntity(String ner) {
        return "HOTEL".equals(ner) || "CATER".equals(ner);
    }

    /**
     * Each base URL getter returns the debug system property when it is set and the built-in
     * default otherwise.
     */
    public static String getNlpBase() {
        return SystemPropertiesUtils.getSystemProperty("persist.aisdk.nlp.debugUrl", "https://nlp-api.example");
    }

    public static String getIrBase(int apiType) {
        // API types 1001, 1005, 1014 and 1021 use the OCR override, 1002 uses the picture
        // override, and 1020 together with every other type uses the remaining override.
        switch (apiType) {
            case 1001:
            case 1005:
            case 1014:
            case 1021:
                return SystemPropertiesUtils.getSystemProperty("persist.aisdk.ir.debugOcrUrl", "https://picanalysis.example");
            case 1002:
                return SystemPropertiesUtils.getSystemProperty("persist.aisdk.ir.debugPicUrl", "https://picanalysis.example");
            case 1020:
            default:
                return SystemPropertiesUtils.getSystemProperty("persist.aisdk.ir.debugOtUrl", "https://picanalysis.example");
        }
    }

    public static String getNmtBase() {
        return SystemPropertiesUtils.getSystemProperty("persist.aisdk.nmt.debugUrl", "https://translate-api.example");
    }

    /**
     * A non-empty debug property wins outright. A null country falls back to the Asia domain
     * without consulting DomainHelper, and any other country picks its regional default, which
     * DomainHelper may then replace.
     */
    public static String getOSIRBase() {
        String url = SystemPropertiesUtils.getSystemProperty("persist.aisdk.osir.debugUrl", "");
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            String country = HttpParamsUtils.getCountryISO();
            if (country == null) {
                return "https://asia-vision.example";
            } else {
                String predefined;
                byte region = -1;
                // A hand-written String switch: the case picks a candidate by hash code and the
                // equals check confirms it, so a different code with a colliding hash keeps region
                // -1 and takes the default.
                switch (country.hashCode()) {
                    case 2341:
                        if (country.equals("IN")) {
                            region = 0;
                        }
                        break;
                    case 2415:
                        if (country.equals("KZ")) {
                            region = 4;
                        }
                        break;
                    case 2498:
                        if (country.equals("NP")) {
                            region = 2;
                        }
                        break;
                    case 2555:
                        if (country.equals("PK")) {
                            region = 1;
                        }
                        break;
                    case 2627:
                        if (country.equals("RU")) {
                            region = 3;
                        }
                }

                // IN, PK and NP share one regional domain, RU and KZ each have their own, and
                // every other code (region -1) gets the Asia domain; all of them go through the
                // same DomainHelper key.
                switch (region) {
                    case 0:
                    case 1:
                    case 2:
                        predefined = DomainHelper.getInstance().getDomain("AISDK_jovision_key", "https://in-vision.example", "com.vivo.aisdk");
                        break;
                    case 3:
                        predefined = DomainHelper.getInstance().getDomain("AISDK_jovision_key", "https://ru-vision.example", "com.vivo.aisdk");
                        break;
                    case 4:
                        predefined = DomainHelper.getInstance().getDomain("AISDK_jovision_key", "https://kz-vision.example", "com.vivo.aisdk");
                        break;
                    default:
                        predefined = DomainHelper.getInstance().getDomain("AISDK_jovision_key", "https://asia-vision.example", "com.vivo.aisdk");
                }

                if (!predefined.startsWith("http") && !predefined.startsWith("https")) {
                    predefined = "https://" + predefined;
                }

                LogUtils.d("urlbase", predefined);
                return predefined;
            }
        }
    }

    /**
     * Maps a classifier label to a numeric category by exact string match; null or any label not
     * listed maps to 0.
     */
    public static int getCategoryByClassifyLabel(String label) {
        if (label == null) {
            return 0;
        } else {
            switch (label) {
                case "\u52a8\u7269":
                    return 1;
                case "\u690d\u7269":
                    return 12;
                case "\u82b1\u5349":
                    return 6;
                case "\u98ce\u666f":
                    return 14;
                case "\u4eba\u50cf":
                    return 7;
                case "\u6c7d\u8f66":
                    return 4;
                case "\u5c01\u9762":
                    return 15;
                case "\u6587\u6863":
                    return 8;
                case "\u7f8e\u98df":
                    return 5;
                case "\u5546\u6807":
                    return 3;
                case "\u9152\u6807":
                    return 9;
                case "\u5176\u5b83":
                    return 13;
                case "\u4eea\u8868\u76d8":
                    return 16;
                default:
                    return 0;
            }
        }
    }

    /**
     * Inverse of convertDirection2Lang: each X2zh pair maps to an even number and the matching
     * zh2X to the next odd one, e.g. "fr2zh" to 6 and "zh2fr" to 7; unknown strings give -1. lang
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    public static int convertLang2Direction(String lang) {
        switch (lang) {
            case "zh2en":
                return 1;
            case "zh2ja":
                return 3;
            case "zh2ko":
                return 5;
            case "zh2fr":
                return 7;
            case "zh2ru":
                return 9;
            case "zh2es":
                return 11;
            case "zh2de":
                return 13;
            case "en2zh":
                return 0;
            case "ja2zh":
                return 2;
            case "ko2zh":
                return 4;
            case "fr2zh":
                return 6;
            case "ru2zh":
                return 8;
            case "es2zh":
                return 10;
            case "de2zh":
                return 12;
            default:
                return -1;
        }
    }

    /**
     * Both getters share initScreenSize, so the first call to either one fills both cached values.
     */
    public static int getScreenWidth() {
        initScreenSize();
        return sWidth;
    }

    public static int getScreenHeight() {
        initScreenSize();
        return sHeight;
    }

    /**
     * Requires the global context to be set. If the WindowManager is missing, the metrics keep
     * their default values and are cached as they are.
     */
    private static void initScreenSize() {
        if (sWidth == 0) {
            Context context = SdkGlobalHolder.getInstance().getContext();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
            }
            sHeight = metrics.heightPixels;
            sWidth = metrics.widthPixels;
        }
    }

    /**
     * Case-sensitive exact match against CountryISO, so "in" or "IN,fing" are rejected; null or
     * empty gives false.
     */
    public static boolean isValidCountryCode(String countryISO) {
        if (TextUtils.isEmpty(countryISO)) {
            return false;
        } else {
            for (String country : CountryISO) {
                if (countryISO.equals(country)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Returns null for null or blank text, and also when the first split yields nothing. Otherwise
     * each resulting range becomes one SegmentBean in text order, and ranges of any non-zero type
     * are marked with disableSegment.
     */
    public static List<SegmentBean> commonSegment(String text) {
        List<SegmentBean> segmentBeanList = null;
        if (text != null && !TextUtils.isEmpty(text.trim())) {
            List<TextRange> splits = split(text, -1);
            if (splits != null && splits.size() != 0) {
                // refine the plain text pieces by email, url, number, punctuation and letter in turn
                for (int i = 1; i <= 5; ++i) {
                    int index = 0;

                    // Iterates over a copy because splits is edited during the loop. index tracks
                    // where the current range sits in splits: a re-split range is removed and its
                    // pieces are inserted there, advancing index by their count, while a kept
                    // range advances it by one. Example: with [A plain, B typed], where A splits
                    // into three, index reaches 3 at B and B stays last.
                    for (TextRange splitBean : new ArrayList<>(splits)) {
                        if (splitBean.getType() == 0) {
                            List<TextRange> stringSplitBeans = split(splitBean.getText(), i);
                            splits.remove(splitBean);
                            // A whitespace-only plain range makes split return null, so that range
                            // is dropped rather than replaced.
                            if (stringSplitBeans != null) {
                                splits.addAll(index, stringSplitBeans);
                                index += stringSplitBeans.size();
                            }
                            continue;
                        }
                        ++index;
                    }
                }

                List<TextRange> temp = splits;
                segmentBeanList = new ArrayList<>();

                for (TextRange splitw : temp) {
                    SegmentBean segment = new SegmentBean(splitw.getText());
                    if (splitw.getType() != 0) {
                        segment.disableSegment();
                    }

                    segmentBeanList.add(segment);
                }
            }

            return segmentBeanList;
        } else {
            return null;
        }
    }

    /**
     * typ -1 returns the control-character split directly; 1 to 5 each look for one kind of region
     * and cut the text around it; 0 or any other value finds nothing. With no regions the whole
     * text comes back as one range from 0 to its length, and blank text gives null.
     */
    private static List<TextRange> split(String text, int typ) {
        List<TextRange> regionBeens = null;
        if (text != null && !TextUtils.isEmpty(text.trim())) {
            switch (typ) {
                case -1:
                    return StringUtils.splitByController(text);
                case 0:
                default:
                    break;
                case 1:
                    regionBeens = StringUtils.findEmail(text);
                    break;
                case 2:
                    regionBeens = StringUtils.findUrl(text);
                    break;
                case 3:
                    regionBeens = StringUtils.findNumber(text);
                    break;
                case 4:
                    regionBeens = StringUtils.findPunctuation(text);
                    break;
                case 5:
                    regionBeens = StringUtils.findLetter(text);
            }

            List<TextRange> splits;
            // The pieces' start and end offsets are relative to this text, which inside
            // commonSegment is a piece of the original rather than the full string.
            if (regionBeens != null && regionBeens.size() != 0) {
                splits = split(text, regionBeens);
            } else {
                splits = new ArrayList<>();
                splits.add(new TextRange(text, 0, text.length()));
            }

            return splits;
        } else {
            return null;
        }
    }

    /**
     * Regions must be in ascending order, non-overlapping and inside text, because each gap is cut
     * with substring between the previous end and the next start. Example: text "ab12cd" with a
     * region [2, 4) yields "ab" [0, 2), then the region, then "cd" [4, 6).
     */
    private static List<TextRange> split(String text, List<TextRange> regionBeans) {
        if (text != null && !TextUtils.isEmpty(text.trim())) {
            List<TextRange> resultBeans = new ArrayList<>();
            if (regionBeans != null && regionBeans.size() != 0) {
                int index = 0;
                int start = 0;

                // fill the gaps between the found regions with plain text beans
                for (TextRange bean : regionBeans) {
                    ++index;
                    // A region starting exactly where the previous one ended leaves no gap, so no
                    // empty range is added.
                    if (bean.getStart() != start) {
                        String beforeText = text.substring(start, bean.getStart());
                        resultBeans.add(new TextRange(beforeText, start, bean.getStart()));
                    }

                    resultBeans.add(bean);
                    // The tail after the last region is added only once, when the final region is
                    // reached and ends before the text does.
                    if (index == regionBeans.size() && bean.getEnd() != text.length()) {
                        String endText = text.substring(bean.getEnd(), text.length());
                        resultBeans.add(new TextRange(endText, bean.getEnd(), text.length()));
                    }
                    start = bean.getEnd();
                }

                return resultBeans;
            } else {
                resultBeans.add(new TextRange(text, 0, text.length()));
                return resultBeans;
            }
        } else {
            return null;
        }
    }

    /**
     * True only for the three listed ids; null gives false.
     */
    public static boolean isProduct(String id) {
        return "2004".equals(id) || "3004".equals(id) || "5003".equals(id);
    }

    /**
     * Falls back to defVal for null, empty, non-numeric or out-of-range text, and for text with
     * surrounding spaces, which Integer.valueOf does not trim. For example, "42" gives 42 and
     * "4.2" gives defVal.
     */
    public static int parse2Int(String val, int defVal) {
        if (TextUtils.isEmpty(val)) {
            return defVal;
        } else {
            try {
                return Integer.valueOf(val);
            } catch (Exception e) {
                return defVal;
            }
        }
    }

    /**
     * defVal applies only to null or empty text. Any other value is true only for "true" in any
     * case or for "1", so "yes" or "0" give false.
     */
    public static boolean parse2Bool(String val, boolean defVal) {
        if (TextUtils.isEmpty(val)) {
            return defVal;
        } else {
            try {
                return "true".equalsIgnoreCase(val) || "1".equals(val);
            } catch (Exception e) {
                return defVal;
            }
        }
    }

    /**
     * Expects four comma-separated floats in left, top, right, bottom order, e.g.
     * "0.1,0.2,0.9,0.8". Empty text, a different count or an unparseable number give the unit
     * rectangle from (0, 0) to (1, 1). Values are not checked for order or range.
     */
    public static RectF parse2RectF(String val) {
        if (TextUtils.isEmpty(val)) {
            return new RectF(0.0F, 0.0F, 1.0F, 1.0F);
        } else {
            try {
                String[] array = val.split(",");
                if (array.length == 4) {
                    RectF rectF = new RectF();
                    rectF.left = Float.valueOf(array[0]);
                    rectF.top = Float.valueOf(array[1]);
                    rectF.right = Float.valueOf(array[2]);
                    rectF.bottom = Float.valueOf(array[3]);
                    return rectF;
                }
            } catch (Exception e) {
                LogUtils.e("parse2Rectf error " + e.getMessage());
            }

            return new RectF(0.0F, 0.0F, 1.0F, 1.0F);
        }
    }

    /**
     * Writes into the given map and returns it, creating a new map only when the argument is null;
     * getDataParseVer later reads and removes the same key.
     */
    public static Map<String, String> buildParmasWithDataVer(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("dataParseVer", "2");
        return params;
    }

    /**
     * Defaults to 1 when the map or key is absent; an unparseable value logs a warning and also
     * leaves 1. The key is removed whenever it was present, even on a parse failure, so the map no
     * longer carries it afterwards.
     */
    public static int getDataParseVer(Map<String, String> params) {
        int ret = 1;
        if (params != null && params.containsKey("dataParseVer")) {
            try {
                ret = Integer.parseInt(params.get("dataParseVer"));
                LogUtils.d("getDataParseVer, version:" + ret);
            } catch (Exception e) {
                LogUtils.w("getDataParseVer parse error!");
            }

            params.remove("dataParseVer");
        }

        return ret;
    }

    /**
     * Maps an API type code to its name; codes not listed, such as 1020 and 1021 used by
     * getIrBase, give "unknown".
     */
    public static String getApiTypeName(int typ) {
        switch (typ) {
            case 0:
                return "initSdk";
            case 99:
                return "loadConfigs";
            case 1001:
                return "ocr";
            case 1002:
                return "picAnalysis";
            case 1003:
                return "mdl";
            case 1004:
                return "questionAnalysis";
            case 1005:
                return "ocrRecommend";
            case 1006:
                return "viewItemDetails";
            case 1007:
                return "viewSearchList";
            case 1008:
                return "loadMdl";
            case 1009:
                return "clearMdl";
            case 1010:
                return "imageClassify";
            case 1011:
                return "isDocument";
            case 1012:
                return "imageClassifyPicAnalysis";
            case 1013:
                return "getAdRes";
            case 1014:
                return "ocrRecommendV2";
            case 1015:
                return "iotAnalysis";
            case 1016:
                return "contactsAnalysis";
            case 1017:
                return "questionCal";
            case 1018:
                return "getRes";
            case 1022:
                return "word2File";
            case 1023:
                return "transform2File";
            case 1024:
                return "transform2FileV2";
            case 1901:
                return "osPicAnalysis";
            case 2003:
                return "segmentAndRecommend";
            case 2006:
                return "segmentAndRecommendV2";
            case 2007:
                return "parseEmail";
            case 2008:
                return "notificationClassify";
            case 2010:
                return "parseSearch";
            case 2101:
                return "translate";
            case 2105:
                return "translateImg";
            case 2106:
                return "suggest";
            case 2107:
                return "langDetect";
            case 5001:
                return "getWakeTime";
            case 5002:
                return "getSleepTime";
            default:
                return "unknown";
        }
    }

    public static boolean checkLogValueValid(int logLevel) {
        // Accepts only the powers of two from 2 to 32.
        return logLevel == 2 || logLevel == 4 || logLevel == 8 || logLevel == 16 || logLevel == 32;
    }

    public static boolean checkRequestModeValid(int reqMode) {
        // Accepts only 1, 2 and 4; combinations such as 3 are rejected.
        return reqMode == 1 || reqMode == 2 || reqMode == 4;
    }

    public static boolean isDebug() {
        return false;
    }

    /**
     * Versions above 1 count as new, so the "2" written by buildParmasWithDataVer qualifies and
     * the default 1 does not.
     */
    public static boolean isNewDataParseVersion(int version) {
        return version > 1;
    }

    /**
     * Inclusive bounds in seconds, from one day (86400) to fifteen days (1296000), the same values
     * as ONE_DAY and HALF_MONTH.
     */
    public static boolean isQueryIntervalValid(long interval) {
        return interval >= 86400L && interval <= 1296000L;
    }

    public static boolean isValidTranDirection(int direction, int type) {
        // Type 1 allows the 14 directions 0 to 13 that convertDirection2Lang names. Type 2 allows
        // only 0 to 5, the English, Japanese and Korean pairs. Any other type is invalid.
        switch (type) {
            case 1:
                return direction >= 0 && direction <= 13;
            case 2:
                return direction >= 0 && direction <= 5;
            default:
                return false;
        }
    }

    /**
     * Even numbers are X2zh and odd numbers are zh2X for the same language; values outside 0 to 13
     * give "unknown".
     */
    public static String convertDirection2Lang(int direction) {
        switch (direction) {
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
            default:
                return "unknown";
        }
    }

    /**
     * Directions 0 to 13 match convertDirection2Lang but with Chinese written as "zh-CHS"; 14 to
     * 20 have an "auto" source language; anything else gives "unknown".
     */
    public static String convertDirection2Lang2(int direction) {
        switch (direction) {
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
            default:
                return "unknown";
        }
    }

    /**
     * False for a null context or when ACCESS_FINE_LOCATION is not granted; coarse location alone
     * is not enough.
     */
    public static boolean checkLocationPermission(Context context) {
        return context != null && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The message handed to the init callback with a failed init's code.
     */
    public static String getInitResultMsg(int code) {
        // Codes 10001 to 10003 name the missing init parameter, SdkGlobalHolder.CODE_NO_ACCESS
        // reports lack of access, and any other code is echoed back; for example, 7 gives "init
        // sdk failed, code = 7".
        switch (code) {
            case 10001:
                return "init params illegal, context is null";
            case 10002:
                return "init params illegal, userId is null";
            case 10003:
                return "init params illegal, appId is null";
            case SdkGlobalHolder.CODE_NO_ACCESS:
                return "init sdk has no access";
            default:
                return "init sdk failed, code = " + code;
        }
    }
}
