package app.quality;

import com.vivo.vcode.interf.net.INetworkTraffic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one traffic counter of the report SDK, and the life cycle its quality reports follow.
 */
public final class NetworkTrafficFactory {

    /**
     * A quality report's schedule: started once, again on each new day, and stopped.
     */
    public interface ColorStrategy {
        void onInit();

        void onAnotherDay(String action);

        void onStop();
    }

    private static final NetworkTraffic INSTANCE = new NetworkTraffic();

    private NetworkTrafficFactory() {
    }

    public static NetworkTraffic create() {
        return INSTANCE;
    }

    /**
     * Bytes used, summed per session (or per SIM for the app's own traffic): [Wi-Fi, mobile].
     */
    public static class NetworkTraffic implements INetworkTraffic {
        private final Map<String, long[]> mUsed = new ConcurrentHashMap<>();

        public void recordTraffic(String sessionId, long regularEventId, int length, boolean isWifi) {
            add(sessionId + "|" + regularEventId, length, isWifi);
        }

        @Override
        public void onTrafficUsed(long usedBytes, int simIndex, boolean isWifi) {
            add("sim" + simIndex, usedBytes, isWifi);
        }

        private synchronized void add(String key, long bytes, boolean isWifi) {
            long[] used = mUsed.get(key);
            if (used == null) {
                used = new long[2];
                mUsed.put(key, used);
            }
            used[isWifi ? 0 : 1] += bytes;
        }
    }
}
