/*
 * Picks one of two host package names from the StatusControl.isUseNewEngine flag and defines
 * integer error codes for engine support, loading, signature and initialization failures;
 * isLoadFromLocal checks whether the running app is the chosen host.
 */
package org.brivirel.card.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import org.brivirel.card.sdk.StatusControl;

public class CardConfig {
    /**
     * Returned by getPlatform only while StatusControl.isUseNewEngine is false.
     */
    private static final String LEGACY_PLATFORM = "com.vivo.hybrid";
    public static final String NEW_PLATFORM = "com.vivo.card.hybrid";

    /**
     * Codes run from 0 to 6, one per failure kind.
     */
    public static final class ErrorCode {
        /**
         * 不支持快应用编译引擎
         */
        public static final int NOT_SUPPORT_ERROR = 0;
        /**
         * 加载快应用组件失败
         **/
        public static final int INSTALL_FAILED_ERROR = 1;
        /**
         * 加载快应用签名信息失败
         */
        public static final int SIGNATURE_ERROR = 2;
        /**
         * 快应用编译引擎未初始化
         */
        public static final int INIT_ERROR = 3;
        /**
         * 快应用编译引擎初始化超时
         */
        public static final int OVERTIME_ERROR = 4;
        /**
         * 快应用编译引擎初始化，业务层回调失败
         */
        public static final int CREATE_CALLBACK_ERROR = 5;
        /**
         * 加载快应用异常
         */
        public static final int LOAD_EXCEPTION = 6;
    }

    /**
     * True only when the context's own package equals the selected platform, e.g. NEW_PLATFORM
     * while the new-engine flag is set.
     */
    public static boolean isLoadFromLocal(Context context) {
        return (TextUtils.equals(getPlatform(), context.getPackageName()));
    }

    /**
     * Reads the flag on every call, so changing it switches the result immediately.
     */
    public static String getPlatform() {
        return StatusControl.isUseNewEngine ? NEW_PLATFORM : LEGACY_PLATFORM;
    }
}
