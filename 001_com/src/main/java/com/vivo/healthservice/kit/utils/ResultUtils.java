/*
 * Builds CallResult objects carrying a status code, a message and optional data, and maps known
 * status codes to English descriptions. Every buildResult overload funnels into the three-argument
 * form. That form fills an empty message with the bracketed code followed by its description. Also
 * creates the RequestData that carries the kit version.
 */
package com.vivo.healthservice.kit.utils;

import android.text.TextUtils;

import com.vivo.healthservice.kit.CallResult;
import com.vivo.healthservice.kit.bean.dbOperation.RequestData;

/**
 * 结果工具
 */
public final class ResultUtils {
    /**
     * Uses no message and no data, so the message is generated from the code.
     */
    public static CallResult buildResult(int serverCode) {
        return buildResult(serverCode,
                null);
    }

    public static CallResult buildResult(int serverCode, String msg) {
        return buildResult(serverCode, msg, null);
    }

    public static <DATA> CallResult<DATA> buildResult(int serverCode, DATA data) {
        return buildResult(serverCode, null, data);
    }

    /**
     * For code -116 with no message, msg becomes "[-116]Query fail". For an unlisted code such as
     * 999, it becomes "[999]unknown code". A non-empty caller message is kept as given.
     */
    public static <DATA> CallResult<DATA> buildResult(int serverCode, String msg, DATA data) {
        CallResult<DATA> callResult = new CallResult<>();
        callResult.setCode(serverCode);
        if (TextUtils.isEmpty(msg)) {
            msg = "[" + serverCode + "]"
                    + getMsgByServerCode(serverCode);
        }
        callResult.setMsg(msg);
        callResult.setData(data);
        return callResult;
    }


    /**
     * getMsg returns an empty string for unlisted codes, and this method turns that into "unknown
     * code", so the result is never empty.
     */
    public static String getMsgByServerCode(int serverCode) {
        String msg = getMsg(serverCode);
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        return "unknown code";
    }

    /**
     * Codes 100 and 101 are the non-negative outcomes here: success and user cancellation. All
     * other listed codes are negative failure reasons. Adding a code means adding a case here;
     * otherwise it is reported as unknown.
     */
    private static String getMsg(int serverCode) {
        String msg = "";
        switch (serverCode) {
            case 100:
                msg = "Success";
                break;
            case 101:
                msg = "User cancel auth";
                break;
            case -122:
                msg = "Call fail";
                break;
            case -115:
                msg = "Update auth fail because not system sign app";
                break;
            case -108:
                msg = "Update auth fail because update database failed";
                break;
            case -110:
                msg = "Package cache is null";
                break;
            case -106:
                msg = "Package name is null";
                break;
            case -134:
                msg = "Sync user permission fail";
                break;
            case -133:
                msg = "Sync dev permission fail";
                break;
            case -146:
                msg = "Forbid when screen is locking";
                break;
            case -129:
                msg = "Get app id fail";
                break;
            case -147:
                msg = "Init sdk fail";
                break;
            case -164:
                msg = "Forbid non-foreground call";
                break;
            case -165:
                msg = "Package is non-trustable";
                break;
            case -153:
                msg = "The permissions have been revoke, no need to revoke again";
                break;
            case -111:
                msg = "Permission access is null";
                break;
            case -112:
                msg = "Haven't applied any data access yet";
                break;
            case -126:
                msg = "Some permissions have not been applied for";
                break;
            case -131:
                msg = "Auth fail";
                break;
            case -130:
                msg = "Sync data fail";
                break;
            case -116:
                msg = "Query fail";
                break;
            case -118:
                msg = "Insert fail";
                break;
            case -117:
                msg = "Delete fail";
                break;
            case -119:
                msg = "Update fail";
                break;
            case -128:
                msg = "Get app info fail";
                break;
            case -127:
                msg = "Please login account";
                break;
            case -104:
                msg = "All permissions not passed,There may be no developer permissions" +
                        " or permissions that do not match developer permissions";
                break;
            case -124:
                msg = "Some data types do not exist";
                break;
            case -101:
                msg = "Action is null";
                break;
            case -120:
                msg = "Health manager is null";
                break;
            case -121:
                msg = "Data manager is null";
                break;
            case -102:
                msg = "PermissionList is null or empty";
                break;
            case -103:
                msg = "All permissions have been authorized, no need to apply again";
                break;
            case -123:
                msg = "You don't have developer permission";
                break;
            case -125:
                msg = "Some permissions do not match for devPermission";
                break;
            // Unlisted codes leave msg as the empty string it started with.
            default:
                break;
        }
        return msg;
    }

    /**
     * A new RequestData is created on each call, carrying only the kit version number set below.
     */
    public static RequestData getRequestData() {
        RequestData data = new RequestData();
        //kit version
        data.setKitVersion(10022);
        return data;
    }

}
