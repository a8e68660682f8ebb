package com.vivo.card.hybridcard.tasks;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.card.hybridcard.CardMessage;
import com.vivo.card.hybridcard.CardResponse;
import com.vivo.card.hybridcard.ICardCallback;
import com.vivo.card.hybridcard.utils.CardUtils2;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PermissionTask extends CardTaskBase {
    private final static String TAG = "CardService#" + PermissionTask.class.getSimpleName();
    /**
     * Methods missing from this map have no permission to check, and checkPermission then returns
     * 0.
     */
    public static HashMap<String, String> PERMISSION_MAP = new HashMap<String, String>() {
        {
            put("getDeviceId", "android.permission.READ_PHONE_STATE");
            put("getLocation", "android.permission.ACCESS_FINE_LOCATION");
        }
    };
    private static volatile PermissionTask instance;
    /**
     * Both statics are filled from the first Context seen and reused afterwards.
     */
    private static String packageName;
    private static Uri permissionUri;

    private PermissionTask(Context context) {
        super(context);
    }

    public static PermissionTask getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionTask.class) {
                if (instance == null) {
                    instance = new PermissionTask(context);
                }
            }
        }

        return instance;
    }

    private Uri getPermissionUri(Context context) {
        if (permissionUri == null) {
            permissionUri = Uri.parse("content://" + getPackageName(context) + "/permission");
        }

        return permissionUri;
    }

    private static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }

        return packageName;
    }

    /**
     * With no row for the permission, including when the query failed and the map is empty, the
     * mode defaults to 1, which handleCall reports as denied.
     */
    private int getPermissionMode(Context context, String appId, String permisson) {
        Map<String, Integer> map = queryPermissions(context, appId);
        Integer permissionsStates = map.get(permisson);
        if (permissionsStates != null) {
            return permissionsStates;
        }
        return 1;
    }

    /**
     * Rows are read as permission (column 0) and mode (column 1) for the given appId, and a
     * repeated permission keeps the last row's mode. Any exception keeps whatever was read so far,
     * and the cursor is closed in finally.
     */
    private Map<String, Integer> queryPermissions(Context context, String appId) {
        Map<String, Integer> map = new HashMap<>();
        Cursor cursor = null;
        String[] columns = new String[]{
                "permission",
                "mode"
        };

        String selection = "appId=?";
        String[] selectionArgs = {appId};

        try {
            cursor = context.getContentResolver().query(getPermissionUri(context), columns,
                    selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String permission = cursor.getString(0);
                    int mode = cursor.getInt(1);
                    map.put(permission, mode);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "query database failed.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return map;
    }

    private int checkPermission(Context context, CardMessage cardMessage) {
        String appId = cardMessage.getAppId();
        if (CardUtils2.isCardPackage(appId)) {
            appId = CardUtils2.stripCardSuffix(appId);
        }

        if (CardUtils2.verifySignature(context, appId)) {
            LogUtils.d(TAG, "is platform signature,permisson accept.");
            return 0;
        }

        String method = cardMessage.getMethod();
        String permission = PERMISSION_MAP.get(method);

        // An empty app id or an unmapped method skips the lookup and counts as granted (0).
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(permission)) {
            LogUtils.d(TAG, "check permissions for realAppId = " + appId + ",permisson =" + permission);
            return getPermissionMode(context, appId, permission);
        }
        return 0;
    }

    public void handleCall(CardMessage msg, ICardCallback callback) throws RemoteException {
        CardResponse result;
        int state = checkPermission(context, msg);
        LogUtils.d(TAG, "check permissions state = " + state);
        // Only 0 reads as "user access"; any other mode is sent back as its own code with "user
        // denied".
        if (state == 0) {
            result = new CardResponse(state, "user access");
        } else {
            result = new CardResponse(state, "user denied");
        }

        if (callback != null) {
            callback.onResult(0, result.toJson().toString());
        } else {
            LogUtils.d(TAG, "callback is null");
        }
    }
}
