/*
 * Batch form of the interface check. It takes a comma-separated list of names and keeps those that
 * map to an existing "...Response" class in this package. The matches go back comma-joined, in
 * input order, with code 0. An empty list argument gives -501, and when nothing matches the data
 * is null. Each name passes through isCompatible, which caches positives per instance, and then
 * through isContainClass, which builds the class name and asks Class.forName.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * func： 批量判断当前接口是否真实有效
 */
public class CheckCompatiblesResponse extends Response {

    private static final String PACKAGE_RESPONSE_CLASS = "com.vivo.hybrid.main.remote.response.";
    private static final String SUFIX_RESPONSE_CLASS = "Response";

    /**
     * Names already found to map to a class. Only positives are cached, so misses are looked up
     * again each time.
     */
    private final List<String> mInterfaceHolders = new ArrayList<String>();

    public CheckCompatiblesResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void checkCompatibles(@ResponseParam(name = "interfaceList", type = 1)
                                final String interfaceList) {
        if (TextUtils.isEmpty(interfaceList)) {
            callback(-501, null);
        } else {
            // Names are not trimmed, so "a, checkUpgrade" tests " checkUpgrade" with its leading
            // space, and that lookup fails. Duplicates are kept: "checkUpgrade,checkUpgrade"
            // returns the name twice, the second time from the cache.
            String[] interfaceArrays = interfaceList.split(",");
            List<String> compatibleInterfaces = new ArrayList<String>();
            for (int i = 0; i < interfaceArrays.length; i ++) {
                if (isCompatible(interfaceArrays[i])) {
                    compatibleInterfaces.add(interfaceArrays[i]);
                }
            }
            // When nothing matches, the reply is code 0 with null data, not an empty string.
            if (compatibleInterfaces.size() == 0) {
                callback(0, null);
            } else {
                // Joins with commas and adds no trailing comma. For example, matches
                // [checkUpgrade, getHybridApp] yield "checkUpgrade,getHybridApp".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < compatibleInterfaces.size(); i ++) {
                    builder.append(compatibleInterfaces.get(i));
                    if (i != compatibleInterfaces.size() - 1) {
                        builder.append(",");
                    }
                }
                callback(0, builder.toString());
            }
        }
    }

    private boolean isCompatible(final String interfaceName) {
        if (mInterfaceHolders.contains(interfaceName)) {
            return true;
        }
        if (isContainClass(interfaceName)) {
            mInterfaceHolders.add(interfaceName);
            return true;
        }
        return false;
    }

    private boolean isContainClass(final String interfaceName) {
        // empty entries such as in "a,,b" name no interface
        if (TextUtils.isEmpty(interfaceName)) {
            return false;
        }
        String prefixInterfaceName = interfaceName.substring(0,1);
        int length = interfaceName.length();
        String subificalInterfaceName = null;
        if (length > 1) {
            subificalInterfaceName = interfaceName.substring(1, length);
        }
        StringBuilder builder = new StringBuilder(PACKAGE_RESPONSE_CLASS);
        // Example: "getHybridApp" becomes
        // com.vivo.hybrid.main.remote.response.GetHybridAppResponse before the lookup.
        builder.append(prefixInterfaceName.toUpperCase(Locale.ROOT));
        if (!TextUtils.isEmpty(subificalInterfaceName)) {
            builder.append(subificalInterfaceName);
        }
        builder.append(SUFIX_RESPONSE_CLASS);

        boolean result = true;
        try {
            // Only ClassNotFoundException counts as a miss. A class that is found is also
            // initialized by forName.
            Class.forName(builder.toString());
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

}
