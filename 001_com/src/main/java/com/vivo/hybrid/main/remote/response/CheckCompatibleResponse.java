/*
 * Answers whether a named interface is supported by checking that a matching class exists in this
 * response package. The name's first character is upper-cased, the package prefix and the
 * "Response" suffix are added, and Class.forName decides. The answer goes back through callback as
 * "true" or "false" with code 0, or as -501 for an empty name. Positive answers are cached per
 * instance, so repeat checks of the same name on one object skip the class lookup.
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
 * func： 判断当前接口是否真实有效
 */
public class CheckCompatibleResponse extends Response {

    private static final String PACKAGE_RESPONSE_CLASS = "com.vivo.hybrid.main.remote.response.";
    private static final String SUFIX_RESPONSE_CLASS = "Response";

    /**
     * Names already found to map to a class. Only positives are stored, so unknown names are
     * looked up again on every call.
     */
    private final List<String> mInterfaceHolders = new ArrayList<String>();

    public CheckCompatibleResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void checkCompatible(@ResponseParam(name = "interfaceName", type = 1)
                                final String interfaceName) {
        // A null or empty name gives -501 with no data. This check also keeps isContainClass from
        // calling substring(0,1) on an empty string, which would throw.
        if (TextUtils.isEmpty(interfaceName)) {
            callback(-501, null);
        } else if (isCompatible(interfaceName)) {
            callback(0,"true");
        } else {
            callback(0,"false");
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
        String prefixInterfaceName = interfaceName.substring(0,1);
        int length = interfaceName.length();
        String subificalInterfaceName = null;
        // A one-character name has no tail, so only its upper-cased letter is used.
        if (length > 1) {
            subificalInterfaceName = interfaceName.substring(1, length);
        }
        // Example: "checkUpgrade" becomes "CheckUpgrade", then
        // com.vivo.hybrid.main.remote.response.CheckUpgradeResponse, which exists in this package,
        // so the result is true.
        StringBuilder builder = new StringBuilder(PACKAGE_RESPONSE_CLASS);
        builder.append(prefixInterfaceName.toUpperCase(Locale.ROOT));
        if (!TextUtils.isEmpty(subificalInterfaceName)) {
            builder.append(subificalInterfaceName);
        }
        builder.append(SUFIX_RESPONSE_CLASS);

        boolean result = true;
        try {
            // Only ClassNotFoundException counts as missing. A class that is found is also
            // initialized by forName.
            Class.forName(builder.toString());
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

}
