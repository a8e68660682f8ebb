package com.vivo.vhome.iot.dev;

/**
 * The JSON of a device-preview QR code: the quick app (rpk) to open, its page path and target
 * version, and the product and category it previews.
 */
public class QrCodePreviewBean {
    private String productId;
    private String rpkName;
    private String url;
    private String path;
    private String category;
    private int targetVer;

    public String getProductId() {
        return productId;
    }

    public String getRpkName() {
        return rpkName;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getCategory() {
        return category;
    }

    public int getTargetVer() {
        return targetVer;
    }
}
