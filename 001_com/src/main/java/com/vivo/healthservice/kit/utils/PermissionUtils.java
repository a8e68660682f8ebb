/*
 * Builds Permission lists for data types, marking each with a user-permission level: 2 from the
 * read builders and 1 from the write builders. Operation-based builders produce one entry per
 * DataType of the operation, in its order. Name-based builders produce a single-element list. Null
 * operations and empty names yield null instead of a list.
 */
package com.vivo.healthservice.kit.utils;

import android.text.TextUtils;

import com.vivo.healthservice.kit.bean.Permission;
import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.dbOperation.BaseOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具
 */
public final class PermissionUtils {
    public static List<Permission> buildReadPermissions(BaseOperation operation) {
        if (operation == null) {
            return null;
        } else {
            // Read requests are encoded as permission level 2; the write builder below uses 1.
            return buildPermissions(operation, 2);
        }
    }

    public static List<Permission> buildWritePermissions(BaseOperation operation) {
        if (operation == null) {
            return null;
        } else {
            return buildPermissions(operation, 1);
        }
    }

    /**
     * Returns a one-element list for a non-empty name, or null rather than an empty list for an
     * empty one.
     */
    public static List<Permission> buildReadPermission(String dataTypeName) {
        if (TextUtils.isEmpty(dataTypeName)) {
            return null;
        } else {
            ArrayList<Permission> permissions = new ArrayList<>();
            permissions.add(buildPermission(dataTypeName, 2));
            return permissions;
        }

    }

    public static List<Permission> buildWritePermission(String dataTypeName) {
        if (TextUtils.isEmpty(dataTypeName)) {
            return null;
        } else {
            ArrayList<Permission> permissions = new ArrayList<>();
            permissions.add(buildPermission(dataTypeName, 1));
            return permissions;
        }

    }


    private static List<Permission> buildPermissions(BaseOperation operation, int permission) {
        if (operation == null) {
            return null;
        }
        List<DataType> dataTypes = operation.getDataTypes();
        List<Permission> permissions = new ArrayList<Permission>();
        // Entries keep the operation's DataType order. A DataType with an empty name contributes a
        // null element, because buildPermission returns null for it.
        for (DataType dataType : dataTypes) {
            Permission permissionItem = buildPermission(dataType.getName(), permission);
            permissions.add(permissionItem);
        }
        return permissions;
    }

    /**
     * The level is stored unchecked, so any int is accepted; the builders in this class pass only
     * 1 or 2.
     */
    public static Permission buildPermission(String dataTypeName, int permission) {
        if (TextUtils.isEmpty(dataTypeName)) {
            return null;
        }
        Permission permissionItem = new Permission();
        permissionItem.setDataTypeName(dataTypeName);
        permissionItem.setUserPermission(permission);
        return permissionItem;
    }
}
