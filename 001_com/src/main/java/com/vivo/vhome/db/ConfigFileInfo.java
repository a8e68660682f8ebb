/*
 * A mutable record for one configuration file entry, holding its identity, checksum, version,
 * download location and update time, with plain getters and setters that neither validate nor
 * relate the fields.
 */
package com.vivo.vhome.db;

public class ConfigFileInfo {

    /**
     * String fields start as empty strings, so getters return "" rather than null until a setter
     * runs, but the setters themselves accept null.
     */
    private String type = "";

    private String md5 = "";

    /**
     * Starts at -1 until set, as does updateTime.
     */
    private int version = -1;

    private String fileName = "";

    private String downloadUrl = "";

    private long updateTime = -1;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not; a fresh object prints
        // version=-1 and updateTime=-1.
        return "ConfigFileInfo{"
                + "type='" + type + '\''
                + ", md5='" + md5 + '\''
                + ", version=" + version
                + ", fileName='" + fileName + '\''
                + ", downloadUrl='" + downloadUrl + '\''
                + ", updateTime=" + updateTime
                + '}';
    }
}
