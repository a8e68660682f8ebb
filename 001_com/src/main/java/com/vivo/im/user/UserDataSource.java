package com.vivo.im.user;

/**
 * 用户信息接口
 */
public interface UserDataSource {

}
