/*
 * Holds one IMConfig, set in the constructor, in a public field.
 */
package com.vivo.im.holder;

import com.vivo.im.IMConfig;

public class ClientHolder {

    public IMConfig client;


    public ClientHolder(IMConfig client) {
        this.client = client;
        String.valueOf(1076);
    }
}
