package app.http;

/**
 * Where a report request goes and how its body is sent.
 */
public class RequestParams2 {
    private final String mUrl;
    private final String mContentType;
    private final boolean mCompress;
    private final boolean mEncrypt;
    private final boolean mFq;

    public RequestParams2(String url, String contentType, boolean compress, boolean encrypt, boolean fq) {
        mUrl = url;
        mContentType = contentType;
        mCompress = compress;
        mEncrypt = encrypt;
        mFq = fq;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getContentType() {
        return mContentType;
    }

    public boolean isCompress() {
        return mCompress;
    }

    public boolean isEncrypt() {
        return mEncrypt;
    }

    public boolean isFq() {
        return mFq;
    }
}
