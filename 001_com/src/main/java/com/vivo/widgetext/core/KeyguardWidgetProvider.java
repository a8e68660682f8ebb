/*
 * Widget provider that splits APPWIDGET_UPDATE broadcasts carrying a "type" extra into typed
 * hooks, all empty here, for subclasses to override. A typed update calls the hook for its type,
 * then onTypeChanged, then the standard AppWidgetProvider handling. An update without the extra,
 * and any other action, reach only the standard handling.
 */
package com.vivo.widgetext.core;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class KeyguardWidgetProvider extends AppWidgetProvider {

    @Override
    @SuppressLint({"SecDev_Quality_03_3"})
    public void onReceive(Context context, Intent intent) {
        if (null != intent && "android.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // ids is null when the intent has no extras, and it is passed unchanged to every hook,
            // so overrides may receive null.
            int[] ids = bundle != null ? bundle.getIntArray("appWidgetIds") : null;
            if (!intent.hasExtra("type")) {
                super.onReceive(context, intent);
                // Returning here keeps super.onReceive from running twice for the same broadcast.
                return;
            }
            int type = intent.getIntExtra("type", -1);
            switch (type) {
                case 1:
                    // An exposure value of 0 means true; a missing extra defaults to 1 and so
                    // gives false.
                    this.onExposureChanged(intent.getIntExtra("exposure", 1) == 0, ids, intent);
                    break;
                case 2:
                    this.onLockStateChanged(intent.getBooleanExtra("isLocked", true), ids, intent);
                    break;
                case 3:
                    this.onColorsUpdated(intent.getIntExtra("mainColor", -1), intent.getIntExtra("subColor", -1), intent.getIntExtra("bgColor", -1), ids, intent);
                    break;
                case 4:
                    if (bundle != null) {
                        try {
                            // The cast is unchecked and sits inside try, so a value of another
                            // type is printed and skipped instead of thrown. A missing or empty
                            // map calls no hook.
                            HashMap<Integer, Integer> widgetMap = (HashMap) bundle.getSerializable("widget_id");
                            if (widgetMap != null && !widgetMap.isEmpty()) {
                                this.onWidgetMapReceived(widgetMap, ids, intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 5:
                    this.onAodChanged(intent.getBooleanExtra("isAod", false), ids, intent);
            }
            // Runs for every type, including unknown ones and a case 4 map that was skipped.
            this.onTypeChanged(type, ids, intent);
        }
        super.onReceive(context, intent);
    }

    public void onColorsUpdated(int mainColor, int subColor, int bgColor, int[] ids, Intent intent) {
    }

    public void onTypeChanged(int type, int[] ids, Intent intent) {
    }

    public void onWidgetMapReceived(HashMap<Integer, Integer> map, int[] ids, Intent intent) {
    }

    public void onExposureChanged(boolean isExposure, int[] ids, Intent intent) {
    }

    public void onLockStateChanged(boolean isLockState, int[] ids, Intent intent) {
    }

    public void onAodChanged(boolean isAod, int[] ids, Intent intent) {
    }
}
