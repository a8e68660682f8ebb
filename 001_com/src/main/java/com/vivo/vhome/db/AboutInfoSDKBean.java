/*
 * Mutable holder for eight string fields about one SDK entry: the company, the service type, the
 * shared data and its use, the share type, third-party privacy text and a privacy link. Every
 * field starts null, and each setter stores its argument unchanged with no validation, so callers
 * must handle null or empty values themselves. Unlike most beans in this package, it does not
 * implement Serializable.
 */
package com.vivo.vhome.db;

public class AboutInfoSDKBean {
    private String companyName;
    private String serverType;
    private String shareName;
    private String useIntent;
    private String useScene;
    private String shareType;
    private String threePrivacy;
    /**
     * Stored as a plain string, and nothing here checks that it is a well-formed URL.
     */
    private String privacyUrl;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getUseIntent() {
        return useIntent;
    }

    public void setUseIntent(String useIntent) {
        this.useIntent = useIntent;
    }

    public String getUseScene() {
        return useScene;
    }

    public void setUseScene(String useScene) {
        this.useScene = useScene;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getThreePrivacy() {
        return threePrivacy;
    }

    public void setThreePrivacy(String threePrivacy) {
        this.threePrivacy = threePrivacy;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }
}
