package prefs;

// Stand-in for the data-report SDK's preference manager (package prefs), which no registry serves:
// only the flush the kill hook calls. The SDK's buffered preference writes are not here, so there is nothing to write out.

public class PrefsManager {

    public static void flush() {
    }
}
