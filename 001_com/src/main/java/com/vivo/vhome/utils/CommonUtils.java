package com.vivo.vhome.utils;

import android.content.Context;
import android.content.Intent;

import com.vivo.vhome.discover.VDiscoverActivity;
import com.vivo.vhome.lottery.LotteryTaskBean;

/**
 * IntentUtils2's intent checks and settings pages under the names some screens call.
 */
public class CommonUtils {

    /**
     * False for a null intent or one whose extras can't be read.
     */
    public static boolean isValidIntent(Intent intent) {
        return intent != null && IntentUtils2.hasShareExtra(intent);
    }

    public static String getIntentString(Intent intent, String name) {
        return IntentUtils2.getStringExtraSafe(intent, name);
    }

    public static void openAppSettings(Context context) {
        IntentUtils2.gotoAppDetailSettings(context);
    }

    public static void openUserPrivacy(Context context) {
        IntentUtils2.gotoUserInstructions(context);
    }

    public static void openNetworkSettings(Context context) {
        IntentUtils2.gotoNetworkSettings(context);
    }

    /** The scan page in the given scan model, with the lottery task that led there if any. */
    public static void launchAiScan(Context context, int modelId, LotteryTaskBean lottery, boolean isFromPointMarket) {
        Intent intent = new Intent(context, VDiscoverActivity.class);
        intent.putExtra("model_id", modelId);
        if (lottery != null) {
            intent.putExtra("lottery", lottery);
        }
        intent.putExtra("is_from_point_market", isFromPointMarket);
        IntentUtils2.startActivitySafely(context, intent);
    }
}
