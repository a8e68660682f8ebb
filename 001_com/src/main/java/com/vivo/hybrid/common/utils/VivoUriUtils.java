/*
 * Rebuilds android.net.Uri objects to add or remove query parameters, and resolves a file or
 * content Uri to a canonical file path. Both parameter methods copy scheme, authority, path and
 * fragment into a new Uri.Builder and re-append the kept parameters with every value. Parameter
 * order therefore follows getQueryParameterNames, and repeated values survive. uri2CanonicalPath
 * reads a content Uri's path from the data column of the first row and then lets File resolve it.
 */
package com.vivo.hybrid.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.vivo.hybrid.vlog.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VivoUriUtils {
    private static final String TAG = "VivoUriUtils";

    /**
     * 添加多个uri参数
     *
     * @param uri 原始uri
     * @param paramsMap 要添加的参数列表
     * @return 新的uri， 参数保持不变，则返回原uri
     */
    public static Uri addParamsToUri(Uri uri, Map<String, String> paramsMap) {
        // A null uri, or a null or empty map, returns the same instance unchanged.
        if(uri == null
                || paramsMap == null
                || paramsMap.size() < 1){
            return uri;
        }

        Set<String> queryParameterNameSet = uri.getQueryParameterNames();
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(uri.getScheme()).authority(uri.getAuthority()).path(uri.getPath());
        try {
            //原有参数
            for(String name: queryParameterNameSet){
                // getQueryParameters returns every value of a repeated parameter, each decoded
                // and then encoded again.
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }

            //批量加入新参数
            Set<String> nameSet = paramsMap.keySet();
            for(String name: nameSet){
                if(uri.getQueryParameter(name) == null){
                    builder.appendQueryParameter(name, paramsMap.get(name));
                }
            }
        }catch (Exception e){
            // A failure partway through is only logged; the builder keeps whatever was appended
            // before it, and the result is still built.
            LogUtils.e(TAG, "append param fail,", e);
        }

        builder.fragment(uri.getFragment());

        return builder.build();
    }


    /**
     * 删除uri多个参数
     *
     * @param uri 原始uri
     * @param paramNames 要删除的参数名称列表
     * @return Uri 新的参数不包含指定参数的uri， 如果删除后参数没有改变，则返回原uri
     */
    public static Uri removeParamsFromUri(Uri uri, String... paramNames){
        // Only a null uri returns the same instance; otherwise a new Uri is built from the parts.
        if(uri == null) {
            LogUtils.i(TAG, "removeParamsFromUri fail,uri is null");
            return uri;
        }

        Set<String> uriParamNameSet = uri.getQueryParameterNames();
        //需要删除的参数set
        Set<String> paramNameSet = new HashSet<String>(paramNames.length);
        for (String paramName : paramNames) {
            paramNameSet.add(paramName);
        }

        if(uriParamNameSet == null){
            LogUtils.i(TAG, "removeParamsFromUri fail,uriParamNameSet = "
                    + uriParamNameSet + ", paramNameSet = " + paramNameSet);
            return uri;
        }

        Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme()).authority(uri.getAuthority()).path(uri.getPath());
        try {
            //逐一判断是否需要删除
            for(String paramName: uriParamNameSet){
                // Names listed in paramNames are dropped with all their values; every other name
                // keeps each of its values in order.
                if(!paramNameSet.contains(paramName)){
                    for (String value : uri.getQueryParameters(paramName)) {
                        builder.appendQueryParameter(paramName, value);
                    }
                }
            }
        }catch (Exception e){
            LogUtils.e(TAG, "remove param fail,", e);
        }

        builder.fragment(uri.getFragment());

        return builder.build();

    }

    /**
     * uri转canonical path
     *
     * @param context context
     * @param uri uri
     * @return path
     */
    public static String uri2CanonicalPath(Context context,Uri uri) {
        if (uri == null || context == null) {
            LogUtils.e(TAG, "uri or context can not be null");
            return null;
        }

        String path = null;
        String scheme = uri.getScheme();

        // A Uri without a scheme and a file Uri both use the path directly; any scheme other than
        // file or content leaves path null, so the method returns null.
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            // do not check file uri
            path = uri.getPath();
        }else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(
                    uri, new String[] {
                            MediaStore.Images.ImageColumns.DATA
                    }, null, null, null);
            // When the query returns null, has no rows or lacks the column, path stays null; only
            // the first row is read.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        if (path == null) {
            LogUtils.e(TAG, "can not get canonical path");
            return null;
        }
        // getCanonicalPath makes the path absolute and resolves ".", ".." and symbolic links; an
        // IOException is logged and yields null.
        try {
            File file = new File(path);
            // maybe throw security exception
            return file.getCanonicalPath();
        }catch (IOException exception) {
            LogUtils.e(TAG, "can not get canonical path");
        }
        return null;
    }
}
