package com.evmerel.account.base.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The app-store jump parameters passed to the account app's verify page.
 */
public class JumpToStoreParams implements Serializable {
    public HashMap<String, String> params = new HashMap<String, String>();
}
