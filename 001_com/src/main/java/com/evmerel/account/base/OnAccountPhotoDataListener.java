package com.evmerel.account.base;

/**
 * Reports a loaded photo as a file path, or a failure as a code and message.
 */
public interface OnAccountPhotoDataListener {
    public void onPhotoLoad(int rspCode, String photoFilePath);
    public void onPhotoError(int rspCode, String rspMsg);
}
