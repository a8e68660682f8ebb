/*
 * Adds a request's byte count to the traffic object from NetworkTrafficFactory and picks a boolean
 * flag from the current network type. recordTraffic is a thin adapter over countTraffic.
 */
package app.quality;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;

public class TrafficUtils {
    private static final String tag = RuleUtil.genTag("TrafficUtils");

    public static void countTraffic(String sessionId, long regularEventId, int length) {
        int netWorkType = NetworkUtils.getNetWorkType();
        // Type 1 records with flag true and type 0 with flag false; any other type is only logged,
        // and its bytes are not counted.
        if (netWorkType == 1) {
            NetworkTrafficFactory.create().recordTraffic(sessionId, regularEventId, length, true);
        } else if (netWorkType == 0) {
            NetworkTrafficFactory.create().recordTraffic(sessionId, regularEventId, length, false);
        } else {
            LogUtil.w(tag, "countTraffic ignore, netType: " + netWorkType);
        }
    }

    /**
     * A request's bytes, counted under its module and request type on the current network.
     */
    public static void recordTraffic(String moduleId, int length, int type) {
        // The arguments are reordered: type becomes the event id, widened to long, and length
        // stays the byte count. So recordTraffic("m", 512, 3) counts 512 bytes under event 3.
        countTraffic(moduleId, type, length);
    }
}
