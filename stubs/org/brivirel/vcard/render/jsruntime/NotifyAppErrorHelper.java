package org.brivirel.vcard.render.jsruntime;

import org.json.JSONObject;

/**
 * Stand-in for the card engine's NotifyAppErrorHelper (the engine is not in the tree and no
 * registry serves it): the script that hands a script error to the app's onError, and whether an
 * error came from onError itself.
 */
class NotifyAppErrorHelper {
    private static final String ON_ERROR = "onError";

    static boolean isExceptionFromOnError(String stack) {
        return stack != null && stack.contains(ON_ERROR);
    }

    static String generateScript(int appId, String message, String stack) {
        return "notifyAppError(" + appId + ", " + JSONObject.quote(message) + ", "
                + JSONObject.quote(stack) + ");";
    }
}
