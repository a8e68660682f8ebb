package app.http;

/**
 * The result of a report request: the parsed body, or an error code and message.
 */
public interface ResponseListener<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
