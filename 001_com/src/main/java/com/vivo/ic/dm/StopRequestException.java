/*
 * Wraps a failure in an exception that also carries an integer status code for the caller. The
 * static helper turns an unhandled HTTP response into such an exception.
 */
package com.vivo.ic.dm;

public class StopRequestException extends Exception
{
    private static final long SERIAL_ID = -538399264924068849L;

    private final int statusCode;

    public StopRequestException(int statusCode, String message)
    {
        super(message);
        this.statusCode = statusCode;
    }

    /**
     * Takes its message from the cause's getMessage and then attaches the cause, so a null
     * throwable throws NullPointerException.
     */
    public StopRequestException(int statusCode, Throwable throwable)
    {
        this(statusCode, throwable.getMessage());
        this.initCause(throwable);
    }

    public StopRequestException(int statusCode, String message,
            Throwable throwable)
    {
        this(statusCode, message);
        this.initCause(throwable);
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    // Always throws: 4xx/5xx keep their code, 3xx map to 493, anything else to 494
    public static StopRequestException throwForHttpResponse(int httpResponse, String message) throws StopRequestException
    {
        // For example, 404 keeps status 404, 302 becomes 493 and 200 becomes 494; the message
        // always includes the raw code.
        String msg = "Unhandled HTTP response: " + httpResponse + " " + message;
        if (httpResponse >= 400 && httpResponse < 600)
        {
            throw new StopRequestException(httpResponse, msg);
        }

        if (httpResponse >= 300 && httpResponse < 400)
        {
            throw new StopRequestException(493, msg);
        }

        throw new StopRequestException(494, msg);
    }
}
