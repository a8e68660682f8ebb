/*
 * Returns recently opened hybrid apps as a JSON array string. The app manager's list is reordered
 * in place by last open time, newest first unless asc is true. A positive count keeps the first
 * count apps that have a positive last open time and are installed, while zero or less keeps the
 * whole list. The kept apps pass the same filter again, and each app's toJson string is parsed
 * into the array. Apps whose JSON fails to parse are logged and skipped.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHistoryHybridListResponse extends Response {

    private static final String TAG = "GetRecentHybridListResponse";

    public GetHistoryHybridListResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void getHistoryHybridList(@ResponseParam(name = "count", type = 2)
                                     final int count,
                                     @ResponseParam(name = "asc", type = 3)
                                     final boolean asc) {
        LogUtils.i(TAG, "getHistoryHybridList, count = " + count + ", asc = " + asc);
        List<AppItem> items = null;
        List<AppItem> result = AppManager.getInstance().getAppItems();
        if (result != null) {
            // Collections.sort reorders the list object the manager returned. With asc false the
            // operands are swapped, so open times 100 and 300 order as 300, 100.
            Collections.sort(result, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem o1, AppItem o2) {
                    long left = 0;
                    long right = 0;
                    if (!asc) {
                        left = o2.getLastOpenTime();
                        right = o1.getLastOpenTime();
                    } else {
                        left = o1.getLastOpenTime();
                        right = o2.getLastOpenTime();
                    }
                    // Explicit comparison avoids the overflow a long-to-int subtraction could
                    // cause.
                    return left < right ? -1 : (left == right ? 0 : 1);
                }
            });
            // A count of 0 or below means no limit. In that case the open/installed filter is
            // applied only in the JSON loop below.
            if (count <= 0) {
                items = new ArrayList<AppItem>(result);
            } else {
                items = new ArrayList<AppItem>();
                for (AppItem item : result) {
                    // Checked before adding, so the result stops at exactly count items. For
                    // example, count 2 with five eligible apps keeps the first two in sort order.
                    if (items.size() >= count) {
                        break;
                    }
                    if (item != null && item.getLastOpenTime() > 0 && item.isInstalled()) {
                        items.add(item);
                    }
                }
            }
        }
        JSONArray array = null;
        if (items != null) {
            array = new JSONArray();
            final int size = items.size();
            for (int i = 0; i < size; i++) {
                AppItem item = items.get(i);
                // This repeated filter matters in the unlimited case, where nothing was filtered
                // above. Apps with a last open time of 0 or less, or that are not installed, are
                // left out.
                if (item != null && item.getLastOpenTime() > 0 && item.isInstalled()) {
                    try {
                        String json = item.toJson();
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject obj = new JSONObject(json);
                            array.put(obj);
                        }
                    } catch (JSONException e) {
                        LogUtils.e(TAG, "getHistoryHybridList exception: ", e);
                    }
                }
            }
        }
        // An empty "[]" is sent when apps exist but none pass the filter. Null data is sent only
        // when the manager returned no list.
        callback(0, array != null ? array.toString() : null);
    }

}
