/*
 * Describes one permission as plain public fields; rwType is read by isRead and isWrite, and
 * identity rests on permissionId alone.
 */
package com.vivo.vhome.healthkit.bean;

import java.util.List;
import java.util.Objects;

/**
 * 权限实体
 */
public class PermissionEntity {
    public int permissionId;
    public String permissionName;
    public String permissionDesc;
    // 1 read 2 write
    public int rwType;
    public String dataTypeName;
    public List<String> dataTypeNames;

    /**
     * A value other than 1 or 2 makes both isRead and isWrite return false.
     */
    public boolean isRead() {
        return rwType == 1;
    }

    public boolean isWrite() {
        return rwType == 2;
    }

    /**
     * Two entities with the same permissionId are equal and hash alike even when name, rwType or
     * data type differ, so hash-based collections keep only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PermissionEntity that = (PermissionEntity) o;
        return Objects.equals(permissionId, that.permissionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(permissionId);
    }

    @Override
    public String toString() {
        return "PermissionEntity{" +
                "permissionId=" + permissionId +
                ", permissionName='" + permissionName + '\'' +
                ", permissionDesc='" + permissionDesc + '\'' +
                ", rwType=" + rwType +
                ", dataTypeName='" + dataTypeName + '\'' +
                ", dataTypeNames='" + dataTypeNames + '\'' +
                '}';
    }
}
