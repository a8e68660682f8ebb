/*
 * Wraps one UserDataSource in a public, mutable field.
 */
package com.vivo.im.user;

/**
 * 包装了UserDataSource接口
 */
public class UserDataHolder {
    public UserDataSource data;
    public UserDataHolder(UserDataSource data) {
        this.data = data;
    }
}
