package stat;

/**
 * Stand-in for the data-report SDK's event statistics (its run-time dex, not in the tree): the
 * counts it would send are dropped.
 */
public class EventStatReporter {
    private static final EventStatReporter INSTANCE = new EventStatReporter();

    public static EventStatReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String moduleId, int type, String eventId) {
    }

    public void reportEvents(String moduleId, int type, String[] eventIds) {
    }
}
