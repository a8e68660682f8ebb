/*
 * Defines a checked exception that carries an integer error code along with the usual message and
 * cause. Each constructor passes its message and cause to Exception and stores the code. The code
 * can be read or replaced later, and both printStackTrace overloads write it before the standard
 * trace.
 */
package com.vivo.security;

import java.io.PrintStream;
import java.io.PrintWriter;

public class JVQException extends Exception {
    /**
     * Holds the code given to the constructor; setErrorCode overwrites it, so the value read later
     * is the last one set.
     */
    private int mErrorCode;

    protected final static int JVQ_ERROR_INVALID_INPUT = 501;
    protected final static int JVQ_ERROR_NOT_INIT = 502;
    protected final static int JVQ_ERROR_INIT_FAILED = 503;
    protected final static int JVQ_ERROR_URL_LEN = 504;
    public final static int JVQ_ERROR_CRYPTO_HEADER = 505;
    public final static int JVQ_ERROR_CRYPTO_BODY = 506;
    public final static int JVQ_ERROR_EK_ENCRYPT_INPUT_LEN = 507;
    public final static int JVQ_ERROR_EK_DECRYPT_INPUT_LEN = 508;
    public final static int JVQ_ERROR_ENCRYPT_TYPE = 509;
    public final static int JVQ_ERROR_ENCRYPT_KEY = 510;
    protected final static int JVQ_ERROR_UNKNOWN = 520;

    public JVQException(int code) {
        super();
        mErrorCode = code;
    }

    public JVQException(String message, int code) {
        super(message);
        mErrorCode = code;
    }

    public JVQException(Throwable cause, int code) {
        super(cause);
        mErrorCode = code;
    }

    public JVQException(String message, Throwable cause, int code) {
        super(message,cause);
        mErrorCode = code;
    }

    public int getErrorCode(){
        return mErrorCode;
    }

    public void setErrorCode(int code) {
        mErrorCode = code;
    }

    /**
     * Writes a line such as ErrorCode = 505 ahead of the trace, so the code shows even when no
     * message was given.
     */
    public void printStackTrace(PrintStream s){
        s.println("ErrorCode = "+getErrorCode());
        super.printStackTrace(s);
    }
    public void printStackTrace(PrintWriter s){
        s.println("ErrorCode = "+getErrorCode());
        super.printStackTrace(s);
    }
}
