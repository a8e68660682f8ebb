/*
 * Holds the parameters of one content provider query and compares two such parameter sets field by
 * field.
 */
package com.vivo.agentsdk.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class AsyncTaskFindInfo {
    public Context context;
    public Uri uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;

    /**
     * Compares its two arguments, not this instance. info1's uri and context must be non-null, and
     * both are compared with equals.
     */
    public boolean isEqual(AsyncTaskFindInfo info1, AsyncTaskFindInfo info2) {
        return (info1.uri.equals(info2.uri)
                && info1.context.equals(info2.context)
                && isStringEqual(info1.selection, info2.selection)
                && isStringEqual(info1.sortOrder, info2.sortOrder)
                && isArrayEqual(info1.projection, info2.projection)
                && isArrayEqual(info1.selectionArgs, info2.selectionArgs));
    }

    /**
     * Treats null and the empty string as equal, so a null selection matches an empty one.
     */
    private boolean isStringEqual(String str1, String str2) {
        return (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2))
                || (!TextUtils.isEmpty(str1) && str1.equals(str2));
    }

    /**
     * Two null arrays are equal, and exactly one null makes them unequal. Otherwise the lengths
     * are compared first and then the elements in order, and each element of array2 must be
     * non-null.
     */
    private boolean isArrayEqual(String[] array1, String[] array2) {
        if (array1 == null && array2 == null) {
            return true;
        }
        if (array1 != null && array2 == null) {
            return false;
        }

        if (array1 != null) {
            if (array1.length != array2.length) {
                return false;
            }
            for (int i = 0; i < array2.length; i++) {
                if (!array2[i].equals(array1[i])) {
                    return false;
                }
                if (i == array2.length - 1) {
                    return true;
                }
            }
            return true;
        }
        return false;
    }
}
