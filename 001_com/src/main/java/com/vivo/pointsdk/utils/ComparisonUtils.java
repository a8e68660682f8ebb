package com.vivo.pointsdk.utils;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Compares a reported parameter with a condition's target. Rules: 1 equal, 2 not equal,
 * 3 greater, 4 greater or equal, 5 less, 6 less or equal, 7 contains. Order rules compare as
 * numbers when both sides are numbers, else as text. A missing value matches only rule 2.
 */
public class ComparisonUtils {

    public static boolean compare(String value, String target, int rule) {
        if (value == null || target == null) {
            return rule == 2 && value != target;
        }
        switch (rule) {
            case 1:
                return value.equals(target);
            case 2:
                return !value.equals(target);
            case 3:
                return order(value, target) > 0;
            case 4:
                return order(value, target) >= 0;
            case 5:
                return order(value, target) < 0;
            case 6:
                return order(value, target) <= 0;
            case 7:
                return value.contains(target);
            default:
                return false;
        }
    }

    /**
     * Follows keyChain through nested JSON objects from root and compares the value at its end.
     */
    public static boolean compareJson(JSONObject root, LinkedList<String> keyChain, String target, int rule) {
        JSONObject node = root;
        while (node != null && keyChain.size() > 1) {
            node = node.optJSONObject(keyChain.removeFirst());
        }
        String key = keyChain.isEmpty() ? null : keyChain.getFirst();
        String value = node == null || key == null || !node.has(key) || node.isNull(key) ? null : node.optString(key);
        return compare(value, target, rule);
    }

    private static int order(String value, String target) {
        try {
            return Double.compare(Double.parseDouble(value), Double.parseDouble(target));
        } catch (NumberFormatException e) {
            return value.compareTo(target);
        }
    }
}
