package com.vivo.healthservice.kit.cloud;

import com.vivo.healthservice.kit.bean.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * What a cloud auth code is asked for: the app's id, its redirect URL and the permissions.
 */
public class AuthParam {
    private String appId;
    private String redirectUrl;
    private List<Permission> permissionList = new ArrayList<>();

    public AuthParam(String appId, String redirectUrl, List<Permission> permissionList) {
        this.appId = appId;
        this.redirectUrl = redirectUrl;
        if (permissionList != null) {
            this.permissionList = new ArrayList<>(permissionList);
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public List<Permission> getPermissionList() {
        return permissionList;
    }
}
