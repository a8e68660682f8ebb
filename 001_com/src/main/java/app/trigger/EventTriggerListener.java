package app.trigger;

/**
 * Told of each event id the app triggers.
 */
public interface EventTriggerListener {
    void onEventTriggered(String eventId);
}
