/*
 * Holds process-wide tracker, tracker configuration, network-traffic and module-configuration
 * objects in static fields, which init fills and static getters read. Until init(Context) runs,
 * each getter returns null, and calling init again replaces all four instances.
 */
package app.norbenex;

import android.content.Context;

import app.quality.NetworkTrafficFactory;

import com.vivo.vcode.interf.ITracker;
import com.vivo.vcode.interf.ITrackerConfig;
import com.vivo.vcode.interf.config.IModuleConfig;
import com.vivo.vcode.interf.net.INetworkTraffic;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ModuleConfigManager;

public class NorbeNexUtil {
    private final static String tag = RuleUtil.genTag("NorbeNexUtil");
    private static ITracker tracker;
    private static ITrackerConfig trackerConfig;
    private static INetworkTraffic networkTraffic;
    private static IModuleConfig moduleConfig;

    public static ITracker getTracker() {
        return tracker;
    }

    public static void init(Context context) {
        tracker = new TrackerImpl();  // TrackerImpl
        // Only the tracker configuration receives the context; the other three objects are built
        // without it.
        trackerConfig = new TrackerConfigImpl(context);
        networkTraffic = NetworkTrafficFactory.create();
        moduleConfig = new ModuleConfigManager();   // ModuleConfigManager
    }

    public static ITrackerConfig getTrackerConfig() {
        return trackerConfig;
    }

    public static INetworkTraffic getNetworkTraffic() {
        return networkTraffic;
    }

}
