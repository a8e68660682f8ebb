/*
 * Holds four strings, a main and a sub message plus a shared-variant main and sub message, read
 * and written only through plain accessors.
 */
package com.vivo.vhome.db;

import java.io.Serializable;

/**
 * Must stay Serializable because DeviceFoundInfo, itself Serializable, keeps a DeleteInfo field.
 * Default serialization of a DeviceFoundInfo with a non-null deleteInfo would otherwise throw
 * NotSerializableException.
 */
public class DeleteInfo implements Serializable {
    private String deleteMsg;
    private String deleteSubMsg;
    private String deleteShareMsg;
    private String deleteShareSubMsg;

    public String getDeleteMsg() {
        return deleteMsg;
    }

    public void setDeleteMsg(String deleteMsg) {
        this.deleteMsg = deleteMsg;
    }

    public String getDeleteSubMsg() {
        return deleteSubMsg;
    }

    public void setDeleteSubMsg(String deleteSubMsg) {
        this.deleteSubMsg = deleteSubMsg;
    }

    public String getDeleteShareMsg() {
        return deleteShareMsg;
    }

    public void setDeleteShareMsg(String deleteShareMsg) {
        this.deleteShareMsg = deleteShareMsg;
    }

    public String getDeleteShareSubMsg() {
        return deleteShareSubMsg;
    }

    public void setDeleteShareSubMsg(String deleteShareSubMsg) {
        this.deleteShareSubMsg = deleteShareSubMsg;
    }

    @Override
    public String toString() {
        return "DeleteInfo{"
                + "deleteMsg='" + deleteMsg + '\''
                + ", deleteSubMsg='" + deleteSubMsg + '\''
                + ", deleteShareMsg='" + deleteShareMsg + '\''
                + ", deleteShareSubMsg='" + deleteShareSubMsg + '\'' + '}';
    }
}
