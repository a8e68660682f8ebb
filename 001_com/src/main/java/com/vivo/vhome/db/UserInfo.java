package com.vivo.vhome.db;

import com.vivo.vhome.server.response.BaseResponse;

/**
 * The server's answer whether the account is a new user of the app; the code says whether it was
 * read.
 */
public class UserInfo extends BaseResponse {
}
