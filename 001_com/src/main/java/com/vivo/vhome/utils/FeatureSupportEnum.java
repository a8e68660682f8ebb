/*
 * Maps feature flags to and from a decimal feature code. Each constant names a digit counted from
 * the right and a bit value within that digit. buildFeatureCode turns a list of constants into
 * digits and then into one int. isSupported reads one digit back and tests the constant's bit.
 */
package com.vivo.vhome.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 云端能力枚举
 * <p>
 * 特征码是一个十进制数, position表示从后向前第几位数字, bit表示这一位上的状态位,
 * 同一位上的多个能力按位异或组合。
 */
public enum FeatureSupportEnum {

    /**
     * Within each position the bit values are distinct powers of two up to 4, so every digit is a
     * single decimal digit from 0 to 7.
     */
    PLUGIN_SUPPORT(1, 1, "plugin support"),
    CLOUD_SUPPORT(1, 2, "cloud support"),
    SHARE_SUPPORT(1, 4, "share support"),
    CONTRL_PAGE_USE_RPK(3, 1, "control use rpk"),
    CONTRL_PAGE_USE_PLUGIN(3, 2, "control use plugin"),
    CONNECT_PAGE_USE_RPK(5, 1, "config use rpk"),
    CONNECT_PAGE_USE_PLUGIN(5, 2, "config use plugin"),
    CONNECT_PAGE_USE_NATIVE(5, 4, "config use native"),
    HEALTH_SPROTS_SUPPORT(2, 1, "support sport device"),
    INTELLIGENCE_SUPPORT(2, 2, "support smart device"),
    NEW_WIFI_CHOOSE_SUPPORT(2, 4, "support new wifi choose"),
    CONNECT_5G_SUPPORT(7,4,"support 5G wifi device"),
    FLOAT_BUY_SUPPORT(4, 1, "support float buy device"),
    BIT_64_SUPPORT(9,1,"support 64 bit"),
    ANDROIDQ_SUPPORT(9,2,"support android Q "),
    THREE_WAY_PHONE_SUPPORT(8,2,"third phone"),
    CLEAR_SHOPPING(4,2,"support clean cloud data"),
    NOT_SUPPORT_SCENE(10,1,"not support scene"),
    INTELLIGENT_COMPONENT_SUPPORT(6,2,"support intelligent component"),
    LOCK_SCREEN_COMPONENT_SUPPORT(3,4,"support lock screen component"),
    ;

    /**
     * 位，从后向前第几位，从1开始
     */
    private int position;

    /**
     * 这一位的，状态码
     */
    private int bit;

    private String enumName;


    /**
     * The devicetype argument is stored as the bit value.
     */
    private FeatureSupportEnum(int position, int devicetype, String name) {
        this.position = position;
        this.bit = devicetype;
        this.enumName = name;
    }

    public int getBit() {
        return bit;
    }

    /**
     * Returns false when the code has fewer digits than the position, so missing leading zeros
     * read as unsupported.
     */
    public static boolean isSupported(int featureCode, FeatureSupportEnum featureEnum) {
        String featureStr = featureCode + "";
        char[] chars = featureStr.toCharArray();

        int bit = featureEnum.position;
        int status = featureEnum.bit;

        if (chars.length >= bit) {
            char item = chars[chars.length - bit];
            // Integer.valueOf receives the char widened to its character code, so '3' gives 51.
            // Digit characters are 0x30 plus the digit, so ANDing with 1, 2 or 4 tests the same
            // bits as the digit itself.
            int value = Integer.valueOf(item);
            if ((value & status) > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 构建featureCode
     */
    private static int computeFeatureCode(List<String> featureEnums) {
        if (featureEnums == null || featureEnums.size() == 0) {
            // 如果没有配置,则返回默认的支持配置
            return PLUGIN_SUPPORT.getBit() ^ CLOUD_SUPPORT.getBit();
        }
        // values() returns a fresh array, so sorting this fixed-size list view leaves the enum's
        // own order untouched.
        List<FeatureSupportEnum> enums = Arrays.asList(FeatureSupportEnum.values());

        // 排序, position倒序, position相同时bit倒序
        Collections.sort(enums, new Comparator() {
            @Override
            public int compare(Object l, Object r) {
                FeatureSupportEnum left = (FeatureSupportEnum) l;
                FeatureSupportEnum right = (FeatureSupportEnum) r;
                return compareFeatures(left, right);
            }

            // Higher positions come first, which puts the highest position, 10, at index 0 for
            // sizing the digit array.
            public int compareFeatures(FeatureSupportEnum left, FeatureSupportEnum right) {

                int diff = right.position - left.position;
                int rd;
                int ld;
                if (diff == 0) {
                    rd = right.getBit();
                    ld = left.getBit();
                } else {
                    rd = right.position;
                    ld = left.position;
                }
                return rd - ld;

            }
        });

        // 所有枚举中最大的位数
        FeatureSupportEnum maxFeature = enums.get(0);
        // One slot per digit up to the largest position; slot 0 is the leftmost digit.
        int[] results = new int[maxFeature.position];
        for (FeatureSupportEnum item : enums) {
            // Each constant is visited once, so names repeated in the input list add nothing;
            // position p lands in slot maxPosition - p.
            if (featureEnums.contains(item.name())) {
                // 构建规则码
                int saved = results[maxFeature.position - item.position];
                if (saved > 0) {
                    // 已经保存过这个位了
                    int saveBit = Integer.parseInt(saved + "");
                    if (!isSupported(saveBit, item)) {
                        // Because bits in one position never overlap, this XOR adds the new bit
                        // just as OR would.
                        results[maxFeature.position - item.position] = saveBit ^ item.getBit();
                    }
                } else {
                    results[maxFeature.position - item.position] = item.getBit();
                }
            }
        }

        StringBuilder resultBuilder = new StringBuilder();
        for (int result : results) {
            resultBuilder.append(result);
        }
        // parseInt drops leading zeros, for example "0000000103" becomes 103. The leftmost digit
        // can only be 0 or 1, so ten digits stay below Integer.MAX_VALUE.
        return Integer.parseInt(resultBuilder.toString());
    }

    /**
     * A null or empty list yields the default code 3, the same value as passing only
     * PLUGIN_SUPPORT and CLOUD_SUPPORT.
     */
    public static int buildFeatureCode(List<FeatureSupportEnum> features) {
        List<String> values = new ArrayList<>();
        if (features != null && features.size() > 0) {
            for (FeatureSupportEnum feature : features) {
                values.add(feature.name());
            }
        }
        return FeatureSupportEnum.computeFeatureCode(values);
    }
}
