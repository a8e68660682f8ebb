package app.auth.report;

/**
 * Receives the outcome of a request made with a SdkConfig: its tag, a result code and the body.
 */
public interface AuthListener {
    void onResponse(SdkConfig config, Object tag, int result, String data);
}
