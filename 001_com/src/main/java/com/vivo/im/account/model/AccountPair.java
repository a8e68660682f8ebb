/*
 * Plain holder for a key string and a value string.
 */
package com.vivo.im.account.model;

public class AccountPair {
    public String key;
    public String value;
}
