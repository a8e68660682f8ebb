/*
 * Maps engine init and server error codes to messages from string-array resources, sending indexes
 * outside the array to its last entry.
 */
package com.vivo.agentsdk.util;

import android.content.Context;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;

public class EngineErrorUtils {
    public static String getInitErrorMsg(int errorCode){
        Context context = AgentApplication.getAppContext();
        String errorMsgs[] = context.getResources().getStringArray(R.array.errors_init);

        if(errorMsgs != null) {
            // Negative or too-large codes return the last entry, e.g. code 12 with a 10-entry
            // array.
            if (errorCode >= errorMsgs.length || errorCode < 0) {
                return errorMsgs[errorMsgs.length - 1];
            } else {
                return errorMsgs[errorCode];
            }
        }
        return "UNKOWN";
    }

    public static String getServerErrorMsg(int errorCode){
        Context context = AgentApplication.getAppContext();
        String errorMsgs[] = context.getResources().getStringArray(R.array.errors_server);
        int index = -1;
        if(errorCode == 0) {
            return "\u670d\u52a1\u5668\u8fde\u63a5\u6210\u529f";
        }

        // Codes 10000 to 19999 start at index 0 and codes above 20000 start at 20400, so 20401
        // gives index 1. Codes 20001 to 20399 give a negative index and so the last entry. Exactly
        // 20000, codes 1 to 9999, and negative codes return UNKOWN.
        if(errorCode >= 10000 && errorCode < 20000){
            index = errorCode - 10000;
        }else if (errorCode > 20000){
            index = errorCode - 20400;
        }else{
            return "UNKOWN";
        }

        if(errorMsgs != null) {
            if (index >= errorMsgs.length || index < 0) {
                return errorMsgs[errorMsgs.length - 1];
            } else {
                return errorMsgs[index];
            }
        }
        return "UNKOWN";
    }
}
