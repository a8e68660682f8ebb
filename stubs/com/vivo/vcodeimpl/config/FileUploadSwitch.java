package com.vivo.vcodeimpl.config;

/**
 * Stand-in for the data-report SDK's file-upload switch from its server (its run-time dex, not in
 * the tree): the server has not turned file uploads on.
 */
public class FileUploadSwitch {
    public static boolean isEnabled() {
        return false;
    }
}
