/*
 * Checked exception that carries a numeric error code and a message. Code 1000 marks a failed
 * OkHttp request, and codes 2000 to 2013 mark failures while fetching video info, connecting,
 * reading the stream or writing the file; a few codes have a matching message string.
 */
package com.vivo.mediacache.exception;

public class CustomException extends Exception {
    private int mError;
    private String mMsg;

    public static final int OKHTTP_MAKE_REQUEST_FAILED = 1000;

    public static final int REQUEST_VIDEO_INFO_ERROR = 2000;
    public static final int GET_CONNECTION_ERROR = 2001;
    public static final int GET_FINAL_URL_ERROR = 2003;
    public static final int GET_CONTENT_TYPE_ERROR = 2004;
    public static final int CONTENT_LENGTH_NULL_ERROR = 2005;
    public static final int GET_CONTENT_LENGTH_ERROR = 2006;
    public static final int CREATE_FILE_ERROR = 2007;
    public static final int MAKE_CONNECTION_ERROR = 2008;
    public static final int CONNECTION_NULL_ERROR = 2009;
    public static final int GET_INPUTSTREAM_ERROR = 2010;
    public static final int INPUTSTREAM_NULL_ERROR = 2011;
    public static final int WRITE_VIDEO_FILE_ERROR = 2012;
    public static final int CLOSE_VIDEO_FILE_ERROR = 2013;

    public static final String REQUEST_VIDEO_INFO_ERROR_STR = "Can parse the request resource's schema";
    public static final String GET_CONNECTION_ERROR_STR = "GetConnection failed";
    public static final String CONTENT_LENGTH_NULL_ERROR_STR = "Content Length is null";
    public static final String CONNECTION_NULL_ERROR_STR = "Connection is null";
    public static final String INPUTSTREAM_NULL_ERROR_STR = "InputStream is null";

    /**
     * The message is stored only in mMsg and is not passed to Exception, so getMessage() returns
     * null, while toString() shows both the code and the message.
     */
    public CustomException(int error, String message) {
        this.mError = error;
        this.mMsg = message;
    }

    @Override
    public String toString() {
        // For example, code 2009 with CONNECTION_NULL_ERROR_STR gives CustomException[error=2009,
        // msg=Connection is null].
        final StringBuilder builder = new StringBuilder();
        builder.append("CustomException[");
        builder.append("error=").append(mError);
        builder.append(", ");
        builder.append("msg=").append(mMsg).append("]");
        return builder.toString();
    }
}
