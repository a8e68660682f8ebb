/*
 * Holds the parameters of one content-provider query as public mutable fields.
 */
package com.vivo.agentsdk.model;

import android.content.Context;
import android.net.Uri;

public class QueryParams {
    public Context context;
    public Uri uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;
}
