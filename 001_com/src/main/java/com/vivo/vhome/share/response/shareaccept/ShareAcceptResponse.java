/*
 * Result of accepting a share, with success and failure lists held in a nested data object.
 */
package com.vivo.vhome.share.response.shareaccept;

import com.vivo.vhome.share.response.ShareBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareAcceptResponse extends ShareBaseResponse {

    private ResponseData data;

    public ShareAcceptResponse() {
    }

    /**
     * Returns null both when the response has no data and when the success list itself is null.
     */
    public ArrayList<SuccessInfo> getSuccessInfos() {
        if (data != null) {
            return data.getSuccessList();
        }
        return null;
    }

    /**
     * Returns the error code of the first non-null failure entry; gives 500 when data or its
     * failure list is missing, or the list is empty or holds only nulls.
     */
    public int getFirstErrorCode() {
        if (data != null) {
            ArrayList<FailInfo> failureList = data.getFailureList();
            if (failureList != null) {
                for (FailInfo info : failureList) {
                    if (info != null) {
                        return info.getErrorCode();
                    }
                }
            }
        }
        return 500;
    }

    class ResponseData implements Serializable {

        ArrayList<SuccessInfo> successList;
        ArrayList<FailInfo> failureList;

        public ArrayList<SuccessInfo> getSuccessList() {
            return successList;
        }

        public ArrayList<FailInfo> getFailureList() {
            return failureList;
        }
    }
}
