/*
 * Returns UK for GB in any letter case; any other code, null included, comes back unchanged.
 */
package com.seldeno.util;

public class AppParamUtil {
    /**
     * 获取API使用的国家简码, API中使用UK表示英国，所以这里把GB转换为UK
     *
     * @return 国家简码
     */
    public static String getCountryCode(String code) {
        if ("GB".equalsIgnoreCase(code)) {
            return "UK";
        }
        return code;
    }
}
