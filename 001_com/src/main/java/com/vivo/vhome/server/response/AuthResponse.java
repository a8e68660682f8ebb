/*
 * Holds a reply whose data is a list of AuthItemInfo records, printable for logging.
 */
package com.vivo.vhome.server.response;

import com.vivo.vhome.db.AuthItemInfo;

import java.util.List;

public class AuthResponse extends BaseResponse {

    public List<AuthItemInfo> data;

    @Override
    public String toString() {
        return "AuthResponse{" +
                "data=" + data +
                '}';
    }
}
