package app.auth.report;

/**
 * Marker type with no methods, used as the type of SdkConfig.listener.
 */
public interface AuthListener {
}
