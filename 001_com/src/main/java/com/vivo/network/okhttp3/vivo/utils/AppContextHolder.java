package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;

import com.vivo.ic.BaseLib;

/**
 * The application context of the common libraries under the name the network classes call it by.
 */
public class AppContextHolder extends BaseLib {

    public static Context getInstance() {
        return getContext();
    }
}
