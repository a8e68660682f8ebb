/*
 * Defines the status codes of an upgrade run and decides which of them are passed on to the
 * upgrade-failure listener.
 */
package com.vivo.vcode.impl.upgrade;

public class UpgradeCodes {

    public static final int UPGRADE_ALREADY_LATEST = 6;
    public static final int SYSTEM_INSTALL_FAIL = 9;
    public static final int NETWORK_DOWNLOAD_FAIL = 8;
    public static final int UPGRADE_REQ_FAIL = 5;
    public static final int NETWORK_DOWNLOAD_NEED_FAIL = 7;
    public static final int NETWORK_DOWNLOAD_PROTOLERR = 2;
    public static final int UPGRADE_PARSE_FAIL = 4;
    public static final int UPGRADE_PERMISSION_FAIL = 1;
    public static final int SYSTEM_DOWNLOAD_FILE_EXIST = 11;
    public static final int NOT_EXECUTE = 10;
    public static final int SYSTEM_VERIFY_SUCCESS = 0;

    // Codes reported by the download step
    public static final int DOWNLOAD_IO_ERR = 3;
    /**
     * These download codes form a separate set whose values overlap the status codes above.
     * UpgradeManager.onDownloadFail translates them before anything is reported.
     */
    public static final int DOWNLOAD_NET_FAIL = 5;
    public static final int DOWNLOAD_UNEXPECTED_ERR = 6;

    /**
     * Success, the download, parse, request and install failures, and the file-busy code are
     * reported. Permission failure, already-latest, not-executed and the download IO code are not.
     */
    public static boolean isReportableCode(int code) {
        switch (code) {
            case UpgradeCodes.SYSTEM_VERIFY_SUCCESS:
            case UpgradeCodes.NETWORK_DOWNLOAD_PROTOLERR:
            case UpgradeCodes.UPGRADE_PARSE_FAIL:
            case UpgradeCodes.UPGRADE_REQ_FAIL:
            case UpgradeCodes.NETWORK_DOWNLOAD_NEED_FAIL:
            case UpgradeCodes.NETWORK_DOWNLOAD_FAIL:
            case UpgradeCodes.SYSTEM_INSTALL_FAIL:
            case UpgradeCodes.SYSTEM_DOWNLOAD_FILE_EXIST:
                return true;
            default:
                return false;
        }
    }
}
